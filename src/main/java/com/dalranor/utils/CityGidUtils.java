/*
 * Reads the JSON string stored under the key "json" in the application-wide ACache and turns it
 * into a list of Bean through Json2Bean.
 */
package com.dalranor.utils;

import com.dalranor.base.BaseApplication;
import com.dalranor.cache.ACache;
import com.dalranor.cache.Bean;
import com.dalranor.cache.Json2Bean;

import java.util.List;

public class CityGidUtils {

    /** The provinces, cities and districts that ReadJsonService cached. */
    public static List<Bean> getBean() {
        return Json2Bean.getBean(ACache.get(BaseApplication.getAppContext()).getAsString("json"));
    }
}
