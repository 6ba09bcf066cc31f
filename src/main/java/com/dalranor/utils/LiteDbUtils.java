/*
 * Lazily creates a single LiteOrm over lite.db with the application context.
 */
package com.dalranor.utils;

import com.dalranor.base.BaseApplication;
import com.litesuits.orm.LiteOrm;

public class LiteDbUtils {
    private static LiteOrm liteOrm;

    /**
     * synchronized so that two threads making the first call at the same time don't each build an
     * instance.
     */
    public static synchronized LiteOrm getInstance() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(BaseApplication.getAppContext(), "lite.db");
        }
        return liteOrm;
    }
}
