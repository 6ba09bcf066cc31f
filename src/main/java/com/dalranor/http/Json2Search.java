/*
 * Parses a search response into a SearchPeoductBean whose only content is the product list from
 * the list array; no other top-level key is read. Every product field, pid included, is taken as a
 * string. A JSONException anywhere, such as a missing key in one element, makes the method return
 * null.
 */
package com.dalranor.http;

import com.dalranor.bean.SearchPeoductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2Search {
    public static SearchPeoductBean getBean(String result){
        SearchPeoductBean searchPeoductBean=null;
        try {
            JSONObject jsonObject=new JSONObject(result);
            JSONArray jsonArray=jsonObject.getJSONArray("list");
            List<SearchPeoductBean.list> listList=new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                String pid=jsonObject1.getString("pid");
                String cname=jsonObject1.getString("cname");
                String ad=jsonObject1.getString("ad");
                String fullname=jsonObject1.getString("fullname");
                String spec=jsonObject1.getString("spec");
                String baseImg=jsonObject1.getString("baseImg");
                String img_m=jsonObject1.getString("img_m");
                String saleprice=jsonObject1.getString("saleprice");
                String marketprice=jsonObject1.getString("marketprice");
                String salesunit=jsonObject1.getString("salesunit");
                String placeoforigin=jsonObject1.getString("placeoforigin");
                String hotsale=jsonObject1.getString("hotsale");
                SearchPeoductBean searchPeoductBean1=new SearchPeoductBean();
                // The arguments go in a different order from the reads: pid first, then the other
                // eleven from hotsale back to cname, the reverse of how they were read. Since all
                // are Strings, a mismatch with the constructor's parameter order would still
                // compile and silently swap fields.
                SearchPeoductBean.list list=searchPeoductBean1.new list(pid,hotsale,placeoforigin,salesunit,marketprice,saleprice,img_m,baseImg,spec,fullname,ad,cname);

                listList.add(list);
            }
            searchPeoductBean=new SearchPeoductBean(listList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchPeoductBean;
    }
}
