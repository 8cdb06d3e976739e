/*
 * Shows a game review article. initTitle reads the serialized "newtour" extra and uses its news
 * part for the title, the web page and the share data, and its app part for the download bar. The
 * action bar carries one share icon, and any menu click opens the share dialog. Activity results
 * are passed to the share helper so the share flow can complete.
 */
package com.garnorio.market.app.game;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.game.newGame.EntityNewTourBean;
import com.garnorio.market.home.category.WebViewFragment;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.gift.DownloadGiftGameLayout;
import com.garnorio.common.ViewUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏评测页面
 */
public class GameNewTourEvaluatActivity extends BaseLoadingActivity {

    private DownloadGiftGameLayout downloadLayout;
    private WebViewFragment webFragment;
    private EntityNewTourBean newTourBean;
    private ShareHelper shareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_newtour_evaluat;
    }

    @Override
    protected void onPreLoading() {
        downloadLayout = (DownloadGiftGameLayout) findViewById(R.id.layout_newtour_evaluat_download);
    }

    @Override
    protected void initFragment() {
    }


    @Override
    protected void initTitle() {
        // The extra is cast and dereferenced directly, so this page needs a "newtour" extra that
        // contains news data.
        newTourBean = (EntityNewTourBean) getIntent().getSerializableExtra("newtour");
        setTitle(newTourBean.mNewsBean.newsTitle);
        // The download bar is tagged with the source "news" and the news id turned into a string.
        downloadLayout.setEntitySimpleAppInfoBean(newTourBean.mAppInfoBean, "news", "" + newTourBean.mNewsBean.newsId);


        webFragment = new WebViewFragment();
        webFragment.setUrl(newTourBean.mNewsBean.newsUrl);
        setTitle(newTourBean.mNewsBean.newsTitle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, webFragment);
        transaction.commit();

        shareHelper = new ShareHelper(activity);
        shareHelper.setShareInfo(String.valueOf(newTourBean.mNewsBean.newsId), newTourBean.mNewsBean.newsTitle, newTourBean.mNewsBean.newsSummary, newTourBean.mNewsBean.shareUrl, false);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuImageView menuImageView = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
        menuImageView.setImageResource(R.drawable.lion_nav_share);
        // Reuses the action_menu_register id; onMenuItemClick does not look at the id.
        menuImageView.setMenuItemId(R.id.action_menu_register);
        ActionbarMenuItem[] items = {menuImageView};
        addMenuItems(items);
    }

    @Override
    public void onMenuItemClick(int id) {
        // shareHelper is null until initTitle runs, so earlier clicks do nothing.
        if (shareHelper != null) {
            shareHelper.showShareDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null){
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

}
