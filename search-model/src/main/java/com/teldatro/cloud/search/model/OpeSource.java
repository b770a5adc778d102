/*
 * Identifies the client a request came from: of(String) turns a source label into a constant, and
 * name(int) turns a stored code back into that label.
 */
package com.teldatro.cloud.search.model;

public enum OpeSource {


    web(0, "windows"),
    android(1, "android"),
    ios(2, "ios"),
    unknown(-1, "unknown");


    private int type;
    private String name;

    OpeSource(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Matching ignores case, so "Windows" yields web, while null or any other text yields unknown.
     */
    public static OpeSource of(String opeSource) {
        return web.name.equalsIgnoreCase(opeSource) ?
                web :
                android.name.equalsIgnoreCase(opeSource) ?
                        android :
                        ios.name.equalsIgnoreCase(opeSource) ?
                                ios : unknown;
    }

    /**
     * The unknown constant is not checked here, so name(-1) returns "" rather than "unknown".
     */
    public static String name(int type) {
        return web.type == type ?
                web.name :
                android.type == type ?
                        android.name :
                        ios.type == type ?
                                ios.name : "";
    }

    public int getType() {
        return type;
    }
}
