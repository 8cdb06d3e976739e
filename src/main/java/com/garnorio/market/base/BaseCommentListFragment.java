package com.garnorio.market.base;

import android.view.View;

/**
 * List of comments or posts under an optional list header: the loading / empty layout is kept
 * below that header (getHeaderHeight) so the header stays visible while the list loads or is empty.
 */
public abstract class BaseCommentListFragment<T> extends BaseDecorationListFragment<T> {

    @Override
    protected void initView(View view) {
        super.initView(view);
        initLoadingLayout();
    }

    /**
     * Called once the loading layout exists; subclasses may restyle it after super.
     */
    protected void initLoadingLayout() {
        if (loadingLayout != null) {
            loadingLayout.setPadding(loadingLayout.getPaddingLeft(), getHeaderHeight(),
                    loadingLayout.getPaddingRight(), loadingLayout.getPaddingBottom());
        }
    }

    @Override
    public void onNoDataTextChanged(CharSequence content) {
        initLoadingLayout();
        super.onNoDataTextChanged(content);
    }
}
