/*
 * Groups a display title, a target Class and an argument Bundle in public fields set by the
 * constructor.
 */
package com.dalranor.bean;

import android.os.Bundle;

public class PagerBean {
    public PagerBean(String title, Class clss, Bundle bundle) {
        this.title = title;
        this.clss = clss;
        this.bundle = bundle;
    }
    public String title;//文本内容
    public Class clss;//指定跳转的class
    public Bundle bundle;//传递的参数
}
