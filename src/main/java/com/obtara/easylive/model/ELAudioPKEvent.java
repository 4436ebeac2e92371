/*
 * Event object carrying an audio PK action name, usually one of the constants below, plus an
 * optional string argument. The one-argument constructor leaves arg1 null, the two-argument
 * constructor sets both, and the setters can replace either later.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELAudioPKEvent implements Serializable {

    private static final long serialVersionUID = -7538383997618250888L;

    /**
     * event is a free string, so the constructors accept values outside these constants, and any
     * comparison with them must use equals, not ==.
     */
    public static final String EL_AUDIO_PK_EVENT_TYPE_SHOW_PK_DIALOG	       = "showPkDialog";
    public static final String EL_AUDIO_PK_EVENT_TYPE_MATCH_PK			   = "matchPk";
    public static final String EL_AUDIO_PK_EVENT_TYPE_CANCEL_MATCH		   = "cancelMatch";
    public static final String EL_AUDIO_PK_EVENT_TYPE_CONFIRM_INTERCEPT_PK = "confirmIntercept";
    public static final String EL_AUDIO_PK_EVENT_TYPE_STOP_PK			   = "stopPk";
    public static final String EL_AUDIO_PK_EVENT_TYPE_RESTART_PK		   = "restartPk";
    public static final String EL_AUDIO_PK_EVENT_TYPE_PK_DIALOG_SWITCH_RECEIVE_TAB
                                                                           = "switchReceiveTab";
    public static final String EL_AUDIO_PK_EVENT_TYPE_PK_DIALOG_SWITCH_LAUNCH_TAB
                                                                           = "switchLaunchTab";

    private String event;
	/**
	 * arg1 is the only extra payload; nothing here ties any constant to a required argument, so it
	 * may be null for any event.
	 */
	private String arg1;

    public ELAudioPKEvent(String event) {
        this.event = event;
    }

    public ELAudioPKEvent(String event, String arg1) {
        this.event = event;
        this.arg1 = arg1;
    }

    public String getArg1() {
        return arg1;
    }

    public String getEvent() {
        return event;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
