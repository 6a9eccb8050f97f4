package com.zenvatra.yntx;

import backend.BackendServer;

import java.io.IOException;

/**
 * Starts the backend stand-in once (per class loader) on a free port and points the app at it, through the
 * property yntx.api.url that RetrofitHelper reads.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                BackendServer started = new BackendServer();
                int port = started.start(0);
                server = started;
                System.setProperty("yntx.api.url", "http://127.0.0.1:" + port + "/simpleWeather/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
