// Stand-in for the WeChat SDK's WXAPIFactory (not served): hands back an API that only records
// the registered app id. No WeChat app is reached.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * checkSignature is ignored here, unlike the WeChat SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(appId);
    }
}
