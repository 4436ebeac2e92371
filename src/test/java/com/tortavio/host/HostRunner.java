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
     * Each test starts the app as a new process would: the one-time start guards (ShareManager.init, ARouter.init,
     * which keeps the Application it navigates from) are cleared, so they take the test's new Application. Nor has
     * it tapped yet (AppUtil's fast-tap guard reads the real clock), nor does PreferenceHelper hold an earlier test's
     * preferences (a go-live count that brings up the sync prompt, a cached splash ad), nor is it live or on a mic
     * (LiveStateChecker, LiveMicController: a viewer's room link is refused while live), nor is a room socket open: an earlier test's
     * socket would hand its room's messages (the end of its live) to this test's rooms.
     */
    @Override
    protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) throws Throwable {
        for (String guard : new String[] {"com.obtara.easylive.special.app.ShareManager.initialized", "com.alibaba.android.arouter.launcher.ARouter.hasInit"}) {
            int dot = guard.lastIndexOf('.');
            java.lang.reflect.Field started = sandbox.getRobolectricClassLoader().loadClass(guard.substring(0, dot)).getDeclaredField(guard.substring(dot + 1));
            started.setAccessible(true);
            started.setBoolean(null, false);
        }
        java.lang.reflect.Field tapped = sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.utils.AppUtil").getDeclaredField("lastClickTime");
        tapped.setAccessible(true);
        tapped.setLong(null, 0);
        java.lang.reflect.Field preferences = sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.base.app.util.PreferenceHelper").getDeclaredField("INSTANCES");
        preferences.setAccessible(true);
        ((java.util.Map<?, ?>) preferences.get(null)).clear();
        java.lang.reflect.Field mic = sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.live.receiver.controller.LiveMicController").getDeclaredField("instance");
        mic.setAccessible(true);
        mic.set(null, null);
        sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.live.publish.LiveStateChecker").getMethod("reset").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Class<?> sockets = sandbox.getRobolectricClassLoader().loadClass("com.obtara.easylive.live.dispatch.WebSocketManager");
        sockets.getMethod("close").invoke(sockets.getMethod("getInstance").invoke(null));
    }
}
