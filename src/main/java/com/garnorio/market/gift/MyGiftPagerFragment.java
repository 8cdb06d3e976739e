/*
 * My gifts pager with three tabs, each a MyGiftListFragment for a different API method: gifts
 * taken, codes and booked gifts. Selecting a tab swaps the notice text at the top.
 */
package com.garnorio.market.gift;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.base.TabFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 我的礼包
 */
public class MyGiftPagerFragment extends TabFragment {

    // 顶部通知的textview
    private TextView noticeText;

    @Override
    public void createFragments() {
        // 已领取
        MyGiftListFragment gift1 = new MyGiftListFragment();
        // The API method name is the only thing that differs between the three list fragments.
        gift1.setApiMethod("v3.userGiftbag.tookList");
        addFragment(gift1);
        // 兑换码
        MyGiftListFragment gift2 = new MyGiftListFragment();
        gift2.setApiMethod("v3.userGiftbag.amoyList");
        addFragment(gift2);
        // 已预约
        MyGiftListFragment gift3 = new MyGiftListFragment();
        gift3.setApiMethod("v3.userGiftbag.bookedList");
        addFragment(gift3);
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // Only positions 0 and 1 are checked; every other position, including 2, gets the booked
        // notice.
        if (position == 0) {
            noticeText.setText(R.string.text_gift_acquired_toast);
        } else if (position == 1) {
            noticeText.setText(R.string.text_gift_is_for_code_toast);
        } else {
            noticeText.setText(R.string.text_gift_booked_toast);
        }
    }

    @Override
    protected void initView(View view) {
        // Looked up first: the pager selects the opening tab inside super.initView, and selectTab sets this text.
        noticeText = (TextView) view.findViewById(R.id.layout_notice_text);
        super.initView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_gift;
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.my_gift_tab;
    }

    @Override
    public String getPageName() {
        return "MyGiftPagerFragment";
    }
}
