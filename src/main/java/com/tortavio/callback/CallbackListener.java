/*
 * Base callback type whose failure path delivers an error message string.
 */
package com.tortavio.callback;

public interface CallbackListener{
	void onError(String error);
}
