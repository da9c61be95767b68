package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.mpay.upview.b;

/**
 * Stand-in for UnionPay's pay screen, a billing service that can't be had here: the card field
 * q, the agreement box x, the progress line c and the pay button that ButtonClickListener
 * serves. A submitted payment is answered unpaid.
 */
public class ai extends LinearLayout {
	public static final String UNPAID = "支付未完成";

	final CardField q;
	public CheckBoxField x;
	final ProgressLine c;
	public final Button payButton;
	public boolean busy;
	public String submitted;

	public ai(Context context) {
		super(context);
		setOrientation(VERTICAL);
		q = new CardField(context);
		x = new CheckBoxField(context);
		c = new ProgressLine(context);
		payButton = new Button(context);
		payButton.setText("支付");
		payButton.setOnClickListener(new ButtonClickListener(this));
		addView(q);
		addView(x);
		addView(c);
		addView(payButton);
	}

	boolean n() {
		return busy;
	}

	void d(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	void submit(String cardData) {
		submitted = cardData;
		d(UNPAID);
	}

	public static class CardField extends EditText {
		CardField(Context context) {
			super(context);
			setHint("银行卡号");
		}

		void d() {
			clearFocus();
		}

		b c() {
			String card = getText().toString().trim();
			return card.isEmpty() ? new b(false, "请输入银行卡号") : new b(true, card);
		}
	}

	public static class CheckBoxField extends CheckBox {
		CheckBoxField(Context context) {
			super(context);
			setText("同意用户协议");
		}

		boolean a() {
			return isChecked();
		}
	}

	public static class ProgressLine extends TextView {
		ProgressLine(Context context) {
			super(context);
		}

		void a(String message) {
			setText(message);
		}
	}
}
