/*
 * Pages through past questions ten at a time in the base list fragment. The list has a white
 * background and thin dividers inset by the common margin on both sides.
 */
package com.garnorio.market.fragment.points;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.find.PastAnswerAdapter;
import com.garnorio.market.bean.find.PastAnswerBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.find.PastAnswerListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 往期问题
 */
public class PastAnswerFragment extends RecyclerListFragment<PastAnswerBean> {


    @Override
    protected BaseRecyclerAdapter<PastAnswerBean> createAdapter() {
        return new PastAnswerAdapter();
    }

    @Override
    protected BaseRequest createRequest() {
        return new PastAnswerListRequest(getContext(), page, 10, listCallback);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The divider is one line dimension high in pixels and is drawn in the common line color.
        // The same common_margin padding is applied on the left and the right.
        recyclerView.setDividerHeightPx(getResources().getDimensionPixelOffset(R.dimen.line));
        recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_line));
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_margin);
        recyclerView.setHorizontalPadding(padding, padding);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    public String getPageName() {
        return "PastAnswerFragment";
    }

    @Override
    public String getTitle() {
        return "往期问题";
    }
}
