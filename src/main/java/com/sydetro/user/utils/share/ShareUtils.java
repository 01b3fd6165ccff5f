/*
 * Opens the Umeng share panel offering WeChat, WeChat Moments, QQ and Qzone, carrying text, title,
 * target URL and an image; the shorter overload uses the app launcher icon as that image.
 */
package com.sydetro.user.utils.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sydetro.user.R;

/**
 * 分享类
 **/

public class ShareUtils {

    /**
     * 分享
     */
    public static void share(Activity context, String content, String title, String tagUrl) {
        SHARE_MEDIA shareDisplayList[] = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        // The launcher icon stands in as the preview image because this overload takes none.
        UMImage image = new UMImage(context, R.mipmap.ic_launcher);
        // open() shows the panel with only the four listed platforms.
        new ShareAction(context).setDisplayList(shareDisplayList).withText(content).withTitle(title).withTargetUrl(tagUrl).withMedia(image).open();
    }

    /**
     * 分享
     */
    public static void share(Activity context, String content, String title, String tagUrl, UMImage image) {
        SHARE_MEDIA shareDisplayList[] = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        // The caller's image is attached exactly as passed.
        new ShareAction(context).setDisplayList(shareDisplayList).withText(content).withTitle(title).withTargetUrl(tagUrl).withMedia(image).open();
    }

}
