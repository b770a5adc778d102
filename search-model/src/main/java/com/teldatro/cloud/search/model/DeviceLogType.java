/*
 * Maps the numeric device log codes 0 to 3 to fixed display names; name(int) turns a stored code
 * back into its label, and getType gives a constant's code.
 */
package com.teldatro.cloud.search.model;

public enum DeviceLogType {

    REAL_TIME(0, "实时播放"),
    REPLAY(1, "录像回放"),
    DOWNLOAD(2, "录像下载"),
    PTZ(3, "云台操作");


    private int type;
    private String name;


    DeviceLogType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Checks each constant's code in declaration order and returns "" for any code outside 0 to 3,
     * e.g. name(5).
     */
    public static String name(int type) {
        return REAL_TIME.type == type ?
                REAL_TIME.name :
                REPLAY.type == type ?
                        REPLAY.name :
                        DOWNLOAD.type == type ?
                                DOWNLOAD.name :
                                PTZ.type == type ?
                                        PTZ.name : "";
    }

    public int getType() {
        return type;
    }

}
