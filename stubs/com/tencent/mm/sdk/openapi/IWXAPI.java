// Stand-in for the WeChat SDK's IWXAPI (not served): keeps the registered app id only.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
    private final String appId;
    private String registered;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId;
        return this.appId.equals(appId);
    }
}
