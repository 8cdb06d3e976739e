/*
 * Reports the device's brand, Android version and root state and whether four Google packages are
 * installed. It also offers one button that downloads whichever of them are missing, and a link
 * that uninstalls all four. refreshStatus checks each package and sets installState to 1 (none), 2
 * (some) or 3 (all), which decides what the button does and whether the uninstall link shows.
 * Uninstalling runs as a queue in pendingPackages that removes one package at a time. The listener
 * registered between onAttach and onDetach moves the queue on when the system reports each
 * removal. On attach, a server list supplies the download URL, size and version for each package's
 * bean.
 */
package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnorio.common.AppConfig;
import com.garnorio.common.GoogleAppUtils;
import com.garnorio.common.NetStateUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.GoogleAppInfoBean;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.GoogleAppListRequest;
import com.garnorio.market.root.RootManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.GoogleAppInfoLayout;
import com.garnorio.market.dialog.DialogManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：Google专区fragment
 */
public class GooglePlayFragment extends BaseRefreshFragment implements PackageChangeManager.PackageChangeListener {

    /**
     * These three fields show device facts only; they are filled once in initView and never
     * refreshed.
     */
    private TextView phoneModelText;
    private TextView androidVersionText;
    private TextView rootStatusText;

    /**
     * refreshStatus keeps these in step: when all four packages are present the uninstall link
     * shows and the button hides, otherwise the reverse.
     */
    private TextView statusText;
    private TextView uninstallText;
    private Button oneKeyButton;

    /**
     * 当前安装状态
     */
    private int installState = 1;

    /**
     * 待处理的安装包
     */
    private ArrayList<String> pendingPackages = new ArrayList<>();

    /**
     * 安装包是否安装成功
     */
    private ArrayList<String> missingPackages = new ArrayList<>();

    /**
     * Google框架
     */
    private GoogleAppInfoLayout frameworkLayout;

    /**
     * Google账号
     */
    private GoogleAppInfoLayout accountLayout;

    /**
     * Google服务
     */
    private GoogleAppInfoLayout serviceLayout;

    /**
     * Google商店
     */
    private GoogleAppInfoLayout playLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here means package add and remove events reach this fragment only while it
        // is attached; they drive refreshStatus and the uninstall queue.
        PackageChangeManager.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the listener on detach stops callbacks that would touch views and a context the
        // fragment no longer has.
        PackageChangeManager.getInstance().removeListener(this);
    }

    @Override
    protected void initView(View view) {
        // 手机型号
        phoneModelText = (TextView) view.findViewById(R.id.fragment_google_play_phone);
        // 安卓版本
        androidVersionText = (TextView) view.findViewById(R.id.fragment_google_play_android);
        // root状态
        rootStatusText = (TextView) view.findViewById(R.id.fragment_google_play_root);
        // 安装状态
        statusText = (TextView) view.findViewById(R.id.fragment_google_play_status);
        // 一键安装
        oneKeyButton = (Button) view.findViewById(R.id.fragment_google_play_one_key);
        // 一键卸载
        uninstallText = (TextView) view.findViewById(R.id.fragment_google_play_one_key_uninstall);
        // Html.fromHtml renders the markup in the string resource. The link stays hidden until
        // refreshStatus finds all four packages installed.
        uninstallText.setText(Html.fromHtml(getString(R.string.text_google_app_one_key_uninstall)));
        uninstallText.setVisibility(View.GONE);
        // Both views share this fragment as click listener; onClick tells them apart by comparing
        // view identity.
        uninstallText.setOnClickListener(this);
        oneKeyButton.setOnClickListener(this);

        // 设置手机型号
        String brand = AppConfig.getInstance().brand;
        // The brand is compared in lower case, so a brand reported in capitals still matches its
        // key. Any unmatched brand is shown exactly as reported, and a null brand throws
        // NullPointerException here.
        String brandLowerCase = brand.toLowerCase();
        if ("xiaomi".equals(brandLowerCase)) {
            brand = "小米";
        } else if ("huawei".equals(brandLowerCase)) {
            brand = "华为";
        } else if ("honor".equals(brandLowerCase)) {
            brand = "荣耀";
        } else if ("oneplus".equals(brandLowerCase)) {
            brand = "一加";
        } else if ("samsung".equals(brandLowerCase)) {
            brand = "三星";
        } else if ("nubia".equals(brandLowerCase)) {
            brand = "努比亚";
        } else if ("smartisan".equals(brandLowerCase)) {
            brand = "锤子";
        } else if ("zte".equals(brandLowerCase)) {
            brand = "中兴";
        } else if ("lenovo".equals(brandLowerCase)) {
            brand = "联想";
        } else if ("meizu".equals(brandLowerCase)) {
            brand = "魅族";
        }
        phoneModelText.setText(brand);
        // 设置Android版本
        androidVersionText.setText(AppConfig.getInstance().androidVersion);
        // 设置root状态
        if (RootManager.getInstance().isRooted()) {
            // The drawable goes on top of the text, and its icon and label both depend on the root
            // check.
            rootStatusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_google_play_rooted, 0, 0);
            rootStatusText.setText("已ROOT");
        } else {
            rootStatusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_google_play_root_un, 0, 0);
            rootStatusText.setText("未ROOT");
        }

        frameworkLayout = (GoogleAppInfoLayout) view.findViewById(R.id.fragment_google_play_app_framework);
        accountLayout = (GoogleAppInfoLayout) view.findViewById(R.id.fragment_google_play_app_account);
        serviceLayout = (GoogleAppInfoLayout) view.findViewById(R.id.fragment_google_play_app_service);
        playLayout = (GoogleAppInfoLayout) view.findViewById(R.id.fragment_google_play_app_play);

        // 数据带请求中获得
        EntitySimpleAppInfoBean frameworkBean = new EntitySimpleAppInfoBean();
        // These same four package names are used in refreshStatus, onClick and the server-list
        // mapping in loadData. Renaming one means changing all of them. loadData overwrites
        // downloadUrl, downloadSize and versionName when the server lists the package.
        frameworkBean.pkg = "com.google.android.gsf";
        frameworkBean.title = "Google服务框架";
        frameworkBean.downloadUrl = "ddd";
        frameworkBean.fileType = ".apk";

        frameworkLayout.setAppName("Google服务框架");
        frameworkLayout.setAppIcon(R.drawable.ic_google_framework);
        frameworkLayout.setEntitySimpleAppInfoBean(frameworkBean);

        // 数据带请求中获得
        EntitySimpleAppInfoBean accountBean = new EntitySimpleAppInfoBean();
        accountBean.pkg = "com.google.android.gsf.login";
        accountBean.title = "Google账号管理程序";
        accountBean.downloadUrl = "ddd";
        accountBean.fileType = ".apk";

        accountLayout.setAppName("Google账号管理程序");
        accountLayout.setAppIcon(R.drawable.ic_google_account);
        accountLayout.setEntitySimpleAppInfoBean(accountBean);

        // 数据带请求中获得
        EntitySimpleAppInfoBean serviceBean = new EntitySimpleAppInfoBean();
        serviceBean.pkg = "com.google.android.gms";
        serviceBean.title = "Google play服务";
        serviceBean.downloadUrl = "ddd";
        serviceBean.fileType = ".apk";

        serviceLayout.setAppName("Google play服务");
        serviceLayout.setAppIcon(R.drawable.ic_google_play_service);
        serviceLayout.setEntitySimpleAppInfoBean(serviceBean);

        // 数据带请求中获得
        EntitySimpleAppInfoBean playBean = new EntitySimpleAppInfoBean();
        playBean.pkg = "com.android.vending";
        playBean.title = "Google play市场";
        playBean.downloadUrl = "ddd";
        playBean.fileType = ".apk";

        playLayout.setAppName("Google play市场");
        playLayout.setAppIcon(R.drawable.ic_google_play);
        playLayout.setEntitySimpleAppInfoBean(playBean);
        // 刷新谷歌安装状态
        refreshStatus();
    }

    /**
     * 刷新谷歌安装状态
     */
    private void refreshStatus() {
        // isAllExist starts true and any missing package clears it, while isSomeExist starts false
        // and any present package sets it. For example, if only the framework and the services
        // package are installed, the result is all=false and some=true, so installState becomes 2.
        boolean isAllExist = true;
        boolean isSomeExist = false;

        missingPackages.clear();

        boolean exist;
        exist = isPackageInstalled("com.google.android.gsf");
        if (exist) {
            System.out.println("checkGoogleStatus GOOGLE_PLAY_FRAMEWORK");
            isSomeExist = true;
        } else {
            isAllExist = false;
        }

        exist = isPackageInstalled("com.google.android.gsf.login");
        if (exist) {
            System.out.println("checkGoogleStatus GOOGLE_PLAY_LOGIN");
            missingPackages.add("com.google.android.gsf.login");
            isSomeExist = true;
        } else {
            isAllExist = false;
        }

        exist = isPackageInstalled("com.google.android.gms");
        if (exist) {
            System.out.println("checkGoogleStatus GOOGLE_PLAY_GMS");
            missingPackages.add("com.google.android.gms");
            isSomeExist = true;
        } else {
            isAllExist = false;
        }

        exist = isPackageInstalled("com.android.vending");
        if (exist) {
            System.out.println("checkGoogleStatus GOOGLE_PLAY_VENDING");
            missingPackages.add("com.android.vending");
            isSomeExist = true;
        } else {
            isAllExist = false;
        }

        // Three outcomes: all present gives state 3 with the uninstall link, some present gives
        // state 2, none present gives state 1. Both states 1 and 2 show the same install button.
        if (isAllExist) {
            statusText.setText("您已成功安装谷歌框架");
            installState = 3;
            uninstallText.setVisibility(View.VISIBLE);
            oneKeyButton.setVisibility(View.GONE);
        } else {
            if (isSomeExist) {
                statusText.setText("您的谷歌框架未完全安装，请点击一键安装");
                oneKeyButton.setText("一键安装");
                installState = 2;
                uninstallText.setVisibility(View.GONE);
                oneKeyButton.setVisibility(View.VISIBLE);
            } else {
                statusText.setText("您的谷歌框架未安装，请点击一键安装");
                oneKeyButton.setText("一键安装");
                installState = 1;
                uninstallText.setVisibility(View.GONE);
                oneKeyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断是否安装了对应的包
     *
     * @param pkg
     * @return
     */
    private boolean isPackageInstalled(String pkg) {
        boolean result;
        // The cached lookup is tried first. Only when it returns null does the context-based check
        // decide; otherwise a found PackageInfo makes the result true.
        PackageInfo packageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(pkg);
        if (packageInfo == null) {
            result = PackageInfoUtils.isPackageInstalled(getContext(), pkg);
        } else {
            result = packageInfo != null;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == oneKeyButton) {
            // State 3 starts the same uninstall queue as the uninstall link.
            if (installState == 3) {
                pendingPackages.clear();
                pendingPackages.add("com.android.vending");
                pendingPackages.add("com.google.android.gms");
                pendingPackages.add("com.google.android.gsf.login");
                pendingPackages.add("com.google.android.gsf");
                installNextPackage();
            } else if (installState == 2
                    || installState == 1) {
                // When offline, a toast is shown and nothing else happens, so no download starts
                // and missingPackages keeps its old contents.
                if (!NetStateUtils.isNetworkConnected(getContext())) {
                    ToastUtils.showToast(getContext(), "网络连接异常，请检查网络重试~");
                    return;
                }
                // On a non-Wi-Fi connection the user is only warned; the downloads below still
                // start.
                if (NetStateUtils.isNetworkConnected(getContext()) && !NetStateUtils.isWifiConnected(getContext())) {
                    ToastUtils.showToast(getContext(), "您目前正处于流量环境，请及时切换至WIFI下载~");
                }

                // 一键安装
                missingPackages.clear();
                // Each package is checked again at click time, and only those not installed start
                // downloading. For example, if only the store app is missing, just playLayout
                // downloads. startDownloadIfNotRunning keeps a second tap from starting a
                // duplicate download.
                if (!isPackageInstalled("com.google.android.gsf")) {
                    missingPackages.add("com.google.android.gsf");
                    frameworkLayout.startDownloadIfNotRunning();
                }
                if (!isPackageInstalled("com.google.android.gsf.login")) {
                    missingPackages.add("com.google.android.gsf.login");
                    accountLayout.startDownloadIfNotRunning();
                }
                if (!isPackageInstalled("com.google.android.gms")) {
                    missingPackages.add("com.google.android.gms");
                    serviceLayout.startDownloadIfNotRunning();
                }
                if (!isPackageInstalled("com.android.vending")) {
                    missingPackages.add("com.android.vending");
                    playLayout.startDownloadIfNotRunning();
                }
            }
        } else if (v == uninstallText) {
            // 一键卸载
            pendingPackages.clear();
            // The queue order is store app, services, account manager, framework, and packages are
            // removed one at a time in that order.
            pendingPackages.add("com.android.vending");
            pendingPackages.add("com.google.android.gms");
            pendingPackages.add("com.google.android.gsf.login");
            pendingPackages.add("com.google.android.gsf");
            installNextPackage();
        }
        // The base class also gets every click, after this fragment has handled its own views.
        super.onClick(v);
    }

    /**
     * 处理下一个包
     */
    private void installNextPackage() {
        // Only the head of the queue is uninstalled here. The queue moves on only when
        // onPackageRemoved drops that package and calls this again. With an empty queue, this just
        // refreshes the status.
        if (!pendingPackages.isEmpty()) {
            String removePkg = pendingPackages.get(0);
            IntentUtils.uninstallApp(getContext(), removePkg);
        }
        refreshStatus();
    }

    /**
     * 是否为指定的包
     *
     * @param pkg
     * @return
     */
    private boolean isGooglePackage(String pkg) {
        return GoogleAppUtils.isGoogleApp(pkg);
    }

    @Override
    public void onPackageAdded(String pkgName) {
        // Package events for anything that GoogleAppUtils does not treat as a Google app are
        // ignored.
        if (isGooglePackage(pkgName)) {
            refreshStatus();
        }
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        if (isGooglePackage(pkgName)) {
            // The removed package is taken out of the queue by name before the next head is
            // uninstalled, so the head changes once each removal is confirmed.
            pendingPackages.remove(pkgName);
            installNextPackage();
        }
    }

    @Override
    protected void onAttached(Context context) {
        // 获取下载的APP数据
        addRequest(new GoogleAppListRequest(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData mResponseData = (ResponseData) data;
                List<GoogleAppInfoBean> list = (List<GoogleAppInfoBean>) mResponseData.data;
                // When the server has no packages for this device, both dialog buttons close the
                // host activity; the confirm button first opens the Google Play area screen.
                if (list == null || list.isEmpty()) {
                    // 当前手机没有拓展框架，需要自己去下载.
                    DialogManager.getInstance().showConfirmDialog(getContext(),
                            "温馨提示",
                            "暂时没有适配您机型的谷歌框架，可下载其他谷歌安装器试试~",
                            "前往下载", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GameModuleUtils.startGooglePlayAreaActivity(getContext());
                                    getActivity().finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            });
                } else {
                    // 给对应的app设置下载链接和下载包大小
                    EntitySimpleAppInfoBean entity = null;
                    for (GoogleAppInfoBean bean : list) {
                        // entity is cleared on each pass so a server entry with an unknown package
                        // name changes nothing. If the server lists a package twice, the later
                        // entry's values win.
                        entity = null;
                        if ("com.google.android.gsf".equals(bean.packageName)) {
                            entity = frameworkLayout.getEntitySimpleAppInfoBean();
                        } else if ("com.google.android.gsf.login".equals(bean.packageName)) {
                            entity = accountLayout.getEntitySimpleAppInfoBean();
                        } else if ("com.google.android.gms".equals(bean.packageName)) {
                            entity = serviceLayout.getEntitySimpleAppInfoBean();
                        } else if ("com.android.vending".equals(bean.packageName)) {
                            entity = playLayout.getEntitySimpleAppInfoBean();
                        }
                        if (entity != null) {
                            // Writing into the beans held by each layout means a later
                            // startDownloadIfNotRunning uses the server's URL, size and version.
                            entity.downloadUrl = bean.downloadUrl;
                            entity.downloadSize = bean.downloadSize;
                            entity.versionName = bean.versionName;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // On failure only a toast shows, and the beans keep the values set in initView.
                ToastUtils.showToast(getContext(), "数据请求失败~请等一会儿再试试~");
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_google_play;
    }

    @Override
    public String getTitle() {
        return "GooglePlayFragment";
    }
}
