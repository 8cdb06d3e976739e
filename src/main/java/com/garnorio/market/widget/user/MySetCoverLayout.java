/*
 * Stacked cover of up to three rounded images loaded from URLs. After inflation the three image
 * views are bound by id. setCover then hides all three, shows each one whose URL is non-empty, and
 * gives it to the image loader with a corner radius converted from dp to pixels.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.widget.community.RoundedCornersIconView;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 我的专题封面布局
 */
public class MySetCoverLayout extends FrameLayout {

    public MySetCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bound in onFinishInflate. setCover uses them with no null check, so it must be called after
     * inflation.
     */
    private RoundedCornersIconView icon1, icon2,icon3;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    private void bindViews(View view) {
        icon1 = (RoundedCornersIconView) view.findViewById(R.id.layout_my_set_cover_icon1);
        icon2 = (RoundedCornersIconView) view.findViewById(R.id.layout_my_set_cover_icon2);
        icon3 = (RoundedCornersIconView) view.findViewById(R.id.layout_my_set_cover_icon3);
    }

    /**
     * An icon is made visible only when its URL is non-empty. An empty URL hides that icon. The
     * corner radius grows from 7dp on icon3 to 10dp on icon2 and 13dp on icon1.
     */
    public void setCover(String url1,String url2,String url3){
        // Hiding all three first clears covers left by an earlier call. A later call with fewer
        // URLs, such as ("a", "", ""), then leaves only icon1 on screen.
        icon1.setVisibility(GONE);
        icon2.setVisibility(GONE);
        icon3.setVisibility(GONE);
        if (!TextUtils.isEmpty(url3)){
            icon3.setVisibility(VISIBLE);
            ImageDisplayHelper.displayImage(url3, icon3,
                    ImageDisplayHelper.createRoundedOptions(DensityUtils.dip2px(getContext(), 7f)));
        }
        if (!TextUtils.isEmpty(url2)){
            icon2.setVisibility(VISIBLE);
            ImageDisplayHelper.displayImage(url2, icon2,
                    ImageDisplayHelper.createRoundedOptions(DensityUtils.dip2px(getContext(), 10f)));
        }
        if (!TextUtils.isEmpty(url1)){
            icon1.setVisibility(VISIBLE);
            ImageDisplayHelper.displayImage(url1, icon1,
                    ImageDisplayHelper.createRoundedOptions(DensityUtils.dip2px(getContext(), 13f)));
        }
    }
}
