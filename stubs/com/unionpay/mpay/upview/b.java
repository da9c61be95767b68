package com.unionpay.mpay.upview;

/** Stand-in for UnionPay's check of the entered card data: a() whether it is valid; b the data, or what is wrong. */
public class b {
	private final boolean valid;
	public final String b;

	public b(boolean valid, String b) {
		this.valid = valid;
		this.b = b;
	}

	public boolean a() {
		return valid;
	}
}
