package com.ixtatra.android.constants;

/**
 * HTTP请求失败广播
 */
public class BroadcastAction {

    //token过期
    public static final String SECURITY_KEY_INVALID="security_key_invalid";


    //HTTP请求超时
    public static final String HTTP_TIMEOUT="http_timeout";

}
