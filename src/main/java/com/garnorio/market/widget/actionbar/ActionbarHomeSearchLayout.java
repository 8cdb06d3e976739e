/*
 * Builds the home action bar: a tappable search bar that rotates suggested keywords, a title-only
 * mode, a scan button, and a download button with a badge counting running downloads. Keywords are
 * loaded from SearchKeywordsUtils in initViews and reloaded when the watched shared preferences
 * change. hintRunnable then shows one keyword every 3000 ms by reposting itself. The badge is
 * recomputed from DownloadManager on each download state callback, and the download listener is
 * added on attach and removed on detach. Clicks open the matching screens and are also reported to
 * an optional HomeSearchAction.
 */
package com.garnorio.market.widget.actionbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.search.SearchKeywordsUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class ActionbarHomeSearchLayout extends ActionbarBasicLayout implements SharedPreferences.OnSharedPreferenceChangeListener, DownloadListener {

    private ViewGroup titleLayout;
    private ViewGroup contentLayout;
    // 关键字
    private TextView keywordText;
    // 扫码按钮
    private ImageView qrcodeView;
    // 下载按钮
    private ImageView downloadView;
    // 下载数量附加显示
    private TextView downloadNoticeText;

    // 搜索按钮
    private ImageView searchButton;
    // header标题
    private TextView titleText;

    // 所有关键字
    private List<String> hints;
    // 当前关键字
    private int hintIndex;
    /**
     * Shows hints[hintIndex], advances the index modulo the list size and reposts itself after
     * 3000 ms. With three hints and index 2, it shows the third hint and sets the index to 0. A
     * null or empty list ends the loop because nothing is reposted.
     */
    private Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            if (hints != null && !hints.isEmpty()) {
                if (keywordText != null) {
                    keywordText.setText(hints.get(hintIndex));
                }
                hintIndex = (++hintIndex) % hints.size();
                // Removing first leaves at most one pending copy of this runnable, even if
                // restartHintRotation posted another one in the meantime.
                removeCallbacks(hintRunnable);
                postDelayed(hintRunnable, 3000);
            }
        }
    };

    // 搜索栏点击事件回调
    private HomeSearchAction homeSearchAction;

    public ActionbarHomeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered here and unregistered only on a detach during activity finish, so keyword
        // updates keep reaching this view across ordinary detach and reattach.
        SearchKeywordsUtils.registerChangeListener(context, this);
    }

    @Override
    protected void initViews(View view) {
        titleLayout = view.findViewById(R.id.layout_actionbar_home_search_layout);
        contentLayout = view.findViewById(R.id.layout_actionbar_home_search_content);
        keywordText = view.findViewById(R.id.layout_actionbar_home_search_keyword);
        qrcodeView = view.findViewById(R.id.layout_actionbar_home_search_qrcode);
        downloadView = view.findViewById(R.id.layout_actionbar_home_search_down);
        downloadNoticeText = (TextView) view.findViewById(R.id.layout_actionbar_home_search_down_notice);
        // 搜索按钮
        searchButton = view.findViewById(R.id.layout_actionbar_home_search_btn);
        // header标题
        titleText = view.findViewById(R.id.layout_actionbar_home_search_title);

        PackageHelper.showViewNow(qrcodeView);
        PackageHelper.showViewNow(downloadView);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops rotation without reposting, so the keyword passed to the search screen
                // stays the one on display. Only a later restartHintRotation(true) resumes
                // rotation.
                restartHintRotation(false);
                // The search screen receives whatever keyword text is currently displayed.
                HomeModuleUtils.startGameSearchActivity(getContext(), keywordText.getText().toString());
                if (homeSearchAction != null) {
                    homeSearchAction.onSearchClick();
                }
            }
        };

        // 搜索广告栏
        if (contentLayout != null) {
            contentLayout.setOnClickListener(clickListener);
        }

        // 搜索按钮
        if (searchButton != null) {
            searchButton.setOnClickListener(clickListener);
        }

        // 扫码
        if (qrcodeView != null) {
            qrcodeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeSearchAction != null) {
                        homeSearchAction.onQrcodeClick();
                    }
                }
            });
        }

        // 下载
        if (downloadView != null) {
            downloadView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserModuleUtils.startAppDownloadActivity(getContext());
                    if (homeSearchAction != null) {
                        homeSearchAction.onDownloadClick();
                    }
                }
            });
        }

        // Keeps the returned list object itself, which onSharedPreferenceChanged later clears and
        // refills in place.
        hints = SearchKeywordsUtils.getKeywords(getContext());
        // The first keyword appears only after the 3000 ms delay, not immediately.
        restartHintRotation(true);
        updateDownloadBadge();
    }

    @Override
    protected ViewGroup getTitleLayout() {
        return titleLayout;
    }

    /**
     * 显示只有标题样式
     */
    public void showTitleBar() {
        // Switches to title mode by showing the search button and title and removing the keyword
        // bar from layout. Nothing in this class switches back.
        if (searchButton != null) searchButton.setVisibility(View.VISIBLE);
        if (titleText != null) titleText.setVisibility(View.VISIBLE);
        if (contentLayout != null) contentLayout.setVisibility(View.GONE);
    }

    public void setTitle(int titleId) {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleId);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Any preference change reloads the whole keyword list, whatever the key, and restarts
        // rotation from index 0.
        hints.clear();
        hints.addAll(SearchKeywordsUtils.getKeywords(getContext()));
        hintIndex = 0;
        restartHintRotation(true);
    }

    /**
     * Always cancels pending ticks. With add true the next tick comes after 3000 ms; with false,
     * rotation stays stopped.
     */
    public void restartHintRotation(boolean add) {
        removeCallbacks(hintRunnable);
        if (add) {
            postDelayed(hintRunnable, 3000);
        }
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {
        updateDownloadBadge();
    }

    @Override
    public void onDownloadWait(DownloadFileBean downloadFileBean) {
        updateDownloadBadge();
    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFileBean, String errorTip) {
        updateDownloadBadge();
    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFileBean) {
        updateDownloadBadge();
    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFileBean) {
        updateDownloadBadge();
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
        updateDownloadBadge();
    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFileBean) {
    }

    /**
     * 更新下载数量
     */
    private void updateDownloadBadge() {
        // The badge shows only for a positive count. Its text is 8 dp from ten downloads upward
        // and 10 dp otherwise. With 12 downloads it shows "12" at 8 dp; with 0 it is hidden,
        // though its text is still set to "0".
        if (downloadNoticeText != null) {
            int downloadingCount = DownloadManager.getInstance().getDownloadingCount();
            if (downloadingCount > 0) {
                downloadNoticeText.setVisibility(View.VISIBLE);
            } else {
                downloadNoticeText.setVisibility(View.GONE);
            }
            if (downloadingCount > 9) {
                downloadNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            } else {
                downloadNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            downloadNoticeText.setText(String.valueOf(downloadingCount));
        }
    }

    /**
     * 设置搜索栏点击事件回调
     */
    public void setActionbarHomeSearchAction(HomeSearchAction action) {
        homeSearchAction = action;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册下载事件
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keyword rotation and the preference listener are torn down only when the activity is
        // finishing. The download listener is removed on every detach, which balances the add in
        // onAttachedToWindow.
        if (ActivityUtils.isActivityFinishing(getContext())) {
            removeCallbacks(hintRunnable);
            SearchKeywordsUtils.unregisterChangeListener(getContext(), this);
        }
        // 删除下载事件
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public boolean contains(String key) {
        return true;

    }

    public interface HomeSearchAction {
        void onSearchClick();

        void onQrcodeClick();

        void onDownloadClick();
    }

}
