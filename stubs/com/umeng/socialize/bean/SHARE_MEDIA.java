// Stand-in for Umeng share/login (a sign-in and share service, not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QZONE, SINA, QQ, SMS, EMAIL, RENREN }
