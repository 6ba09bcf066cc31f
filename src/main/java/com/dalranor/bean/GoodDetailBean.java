package com.dalranor.bean;

import com.dalranor.entity.Detail;

/** A product (Product/SelectProductDetail); the JSON key is "Deatil". */
public class GoodDetailBean {
    /**
     * Named Deatil to match the JSON key; under another name Gson would leave it null.
     */
    private Detail Deatil;

    public Detail getDeatil() {
        return Deatil;
    }
}
