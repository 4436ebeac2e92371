/*
 * EditText with a public TextWatcher that caps the text at maxLength characters by cutting off the
 * excess after each edit, plus a helper that empties the field. The class never registers
 * maxLengthWatcher itself, so the cap applies only once the watcher is added as a text listener. A
 * maxLength of 0 or less means no cap.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmotionEditText extends AppCompatEditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int pasteId = android.R.id.paste;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    private int maxLength = 0;

    public EmotionEditText(Context context) {
        super(context);
    }

    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextWatcher maxLengthWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19385, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Example: with maxLength 10 and 13 characters, num is 3 and the delete removes
            // positions 10 to 13, the last three characters, wherever the edit was made. The
            // delete triggers this watcher again, which then finds the length within the cap and
            // stops.
            if (maxLength > 0 && s.length() > 0 && s.length() > maxLength) {
                int num = (s.length() - maxLength);//超过几个字符
                int selEndIndex = s.length() - num;
                s.delete(selEndIndex, selEndIndex + num);
            }
        }
    };

    public void clearText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setText("");
    }
}
