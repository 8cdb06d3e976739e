/*
 * Base for dialogs drawn inside a fixed shell layout with a close button. Subclasses supply the
 * inner layout and an optional background color or resource, and fill the inflated content.
 * getLayoutId is final, so the shell is always used.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yxxinglin.xzid5411.R;

/**
 * 特殊弹窗
 */
public abstract class SpecialDialog extends com.garnorio.core.dialog.BaseDialog {

    public SpecialDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        // 去掉背景
        if (contentView != null) {
            contentView.setBgDrawable(null);
        }
        view.findViewById(R.id.dlg_special_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook runs before dismissal.
                onCloseClick(v);
                dismiss();
            }
        });

        // 展开内部内容
        ViewGroup frameLayout = (ViewGroup) view.findViewById(R.id.dlg_special_content);
        // Inflating with a non-null root attaches the layout to frameLayout and returns
        // frameLayout itself, so inflateContent receives the container, not the inner layout's
        // root.
        View childView = getLayoutInflater().inflate(getContentLayout(), frameLayout);
        // A non-zero color wins and the resource is then ignored; a 0 from both leaves the
        // container with its layout background.
        if (getContentBackgroundColor() != 0) {
            frameLayout.setBackgroundColor(getContentBackgroundColor());
        } else if (getContentBackgroundRes() != 0) {
            frameLayout.setBackgroundResource(getContentBackgroundRes());
        }
        inflateContent(childView);
    }

    /**
     * 填充内容数据
     */
    protected abstract void inflateContent(View contentView);

    /**
     * 点击关闭的时候，可以重写
     */
    protected void onCloseClick(View view) {
    }

    /**
     * 内容布局
     */
    protected abstract int getContentLayout();

    /**
     * 内容布局背景
     */
    protected int getContentBackgroundRes() {
        return 0;
    }

    /**
     * 内容布局背景
     */
    protected int getContentBackgroundColor() {
        return 0;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dlg_special;
    }
}
