/*
 * App-wide settings: the server base address, SD-card folder names, preference keys, heartbeat
 * interval and the chat server's host and port.
 */
package com.renrorel.ipolefreewifi.common;

public class Consts {

    //服务器配置
    public final static String server_ip = "http://mobile.server.example/ssmi";

    public final static String sdcard_root = "renroRelCity";
    public final static String sdcard_crash = "crash/";


    public final static String sp_key_mobile = "mobile";
    public final static String sp_key_password = "userPwd";



    /**
     * Non-final, so it can be changed at run time; the unit is set by whatever reads it.
     */
    public static int heartBeatTime = 60;

    /**
     * Taken from the "asmack.ip" system property when it is set, otherwise the literal default.
     */
    public final static String asmack_ip = System.getProperty("asmack.ip", "203.0.113.10");
    /**
     * Integer.getInteger falls back to 5222 when the property is missing or not a valid integer.
     */
    public final static int asmack_port = Integer.getInteger("asmack.port", 5222);

    public static final boolean isCanNotificationCenter = false;


}
