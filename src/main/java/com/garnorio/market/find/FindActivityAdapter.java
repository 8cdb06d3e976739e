/*
 * Lists ActivityBean items with a single row type: every view type inflates the same activity item
 * layout and is bound by FindActivityHolder, which does all the per-row filling.
 */
package com.garnorio.market.find;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.FindActivityHolder;
import com.garnorio.market.bean.game.ActivityBean;
import com.yxxinglin.xzid5411.R;

public class FindActivityAdapter extends BaseRecyclerAdapter<ActivityBean> {

    @Override
    public BaseViewHolder<ActivityBean> onCreateViewHolder(View view, int viewType) {
        return new FindActivityHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_find_activity_item;
    }
}
