/*
 * Hosts the game subscription list in a single frame layout and adds one text item to the action
 * bar. Tapping that item goes through the application's login check, and the runnable passed to it
 * opens the user's own subscription list. The fragment is added in initLayout, the title is set in
 * initData, and the menu item is added once the action bar reports ready.
 */
package com.garnorio.market.app.game.subscribe;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.subscribe.GameSubscribeFragment;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏预约 Activity
 */
public class GameSubscribeActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        // 加入 游戏预约 fragment
        GameSubscribeFragment fragment = new GameSubscribeFragment() ;
        // The fragment gets its context before it is added, so it already has one when it is
        // attached.
        fragment.setContext(activity);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_framelayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_game_subscribe);
    }


    @Override
    public void onActionbarReady() {
        super.onActionbarReady();

        ActionbarMenuTextView myGameSubscribeActivityTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        myGameSubscribeActivityTextView.setText(R.string.text_my_subscribe);
        // Given the my-subscribe id, though onMenuItemClick ignores the id it receives.
        myGameSubscribeActivityTextView.setMenuItemId(R.id.action_menu_my_subscribe);

        // An array with one element: this page has exactly one action bar item.
        addMenuItems(new ActionbarMenuItem[]{myGameSubscribeActivityTextView});
    }

    @Override
    public void onMenuItemClick(int id) {
        // The id is not read, so a click on any menu item takes this path.
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                // "我的预约"
                UserModuleUtils.startMyGameSubscribeActivity(activity) ;
            }
        },true);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
