/*
 * Carries one in-app message as received: its content, sender and title as strings, and a type
 * kept as an untyped Object. Nothing is parsed or checked here, and each getter returns what its
 * setter stored.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public  class ReadMessageBean extends Bean {
    /**
     * im_message_content : 内容
     * im_message_sender : 发送人
     * im_message_title : 标题
     * type :
     */

    private String im_message_content;
    private String im_message_sender;
    private String im_message_title;
    /**
     * Declared as Object, so a caller must check the runtime type before casting; it is null until
     * set.
     */
    private Object type;

    public String getIm_message_content() {
        return im_message_content;
    }

    public void setIm_message_content(String im_message_content) {
        this.im_message_content = im_message_content;
    }

    public String getIm_message_sender() {
        return im_message_sender;
    }

    public void setIm_message_sender(String im_message_sender) {
        this.im_message_sender = im_message_sender;
    }

    public String getIm_message_title() {
        return im_message_title;
    }

    public void setIm_message_title(String im_message_title) {
        this.im_message_title = im_message_title;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
