package com.aldalia.pharmanxt;

import apiserver.ApiServer;

/** Points the app's web API (system property pharmanxt.api) at one in-process ApiServer per JVM. */
public class TestApi {

    /** Call before WebServicesnew is first touched (it reads the property when its class loads). */
    public static synchronized void start() {
        if (System.getProperty("pharmanxt.api") == null) {
            System.setProperty("pharmanxt.api", "http://127.0.0.1:" + ApiServer.start(0).port() + "/api/");
        }
    }
}
