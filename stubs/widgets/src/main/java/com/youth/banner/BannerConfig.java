// Stands in for Banner 1.4's com.youth.banner.BannerConfig: the indicator style the app picks.
package com.youth.banner;

public class BannerConfig {
    /**
     * The library also defines other styles, such as NUM_INDICATOR.
     */
    public static final int CIRCLE_INDICATOR = 1;
}
