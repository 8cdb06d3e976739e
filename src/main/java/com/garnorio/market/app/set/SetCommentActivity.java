/*
 * Lets the user post a comment on a set. The set id and name come from the launching intent, a
 * SetCommentFragment in the frame layout holds the input, and the actionbar submit item sends it.
 */
package com.garnorio.market.app.set;

import android.content.Intent;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.d.setdetail.SetCommentFragment;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 发表评论
 */
public class SetCommentActivity extends BaseActionbarActivity {

    /**
     * 专题名称
     */
    private String setName;
    /**
     * 专题id
     */
    private int setId;

    private SetCommentFragment commentFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        // Missing extras give id 0 and a null name; the name is passed on to the fragment as its
        // target.
        setId = intent.getIntExtra("set_id", 0);
        setName = intent.getStringExtra("set_name");
        commentFragment.setTargetName(setName);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        commentFragment = new SetCommentFragment();
        fragmentManager.beginTransaction()
                .add(R.id.layout_framelayout, commentFragment)
                .commit();
    }

    @Override
    protected void initData() {
        setTitle("发表评论");
        setFitStatusBar(false);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView submitBtn = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        submitBtn.setText(R.string.text_submit);
        submitBtn.setMenuItemId(R.id.action_menu_register);
        addMenuItems(new ActionbarMenuItem[]{submitBtn});
    }

    @Override
    public void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        // The id is not checked, since submit is the only menu item; the set id read in initLayout
        // goes to the fragment.
        commentFragment.submitComment(setId);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling closes the screen.
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressed();
    }

}
