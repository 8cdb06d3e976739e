/*
 * Two-option new/hot menu list that keeps one of its two buttons selected and reports the clicked
 * id to the inherited listener. The buttons are looked up after inflation, and new starts out
 * selected.
 */
package com.garnorio.market.widget.actionbar.menu.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yxxinglin.xzid5411.R;

/**
 * 首页分类菜单：最新/最热切换
 */

 public class ActionbarHomeCategoryMenuListLayout extends ActionbarMenuItemListLayout {

    public ActionbarHomeCategoryMenuListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //新品
    private View newButton;
    //最热
    private View hotButton;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        newButton = findViewById(R.id.action_menu_list_new);
        hotButton = findViewById(R.id.action_menu_list_hot);
        // Either id may be absent from the inflated layout, so a button is wired only when it is
        // found.
        if (newButton != null) {
            newButton.setSelected(true);
            newButton.setOnClickListener(this);
        }
        if (hotButton != null) {
            hotButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_menu_list_new:
                newButton.setSelected(true);
                hotButton.setSelected(false);
                break;
            case R.id.action_menu_list_hot:
                newButton.setSelected(false);
                hotButton.setSelected(true);
                break;
            // Any other id, including the click on the layout's own blank area that the parent
            // registers, ends here without hiding or notifying. Hiding then comes only from the
            // touch handlers.
            default:
                return;
        }
        if (listener != null) {
            listener.onMenuItemClick(v.getId());
        }
    }
}
