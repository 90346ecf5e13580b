/*
 * Groups the integer codes used for billing: bill categories, payment states and payment methods.
 * Codes carrying @ConstantsAnnotation have a display label that Localizer.get finds by class and
 * value; a code without it has no label. PaymentDataKey names the key for entries in a bill's
 * data.
 */
package com.ixtatra.smartmgr.common;

import com.ixtatra.smartmgr.common.annotation.ConstantsAnnotation;

/**
 * 计费相关常量
 */
public class BillingEnums {

	/**
	 * 账单类别
	 */
	public static final class BillingCatalog {
		/**
		 * Localizer.get(BillingCatalog.class, 0) returns this label.
		 */
		@ConstantsAnnotation(text = "充值")
		public static final int RECHARGE = 0;
		/**
		 * 商家开出的缴费单，用户不能取消
		 */
		@ConstantsAnnotation(text = "缴费")
		public static final int BILL = 1;
		@ConstantsAnnotation(text = "押金")
		public static final int DEPOSIT = 3;
		/**
		 * 其他，名称见账单的 msg
		 */
		@ConstantsAnnotation(text = "其他")
		public static final int OTHER = 4;
	}

	/**
	 * 支付状态，0 与 2 可支付
	 */
	public static final class PaymentStatus {
		/**
		 * Localizer.get(PaymentStatus.class, code) finds these labels; codes outside 0..3 give
		 * null.
		 */
		@ConstantsAnnotation(text = "待支付")
		public static final int UNPAID = 0;
		@ConstantsAnnotation(text = "已取消")
		public static final int CANCELLED = 1;
		@ConstantsAnnotation(text = "支付失败")
		public static final int FAILED = 2;
		@ConstantsAnnotation(text = "已支付")
		public static final int PAID = 3;
	}

	/**
	 * 支付方式，作为支付请求的 type 参数
	 */
	public static final class PaymentType {
		/**
		 * Having no annotation, 0 has no label: Localizer.get(PaymentType.class, 0) returns null.
		 */
		public static final int NONE = 0;
		@ConstantsAnnotation(text = "微信支付")
		public static final int WECHAT = 7;
		@ConstantsAnnotation(text = "支付宝")
		public static final int ALIPAY = 8;
		@ConstantsAnnotation(text = "翼支付")
		public static final int BESTPAY = 14;
	}

	/**
	 * 账单 data 中的键名
	 */
	public enum PaymentDataKey {
		products
	}
}
