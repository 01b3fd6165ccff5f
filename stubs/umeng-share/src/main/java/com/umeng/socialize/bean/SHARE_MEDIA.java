// Stands in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA: the platforms a share can go to,
// with the name the panel shows and the app that takes the share.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "微信", "com.tencent.mm"),
    QQ("QQ", "QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "QQ", "com.tencent.mobileqq");

    private final String showWord;
    private final String appName;
    private final String appPackage;

    SHARE_MEDIA(String showWord, String appName, String appPackage) {
        this.showWord = showWord;
        this.appName = appName;
        this.appPackage = appPackage;
    }

    public String getShowWord() {
        return showWord;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
