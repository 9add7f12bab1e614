/*
 * Receives a payment's outcome: error reason, coded success with bundle, or result string.
 */
package com.talvatia.pay;

import android.os.Bundle;


public interface PayCallback {
	
	public void onError(String reason);
	
	public void onSuccess(String code, String msg, Bundle bundle);

	public void onSuccessResult(String result);

}
