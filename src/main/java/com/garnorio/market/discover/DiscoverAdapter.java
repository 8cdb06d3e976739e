/*
 * Builds the discover page from DiscoverBean rows, each shown by one of seven holder kinds.
 * getItemViewType picks a code from whichever list or flag of the bean is set, and createHolder
 * and getLayoutId each turn that code into a holder and a layout, so the three methods must agree
 * on every code; any code they don't list falls to the footer. The share and points-good listeners
 * are handed to holders when those holders are created, so the setters must run before the list
 * creates those rows.
 */
package com.garnorio.market.discover;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.DiscoverActivityViewHolder;
import com.garnorio.market.discover2.DiscoverAnswerViewHolder;
import com.garnorio.market.discover2.DiscoverBaseViewHolder;
import com.garnorio.market.discover2.DiscoverCommunityViewHolder;
import com.garnorio.market.discover2.DiscoverFooterViewHolder;
import com.garnorio.market.discover2.DiscoverShareViewHolder;
import com.garnorio.market.discover2.DiscoverShopViewHolder;
import com.garnorio.market.discover2.DiscoverToolsViewHolder;
import com.garnorio.market.find.PointGoodAdapter;
import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.view.GameShareView;
import com.yxxinglin.xzid5411.R;

public class DiscoverAdapter extends BaseRecyclerAdapter<DiscoverBean> {

    /**
     * Passed to each share holder when it is built; a later setShareListener call does not reach
     * holders that already exist.
     */
    private GameShareView.GameShareListener shareListener;

    private PointGoodAdapter.OnGoodClickListener pointGoodListener;

    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        return createHolder(view, viewType);
    }

    /**
     * 设置监听事件
     */
    public void setShareListener(GameShareView.GameShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setPointGoodListener(PointGoodAdapter.OnGoodClickListener pointGoodListener) {
        this.pointGoodListener = pointGoodListener;
    }

    /**
     * 根据类型创建ViewHolder
     */
    public DiscoverBaseViewHolder createHolder(View itemView, int viewType) {
        if (viewType == 1) {
            return new DiscoverActivityViewHolder(itemView, this);
        }
        if (viewType == 2) {
            return new DiscoverCommunityViewHolder(itemView, this);
        }
        if (viewType == 4) {
            return new DiscoverShopViewHolder(itemView, this, pointGoodListener);
        }
        if (viewType == 3) {
            return new DiscoverToolsViewHolder(itemView, this);
        }
        if (viewType == 5) {
            return new DiscoverShareViewHolder(itemView, this, shareListener);
        }
        if (viewType == 6) {
            return new DiscoverAnswerViewHolder(itemView, this);
        }
        return new DiscoverFooterViewHolder(itemView, this);
    }

    // 1 活动，2 社区，3 工具，4 积分商城，5 分享，6 答题，其他为底部
    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed priority and the first match wins: a bean with both activities
        // and plates is drawn only as an activity row (code 1). Each list is read with size(), so
        // all four lists must be non-null, and the goods and share lists are tested before the
        // tools flag even though tools has the lower code. A bean with empty lists and neither
        // flag returns 7, which both other methods treat as the footer.
        DiscoverBean discoverItemBean = dataList.get(position);
        if (discoverItemBean.activityList.size() > 0) {
            return 1;
        }
        if (discoverItemBean.plateList.size() > 0) {
            return 2;
        }
        if (discoverItemBean.goodsList.size() > 0) {
            return 4;
        }
        if (discoverItemBean.shareList.size() > 0) {
            return 5;
        }
        if (discoverItemBean.showTools) {
            return 3;
        }
        if (discoverItemBean.showAnswer) {
            return 6;
        }
        return 7;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.item_discover_activity;
        }
        if (viewType == 2) {
            return R.layout.item_discover_community;
        }
        if (viewType == 4) {
            return R.layout.item_discover_shop;
        }
        if (viewType == 3) {
            return R.layout.item_discover_tools;
        }
        if (viewType == 5) {
            return R.layout.item_discover_share;
        }
        if (viewType == 6) {
            return R.layout.item_discover_answer;
        }
        return R.layout.layout_discover_footer;
    }
}
