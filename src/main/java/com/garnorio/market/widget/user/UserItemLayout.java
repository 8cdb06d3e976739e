/*
 * Binds the four entry rows of the personal-center middle section and keeps two badges current:
 * the number of pending app updates and the number of active downloads. A click opens the matching
 * screen and reports a statistics event. The phone-clean row first passes through
 * checkPermissionAndRun, which on API 26+ needs usage-stats access and then storage permission.
 * While attached, the view listens to PackageInfoUtils and DownloadManager, and every callback
 * from either ends in refreshAppUpdateNum or setDownManageNum. Child views are found in
 * onFinishInflate, so the badge methods depend on inflation having finished.
 */
package com.garnorio.market.widget.user;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.market.app.base.BaseActivity2;
import com.garnorio.market.bean.settings.AppUpdateIgnoreBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 个人中心 中间 条目
 */
public class UserItemLayout extends LinearLayout implements OnClickListener, PackageInfoUtils.PackageListener, DownloadListener {

    /**
     * 应用升级
     */
    private ViewGroup appUpdateLayout;

    /**
     * 应用卸载
     */
    private ViewGroup appUninstallLayout;

    /**
     * 手机清理-应用管理
     */
    private ViewGroup appManageLayout;

    /**
     * 下载管理
     */
    private ViewGroup downLayout;

    /**
     * 应用升级 数量
     */
    private TextView appUpdateNumView;

    /**
     * 下载管理 数量
     */
    private TextView downNumView;


    /**
     * Only the two-argument inflation constructor is declared, and child views do not exist yet at
     * this point, so the lookups wait for onFinishInflate.
     */
    public UserItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are only present once inflation is done, which is why the lookups and the first
        // badge refresh run here and not in the constructor.
        initViews(this);
    }

    private void initViews(View view) {
        appUpdateLayout = view.findViewById(R.id.fragment_user_item_app_update);
        appUninstallLayout = view.findViewById(R.id.fragment_user_item_app_uninstall);
        appManageLayout = view.findViewById(R.id.fragment_user_item_app_manage);


        downLayout = view.findViewById(R.id.fragment_user_item_down_layout);
        appUpdateNumView = view.findViewById(R.id.fragment_user_item_app_update_num);
        downNumView = view.findViewById(R.id.fragment_user_item_down_num);

        appUpdateLayout.setOnClickListener(this);
        appUninstallLayout.setOnClickListener(this);
        appManageLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);

        // Fills the update badge right away, so a count shows before any PackageInfoUtils callback
        // arrives.
        refreshAppUpdateNum();

        // Subscribes to package-info changes as early as inflation; onDetachedFromWindow is where
        // this subscription is removed.
        PackageInfoUtils.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id. For the clean row, both the launch and the event report
        // sit inside the runnable, so they happen only once permissions allow it.
        switch (v.getId()) {
            case R.id.fragment_user_item_app_update:
                UserModuleUtils.startAppUpdateActivity(getContext());
                reportEvent("30_我_应用更新");
                break;
            case R.id.fragment_user_item_app_uninstall:
                UserModuleUtils.startAppUninstallActivity(getContext());
                reportEvent("30_我_应用卸载");
                break;
            case R.id.fragment_user_item_app_manage:
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        UserModuleUtils.startUserClearActivity(getContext());
                        reportEvent("30_我_手机清理");
                    }
                };
                Context context = getContext();
                // The permission request goes through BaseActivity2.requestPermissions, so only
                // such hosts get the check; in any other context the action runs at once with no
                // check.
                if (context instanceof BaseActivity2) {
                    checkPermissionAndRun((BaseActivity2) context, runnable);
                } else {
                    runnable.run();
                }
                break;
            case R.id.fragment_user_item_down_layout:
                UserModuleUtils.startAppDownloadActivity(getContext());
                reportEvent("30_我_下载管理");
                break;
        }
    }

    public void reportEvent(String event) {
        StatisticsUtils.onEvent(event);
    }

    /**
     * On API 26 and above, usage-stats access is needed first. If it is missing, a dialog offers
     * the usage-access settings screen and the method returns without running the action, so the
     * row must be tapped again once access is granted. With access present, or below API 26, it
     * requests external-storage read and write and runs the action only from onGranted. The
     * activity must be a BaseActivity2 because of the cast at that request.
     */
    public void checkPermissionAndRun(final Activity activity, final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 26) {
            AppOpsManager appOps = (AppOpsManager) activity.getSystemService(activity.APP_OPS_SERVICE);
            boolean isOk = false;
            try {
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), getContext().getPackageName());
                // MODE_DEFAULT means the op has no explicit setting, so the result falls back to
                // the manifest-permission check. Any other mode decides on its own: MODE_ALLOWED
                // gives true and, for example, MODE_IGNORED gives false.
                if (mode == AppOpsManager.MODE_DEFAULT) {
                    isOk = PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.PACKAGE_USAGE_STATS});
                } else {
                    isOk = (mode == AppOpsManager.MODE_ALLOWED);
                }
            } catch (Exception e) {
                // Any failure while reading the op counts as not granted, which leads to the
                // settings dialog.
                isOk = false;
            }
            if (!isOk) {
                //提示用户将权限给予应用程序
                PermissionUtils.showUsageAccessDialog(activity, "", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        // Uses request code 1033, the same code the storage request below uses;
                        // this view does no result handling of its own.
                        activity.startActivityForResult(intent, 1033);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return;
            }
        }
        ((BaseActivity2) activity).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1033, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int request) {
                // The action runs only on grant; cancel and denial leave it unrun, and this view
                // gives no feedback.
                runnable.run();
            }

            @Override
            public String getRationale() {
                return getResources().getString(R.string.toast_permission_storage_phone_manage);
            }

            @Override
            public boolean isRequired() {
                // The request is marked required, and its rationale text comes from
                // toast_permission_storage_phone_manage.
                return true;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDenied(int request) {

            }
        });
    }

    /**
     * 设置待升级应用数量
     *
     * @param num
     */
    public void setAppUpdateNum(String num) {
        if (null != appUpdateNumView) {
            appUpdateNumView.setText(num);
        }
    }

    /**
     * 设置下载管理数量
     */
    public void setDownManageNum() {
        // Posting to this view's handler moves the badge update onto the UI thread whatever thread
        // the download callback came on; getHandler() returns null while the view is not attached.
        ThreadUtils.post(getHandler(), new Runnable() {
            @Override
            public void run() {
                if (null != downNumView) {
                    // The count is read when the runnable runs, not when the event fired, so a
                    // burst of progress events all show the latest value. A count of 0 hides the
                    // badge, though its text is still set to "0".
                    int num = DownloadManager.getInstance().getDownloadingCount();
                    if (num > 0) {
                        downNumView.setVisibility(VISIBLE);
                    } else {
                        downNumView.setVisibility(GONE);
                    }
                    downNumView.setText(String.valueOf(num));
                }
            }
        });


    }

    /**
     * 刷新应用更新数量
     */
    @Override
    public void refreshAppUpdateNum() {
        // The preference gate comes first: when it is off, the badge stays hidden whatever the
        // count. Otherwise a countNotIgnored result of, say, 3 shows "3", and 0 hides the badge.
        if (RootInstallPreferences.isShowAppUpdateNum(getContext())) {
            int num = PackageInfoUtils.getInstance().countNotIgnored();
            if (num > 0) {
                appUpdateNumView.setVisibility(VISIBLE);
                appUpdateNumView.setText(String.valueOf(num));
            } else {
                appUpdateNumView.setVisibility(GONE);
            }
        } else {
            appUpdateNumView.setVisibility(GONE);
        }
    }

    /**
     * Every ignore-list change, and the initial load, recompute the badge from scratch; the bean
     * passed in is not used.
     */
    @Override
    public void onAdded(AppUpdateIgnoreBean appUpdateIgnoreBean) {
        refreshAppUpdateNum();
    }

    @Override
    public void onRemoved(AppUpdateIgnoreBean appUpdateIgnoreBean) {
        refreshAppUpdateNum();
    }

    @Override
    public void onUpdated(AppUpdateIgnoreBean appUpdateIgnoreBean) {
        refreshAppUpdateNum();
    }

    @Override
    public void onLoaded() {
        refreshAppUpdateNum();
    }

    /**
     * All seven download events, progress included, trigger the same recount, because the badge
     * depends only on DownloadManager's downloading count.
     */
    @Override
    public void onDownloadWait(DownloadFileBean downloadFileBean) {
        setDownManageNum();
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {
        setDownManageNum();
    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFileBean) {
        setDownManageNum();
    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFileBean) {
        setDownManageNum();
    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFileBean, String failMsg) {
        setDownManageNum();
    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFileBean) {
        setDownManageNum();
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
        setDownManageNum();
    }

    /**
     * Subscriptions follow window attachment, so a detached view stops getting events; the
     * matching removals are in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PackageInfoUtils.getInstance().addListener(this);
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PackageInfoUtils.getInstance().removeListener(this);
        DownloadManager.getInstance().removeListener(this);
    }

    /**
     * Returns true for every package name, whatever the argument.
     */
    @Override
    public boolean contains(String packageName) {
        return true;
    }
}
