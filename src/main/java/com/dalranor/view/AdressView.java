/*
 * Holds the views of one address entry: initView inflates address_item with this view as parent,
 * and the annotated fields name the children that xUtils injection binds by id, so they stay unset
 * until that injection runs on this view.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class AdressView extends BaseView {
    //地址信息
    @ViewInject(R.id.tv_name)
    public TextView tv_name;
    @ViewInject(R.id.tv_phone)
    public TextView tv_phone;
    @ViewInject(R.id.tv_address)
    public TextView tv_address;
    @ViewInject(R.id.iv_edit)
    public ImageView iv_edit;
    @ViewInject(R.id.address_delete)
    public ImageView iv_delete;
    @ViewInject(R.id.iv_voluntarily_address)
    public ImageView iv_voluntarily_address;
    @ViewInject(R.id.tv_isdefault_addressmanager)
    public TextView tv_isdefault_addressmanager;

    public AdressView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(), R.layout.address_item,this);
    }
}
