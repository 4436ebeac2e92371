package com.tortavio.host;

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
}
