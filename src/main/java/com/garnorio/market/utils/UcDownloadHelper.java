/*
 * Routes a game download through the UC browser when the UC package is installed with a
 * versionCode of at least 109. Otherwise it shows a five-second countdown dialog that downloads or
 * installs the UC package instead. Whether UC is present is read from the PackageInfoUtils cache,
 * and the UC package record comes from the game bean's mUCDownloadBean. init must be called first,
 * because the download folder and the toasts use the stored application. Listeners registered
 * through the superclass are told about package changes through notifyPackageChanged.
 */
package com.garnorio.market.utils;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.file.IntentUtils;
import com.tendcloud.tenddata.TCAgent;
import com.uc.channelsdk.a.b.a;
import com.uc.channelsdk.a.b.b;
import com.uc.channelsdk.base.f.c;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * @Description UC极速下载助手，使用前必须init
 */
public class UcDownloadHelper extends ValidityUtils<UcDownloadHelper.OnPackageChangeListener> {

    /**
     * Set by init; downloadByUc and the toasts in startUcDownload read it, so they fail before
     * init.
     */
    private Application application;
    /**
     * 需要弹窗时的倒数计时
     */
    private long countdown;

    private static UcDownloadHelper instance;

    /**
     * Synchronized creation keeps two threads from building separate instances.
     */
    public static UcDownloadHelper getInstance() {
        synchronized (UcDownloadHelper.class) {
            if (instance == null) {
                instance = new UcDownloadHelper();
            }
        }
        return instance;
    }

    /**
     * 初始化UC SDK
     * @param application
     */
    public void init(Application application) {
        // The application is kept before the SDK call because the download helpers later read this
        // field.
        this.application = application;
        c param = new c("YOUR_UC_APP_KEY");
        b.a(this.application, param);
    }

    private void downloadByUc(EntitySimpleAppInfoBean entitySimpleAppInfoBean,int downLoadType) {
        // The identifier passed on is the UC package name taken from the nested mUCDownloadBean,
        // not the game's own package.
        String appkey = entitySimpleAppInfoBean.mUCDownloadBean.pkg;
        a appInfo = new a(appkey);
        com.uc.channelsdk.a.b.c uCParamsInfo = new com.uc.channelsdk.a.b.c("www.uc.cn", "YOUR_UC_SECRET");

        // 下载链接
        String url = downLoadType==0?entitySimpleAppInfoBean.downloadUrl:entitySimpleAppInfoBean.speedUrl;
        // downLoadType 0 selects downloadUrl and any other value selects speedUrl, while only type
        // 1 selects speed_version_name and adds the "(加速版)" prefix. For example, title "Game",
        // version "1.2" and type 1 give "(加速版)Game_1.2.apk" before formatting.
        String versionName = downLoadType == 1?entitySimpleAppInfoBean.speed_version_name:entitySimpleAppInfoBean.versionName;

        // 文件名
        String fileName = (downLoadType==1?"(加速版)":"") + entitySimpleAppInfoBean.title + "_" + versionName + ".apk";
        // 下载路径
        String path = DownloadPathUtils.getDownloadDir(application);
        // mFilePathUC and the name handed on below are both formatted, as getUcFilePath reads it.
        fileName = DownloadPathUtils.formatFileName(fileName);
        String savePath =  new File(path,fileName).getAbsolutePath();
        entitySimpleAppInfoBean.mFilePathUC = savePath;
        // The named values carry the url, the formatted file name and the download folder chosen
        // above; the other values are fixed strings.
        uCParamsInfo.c("download").a(application.getPackageName()).b("YOUR_UC_SID").a("url", url).a("d_filename", fileName).a("notify_type", "1").a("d_folder", path);
        appInfo.a = uCParamsInfo.a();
        appInfo.g = "YOUR_UC_CHANNEL_ID";

        b.a().a(appInfo);
    }
    /**
     * 使用UC下载应用，未安装UC或UC版本过低时弹窗并下载UC<br/>
     *
     * @param bean
     */
    public void startUcDownload(Context context, EntitySimpleAppInfoBean bean,int downLoadType) {

        // The analytics event is logged on every call, whichever path follows.
        TCAgent.onEvent(context, "30_游戏_UC极速下载");

        PackageInfo packageInfo = null;
        int tipTextRes = 0;
        int buttonTextRes = 0;

        // 如果没安装UC
        packageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(bean.mUCDownloadBean.pkg);
        // A missing package chooses the download texts, and a versionCode below 109 chooses the
        // update texts; for example, 108 prompts for an update, while 109 goes straight to
        // downloadByUc.
        if(packageInfo == null){
            tipTextRes = R.string.toast_uc_is_null;
            buttonTextRes = R.string.text_game_detail_download_uc_time;
        }
        else if(packageInfo.versionCode < 109){
            // 如果安装过老版本UC
            tipTextRes = R.string.toast_uc_version_is_less_than;
            buttonTextRes = R.string.text_game_detail_download_uc_update;
        }

        // 如果已经安装了uc，并且版本号正常，走uc的下载链接
        if(tipTextRes == 0){
            downloadByUc(bean,downLoadType);
            return;
        }

        //uc的下载数据
        EntitySimpleAppInfoBean ucEntitySimpleAppInfoBean = bean.mUCDownloadBean;
        // The download record is looked up by UC's download URL. A finished download whose file
        // still exists is installed directly; a finished one whose file is gone is deleted so it
        // can start again; an unfinished one only shows a toast.
        DownloadFileBean fileBean = DownloadManager.getDownloadFile(context, ucEntitySimpleAppInfoBean.downloadUrl);
        if (fileBean != null && fileBean.status == DownloadFileBean.STATUS_FINISHED) {
            File file = new File(fileBean.savePath);
            if (file.exists()) {
                // 已下载完成且文件存在，直接安装
                IntentUtils.installApk(context, fileBean.savePath);
                return;
            } else {
                // 需要先删除再继续重新下载
                DownloadManager.deleteDownload(context, ucEntitySimpleAppInfoBean.downloadUrl);
            }
        } else if (fileBean != null && fileBean.status != DownloadFileBean.STATUS_FINISHED) {
            ToastUtils.showToast(this.application, R.string.toast_uc_is_download_ing);
            return;
        }
        // The UC bean's source fields are cleared and its downloadType set to 0 before the save
        // path and the extra key are built, so both reflect these values.
        ucEntitySimpleAppInfoBean.source = "";
        ucEntitySimpleAppInfoBean.sourceObject = "";

        ucEntitySimpleAppInfoBean.downloadFlag = "";

        ucEntitySimpleAppInfoBean.downloadType = 0;

        String versionName = ucEntitySimpleAppInfoBean.versionName;

        // 弹窗提示，倒计时结束后开始下载UC
        final String title = ucEntitySimpleAppInfoBean.title + "_" + versionName;
        final String packageName = ucEntitySimpleAppInfoBean.pkg;
        final String realPkg = bean.realPkg;
        final String url = ucEntitySimpleAppInfoBean.downloadUrl;
        final String iconUrl = ucEntitySimpleAppInfoBean.icon;
        final String savePath = DownloadPathUtils.getApkPath(this.application, ucEntitySimpleAppInfoBean.pkg, versionName,ucEntitySimpleAppInfoBean.downloadType);
        final long fileSize = ucEntitySimpleAppInfoBean.downloadSize;
        final String appId = context.getString(R.string.text_uc_down);

        final String dlKey = DownloadManager.getDownloadExtra(ucEntitySimpleAppInfoBean);

        final NoticeDialog notDialog = new NoticeDialog(context);

        // Counting from 5: the first tick after 1 s shows 4, and each later tick repeats one
        // second on. The fifth tick brings countdown to 0, dismisses the dialog and starts the UC
        // download.
        countdown = 5;
        notDialog.setNotice(context.getResources().getString(tipTextRes, countdown));
        notDialog.setSureText(context.getResources().getString(buttonTextRes, String.valueOf(countdown)));
        // The resource id is copied to a local so the runnable can use it when updating the button
        // text.
        int finalButtonText = buttonTextRes;
        notDialog.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                if (countdown > 0) {
                    notDialog.setSureText(context.getResources().getString(finalButtonText, String.valueOf(countdown)));
                    notDialog.handler.postDelayed(this, 1000);
                } else {
                    notDialog.dismiss();
                    MarketApplication.addDownloadTask(title, packageName, realPkg, url, iconUrl, savePath, fileSize, appId, 0, false, ucEntitySimpleAppInfoBean.downloadType,dlKey);
                }
            }
        }, 1000);
        EntitySimpleAppInfoBean finalEntity = ucEntitySimpleAppInfoBean;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the button starts the same UC download at once, with the same arguments
                // as the timer path.
                MarketApplication.addDownloadTask(title, packageName, realPkg, url, iconUrl, savePath, fileSize, appId, 0, false, finalEntity.downloadType,dlKey);
                ToastUtils.showToast(UcDownloadHelper.this.application, R.string.toast_game_download_uc);

            }
        };
        notDialog.setSureListener(onClickListener);

        notDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The countdown ticks were posted to this handler, which is passed to
                // ThreadUtils.removeCallbacks when the dialog is dismissed.
                ThreadUtils.removeCallbacks(notDialog.handler);
            }
        });
        // 展示
        DialogManager.getInstance().showDialog(context, notDialog);
    }

    public void notifyPackageChanged(String packageName) {
        // The size is re-read on each pass, and each listener's exception is caught so the others
        // are still called.
        for(int i = 0;i < listeners.size();i++){
            try {
                listeners.get(i).onPackageChanged(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnPackageChangeListener {
        void onPackageChanged(String packageName);
    }
}
