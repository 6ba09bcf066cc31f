/*
 * Holds one cart count as an int, which reads 0 when never set.
 */
package com.dalranor.bean;

public class CartNumBean {

    private int CartNum;

    public int getCartNum() {
        return CartNum;
    }

    public void setCartNum(int CartNum) {
        this.CartNum = CartNum;
    }
}
