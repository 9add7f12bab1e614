/*
 * Overriding onResponse stops the default forward to onSuccess, and overriding onNetworkError or
 * onFailure stops the forward to onRequestError; every other default does nothing.
 */
package com.talvatia.pay.http;

/**
 * 请求回调，均在主线程调用<br>
 * 应答解析成功: onResponse(默认转 onSuccess)；网络失败: onNetworkError；
 * 网关错误: onFailure；二者默认转 onRequestError；最后总是 onComplete
 */
public interface ResponseCallback {

	default void onResponse(HttpResponse response) {
		onSuccess(response);
	}

	default void onSuccess(HttpResponse response) {
	}

	default void onNetworkError(HttpResponse response) {
		onRequestError(response);
	}

	default void onFailure(HttpResponse response) {
		onRequestError(response);
	}

	default void onRequestError(HttpResponse response) {
	}

	default void onComplete(HttpResponse response) {
	}
}
