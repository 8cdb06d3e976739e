/*
 * Switches a scrollable container between three state views (loading, failure and empty), found by
 * id among its inflated children, and tracks the shown one in currentView. Each show method makes
 * the container visible, hides the previous state view, points currentView at the new one, applies
 * a top margin and shows it. A tap on the failure view calls the listener's onRetry. The move
 * methods pull a content view out of another layout and place it beneath the state views, so each
 * state covers that content.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnorio.market.spantext.LinkMovementHelper;
import com.yxxinglin.xzid5411.R;

/**
 * 加载View，包含 空view，失败View和正在加载View
 */
public class LoadingLayout extends NestedScrollView {

    /**
     * 正在加载View
     */
    private View loadingView;
    /**
     * 加载失败View
     */
    private View failView;
    /**
     * 空View
     */
    private View noDataView;
    /**
     * 当前正在显示的View
     */
    private View currentView;

    private OnLoadingListener onLoadingListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the children exist only after inflation; the layout starts
        // in the loading state.
        bindViews(this);
    }

    private void bindViews(View view) {
        loadingView = view.findViewById(R.id.loading_layout_loading);
        failView = view.findViewById(R.id.loading_layout_fail);
        noDataView = view.findViewById(R.id.loading_layout_nodata);
        currentView = loadingView;
        showLoading(-1);
    }

    /**
     * Overridden to set the background of the three state views instead of this container;
     * setSelfBackgroundResource reaches the container itself. Views that were not found are
     * skipped.
     */
    @Override
    public void setBackgroundResource(int id) {
        if (loadingView != null) {
            loadingView.setBackgroundResource(id);
        }
        if (failView != null) {
            failView.setBackgroundResource(id);
        }
        if (noDataView != null) {
            noDataView.setBackgroundResource(id);
        }
    }

    public void setSelfBackgroundResource(int id) {
        super.setBackgroundResource(id);
    }

    /**
     * 隐藏当前显示的View
     */
    public void hideContent() {
        setCurrentVisible(false);
    }

    /**
     * 显示正在加载
     */
    public void showLoading(int topMargin) {
        setVisibility(VISIBLE);
        setCurrentVisible(false);
        if (loadingView != null) {
            currentView = loadingView;
            setTopMargin(topMargin);
            setCurrentVisible(true);
            // The empty listener still makes the view clickable, so taps on the loading screen are
            // consumed rather than passing through to the content beneath.
            currentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * 显示空数据
     */
    public void showNoData(CharSequence noDataText, int topMargin) {
        setVisibility(VISIBLE);
        setCurrentVisible(false);
        if (noDataView != null) {
            currentView = noDataView;
            setTopMargin(topMargin);
            // A null or empty text keeps the text the layout already holds.
            setNoDataText(R.id.loading_layout_nodata_tv, noDataText);
            setCurrentVisible(true);
            currentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Precondition: bindViews must have found the empty view, because noDataView is used without a
     * check.
     */
    public void setNodataMovementMethod() {
        TextView noDataTv = (TextView) noDataView.findViewById(R.id.loading_layout_nodata_tv);
        noDataTv.setMovementMethod(LinkMovementHelper.getInstance());
    }

    public void setNoDataImg(int imgId) {
        if (noDataView != null) {
            TextView noDataTv = (TextView) noDataView.findViewById(R.id.loading_layout_nodata_tv);
            // The image goes above the text as a compound drawable; the zeros clear the other
            // three sides.
            noDataTv.setCompoundDrawablesWithIntrinsicBounds(0, imgId, 0, 0);
        }
    }

    /**
     * 显示失败
     */
    public void showFail(int topMargin) {
        setVisibility(VISIBLE);
        setCurrentVisible(false);
        if (failView != null) {
            currentView = failView;
            setTopMargin(topMargin);
            setCurrentVisible(true);
            // With no listener registered, the tap is still consumed and nothing happens.
            currentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLoadingListener != null) {
                        onLoadingListener.onRetry();
                    }
                }
            });
        }
    }

    public void setOnLoadingAction(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * 设置当前View是否显示
     */
    private void setCurrentVisible(boolean visible) {
        // The hidden state uses GONE, so a hidden state view takes no space in layout.
        if (currentView != null) {
            int visibility = -1;
            if (visible) {
                visibility = VISIBLE;
            } else {
                visibility = GONE;
            }
            currentView.setVisibility(visibility);
        }
    }

    /**
     * 设置View的顶部margin
     */
    private void setTopMargin(int topMargin) {
        if (currentView != null) {
            // Assumes FrameLayout params. Layout is requested only when the margin changes, so
            // repeated showLoading(0) calls do not trigger a relayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) currentView.getLayoutParams();
            if (layoutParams.topMargin != topMargin) {
                layoutParams.topMargin = topMargin;
                currentView.setLayoutParams(layoutParams);
            }
        }
    }

    private void setNoDataText(int id, CharSequence text) {
        if (currentView != null) {
            TextView textView = (TextView) currentView.findViewById(id);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
        }
    }

    /**
     * 用本布局替换指定id的view在其父布局中的位置，并把该view放入本布局的最底层
     * 传入view所在的布局和要移动的view布局的id
     */
    public void moveViewToTop(View parentView, int id) {
        // Puts this layout into the target's slot with its layout params, then places the target
        // at index 0, below the state views, filling this layout. A missing id or parent is only logged.
        try {
            View view = parentView.findViewById(id);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent == null) {
                throw new Exception("the view must has a parent");
            }

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (parent.getChildAt(i).getId() == id) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    parent.removeView(view);
                    parent.addView(this, i, layoutParams);
                    break;
                }
            }

            // This layout now holds the slot's params (a 0dp/weight height among them); the view fills it.
            this.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Swaps this layout into the target's slot as moveViewToTop does. A view without a parent is
     * simply inserted here, and the moved view is added without new params.
     */
    public void moveViewIntoOrAppend(View parentView, int id){
        try {
            View view = parentView.findViewById(id);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent == null) {
                this.addView(view, 0);
                return;
            }
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (parent.getChildAt(i).getId() == id) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    parent.removeView(view);
                    parent.addView(this, i, layoutParams);
                    break;
                }
            }
            this.addView(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isCurrentViewShown() {
        // Hook from NestedScrollView: true while any state view (loading, failure or empty) is
        // visible.
        return currentView != null && currentView.getVisibility() == VISIBLE;
    }

    /**
     * Callbacks for the host; within this class, only the failure view's tap calls onRetry.
     */
    public interface OnLoadingListener {

        void onNoDataTextChanged(CharSequence text);

        void onNoDataImageChanged(int imageId);

        void onHide();

        void onShow();

        void onLoadFail();

        void onRetry();

    }

}
