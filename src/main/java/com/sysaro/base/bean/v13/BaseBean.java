/*
 * Shared envelope of v13 responses that holds the result code and message. Bean, ListBean and
 * ListBeamEx extend it, each adding its own Data field.
 */
package com.sysaro.base.bean.v13;

import java.io.Serializable;

/**
 * v13 接口返回的公共部分：{"Code":1,"Message":"..."}，Code 为 1 表示成功。
 */
public class BaseBean implements Serializable {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    @Override
    public String toString() {
        // Used for logging; subclasses append their Data to this text.
        return "Code=" + Code + ", Message=" + Message;
    }
}
