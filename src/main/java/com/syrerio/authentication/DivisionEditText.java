/*
 * Reformats the card number after each edit: spaces are stripped and one space is put before every
 * fourth digit onwards, giving "1234 5678 9". The cursor is put back after the same count of
 * non-space characters it followed before. A flag stops the replace call from setting off the
 * watcher again. getText() therefore includes the spaces.
 */
package com.syrerio.authentication;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：输入时每 4 位数字之间自动加一个空格（取值时调用方去掉空格）
 */
public class DivisionEditText extends EditText {

	public DivisionEditText(Context context) {
		super(context);
		init();
	}

	public DivisionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DivisionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			// s.replace below fires afterTextChanged again on the same watcher; this flag makes
			// that nested call return at once.
			private boolean formatting;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				String text = s.toString();
				// 光标前的字符数（不含空格）
				int cursor = Selection.getSelectionEnd(s);
				int before = 0;
				// Counting only non-space characters before the cursor lets the cursor keep its
				// place among the digits even after spaces move.
				for (int i = 0; i < cursor && i < text.length(); i++) {
					if (text.charAt(i) != ' ') {
						before++;
					}
				}
				String plain = text.replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < plain.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(plain.charAt(i));
				}
				String formatted = sb.toString();
				// Text that is already formatted is left alone, which also ends the cycle of
				// watcher calls.
				if (!formatted.equals(text)) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					// Adds one space for each full group of four already passed. before = 5 gives
					// 5 + 1 = 6 ("1234 5|"), before = 4 gives 4 + 0 = 4, which sits before the
					// space, and before = 8 gives 8 + 1 = 9.
					int position = before + (before > 0 ? (before - 1) / 4 : 0);
					// The clamp keeps the position inside the new text.
					Selection.setSelection(s, Math.min(position, s.length()));
					formatting = false;
				}
			}
		});
	}
}
