// Stand-in for Umeng login (a sign-in service, not served): each platform has one account here;
// verifying succeeds at once and the platform info is that account's data.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 0, new HashMap<String, String>());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 2, account(platform));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
