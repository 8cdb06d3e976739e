/*
 * Binds ad entries with the item_ad_bar layout, whose root view is itself the image, so all the
 * binding comes from BaseHomeAdAdapter.
 */
package com.garnorio.market.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.view.icon.RatioImageView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 已经对imageview设置了ratio
 */
public class HomeAdBarAdapter extends BaseHomeAdAdapter {

    public HomeAdBarAdapter(Context context, List<AdItemBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected ImageView findImageView(View itemView) {
        // The cast needs the layout root to be a RatioImageView; any other root throws
        // ClassCastException.
        return (RatioImageView) itemView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_ad_bar;
    }
}
