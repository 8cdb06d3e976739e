package com.garnorio.market.community;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;

/**
 * 版块条目的点击
 */
public interface PlateClickListener {
    void onPlateClick(EntityCommunityPlateItemBean bean);
}
