/*
 * Shows the installed apps as a list sorted and grouped by the pinyin first letter of each name,
 * with a side letter bar for jumping between groups. Loading happens in two handler steps that
 * share appList: message 1 sorts appList, and message 2 rebuilds dataList from it. Message 2 also
 * marks the first row of each letter as a title and records that row's position in letterIndexMap.
 * Package add and remove events change appList and send message 1 again, so the whole list is
 * re-sorted and rebuilt. The letter bar and the scroll position follow each other through
 * onLetterChanged and onListScrolled.
 */
package com.garnorio.market.apkmanage;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.settings.UninstallAdapter;
import com.garnorio.market.bean.game.AppInfoBean;
import com.garnorio.market.bean.settings.AppUninstallBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.view.LetterListView;
import com.garnorio.market.widget.game.PackageInfoNoticeLayout;
import com.pinyin.util.PinyinUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * app管理模块 应用卸载
 */
public class AppUninstallFragment extends RecyclerListFragment<AppUninstallBean> implements PackageChangeManager.PackageChangeListener, LetterListView.LetterChangedListener {


    //应用列表
    private List<AppInfoBean> appList;
    // 字母栏索引
    private LetterListView letterListView;
    // 字母栏索引表
    private HashMap<String, Integer> letterIndexMap;
    // 当前显示的字母
    private String currentLetter;

    /**
     * When its confirm callback fires in onResume, package info is re-read and the list is loaded
     * again.
     */
    private PackageInfoNoticeLayout noticeLayout;

    @Override
    protected BaseRecyclerAdapter<AppUninstallBean> createAdapter() {
        return new UninstallAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        letterListView = (LetterListView) view.findViewById(R.id.activity_app_uninstall_letter_listview);
        letterListView.setOnTouchingLetterChangedListener(this);
        // Runs after the letter bar's first layout pass, so its row height is known when it is
        // handed to the adapter as the title height.
        letterListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adapter != null) {
                    ((UninstallAdapter) adapter).setTitleHeight(letterListView.getSingleHeight());
                }
                // Removing the listener limits this to the first layout; otherwise every later
                // layout pass would set the height again.
                letterListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        recyclerView.setDividerHeight(0.0F);

        noticeLayout = (PackageInfoNoticeLayout) view.findViewById(R.id.activity_app_manage_notice);
    }

    /**
     * The list and map must exist before any handler message runs, because both steps read them
     * without null checks. The listener registered here is removed in onDestroy.
     */
    @Override
    protected void initData() {
        appList = new ArrayList<>();
        letterIndexMap = new HashMap<>();
        PackageChangeManager.getInstance().addListener(this);
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Fifty milliseconds after attaching, appList is replaced with a fresh list from
        // PackageInfoUtils, and message 1 starts the sort-then-rebuild chain. onResume reuses this
        // path through onAttached to reload.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                appList = PackageInfoUtils.getInstance().getAppInfoList();
                sendEmptyMessage(1);
                onHide();
            }
        }, 50L);
    }

    @Override
    protected void handleMessage(Message msg) {
        // The list is always refreshed in this order: message 1 sorts, then message 2 builds the
        // rows.
        switch (msg.what) {
            case 1:
                if (!appList.isEmpty()) {
                    // 按照拼音排序
                    Collections.sort(appList, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareApps((AppInfoBean) lhs, (AppInfoBean) rhs);
                        }

                        /**按照拼音排序*/
                        public int compareApps(AppInfoBean app1, AppInfoBean app2) {
                            // getPingYin yields a char here, so this builds a one-character
                            // string, and compareTo below compares only that first character.
                            String pinyin1 = "" + PinyinUtils.getPingYin(app1.appName.toString());
                            String pinyin2 = "" + PinyinUtils.getPingYin(app2.appName.toString());
                            // Names whose first character is not A–Z sort before the others;
                            // two names of one kind compare by that character. For example, '#'
                            // sorts before 'C', and 'B' sorts before 'C'.
                            if (TextUtils.isEmpty(pinyin2) || TextUtils.isEmpty(pinyin1)) {
                                return 1;
                            } else {
                                String firstChar2 = pinyin2.substring(0, 1);
                                if (TextUtils.isEmpty(firstChar2) || firstChar2.matches("[A-Z]")) {
                                    String firstChar1 = pinyin1.substring(0, 1);
                                    if (TextUtils.isEmpty(firstChar1) || firstChar1.matches("[A-Z]")) {
                                        return pinyin1.compareTo(pinyin2);
                                    } else {
                                        return -1;
                                    }
                                } else {
                                    return pinyin1.substring(0, 1).matches("[A-Z]") ? 1 : pinyin1.compareTo(pinyin2);
                                }
                            }
                        }
                    });
                }
                // Sent even when appList is empty, so an empty list still clears the old rows and
                // updates the empty state.
                sendEmptyMessage(2);
                break;
            case 2:
                // Rows and the index map are rebuilt from scratch each time, so no stale rows or
                // stale positions survive a re-sort.
                dataList.clear();
                letterIndexMap.clear();
                if (!appList.isEmpty()) {
                    char letter;//当前应用首字母
                    // '\0' is lower than any other char, so the first app always gets a title.
                    char lastLetter = '\0';//上一个标题字母
                    int size = appList.size();
                    for (int i = 0; i < size; i++) {
                        AppUninstallBean appBean = new AppUninstallBean();
                        AppInfoBean appInfoBean = appList.get(i);
                        //获取应用首字母
                        letter = PinyinUtils.getPingYin(appInfoBean.appName.toString());
                        //首字母为空时归入#
                        if (TextUtils.isEmpty(String.valueOf(letter))) {
                            letter = '#';
                        }
                        //当前应用字母大于上一个标题字母，则当前设置为标题应用
                        if (lastLetter < letter) {
                            // Because appList is sorted, a letter higher than the last title
                            // starts a new group. For example, with letters B, B, C the titles
                            // fall on rows 0 and 2.
                            appBean.title = String.valueOf(letter);
                            //存入索引表
                            letterIndexMap.put(appBean.title, dataList.size());
                            lastLetter = letter;
                        }
                        //设置应用信息
                        appBean.setAppInfo(appInfoBean);
                        dataList.add(appBean);
                    }
                    // The adapter is notified only when rows were built; refreshEmptyState runs in
                    // both cases.
                    adapter.notifyDataSetChanged();
                }
                //刷新加载状态
                refreshEmptyState();
                break;
        }
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);
        // Takes the letter of the first visible row and highlights it on the letter bar. The bar
        // is updated only when the letter differs from currentLetter, so it is not set again on
        // every scroll event.
        int position = layoutManager.findFirstVisibleItemPosition();
        AppUninstallBean bean = dataList.get(position);
        String currentName = String.valueOf(PinyinUtils.getPingYin(bean.appName.toString()));
        if (!TextUtils.isEmpty(currentName) && !currentName.equals(currentLetter)) {
            currentLetter = currentName;
            letterListView.setSelectedLetter(currentLetter);
        }
    }

    /**
     * 据传入的字母滚动到指定位置
     */
    @Override
    public void onLetterChanged(String letter) {
        // Storing the letter first keeps onListScrolled from re-selecting it after the jump. A
        // letter with no apps has no entry in the map, so nothing scrolls.
        currentLetter = letter;
        if (letterListView != null && letterIndexMap != null) {
            Integer position = letterIndexMap.get(letter);
            if (position != null) {
                scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 提示布局确认后重新加载应用信息
        if (noticeLayout != null) {
            // The confirm callback re-initialises PackageInfoUtils and calls onShow. It then calls
            // onAttached so the delayed reload runs again.
            noticeLayout.runIfClicked(new PackageInfoNoticeLayout.NoticeConfirmListener() {
                @Override
                public void onConfirm() {
                    PackageInfoUtils.getInstance().init(mContext);
                    onShow();
                    onAttached(mContext);
                }
            });
        }
    }

    /**
     * If the package already has a row, only that row's info is replaced and redrawn. Otherwise
     * the app is appended to appList and message 1 re-sorts the list and rebuilds the rows. The
     * search runs over dataList, but new apps go into appList.
     */
    @Override
    public void onPackageAdded(String packageName) {
        // 已在列表中则更新此APP信息
        int size = dataList.size();
        AppInfoBean packageinfo = PackageInfoUtils.getInstance().getAppInfo(packageName);
        for (int i = 0; i < size; i++) {
            AppUninstallBean uninstallBean = dataList.get(i);
            if (!TextUtils.isEmpty(packageName) && packageName.equals(uninstallBean.packageName)) {
                uninstallBean.setAppInfo(packageinfo);
                notifyItemChangedAt(i);
                return;
            }
        }
        // 不在列表中，将此APP添加到列表中
        appList.add(packageinfo);
        sendEmptyMessage(1);
    }

    /**
     * Removes the first app in appList with this package name. Message 1 is sent whether or not a
     * match was found.
     */
    @Override
    public void onPackageRemoved(String packageName) {
        // 从列表中删除此数据
        int size = appList.size();
        for (int i = 0; i < size; i++) {
            AppInfoBean appInfoBean = appList.get(i);
            if (!TextUtils.isEmpty(packageName) && packageName.equals(appInfoBean.packageName)) {
                appList.remove(appInfoBean);
                // Stopping after the removal matters: the list is now one shorter than size, and
                // further indexed reads would run past its end.
                break;
            }
        }
        // 排序
        sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        PackageChangeManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_uninstall;
    }

    @Override
    public int getLoadingId() {
        return R.id.activity_app_uninstall_content;
    }

    @Override
    public String getPageName() {
        return "AppUninstallFragment";
    }
}
