package com.dalranor.base;

import android.content.Context;
import android.widget.LinearLayout;

import org.xutils.x;

/**
 * A row or cell: the subclass inflates its layout into this view in initView(), then its
 * {@code @ViewInject} fields are filled.
 */
public abstract class BaseView extends LinearLayout {

    public BaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // initView() runs inside this constructor, before the subclass's own field initializers.
        // It must inflate before inject looks up the @ViewInject ids.
        initView();
        x.view().inject(this, this);
    }

    public abstract void initView();
}
