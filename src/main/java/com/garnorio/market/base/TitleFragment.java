package com.garnorio.market.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;

import java.util.List;

/**
 * A page that can sit in a pager or in a title page (CommonTitleFragmentActivity): it has a
 * title, optional action-bar menu items, loads lazily when first shown, and may handle the back
 * key and a tap on the title (scrollToTop).
 */
public abstract class TitleFragment extends Fragment {

    protected String title;

    public String getTitle() {
        return title;
    }

    /**
     * 标题的字符串资源，0 表示使用 getTitle()
     */
    public int getTitleResId() {
        return 0;
    }

    /**
     * 页面要放到标题栏上的菜单，没有时返回 null
     */
    public List<ActionbarMenuItem> getMenuItems(Context context) {
        return null;
    }

    /**
     * 标题栏菜单点击
     */
    public void onMenuItemClick(int menuItemId) {
    }

    /**
     * Loads the page the first time it is shown (pager pages are created before they are seen).
     */
    public abstract void lazyLoad(Context context);

    /**
     * The host selected this page's tab again after another one (TabFragment calls it; position is the tab index).
     */
    public void onTabSelected(int position) {
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
    }

    /**
     * 是否已有内容显示
     */
    public boolean hasContent() {
        return false;
    }

    /**
     * @return true when the page consumed the back key
     */
    public boolean handleBackPressed() {
        return false;
    }
}
