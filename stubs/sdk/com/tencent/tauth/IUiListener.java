/*
 * Stand-in for the QQ SDK's IUiListener (not served by any registry): gets the outcome of a QQ
 * sign-in, share or open API request.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
