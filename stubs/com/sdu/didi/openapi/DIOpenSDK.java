// Stand-in for the DiDi ride SDK (a ride-hailing service, not served): showDDPage opens the
// app's own subclass of DiDiWebActivity, as declared in its manifest.
package com.sdu.didi.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.Map;

public class DIOpenSDK {

    public static void showDDPage(Context context, Map<String, String> params) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (DiDiWebActivity.class.isAssignableFrom(Class.forName(info.name))) {
                    Intent intent = new Intent().setComponent(new ComponentName(context, info.name));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                    context.startActivity(intent);
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
