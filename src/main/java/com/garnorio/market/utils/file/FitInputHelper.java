package com.garnorio.market.utils.file;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 让输入区域跟随软键盘：软键盘弹出时把被附着的布局底部留出键盘的高度（全屏/沉浸式页面 adjustResize 不起作用时用）
 */
public class FitInputHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Context context;
    private View target;
    private View root;
    private int basePaddingBottom;

    public FitInputHelper(Context context) {
        this.context = context;
    }

    public void attach(View view) {
        target = view;
        basePaddingBottom = view.getPaddingBottom();
        root = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view.getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (target == null || root == null) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = root.getHeight() - visible.bottom;
        // 小于屏幕高度的1/5视为导航栏等，不是键盘
        int bottom = keyboardHeight > root.getHeight() / 5 ? keyboardHeight : 0;
        if (target.getPaddingBottom() != basePaddingBottom + bottom) {
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), basePaddingBottom + bottom);
        }
    }

    public void hideKeyboard() {
        if (target == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
