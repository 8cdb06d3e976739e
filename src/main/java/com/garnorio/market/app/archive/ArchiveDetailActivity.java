/*
 * Shows one game's archive details by placing an ArchiveDetailFragment into a single frame-layout
 * container, and adds a help entry to the action bar. initLayout reads the game id and package
 * from the launching intent and hands them to the fragment before the transaction is committed.
 * getLayoutId supplies the layout that holds the container the fragment goes into. The help item
 * opens a web page with archive information.
 */
package com.garnorio.market.app.archive;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.archive2.ArchiveDetailFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏存档详情
 */
public class ArchiveDetailActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        // 添加游戏存档详情界面
        ArchiveDetailFragment archiveDetailFragment = new ArchiveDetailFragment();
        archiveDetailFragment.setContext(this);
        Intent intent = getIntent();
        // A missing "id" extra becomes 0 and a missing "package" extra becomes null; both are
        // passed to the fragment as they are.
        int gameId = intent.getIntExtra("id", 0);
        String gamePackage = intent.getStringExtra("package");
        // The arguments are set on the fragment before it is added, so they are in place when the
        // transaction commits.
        archiveDetailFragment.setArchiveArgs(gameId,gamePackage);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // R.id.layout_framelayout must exist in the layout returned by getLayoutId,
        // R.layout.layout_framelayout.
        transaction.add(R.id.layout_framelayout, archiveDetailFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_archive_detail);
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
        addMenuItems(new ActionbarMenuItem[]{textView});
    }

    @Override
    public void onMenuItemClick(int id) {
        // The help text view is the only item added here, so the id is not checked and any click
        // opens the archive-info page.
        HomeModuleUtils.startWebViewActivity(activity, activity.getResources().getString(R.string.text_archive_info), ApiHostConfig.getArchiveInfoUrl());
    }
}
