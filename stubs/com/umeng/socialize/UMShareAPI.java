// Stand-in for Umeng login (a sign-in service, not served): each platform has one account here;
// verifying succeeds and the platform info is that account's data, each answered on the main
// thread after the call returns, as the platform's app would answer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** The account a platform signs in as: openid/id, screen_name and profile_image_url. */
    public static Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> map = new HashMap<>();
        String name = platform.name().toLowerCase();
        map.put("openid", name + "-openid-1");
        map.put("id", name + "-id-1");
        map.put("screen_name", name + "_user");
        map.put("profile_image_url", "http://127.0.0.1/img/" + name + "-avatar.png");
        return map;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, new HashMap<String, String>());
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, account(platform));
            }
        });
    }

    /**
     * Empty here, while in Umeng this passes a platform app's result back to the pending sign-in
     * or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
