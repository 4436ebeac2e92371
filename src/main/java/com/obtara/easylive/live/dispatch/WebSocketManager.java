/*
 * Keeps one process-wide socket connection to the live room server and feeds every incoming frame
 * to LiveSocketManager's dispatcher; binary frames are gunzipped to text first. Callers set a
 * SocketListener, set sessionId, and call connect. Once something outside sets ready to true,
 * startPing runs a ping loop on the main handler. A failed ping, or server error 4455, starts a
 * retry that runs for up to sixty seconds. Each retry asks the server whether the session is still
 * live and reconnects to the stored URI if it is, or reports error 6 if it is not. Errors and the
 * open event all go to the single listener, which may be null.
 */
package com.obtara.easylive.live.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.tortavio.framework.logan.KibanaReport;
import com.tortavio.util.AQUtility;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.common.utils.ObjectUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.multiuserlive.MultiUserLiveLogger;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.ELErrorMsg;
import com.obtara.easylive.special.util.GzipStringUtil;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.StringUtils;

import de.tavendo.autobahn.WebSocketException;

import java.util.List;

public class WebSocketManager {

    private static final String TAG = "j";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created, so getInstance needs no locking and always returns the same object.
     */
    private static WebSocketManager instance = new WebSocketManager();
    private SocketListener listener;

    public static WebSocketManager getInstance() {
        return WebSocketManager.instance;
    }

    /**
     * Replaced on every connect and set to null by close, so code that reads it checks isConnected
     * or copies it to a local first.
     */
    private de.tavendo.autobahn.WebSocket connection;
    /**
     * Seconds between pings; PingTask multiplies it by 1000 for the delay.
     */
    private int pingInterval;
    private boolean pingStarted;
    /**
     * Serves as the monitor in stopRetry2 and as the token whose handler callbacks it removes.
     */
    private final Object lock;
    /**
     * The last URI passed to connect, reused by RetryTask for reconnection and cleared by reset.
     */
    private String wsUri;
    /**
     * A single task instance whose retrying flag and start time make up all of the retry state.
     */
    private final RetryTask retryTask;

    protected PingTask pingTask;
    /**
     * Nothing in this class sets ready to true, so startPing does nothing until a caller sets it;
     * connect resets it to false.
     */
    public boolean ready;
    /**
     * Zero makes RetryTask stop before it queries the server, so retries only reconnect once a
     * caller has set a session id.
     */
    public int sessionId;
    private int userRole;

    private WebSocketManager() {
        this.connection = new de.tavendo.autobahn.WebSocketConnection();
        this.pingStarted = false;
        this.lock = new Object();
        this.wsUri = "";
        this.retryTask = new RetryTask();
        this.pingTask = new PingTask();
        this.ready = false;
        this.sessionId = 0;
    }

    private void log(String str) {
        // When PatchProxy reports the call as supported the method returns at once and skips its
        // body; every method below starts with the same check.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 15966, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.v(TAG, str);
    }

    /**
     * Ends the retry window so the next startRetry starts over with a fresh sixty-second limit;
     * the socket callbacks call it whenever a frame arrives.
     */
    private void stopRetry2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log("stopRetry().........");
        synchronized (this.lock) {
            AQUtility.getHandler().removeCallbacksAndMessages(this.lock);
            this.retryTask.retrying = false;
        }
    }


    /**
     * Disconnects and drops the connection, so isConnected returns false until the next connect;
     * calling it twice is harmless because of the null check.
     */
    public synchronized void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.connection != null) {
            log("-----closeByUser------");
            connection.disconnect();
            this.connection = null;
        }
    }


    /**
     * Removes the pending ping from the main handler and clears pingStarted, so a later startPing
     * can start the loop again.
     */
    public void stopPing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.pingStarted = false;
        log("-----closePing------");
        IoHelper.getMainHandler().removeCallbacks(pingTask);
    }

    /**
     * Synchronized, like close, so two connects cannot interleave tearing down and creating the
     * connection; close is entered again on the same monitor.
     */
    public synchronized void connect(String wsuri) throws Exception {
        if (PatchProxy.proxy(new Object[]{wsuri}, this, changeQuickRedirect, false, 15957, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The ping loop is stopped first, so no ping runs on a connection that is being replaced;
        // a caller must call startPing again after reconnecting.
        this.pingStarted = false;
        IoHelper.getMainHandler().removeCallbacks(pingTask);
        this.wsUri = wsuri;
        log("connect wsuri is " + wsuri);
        try {
            // The old connection is disconnected before the new one is built, so only one
            // connection is ever live.
            this.close();
            ready = false;
            connection = new de.tavendo.autobahn.WebSocketConnection();
            log("connect wsuri is init ok---");
            // Every frame callback first ends any running retry, because receiving data proves the
            // link works again.
            connection.connect(wsuri, new de.tavendo.autobahn.WebSocketConnectionHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRawTextMessage(byte[] array) {
                    if (PatchProxy.proxy(new Object[]{array}, this, changeQuickRedirect, false, 15974, new Class[]{byte[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    log("connect wsuri is onRawTextMessage");

                    // Raw frames only end the retry and are not dispatched.
                    if(retryTask.retrying){
                        stopRetry2();
                    }
                }

                @Override
                public void onBinaryMessage(byte[] payload) {
                    if (PatchProxy.proxy(new Object[]{payload}, this, changeQuickRedirect, false, 15973, new Class[]{byte[].class}, Void.TYPE).isSupported) {
                        return;
                    }

                    if(retryTask.retrying){
                        stopRetry2();
                    }

                    // Binary frames carry gzip-compressed text, which is unpacked before being
                    // dispatched just as text frames are.
                    String messageArray = GzipStringUtil.gunzipToString(payload);
                    log("connect wsuri is onBinaryMessage:" + messageArray);
                    LiveSocketManager.getInstance().dispatchMessageArray(messageArray);
                }


                @Override
                public void onTextMessage(String s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15972, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    log("connect wsuri is textmessage" + s);

                    if(retryTask.retrying){
                        stopRetry2();
                    }

                    LiveSocketManager.getInstance().dispatchMessageArray(s);
                }

                @Override
                public void onClose(int code, String reason) {
                    if (PatchProxy.proxy(new Object[]{code, reason}, this, changeQuickRedirect, false, 15971, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The library reports some failures only in the reason text, so "Server error
                    // 451" or "Server error 452" in the reason replaces the code with that number
                    // before it is logged and passed on.
                    if (!TextUtils.isEmpty(reason) && reason.contains("Server error")) {
                        if (reason.contains("Server error 451")) {
                            code = 451;
                        } else if (reason.contains("Server error 452")) {
                            code = 452;
                        }
                    }
                    log("connect wsuri is onClose. code:" + code + "    reason:" + reason);
                    MultiUserLiveLogger.Companion.getInstance().log("connect wsuri is onClose. code:" + code + "    reason:" + reason,false);
                    // A close with an empty reason is logged but never reaches the listener.
                    if (!TextUtils.isEmpty(reason) && listener != null) {
                        listener.onError(code, reason);
                    }
                }

                @Override
                public void onOpen() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15970, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    log("connect wsuri is onOpen");
                    MultiUserLiveLogger.Companion.getInstance().log("connect wsuri is onOpen", false);
                    if (listener != null) {
                        listener.open();
                    }
                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
            log("connect init WebSocketException:" + e.getMessage());
            if (listener != null) {
                listener.onError(2, e.getMessage());
            }
        }
    }


    public void handleError(ELErrorMsg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 15962, new Class[]{ELErrorMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only code 4455 starts a retry, and the log text ties that code to the server having no
        // ping handler; all other error messages are ignored here.
        if (msg != null && msg.getCode() != null && msg.getCode().intValue() == 4455) {
            KibanaReport.report("elwebsocket manager receive socket server error ping handler not found!");
            MultiUserLiveLogger.Companion.getInstance().log("elwebsocket manager receive socket server error ping handler not found!",false);
            startRetry();
        }
    }

    public boolean isConnected() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15956, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Copied to a local so that a close between the null check and isConnected cannot cause a
        // NullPointerException.
        de.tavendo.autobahn.WebSocket current = connection;
        return current != null && current.isConnected();
    }

    /**
     * Drops the listener and ready flag and clears the stored URI, but leaves the connection, the
     * ping loop and sessionId as they are.
     */
    public void reset() {
        this.listener = null;
        this.ready = false;
        this.wsUri = "";
    }

    public void sendExitRoom(String msg) {
        // Sends the message raw without a signature, and silently drops it when not connected.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 15959, new Class[]{String.class}, Void.TYPE).isSupported || !isConnected()) {
            return;
        }
        log("---sendExitRoomMessage--");
        MultiUserLiveLogger.Companion.getInstance().log("---sendExitRoomMessage--",false);
        this.connection.sendTextMessage(msg);
    }

    public void sendPing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A ping with no connection counts as a failure and starts or continues the retry, as an
        // exception from sendPing does.
        if (!isConnected()) {
            startRetry();
            return;
        }
        try {
            log("sendPing");

            connection.sendPing();
        } catch (Exception e) {
            startRetry();
            e.printStackTrace();
        }
    }


    public void sendTextMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 15960, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The message must be a JSON object ending in its closing brace, which is replaced by a
        // signature field built from an MD5 hex of the message and a fixed suffix. For example
        // {"a":1} becomes {"a":1,"signature":"<hex>"}. An empty message throws
        // StringIndexOutOfBoundsException and a null one throws NullPointerException, both before
        // the connection check.
        String stringBuilder = message.substring(0, message.length() - 1) + ",\"signature\":\"" + StringUtils.md5Hex(message + "secretkey") + "\"}";
        // When not connected the message is dropped and the listener, if set, gets code -1.
        if (!isConnected()) {
            log("---sendTextMessage--socket is closed----" + stringBuilder);
            if (listener != null) {
                listener.onError(-1, "socekt is closed");
                return;
            }
            return;
        }
        log("---sendTextMessage--txt:" + stringBuilder);
        connection.sendTextMessage(stringBuilder);
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for an interval of zero or less, or while ready is false. Otherwise it stores
     * the interval, and starts the loop only if it is not already running, so a second call
     * changes the delay of later pings without starting a second loop.
     */
    public void startPing(int pingInterval) {
        if (PatchProxy.proxy(new Object[]{pingInterval}, this, changeQuickRedirect, false, 15964, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || pingInterval <= 0 || !ready) {
            return;
        }
        this.pingInterval = pingInterval;
        log("-----startPing------mIspingstarted----" + pingStarted);
        if (!pingStarted) {
            pingStarted = true;
            IoHelper.runOnMainThread(this.pingTask);
        }
    }

    /**
     * Handles every call in one of three ways: it starts a new retry window, reruns the task
     * inside the window, or gives up. For example, a first call at 0 s runs the task, a call at 30
     * s runs it again, and a call at 61 s sends code -1 to the listener. The flag is only cleared
     * when a frame arrives through stopRetry2.
     */
    public void startRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15963, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        KibanaReport.report("elwebsocket manager start retry");
        // Opening the window records its start time, and isRetryActive measures the sixty seconds
        // from there.
        if (!this.retryTask.retrying) {
            this.retryTask.retrying = true;
            this.retryTask.retryStartTime = System.currentTimeMillis();
            KibanaReport.report("elwebsocket manager start retry init");
            IoHelper.runOnMainThread(this.retryTask);
            return;
        }
        if (this.retryTask.isRetryActive(1000 * 60)) {
            KibanaReport.report("elwebsocket manager start retry in retring time");
            IoHelper.runOnMainThread(this.retryTask);
            return;
        }
        // Past the window the retry is not run again and only the listener is told, so without a
        // listener the failure is only reported through KibanaReport.
        if (this.listener != null) {
            KibanaReport.report("elwebsocket manager start retry failed");
            this.listener.onError(-1, "socekt is closed");
        }
    }

    public class PingTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15975, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            WebSocketManager.this.sendPing();
            // Reposts itself after pingInterval seconds, so for an interval of 15 the next ping
            // comes after 15000 ms, until stopPing removes it.
            IoHelper.getMainHandler().postDelayed(WebSocketManager.this.pingTask, pingInterval * 1000);
        }
    }

    private class RetryTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public long retryStartTime;
        public volatile boolean retrying;

        public RetryTask() {
            this.retryStartTime = 0;
        }

        /**
         * True only while retrying is set and less than timeout milliseconds have passed since
         * retryStartTime.
         */
        public boolean isRetryActive(long timeout) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeout)}, this, changeQuickRedirect, false, 15976, new Class[]{Long.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return System.currentTimeMillis() - this.retryStartTime < timeout && this.retrying;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15977, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                // Without a session id there is nothing to ask the server about, so this retry
                // attempt ends without a reconnect or a listener call.
                if (WebSocketManager.this.sessionId == 0) {
                    KibanaReport.report("elwebsocket manager session id = 0");
                    return;
                }
                List<Activity> list = ActivityStack.getActivities();
                if (ObjectUtils.isEmptyCollection(list)) {
                    KibanaReport.report("elwebsocket activities is empty");
                    return;
                }
                // Takes the first live-room activity in ActivityStack's list order, else the top
                // activity, so the status request is tied to a screen's lifecycle.
                Activity lastActivity = null;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof LiveBaseActivity) {
                        lastActivity = list.get(i);
                        break;
                    }
                }
                if(lastActivity == null) {
                    lastActivity = ActivityStack.getTopActivity();
                }
                // 请求检查接口
                ApiManager.getInstance().getTaskApi().getSessionStatus(WebSocketManager.this.sessionId)
                        .compose(LifecycleTransformers.bindContext(lastActivity))
                        .subscribe(new ApiSubscriber(){

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 15980, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleStatus((Integer) result);
                    }

                    public void handleStatus(Integer status) {
                        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 15978, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Status zero means the session has ended, so error 6 goes to the listener
                        // instead of a reconnect. Any other value reconnects. A null result would
                        // throw when it is unboxed here.
                        if (status == 0) {
                            if (WebSocketManager.this.listener != null) {
                                WebSocketManager.this.listener.onError(6, "not live status");
                            }
                            KibanaReport.report("elwebsocket manager retry request result not live status");
                            KTVLog.v(TAG, "live status not live !!!!!!!!!!!!!!!!!!!!!");
                        } else {
                            KTVLog.v(TAG, "live status in living:sessionStatus=" + status);
                            KibanaReport.report("elwebsocket manager retry request result in live status");
                            try {
                                // With no stored URI there is nowhere to reconnect to, so nothing
                                // happens and the retry window stays open.
                                if (ObjectUtils.isEmptyObject(WebSocketManager.this.wsUri)) {
                                    return;
                                }
                                WebSocketManager.this.connect(WebSocketManager.this.wsUri);
                            } catch (Exception e) {
                                KTVLog.v(TAG, "error retry connect" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorReceived(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 15979, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A failed status request is treated like a session that is not live and
                        // reports the same code 6.
                        if (listener != null) {
                            listener.onError(6, "not live status");
                        }
                        KTVLog.v(TAG, "request status error");
                        KibanaReport.report("elwebsocket manager retry request status ac failed");
                        super.onErrorReceived(e);
                    }
                });

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public interface SocketListener {
        void onError(int code, String message);

        void open();
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
