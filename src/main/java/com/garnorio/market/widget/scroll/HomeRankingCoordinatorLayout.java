/*
 * Lays out the home ranking screen and animates it: an AppBarLayout (child 0) sits above a content
 * child (child 1), and the header background and a colour overlay are painted behind them.
 * onMeasure and onLayout size child 1 to fill the space that remains once the app bar has
 * collapsed by scrollRange. scrollTo clamps the offset, moves the content view by translation, and
 * drives the header alpha and overlay alpha from the scrolled fraction. While attached to a
 * window, the view listens to DownloadManager and recounts active downloads on every state
 * callback except progress.
 */
package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.LogUtils;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

public class HomeRankingCoordinatorLayout extends CoordinatorLayout implements DownloadListener {

    private Drawable headerBackground;
    private ColorDrawable headerOverlay;
    private View tabWidget;
    private View contentView;
    private View headerContentView;
    private TextView downloadNoticeView;
    /**
     * Holds the offset last given to scrollTo. The content moves by translation, so the View's
     * built-in scroll position is never changed and getScrollOffset reports this field instead.
     */
    private int scrollY;

    public HomeRankingCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; this enables it so the header drawables are painted
        // behind the children.
        setWillNotDraw(false);
        headerBackground = getResources().getDrawable(R.drawable.shape_home_ranking_header_bg);
        headerOverlay = new ColorDrawable(0xffd33d3e);
        // The overlay starts fully transparent; scrollTo raises its alpha as the header collapses.
        headerOverlay.setAlpha(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        headerBackground.draw(canvas);
        headerOverlay.draw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabWidget = findViewById(R.id.tab_widget);
        // The tab strip uses the same colour as the overlay, which is fully opaque at full
        // collapse.
        tabWidget.setBackgroundColor(0xffd33d3e);
        contentView = findViewById(R.id.fragment_home_ranking_content);
        headerContentView = findViewById(R.id.fragment_home_ranking_header_content);
        downloadNoticeView = (TextView) findViewById(R.id.layout_actionbar_home_search_down_notice);
        findViewById(R.id.fragment_home_ranking_search)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent("30_排行_搜索");
                        // 打开搜索游戏页面
                        HomeModuleUtils.startGameSearchActivity(getContext(), "");
                    }
                });
        findViewById(R.id.fragment_home_ranking_down).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent("30_排行_下载管理");
                // 打开下载页面
                UserModuleUtils.startAppDownloadActivity(getContext());
            }
        });
        // Sets the initial badge; after that, the download callbacks refresh it once the view is
        // attached.
        updateDownloadNotice();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Child 0 must be an AppBarLayout. Its scroll height becomes scrollRange, which scrollTo
        // uses as its upper clamp.
        appBarLayout = (AppBarLayout) getChildAt(0);
        scrollRange = appBarLayout.getScrollHeight();
        // diff is the part of the app bar that stays visible after full collapse. Example: a
        // parent of 1800, an app bar of 600 and a scroll height of 400 give diff 200, so child 1
        // is measured at exactly 1600.
        int diff = appBarLayout.getMeasuredHeight() - scrollRange;
        View child = getChildAt(1);
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - diff, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        appBarLayout = (AppBarLayout) getChildAt(0);
        int height = appBarLayout.getMeasuredHeight();
        appBarLayout.layout(0, 0, getWidth(), height);
        View child2 = getChildAt(1);
        // Child 1 is placed directly below the fully expanded app bar; scrolling moves contentView
        // by translation rather than by a new layout.
        child2.layout(0, height, getWidth(), height + child2.getMeasuredHeight());

        // The background spans the app bar plus the tab widget height, so tab_widget must be found
        // in onFinishInflate before the first layout.
        headerBackground.setBounds(0, 0, getWidth(), appBarLayout.getHeight() + tabWidget.getHeight());
        // The overlay covers only the strip of the app bar that remains after collapse, which is
        // its height minus scrollRange.
        headerOverlay.setBounds(0, 0, getWidth(), appBarLayout.getHeight() - scrollRange);

    }

    @Override
    public void scrollTo(int x, int y) {
        // Only the upper bound is clamped, and x is ignored.
        if (y > scrollRange) y = scrollRange;
        scrollY = y;
        contentView.setTranslationY(-y);
        // This guard avoids dividing by zero when the app bar cannot collapse; in that case only
        // the translation changes.
        if (scrollRange > 0) {
            // percent is 1 when expanded and 0 when fully collapsed. Example: with a range of 400
            // and y of 100, percent is 0.75, the header alpha is 0.9 and the overlay alpha is 255
            // - 191 = 64.
            float percent = 1 - y * 1f / scrollRange;
            LogUtils.log(percent);
            headerContentView.setAlpha(0.6f + percent * 0.4f);
            LogUtils.log(headerContentView.getAlpha());
            headerOverlay.setAlpha(255 - (int) (255 * percent));
            // Triggers a redraw so onDraw paints the overlay with its new alpha.
            invalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Turns a relative scroll into an absolute one using the stored scrollY, because scrollTo
        // never updates the View's own scroll position.
        this.scrollTo(getScrollX() + x, y + getScrollOffset());
    }

    @Override
    public int getScrollOffset() {
        return scrollY;
    }

    private void updateDownloadNotice() {
        if (downloadNoticeView != null) {
            // The badge is hidden when the count is zero; counts above 9 need two or more digits
            // and use the smaller 8dp text.
            int downloadNum = DownloadManager.getInstance().getDownloadingCount();
            if (downloadNum > 0) {
                downloadNoticeView.setVisibility(VISIBLE);
            } else {
                downloadNoticeView.setVisibility(GONE);
            }
            if (downloadNum > 9) {
                downloadNoticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            } else {
                downloadNoticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            downloadNoticeView.setText(String.valueOf(downloadNum));
        }
    }

    /**
     * 下载管理页面公告更新
     */
    @Override
    public void onDownloadWait(DownloadFileBean downloadFileBean) {
        updateDownloadNotice();
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {
        updateDownloadNotice();
    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFileBean) {
        updateDownloadNotice();
    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFileBean, String errorMessage) {
        updateDownloadNotice();
    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFileBean) {
        updateDownloadNotice();
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
        updateDownloadNotice();
    }

    @Override
    public boolean contains(String s) {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the singleton manager holds
        // this view only while it is in a window.
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.getInstance().removeListener(this);
    }
}
