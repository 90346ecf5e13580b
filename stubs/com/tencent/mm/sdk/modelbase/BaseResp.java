package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk): the answer handed to
 * IWXAPIEventHandler.onResp. errCode 0 = paid, -2 = user cancelled.
 */
public class BaseResp {
    /**
     * Not abstract here; WeChat's BaseResp is abstract and also has transaction and openId.
     */
    public int errCode;
    public String errStr;
}
