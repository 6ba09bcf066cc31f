/*
 * One city's home page: city info with its map position and links, banner images, the hot
 * activity, brand categories with grouped brand lists, and recommended products. It is Parcelable
 * in an unusual way. writeToParcel stores the whole object as a single Gson JSON string and
 * CREATOR parses it back. As a result none of the nested classes needs Parcelable code of its own,
 * and every field Gson can write survives the trip.
 */
package com.dalranor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The city home page (Product/getCityHomePage). It travels to the brand pages as a Parcelable,
 * written as its own JSON.
 */
public class HomePageBean implements Parcelable {
    /**
     * Field names double as the JSON keys that Gson writes and reads in the parcel methods below.
     */
    private CityInfoBean CityInfo;
    private List<ListScrollBean> List_scroll;
    private HotActiveBean HotActive;
    private List<BrandCategoryBean> Brand_Category;
    /**
     * Two levels: the outer list holds groups, and each group holds BrandListBean entries.
     */
    private List<List<BrandListBean>> BrandList;
    private List<MoreExcitArryBean> MoreExcitArry;

    public CityInfoBean getCityInfo() {
        return CityInfo;
    }

    public List<ListScrollBean> getList_scroll() {
        return List_scroll;
    }

    public HotActiveBean getHotActive() {
        return HotActive;
    }

    public List<BrandCategoryBean> getBrand_Category() {
        return Brand_Category;
    }

    public List<List<BrandListBean>> getBrandList() {
        return BrandList;
    }

    public List<MoreExcitArryBean> getMoreExcitArry() {
        return MoreExcitArry;
    }

    public static class CityInfoBean {
        private String CityName;
        private String MenuUrl;
        private String HomeDIY;
        private String Viplink;
        private String HoteActive;
        /**
         * MapActivity uses Lat and Lng from the cached home page as the showroom position when it
         * receives no coordinates of its own.
         */
        private double Lat;
        private double Lng;

        public String getCityName() {
            return CityName;
        }

        public String getMenuUrl() {
            return MenuUrl;
        }

        public String getHomeDIY() {
            return HomeDIY;
        }

        public String getViplink() {
            return Viplink;
        }

        public String getHoteActive() {
            return HoteActive;
        }

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }

    public static class ListScrollBean {
        private String ImageUrl;
        private String LinkUrl;

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }
    }

    public static class HotActiveBean {
        private String ActiveName;
        private int ApplyCount;
        private ImgAttrBean ImgAttr;
        private List<SourceChanneBean> SourceChanne;

        public String getActiveName() {
            return ActiveName;
        }

        public int getApplyCount() {
            return ApplyCount;
        }

        public ImgAttrBean getImgAttr() {
            return ImgAttr;
        }

        public List<SourceChanneBean> getSourceChanne() {
            return SourceChanne;
        }

        public static class ImgAttrBean {
            private String Imgurl;
            private String Fixtureurl;

            public String getImgurl() {
                return Imgurl;
            }

            public String getFixtureurl() {
                return Fixtureurl;
            }
        }

        public static class SourceChanneBean {
            private String ItemName;

            public String getItemName() {
                return ItemName;
            }
        }
    }

    public static class BrandCategoryBean {
        private String Title;

        public String getTitle() {
            return Title;
        }
    }

    public static class BrandListBean {
        private String ItemImg;
        private String Title;
        private String BrandID;

        public String getItemImg() {
            return ItemImg;
        }

        public String getTitle() {
            return Title;
        }

        public String getBrandID() {
            return BrandID;
        }
    }

    public static class MoreExcitArryBean {
        private String Imgurl;
        private String ProductName;
        private double Price;
        private String SalesUnit;
        private String ProductNum;

        public String getImgurl() {
            return Imgurl;
        }

        public String getProductName() {
            return ProductName;
        }

        public double getPrice() {
            return Price;
        }

        public String getSalesUnit() {
            return SalesUnit;
        }

        public String getProductNum() {
            return ProductNum;
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every non-static, non-transient field by name, so the static CREATOR is left
        // out; renaming a field keeps writing and reading consistent. flags are ignored.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<HomePageBean> CREATOR = new Creator<HomePageBean>() {
        @Override
        public HomePageBean createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote and rebuilds the whole tree of
            // nested beans from it.
            return new Gson().fromJson(source.readString(), HomePageBean.class);
        }

        @Override
        public HomePageBean[] newArray(int size) {
            // Required by the Parcelable contract for arrays; every slot starts as null.
            return new HomePageBean[size];
        }
    };
}
