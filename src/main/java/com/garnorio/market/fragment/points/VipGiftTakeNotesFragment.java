/*
 * Shows the user's VIP gift exchange records, 10 per page, with a drawn divider between rows. The
 * first page is requested on attach with listCallback. Further pages come from loadNextIfNeeded,
 * which uses the base class's page counter and loadCallback so that they append.
 */
package com.garnorio.market.fragment.points;

import android.content.Context;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.find.VipTakeGiftAdapter;
import com.garnorio.market.bean.user.vip.EntityVIPTakeGiftBean;
import com.garnorio.market.divider.DividerDrawable;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.protocols.vip.VipTakeNotesRequest;
import com.yxxinglin.xzid5411.R;

/**
 * VIP兑换记录
 **/
public class VipGiftTakeNotesFragment extends RecyclerListFragment<EntityVIPTakeGiftBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_gift_take_notes;
    }

    @Override
    public String getPageName() {
        return "VIPGiftTakeNotesFragment";
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        // The divider height is set before the divider drawable is attached.
        updateDividerHeight();
        recyclerView.setHorizontalDrawable(new DividerDrawable());
    }

    @Override
    protected BaseRecyclerAdapter<EntityVIPTakeGiftBean> createAdapter() {
        return new VipTakeGiftAdapter();
    }

    @Override
    protected void onAttached(Context context) {
        // The page is fixed at 1, so each attach starts from the first records.
        VipTakeNotesRequest request = new VipTakeNotesRequest(mContext, 1, 10, listCallback);
        addRequest(request);
    }

    @Override
    protected CharSequence getEmptyText() {
        // Text shown when there are no exchange records.
        return getString(R.string.text_vip_take_no);
    }

    @Override
    protected void loadNextIfNeeded() {
        VipTakeNotesRequest request = new VipTakeNotesRequest(mContext, page, 10, loadCallback);
        addRequest(request);
    }
}
