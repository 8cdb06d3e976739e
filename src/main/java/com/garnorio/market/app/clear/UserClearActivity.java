/*
 * Runs a phone-cleaning screen. initData starts three scan tasks that fill four groups (memory,
 * cache, install packages, big files), and an expandable list shows those groups. A background
 * thread then cleans whatever the user has checked. The scan listeners and the cleaning thread
 * send messages to the Handler built in initData, which updates the header text, blends the header
 * colour from common_basic_red towards #ffb137 and checks for completion. The groups map, its
 * ClearGroup and ClearItem objects and their checked and cleaned flags are the shared state read
 * by the adapter, the size totals and the cleaner. A clean can start only after all three scans
 * report done; a finished clean stores a static timestamp and passes the selected size to
 * UserClearDoneActivity.
 */
package com.garnorio.market.app.clear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.category.CategoryAppListBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.request.category.list.CategoryAppListRequest;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.file.ChannelHelper;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.market.widget.clear.UserClearListHeader;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calls addMenuItems, setActionbarColor, post and postDelayed without a qualifier, so it relies on
 * BaseActionbarActivity to supply them.
 */
public class UserClearActivity extends BaseActionbarActivity {

    /**
     * Kept so that cancelScans can stop the tasks; each stays null until startScans creates it.
     */
    private CacheClearTask cacheScanTask;
    private ApkScanTask apkScanTask;
    private MemoryScanTask memoryScanTask;
    /**
     * Each flag is set by its scan's completion message. checkScanComplete needs all three before
     * the scan phase ends, and a set flag also drops late progress messages from that scan.
     */
    private boolean cacheScanDone = false;
    private boolean memoryScanDone = false;
    private boolean apkScanDone = false;
    /**
     * Set when the user stops a running scan; it makes the file-scan finish run its final step at
     * once instead of after the delay.
     */
    private boolean cancelled;
    /**
     * Size counted as cleaned so far. It is reset to 0 when the cleaning thread starts and only
     * grows, driven by the clean-progress messages.
     */
    private long clearedSize;
    /**
     * Selected total, fixed when the clean starts; the header counts down from it and
     * openDoneActivity passes it on.
     */
    private long selectedSize;
    private Button controlButton;
    /**
     * Built with no Looper argument, so it handles messages on the thread that runs initData.
     */
    private Handler handler;
    private UserClearListHeader listHeader;
    /**
     * Position from 0 to 1 along the header colour blend. Each scan-progress message adds 0.001,
     * scan completions raise it to 0.3 and 0.6, and the end of all scans sets it to 1.
     */
    private float progress;
    private BaseExpandableListAdapter adapter;

    /**
     * Red, green and blue parts of common_basic_red and of #ffb137, read once in initData so
     * updateHeaderColor can blend each channel.
     */
    private int baseRed, baseGreen, baseBlue;
    private int targetRed, targetGreen, targetBlue;
    // keys: 0 memory, 1 cache, 2 apk, 3 big files
    private HashMap<Integer, ClearGroup> groups = null;
    // 0 idle, 1 scanning, 2 scan finished
    private int clearState;

    /**
     * Static, so it outlives this screen; initData uses it to skip straight to the done screen for
     * 30 seconds after a finished clean.
     */
    private static long lastCleanTime;
    //深度清理
    private static EntitySimpleAppInfoBean deepCleanApp = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_clear;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_user_clear_title);
    }

    @Override
    protected void initLayout() {
        // The whole page comes from getLayoutId; its views are bound in initData.
    }


    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        // The deep-clean entry is added only if loadSpecialAppInfo has already filled deepCleanApp
        // when the action bar becomes ready.
        if (deepCleanApp != null) {
            ActionbarMenuTextView deepCleanMenu = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
            deepCleanMenu.setText(R.string.text_user_clear_deep_clear);
            deepCleanMenu.setMenuItemId(R.id.action_menu_deep_clear);
            addMenuItems(new ActionbarMenuItem[]{deepCleanMenu});
        }
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        super.onMenuItemClick(menuItemId);
        // Any menu click opens the notice while deepCleanApp is loaded; confirming it queues a
        // download of that app.
        if (deepCleanApp!=null){
            new NoticeDialog(this)
                    .setNotice((CharSequence) "深度清理让你手机瘦身，运行速度飞快~\n是否立即安装")
                    .setSureText("立即安装")
                    .setSureListener(view -> {
                        EntitySimpleAppInfoBean appInfoBean = deepCleanApp;
                        // A versionCode of 0 picks the speed fields (speed_version_name, speedUrl,
                        // speed_download_size) over the normal ones. For example, versionCode 0
                        // with speed_version_name "1.2" gives the task name title_1.2.
                        boolean isUseSpeedDown = appInfoBean.versionCode == 0;
                        String versionName = isUseSpeedDown ? appInfoBean.speed_version_name : appInfoBean.versionName;
                        String taskName = appInfoBean.title + "_" + versionName;
                        String appPkg = appInfoBean.pkg;
                        String appRealPkg = appInfoBean.realPkg;
                        String url = isUseSpeedDown ? appInfoBean.speedUrl : appInfoBean.downloadUrl;
                        String iconUrl = appInfoBean.icon;
                        String path = DownloadPathUtils.getApkPath(MarketApplication.mApplication, appInfoBean.pkg, versionName, appInfoBean.downloadType);
                        String path2 = DownloadPathUtils.getCpkPath(MarketApplication.mApplication, appInfoBean.pkg, versionName);
                        // A null fileType keeps the apk path; a fileType that does not end in
                        // "apk" switches to the cpk path.
                        if (appInfoBean.fileType != null && !appInfoBean.fileType.endsWith("apk")) {
                            path = path2;
                        }
                        long downloadSize = isUseSpeedDown ? appInfoBean.speed_download_size : appInfoBean.downloadSize;
                        String androidid = DownloadManager.getDownloadExtra(appInfoBean);
                        MarketApplication.addDownloadTask(taskName, appPkg, appRealPkg, url, iconUrl, path, downloadSize, "", 0, false, appInfoBean.downloadType, androidid);
                        StatisticsUtils.onEvent("30_深度清理_下载");
                    })
                    .show();
            // The click event is logged as soon as the notice shows; the download event is logged
            // only when the user confirms.
            StatisticsUtils.onEvent("30_深度清理_点击");
        }
    }

    /**
     * Fetches the deep-clean app at most once per process: once deepCleanApp is set, later calls
     * return at once. A fetch that returns no entries leaves it null, so the next call asks again.
     */
    public static void loadSpecialAppInfo() {
        if (deepCleanApp != null) {
            return;
        }
        // The request's user id joins a fixed prefix with this install's channel code.
        String userId = "special-clean-" + ChannelHelper.getInstance(MarketApplication.mApplication).getChannelCode();
        new CategoryAppListRequest(MarketApplication.mApplication, "", userId, "", "", "news", 1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Expects ResponseData wrapping a GameListPageBean; of the returned list only the
                // first entry is kept.
                CategoryAppListBean bean = ((GameListPageBean) ((ResponseData) data).data).content;
                if (bean != null && bean.list.size() > 0) {
                    deepCleanApp = bean.list.get(0);
                }
            }
        }).execute();
    }


    @Override
    protected void initData() {
        int baseRGB = getResources().getColor(R.color.common_basic_red);
        baseRed = Color.red(baseRGB);
        baseGreen = Color.green(baseRGB);
        baseBlue = Color.blue(baseRGB);

        int targetRGB = Color.parseColor("#ffb137");
        targetRed = Color.red(targetRGB);
        targetGreen = Color.green(targetRGB);
        targetBlue = Color.blue(targetRGB);

        // Within 30,000 ms of the last finished clean the screen closes at once and opens the done
        // screen. selectedSize is still 0 in this new instance, so 0 is the size passed on.
        if (System.currentTimeMillis() - lastCleanTime < 30 * 1000) {
            openDoneActivity();
            return;
        }
        controlButton = (Button) findViewById(R.id.activity_user_clear_control_btn);
        // In state 1 the button stops the running scan; in state 2 it starts a clean. In state 0
        // it does nothing.
        controlButton.setOnClickListener(view -> {
            if (clearState == 1) {
                cancelled = true;
                cancelScans();
            } else if (clearState == 2) {
                long[] totals = selectedTotals();
                // totals[1] is the anything-selected flag from selectedTotals. With nothing
                // selected, a toast asks the user to choose something and no clean starts.
                if (totals[1] == 0) {
                    ToastUtils.showToast(UserClearActivity.this, "请选择要清理的内容");
                    return;
                }
                // Fixed before the thread starts so the clean-progress messages count down from
                // it.
                selectedSize = totals[0];
                startClean();
            }
        });

        listHeader = (UserClearListHeader)
                LayoutInflater.from(this).inflate(R.layout.layout_user_clear_list_header, null);

        ExpandableListView list = (ExpandableListView)
                findViewById(R.id.activity_user_clear_control_list);
        // The header is added before setAdapter, which ListView requires on older platform levels.
        list.addHeaderView(listHeader);


        // Messages come in pairs per scan (progress, then complete), plus clean and selection
        // codes. The listeners also send scan-start codes 4097, 4113 and 4129, which have no case
        // here and so do nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4098: // cache scan progress
                        // Progress that arrives after its scan has completed is dropped so it
                        // cannot overwrite the final header text.
                        if (cacheScanDone)
                            return;
                        listHeader.setProgress("正在扫描：" + ((ClearItem) msg.obj).packageName);
                        // Group sizes are filled only when a scan finishes, so during scanning
                        // this shows the totals of the scans already done.
                        showClearSize(totalJunkSize());
                        // Each scanned entry nudges the colour a little; for example, 100 entries
                        // add 0.1.
                        progress += 0.001f;
                        updateHeaderColor(progress);
                        break;
                    case 4099: // cache scan complete
                        cacheScanDone = true;
                        checkScanComplete();
                        break;
                    case 4114: // memory scan progress
                        if (memoryScanDone)
                            return;
                        listHeader.setProgress("正在扫描：" + ((ClearItem) msg.obj).packageName);
                        showClearSize(totalJunkSize());
                        progress += 0.001f;
                        updateHeaderColor(progress);
                        break;
                    case 4115: // memory scan complete
                        memoryScanDone = true;
                        checkScanComplete();
                        break;
                    case 4130: // file scan progress
                        if (apkScanDone)
                            return;
                        listHeader.setProgress("正在扫描：" + ((ClearItem) msg.obj).path);
                        showClearSize(totalJunkSize());
                        progress += 0.001f;
                        updateHeaderColor(progress);

                        break;
                    case 4131: // file scan complete
                        apkScanDone = true;
                        checkScanComplete();
                        break;

                    case 4353: // clean progress
                        long progressClearedSize;
                        // clearedSize only rises, and stops rising once it equals selectedSize;
                        // the header shows what remains. For example, 350 selected with 50 cleaned
                        // shows 300. The remainder is clamped at 0 if the cleaned total ever
                        // passes the selection.
                        if ((progressClearedSize = cleanedSizeSoFar()) > clearedSize) {
                            if (selectedSize != clearedSize)
                                clearedSize = progressClearedSize;
                        }
                        long cleaningSize = selectedSize - clearedSize;
                        if (cleaningSize < 0) cleaningSize = 0;
                        showClearSize(cleaningSize);
                        break;

                    case 4354: // clean complete
                        onCleanFinished();
                        break;

                    case 4609: // selection changed
                        // Sent after item and group check clicks so the button label and the
                        // header size follow the selection.
                        refreshControlButton();
                        break;
                }
            }
        };

        // The groups must exist before the adapter and the scans read them.
        initGroups();
        list.setGroupIndicator(null);
        list.setChildIndicator(null);
        list.setDividerHeight(1);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ClearItem item = (ClearItem)
                        adapter.getChild(groupPosition, childPosition);
                // Toggles the item. Its group is then checked only when all its items are, as the
                // group icon shows; the icon is worked out again from the items on the next bind.
                item.checked = !item.checked;
                ((ClearGroup) adapter.getGroup(groupPosition)).checkFromItems();
                // Redraws the group icons; the message that follows updates the button and the
                // header size.
                adapter.notifyDataSetChanged();
                handler.obtainMessage(4609).sendToTarget();
                // Returning false leaves the click to the list's own handling as well.
                return false;
            }
        });
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ClearGroup group = (ClearGroup)
                        adapter.getGroup(groupPosition);
                // expanded only chooses the arrow icon in ClearGroupHolder; returning false lets
                // the list do its own expand or collapse as well.
                group.expanded = !group.expanded;
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        adapter = new BaseExpandableListAdapter() {

            // Shared by all rows: the holders call it after a check change to send the
            // selection-changed message.
            private View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.obtainMessage(4609).sendToTarget();
                }
            };

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Ids are not stable, so a constant 0 serves for groups and children alike.
                return 0;
            }

            @Override
            public int getGroupCount() {
                // Group positions are used directly as groups keys, so the map must hold exactly
                // the keys 0 to size−1, as initGroups sets up.
                return groups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // A group without an item list shows no children.
                if (groups.get(groupPosition).items != null)
                    return groups.get(groupPosition).items.size();
                return 0;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return groups.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return groups.get(groupPosition).items.get(childPosition);
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                ClearGroupHolder groupHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(
                            UserClearActivity.this).inflate(R.layout.layout_user_clear_group, null);
                    groupHolder = new ClearGroupHolder(UserClearActivity.this, convertView);
                    convertView.setTag(groupHolder);
                } else {
                    groupHolder = (ClearGroupHolder) convertView.getTag();
                }
                // Bind is repeated on every call because a reused row may now show a different
                // group, and its listeners must point at that group.
                groupHolder.bind(groups.get(groupPosition), this, clickListener);
                return convertView;
            }

            @Override
            public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                     ViewGroup parent) {
                final ClearItem item = (ClearItem) getChild(groupPosition, childPosition);

                ClearItemHolder itemHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(
                            UserClearActivity.this).inflate(R.layout.layout_user_clear_item, null);
                    itemHolder = new ClearItemHolder(convertView);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (ClearItemHolder) convertView.getTag();
                }
                itemHolder.bind(groups.get(groupPosition), item, this, clickListener);
                return convertView;
            }
        };
        list.setAdapter(adapter);
        startScans();
    }

    /**
     * Clamps progress to 1, then blends each channel, so 0 gives common_basic_red and 1 gives
     * #ffb137. The same colour paints both the list header and the action bar.
     */
    private void updateHeaderColor(float progress) {
        float t = progress > 1 ? 1 : progress;
        int r = interpolateColor(t, targetRed, baseRed);
        int g = interpolateColor(t, targetGreen, baseGreen);
        int b = interpolateColor(t, targetBlue, baseBlue);

        int color = Color.argb(255, r, g, b);
        listHeader.setBackgroundColor(color);
        setActionbarColor(color);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the scan tasks after the screen is left.
        cancelScans();
    }

    /**
     * Returns the number and its unit as two strings. Below 1024 it shows whole bytes, below 1024²
     * KB with two decimals, below 1024³ MB, and anything else GB. For example, 1536 gives {"1.50",
     * "KB"} and 5242880 gives {"5.00", "MB"}. A negative count fails every earlier test and is
     * shown in GB.
     */
    public static String[] formatSize(long bytes) {
        String result;
        String unit;
        if (bytes >= 0 && bytes < 1024) {
            result = String.format("%.0f", Float.valueOf(String.valueOf(bytes)));
            unit = "B";
        } else if (bytes >= 1024 && bytes < 1024 * 1024) {
            result = String.format("%.2f", bytes * 1.f / 1024);
            unit = "KB";
        } else if (bytes >= 1024 && bytes < 1024 * 1024 * 1024) {
            result = String.format("%.2f", bytes * 1.f / 1024 / 1024);
            unit = "MB";
        } else {
            result = String.format("%.2f", bytes * 1.f / 1024 / 1024 / 1024);
            unit = "GB";
        }
        return new String[]{result, unit};
    }

    private void showClearSize(long bytes) {
        String[] result = formatSize(bytes);
        listHeader.setSize(result[0], result[1]);
    }

    /**
     * Moves from base towards target by ratio; the cast truncates toward zero. For example, base
     * 200, target 255 and ratio 0.5 give 200 − (int)(−27.5) = 200 + 27 = 227.
     */
    private int interpolateColor(float ratio, int target, int base) {
        return base - (int) (ratio * (base - target));
    }

    /**
     * In state 1 the label offers to stop scanning. In state 2 it shows the selected size, or a
     * plain clean label when nothing is selected, and the header switches to the selected size and
     * the choice tip. In state 0 nothing changes.
     */
    private void refreshControlButton() {
        if (clearState == 1) {
            controlButton.setText("停止扫描");
        } else if (clearState == 2) {
            long[] result = selectedTotals();
            if (result[1] == 0) {
                controlButton.setText("清理");
            } else {
                String[] sizeStr = formatSize(result[0]);
                controlButton.setText("清理 " + sizeStr[0] + sizeStr[1] + "垃圾");
            }
            showClearSize(result[0]);
            listHeader.setChoiceTip();
        }
    }

    /**
     * Works on a new thread in a fixed order: checked memory items, then the cache group as a
     * whole, then checked install packages and big files. Each step marks what it cleaned and
     * sends a clean-progress message, pausing 50 ms between steps. The final 4354 message ends the
     * screen.
     */
    private void startClean() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts the count from zero so the progress messages compare against a fresh
                // total.
                clearedSize = 0;
                for (ClearItem item : groups.get(0).items) {
                    if (item.checked) {
                        // Only checked memory items are acted on; a group check has already set
                        // every item's flag.
                        killBackgroundApp(item.packageName);
                        item.cleaned = true;
                        handler.obtainMessage(4353).sendToTarget();
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The cache is cleaned only as a whole. Its items are never marked cleaned, so
                // cleanedSizeSoFar counts the group's size instead.
                if (groups.get(1).checked) {
                    freeSystemStorage();
                    groups.get(1).cleaned = true;
                    handler.obtainMessage(4353).sendToTarget();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                // Install packages and big files are gathered into one list because they are
                // cleaned the same way, by deleting the file.
                ArrayList<ClearItem> apks = new ArrayList<>();
                for (ClearItem item : groups.get(2).items) {
                    if (item.checked) {
                        apks.add(item);
                    }
                }
                for (ClearItem item : groups.get(3).items) {
                    if (item.checked) {
                        apks.add(item);
                    }
                }

                for (ClearItem apk : apks) {
                    File apkFile = new File(apk.path);
                    // Missing files are skipped and stay uncleaned, so their size never reaches
                    // clearedSize.
                    if (apkFile != null && apkFile.exists()) {
                        apkFile.delete();
                        apk.cleaned = true;
                        handler.obtainMessage(4353).sendToTarget();
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                handler.obtainMessage(4354).sendToTarget();
            }
        }).start();
    }

    /**
     * Skips null or empty names. killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
     * permission to act.
     */
    private void killBackgroundApp(String packageName) {
        if (packageName == null || packageName.isEmpty())
            return;

        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packageName);
    }

    /**
     * Runs in two passes. First, for every installed app it deletes the external cache directory
     * derived from this app's own, for example …/Android/data/<this package>/cache becoming
     * …/Android/data/<other package>/cache. Second, it calls PackageManager.freeStorageAndNotify
     * by reflection, asking for Long.MAX_VALUE bytes.
     */
    private void freeSystemStorage() {
        File externalDir = getExternalCacheDir();
        // With no external cache directory, such as when shared storage is unavailable, both
        // passes are skipped, including the reflection call.
        if (externalDir == null)
            return;

        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_GIDS);
        for (ApplicationInfo app : apps) {
            // this app's external cache path, pointed at the other package
            String packagePath = externalDir.getAbsolutePath()
                    .replace(getPackageName(), app.packageName);
            // String.replace swaps every occurrence of the package name in the path, not only the
            // directory name.
            File cacheDir = new File(packagePath);
            if (cacheDir.exists()
                    && cacheDir.isDirectory()) {
                deleteRecursively(cacheDir);
            }
        }

        try {
            Method freeStorageMethod =
                    packageManager.getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
            freeStorageMethod.invoke(packageManager, Long.MAX_VALUE,
                    new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(String paramString, boolean paramBoolean) {
                        }
                    });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. The first child
     * that fails stops the walk and returns false, leaving later siblings in place. A null listing
     * falls through to a plain delete.
     */
    private boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    private void initGroups() {
        // Resets the state and the memory and cache done flags before the groups are rebuilt.
        clearState = 0;
        cacheScanDone = false;
        memoryScanDone = false;
        groups = new HashMap<>();

        // Each group's key equals its type: the adapter and startClean look groups up by key,
        // while selectedTotals and cleanedSizeSoFar test type.
        ClearGroup cacheGroup = new ClearGroup();
        cacheGroup.title = "缓存垃圾";
        cacheGroup.type = 1;
        cacheGroup.items = new ArrayList<>();
        groups.put(1, cacheGroup);

        ClearGroup memoryGroup = new ClearGroup();
        memoryGroup.title = "内存垃圾";
        memoryGroup.type = 0;
        memoryGroup.items = new ArrayList<>();
        groups.put(0, memoryGroup);

        ClearGroup installationPackage = new ClearGroup();
        installationPackage.title = "安装包";
        installationPackage.type = 2;
        installationPackage.items = new ArrayList<>();
        groups.put(2, installationPackage);

        ClearGroup largeFiles = new ClearGroup();
        largeFiles.title = "大文件";
        largeFiles.type = 3;
        largeFiles.items = new ArrayList<>();
        groups.put(3, largeFiles);
    }

    /**
     * Runs on each scan completion. For example, starting from progress 0.05, the first completion
     * raises it to 0.3, the second to 0.6, and the third leaves it at 0.6 until the all-done
     * branch sets 1.
     */
    private void checkScanComplete() {
        if (progress < .3f) {
            progress = .3f;
        } else if (progress < .6f) {
            progress = .6f;
        }
        adapter.notifyDataSetChanged();

        if (memoryScanDone && cacheScanDone && apkScanDone) {
            // State 2 lets the control button start a clean.
            clearState = 2;
            // flatten the cache entries together with their children
            ClearGroup cacheClearGroup = groups.get(1);
            ArrayList<ClearItem> nodes = cacheClearGroup.items;
            cacheClearGroup.items = new ArrayList<>();
            for (ClearItem item : nodes) {
                cacheClearGroup.items.add(item);
                if (item.children != null) {
                    cacheClearGroup.items.addAll(item.children);
                }
            }
            // The flattened items all take the group's check so the group icon agrees with the
            // selection; the cache is still cleaned only as a whole.
            for (ClearItem item : cacheClearGroup.items) {
                item.checked = cacheClearGroup.checked;
            }

            long totalJunkSize = totalJunkSize();
            String[] sizeStr = formatSize(totalJunkSize);
            showClearSize(totalJunkSize);
            listHeader.setProgress("共发现:" + sizeStr[0] + sizeStr[1]);
            listHeader.setProgressCenter();
            refreshControlButton();
            // Set before the colour update below so the header ends on #ffb137.
            progress = 1;
        }
        updateHeaderColor(progress);
    }

    private void onCleanFinished() {
        listHeader.setProgress("清理完成");
        // Read by initData for the 30-second skip.
        lastCleanTime = System.currentTimeMillis();
        openDoneActivity();
    }

    private void openDoneActivity() {
        // The activity can still start the done screen after finish is called.
        finish();
        Intent intent = new Intent(this, UserClearDoneActivity.class);
        intent.putExtra("EXTRA_NAME_CLEAR_SIZE", selectedSize);
        startActivity(intent);
    }


    private void startScans() {
        // Resets the colour blend and enters state 1 before any task can report, so the button
        // label reads stop from the start.
        progress = 0f;
        clearState = 1;
        refreshControlButton();
        cancelled = false;
        memoryScanTask = new MemoryScanTask(new ScanListener() {
            @Override
            public void onScanStart() {
                handler.obtainMessage(4113).sendToTarget();
            }

            @Override
            public void onScanProgress(ClearItem clearItem) {
                handler.obtainMessage(4114, clearItem).sendToTarget();
            }

            @Override
            public void onScanFinish(final ArrayList<ClearItem> result) {
                // Results are added to the group before the completion message is sent, so the
                // handler sees them. The group starts checked only when something was found.
                ClearGroup memoryGroup = groups.get(0);
                memoryGroup.items.addAll(result);
                for (ClearItem item : result) {
                    memoryGroup.size += item.size;
                }
                memoryGroup.scanned = true;
                memoryGroup.checked = !result.isEmpty();
                handler.obtainMessage(4115).sendToTarget();
            }
        });
        memoryScanTask.execute();

        cacheScanTask = new CacheClearTask(new ScanListener() {
            @Override
            public void onScanStart() {
                handler.obtainMessage(4097).sendToTarget();
            }

            @Override
            public void onScanProgress(ClearItem clearItem) {
                handler.obtainMessage(4098, clearItem).sendToTarget();
            }

            @Override
            public void onScanFinish(final ArrayList<ClearItem> result) {
                ClearGroup cacheGroup = groups.get(1);
                cacheGroup.items.addAll(result);
                for (ClearItem item : result) {
                    cacheGroup.size += item.size;
                }
                cacheGroup.scanned = true;
                // As with memory, the cache group starts checked only when results are non-empty.
                // Here the results are added to the group and their sizes summed.
                cacheGroup.checked = !result.isEmpty();
                cacheGroup.type = 1;
                handler.obtainMessage(4099).sendToTarget();
            }
        });
        cacheScanTask.execute();

        apkScanTask = new ApkScanTask(new ScanListener() {
            @Override
            public void onScanStart() {
                handler.obtainMessage(4129).sendToTarget();
            }

            @Override
            public void onScanProgress(ClearItem clearItem) {
                handler.obtainMessage(4130, clearItem).sendToTarget();
            }

            @Override
            public void onScanFinish(final ArrayList<ClearItem> result) {
                // Each result carries its files as children, and the first child decides the
                // group: a name ending in .apk goes to install packages (2), anything else to big
                // files (3). children must hold at least one entry. The parent's size is added to
                // that group.
                for (ClearItem item : result) {
                    int groupType = 3;
                    if (item.children.get(0).path.endsWith(".apk")) {
                        groupType = 2;
                    }
                    ClearGroup group = groups.get(groupType);
                    group.items.addAll(item.children);
                    group.size += item.size;
                    group.scanned = true;
                }

                // The install-package group counts as scanned even when no result reached it, and
                // starts checked only if it has items.
                ClearGroup apkGroup = groups.get(2);
                apkGroup.scanned = true;
                apkGroup.checked = apkGroup.items == null
                        || apkGroup.items.isEmpty() ? false : true;

                ClearGroup bigFileGroup = groups.get(3);
                // Big files stay unchecked and keep the spinner until r marks them scanned and
                // sends the file-scan-complete message.
                bigFileGroup.scanned = false;
                bigFileGroup.checked = false;

                // Queued through post so the list shows the new items while big files still show
                // the spinner.
                post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        ClearGroup bigFileGroup = groups.get(3);
                        bigFileGroup.scanned = true;
                        handler.obtainMessage(4131).sendToTarget();

                    }
                };

                // After a stop, r runs at once; otherwise it waits for the 1000 delay passed to
                // postDelayed.
                if (cancelled) {
                    r.run();
                } else {
                    postDelayed(r, 1000);
                }
            }
        });
        apkScanTask.execute();
    }

    private void cancelScans() {
        // The null checks let this run before startScans has created the tasks.
        if (memoryScanTask != null) {
            memoryScanTask.cancelClear();
        }
        if (cacheScanTask != null) {
            cacheScanTask.cancelClear();
        }
        if (apkScanTask != null) {
            apkScanTask.cancelClear();
        }
    }

    /**
     * Sums every group's size; a group contributes 0 until its scan finishes.
     */
    private long totalJunkSize() {
        long total = 0;
        for (ClearGroup group : groups.values()) {
            total += group.size;
        }
        return total;
    }

    /**
     * @return selected size at [0], and 1 at [1] if anything is selected
     */
    private long[] selectedTotals() {
        long[] totals = new long[2];
        long size = 0;
        long checked = 0;
        // A checked group adds its whole size and its items are skipped. Otherwise only the
        // checked items add, except in the cache group (type 1): startClean cleans it only as a
        // whole, so it adds nothing unless checked. For example, a checked group of 300 plus one
        // checked item of 50 in another group gives [350, 1].
        for (ClearGroup group : groups.values()) {
            if (group.checked) {
                size += group.size;
                checked = 1;
            } else if (group.type != 1) {
                for (ClearItem item : group.items) {
                    if (item.checked) {
                        size += item.size;
                        checked = 1;
                    }
                }
            }
        }
        totals[0] = size;
        totals[1] = checked;
        return totals;
    }

    /**
     * Mirrors selectedTotals for what has been done. The cache group counts as a whole once
     * cleaned, and every group's items count when both checked and cleaned. For example, a cleaned
     * memory item of 50 plus a cleaned cache group of 300 gives 350.
     */
    private long cleanedSizeSoFar() {
        long cleanedSize = 0;
        for (ClearGroup group : groups.values()) {
            if (group.type == 1) {
                if (group.checked && group.cleaned) {
                    cleanedSize += group.size;
                }
            }
            for (ClearItem item : group.items) {
                if (item.checked && item.cleaned) {
                    cleanedSize += item.size;
                }
            }
        }
        return cleanedSize;
    }

    /**
     * Holds a group row's views and the rotation used while the group is still scanning.
     */
    public static class ClearGroupHolder {

        public ImageView groupCheck;
        public ImageView checkingIcon;
        public TextView nameText;
        public TextView sizeText;
        public Animation rotateAnim;

        public ClearGroupHolder(Context context, View convert) {
            groupCheck = (ImageView)
                    convert.findViewById(R.id.layout_user_clear_group_check);
            checkingIcon = (ImageView)
                    convert.findViewById(R.id.layout_user_clear_group_checking);
            nameText = (TextView)
                    convert.findViewById(R.id.layout_user_clear_group_name);
            sizeText = (TextView)
                    convert.findViewById(R.id.layout_user_clear_group_size);
            rotateAnim = AnimationUtils.loadAnimation(context, R.anim.check_image_rotate);
            LinearInterpolator lir = new LinearInterpolator();
            // A linear interpolator keeps the scanning icon turning at a steady speed.
            rotateAnim.setInterpolator(lir);
        }

        /**
         * Shows either the scanning state or the found size. It then chooses the arrow and check
         * icons from the group's items and wires the check click.
         */
        public void bind(final ClearGroup group, final BaseExpandableListAdapter adapter, View.OnClickListener clickListener) {
            nameText.setText(group.title);
            if (group.scanned) {
                stopRotate();
                sizeText.setVisibility(View.VISIBLE);
                checkingIcon.setVisibility(View.GONE);
                // A scanned group that found nothing hides its check and shows the not-found text.
                if (group.size > 0) {
                    groupCheck.setVisibility(View.VISIBLE);
                    String[] result = formatSize(group.size);
                    sizeText.setText(result[0] + result[1]);
                } else {
                    groupCheck.setVisibility(View.GONE);
                    sizeText.setText("未发现");
                }
            } else {
                startRotate();
                groupCheck.setVisibility(View.GONE);
                sizeText.setVisibility(View.INVISIBLE);
                checkingIcon.setVisibility(View.VISIBLE);
            }
            // The arrow appears only when there are items to expand.
            if (group.items != null && !group.items.isEmpty()) {
                if (group.expanded) {
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lion_arrow_top_gray, 0);
                } else {
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lion_arrow_bottom_gray, 0);
                }
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // With items, the icon follows them: all checked, some checked or none. For example, 2
            // of 3 checked gives the partial icon. Without items it follows group.checked.
            if (group.items != null && !group.items.isEmpty()) {
                boolean allChecked = true;
                boolean someChecked = false;
                for (ClearItem clearItem : group.items) {
                    if (clearItem.checked) {
                        someChecked = true;
                    } else {
                        allChecked = false;
                    }
                }
                if (allChecked) {
                    groupCheck.setImageResource(R.drawable.lion_round_checked);
                } else if (someChecked) {
                    groupCheck.setImageResource(R.drawable.lion_round_checked_no_all);
                } else {
                    groupCheck.setImageResource(R.drawable.lion_round_check);
                }
            } else {
                if (group.checked) {
                    groupCheck.setImageResource(R.drawable.lion_round_checked);
                } else {
                    groupCheck.setImageResource(R.drawable.lion_round_check);
                }
            }

            groupCheck.setSelected(group.checked);
            groupCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A group check sets every item to the group's new state, then reports the
                    // change so the button and header update.
                    groupCheck.setSelected(!groupCheck.isSelected());
                    group.checked = groupCheck.isSelected();
                    for (ClearItem item : group.items) {
                        item.checked = group.checked;
                    }
                    // The view argument is null; the shared listener ignores it.
                    clickListener.onClick(null);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        private void startRotate() {
            // hasStarted stops a rebind from restarting the animation that is already running.
            if (!rotateAnim.hasStarted()) {
                checkingIcon.startAnimation(rotateAnim);
            }
        }

        private void stopRotate() {
            if (rotateAnim.hasStarted()) {
                checkingIcon.clearAnimation();
            }
        }
    }

    /**
     * Holds a single item row's views; bind fills them from a ClearItem.
     */
    public static class ClearItemHolder {

        public ImageView icon;
        public ImageView checkBox;
        public TextView nameText;
        public TextView descriptionText;
        public TextView sizeText;

        public ClearItemHolder(View convert) {
            icon = (ImageView) convert.findViewById(R.id.layout_user_clear_item_icon);
            checkBox = (ImageView) convert.findViewById(R.id.layout_user_clear_item_check);
            nameText = (TextView) convert.findViewById(R.id.layout_user_clear_item_name);
            descriptionText = (TextView) convert.findViewById(R.id.layout_user_clear_item_description);
            sizeText = (TextView) convert.findViewById(R.id.layout_user_clear_item_size);
        }

        public void bind(final ClearGroup group, final ClearItem clearItem, final BaseExpandableListAdapter adapter, View.OnClickListener clickListener) {
            // Items without their own icon get the folder image.
            if (clearItem.icon != null) {
                icon.setImageDrawable(clearItem.icon);
            } else {
                icon.setImageResource(R.drawable.lion_icon_folder);
            }
            nameText.setText(clearItem.name);
            String[] result = formatSize(clearItem.size);
            sizeText.setText(result[0] + result[1]);
            // An empty description hides its line, so the row closes up.
            if (TextUtils.isEmpty(clearItem.description)) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(clearItem.description);
            }
            checkBox.setSelected(clearItem.checked);
            // The listener is replaced on each bind so a reused row toggles the item it now shows.
            this.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkBox.setSelected(!checkBox.isSelected());
                    clearItem.checked = checkBox.isSelected();
                    // as for a row tap: the group is checked only when all its items are
                    group.checkFromItems();
                    clickListener.onClick(null);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


}
