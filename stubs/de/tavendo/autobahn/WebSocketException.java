package de.tavendo.autobahn;

/** Stand-in for Autobahn Android's WebSocketException (de.tavendo.autobahn). */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
