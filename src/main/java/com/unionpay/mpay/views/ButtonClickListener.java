/*
 * Unless owner.n() is true, a click calls q.d(), checks q.c()'s result, and either passes its b to
 * owner.d or submits it.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.c;
import com.unionpay.mpay.upview.b;

final class ButtonClickListener implements View.OnClickListener {
	final ai owner;

	ButtonClickListener(ai parent) {
		owner = parent;
	}

	@Override
	public final void onClick(View view) {
		if (!owner.n()) {
			owner.q.d();
			// validate the input before submitting
			b validation = owner.q.c();
			if (!validation.a()) {
				owner.d(validation.b);
				return;
			}
			// Blocked only when x is set and x.a() returns false.
			if (!(owner.x == null || owner.x.a())) {
				owner.d(c.ar.ah);
				return;
			}
			owner.c.a(c.ar.M);
			owner.submit(validation.b);
		}
	}
}
