/*
 * Hosts a comment-publishing fragment in a single frame layout and connects the action bar's
 * submit item to it. initFragment creates and adds the fragment, initData resolves the game and
 * version ids from the launching intent, and onMenuItemClick passes those ids to the fragment's
 * submit call, so the ids are in place before any tap is handled.
 */
package com.garnorio.market.app.game.comment;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.fragment.comment.GameCommentPublishFragment;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏评论界面
 */
public class GameCommentActivity extends BaseActionbarActivity {

    // 游戏id
    private String gameId;
    // 版本id
    private String versionId;

    /**
     * Created in initFragment; initData and onMenuItemClick both call it, so initFragment has to
     * run before either of them.
     */
    private GameCommentPublishFragment commentFragment;

    @Override
    protected void initFragment() {
        super.initFragment();
        this.commentFragment = new GameCommentPublishFragment();
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, commentFragment).commit();
        // 设置背景颜色
        ((ViewGroup) findViewById(android.R.id.content)).setBackgroundColor(ContextCompat.getColor(this, R.color.common_transparent));
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {
        EntitySimpleAppInfoBean entitySimpleAppInfoBean = (EntitySimpleAppInfoBean) getIntent().getSerializableExtra("app");
        // 检查是否存在数据
        if (entitySimpleAppInfoBean != null) {
            // Concatenating with "" turns the bean's id values into strings, e.g. an appId of 1024
            // becomes "1024"; the whole bean is also handed to the fragment.
            this.gameId = "" + entitySimpleAppInfoBean.appId;
            this.versionId = "" + entitySimpleAppInfoBean.latestVersionId;
            commentFragment.setAppInfo(entitySimpleAppInfoBean);
        } else {
            // Without an "app" bean the ids come from plain string extras and stay null if those
            // are absent too; in this case the fragment gets no app info.
            this.gameId = getIntent().getStringExtra("id");
            this.versionId = getIntent().getStringExtra("version");
        }
        setTitle("发表评论");
        setDividerVisible(false);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView textMenuItem = (ActionbarMenuTextView) ViewUtils
                .inflate(activity, R.layout.layout_actionbar_menu_text);
        textMenuItem.setText(R.string.text_submit);
        // The submit text item reuses the action_menu_register id; onMenuItemClick does not check
        // the id anyway.
        textMenuItem.setMenuItemId(R.id.action_menu_register);
        addMenuItems(new ActionbarMenuItem[]{textMenuItem});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // Any item id triggers a submit; the text item added in onActionbarReady is the only menu
        // item this activity adds.
        super.onMenuItemClick(itemId);
        // 请求提交
        commentFragment.submitComment(this.gameId, this.versionId);
    }

    @Override
    public void onBackClick() {
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this);
        super.onBackClick();
    }
}
