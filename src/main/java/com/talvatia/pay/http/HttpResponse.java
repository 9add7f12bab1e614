/*
 * Immutable result of one gateway call: parsed data, or null together with an error code.
 * HttpSender uses 0 for a network failure, -1 for an unparseable reply, and otherwise the HTTP
 * status.
 */
package com.talvatia.pay.http;

/**
 * 网关应答<br>
 * errorCode: 0 网络失败，其他为HTTP错误码
 */
public final class HttpResponse {

	private final int errorCode;
	private final XmlNodeData data;

	HttpResponse(int errorCode, XmlNodeData data) {
		this.errorCode = errorCode;
		this.data = data;
	}

	public XmlNodeData getData() {
		return data;
	}

	public XmlNodeData getBody() {
		return getData();
	}

	public int getErrorCode() {
		return errorCode;
	}
}
