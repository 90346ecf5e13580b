/*
 * Request body with a wxCode String and a nested Extend that holds one Boolean flag.
 */
package com.ixtatra.smartmgr.entities.reqs;

/**
 * 商家信息
 */
public class EnterpriseREQ {
	private String wxCode;
	private Extend extend;

	public String getWxCode() {
		return wxCode;
	}

	public void setWxCode(String wxCode) {
		this.wxCode = wxCode;
	}

	public Extend getExtend() {
		return extend;
	}

	public void setExtend(Extend extend) {
		this.extend = extend;
	}

	/**
	 * 扩展设置
	 */
	public static class Extend {
		/**
		 * 是否用微信码支付
		 */
		private Boolean appWxCodePay;

		/**
		 * The flag is a Boolean, not a boolean, so it has three states: true, false, and null when
		 * it was never set.
		 */
		public Boolean getAppWxCodePay() {
			return appWxCodePay;
		}

		public void setAppWxCodePay(Boolean appWxCodePay) {
			this.appWxCodePay = appWxCodePay;
		}
	}
}
