/*
 * Parses a JSON response into a ClassifyBrandBean with two lists, read from the listProduClass and
 * ClassBarand arrays, plus the top-level result string. Both arrays use the same element keys (ID,
 * ParentID, TypeName, Img), but each fills its own inner class. The arrays are read in order and
 * the bean is built last. A bad element in ClassBarand therefore discards an already parsed
 * listProduClass, and the method returns null.
 */
package com.dalranor.http;

import com.dalranor.bean.ClassifyBrandBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2ClassifyBrandBean {
    public static ClassifyBrandBean getBean(String result){
        ClassifyBrandBean classifyBrandBean=null;
        try {
            JSONObject jsonObject=new JSONObject(result);
            JSONArray jsonArray1=jsonObject.getJSONArray("listProduClass");
            List<ClassifyBrandBean.listProduClass> listProduClassList=new ArrayList<>();
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                int listProduid=jsonObject1.getInt("ID");
                int listProduParentID=jsonObject1.getInt("ParentID");
                String listProduTypeName=jsonObject1.getString("TypeName");
                String listProduimg=jsonObject1.getString("Img");
                ClassifyBrandBean classifyBrandBean1=new ClassifyBrandBean();
                // The inner class needs an enclosing instance, so a throwaway ClassifyBrandBean is
                // made for each element.
                ClassifyBrandBean.listProduClass listProduClass=classifyBrandBean1.new listProduClass(listProduid,listProduParentID,listProduTypeName,listProduimg);
                listProduClassList.add(listProduClass);
            }

            JSONArray jsonArray2=jsonObject.getJSONArray("ClassBarand");
            List<ClassifyBrandBean.ClassBarand> classBarandList=new ArrayList<>();
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject2=jsonArray2.getJSONObject(i);
                int brandid=jsonObject2.getInt("ID");
                int brandParentID=jsonObject2.getInt("ParentID");
                String brandTypeName=jsonObject2.getString("TypeName");
                String brandimg=jsonObject2.getString("Img");
                ClassifyBrandBean classifyBrandBean2=new ClassifyBrandBean();
                ClassifyBrandBean.ClassBarand classBarand=classifyBrandBean2.new ClassBarand(brandid,brandParentID,brandTypeName,brandimg);
                classBarandList.add(classBarand);
            }
            String result1=jsonObject.getString("result");
            // Example:
            // {"listProduClass":[],"ClassBarand":[{"ID":3,"ParentID":0,"TypeName":"x","Img":"y"}],"result":"ok"}
            // gives an empty first list, a one-item brand list and the result "ok".
            classifyBrandBean=new ClassifyBrandBean(listProduClassList,classBarandList,result1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return classifyBrandBean;
    }
}
