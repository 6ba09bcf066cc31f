/*
 * Hides the soft keyboard by using the focused view's window token.
 */
package com.dalranor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyHintUtils {

    public static void hintKbTwo(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no token to pass, so the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
