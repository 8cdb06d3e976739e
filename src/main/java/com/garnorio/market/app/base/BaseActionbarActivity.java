/*
 * Gives an activity an action bar whose title, menu, color, shadow, back arrow and visibility
 * subclasses control through guarded setters. initActionbar, which subclasses cannot override,
 * first runs initLayout. Then, unless isActionbarEnabled returns false, it inflates the bar,
 * registers this activity as its listener and ends with onActionbarReady. Every setter does
 * nothing while actionbarLayout is null, that is, with the bar disabled or before initActionbar
 * runs.
 */
package com.garnorio.market.app.base;

import android.view.View;

import com.garnorio.market.widget.TabTextView;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.common.ViewUtils;
import com.yxxinglin.xzid5411.R;

public abstract class BaseActionbarActivity extends BaseActivity implements ActionbarBasicLayout.ActionbarBasicListener {

  protected ActionbarNormalLayout actionbarLayout;
  protected CharSequence titleText;

  @Override
  protected final void initActionbar() {
    // initLayout runs first, and even when the action bar is disabled.
    initLayout();
    // 初始化Actionbar
    if (isActionbarEnabled()) {
      // ActionbarStyle
      actionbarLayout = (ActionbarNormalLayout) ViewUtils.inflate(activity, R.layout.layout_actionbar_normal);
      if (actionbarLayout != null) {
        actionbarLayout.attachActivity(this);
        actionbarLayout.setActionbarBasicAction(this);
        actionbarLayout.setBackgroundColor(getActionbarColor());
        // Only a double tap on the title reaches onTitleClick; single taps are ignored.
        actionbarLayout.setTitleOnGestureListener(new TabTextView.TitleGestureListener() {
          @Override
          public void onDoubleTap(View v) {
            onTitleClick();
          }

          @Override
          public void onSingleTap(View v) {

          }
        });
        // onActionbarReady is reached only when the bar was actually inflated.
        onActionbarReady();
      }
    }
  }

  protected abstract void initLayout();

  /**
   * 获取标题栏的颜色
   */
  public int getActionbarColor() {
    return getResources().getColor(R.color.common_basic_red);
  }

  /**
   * Shows or hides the line (shadow) under the action bar.
   */
  public void setDividerVisible(boolean visible) {
    if (actionbarLayout != null) {
      // Elevation draws the divider: the 'line' dimension when visible, 0 when hidden.
      android.support.v4.view.ViewCompat.setElevation(actionbarLayout,
          visible ? getResources().getDimension(R.dimen.line) : 0);
    }
  }

  /**
   * 设置标题栏的颜色
   *
   * @param color
   */
  public void setActionbarColor(int color) {
    if (actionbarLayout != null) {
      actionbarLayout.setBackgroundColor(color);
    }
  }

  /**
   * 设置标题栏标题
   *
   */
  @Override
  public void setTitle(int title) {
    // The resource id is resolved to a string and handled by the CharSequence overload.
    setTitle(getString(title));
  }

  @Override
  public void setTitle(CharSequence title) {
    // The title is stored even when there is no action bar yet.
    this.titleText = title;
    if (actionbarLayout != null) {
      actionbarLayout.setTitle(titleText);
    }
  }

  @Override
  public void onMenuItemClick(int itemId) {
    
  }

  @Override
  public void onSearch(String name) {

  }

  @Override
  public void onBackClick() {
    // The bar's back arrow goes through onBackPressed, so overrides such as WebViewActivity's
    // fragment-first handling also apply to it.
    onBackPressed();
  }

  public void onActionbarReady() {

  }

  /**
   * 添加菜单
   *
   * @param items
   */
  public void addMenuItems(ActionbarMenuItem... items) {
    if (actionbarLayout != null) {
      actionbarLayout.setMenuItems(items);
    }
  }

  /**
   * 清空所有菜单
   */
  public void clearMenuItems() {
    if (actionbarLayout != null) {
      actionbarLayout.clearMenu();
    }
  }

  /**
   * 设置actionbar可见性
   *
   * @param visiblity
   */
  public void setActionbarVisible(int visiblity) {
    if (actionbarLayout != null) {
      actionbarLayout.setVisibility(visiblity);
    }
  }

  /**
   * 显示或隐藏标题栏的返回按钮
   */
  public void setHomeAsUpEnabled(boolean enabled) {
    if (actionbarLayout != null) {
      View back = actionbarLayout.findViewById(R.id.layout_actionbar_back);
      if (back != null) {
        // GONE, not INVISIBLE, so the title can take the arrow's space.
        back.setVisibility(enabled ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * 是否启用Actionbar，false为不启用
   */
  protected boolean isActionbarEnabled() {
    // Subclasses return false to skip inflating the bar; all setters then do nothing.
    return true;
  }

  /**
   * Actionbar标题事件回调
   */
  protected void onTitleClick() {

  }
}
