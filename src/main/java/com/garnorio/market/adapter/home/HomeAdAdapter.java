/*
 * Bar adapter variant that inflates item_home_ad and finds the image by id inside it instead of
 * treating the root as the image; its page count is exactly the list size, one page per entry.
 */
package com.garnorio.market.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.market.bean.ad.AdItemBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class HomeAdAdapter extends HomeAdBarAdapter {

    public HomeAdAdapter(Context context, List<AdItemBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    protected ImageView findImageView(View itemView) {
        return (ImageView) itemView.findViewById(R.id.item_home_ad_iv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_ad;
    }
}
