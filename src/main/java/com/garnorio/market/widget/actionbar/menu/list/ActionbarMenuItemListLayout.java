/*
 * Dropdown menu that fills an Activity's content frame, starts hidden, and stacks right-aligned
 * menu rows below the action bar area. attachToActivity adds it once to the content frame, setMenu
 * turns each MenuItem into a styled TextView row with separators, and show makes it visible. The
 * translucent backdrop is painted only from the first row's top edge down. Any finished touch, or
 * a click on a blank area, hides the menu again. A row click forwards the item's id to the
 * ActionbarMenuAction listener.
 */
package com.garnorio.market.widget.actionbar.menu.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.utils.StatusBarUtils;
import com.garnorio.market.widget.actionbar.listener.ActionbarMenuAction;
import com.yxxinglin.xzid5411.R;

/**
 * 用于显示ActionBar菜单列表的布局
 *
 * 该布局大小和Activity大小一致，点击空白地方消失
 *
 * 要使用的时候调用{@link #attachToActivity(Activity)}绑定到Activity中，然后
 * 通过{@link #setMenu(Menu)}设置数据，最后调用{@link #show()}显示即可。该布局默认
 * 是处于隐藏状态
 */

 public class ActionbarMenuItemListLayout extends LinearLayout implements View.OnClickListener {

    public ActionbarMenuItemListLayout(Context context) {
        super(context);
        initView(context);
    }

    public ActionbarMenuItemListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    //状态栏高度
    protected int topOffset;
    //背景
    protected Drawable background;
    //无图标时item左右的padding
    protected int itemPadding;

    protected void initView(Context context) {
        // 让onDraw被调用
        setWillNotDraw(false);
        background = getResources().getDrawable(R.color.common_translucence);
        itemPadding = DensityUtils.dip2px(getContext(), 16);
        setGravity(Gravity.RIGHT);
        // Clicks that reach the layout itself, on its blank area, go to onClick, which hides it.
        setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 19) {
            topOffset = StatusBarUtils.getStatusBarHeight(context);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        background.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows start below the status bar plus a 48dp band and stack top to bottom, right edge
        // flush with the layout. For example, on a 1080px-wide screen at density 2 with a 48px
        // status bar, the first 120dp row spans x 840–1080 and y 144–238.
        int top = topOffset + DensityUtils.dip2px(getContext(), 48);
        int right = getWidth();
        int bottom = getHeight();
        // The backdrop covers only the area from the first row down, leaving the bar area above it
        // uncovered.
        background.setBounds(0, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int _R = right;
            int _T = top;
            int _L = _R - v.getMeasuredWidth();
            int _B = top + v.getMeasuredHeight();
            v.layout(_L, _T, _R, _B);
            top += v.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Watching for the release here while still returning the default result hides the menu at
        // the end of any touch, including one on a row, without taking the row's click away.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            hide();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            hide();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 显示
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    protected void hide() {
        // INVISIBLE rather than GONE, so the view keeps its size.
        setVisibility(INVISIBLE);
    }

    /**
     * 绑定到Activity中
     */
    public void attachToActivity(Activity activity) {
        // The guard makes repeated calls harmless once the view has a parent.
        if (getParent() == null) {
            ViewGroup layoutRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            layoutRoot.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hide();
        }
    }

    /**
     * 设置菜单
     */
    public void setMenu(Menu menu) {
        for (int index = 0; index < menu.size(); index++) {
            final MenuItem item = menu.getItem(index);
            TextView textView;
            // An item's action view, if set, is reused as the row and must be a TextView, or the
            // cast fails.
            if (item.getActionView() != null) {
                textView = (TextView) item.getActionView();
            } else {
                textView = new TextView(getContext());
            }
            textView.setText(item.getTitle());
            textView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            // Rows with an icon are left-aligned with a 28dp lead; rows without one are centred
            // between 16dp side paddings.
            if (item.getIcon() != null) {
                textView.setPadding(DensityUtils.dip2px(getContext(), 28), 0, 0, 0);
                textView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 10));
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                textView.setPadding(itemPadding, 0, itemPadding, 0);
                textView.setGravity(Gravity.CENTER);
            }
            textView.setTextSize(14);
            textView.setBackgroundResource(R.drawable.common_white_2_translucence_light_selector);
            textView.setTextColor(getResources().getColor(R.color.common_text));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClick(item.getItemId());
                    }
                }
            });
            addView(textView, new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(),
                    120), DensityUtils.dip2px(getContext(), 47)));
            // Separators go only between rows, so three items yield five children.
            if (index < menu.size() - 1) {
                // 分割线
                View line = ViewUtils.inflate(getContext(), R.layout.layout_line);
                addView(line, new LayoutParams(DensityUtils.dip2px(getContext(), 120), DensityUtils.dip2px(getContext(), 0.5f)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    protected ActionbarMenuAction listener;

    /**
     * 设置菜单选中的监听事件
     */
    public void setOnActionBarMenuAction(ActionbarMenuAction listener) {
        this.listener = listener;
    }
}
