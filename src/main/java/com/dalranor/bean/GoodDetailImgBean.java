/*
 * Read-only holder of an int result code and a product description string; no setter or
 * constructor writes them, so they hold 0 and null unless filled by reflection.
 */
package com.dalranor.bean;

public class GoodDetailImgBean {

    private int result;
    private String ProductDescriptions;

    public String getProductDescriptions() {
        return ProductDescriptions;
    }

    public int getResult() {
        return result;
    }
}
