/*
 * One page of products for a category or brand: the product list, the total page count as a String
 * and a click type. Each Productlist holds an id, image, name, prices and unit.
 */
package com.dalranor.bean;

import java.util.List;

/** One page of a category's or brand's products (product/BreadOrClassSortGoods). */
public class BrandClassBean {
    private List<Productlist> productlists;
    private String pageCount;
    private String clickType;

    public BrandClassBean() {
    }

    /**
     * Sets all three fields at once.
     */
    public BrandClassBean(List<Productlist> productlists, String pageCount, String clickType) {
        this.productlists = productlists;
        this.pageCount = pageCount;
        this.clickType = clickType;
    }

    public List<Productlist> getProductlists() {
        return productlists;
    }

    public String getPageCount() {
        return pageCount;
    }

    /**
     * An inner, not static, class: creating one in code needs an enclosing BrandClassBean
     * instance, as in outer.new Productlist(...).
     */
    public class Productlist {
        private int pid;
        private String img;
        private String name;
        /**
         * Prices are Strings, so callers must parse them before doing any arithmetic.
         */
        private String salePrice;
        private String saleUnit;
        private String marketPrice;

        public Productlist(int pid, String img, String name, String salePrice, String saleUnit, String marketPrice) {
            this.pid = pid;
            this.img = img;
            this.name = name;
            this.salePrice = salePrice;
            this.saleUnit = saleUnit;
            this.marketPrice = marketPrice;
        }

        public int getPid() {
            return pid;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSaleUnit() {
            return saleUnit;
        }

        public String getMarketPrice() {
            return marketPrice;
        }
    }
}
