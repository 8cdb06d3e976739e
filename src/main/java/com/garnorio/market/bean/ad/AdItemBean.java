package com.garnorio.market.bean.ad;

import com.garnorio.market.network.amap.bean.AdResponse;
import java.io.Serializable;

/**
 * A banner / poster: type + value + title say what a tap opens (IntentUtils.openTargetByType);
 * thirdPartyAd is set for an ad from the ad network (its clicks and touches are reported).
 */
public class AdItemBean implements Serializable {

    public String title;
    public String type;
    public String value;
    public String imageUrl;
    public String linkUrl;
    public String actionText;
    public int position;
    public boolean isPlaceholder;
    public transient AdResponse thirdPartyAd;

    /** Placeholder banner shown while the real ones cannot be loaded. */
    public static AdItemBean createDefault() {
        AdItemBean bean = new AdItemBean();
        bean.isPlaceholder = true;
        bean.title = "";
        bean.type = "";
        bean.value = "";
        return bean;
    }
}
