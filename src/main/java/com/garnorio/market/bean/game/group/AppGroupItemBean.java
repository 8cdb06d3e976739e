package com.garnorio.market.bean.game.group;

import java.io.Serializable;

/**
 * One icon of a home icon group: title is the label, slug the action key
 * (pojieyouxi, libao, h5youxi ...), iconRes a built-in icon used when iconUrl is empty.
 */
public class AppGroupItemBean implements Serializable {

    public String title;
    public String slug;
    public String iconUrl;
    public int iconRes;
}
