/*
 * Turns a JSON response into a PrivilegeBean. Each element of the jsonData array is read field by
 * field into a PrivilegeBean.jsonData, and the top-level result string is read last. Any missing
 * key or wrong type throws JSONException, which is caught and makes the method return null instead
 * of a partial bean.
 */
package com.dalranor.http;

import com.dalranor.bean.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2PrivilegeBean {
    public static PrivilegeBean getBean(String result){
        PrivilegeBean privilegeBean=null;
        try {
            JSONObject jsonObject=new JSONObject(result);
            JSONArray jsonArray=jsonObject.getJSONArray("jsonData");
            List<PrivilegeBean.jsonData> jsonDataList=new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                int jsonIntid=jsonObject1.getInt("id");
                // Only id is read as an int and Deleted as a boolean; every other field stays a
                // string, so prices and image sizes are not converted here.
                boolean jsonDeleted=jsonObject1.getBoolean("Deleted");
                String jsonCreateTime=jsonObject1.getString("CreateTime");
                String jsonproductNum=jsonObject1.getString("productNum");
                String jsonproductName=jsonObject1.getString("productName");
                String jsonimgurl=jsonObject1.getString("imgurl");
                String jsonprice=jsonObject1.getString("price");
                String jsonmarketPrice=jsonObject1.getString("MarketPrice");
                String jsonprostarters=jsonObject1.getString("proStarters");
                String jsonprotwolevel=jsonObject1.getString("protwolevel");
                String jsonprosummary=jsonObject1.getString("prosummary");
                String jsonfixtureurl=jsonObject1.getString("fixtureurl");
                String jsonsalesUnits=jsonObject1.getString("salesUnit");
                String jsonimgWidth=jsonObject1.getString("imgWidth");
                // The key is spelled imgHight in the response; reading any other spelling would
                // throw and turn the whole result into null.
                String jsonimgheight=jsonObject1.getString("imgHight");
                PrivilegeBean privilegeBean1=new PrivilegeBean();
                // The fifteen values are passed in the order they are read. Most are Strings, so
                // if the jsonData constructor's parameter order differed, the fields would be
                // swapped silently rather than fail to compile.
                PrivilegeBean.jsonData jsonData=privilegeBean1.new jsonData(jsonIntid,jsonDeleted,jsonCreateTime,jsonproductNum,jsonproductName,jsonimgurl,jsonprice,jsonmarketPrice,jsonprostarters,jsonprotwolevel,jsonprosummary,jsonfixtureurl,jsonsalesUnits,jsonimgWidth,jsonimgheight);
                jsonDataList.add(jsonData);
            }
            String result1=jsonObject.getString("result");
            // The constructor takes result first and the list second, the reverse of the read
            // order.
            privilegeBean=new PrivilegeBean(result1,jsonDataList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return privilegeBean;
    }
}
