/*
 * Wraps the analytics and crash SDK behind static calls so screens and features can record page
 * views, sessions, custom events and crash context. init runs the SDK setup once and sets the
 * shared initialized flag. Nearly every logging method returns at once until that flag is true, so
 * calls made before init are dropped, not queued. The advertising identifier arrives later through
 * a callback and is kept in oaid. profileSignIn, profileSignOff, preInit and registerCrashCallback
 * skip the flag check and call the SDK directly.
 */
package com.obtara.easylive.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.live.util.KTVLog;

import java.util.Map;

public class AnalyticsHelper {
	private static final String TAG = "k";

	/**
	 * Set to true at the start of init, before any SDK call, so a setup that throws still counts
	 * as done and later init calls do nothing.
	 */
	private static boolean initialized = false;
    /**
     * 广告标识符
     */
    private static String oaid;

	/**
	 * Returns null until the OAID callback registered in init has fired; nothing here waits for
	 * it.
	 */
	public static String getOaid() {
		return oaid;
	}

	/**
	 * granted is the user's privacy-policy answer and is submitted before the SDK is initialized.
	 * Second and later calls fall through the empty first branch and change nothing.
	 */
	public static void init(Context context, boolean granted) {
        if (initialized) {

        }else {
            try {
                initialized = true;
                UMConfigure.submitPolicyGrantResult(context,granted);
                UMConfigure.init(context, "YOUR_UMENG_APPKEY", AppUtil.getChannelSource(context), UMConfigure.DEVICE_TYPE_PHONE, "");
                //配置测试模式
                UMConfigure.setLogEnabled(DebugConfig.isDebug());
                // In manual page mode pages are reported only through the onPageStart and
                // onPageEnd calls made by the log methods below.
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
                UMConfigure.getOaid(context, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String s) {
                        oaid = s;
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
		}
    }


    /**
     * Writes the event text to the debug log only when the helper is initialized and
     * KTVLog.current_level equals 8; it reports nothing to the SDK.
     */
    private static void logDebugEvent(String logStr) {
		if (!initialized) {
			return;
		}
		if(KTVLog.current_level == 8){
			KTVLog.d("DataStatsEvent", logStr);
		}
	}

	/**
	 * Ends the page named by the context's simple class name and pauses the session. Pair it with
	 * logPageStart on the same context class so the start and end names match. A null context is
	 * only logged as an error.
	 */
	public static void logPageEnd(Context context) {
		if (!initialized) {
			return;
		}
		if (context != null) {
			MobclickAgent.onPageEnd(context.getClass().getSimpleName());
			MobclickAgent.onPause(context);
            KTVLog.v(TAG, "onPageEnd & onPause :" + context.getClass().getSimpleName());
		}else{
			KTVLog.e(TAG, "context null----logPageEnd");
		}
	}

	public static void logPause(Context context) {
		if (!initialized) {
			return;
		}
		if (context != null) {
			MobclickAgent.onPause(context);
            KTVLog.v(TAG, "onPause :" + context.getClass().getSimpleName());
		}else{
			KTVLog.e(TAG, "context null----logPageEnd");
		}
	}

	/**
	 * A String argument is used as the page name itself; any other object is named by its simple
	 * class name. Unlike logPageEnd, it does not call onPause.
	 */
	public static void logPageEndForObject(Object activity) {
		if (!initialized) {
			return;
		}
		if (!ValidateUtils.isNull(activity)) {
			String cls;
			if(activity instanceof String){
				cls = activity.toString();
			}else{
				cls = activity.getClass().getSimpleName();
			}
			MobclickAgent.onPageEnd(cls);
			KTVLog.v(TAG, "onPageEnd " + cls);
		}
	}

	/**
	 * Counterpart of logPageEnd: starts the page by simple class name and resumes the session.
	 */
	public static void logPageStart(Context context) {
		if (!initialized) {
			return;
		}
		if (context != null) {
			MobclickAgent.onPageStart(context.getClass().getSimpleName());
			MobclickAgent.onResume(context);
            KTVLog.v(TAG, "onPageStart & onResume :" + context.getClass().getSimpleName());
		}else{
			KTVLog.e(TAG, "context null----logPageStart");
		}
	}

	public static void logPageStartForObject(Object activity) {
		if (!initialized) {
			return;
		}
		if (!ValidateUtils.isNull(activity)) {
			String cls;
			if(activity instanceof String){
				cls = activity.toString();
			}else{
				cls = activity.getClass().getSimpleName();
			}
			MobclickAgent.onPageStart(cls);
			KTVLog.v(TAG, "onPageStart " + cls);
		}
	}

	/**
	 * Resumes the session without starting a page, so pages can be reported separately through
	 * logPageStartForObject.
	 */
	public static void logResume(Context context) {
		if (!initialized) {
			return;
		}
		if (context != null) {
			MobclickAgent.onResume(context);
            KTVLog.v(TAG, "onResume :" + context.getClass().getSimpleName());
		}else{
			KTVLog.e(TAG, "context null----logPageStart");
		}
	}

	/**
	 * Not guarded by the initialized flag, so this reaches the SDK even before init.
	 */
	public static void profileSignIn(String loginId) {
		MobclickAgent.onProfileSignIn(loginId);
	}

	public static void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	/**
	 * Runs without the initialized flag, using the same app key and channel source as init.
	 */
	public static void preInit(Context mContext) {
		UMConfigure.preInit(mContext, "YOUR_UMENG_APPKEY",AppUtil.getChannelSource(mContext));
	}

	/**
	 * The crash SDK calls this when building a report. userId is fixed at registration, while the
	 * version name, debug flag and timestamp are read each time the callback runs.
	 */
	public static void registerCrashCallback(final int userId) {
		UMCrash.registerUMCrashCallback(new UMCrashCallback(){
			@Override
			public String onCallback() {
				return "\n" +
						"\t\t\t-" + AppUtil.getVersionName() + "\n" +
						"\t\t\t-debug-" + DebugConfig.isDebug() + "\n" +
						"\t\t\t-userId-" + userId + "\n" +
						"\t\t\t-" + DateUtils.formatDateTime(System.currentTimeMillis());
			}
		});
	}

	public static void generateCustomLog(String msg, String tag) {
		if (!initialized) {
			return;
		}
		UMCrash.generateCustomLog(msg,tag);
	}


	/**
	 * The event name is also echoed to the debug log under the same level check.
	 */
	public static void onEvent(Context activity, String event) {
		if (!initialized) {
			return;
		}
		logDebugEvent(event);
		MobclickAgent.onEvent(activity, event);
	}

	public static void generateCrashLog(Throwable e, String tag) {
		if (!initialized) {
			return;
		}
		UMCrash.generateCustomLog(e,tag);
	}

	public static void onEvent(Context activity, String event, String label) {
		if (!initialized) {
			return;
		}
		if(KTVLog.current_level == 8){
			logDebugEvent(event + ":" + label);
		}
		MobclickAgent.onEvent(activity, event, label);
	}

	/**
	 * In the debug branch the text is the event, a colon, then each key;value pair with no
	 * separator between pairs. For example, "play" with {a=1, b=2} gives "play:a;1b;2", in the
	 * map's iteration order.
	 */
	public static void onEvent(Context activity, String event, Map<String, String> attributes) {
		if (!initialized) {
			return;
		}
		if(KTVLog.current_level == 8){
			StringBuilder sb = new StringBuilder(event);
			sb.append(":");
			for(String key : attributes.keySet()){
				sb.append(key).append(";").append(attributes.get(key));
			}
			logDebugEvent(sb.toString());
		}
		MobclickAgent.onEvent(activity, event, attributes);
	}
}
