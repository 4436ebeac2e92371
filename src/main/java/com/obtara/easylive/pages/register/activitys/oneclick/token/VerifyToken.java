/*
 * Carries one token string read through getToken; the class never assigns it.
 */
package com.obtara.easylive.pages.register.activitys.oneclick.token;

import com.meituan.robust.ChangeQuickRedirect;

public class VerifyToken {

	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**令牌*/
	private String token;


	public String getToken() {
		return token;
	}
}
