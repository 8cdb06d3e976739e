package com.garnorio.market.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnorio.market.widget.actionbar.listener.ActionbarMenuAction;

/**
 * Base of the action bars inflated from XML: once the children are inflated, initViews finds
 * them; back, menu and search events go to the listener set with setActionbarBasicAction.
 */
public abstract class ActionbarBasicLayout extends LinearLayout {

    /**
     * Events of the action bar. A listener also takes the clicks of a drop-down menu list
     * (ActionbarMenuItemListLayout.setOnActionBarMenuAction).
     */
    public interface ActionbarBasicListener extends ActionbarMenuAction {
        void onBackClick();

        @Override
        void onMenuItemClick(int menuItemId);

        void onSearch(String keyword);
    }

    protected ActionbarBasicListener action;
    protected Activity activity;

    public ActionbarBasicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(this);
    }

    /**
     * Finds the child views; called once the XML children exist.
     */
    protected abstract void initViews(View view);

    /**
     * The layout that holds the title (its background follows scrolling); null when there is none.
     */
    protected abstract ViewGroup getTitleLayout();

    public void setActionbarBasicAction(ActionbarBasicListener action) {
        this.action = action;
    }

    /**
     * Puts this bar on top of the activity's page: the page moves into a column under the bar. A page
     * whose layout holds its own bar (a view with this bar's id) keeps it, and this one stays out.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (getParent() != null || content == null || content.getChildCount() == 0) {
            return;
        }
        View page = content.getChildAt(0);
        if (getId() != View.NO_ID && page.findViewById(getId()) != null) {
            return;
        }
        content.removeView(page);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        column.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(column, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
