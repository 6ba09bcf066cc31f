package com.dalranor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** The dialog in which a question or a comment is written. */
public class TopicDialog extends Dialog {

    public TopicDialog(Context context) {
        super(context);
        // This must run before any content view is set, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
