/*
 * Checked exception type whose only shown member is the code UNKNOWN_ERROR, -1.
 */
package com.obtara.easylive.sdk;

public class HXException extends Exception {

	public static final int UNKNOWN_ERROR = -1;

}
