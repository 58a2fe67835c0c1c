package com.gartaza.wonline;

/**
 * The API server's base URL, a setting: by default the server stand-in on this machine
 * (stubs/apiserver); the system property "wonline.base_url", or an assignment, points it elsewhere.
 */
public class GlobalUrl {
    public static String base_url = System.getProperty("wonline.base_url", "http://127.0.0.1:8080/");
}
