package com.aldalia.pharmanxt;

import apiserver.ApiServer;

/** Points the app's web API (system property pharmanxt.api) at one in-process ApiServer per Robolectric sandbox. */
public class TestApi {
    /** The running replacement; a test may change its data() and must put it back. */
    public static ApiServer server;

    /** Call before WebServicesnew is first touched (it reads the property when its class loads). */
    public static synchronized void start() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("pharmanxt.api", "http://127.0.0.1:" + server.port() + "/api/");
        }
    }
}
