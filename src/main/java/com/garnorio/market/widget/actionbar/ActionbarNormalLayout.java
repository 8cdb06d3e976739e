/*
 * Provides a standard action bar with a back button, a title and a menu. Back clicks and menu-item
 * clicks are forwarded to the inherited action when ValidityUtils.isValid accepts it. initViews
 * looks up the views, and each setter writes to the matching view. Most setters do nothing when
 * their view is absent; setTitleOnGestureListener and setBackgroundColor use their views directly.
 */
package com.garnorio.market.widget.actionbar;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.widget.TabTextView;
import com.garnorio.market.widget.actionbar.listener.ActionbarMenuAction;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuLayout;
import com.yxxinglin.xzid5411.R;

public class ActionbarNormalLayout extends ActionbarBasicLayout {

    private ViewGroup titleLayout;
    private ImageView backView;
    // 标题
    private TabTextView titleView;
    // 菜单
    private ActionbarMenuLayout menuLayout;

    public ActionbarNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View view) {
        titleLayout = (ViewGroup) view.findViewById(R.id.layout_actionbar_title_layout);
        backView = view.findViewById(R.id.layout_actionbar_back);
        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is read when the click happens rather than captured here, so its
                    // current value is the one used.
                    if (ValidityUtils.isValid(action)) {
                        action.onBackClick();
                    }
                }
            });
        }
        titleView = (TabTextView) view.findViewById(R.id.layout_actionbar_title);
        menuLayout = (ActionbarMenuLayout) view.findViewById(R.id.ActionbarMenuLayout);
        if (menuLayout != null) {
            menuLayout.setOnActionBarMenuAction(new ActionbarMenuAction() {
                @Override
                public void onMenuItemClick(int i) {
                    if (ValidityUtils.isValid(action)) {
                        // Forwards the item index given by the menu layout unchanged.
                        action.onMenuItemClick(i);
                    }
                }
            });
        }
    }

    /**
     * 设置标题事件
     */
    public void setTitleOnGestureListener(TabTextView.TitleGestureListener titleOnGestureListener) {
        titleView.setOnGestureListener(titleOnGestureListener);
    }

    /**
     * 设置返回按钮样式
     */
    public void setBackImageResource(int id) {
        if (backView != null) {
            backView.setImageResource(id);
        }
    }

    /**
     * 设置背景色
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Overrides the view's own background so that only the title layout takes the colour. The
        // outer layout's background is left as it was.
        titleLayout.setBackgroundColor(color);
    }

    @Override
    public ViewGroup getTitleLayout() {
        return titleLayout;
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置菜单
     */
    public void setMenuItems(ActionbarMenuItem... menuItem) {
        if (menuLayout != null) {
            // Items are handed to the menu layout's addMenuItems as given, and clearMenu removes
            // all views from that same layout.
            menuLayout.addMenuItems(menuItem);
        }
    }

    /**
     * 清空菜单
     */
    public void clearMenu() {
        if (menuLayout != null) {
            menuLayout.removeAllViews();
        }
    }

}
