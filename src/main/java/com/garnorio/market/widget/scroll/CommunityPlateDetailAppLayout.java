/*
 * An AppBarLayout subclass for the community plate detail page that only reports
 * layout_community_plate_detail_header as its header view id; all other behaviour comes from the
 * base class.
 */
package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;

import com.yxxinglin.xzid5411.R;

/**
 * 社区板块主页面
 */
public class CommunityPlateDetailAppLayout extends AppBarLayout {
    public CommunityPlateDetailAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.id.layout_community_plate_detail_header;
    }
}
