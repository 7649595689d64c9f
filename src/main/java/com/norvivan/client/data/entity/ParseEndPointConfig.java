/*
 * Holds the backend address, app id and client key, with getters that let system properties
 * override each one. It also keeps the session token that the cloud calls read from one shared
 * static field.
 */
package com.norvivan.client.data.entity;

/**
 * Where the Parse backend is and the session token the cloud tasks send. The server URL, app id
 * and client key actually used are read from the system properties parse.server.url, parse.app.id
 * and parse.client.key, so a run or test can point the app at a server on this machine; without
 * them the constants below are used.
 */
public class ParseEndPointConfig {

    public static final String PARSE_SERVER_URL_PRODUCTION = "https://pro.db.vendor.example/parse/";
    public static final String PARSE_SERVER_URL_DEV = "http://vendor-database-dev.example/parse/";
    /** The server this build is made for; compared with PARSE_SERVER_URL_DEV to label dev builds. */
    public static final String PARSE_SERVER_URL = PARSE_SERVER_URL_PRODUCTION;

    // The vendor's own id and key are not part of the source; these are the backend stand-in's.
    public static final String PARSE_APPLICATION_ID = "norvivan-buddy";
    public static final String PARSE_CLIENT_KEY = "norvivan-client-key";

    /**
     * Read by every cloud task when it is built; set on login and signup.
     */
    public static String PARSE_SESSION_TOKEN;

    /**
     * Replaces the one shared token; every later reader sees the new value.
     */
    public static void setParseSessionToken(String token) {
        PARSE_SESSION_TOKEN = token;
    }

    /** Always ends in "/", as Retrofit's base URL must. */
    public static String getServerUrl() {
        // The property is read afresh on every call and never cached. A value ending in /parse
        // gets a slash appended to become /parse/, and one already ending in a slash is returned
        // unchanged.
        String url = System.getProperty("parse.server.url", PARSE_SERVER_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Falls back to the constant only when the property is absent; like the other getters, it
     * reads the property on every call.
     */
    public static String getApplicationId() {
        return System.getProperty("parse.app.id", PARSE_APPLICATION_ID);
    }

    public static String getClientKey() {
        return System.getProperty("parse.client.key", PARSE_CLIENT_KEY);
    }
}
