/*
 * Gift detail screen that passes the "gift_id" extra to a pager fragment in the frame container
 * and shows a fixed title. During data setup it also clears a status-bar notification.
 */
package com.garnorio.market.app.gift;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.gift.GiftDetailPagerFragment;
import com.garnorio.market.utils.push.NotificationHelper;
import com.yxxinglin.xzid5411.R;

/**
 * desc   : 礼包详情
 */
public class GiftDetailActivity extends BaseActionbarActivity {

    @Override
    protected void initFragment() {
        super.initFragment();
        // A missing extra reaches the fragment as null; nothing here checks it.
        String giftId = getIntent().getStringExtra("gift_id");

        GiftDetailPagerFragment fragment = new GiftDetailPagerFragment();
        fragment.setGiftId(giftId);
        fragment.setContext(this);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.text_gift_detail));
    }

    @Override
    protected void initData() {
        // After the base data setup, cancels the notification posted under id 7.
        super.initData();
        // 清除掉状态栏的东西
        NotificationHelper.cancelNotification(activity, 7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
