/*
 * Holds one product's details as a Serializable bean: name, sale and original prices, images,
 * properties, spec, category, like count and whether the user liked it, plus fields for paging,
 * version and ordering. Each field has one plain getter and setter with no checks, and the inner
 * LFriends type describes each entry in the like list. No serialVersionUID is declared, so Java
 * derives one from the class's members, and adding or renaming a field stops older serialized
 * copies from loading.
 */
package com.dalranor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 * 
 *
 */
public class Detail implements Serializable
{
	/**
	 * pid 商品id
	 */
	private int pid;
	/**
	 * cname 商品名字
	 */
	private String cname;
	/**
	 * 售价
	 */
	private double SalePrice;
	/**
	 * 原价
	 */
	private double MarketPrice;
	/**
	 * 图片
	 */
	private String baseImg;
	/**
	 * 品牌广告语
	 */
	private String Adv;
	/**
	 * 单位
	 */
	private String saleunit;
	/**
	 * 属性
	 */
	private List<String> property;
	/**
	 * 图片
	 */
	private List<String> Picture;
	/**
	 * 规格
	 */
	private String Spec;
	/**
	 * 所属分类
	 */
	private int category3;
	/**
	 * Ordering is held as free-form strings; nothing in this class checks their values.
	 */
	private String orderby;
	private String sort;
	/**
	 * 点赞数
	 */
	private int favoritecount;
	/**
	 * 是否点赞
	 */
	private boolean ifLike;
	
	/**
	 * 用户Id，判断是否喜欢
	 */
	private int memberID;
	/**
	 * 喜欢列表
	 */
	private List<LFriends> lFriends;
	/**
	 * 版本
	 */
	private String Version;
	/**
	 * SystemNum
	 */
	private String SystemNum;
	
	/**
	 * pageindex
	 */
	private int PageIndex;
	private int Level;
	/**
	 * ID
	 */
	private int ID;
	/**
	 * 创建时间
	 */
	private String CreateTime;
	
	
	public int getPid()
    {
        return pid;
    }
    public void setPid(int pid)
    {
        this.pid = pid;
    }
    public String getCname()
    {
        return cname;
    }
    public void setCname(String cname)
    {
        this.cname = cname;
    }
    public double getSalePrice()
    {
        return SalePrice;
    }
    public void setSalePrice(double salePrice)
    {
        // This works only because the parameter's case differs from the field's; naming the
        // parameter SalePrice would assign it to itself and leave the field unchanged.
        SalePrice = salePrice;
    }
    public double getMarketPrice()
    {
        return MarketPrice;
    }
    public void setMarketPrice(double marketPrice)
    {
        MarketPrice = marketPrice;
    }
    public String getBaseImg()
    {
        return baseImg;
    }
    public void setBaseImg(String baseImg)
    {
        this.baseImg = baseImg;
    }
    public String getAdv()
    {
        return Adv;
    }
    public void setAdv(String adv)
    {
        Adv = adv;
    }
    public String getSaleunit()
    {
        return saleunit;
    }
    public void setSaleunit(String saleunit)
    {
        this.saleunit = saleunit;
    }
    public List<String> getProperty()
    {
        return property;
    }
    public void setProperty(List<String> property)
    {
        this.property = property;
    }
    public List<String> getPicture()
    {
        return Picture;
    }
    public void setPicture(List<String> picture)
    {
        Picture = picture;
    }
    public String getSpec()
    {
        return Spec;
    }
    public void setSpec(String spec)
    {
        Spec = spec;
    }
    public int getCategory3()
    {
        return category3;
    }
    public void setCategory3(int category3)
    {
        this.category3 = category3;
    }
    public String getOrderby()
    {
        return orderby;
    }
    public void setOrderby(String orderby)
    {
        this.orderby = orderby;
    }
    public String getSort()
    {
        return sort;
    }
    public void setSort(String sort)
    {
        this.sort = sort;
    }
    public int getFavoritecount()
    {
        return favoritecount;
    }
    public void setFavoritecount(int favoritecount)
    {
        this.favoritecount = favoritecount;
    }
    /**
     * Uses a get prefix rather than is, so bean tools that expect isIfLike for a boolean will not
     * find this getter.
     */
    public boolean getIfLike()
    {
        return ifLike;
    }
    
    public void setIfLike(boolean ifLike)
    {
        this.ifLike = ifLike;
    }
    public int getMemberID()
    {
        return memberID;
    }
    public void setMemberID(int memberID)
    {
        this.memberID = memberID;
    }
    public String getVersion()
    {
        return Version;
    }
    public void setVersion(String version)
    {
        Version = version;
    }
    public String getSystemNum()
    {
        return SystemNum;
    }
    public void setSystemNum(String systemNum)
    {
        SystemNum = systemNum;
    }
    public int getPageIndex()
    {
        return PageIndex;
    }
    public void setPageIndex(int pageIndex)
    {
        PageIndex = pageIndex;
    }
    public int getLevel()
    {
        return Level;
    }
    public void setLevel(int level)
    {
        Level = level;
    }
    public int getID()
    {
        return ID;
    }
    /**
     * The parameter iD differs from the field ID only in case, which is what keeps this assignment
     * from being a self-assignment.
     */
    public void setID(int iD)
    {
        ID = iD;
    }
    public String getCreateTime()
    {
        return CreateTime;
    }
    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }
    
    /**
     * With the lowercase l after get, JavaBeans naming gives the property name lFriends, matching
     * the field.
     */
    public List<LFriends> getlFriends()
    {
        return lFriends;
    }
    
    public void setlFriends(List<LFriends> lFriends)
    {
        this.lFriends = lFriends;
    }
    
    /**
     * A non-static inner class, so each instance holds a reference to an enclosing Detail and must
     * be created as detail.new LFriends(); serializing one also serializes that Detail.
     */
    public class LFriends implements Serializable
    {
     
        /**
         * This pid belongs to the like entry and is separate from the enclosing Detail's pid.
         */
        private int pid;
        private String name;//喜欢的人的名字
        private String pic;//喜欢的人的图标
        private String type ;//可见范围
        public int getPid()
        {
            return pid;
        }
        public void setPid(int pid)
        {
            this.pid = pid;
        }
        public String getName()
        {
            return name;
        }
        public void setName(String name)
        {
            this.name = name;
        }
        public String getPic()
        {
            return pic;
        }
        public void setPic(String pic)
        {
            this.pic = pic;
        }
        public String getType()
        {
            return type;
        }
        public void setType(String type)
        {
            this.type = type;
        }
        
     
        
    }


	/**
	 * Prints every field; lists print through their own toString, and LFriends has none, so its
	 * entries appear as class name and hash code.
	 */
	@Override
	public String toString() {
		return "Detail [pid=" + pid + ", cname=" + cname + ", SalePrice=" + SalePrice + ", MarketPrice=" + MarketPrice + ", baseImg=" + baseImg + ", Adv=" + Adv
				+ ", saleunit=" + saleunit + ", property=" + property + ", Picture=" + Picture + ", Spec=" + Spec + ", category3=" + category3 + ", orderby=" + orderby
				+ ", sort=" + sort + ", favoritecount=" + favoritecount + ", ifLike=" + ifLike + ", memberID=" + memberID + ", lFriends=" + lFriends + ", Version="
				+ Version + ", SystemNum=" + SystemNum + ", PageIndex=" + PageIndex + ", Level=" + Level + ", ID=" + ID + ", CreateTime=" + CreateTime + "]";
	}
   
    
}
