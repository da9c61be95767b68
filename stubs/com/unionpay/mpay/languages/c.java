package com.unionpay.mpay.languages;

/** Stand-in for UnionPay's texts: ar, the Chinese ones that the pay button shows. */
public class c {
	public static final class ar {
		public static final String ah = "请阅读并同意用户协议";
		public static final String M = "正在支付…";
	}
}
