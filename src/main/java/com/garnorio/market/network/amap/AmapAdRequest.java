/*
 * Turns an ad response's link into a user action. A link ending in .apk shows a notice dialog that
 * offers to download the package, and any other link opens an in-app web page titled with the
 * detail label. The static launch methods build a throwaway instance, fill its adResponse, url and
 * activity fields, and call handleApk or openDetailPage directly with a null connection.
 * handleHtml and handleApk are also overrides of the base request class. Downloads go through the
 * system DownloadManager, and a one-shot receiver installs the file when its own download id
 * completes. AmapAdNavigator.adType records the kind of ad last handled.
 */
package com.garnorio.market.network.amap;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.ad.AmapWebViewActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.network.amap.bean.AdResponse;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.net.HttpURLConnection;

/**
 * 高德地图广告
 */
public class AmapAdRequest extends AmapAdBaseRequest {

    @Override
    void handleHtml(HttpURLConnection httpURLConnection) {
        // The shared ad type is set on the calling thread; the page is opened on the main thread
        // because it starts an activity.
        AmapAdNavigator.adType = "html";
        //默认用详情页打开
        com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                openDetailPage(activity);
            }
        });
    }

    @Override
    void handleApk(HttpURLConnection httpURLConnection) {
        AmapAdNavigator.adType = "APK";
        // When the shared flag is set, the ad type is still recorded, but no dialog is shown and
        // nothing is downloaded.
        if (AmapAdNavigator.skipApkDialog) {
            return;
        }
        // The dialog is built on the main thread, and any failure inside only prints a trace.
        com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                try {
                    //检测activity是否已关闭
                    if (activity != null && activity.isFinishing()) {
                        return;
                    }
                    NoticeDialog dialog = new NoticeDialog(activity);
                    // the notice names the file, as the web page's download notice does
                    dialog.setNotice((CharSequence) activity.getString(R.string.dlg_amap_ad_content, Uri.parse(url).getLastPathSegment()));
                    dialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All managed dialogs are dismissed before the download starts;
                            // download errors are only printed.
                            DialogManager.getInstance().dismissAll(v.getContext());
                            try {
                                downloadApk(v.getContext(), url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing finishes the host only when it is the ad web view, so a
                            // dialog over any other screen leaves that screen open.
                            if (activity instanceof AmapWebViewActivity) {
                                activity.finish();
                            }
                        }
                    });
                    DialogManager.getInstance().showDialog(activity, dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载安装包
     */
    public static void downloadApk(Context context, String fileUrl) {
        // Enqueues the file over mobile or Wi-Fi into the public Downloads directory, visible in
        // the downloads UI, and installs it when the completion broadcast for that exact id
        // arrives.
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        String filename;
        // The name is the text after the last slash with any query cut off: a/b/app.apk?v=2 gives
        // app.apk?v=2, then app.apk. With no slash past index 0, the current time in milliseconds
        // is used instead.
        if (fileUrl.lastIndexOf("/") > 0) {
            filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            int end = filename.lastIndexOf("?");
            if (end > 0) {
                filename = filename.substring(0, end);
            }
        } else {
            filename = String.valueOf(System.currentTimeMillis());
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is held by the application context, so it stays registered after the
        // calling activity is gone.
        final Context appContext = context.getApplicationContext();
        // The one-element array lets the anonymous receiver read an id that is only known after
        // enqueue; until then it holds -1.
        final long[] enqueuedId = {-1};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long downloadApkId;
                downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts arrive for other downloads too; those are ignored and the
                // receiver stays registered.
                if (downloadApkId != enqueuedId[0]) {
                    return;
                }
                // Unregistering on the first matching broadcast makes the install run once per
                // download.
                appContext.unregisterReceiver(this);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);
                Cursor c = downloadManager.query(query);
                try {
                    // An empty cursor installs nothing; otherwise the local file name column is
                    // the path handed to installApk.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String filename = c.getString(columnIndex);
                        c.getString(uriIndex);
                        IntentUtils.installApk(MarketApplication.mApplication, filename);
                    }
                } finally {
                    c.close();
                }
            }
        };
        // Registering before enqueue means a fast completion cannot be broadcast before the
        // receiver exists.
        appContext.registerReceiver(receiver, intentFilter);
        //加入下载队列
        enqueuedId[0] = downloadManager.enqueue(request);

    }

    /**
     * 直接打开详情页面
     */
    private void openDetailPage(Activity activity) {
        // The page is started from the application context; the activity is only used to read the
        // title string.
        String name = activity.getString(R.string.text_detail);
        HomeModuleUtils.startAmapWebViewActivity(MarketApplication.mApplication, name, url);
    }

    /**
     * 启动广告
     *
     * @param adResponse 广告中信流物料
     */
    public static void launchAd(Activity activity, AdResponse adResponse) {
        try {
            // If any link in adResponse.ad.creative.link is missing, this throws; the exception is
            // only printed.
            AmapAdRequest amapAdRequest = new AmapAdRequest();
            amapAdRequest.adResponse = adResponse;
            amapAdRequest.url = adResponse.ad.creative.link.url;
            amapAdRequest.activity = activity;
            // Only the URL suffix decides the path: .../game.apk goes to the download prompt,
            // while .../game.apk?x=1 opens the detail page.
            if (amapAdRequest.url.endsWith(".apk")) {
                amapAdRequest.handleApk(null);
            } else {
                amapAdRequest.openDetailPage(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动Apk广告
     *
     * @param adResponse 广告中信流物料
     */
    public static void launchApkAd(Activity activity, AdResponse adResponse) {
        try {
            AmapAdRequest amapAdRequest = new AmapAdRequest();
            amapAdRequest.adResponse = adResponse;
            amapAdRequest.url = adResponse.ad.creative.link.url;
            amapAdRequest.activity = activity;
            // This skips the suffix check, so any link is offered as a package download.
            amapAdRequest.handleApk(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动详情页面
     *
     * @param adResponse 广告中信流物料
     */
    public static void launchDetail(Activity activity, AdResponse adResponse) {
        try {
            AmapAdRequest amapAdRequest = new AmapAdRequest();
            amapAdRequest.adResponse = adResponse;
            amapAdRequest.url = adResponse.ad.creative.link.url;
            // No activity field is set here; openDetailPage takes the argument directly.
            amapAdRequest.openDetailPage(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    Object parseResponse(String ret) {
        // The response body is not used; an empty string is always returned.
        return "";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

}
