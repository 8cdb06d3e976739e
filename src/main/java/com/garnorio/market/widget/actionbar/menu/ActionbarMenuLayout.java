package com.garnorio.market.widget.actionbar.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnorio.market.widget.actionbar.listener.ActionbarMenuAction;

/**
 * Row of action bar menu items. A click on an item reports its menu item id.
 */
public class ActionbarMenuLayout extends LinearLayout {

    private ActionbarMenuAction menuAction;

    public ActionbarMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }

    public void setOnActionBarMenuAction(ActionbarMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    /**
     * Adds the items after those already shown; null items are skipped.
     */
    public void addMenuItems(ActionbarMenuItem... items) {
        if (items == null) {
            return;
        }
        for (final ActionbarMenuItem item : items) {
            if (item == null || item.getMenuItemView() == null) {
                continue;
            }
            View view = item.getMenuItemView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuAction != null) {
                        menuAction.onMenuItemClick(item.getMenuItemId());
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }
}
