/*
 * Hosts one WebViewFragment that fills the page, set up from the launching Intent's 'package',
 * 'type', 'title' and 'url' extras. Subclasses hook in through onWebFragmentReady and
 * onWebFragmentAdded, both called inside initData before the fragment transaction commits. A share
 * callback from the fragment adds a share icon to the action bar, and clicking it resumes the
 * share. Back presses and activity results go to the fragment first.
 */
package com.garnorio.market.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.home.category.WebViewFragment;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.common.ViewUtils;
import com.yxxinglin.xzid5411.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActionbarActivity {

    protected String url;
    protected WebViewFragment webFragment;
    protected String openType;
    protected String packageName;
    protected int archiveId;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void beforeSetContent() {
    }

    @Override
    protected int getLayoutId() {
        // The layout's layout_framelayout container is where initData adds the fragment.
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {
        packageName = getIntent().getStringExtra("package");
        openType = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        url = getIntent().getStringExtra("url");
        webFragment = new WebViewFragment();
        // This hook runs before setUrl, so a subclass can configure the fragment before any URL or
        // title prefix is given.
        onWebFragmentReady(webFragment);
        webFragment.setUrl(url);
        webFragment.setFileNamePrefix(title);
        // 添加分享按钮的监听器
        webFragment.setShareDataListener(new WebViewFragment.ShareDataListener() {
            @Override
            public void onShareDataChanged() {
                // The menu change is posted rather than run inline; the callback comes from the
                // fragment, and post defers the action-bar update.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ActionbarMenuImageView shareView = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
                        shareView.setImageResource(R.drawable.lion_nav_share);
                        shareView.setMenuItemId(R.id.action_menu_share);
                        addMenuItems(shareView);
                    }
                });
            }
        });
        // Despite its name, this hook runs before the transaction below adds and commits the
        // fragment.
        onWebFragmentAdded(webFragment);
        // 添加Fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, webFragment);
        transaction.commit();
    }

    protected void onWebFragmentReady(WebViewFragment webFragment) {
    }

    public void onWebFragmentAdded(WebViewFragment webFragment) {
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first, for example to go back in its own history; the
        // activity closes only when it returns false.
        if (webFragment == null || !webFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onTabChanged(int position, boolean selected) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            // Results are forwarded so that flows the fragment started, such as file picking, get
            // their answer.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMenuItemClick(int itemId) {
        if (R.id.action_menu_share == itemId) {
            // The share item's id comes from the menu view built in the share callback above.
            webFragment.resumeShare();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pages opened with type "ARCHIVE" (case-insensitive) open the archive detail page when
        // they close. Only there is the "id" extra the archive's int id (subclasses put their own
        // "id"); archiveId defaults to 0.
        if ("ARCHIVE".equalsIgnoreCase(openType)) {
            archiveId = getIntent().getIntExtra("id", 0);
            ArchiveModuleUtils.startArchiveDetailActivity(this, archiveId, packageName);
        }
    }
}
