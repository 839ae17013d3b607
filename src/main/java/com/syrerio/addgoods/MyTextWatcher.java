/*
 * Rewrites a price field as the user types. It cuts anything beyond two digits after the first
 * '.', adds '¥' in front when it is missing, and empties a field holding only '¥'. Each setText
 * fires this watcher again, and the following checks run on the rewritten text.
 */
package com.syrerio.addgoods;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 价格输入框：最多两位小数，并在前面加上“¥”
 */
class MyTextWatcher implements TextWatcher {
    private EditText editText;

    public MyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 小数点后只保留两位
        if (s.toString().contains(".")) {
            int index = s.toString().indexOf(".");
            // E.g. "12.345": the dot is at 2, and 2+3=5 is less than the length 6, so the text
            // becomes "12.34".
            if (index + 3 < s.length()) {
                s = s.toString().substring(0, index + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }

        // E.g. a typed "5" becomes "¥5", with the cursor moved to the end.
        if (!(s.toString().contains("¥")) && s.toString().length() > 0) {
            editText.setText("¥" + s);
            editText.setSelection(editText.getText().toString().length());
        }

        // 只剩“¥”时清空
        if (s.toString().equals("¥")) {
            editText.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
