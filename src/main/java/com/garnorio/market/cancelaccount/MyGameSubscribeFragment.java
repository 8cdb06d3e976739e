/*
 * Lists the games the user has subscribed to, reusing GameListFragment's list and paging with
 * SubscribeListProtocol as the data source. The first page is requested on attach with
 * listCallback and each later page with loadCallback. Both requests ask for 10 items and read the
 * shared page field.
 */
package com.garnorio.market.cancelaccount;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.adapter.game.HorizontalInfoAdapter;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.network.protocol.game.subscribe.SubscribeListProtocol;
import com.yxxinglin.xzid5411.R;

/**
 * 我预约的游戏列表页面
 */
public class MyGameSubscribeFragment extends GameListFragment {

    private TextView noticeText;

    @Override
    protected void initView(View view) {
        super.initView(view);
        noticeText = (TextView) findView(R.id.layout_notice_text);
        noticeText.setText(R.string.text_my_game_subscribe_notice);
        // Stat events get empty names. The next line hides item icons, which requires the base
        // adapter to be a HorizontalInfoAdapter.
        setStatEvents("", "");
        ((HorizontalInfoAdapter) adapter).showIcon = false;
    }

    @Override
    protected void onAttached(Context context) {
        // super is not called, so this request alone loads the first page.
        SubscribeListProtocol subscribeListProtocol = new SubscribeListProtocol(activity, page, 10, listCallback);
        addRequest(subscribeListProtocol);
    }

    @Override
    protected void loadNextIfNeeded() {
        SubscribeListProtocol subscribeListProtocol = new SubscribeListProtocol(activity, page, 10, loadCallback);
        addRequest(subscribeListProtocol);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bt_all;
    }

    @Override
    public String getPageName() {
        return "MyGameSubscribeFragment";
    }
}
