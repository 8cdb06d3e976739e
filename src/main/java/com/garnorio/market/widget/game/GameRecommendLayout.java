/*
 * Shows up to ten randomly picked recommended games that are not installed, and keeps that set
 * current while it is on screen. loadRecommend splits the fetched games into recommendList, the
 * candidates, and existingBeans, the games already installed or already in the download list. It
 * then inflates item views for random candidates. Install and download-wait events swap the
 * matching item for another random candidate. Uninstall and download-cancel events return the game
 * to the candidates and may add an item. Listeners are registered only from loadRecommend's
 * callback while the view is attached, and are removed on detach.
 */
package com.garnorio.market.widget.game;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.db.DownloadDbHelper;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.observer.game.RecommendManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.info.GameInfoItemVerticalLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class GameRecommendLayout extends LinearLayout implements PackageChangeManager.PackageChangeListener, DownloadListener {

    /**
     * 推荐游戏列表
     */
    private List<EntitySimpleAppInfoBean> recommendList = new ArrayList<>();

    /**
     * 推荐提示
     */
    private TextView noticeView;

    /**
     * 内容
     */
    private LinearLayout contentLayout;

    /**
     * 是否显示推荐
     */
    private boolean showRecommend;
    /**
     * Statistics id; item clicks report it directly, and item download events use it with a suffix
     * appended.
     */
    private String eventId;
    /**
     * Created on the constructing thread. loadRecommend posts its results through this handler, so
     * list and view changes run on that thread.
     */
    private Handler handler;
    private Random random = new Random();
    /**
     * Set on detach so that a recommend result arriving later does not register listeners again
     * after they were removed.
     */
    private boolean detached;

    /**
     * 已经在使用的应用
     */
    private ConcurrentHashMap<String, EntitySimpleAppInfoBean> existingBeans = new ConcurrentHashMap<>();

    public GameRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        handler = new Handler();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        noticeView = (TextView) findViewById(R.id.layout_game_recommend_notice);
        contentLayout = (LinearLayout) findViewById(R.id.layout_game_recommend_content);
    }

    public void setNotice(String notice) {
        noticeView.setText(notice);
    }

    /**
     * 获取游戏搜索推荐
     */
    public void getGameSearchRecommend() {
        // Unlike loadRecommend, installed games are simply dropped here, the download list is not
        // checked, and no listeners are registered. The items shown are therefore not refreshed by
        // later installs.
        RecommendManager.getInstance().requestRecommend(new RecommendManager.RecommendListener() {
            @Override
            public void onRecommendLoaded(final List<EntitySimpleAppInfoBean> beans) {
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first, including the item views, keeps repeated loads from
                        // stacking items.
                        clearAll();
                        for (EntitySimpleAppInfoBean bean : beans) {
                            if (!PackageInfoUtils.getInstance().isInstalled(bean.pkg)) {
                                // 将未安装的游戏加入到推荐列表
                                recommendList.add(bean);
                            }
                        }
                        showRandomItems();
                    }
                });
            }
        });
    }

    /**
     * 加载推荐列表
     */
    public void loadRecommend() {
        // Marks the section as wanted. It only becomes visible once items exist, through
        // setShowRecommend in showRandomItems.
        setShowRecommend(true);
        RecommendManager.getInstance().requestRecommend(new RecommendManager.RecommendListener() {
            @Override
            public void onRecommendLoaded(final List<EntitySimpleAppInfoBean> beans) {
                ThreadUtils.post(handler, new Runnable() {
                    @Override
                    public void run() {
                        clearAll();
                        if (!detached) {
                            PackageChangeManager.getInstance().addListener(GameRecommendLayout.this);
                            DownloadManager.getInstance().addListener(GameRecommendLayout.this);
                        }
                        for (EntitySimpleAppInfoBean bean : beans) {
                            if (PackageInfoUtils.getInstance().isInstalled(bean.pkg)) {
                                // 将已安装的游戏加入到相关游戏列表
                                existingBeans.put(bean.pkg, bean);
                            } else {
                                // Games already in the download list are kept out of the
                                // candidates, like installed ones. onPackageRemoved can return
                                // them when their download is cancelled.
                                if (DownloadDbHelper.hasDownload(getContext(), bean.pkg)) {
                                    // 将已存在于下载列表中的游戏加入到相关游戏列表
                                    existingBeans.put(bean.pkg, bean);
                                } else {
                                    // 将未安装的游戏加入到推荐列表
                                    recommendList.add(bean);
                                }
                            }
                        }
                        showRandomItems();
                    }
                });
            }
        });
    }

    /**
     * 清空所有数据
     */
    private void clearAll() {
        recommendList.clear();
        existingBeans.clear();
        contentLayout.removeAllViews();
    }

    /**
     * 显示随机项
     */
    private void showRandomItems() {
        // Picks random candidates without replacement until maxCount views exist. For example, 14
        // candidates give 10 views and leave 4 in recommendList for later swaps. 3 candidates give
        // 3 views and an empty list. The children start at 0 because clearAll runs first.
        int size = recommendList.size();
        int maxCount = 10;
        maxCount = Math.min(maxCount, size);
        if (size > 0) {
            do {
                int position = random.nextInt(recommendList.size());
                EntitySimpleAppInfoBean bean = recommendList.remove(position);
                addItemView(bean, -1);
            } while (!recommendList.isEmpty() && contentLayout.getChildCount() != maxCount);
        }
        // Re-applies the stored flag so visibility reflects the new children. After
        // getGameSearchRecommend the flag may still be false, which keeps the layout hidden until
        // setShowRecommend(true) is called.
        setShowRecommend(showRecommend);
    }

    /**
     * 添加一个item
     */
    private GameInfoItemVerticalLayout addItemView(final EntitySimpleAppInfoBean bean, int index) {
        GameInfoItemVerticalLayout itemLayout = (GameInfoItemVerticalLayout) ViewUtils.inflate(getContext(), R.layout.layout_game_info_item_vertical);
        // An index of -1 appends at the end; bindRandomItem passes 0 to insert at the top.
        contentLayout.addView(itemLayout, index);
        itemLayout.setEntitySimpleAppInfoBean(bean);
        // The bean's eventPosition is sent with both the download event and the click event, so
        // statistics can tell items apart.
        itemLayout.setEventData(eventId + "_下载", bean.eventPosition);
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(eventId, bean.eventPosition);
                GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId), bean.game_channel);
            }
        });
        return itemLayout;
    }

    @Override
    public void onDownloadWait(DownloadFileBean downloadFile) {
        // A download entering the wait state is handled like an install, so the game's item is
        // swapped out as soon as the download is queued.
        onPackageAdded(downloadFile.packageName);
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFile) {

    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFile) {

    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFile) {

    }

    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFile) {
        // A cancelled download is handled like an uninstall, so the game can become a candidate
        // again.
        onPackageRemoved(downloadFile.packageName);
    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFile, String failMessage) {

    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFile) {

    }

    @Override
    public void onPackageAdded(String packageName) {
        // Only items on screen are searched, so a package that is not shown is ignored even if it
        // is still in recommendList. The cast holds because addItemView is the only place that
        // adds children.
        GameInfoItemVerticalLayout itemLayout = null;
        // 罗列所有控件 找到包名一致的
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            GameInfoItemVerticalLayout child = (GameInfoItemVerticalLayout) contentLayout.getChildAt(i);
            EntitySimpleAppInfoBean bean = child.getEntitySimpleAppInfoBean();
            if (bean != null && packageName.equals(bean.pkg)) {
                // 找到对应项
                // 将其移除到已安装列表
                existingBeans.put(packageName, bean);
                itemLayout = child;
                break;
            }
        }
        if (itemLayout == null) {
            return;
        }
        // With no candidates left, the item is removed instead of replaced. Removing the last item
        // hides the whole layout.
        int size = recommendList.size();
        if (size == 0) {
            // 隐藏这个控件
            contentLayout.removeView(itemLayout);
            if (contentLayout.getChildCount() == 0) {
                setVisibility(GONE);
            }
            return;
        }
        // 随机绑定
        bindRandomItem(itemLayout, size);
    }

    @Override
    public void onPackageRemoved(String packageName) {
        // Only games that were moved into existingBeans return to the candidates; other package
        // names change nothing here.
        EntitySimpleAppInfoBean bean = existingBeans.remove(packageName);
        if (bean != null) {
            recommendList.add(bean);
        }
        // An item is inserted at the top only while fewer than ten are shown. Its game is a random
        // candidate, not necessarily the package that was just removed.
        if (contentLayout.getChildCount() < 10 && !recommendList.isEmpty()) {
            bindRandomItem(null, recommendList.size());
            setVisibility(VISIBLE);
        }
    }

    /**
     * 随机显示一项到列表中
     *
     * @param itemLayout 如果为null,则新增item
     * @param size       游戏列表的大小
     */
    private void bindRandomItem(GameInfoItemVerticalLayout itemLayout, int size) {
        // size must equal recommendList.size() and be above zero, because nextInt throws on 0.
        // Both callers check this before calling.
        int position = random.nextInt(size);
        final EntitySimpleAppInfoBean bean = recommendList.remove(position);
        if (itemLayout == null) {
            itemLayout = addItemView(bean, 0);
        }
        // For a new item this repeats the binding addItemView already did. For a reused item it
        // replaces the old bean and its click handler.
        itemLayout.setEntitySimpleAppInfoBean(bean);
        itemLayout.setEventData(eventId + "_下载", bean.eventPosition);
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(eventId, bean.eventPosition);
                GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId), bean.game_channel);
            }
        });
    }

    /**
     * 设置是否显示推荐
     */
    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
        // The layout is shown only when the flag is set and at least one item exists.
        if (contentLayout.getChildCount() > 0 && showRecommend) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on attach so that a later loadRecommend result can register the listeners again.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        PackageChangeManager.getInstance().removeListener(this);
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public boolean contains(String downloadUrl) {
        // Returns true for every download URL; matching against the shown games happens by package
        // name in the callbacks.
        return true;
    }
}
