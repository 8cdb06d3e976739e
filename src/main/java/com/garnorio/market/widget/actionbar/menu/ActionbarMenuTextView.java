/*
 * Text-based action bar menu item. The code-side constructor styles it as centred white 14sp text
 * with 15dp side padding on a transparent selector, and the item returns itself as its menu view
 * together with an id the caller assigns.
 */
package com.garnorio.market.widget.actionbar.menu;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

 public class ActionbarMenuTextView extends AppCompatTextView implements ActionbarMenuItem {

    public ActionbarMenuTextView(Context context) {
        super(context);
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.common_transparent_selector);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.common_white));
        setTextSize(14);
    }

    public ActionbarMenuTextView(Context context, AttributeSet attrs) {
        // Inflation from XML skips all of that styling, so layout attributes must supply it.
        super(context, attrs);
    }

    @Override
    public View getMenuItemView() {
        return this;
    }

    /**
     * Stays 0 until setMenuItemId is called.
     */
    private int menuItemId;

    @Override
    public int getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Each call with resource ids also sets a 7.5dp gap between icon and text, converted to
        // pixels for the current density.
        int drawablePadding = DensityUtils.dip2px(getContext(), 7.5f);
        setCompoundDrawablePadding(drawablePadding);
    }

}
