/*
 * Converts a JSON response text into a BrandClassBean holding a product list plus the pageCount
 * and clickType strings. Each element of the Productlist array becomes one inner Productlist
 * object. The top-level bean is built only after every element and both trailing fields have been
 * read, so any JSONException makes the method return null rather than a partial bean.
 */
package com.dalranor.http;

import com.dalranor.bean.BrandClassBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2BrandClass {
    public static BrandClassBean getBean(String result){
        BrandClassBean brandClassBean=null;
        try {
            JSONObject jsonObject=new JSONObject(result);
            JSONArray jsonArray=jsonObject.getJSONArray("Productlist");
            List<BrandClassBean.Productlist> productlistList=new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                int pid=jsonObject1.getInt("pid");
                String img=jsonObject1.getString("img");
                String name=jsonObject1.getString("name");
                String salePrice=jsonObject1.getString("salePrice");
                String saleUnit=jsonObject1.getString("saleUnit");
                String marketPrice=jsonObject1.getString("marketPrice");
                BrandClassBean brandClassBean1=new BrandClassBean();
               // Productlist is an inner class, so it needs an enclosing BrandClassBean instance;
               // each item gets a fresh one, not the bean returned at the end.
               BrandClassBean.Productlist productlist= brandClassBean1.new Productlist(pid,img,name,salePrice,saleUnit,marketPrice);
                productlistList.add(productlist);
            }
            String pageCount=jsonObject.getString("pageCount");
            String clickType=jsonObject.getString("clickType");
            brandClassBean=new BrandClassBean(productlistList,pageCount,clickType);
        } catch (JSONException e ) {
            // A missing key or a value of the wrong type lands here, and the method then returns
            // null, so callers must check for it.
            e.printStackTrace();
        }
        return brandClassBean;
    }
}
