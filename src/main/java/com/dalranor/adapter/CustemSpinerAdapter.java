/*
 * Spinner adapter for CustemObject items, adding nothing beyond passing the context to
 * AbstractSpinerAdapter.
 */
package com.dalranor.adapter;

import android.content.Context;

import com.dalranor.entity.CustemObject;

// 自定义下拉列表适配器

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {


    public CustemSpinerAdapter(Context context) {
        super(context);
    }
}
