/*
 * Parses a JSON array of top-level entries into a tree of Bean, CityBean and CountyBean objects.
 * Each entry has GID, fullName, parentID and a city array; each city has the same three keys plus
 * a county array. Three nested loops walk the levels and build each child list before the parent
 * that owns it. Errors are swallowed, so callers get a possibly shorter list instead of an
 * exception.
 */
package com.dalranor.cache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将json解析成所需要的内容
 */
public class Json2Bean
{
    /**
     * 将json转换成所需要的内容，解析失败时返回已解析的部分
     * 
     * @param json
     * @return
     */
    public static List<Bean> getBean(String json)
    {
        // array[city[county]]
        List<Bean> list = new ArrayList<Bean>();
        try
        {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                String gid = object.getString("GID");
                String fullname = object.getString("fullName");
                String parentID = object.getString("parentID");

                JSONArray city = object.getJSONArray("city");
                List<Bean.CityBean> city_list = new ArrayList<Bean.CityBean>();
                for (int j = 0; j < city.length(); j++)
                {
                    // A fresh county list for each city, so counties never carry over from one
                    // city into the next.
                    List<Bean.CityBean.CountyBean> county_list = new ArrayList<Bean.CityBean.CountyBean>();
                    JSONObject cityObject = city.getJSONObject(j);
                    String cityGid = cityObject.getString("GID");
                    String cityFullName = cityObject.getString("fullName");
                    String cityParentID = cityObject.getString("parentID");

                    JSONArray county = cityObject.getJSONArray("county");
                    for (int k = 0; k < county.length(); k++)
                    {
                        JSONObject countyObject = county.getJSONObject(k);
                        String countyGid = countyObject.getString("GID");
                        String countyFullName = countyObject.getString("fullName");
                        String countyParentID = countyObject.getString("parentID");
                        Bean.CityBean.CountyBean countyBean = new Bean.CityBean.CountyBean(countyGid, countyFullName, countyParentID);
                        county_list.add(countyBean);
                    }
                    Bean.CityBean cityBean = new Bean.CityBean(cityGid, cityFullName, cityParentID, county_list);
                    city_list.add(cityBean);
                }
                // An entry is added only after all its cities are parsed, so a failure partway
                // through an entry drops that whole entry.
                Bean bean = new Bean(gid, fullname, parentID, city_list);
                list.add(bean);
            }
        }
        catch (Exception e)
        {
        }
        // If the second entry's third city lacks "county", getJSONArray throws and only the first
        // entry is returned; a string that is not a JSON array gives an empty list.
        return list;
    }
}
