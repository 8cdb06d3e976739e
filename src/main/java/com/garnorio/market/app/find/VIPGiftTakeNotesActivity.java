/*
 * Hosts the VIP gift claim records page, which uses the shared frame layout and a string-resource
 * title. initFragment adds a VipGiftTakeNotesFragment into that frame.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.points.VipGiftTakeNotesFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 领取记录
 */
public class VIPGiftTakeNotesActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_vip_take_notes);
    }

    @Override
    protected void initFragment() {
        VipGiftTakeNotesFragment vipFragment = new VipGiftTakeNotesFragment();
        // The fragment is given the activity as its context before the transaction adds it.
        vipFragment.setContext(this.activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, vipFragment).commit();
    }

    @Override
    protected void initLayout() {

    }
}
