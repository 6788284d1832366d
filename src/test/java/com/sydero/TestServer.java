/*
 * Lazily starts one StubServer per JVM, on the port parsed from the sydero.host property, and
 * shares it with every test class through get().
 */
package com.sydero;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;

import stubserver.StubServer;

/** Starts the stand-in server of stubs/ once, on the 127.0.0.1 port that sydero.host (read by Urls) names. */
public final class TestServer {
    private static StubServer server;

    /** The server this class started, or null when another one already listens there. */
    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            try {
                server = StubServer.start(URI.create(System.getProperty("sydero.host")).getPort());
            } catch (BindException e) {
                // server stays null, so each later call tries the bind again.
                return null;
            }
        }
        return server;
    }
}
