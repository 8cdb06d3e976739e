/*
 * Scans QR codes and turns each decoded text into a result panel with one action button. Text is
 * treated as a game link when the part after its last '#' begins with type=download and it has an
 * 'app' path segment. For a game link, the segment after 'app' is sent as a package to
 * GameDetailRequest, and the returned detail drives an install-state message and a download
 * button. Any other text is shown as it is, and the button tries to open it as a URL or else
 * copies it. content, lastPkg and gameDetail carry state between the decode callback, the request
 * callback and onClick.
 */
package com.garnorio.market.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.zxing.Result;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.protocols.game.detail.GameDetailRequest;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.common.NetStateUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.utils.ViewReleaseUtils;
import com.garnorio.zxing.activity.CaptureActivity;
import com.garnorio.zxing.result.ResultHandler;
import com.yxxinglin.xzid5411.R;

import java.io.File;

public class QrcodeActivity extends CaptureActivity implements View.OnClickListener {

    private TextView closeView;
    private TextView sureView;
    private TextView titleView;
    private TextView noticeView;

    /**
     * Last decoded QR text: shown in the notice view, and opened or copied by onClick when it is
     * not a game link.
     */
    private String content;

    // 上一次请求的包名
    private String lastPkg;
    // 游戏详情
    private EntityGameDetailBean gameDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeView = (TextView) findViewById(R.id.dlg_close);
        sureView = (TextView) findViewById(R.id.dlg_sure);
        sureView.setText(getString(R.string.text_zxing_open_url));
        titleView = (TextView) findViewById(R.id.dlg_title);
        noticeView = (TextView) findViewById(R.id.dlg_notice_view);
        titleView.setText(getString(R.string.text_zxing_qrcode));

        sureView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void onQrcodeDecoded(Result result, ResultHandler resultHandler, Bitmap barcode) {
        // Each decode replaces the previous text and rebuilds the result panel from it.
        content = result.getText();
        refreshContent();
    }

    /**
     * 刷新链接提示的显示
     */
    private void refreshContent() {
        closeView.setVisibility(View.VISIBLE);
        // An empty pkg after parsing means the text is not a game link, and the plain-link branch
        // below runs.
        String pkg = "";
        // 检测是不是游戏下载地址
        if (content.contains("#")) {
            // A malformed link must not crash the scan: an 'app' segment at the very end makes
            // split[i + 1] throw, the catch swallows it, and pkg stays empty.
            try {
                String url = content.substring(content.lastIndexOf("#") + 1);
                if (url.startsWith("type=download")) {
                    // The split runs on the whole text, not only the part before '#'. For example,
                    // "x/app/some.pkg/y#type=download" gives the segments x, app, some.pkg and
                    // "y#type=download", so pkg becomes some.pkg.
                    String[] split = content.split("/");
                    for (int i = 0; i < split.length; i++) {
                        String part = split[i];
                        if (part.equals("app")) {
                            pkg = split[i + 1];
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // The raw text and the open-link label are set first, so they stay visible if the detail
        // request fails.
        noticeView.setText(content);
        sureView.setText(getString(R.string.text_zxing_open_url));
        // Clearing gameDetail here is what makes onClick treat the text as a plain link.
        if (TextUtils.isEmpty(pkg)) {
            // 如果不符合游戏链接
            gameDetail = null;
            trimNoticeLines();
        } else {
            // 判断二维码链接和上一次链接是否一致
            if (pkg.equals(lastPkg) && gameDetail != null) {
                // 已经请求过一次
                if (gameDetail != null) {
                    // 刷新显示的结果
                    showDownloadState();
                    // A repeat scan of the same package reuses the cached detail without another
                    // request. The same package with no detail yet, because a request is still
                    // pending or has failed, is requested again.
                    trimNoticeLines();
                }
            } else {
                // gameDetail is cleared before the request, so a click while it is pending takes
                // the plain-link path.
                lastPkg = pkg;
                gameDetail = null;
                // 请求详情
                GameDetailRequest requestBean = new GameDetailRequest(this, pkg, new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ResponseData responseData = (ResponseData) data;
                        // The response is cast to EntityGameDetailBean with no check, so the
                        // request must put that type in responseData.data.
                        gameDetail = (EntityGameDetailBean) responseData.data;
                        showDownloadState();
                        trimNoticeLines();
                    }

                    @Override
                    public void onFailure(int failCode, String failMessage) {
                        super.onFailure(failCode, failMessage);
                        // On failure gameDetail stays null, so the panel keeps the raw text and
                        // behaves as a plain link.
                        trimNoticeLines();
                    }
                });
                // The request runs asynchronously; the panel appears only when one of the
                // callbacks calls trimNoticeLines.
                requestBean.execute();
            }
        }
    }

    /**
     * 显示下载状态
     */
    private boolean showDownloadState() {
        // Returns true when a download is offered and false when the package is already installed.
        if (PackageInfoUtils.getInstance().isInstalled(gameDetail.pkg)) {
            // 已安装
            noticeView.setText("已安装该游戏，无需下载!");
            sureView.setText(getString(R.string.dlg_sure));
            // With the close button hidden, the sure button is the only way out; onClick then
            // dismisses, because the package is installed.
            closeView.setVisibility(View.GONE);
            return false;
        } else {
            // 未安装
            noticeView.setText("是否下载:" + gameDetail.title + "?");
            sureView.setText(getString(R.string.text_zxing_download_qr));
            return true;
        }
    }

    /**
     * 截断显示的内容长度
     */
    private void trimNoticeLines() {
        // Hides the scanning views and shows the result layout; every branch of refreshContent
        // ends here.
        captureLayout.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.GONE);
        scanTipView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // Line count is only known after layout, so the truncation waits for the next layout pass.
        noticeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so it runs a single time; otherwise setText
                // would trigger it again on every layout.
                noticeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (noticeView.getLineCount() >= 3) {
                    // For three or more lines, the text is cut at the end of the third line (index
                    // 2), its last three characters are dropped and "..." is added.
                    int lineEnd = noticeView.getLayout().getLineEnd(2);
                    String text = noticeView.getText().subSequence(0, lineEnd - 3) + "...";
                    noticeView.setText(text);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dlg_sure) {
            // gameDetail, not the text, decides the mode: non-null means a game link whose detail
            // has loaded.
            if (gameDetail != null) {
                // Install state is checked again at click time, since the package may have been
                // installed after the panel was drawn.
                boolean download = !PackageInfoUtils.getInstance().isInstalled(gameDetail.pkg);
                if (download) {
                    // 开始下载
                    // 如果本地已经存在这个文件则直接提示安装
                    DownloadFileBean fileBean = DownloadManager.getDownloadFile(this, gameDetail.downloadUrl);
                    // A finished download whose file still exists goes straight to install. A
                    // finished record whose file is gone is deleted, so startDownload can queue it
                    // fresh.
                    if (fileBean != null && fileBean.status == DownloadFileBean.STATUS_FINISHED) {
                        File file = new File(fileBean.savePath);
                        if (file.exists()) {
                            IntentUtils.installApk(this, fileBean.savePath);
                            return;
                        } else {
                            DownloadManager.deleteDownload(this, gameDetail.downloadUrl);
                        }
                    }
                    startDownload();
                } else {
                    // 隐藏
                    dismissDialog();
                }
            } else {
                // 网页链接
                boolean b = IntentUtils.openUrl(this, content);
                // If openUrl returns true the scanner closes; otherwise scanning resumes and the
                // text goes to the clipboard with a toast.
                if (b) {
                    finish();
                } else {
                    dismissDialog();
                    ToastUtils.showToast(this, "这不是一个网页链接,已帮你把信息复制到剪切板中~");
                    IntentUtils.copyToClipboard(this, content);
                }
            }
        } else if (id == R.id.dlg_close) {
            // 隐藏
            dismissDialog();
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // 版本号为0时使用加速下载
        int downloadType = 0;
        // A versionCode of 0 selects download type 1. For example, versionCode 0 makes
        // startDownload take speed_version_name, speedUrl and speed_download_size instead of
        // versionName, downloadUrl and downloadSize.
        if (gameDetail.versionCode == 0) {
            downloadType = 1;
        }
        // The source fields are blanked and downloadType is set on gameDetail before getApkPath
        // and getDownloadExtra receive it.
        gameDetail.source = "";
        gameDetail.sourceObject = "";
        gameDetail.downloadFlag = "";
        gameDetail.downloadType = downloadType;
        String versionName = downloadType != 0 ? gameDetail.speed_version_name : gameDetail.versionName;
        // 下载名头
        String downloadName = gameDetail.title + "_" + versionName;
        // 下载包名
        String downloadPkg = gameDetail.pkg;
        // 真实包名
        String downloadRealPkg = gameDetail.realPkg;
        // 下载链接
        String downloadUrl = downloadType != 0 ? gameDetail.speedUrl : gameDetail.downloadUrl;
        // 下载图标
        String downloadIcon = gameDetail.icon;
        // 保存的路径
        String downLoadDir = DownloadPathUtils.getApkPath(this, gameDetail.pkg, versionName, gameDetail.downloadType);
        String recoveryDir = DownloadPathUtils.getCpkPath(this, gameDetail.pkg, versionName);
        // An apk (or unstated) file type keeps the normal download path; any other type saves to
        // the recovery path.
        if (gameDetail.fileType != null && !gameDetail.fileType.endsWith("apk")) {
            downLoadDir = recoveryDir;
        }
        // 大小
        long fileSize = downloadType != 0 ? gameDetail.speed_download_size : gameDetail.downloadSize;
        // 下载时追加的参数
        String extra = DownloadManager.getDownloadExtra(gameDetail);
        // 在提交之前检测网络
        if (NetStateUtils.isNetworkConnected(this)) {
            // With no network nothing happens and the panel stays. On Wi-Fi the task is queued and
            // the scanner closes. On another network a notice page opens, and onActivityResult
            // closes the scanner if that page returns RESULT_OK.
            if (NetStateUtils.isWifiConnected(this)) {
                MarketApplication.addDownloadTask(downloadName, downloadPkg, downloadRealPkg, downloadUrl,
                        downloadIcon, downLoadDir, fileSize, "", 0,
                        false, gameDetail.downloadType, extra);
                ToastUtils.showToast(this, "正在下载" + gameDetail.title);
                finish();
            } else {
                // 进入提示页面
                SettingsModuleUtils.startNoWifiDownNoticeActivity(this, downloadName,
                        downloadPkg, downloadRealPkg, downloadUrl,
                        downloadIcon, downLoadDir, extra,
                        fileSize, "", 0
                );
            }
        }
    }

    /**
     * 隐藏
     */
    private void dismissDialog() {
        // Dismissing only restarts the capture preview at once; the activity stays open for
        // another scan.
        restartPreviewAfterDelay(0L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result closes the scanner, for example from the no-Wi-Fi notice page;
        // any other result leaves it open.
        if (Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // View fields are released and nulled only after super.onDestroy has run.
        ViewReleaseUtils.release(closeView);
        closeView = null;
        ViewReleaseUtils.release(sureView);
        sureView = null;
        titleView = null;
        noticeView = null;
    }
}
