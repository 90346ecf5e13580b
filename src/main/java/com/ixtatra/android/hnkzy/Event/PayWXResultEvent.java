/*
 * Keeps the BaseResp given to its constructor and hands back that same object, with no copying or
 * checks.
 */
package com.ixtatra.android.hnkzy.Event;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The response WeChat gave the pay callback activity.
 */
public class PayWXResultEvent {
	private BaseResp resp;

	public PayWXResultEvent(BaseResp resp) {
		this.resp = resp;
	}

	public BaseResp getResp() {
		return resp;
	}
}
