package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (old com.tencent.mm.sdk): base of the requests sent by IWXAPI.sendReq. */
public abstract class BaseReq {
}
