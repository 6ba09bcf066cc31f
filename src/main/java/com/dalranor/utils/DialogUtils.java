package com.dalranor.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading spinner that screens show while a request runs.
 */
public class DialogUtils {

    /**
     * Returned unshown; the caller calls show() and dismiss().
     */
    public static Dialog creatLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // The back key can close the spinner while the request still runs.
        dialog.setCancelable(true);
        return dialog;
    }
}
