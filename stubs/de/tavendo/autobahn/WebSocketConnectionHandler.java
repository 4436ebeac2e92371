package de.tavendo.autobahn;

/** Stand-in for Autobahn Android's WebSocketConnectionHandler (de.tavendo.autobahn): does nothing by default. */
public class WebSocketConnectionHandler implements WebSocket.ConnectionHandler {
    @Override
    public void onOpen() {
    }

    @Override
    public void onClose(int code, String reason) {
    }

    @Override
    public void onTextMessage(String payload) {
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
    }
}
