/*
 * Lists the user's game archives by adding a MyArchiveGameFragment into a frame-layout container,
 * with the same help menu item as the archive detail screen. The fragment gets only this activity
 * as its context and takes no arguments from the intent.
 */
package com.garnorio.market.app.archive;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.archive2.MyArchiveGameFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 我的游戏存档界面
 */
public class MyArchiveGameActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        // 创建游戏存档列表
        MyArchiveGameFragment myArchiveGameFragment = new MyArchiveGameFragment();
        // Unlike the detail screen, no id or package is read from the intent; the list fragment is
        // shown as created.
        myArchiveGameFragment.setContext(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, myArchiveGameFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_my_archive);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    /**
     * 初始化菜单
     */
    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView textView = (ActionbarMenuTextView) ViewUtils.
                inflate(activity, R.layout.layout_actionbar_menu_text);
        textView.setText(R.string.text_archive_help);
        textView.setMenuItemId(R.id.action_menu_archive_help);
        // Only this one help item is added, which is why onMenuItemClick ignores the id.
        addMenuItems(new ActionbarMenuItem[]{textView});
    }

    @Override
    public void onMenuItemClick(int id) {
        HomeModuleUtils.startWebViewActivity(activity, activity.getResources().getString(R.string.text_archive_info), ApiHostConfig.getArchiveInfoUrl());
    }
}
