package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in for Autobahn Android's WebSocketConnection (de.tavendo.autobahn): a WebSocket client on OkHttp's
 * WebSocket, delivering Autobahn's callbacks and close codes on the main thread; after the user's disconnect only
 * the close is delivered. OkHttp sends the keep-alive pings and drops a connection whose pong does not come back.
 */
public class WebSocketConnection implements WebSocket {
    private static final long PING_INTERVAL_SECONDS = 20;
    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private okhttp3.WebSocket socket;
    /** The listener of the current socket: OkHttp may call it back before newWebSocket has returned the socket. */
    private volatile Listener current;
    private ConnectionHandler handler;
    private volatile boolean connected;
    private volatile boolean opened;
    private volatile boolean closedByUser;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .pingInterval(PING_INTERVAL_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    @Override
    public void connect(String wsUri, ConnectionHandler wsHandler) throws WebSocketException {
        if (socket != null && connected) {
            throw new WebSocketException("already connected");
        }
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSockets URI", e);
        }
        this.handler = wsHandler;
        this.opened = false;
        this.closedByUser = false;
        this.current = new Listener();
        this.socket = client().newWebSocket(request, current);
    }

    @Override
    public void disconnect() {
        closedByUser = true;
        connected = false;
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void sendTextMessage(String payload) {
        if (socket != null && connected) {
            socket.send(payload);
        }
    }

    /**
     * No ping frame is sent, unlike Autobahn's sendPing. Only the not-open check remains, and
     * OkHttp's pingInterval in client() sends the pings.
     */
    @Override
    public void sendPing() {
        if (socket == null || !connected) {
            throw new IllegalStateException("WebSockets connection is not open");
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void notifyClose(final int code, final String reason) {
        connected = false;
        final ConnectionHandler target = handler;
        if (target == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                target.onClose(code, reason);
            }
        });
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(okhttp3.WebSocket webSocket, Response response) {
            if (this != current) {
                return;
            }
            connected = true;
            opened = true;
            final ConnectionHandler target = handler;
            post(new Runnable() {
                @Override
                public void run() {
                    if (target != null && !closedByUser) {
                        target.onOpen();
                    }
                }
            });
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, final String text) {
            final ConnectionHandler target = handler;
            if (this != current || target == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (!closedByUser) {
                        target.onTextMessage(text);
                    }
                }
            });
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
            final ConnectionHandler target = handler;
            if (this != current || target == null) {
                return;
            }
            final byte[] payload = bytes.toByteArray();
            post(new Runnable() {
                @Override
                public void run() {
                    if (!closedByUser) {
                        target.onBinaryMessage(payload);
                    }
                }
            });
        }

        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
            if (this != current) {
                return;
            }
            if (closedByUser) {
                notifyClose(ConnectionHandler.CLOSE_NORMAL, null);
            } else {
                notifyClose(ConnectionHandler.CLOSE_NORMAL, reason == null || reason.isEmpty() ? "Server closed connection" : reason);
            }
        }

        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
            if (this != current) {
                return;
            }
            if (closedByUser) {
                notifyClose(ConnectionHandler.CLOSE_NORMAL, null);
            } else if (!opened && response != null) {
                notifyClose(ConnectionHandler.CLOSE_SERVER_ERROR,
                        "Server error " + response.code() + " (" + response.message() + ")");
            } else if (!opened) {
                notifyClose(ConnectionHandler.CLOSE_CANNOT_CONNECT, "Could not connect to WebSocket server");
            } else {
                notifyClose(ConnectionHandler.CLOSE_CONNECTION_LOST, "WebSockets connection lost");
            }
        }
    }
}
