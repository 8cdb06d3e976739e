/*
 * Hosts a recommend-comment fragment in a single frame layout behind a submit item in the action
 * bar. initFragment adds the fragment, initData resolves the game and version ids from the intent,
 * and a menu tap passes those ids to the fragment's submitComment.
 */
package com.garnorio.market.app.game.comment;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.fragment.comment.GameRecommendCommentFragment;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏推荐评论
 */
public class GameRecommendCommentActivity extends BaseActionbarActivity {

    // 游戏id
    private String gameId;
    // 版本id
    private String versionId;

    /**
     * Created in initFragment; initData and onMenuItemClick call it, so initFragment must run
     * before them.
     */
    private GameRecommendCommentFragment recommendFragment;

    @Override
    protected void initFragment() {
        super.initFragment();
        this.recommendFragment = new GameRecommendCommentFragment();
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, recommendFragment).commit();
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
            // The bean's ids are turned into strings by concatenation, e.g. a latestVersionId of
            // 57 becomes "57"; the bean is also passed to the fragment.
            this.gameId = "" + entitySimpleAppInfoBean.appId;
            this.versionId = "" + entitySimpleAppInfoBean.latestVersionId;
            this.recommendFragment.setAppInfo(entitySimpleAppInfoBean);
        } else {
            // Without the bean, the ids come from the "id" and "version" string extras and may be
            // null; the fragment then gets no app info.
            this.gameId = getIntent().getStringExtra("id");
            this.versionId = getIntent().getStringExtra("version");
        }
        setTitle(getString(R.string.text_game_detail_recommend));
        setDividerVisible(false);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView textMenuItem = (ActionbarMenuTextView) ViewUtils
                .inflate(activity, R.layout.layout_actionbar_menu_text);
        textMenuItem.setText(R.string.text_submit);
        textMenuItem.setMenuItemId(R.id.action_menu_register);
        addMenuItems(new ActionbarMenuItem[]{textMenuItem});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // The item id is not checked, so any menu click submits; the text item from
        // onActionbarReady is the only one added here.
        super.onMenuItemClick(itemId);
        // 请求提交
        recommendFragment.submitComment(this.gameId, this.versionId);
    }

    @Override
    public void onBackClick() {
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this);
        super.onBackClick();
    }
}
