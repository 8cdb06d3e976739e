package com.garnorio.market.app.base;

import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.yxxinglin.xzid5411.R;

/**
 * Page with a plain tool bar (back button and title) that can be hidden. Pages with a search bar
 * replace the tool bar by overriding initActionbar.
 */
public abstract class BaseToolbarActivity extends BaseActivity implements ActionbarBasicLayout.ActionbarBasicListener {

    protected ActionbarNormalLayout toolbarLayout;

    @Override
    protected void initActionbar() {
        toolbarLayout = (ActionbarNormalLayout) ViewUtils.inflate(activity, R.layout.layout_actionbar_normal);
        if (toolbarLayout != null) {
            toolbarLayout.attachActivity(this);
            toolbarLayout.setActionbarBasicAction(this);
        }
    }

    /**
     * 设置工具栏是否显示
     */
    public void setToolbarVisible(boolean visible) {
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(int title) {
        setTitle(getString(title));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbarLayout != null) {
            toolbarLayout.setTitle(title);
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onMenuItemClick(int itemId) {
    }

    @Override
    public void onSearch(String name) {
    }
}
