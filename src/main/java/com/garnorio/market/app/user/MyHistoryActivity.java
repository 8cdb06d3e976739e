/*
 * Shows browsing history in MyHistoryFragment and adds a text button to the action bar that clears
 * it. The button is added in onActionbarReady with its menu item id. onMenuItemClick clears the
 * history through HistoryDbHelper.
 */
package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.cancelaccount.MyHistoryFragment;
import com.garnorio.market.db.HistoryDbHelper;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 浏览历史
 */

public class MyHistoryActivity extends BaseTitleFragmentActivity {

    @Override
    protected void initLayout() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MyHistoryFragment fragment = new MyHistoryFragment();
        fragment.setContext(activity);
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.text_user_history));
    }

    /**
     * The clear item is added only after the action bar is ready; its text and id are set before
     * it is passed to addMenuItems.
     */
    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView clearHistory = (ActionbarMenuTextView)
                ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        clearHistory.setText(R.string.text_search_his_clear);
        clearHistory.setMenuItemId(R.id.action_menu_clear_his);
        addMenuItems(new ActionbarMenuItem[]{clearHistory});
    }


    @Override
    public void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        // itemId is not compared, so any menu item click that reaches here clears the history
        // database. Nothing here refreshes the fragment's list afterwards.
        HistoryDbHelper.clearHistory(activity);
    }
}
