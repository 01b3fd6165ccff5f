/*
 * Home screen data: a banner image list, an advert list and an isRead integer. Banner entries
 * carry jumpType, jumpUrl and imgUrl; advert entries carry type, url and imgUrl. All fields are
 * read-only, and each list stays null when it is never filled.
 */
package com.sydetro.user.entity;

import java.util.List;

/**
 * 首页轮播图和广告
 */
public class HomeBanner {
    private List<BannerImgListBean> bannerImgList;
    private List<AdvertListBean> advertList;
    /**
     * An int rather than a boolean, so callers compare it against a number.
     */
    private int isRead;

    public List<BannerImgListBean> getBannerImgList() {
        return bannerImgList;
    }

    public List<AdvertListBean> getAdvertList() {
        return advertList;
    }

    public int getIsRead() {
        return isRead;
    }

    public static class BannerImgListBean {
        private int jumpType;
        private String jumpUrl;
        private String imgUrl;

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class AdvertListBean {
        private int type;
        private String url;
        private String imgUrl;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
