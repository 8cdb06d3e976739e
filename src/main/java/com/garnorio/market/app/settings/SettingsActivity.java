/*
 * Builds the settings screen and handles its rows: install options, clearing the image cache,
 * checking for an app update, two web pages and logging out. initLayout finds the rows, registers
 * the activity as their click listener and shows the download and install rows. initData then sets
 * the title, shows the logout row only for a logged-in user and subscribes to LogoutEventManager.
 * onClick sends each tap to one of the worker methods. The screen closes itself through onLogout,
 * and onDestroy removes the subscription that initData added.
 */
package com.garnorio.market.app.settings;

import android.view.View;
import android.widget.TextView;

import com.garnorio.common.AppConfig;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.protocols.account.LogoutRequest;
import com.garnorio.market.network.request.settings.AppVersionRequest;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 功能: 设置界面
 */
public class SettingsActivity extends BaseTitleFragmentActivity implements LogoutEventManager.LogoutListener {

    /**
     * 自动安装通过sdk方式
     */
    private View autoInstallBySdkView;

    /**
     * 自动安装通过root方式
     */
    private View autoInstallByRootView;

    /**
     * 清除内存
     */
    private View clearMemoryView;

    /**
     * 检查更新
     */
    private View updateView;

    /**
     * 关于
     */
    private View aboutView;

    /**
     * 注销
     */
    private TextView logoutText;

    /**
     * The fields must be filled here before initData runs, because initData reads logoutText. Each
     * row that is registered with setOnClickListener(this) needs a matching case in onClick, or
     * its taps do nothing.
     */
    @Override
    protected void initLayout() {
        autoInstallBySdkView = findViewById(R.id.activity_settings_auto_install_by_sdk);
        autoInstallByRootView = findViewById(R.id.activity_settings_auto_install_by_root);
        clearMemoryView = findViewById(R.id.activity_settings_clear_memory);
        updateView = findViewById(R.id.activity_settings_update);
        aboutView = findViewById(R.id.activity_settings_about);
        logoutText = (TextView) findViewById(R.id.activity_user_info_logout);
        autoInstallBySdkView.setOnClickListener(this);
        clearMemoryView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        findViewById(R.id.activity_settings_game_copyright).setOnClickListener(this);

        // All these rows go through PackageHelper.showView first; the version check below then
        // hides the sdk row where it does not apply.
        PackageHelper.showView(findViewById(R.id.activity_settings_download_setting));
        PackageHelper.showView(findViewById(R.id.activity_settings_download_setting_line_1));
        PackageHelper.showView(findViewById(R.id.activity_settings_download_setting_line_2));
        PackageHelper.showView(findViewById(R.id.activity_settings_download_setting_sb));
        PackageHelper.showView(findViewById(R.id.activity_settings_install_setting));
        PackageHelper.showView(findViewById(R.id.activity_settings_install_line_1));
        PackageHelper.showView(findViewById(R.id.activity_settings_install_line_2));
        PackageHelper.showView(findViewById(R.id.activity_settings_install_line_3));
        PackageHelper.showView(findViewById(R.id.activity_settings_install_line_4));
        PackageHelper.showView(findViewById(R.id.activity_settings_auto_install_by_sdk));
        PackageHelper.showView(findViewById(R.id.activity_settings_auto_install_by_root));
        PackageHelper.showView(findViewById(R.id.activity_settings_install_after_delete));
        PackageHelper.showView(findViewById(R.id.activity_settings_install_download_path));

        // SDK版本不大于15时隐藏sdk安装项
        if (AppConfig.getInstance().sdkVersion <= 15) {
            autoInstallBySdkView.setVisibility(View.GONE);
            // The root install row gets a different background once the sdk row is gone.
            autoInstallByRootView.setBackgroundResource(R.drawable.common_frame_two_selector);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Registering with LogoutEventManager here is matched by removeListener in onDestroy, so the
     * manager does not keep a finished activity.
     */
    @Override
    protected void initData() {
        setTitle(R.string.text_settings);
        // A logged-out user gets GONE rather than INVISIBLE, so the row takes no space.
        logoutText.setVisibility(UserSessionManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        LogoutEventManager.getInstance().addListener(this);
    }

    /**
     * Taps are told apart by view id; any id not listed here is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_settings_auto_install_by_sdk:
                IntentUtils.openAccessibilitySettings(activity);
                break;
            case R.id.activity_settings_clear_memory:
                // Clearing the cache only starts from onGranted, after both storage permissions
                // are granted under request code 1155; denial and cancel do nothing.
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"},
                        1155,
                        new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted(int code) {
                        // The dialog shown here is hidden by the runnable that clearCache posts
                        // once the clearing ends.
                        showLoadingDialog(getString(R.string.dlg_clear_cache));
                        clearCache();
                    }

                    @Override
                    public void onDenied(int code) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getRationale() {
                        return getResources().getString(R.string.toast_permission_storage_clear_cache);
                    }

                    @Override
                    public boolean isRequired() {
                        // isRequired returning true marks the permission as required for this
                        // action, with the rationale text below.
                        return true;
                    }
                });
                break;
            case R.id.activity_settings_update:
                showLoadingDialog(getString(R.string.dlg_check_update_ing));
                // checkUpdate hides this dialog again in its onFinish callback.
                checkUpdate();
                break;
            case R.id.activity_settings_game_copyright:
                HomeModuleUtils.startWebViewActivity(activity,
                        getString(R.string.text_settings_game_copyright),
                        ApiHostConfig.getGameCopyrightUrl());
                break;
            case R.id.activity_settings_about:
                HomeModuleUtils.startWebViewActivity(activity,
                        getString(R.string.text_settings_about),
                        ApiHostConfig.getAboutUrl());
                break;
            case R.id.activity_user_info_logout:
                logout();
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The image cache is cleared on a new thread, and the closing dialog and toast are
        // scheduled with postDelayed to run 1000 ms later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清除缓存
                ImageDisplayHelper.clearImageCache();
                // 完成
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtils.showToast(activity, R.string.toast_app_cache_wipe);
                    }
                }, 1000);
            }
        }).start();
    }

    /**
     * Holds the request that is running so its callbacks can read getUpdateState and
     * getUpdateBean; onFinish sets it back to null.
     */
    private AppVersionRequest checkUpdateTask;

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // 检查更新
        checkUpdateTask = new AppVersionRequest(this, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Skips all UI work when the activity is already finishing, so no toast or dialog
                // is tied to a closing screen.
                if (!isFinishing()) {
                    // 判断更新状态
                    if (checkUpdateTask.getUpdateState() == 0) {
                        // 应用是最新版本
                        ToastUtils.showToast(activity, R.string.toast_app_version_is_last);
                    } else {
                        // 获取更新信息
                        EntityAppCheckUpdateBean checkUpdateBean = checkUpdateTask.getUpdateBean();
                        // 判断更新信息是否为空
                        if (checkUpdateBean != null) {
                            // 判断版本号是否比当前大
                            int currentVersionCode = AppConfig.getInstance().getVersionCode(activity);
                            // The dialog appears only if the server's version is newer:
                            // versionCode 12 against local 11 shows it. An equal or older code,
                            // such as 11 against 11, shows neither dialog nor toast.
                            if (checkUpdateBean.versionCode > currentVersionCode) {
                                // 显示更新界面
                                DialogManager.getInstance()
                                        .showCheckUpdateDialog(activity,
                                                checkUpdateBean,
                                                null);
                            }
                        } else {
                            // A non-zero update state with no update bean is reported the same way
                            // as an up-to-date app.
                            ToastUtils.showToast(activity, R.string.toast_app_version_is_last);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    hideLoadingDialog();
                }
                // Cleared even when the activity is finishing, so the finished request is not
                // kept.
                checkUpdateTask = null;
            }
        });
        checkUpdateTask.execute();
    }

    /**
     * 注销
     */
    private void logout() {
        // The loading dialog shown first is hidden in onFinish, which runs after both success and
        // failure.
        showLoadingDialog(getString(R.string.dlg_logout_ing));
        new LogoutRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                // On success only the local session is changed. The screen itself closes through
                // onLogout when LogoutEventManager reports the logout.
                super.onSuccess(obj);
                // 修改状态
                UserSessionManager.getInstance().logout();
            }

            @Override
            public void onFailure(int failType, String failMsg) {
                super.onFailure(failType, failMsg);
                // 显示失败原因
                ToastUtils.showToast(activity, failMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }).execute();
    }

    @Override
    public void onLogout() {
        // Called by LogoutEventManager because initData registered this activity as a listener.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call in initData.
        LogoutEventManager.getInstance().removeListener(this);
    }
}
