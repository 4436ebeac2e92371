package com.tortavio.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Robolectric with the server stand-in: starts StubServer on a free loopback port and points the app's host
 * setting (easylive.server) at it before the Application is created.
 */
public class HostRunner extends RobolectricTestRunner {
    public static StubServer server;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        if (server == null) {
            server = StubServer.start(0);
            server.pointApp();
        }
    }

    /**
     * Each test starts the app as a new process would, so a test meets no state an earlier test of its class left:
     * the one-time start guards (ShareManager.init, ARouter.init, which keeps the Application it navigates from) are
     * cleared, so they take the test's new Application; no tap or request was made yet (the tap guards and the
     * notice throttle read the real clock; ClickThrottle's gate reopens only by a task posted to the looper, which a
     * test's end drops); PreferenceHelper holds no earlier test's preferences (a cached splash ad); the app is not
     * live and on no mic (a viewer's room link is refused while live); and no room socket is open (it would hand its
     * room's messages, such as the end of its live, to this test's rooms).
     */
    @Override
    protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) throws Throwable {
        Object[][] fresh = {
                {"com.obtara.easylive.special.app.ShareManager", "initialized", false},
                {"com.alibaba.android.arouter.launcher.ARouter", "hasInit", false},
                {"com.obtara.easylive.utils.AppUtil", "lastClickTime", 0L},
                {"com.obtara.easylive.special.global.UserSession", "lastClickTime", 0L},
                {"com.obtara.easylive.utils.DeviceInfoUtils", "lastClickTime", 0L},
                {"com.obtara.easylive.live.badge.LiveLauncher", "lastClickTime", 0L},
                {"com.obtara.easylive.global.NoticeManager", "lastRequestTime", 0L},
                {"com.obtara.easylive.viewutils.ClickThrottle", "canClick", true},
                {"com.obtara.easylive.live.receiver.controller.LiveMicController", "instance", null},
        };
        for (Object[] field : fresh) {
            java.lang.reflect.Field f = sandbox.getRobolectricClassLoader().loadClass((String) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, field[2]);
        }
        java.lang.reflect.Field preferences = sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.base.app.util.PreferenceHelper").getDeclaredField("INSTANCES");
        preferences.setAccessible(true);
        ((java.util.Map<?, ?>) preferences.get(null)).clear();
        sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.live.publish.LiveStateChecker").getMethod("reset").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Class<?> sockets = sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.live.dispatch.WebSocketManager");
        sockets.getMethod("close").invoke(sockets.getMethod("getInstance").invoke(null));
    }
}
