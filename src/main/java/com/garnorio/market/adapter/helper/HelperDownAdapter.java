/*
 * Shows a single-layout list of apps, each bound into a HelperItemDownLayout. Binding overwrites
 * the bean's click event name and gives the download widget a fixed event name with position 0.
 */
package com.garnorio.market.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.widget.settings.HelperItemDownLayout;
import com.yxxinglin.xzid5411.R;

public class HelperDownAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View itemView, int viewType) {
        return new HelperDownHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_helper_item_down;
    }

    public class HelperDownHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        HelperItemDownLayout downLayout;

        public HelperDownHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            downLayout=(HelperItemDownLayout) itemView.findViewById(R.id.fragment_helper_item_down);
        }

        @Override
        public void bindData(EntitySimpleAppInfoBean data, int position) {
            super.bindData(data, position);
            // The bean itself is changed on every bind, so any clickId it carried before is
            // replaced while it is shown here.
            data.clickId = "30_我的_辅助工具_外部工具_点击";
            // The position argument is always 0 here, whatever row is bound.
            downLayout.setEventData("30_我的_辅助工具_外部工具_下载", 0);
            downLayout.setEntitySimpleAppInfoBean(data);
        }
    }
}
