/*
 * Immutable event carrying one int code; the final field is set once in the constructor and only
 * read afterwards.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELDialogHelperEvent implements Serializable {

	private static final long serialVersionUID = -5959812182163700174L;
	
	public static final int EL_FANS_CLUB_REFRESH_DATE            = 1001;
	public static final int EL_ANCHOR_FAN_CLUB_SHOW_FANS_GROUP   = 1002;
	public static final int EL_VIEWER_FAN_CLUB_SHOW_FANS_GROUP   = 1003;
	
	private final int code; 

    /**
     * The constructor accepts any int, so codes outside the three constants pass through
     * unchanged.
     */
    public ELDialogHelperEvent(int code) {
        this.code = code;
    }
    
    public int getCode() {
    	return code;
    }
}
