/*
 * Finds APK files on external storage and shows them as a checkable list, grouped by the index
 * letter of each app name, with deletion of the checked files. A background thread walks the
 * storage tree and posts each parsed ApkInfo into dataList. When the walk ends, message 1 starts a
 * chain of handler steps that sort the list, re-sort it and group it, filling letterIndexMap for
 * the letter bar. Selection lives both in each item's selected flag and in selectedPaths. Deletion
 * runs on its own thread and ends with message 4, and package-added events refresh one row's
 * install state.
 */
package com.garnorio.market.apkmanage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.garnorio.common.FileUtils;
import com.garnorio.common.NetworkUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.settings.AppManageAdapter;
import com.garnorio.market.bean.game.AppInfoBean;
import com.garnorio.market.bean.settings.ApkInfo;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import android.util.Pair;
import com.garnorio.market.view.ApkManageTitleView;
import com.garnorio.market.view.LetterListView;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 安装包管理界面
 *
 */
public class ApkManageFragment extends RecyclerListFragment<ApkInfo>
        implements AppManageAdapter.OnCheckListener,PackageChangeManager.PackageChangeListener,
        LetterListView.LetterChangedListener {

    /**
     * 排序类型
     */
    private int sortMode;
    /**
     * 顶部布局
     */
    private ViewGroup titleLayout;
    /**
     * APK 管理信息显示布局
     */
    private ApkManageTitleView titleView;
    /**
     * Used by loadApkInfo on the scanning thread to parse archives and load icons and labels; if
     * it is still null there, the call throws inside the try and that file is skipped.
     */
    private PackageManager packageManager;
    /**
     * 全选按钮
     */
    private TextView checkAllBtn;
    /**
     * 删除按钮
     */
    private TextView deleteBtn;

    /**
     * 字母列表
     */
    private LetterListView letterListView;
    /**
     * 存储列表对应位置的字符
     */
    private HashMap<String, Integer> letterIndexMap;
    /**
     * 当前滑动到的字符
     */
    private String currentLetter;
    /**
     * 记录字母列表选中的位置
     */
    private int letterPosition;

    /**
     * 被选择的安装包
     */
    private HashMap<String, Boolean> selectedPaths;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_manage;
    }

    /**
     * Finds the header views, the letter bar and the two action buttons; both button clicks go to
     * onClick and letter touches go to onLetterChanged.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        titleLayout =  view.findViewById(R.id.activity_app_manage_title_layout);
        titleView =  view.findViewById(R.id.activity_app_manage_title);
        letterListView =  view
                .findViewById(R.id.activity_app_manage_letter_list_view);
        letterListView.setOnTouchingLetterChangedListener(
                this);
        // The letter bar's width, row height and text size exist only after layout, so they are
        // handed to the adapter on the first global layout. The listener then removes itself so
        // this runs once, and if the adapter does not exist at that moment the values are never
        // passed.
        letterListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adapter != null) {
                    ((AppManageAdapter) adapter).setItemPaddingRight(letterListView.getWidth()).setTitleHeight(letterListView.getSingleHeight()).setTextSize(letterListView.getTextSize());
                }
                letterListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // 全选
        checkAllBtn =  view.findViewById(R.id.activity_app_manage_check);
        checkAllBtn.setOnClickListener(this);
        // 删除
        deleteBtn = (TextView) view.findViewById(R.id.activity_app_manage_delete);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    protected BaseRecyclerAdapter<ApkInfo> createAdapter() {
        // Row check changes come back through onCheckChanged.
        return new AppManageAdapter().setListener(this);
    }

    /**
     * Creates letterIndexMap and selectedPaths before any scan result, click or grouping step can
     * use them. It also registers for package events, and onDestroy removes that registration.
     */
    @Override
    protected void initData() {
        titleView.setVisibility(View.VISIBLE);

        letterIndexMap = new HashMap<>();
        packageManager = activity.getPackageManager();
        selectedPaths = new HashMap<>();
        PackageChangeManager.getInstance().addListener(this);
        lazyLoad(activity);
    }

    /**
     * sortMode 0 means no sort step has run yet. Both branches touch titleLayout and titleView, so
     * initView must already have found them.
     */
    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // 默认排序方式为不排序
        sortMode = 0;
        // When NetworkUtils.isSdCardAvailable() is true, storage is scanned on a background thread. Otherwise the
        // scan is skipped and sorting starts on an empty list.
        if (NetworkUtils.isSdCardAvailable()) {
            // Walking storage and parsing archives runs on its own thread; results reach dataList
            // only through posted runnables.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
                    // The 500 ms delay is longer than the 100 ms with which loadApkInfo posts each
                    // item, so items posted near the end of the scan fall due before the sort
                    // message is sent.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity,R.string.toast_scanning_sdcard_end);
                            titleLayout.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                            sendEmptyMessage(1);
                        }
                    },500);
                }
            }).start();
        } else {
            titleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            sendEmptyMessage(1);
        }
    }

    /**
     * Breadth-first walk over a queue of (folder, depth) pairs, starting with the root at depth 1.
     * A folder queues its subfolders only while its depth is at most 4. Files are therefore read
     * in the root and in folders down to depth 5: a depth-4 folder queues its children at depth 5,
     * whose own subfolders are ignored.
     */
    private void scanDirectory(String path) {
        LinkedList<Pair<File, Integer>> folders = new LinkedList<>();
        folders.add(new Pair<>(new File(path), 1));
        while (folders.size() > 0) {
            Pair<File, Integer> folderDepth = folders.poll();
            File folder = folderDepth.first;
            int depth = folderDepth.second;
            // listFiles returns null for a folder it cannot read, and such a folder is skipped.
            File[] files = folder.listFiles();
            if (files != null) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        if (depth <= 4) {
                            folders.add(new Pair<>(file, depth + 1));
                        }
                    } else {
                        // Only the all-lowercase and all-uppercase extensions match, so a
                        // mixed-case ending such as .Apk is not loaded.
                        if (file.getName().endsWith(".apk") || file.getName().endsWith(".APK")) {
                            // 读取这个apk信息
                            loadApkInfo(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载安装包信息
     */
    private synchronized void loadApkInfo(File file) {
        // Any failure lands in the outer catch and leaves the file out of the list. This includes
        // a null result from getPackageArchiveInfo for an archive that cannot be parsed.
        try {
            String filePath = file.getAbsolutePath();
            final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            final ApkInfo apkInfo = new ApkInfo();
            // Pointing sourceDir and publicSourceDir at the archive lets loadIcon and loadLabel
            // read the archive's own resources.
            packageInfo.applicationInfo.sourceDir = filePath;
            packageInfo.applicationInfo.publicSourceDir = filePath;
            apkInfo.icon = packageInfo.applicationInfo.loadIcon(packageManager);
            apkInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager);
            apkInfo.size = file.length();
            apkInfo.filePath = file.getAbsolutePath();
            apkInfo.versionCode = packageInfo.versionCode;
            apkInfo.versionName = packageInfo.versionName;
            apkInfo.packageName = packageInfo.packageName;
            // installState is 0 when either lookup throws, 1 when the installed versionCode is
            // lower than the archive's, and 2 otherwise. Example: installed 10 and archive 12
            // gives 1; installed 12 and archive 12 or 10 gives 2.
            try {
                PackageInfo packageInfo1 = PackageInfoUtils.getInstance().getInstalledPackageInfo(packageInfo.packageName);
                apkInfo.archiveInfo = PackageInfoUtils.getInstance().getArchiveInfo(filePath);
                apkInfo.installState = 2;
                if (packageInfo1.versionCode < apkInfo.versionCode) {
                    apkInfo.installState = 1;
                }
            } catch (Exception e) {
                apkInfo.installState = 0;
            }
            // The list change and adapter notice happen in the posted runnable rather than on the
            // scanning thread. Each item is appended, so the inserted position is the new last
            // index, size - 1.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataList.add(apkInfo);
                    adapter.notifyItemInserted(dataList.size() - 1);
                }
            },100);
        } catch (Exception e) {
        }
    }

    @Override
    protected synchronized void handleMessage(Message msg) {
        // Handler steps: 1 sorts by package name, 2 sorts by the index letter from PinyinUtils, 3
        // builds letter groups, and 4 follows a deletion. Each sort step sends the next message.
        if (1 == msg.what) {
            // 扫描完成
            sortMode = msg.what;
            // 排序操作
            final Collator collator = Collator.getInstance(Locale.CHINA);
            // Package names are compared with a Collator for the Chinese locale, and the result is
            // folded to -1, 0 or 1. This order only breaks ties: Collections.sort is stable, so
            // the step-2 sort keeps package-name order among items that share an index letter.
            Collections.sort(dataList, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByLabel((AppInfoBean) o, (AppInfoBean) t1);
                }

                /**
                 * 根据包名排序
                 *
                 * @param lhs 进行比较的第一个AppInfoBean
                 * @param rhs
                 *            进行比较的第二个AppInfoBean
                 * @return 返回比较的结果
                 */
                public int compareByLabel(AppInfoBean lhs,
                                          AppInfoBean rhs) {
                    return collator
                            .compare(lhs.packageName,
                                    rhs.packageName) > 0 ? 1
                            : collator
                            .compare(
                                    lhs.packageName,
                                    rhs.packageName) < 0 ? -1
                            : 0;
                }
            });
            sendEmptyMessage(2);
        } else if (2 == msg.what) {
            // 显示排序
            sortMode = msg.what;
            if (dataList != null) {
                // 排序操作
                Collections.sort(dataList,
                        new Comparator() {
                            @Override
                            public int compare(Object o, Object t1) {
                                return compareByInitial((AppInfoBean) o, (AppInfoBean) t1);
                            }

                            /**
                             * 根据软件名字的首字母排序
                             *
                             * @param lhs 进行比较的第一个AppInfoBean
                             * @param rhs
                             *            进行比较的第二个AppInfoBean
                             * @return 返回比较的结果
                             */
                            public int compareByInitial(
                                    AppInfoBean lhs,
                                    AppInfoBean rhs) {
                                // before and after each become a one-character string holding the
                                // index character of an app name, so everything below compares
                                // that single character. Example: lhs key B against rhs key 3
                                // returns 1, placing the digit-led name first. Keys B and D give a
                                // negative value, and equal keys give 0, which keeps the earlier
                                // package order.
                                String before = "";
                                String after = "";
                                before = before
                                        + com.pinyin.util.PinyinUtils
                                        .getPingYin(lhs.appName
                                                .toString());
                                after = after
                                        + com.pinyin.util.PinyinUtils
                                        .getPingYin(rhs.appName
                                                .toString());
                                if (!TextUtils.isEmpty(after)
                                        && !TextUtils
                                        .isEmpty(before)) {
                                    String afterFirstWord = after
                                            .substring(
                                                    0, 1);
                                    String beforeFirstWord = before
                                            .substring(
                                                    0, 1);
                                    // A key outside uppercase A to Z sorts before a letter key;
                                    // two letter keys, or two other keys, are compared.
                                    if (!TextUtils
                                            .isEmpty(afterFirstWord)
                                            && !afterFirstWord
                                            .matches("[A-Z]")
                                            && beforeFirstWord.matches("[A-Z]"))
                                        return 1;
                                    if (!TextUtils
                                            .isEmpty(beforeFirstWord)
                                            && !beforeFirstWord
                                            .matches("[A-Z]")
                                            && afterFirstWord.matches("[A-Z]"))
                                        return -1;
                                    return before.compareTo(after);
                                }
                                return 1;
                            }
                        });
                sendEmptyMessage(3);
            }
        } else if (3 == msg.what) {
            // 分组操作
            sortMode = msg.what;
            if (dataList != null) {
                int length = dataList.size();
                letterIndexMap.clear();
                // Walks the sorted list and marks where each new key starts, writing the start
                // index into letterIndexMap and the key into that item's firstLetter. A key counts
                // as new only when it is greater than the last recorded one, starting from char 0.
                // Example: keys #, A, A, C give # at 0, A at 1 and C at 3, and the item at index 2
                // gets no firstLetter from this pass.
                char lastFirstChar = 0;
                for (int i = 0; i < length; i++) {
                    ApkInfo item = dataList
                            .get(i);
                    char firstChar = com.pinyin.util.PinyinUtils
                            .getPingYin(item.appName
                                    .toString());
                    String result = String
                            .valueOf(firstChar);
                    if (TextUtils.isEmpty(result))
                        firstChar = '#';
                    if (lastFirstChar < firstChar) {
                        result = String
                                .valueOf(firstChar);
                        item.firstLetter = result;
                        letterIndexMap.put(
                                result, i);
                        lastFirstChar = firstChar;
                    }
                }
                // A full redraw is needed so the group headers appear on the rows that start each
                // letter.
                adapter.notifyDataSetChanged();
            }
            // 显示列表
            if (letterListView != null) {
                letterListView.setVisibility(View.VISIBLE);
            }
            refreshEmptyState();
            reloadPage();
            // 分组完成
            sortMode = 6;
        } else if (4 == msg.what) {
            // 删除结束
            FileUtils.notifyFilesDeleted(selectedPaths);
            // The paths are handed to notifyFilesDeleted before the set is cleared.
            selectedPaths.clear();
            ToastUtils.showToast(activity,R.string.toast_apk_delete_success);
            // Once grouping has finished (sortMode 6), the removed rows leave letterIndexMap
            // pointing at shifted positions, so grouping is run again after 100 ms. Before that
            // point only a reload and redraw are done.
            if (sortMode != 6) {
                // 分组未完成时直接刷新列表
                reloadPage();
                adapter.notifyDataSetChanged();
            } else {
                // 分组已完成时重新处理分组
                sendEmptyMessageDelayed(3,100);
            }
        }
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);
        // 根据第一个可见项设置字母列表的选中字母
        int position = layoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition gives -1 when no row is visible, and dataList must not be
        // indexed with that.
        if (position < 0) {
            return;
        }
        String firstChar = String
                .valueOf(com.pinyin.util.PinyinUtils
                        .getPingYin(dataList.get(position).appName.toString()));
        if (!TextUtils.isEmpty(firstChar)
                && !firstChar.equals(currentLetter)) {
            // The highlight follows scrolling only when the first visible row is at or below the
            // row last jumped to from the letter bar. Example: after a jump to index 12, first
            // visible row 8 changes nothing while row 15 updates the letter.
            if (letterPosition <= position) {
                currentLetter = firstChar;
                letterListView.setSelectedLetter(currentLetter);
            }
        }
    }

    @Override
    public void onLetterChanged(String letter) {
        // currentLetter changes even for a letter with no group. The list scrolls only when
        // letterIndexMap holds a start index for the letter, putting that row at the top with zero
        // offset. That index then becomes the threshold onListScrolled checks.
        currentLetter = letter;
        if (letterListView != null && letterIndexMap != null) {
            Integer index = letterIndexMap
                    .get(letter);
            if (index != null) {
                letterPosition = index;
                scrollToPositionWithOffset(index,0);
            }
        }
    }

    /**
     * 更新选择状态
     */
    public void updateSelection() {
        // Copies the check-all button's selected state onto every item and mirrors it into
        // selectedPaths: all paths are added when it is on and all are removed when it is off. The
        // whole list is then redrawn.
        int length = dataList.size();
        for (int i = 0; i < length; i++) {
            ApkInfo appInfo = dataList.get(i);
            appInfo.selected = checkAllBtn.isSelected();
            if (appInfo.selected) {
                selectedPaths.put(appInfo.filePath, true);
            } else {
                selectedPaths.remove(appInfo.filePath);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_app_manage_check:
                // With an empty list the button is not toggled, so check-all cannot turn on over
                // no rows.
                if (dataList.isEmpty()) {
                    ToastUtils.showToast(activity, "当前无任何安装包~");
                    return;
                }
                // 全选操作
                v.setSelected(!v.isSelected());
                updateSelection();
                break;
            case R.id.activity_app_manage_delete:
                // 删除操作
                onDeleteClick();
                break;
        }
    }

    /**
     * 点击删除的时候的操作
     */
    private synchronized void onDeleteClick() {
        // With check-all on, the confirmation opens without looking at selectedPaths. Otherwise an
        // empty selectedPaths only shows a toast, and any other case, including a null
        // selectedPaths, opens the confirmation.
        if (checkAllBtn.isSelected()) {
            // 判断全选出中的情况
            showDeleteConfirm();
        } else {
            // 没有选中的情况
            if (selectedPaths != null && selectedPaths.isEmpty()) {
                ToastUtils.showLongToast(activity, R.string.toast_apk_delete_is_none_selected);
            } else {
                // 只删除选中的
                showDeleteConfirm();
            }
        }
    }

    /**
     * 显示删除确认式样
     */
    private synchronized void showDeleteConfirm() {
        // 显示确定是否删除
        NoticeDialog noticeDialog = new NoticeDialog(activity)
                .setTitle(getString(R.string.dlg_notice))
                .setNotice(getString(R.string.dlg_content_delete_apk))
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(getString(R.string.dlg_content_delete_apk_ing));
                        // Files are deleted on a new thread, walking dataList from the end so each
                        // captured index still matches its row when the earlier posted removals of
                        // higher rows have run. Which files are deleted depends on each item's
                        // selected flag, not on selectedPaths.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int length = dataList.size();
                                for (int i = length - 1; i >= 0; i--) {
                                    ApkInfo apkInfo = dataList.get(i);
                                    if (apkInfo.selected) {
                                        File file = new File(apkInfo.filePath);
                                        file.delete();
                                        // 在主线程中移除列表项
                                        final int position = i;
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The row is removed by object. Check-all is cleared
                                                // because at least one row is gone.
                                                dataList.remove(apkInfo);
                                                adapter.notifyItemRemoved(position);
                                                checkAllBtn.setSelected(false);
                                            }
                                        });
                                    }
                                }
                                // Message 4 falls due 100 ms after the last removal was posted.
                                sendEmptyMessageDelayed(4,100);
                            }
                        }).start();

                    }
                });
        // Files are deleted only from the sure listener above; showing the dialog deletes nothing.
        DialogManager.getInstance().showDialog(getContext(), noticeDialog);
    }

    @Override
    public void onCheckChanged(String packagePath, boolean selected) {
        // Keys are file paths, so checking the same path twice counts once. Check-all turns on
        // when the number of held paths equals the row count: with 3 rows and 3 held paths it is
        // selected, and with 2 it is not.
        if (selectedPaths != null) {
            if (selected) {
                selectedPaths.put(packagePath, true);
            } else {
                selectedPaths.remove(packagePath);
            }
            checkAllBtn.setSelected(selectedPaths.isEmpty() == false
                    && selectedPaths.size() == dataList.size());
        }
    }

    /**
     * Recomputes installState with the same 0/1/2 rule as loadApkInfo for the first row whose
     * package name matches, redraws only that row and stops. Further rows with the same package
     * keep their old state, and an empty or null name matches nothing.
     */
    public synchronized void updateItemStatus(String packageName) {
        int length = dataList.size();
        for (int i = 0; i < length; i++) {
            ApkInfo entityApkManageList = dataList.get(i);
            if (!TextUtils.isEmpty(packageName)) {
                if (packageName.equals(entityApkManageList.packageName)) {
                    try {
                        PackageInfo packageInfo1 = PackageInfoUtils.getInstance().getInstalledPackageInfo(packageName);
                        entityApkManageList.installState = 2;
                        if (packageInfo1.versionCode < entityApkManageList.versionCode) {
                            entityApkManageList.installState = 1;
                        }
                    } catch (Exception e) {
                        entityApkManageList.installState = 0;
                    }
                    notifyItemChangedAt(i);
                    break;
                }
            }
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_app_manager);
    }

    /**
     * Only additions are handled here; the matching row's install state is recalculated.
     */
    @Override
    public synchronized void onPackageAdded(String packageName) {
        // 更新状态
        updateItemStatus(packageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData so the manager no longer calls this fragment.
        PackageChangeManager.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "ApkManageFragment";
    }
}
