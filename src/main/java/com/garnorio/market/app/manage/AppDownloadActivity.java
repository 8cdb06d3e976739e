/*
 * Lists download tasks in two groups, in progress and finished, each made of GameInfoAppDownLayout
 * rows inflated from DownloadFileBean entries. Rows are loaded from DownloadDbHelper shortly after
 * the activity is ready; the activity then registers with DownloadManager and moves rows between
 * groups as cancel, end and wait events arrive. After each move it recomputes the hasDownloading
 * and hasFinished flags, group visibility, the count labels and the empty-page text. Each group is
 * expected to hold one child besides its rows, which counts subtract and flags compare against. A
 * recommendation block moves between the root and the scrolling content depending on the content's
 * height.
 */
package com.garnorio.market.app.manage;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.db.DownloadDbHelper;
import android.graphics.drawable.ColorDrawable;
import com.garnorio.market.listener.OnLayoutSizeChangeListener;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.countdown.CpkUnzipManager;
import com.garnorio.market.widget.game.GameRecommendLayout;
import com.garnorio.market.widget.game.info.GameInfoAppDownLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 下载管理界面
 */
public class AppDownloadActivity extends BaseLoadingActivity implements
        ViewTreeObserver.OnGlobalLayoutListener, OnLayoutSizeChangeListener,
        DownloadListener {

    /**
     * 下载中安装包容器
     */
    private ViewGroup downloadingLayout;
    /**
     * 已下载安装包容器
     */
    private ViewGroup finishedLayout;

    /**
     * 下载中的安装包数量
     */
    private TextView downloadingNumText;
    /**
     * 已下载的安装包数量
     */
    private TextView finishedNumText;

    /**
     * 滚动控件
     */
    private ScrollView scrollView;

    /**
     * 推荐内容控件
     */
    private GameRecommendLayout recommendLayout;
    /**
     * 根布局
     */
    private ViewGroup rootLayout;
    /**
     * 内容布局
     */
    private ViewGroup contentLayout;

    /**
     * 是否有安装包在下载中
     */
    private boolean hasDownloading;
    /**
     * 是否有安装包下载完成
     */
    private boolean hasFinished;

    /**
     * 正在下载标题
     */
    private TextView downloadingTitle;
    /**
     * 已下载标题
     */
    private TextView finishedTitle;

    @Override
    protected void onPreLoading() {
        rootLayout = (ViewGroup) findViewById(R.id.activity_app_down_layout);
        contentLayout = (ViewGroup) findViewById(R.id.activity_app_down_layout_content);
        scrollView = (ScrollView) findViewById(R.id.activity_app_down_layout_scroll);
        downloadingLayout = (ViewGroup) findViewById(R.id.activity_app_down_layout_ing);
        downloadingNumText = (TextView) findViewById(R.id.activity_app_down_ing_num);
        downloadingNumText.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.common_basic_bg_f6)));

        finishedLayout = (ViewGroup) findViewById(R.id.activity_app_down_layout_ed);
        finishedNumText = (TextView) findViewById(R.id.activity_app_down_ed_num);
        finishedNumText.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.common_basic_bg_f6)));

        downloadingTitle = (TextView) findViewById(R.id.activity_app_down_ing_title);

        finishedTitle = (TextView) findViewById(R.id.activity_app_down_ed_title);

        recommendLayout = (GameRecommendLayout) findViewById(R.id.layout_game_recommend);
        recommendLayout.loadRecommend();
        recommendLayout.setEventId("30_下载管理_游戏推荐");

        // onGlobalLayout then runs on each layout of the content, which is where the
        // recommendation block is repositioned.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        findViewById(R.id.activity_app_down_all_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 任务全部开始
                for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
                    View view = downloadingLayout.getChildAt(i);
                    if (view instanceof GameInfoAppDownLayout) {
                        // 开始任务
                        GameInfoAppDownLayout downLayout = (GameInfoAppDownLayout) view;
                        downLayout.checkDownloadState(true);
                    }
                }
            }
        });
        findViewById(R.id.activity_app_down_all_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing goes through DownloadServer for all tasks at once rather than row by
                // row.
                DownloadServer.pauseAll(activity);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_download_manage);
    }

    @Override
    public void onActivityReady(Context context) {
        // Runs 50 ms later; the listener is added only after both groups are filled, so download
        // events arriving before then do not touch the rows.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载下载中的项目
                hasDownloading = addFilesToGroup(DownloadDbHelper.getDownloading(AppDownloadActivity.this.activity), downloadingLayout);
                // 加载已完成的项目
                hasFinished = addFilesToGroup(DownloadDbHelper.getFinished(AppDownloadActivity.this.activity), finishedLayout);
                // 设置可见性
                updateVisibility();
                // 设置数量
                refreshCounts();
                // 注册下载回调
                DownloadManager.getInstance().addListener((DownloadListener) AppDownloadActivity.this);
                // 判断是否全部为空
                updateEmptyState();
            }
        }, 50L);
    }

    private boolean addFilesToGroup(List<DownloadFileBean> files, ViewGroup group) {
        // Returns false for a null or empty list, which leaves that group hidden through
        // updateVisibility.
        if (files != null && !files.isEmpty()) {
            int num = files.size();
            for (int i = 0; i < num; i++) {
                addItem(files.get(i), group);
            }
            return true;
        }
        return false;
    }

    private void setDownloadingNum(int num) {
        downloadingNumText.setText(String.valueOf(num));
    }

    private void setFinishedNum(int num) {
        finishedNumText.setText(String.valueOf(num));
    }

    /**
     * 设置数量
     */
    private void refreshCounts() {
        // Subtracts the one child in each group that is not an item row; a group with 4 children
        // shows 3.
        setDownloadingNum(downloadingLayout.getChildCount() - 1);
        setFinishedNum(finishedLayout.getChildCount() - 1);
    }

    private void addItem(DownloadFileBean file, ViewGroup group) {
        addItemView(file, group, false);
    }

    private GameInfoAppDownLayout addItemView(DownloadFileBean file, ViewGroup group, boolean
            insert) {
        GameInfoAppDownLayout itemView = (GameInfoAppDownLayout) ViewUtils.inflate(activity, R.layout.fragment_app_down_item);
        // The flag passed is true only for rows placed in the downloading group.
        itemView.setApkInfoBean(file, group.equals(downloadingLayout));
        if (insert) {
            // Index 1 puts the new row right after the group's first child, at the top of its
            // rows.
            group.addView(itemView, 1);
        } else {
            group.addView(itemView);
        }
        return itemView;
    }


    private void updateEmptyState() {
        // The empty-page text appears only when both groups have no rows; otherwise the overlay is
        // hidden.
        if (!hasDownloading && !hasFinished) {
            // 两个列表都没有任务，显示空页面
            onNoDataTextChanged((CharSequence) getString(R.string.nodata_down));
        } else {
            onHide();
        }
    }

    private void updateVisibility() {
        if (downloadingLayout != null) {
            downloadingLayout.setVisibility(hasDownloading ? View.VISIBLE : View.GONE);
        }
        if (finishedLayout != null) {
            finishedLayout.setVisibility(hasFinished ? View.VISIBLE : View.GONE);
        }

        if (hasFinished && hasDownloading) {
            boolean show;
        }

        if (hasFinished && hasDownloading) {
            boolean show;
        }
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean file) {
        if (file == null) {
            return;
        }
        // 下载取消
        // 在正在下载列表中移除
        for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
            View view = downloadingLayout.getChildAt(i);
            if (view instanceof GameInfoAppDownLayout) {
                GameInfoAppDownLayout downLayout = (GameInfoAppDownLayout) view;
                // Rows are matched by the file's url, and the break removes at most one row per
                // group.
                if (downLayout.contains(file.url)) {
                    downloadingLayout.removeView(downLayout);
                    break;
                }
            }
        }
        // Compared with 1 because the group keeps its extra child; exactly 1 child means no rows
        // remain.
        hasDownloading = downloadingLayout.getChildCount() > 1;
        // 在已下载列表中移除
        for (int i = 0; i < finishedLayout.getChildCount(); i++) {
            View view = finishedLayout.getChildAt(i);
            if (view instanceof GameInfoAppDownLayout) {
                GameInfoAppDownLayout downLayout = (GameInfoAppDownLayout) view;
                if (downLayout.contains(file.url)) {
                    finishedLayout.removeView(downLayout);
                    break;
                }
            }
        }
        hasFinished = finishedLayout.getChildCount() > 1;
        // 状态更新
        updateVisibility();
        updateEmptyState();
        refreshCounts();
    }

    @Override
    public void onDownloadPaused(DownloadFileBean file) {
    }

    @Override
    public void onDownloadProgress(DownloadFileBean file) {
    }

    @Override
    public void onDownloadEnd(DownloadFileBean file) {
        if (file == null) {
            return;
        }
        // 下载结束
        // 在正在下载列表中移除
        for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
            View view = downloadingLayout.getChildAt(i);
            if (view instanceof GameInfoAppDownLayout) {
                GameInfoAppDownLayout downLayout = (GameInfoAppDownLayout) view;
                // 正在下载列表中找到了该安装包
                if (downLayout.contains(file.url)) {
                    // 移除
                    downloadingLayout.removeView(downLayout);
                    break;
                }
            }
        }
        // hasFinished is then set to true unconditionally, since a row is always inserted into the
        // finished group below.
        hasDownloading = downloadingLayout.getChildCount() > 1;

        // 添加到已下载列表中
        hasFinished = true;

        // 状态更新
        updateVisibility();
        // 添加到已侦听列表中
        GameInfoAppDownLayout itemView = addItemView(file, finishedLayout, true);
        // The new finished row is registered with CpkUnzipManager under the file's package name,
        // so that manager can call back into this row.
        CpkUnzipManager.getInstance().addCallback(file.packageName, itemView);
        // 更新数量
        refreshCounts();
    }

    @Override
    public void onDownloadWait(DownloadFileBean file) {
        if (file == null) {
            return;
        }
        // 添加到下载队列中
        boolean downloading = false;
        // 在已下载列表中移除
        for (int i = 0; i < finishedLayout.getChildCount(); i++) {
            View view = finishedLayout.getChildAt(i);
            if (view instanceof GameInfoAppDownLayout) {
                GameInfoAppDownLayout downLayout = (GameInfoAppDownLayout) view;
                if (downLayout.contains(file.url)) {
                    // 移除
                    finishedLayout.removeView(downLayout);
                    break;
                }
            }
        }
        hasFinished = finishedLayout.getChildCount() > 1;

        // 添加到正在下载列表中
        for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
            View view = downloadingLayout.getChildAt(i);
            if (view instanceof GameInfoAppDownLayout) {
                GameInfoAppDownLayout downLayout = (GameInfoAppDownLayout) view;
                // 安装包已经在这列表中
                if (downLayout.contains(file.url)) {
                    // 跳出加载
                    downloading = true;
                    break;
                }
            }
        }
        if (!downloading) {
            addItem(file, downloadingLayout);
        }
        hasDownloading = downloadingLayout.getChildCount() > 1;

        // 状态更新
        updateVisibility();
        updateEmptyState();
        // 更新数量
        refreshCounts();
    }

    @Override
    public void onDownloadStart(DownloadFileBean file) {
    }

    @Override
    public void onDownloadFailed(DownloadFileBean file, String msg) {
    }

    @Override
    public void onLayoutSizeChange(int l, int t, int r, int b, int oldB, int oldR) {
        if (scrollView != null) {
            Rect scrollRect = new Rect();
            scrollView.getGlobalVisibleRect(scrollRect);
            // Example: t=0, b=500, oldR=700 gives 200; if b also equals the scroll view's visible
            // bottom, the scroll view scrolls down 200 px.
            int delay = oldR - (b - t);
            if (b == scrollRect.bottom && delay > 0) {
                scrollView.scrollBy(0, delay);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        try {
            // Example: content 800 px plus recommendation 400 px makes 1200 px; in a 1000 px root
            // the block moves into the content and scrolls with it.
            if (recommendLayout.getParent() != contentLayout) {
                // 判断推荐内容是否应该添加到内容布局中
                int lh = contentLayout.getHeight() + recommendLayout.getHeight();
                if (lh > rootLayout.getHeight()) {
                    // 内容加推荐高度已超出根布局
                    rootLayout.removeView(recommendLayout);
                    contentLayout.addView(recommendLayout);
                }
            } else {
                // 判断推荐内容是否应该到处单独一页面
                if (contentLayout.getHeight() < rootLayout.getHeight()) {
                    if (recommendLayout.getParent() != rootLayout) {
                        contentLayout.removeView(recommendLayout);
                        rootLayout.addView(recommendLayout);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean contains(String url) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onActivityReady's delayed task registered.
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_down_layout;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_app_down_layout_scroll;
    }
}
