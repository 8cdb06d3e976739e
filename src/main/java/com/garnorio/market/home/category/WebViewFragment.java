/*
 * Shows a web page in a fragment, sets up its WebView, and gives the page a JavaScript bridge
 * named "CcplayActivityJs". Through the bridge the page can share content, ask about login and
 * install state, start downloads and installs, save images and open native screens. Native events
 * go back into the page by loading "javascript:" URLs such as shareSuccess(),
 * notifyDownloadStatus(...), fromLogin() and uploadSuccess(...). pageUrl is set when initData
 * loads url and again whenever a page starts loading. It decides which pages may read the auth
 * token or open screens. registerListeners creates the helpers and registers with three managers,
 * initData loads url with extra headers, and onDestroy undoes the registrations and destroys the
 * WebView.
 */
package com.garnorio.market.home.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.AppConfig;
import com.garnorio.market.app.base.BaseToolbarActivity;
import com.garnorio.market.app.ad.AmapWebViewActivity;
import com.garnorio.market.app.user.wallet.ApplyWithdrawActivity;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.CommunityPictureDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.ShareDialog;
import com.garnorio.market.listener.OnLayoutSizeChangeListener;
import com.garnorio.market.manager.AppointManager;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.helper.AppUpdateHelper;
import com.garnorio.market.helper.AvatarUploader;
import com.garnorio.market.js.CCPlayJs;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.amap.AmapAdRequest;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.ClientEventUtils;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.utils.user.WechatApiManager;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.utils.user.share.ShareListener;
import com.garnorio.market.utils.user.share.ShareListener2;
import com.garnorio.market.utils.user.share.WeiboShareHelper;
import com.garnorio.market.view.CustomWebView;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yxxinglin.xzid5411.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a global-layout listener, which keeps the touched point above the soft keyboard. It also
 * receives login, download and subscription callbacks from the managers it registers with, and
 * turns each into a script call on the page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseRefreshFragment implements
        ViewTreeObserver.OnGlobalLayoutListener,
        OnLayoutSizeChangeListener, AppointManager.AppointListener, LoginStateManager.LoginListener, GameSubscribeManager.SubscribeListener {

    /**
     * Set in initView and cleared to null in onDestroy. Callbacks that check it for null do
     * nothing once the fragment is destroyed.
     */
    protected CustomWebView webView;
    private WebSettings webSettings;

    /**
     * 资源被加载完毕的监听
     */
    public interface ResourceLoadListener {
        /**
         * Runs once for every resource the WebView loads, so a single page can fire it many times.
         */
        void onResourceLoaded();
    }

    /**
     * Called from onLoadResource when it is not null. Set through setResourceListener.
     */
    private ResourceLoadListener resourceListener;

    /**
     * The address initData loads. buildHeaders also checks it with isAppPage to decide whether to
     * attach the login header.
     */
    protected String url;
    /**
     * When true, initData calls onHide before loading the page. This is the same inherited call
     * that onPageFinished makes.
     */
    private boolean loadPending;
    /**
     * 当前页面的地址（页面开始加载时记下）：令牌与打开界面只交给应用自己的页面
     */
    private volatile String pageUrl;

    /**
     * Created in registerListeners. onActivityResult uses it to handle the picked or cropped photo
     * for the page's upload request.
     */
    private AvatarUploader uploadHelper;
    /**
     * uploadPic stores the size the page asked for here. It is passed to handlePhotoResult when
     * the photo result comes back.
     */
    private int uploadWidth;
    private int uploadHeight;

    //分享信息
    private ShareHelper shareHelper;

    /**
     * Told whenever the page calls setShareData, so the host can react to new share info.
     */
    private ShareDataListener shareDataListener;

    public interface ShareDataListener {
        void onShareDataChanged();
    }

    public void setShareDataListener(ShareDataListener listener) {
        this.shareDataListener = listener;
    }

    /**
     * Share progress that the page reads through status(): 0 while a share is running, 1 after
     * cancel or error, 2 after success. For example, shareToQQ sets 0 and onComplete sets 2 just
     * before it calls shareSuccess() in the page.
     */
    private int shareStatus = 0;
    /**
     * The most recent QQ share listener. onActivityResult hands it to Tencent.onActivityResultData
     * so the QQ result reaches it.
     */
    private ShareListener shareListener;

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    private boolean gestureEnabled;

    /**
     * Must run before any share or upload, because shareHelper and uploadHelper are only created
     * here, and ShareHelper needs the attached activity. The three manager registrations are
     * undone in onDestroy.
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();
        uploadHelper = new AvatarUploader();
        shareHelper = new ShareHelper(activity);
        LoginStateManager.getInstance().addListener(this);
        AppointManager.getInstance().addListener(this);
        GameSubscribeManager.getInstance().addListener(this);
    }

    @Override
    protected int getLoadingId() {
        return R.id.layout_webview;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView(View rootView) {
        // The layout must hold a CustomWebView under layout_webview. getLoadingId returns the same
        // id.
        webView = (CustomWebView) rootView.findViewById(R.id.layout_webview);
        webView.setOnLayoutSizeChange(this);
        // Returning false leaves the long press to the WebView's default handling. The listener
        // only logs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.log("onLongClick >>>>>>>>>>>>>>>> ");

                return false;
            }
        });
        // File and content access stay on, but pages loaded from file URLs may not read other file
        // URLs or other origins. Those two setters exist from API 16, hence the version check.
        webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false); // 不堵塞图片获取
        webSettings.setBlockNetworkLoads(false);  // 不堵塞网络
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // An empty hook that subclasses in this package can override. It runs after the defaults
        // above, so its changes win. The layout algorithm set a few lines later replaces any value
        // chosen here.
        configureSettings(webSettings);

        // Installs the download listener, the JavaScript bridge and the layout listener before any
        // page loads. A page's scripts can only find "CcplayActivityJs" if it is added first.
        bindWebView(webView);
        if (Build.VERSION.SDK_INT >= 19) {
            // The setter is static, so this turns off remote debugging of web contents for every
            // WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Saves the address before the new page's scripts run. Bridge checks made by that
                // page then test its own address, not the one before it.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.log(TAG, "onPageFinished:" + url);
                // Each finished page load calls the inherited onHide.
                onHide();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.log(TAG, "onReceivedError---errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtils.log(TAG, "onLoadResource---url:" + url);
                // Asks for a new layout after each resource so the view measures again as the
                // content grows.
                view.requestLayout();
                if (resourceListener != null) {
                    resourceListener.onResourceLoaded();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                LogUtils.log(TAG, "shouldInterceptRequest---url:" + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A non-web scheme goes to the system. Returning true keeps the WebView from
                // trying to load it itself.
                if (openNativeScheme(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (openNativeScheme(request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // Takes focus on press and release so that form fields in the page can get the keyboard.
        // Returning false still passes the event to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                LogUtils.log("onConsoleMessage", "consoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.log("onConsoleMessage", "message:" + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                LogUtils.log("onJsPrompt", "message:" + message);
                return super.onJsPrompt(view, url, message, defaultValue, result);

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                super.onShowCustomView(view, callback);
                LogUtils.log("onShowCustomView", "onShowCustomView");
            }
        });
    }

    void configureSettings(WebSettings webSettings) {
    }

    /**
     * 是否是应用自己的页面（接口地址下的网页）
     */
    private static boolean isAppPage(String url) {
        // Adding "/" to both sides means the address must be exactly the host or the host followed
        // by "/". With host H, "H" and "H/page" pass, but "Hx/page" fails because "Hx/page/" does
        // not start with "H/". A null address fails.
        return url != null && (url + "/").startsWith(ApiHostConfig.getHost() + "/");
    }

    /**
     * Any address starting with "http", which covers https, returns false and loads normally.
     * Anything else starts an ACTION_VIEW activity and finishes the host. If no app handles it,
     * the exception is logged and the host stays open, but true is still returned, so the WebView
     * never loads it.
     */
    private boolean openNativeScheme(String url) {
        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        }
        LogUtils.log(TAG, "shouldOverrideUrlLoading call native app");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            activity.finish();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    protected int mouseY;

    /**
     * Protected so subclasses can extend it. An override that does not call super leaves the page
     * without the download handling, the bridge and the keyboard scrolling.
     */
    protected void bindWebView(WebView webView) {
        // 添加下载监听
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                LogUtils.log("onDownloadStart >>>>>>>>>>>>> " + url);
                LogUtils.log("contentDisposition >>>>>>>>>>>>> " + contentDisposition);
                LogUtils.log("mimetype >>>>>>>>>>>>> " + mimetype);
                LogUtils.log("contentLength >>>>>>>>>>>>> " + contentLength);
                // The download callback can come off the main thread, and the dialog must be built
                // and shown on it.
                com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The name shown in the dialog comes from the quoted filename in
                            // Content-Disposition, with "APK" as the default. Example: for
                            // attachment; filename="a.apk", startIndex points just after the
                            // opening quote, endIndex at the closing quote, and the substring is
                            // "a.apk". Without the tag the name stays "APK". A null header throws,
                            // and the outer catch logs it, so no dialog appears.
                            String fileName = "APK";
                            String filenameTag = "filename=\"";
                            int tagStartIndex = contentDisposition.indexOf(filenameTag);
                            int startIndex = -1;
                            int endIndex = -1;
                            if(tagStartIndex>=0)
                            {
                                 startIndex = tagStartIndex+filenameTag.length();
                                 endIndex = contentDisposition.indexOf("\"",startIndex);
                                if(endIndex > tagStartIndex)
                                {
                                    fileName = contentDisposition.substring(startIndex,endIndex);
                                }
                            }

                            // A finishing activity gets no dialog.
                            if(activity != null && activity.isFinishing()){
                                return;
                            }

                            final NoticeDialog noticeDialog = new NoticeDialog(activity);
                            noticeDialog.setNotice(activity.getString(R.string.dlg_amap_ad_content, fileName));
                            noticeDialog.setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes all dialogs first, then hands the original download
                                    // URL to AmapAdRequest. A failure there is only logged.
                                    DialogManager.getInstance().dismissAll(v.getContext());
                                    try {
                                        AmapAdRequest.downloadApk(v.getContext(), url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            noticeDialog.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing the dialog also ends the host only when it is an
                                    // AmapWebViewActivity. Any other host stays on the page.
                                    if (activity instanceof AmapWebViewActivity) {
                                        activity.finish();
                                    }
                                }
                            });
                            DialogManager.getInstance().showDialog(activity, noticeDialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // 添加js接口
        webView.addJavascriptInterface(new CCPlayJs() {
            // Each bridge method annotated with JavascriptInterface can be called by page script
            // and runs on a WebView thread. Methods that touch views, dialogs or activities post
            // that work with runOnUiThread.
            @Override
            @JavascriptInterface
            public void shareToQQ(String title, String text, String path) {
                // The shorter overloads pass an empty url to the full version.
                this.shareToQQ(title, text, path, "");
            }

            @Override
            @JavascriptInterface
            public void shareToQQ(final String title, final String text, final String path, final String url) {
                LogUtils.log(TAG, "shareToQQ-------------------");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each QQ share resets the status to 0 and replaces shareListener. The QQ
                        // result then comes through onActivityResult to this listener, which sets
                        // 1 or 2 and, on success, calls shareSuccess() in the page.
                        shareStatus = 0;

                        shareListener = new ShareListener(activity) {
                            @Override
                            public void onComplete(Object o) {
                                super.onComplete(o);
                                shareStatus = 2;
                                webView.loadUrl("javascript:shareSuccess()");
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                shareStatus = 1;
                            }

                            @Override
                            public void onError(UiError uiError) {
                                super.onError(uiError);
                                shareStatus = 1;
                            }
                        };
                        ShareHelper.shareToQQWithImage(activity, title, text, path, url, shareListener);
                    }
                });
            }

            @JavascriptInterface
            public void shareToQZone(String title, String text, String path) {
                this.shareToQZone(title, text, path, "");
            }

            @Override
            @JavascriptInterface
            public void shareToQZone(final String title, final String text, final String path, final String url) {
                LogUtils.log(TAG, "shareToQZone-------------------");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow as the QQ share. The new listener replaces shareListener, so
                        // only the latest QQ or QZone share receives results.
                        shareStatus = 0;
                        shareListener = new ShareListener(activity) {
                            @Override
                            public void onComplete(Object o) {
                                super.onComplete(o);
                                shareStatus = 2;
                                webView.loadUrl("javascript:shareSuccess()");
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                shareStatus = 1;
                            }

                            @Override
                            public void onError(UiError uiError) {
                                super.onError(uiError);
                                shareStatus = 1;
                            }
                        };
                        ShareHelper.shareToQzoneWithImage(activity, title, text, path, url, shareListener);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void shareToWeixin(String title, String text, String path, boolean isCircle) {
                this.shareToWeixin(title, text, path, "", isCircle);
            }

            @Override
            @JavascriptInterface
            public void shareToWeixin(final String title, final String text, final String path, final String url, final boolean isCircle) {
                LogUtils.log(TAG, "shareToWeixin-------------------");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result reaches the listener stored with WechatApiManager, not
                        // shareListener, so onActivityResult plays no part in Weixin shares.
                        shareStatus = 0;
                        ShareHelper.shareWebpageWithImageToWx(activity, title, text, path, url, isCircle);
                        WechatApiManager.getInstance().setShareListener(new ShareListener2(activity) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                shareStatus = 2;
                                webView.loadUrl("javascript:shareSuccess()");
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                shareStatus = 1;
                            }

                            @Override
                            public void onError() {
                                super.onError();
                                shareStatus = 1;
                            }
                        });
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void shareToWeiBo(final String title, final String text, final String path, final String url) {
                LogUtils.log(TAG, "shareToWeiBo-------------------");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareStatus = 0;
                        // The Weibo callback is registered before the share activity starts.
                        // Success sets status 2 and calls shareSuccess() in the page.
                        WeiboShareHelper.getInstance().setShareCallback(new WbShareCallback() {
                            @Override
                            public void onComplete() {
                                shareStatus = 2;
                                webView.loadUrl("javascript:shareSuccess()");
                            }

                            @Override
                            public void onCancel() {
                                shareStatus = 1;
                            }

                            @Override
                            public void onError(com.sina.weibo.sdk.common.UiError error) {
                                shareStatus = 1;
                            }
                        });
                        UserModuleUtils.startWeiboShareActivity(activity, title, text, path, url);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void shareImg(final String base64String, final String encode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the "base64" encoding is handled. Any other value does nothing.
                        if ("base64".equals(encode)) {

                            try {
                                byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                DialogManager.getInstance().showShareDialog(activity, false, new ShareDialog.OnShareListener() {
                                    @Override
                                    public void onShare(int index) {
                                        // The dialog index picks the target: 1 and 2 send the
                                        // bitmap to Weixin (false or true for the second
                                        // argument), 0 goes to QQ through a local file, and 3 goes
                                        // to Weibo through a local file.
                                        switch (index) {
                                            case 1:
                                                WechatApiManager.getInstance().setShareListener(new ShareListener2(activity));
                                                ShareHelper.sendImageToWx(bitmap, false);
                                                break;
                                            case 2:
                                                WechatApiManager.getInstance().setShareListener(new ShareListener2(activity));
                                                ShareHelper.sendImageToWx(bitmap, true);
                                                break;
                                            case 0:
                                                shareListener = new ShareListener(activity);

                                                try {
                                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                    // The bitmap is written as a quality-100 JPEG to
                                                    // "share.icon" in the external cache, overwriting
                                                    // any earlier one. QQ is given the file path,
                                                    // because this branch shares a local file.
                                                    File cache = new File(activity.getExternalCacheDir(), "share.icon");
                                                    FileOutputStream fos = new FileOutputStream(cache);
                                                    fos.write(baos.toByteArray());
                                                    fos.flush();
                                                    fos.close();
                                                    baos.close();
                                                    ShareHelper.shareLocalImageToQQ(activity, cache.getAbsolutePath(), shareListener);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 3:
                                                //处理微博分享
                                                try {
                                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                    File cache = new File(activity.getExternalCacheDir(), "share.icon");
                                                    FileOutputStream fos = new FileOutputStream(cache);
                                                    fos.write(baos.toByteArray());
                                                    fos.flush();
                                                    fos.close();
                                                    baos.close();
                                                    // The cached file path is passed in the url
                                                    // position, with empty title, text and path.
                                                    UserModuleUtils.startWeiboShareActivity(activity, "", "", "", cache.getAbsolutePath());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public int status() {
                // Lets the page poll the share result (0, 1 or 2) after starting a share.
                return shareStatus;
            }

            @Override
            @JavascriptInterface
            public void login() {
                UserModuleUtils.startLoginActivity(activity, "", false);
            }

            @Override
            @JavascriptInterface
            public void register() {
                UserModuleUtils.startRegisterActivity(activity, false);
            }

            @Override
            @JavascriptInterface
            public boolean isLogin() {
                LogUtils.log("--------------isLogin---------------");
                LogUtils.log(UserSessionManager.getInstance().isLogin());
                return UserSessionManager.getInstance().isLogin();
            }

            @Override
            @JavascriptInterface
            public String getUserToken() {
                // Only a page under the API host gets the auth token. Any other page gets an empty
                // string.
                return isAppPage(pageUrl) ? UserSessionManager.getInstance().getAuthToken() : "";
            }

            @Override
            @JavascriptInterface
            public String getUserIcon() {
                return UserSessionManager.getInstance().getUserIcon();
            }

            @Override
            @JavascriptInterface
            public boolean isInstall(String pkgName) {
                LogUtils.log("--------------isInstall---------------");
                // Reports whether the package is installed, through PackageInfoUtils.
                boolean installed = PackageInfoUtils.getInstance().isInstalled(pkgName);
                LogUtils.log(installed);
                return installed;
            }

            @Override
            @JavascriptInterface
            public void applyWithdraw() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApplyWithdrawActivity.startApply(getContext());
                    }
                });
            }

            /**
             * 卸载
             */
            @Override
            @JavascriptInterface
            public void uninstallApp(String pkgName) {
                // This method and the next few pass the package name or address straight to
                // IntentUtils together with the host activity.
                IntentUtils.uninstallApp(activity, pkgName);
            }

            /**
             * 安装
             */
            @Override
            @JavascriptInterface
            public void installApp(String pkgName) {
                IntentUtils.installApk(activity, pkgName);
            }

            /**
             * 根据包名安装已经下载的 APP
             */
            @Override
            @JavascriptInterface
            public void installAppByPackageName(String pkgName) {
                IntentUtils.installDownloadedApp(activity, pkgName);
            }


            @Override
            @JavascriptInterface
            public void openApp(String pkgName) {
                IntentUtils.launchApp(activity, pkgName);
            }

            @Override
            @JavascriptInterface
            public void openUrl(String url) {
                IntentUtils.openUrl(activity, url);
            }

            @JavascriptInterface
            public void joinQQGroup(String key) {
                IntentUtils.openQQ(activity, key);
            }

            @JavascriptInterface
            public void chatQQ(String qq) {
                IntentUtils.openQQChat(activity, qq);
            }

            @Override
            @JavascriptInterface
            public void startActivity(String url) {
                // Only app pages may open an intent URI. For any other page the call is silently
                // ignored.
                if (isAppPage(pageUrl)) {
                    IntentUtils.openIntentUri(activity, url);
                }
            }

            @Override
            @JavascriptInterface
            public void downloadApp(int appId, String gfTitle, String pkg, String downloadUrl, String icon, String md5, long downloadSize,
                                    String version, int minSdk, boolean hasExpand, int downloadType,
                                    String patchDownloadUrl, int versionCode, String versionName) {
                // Builds a download bean from the page's arguments. title and gfTitle both take
                // gfTitle, and pkg and realPkg both take pkg.
                EntitySimpleAppInfoBean download = new EntitySimpleAppInfoBean();
                download.appId = appId;
                download.gfTitle = gfTitle;
                download.title = gfTitle;
                download.pkg = pkg;
                download.realPkg = pkg;
                download.downloadUrl = downloadUrl;
                download.icon = icon;
                download.downloadSize = downloadSize;
                download.downloadType = downloadType;
                download.versionCode = versionCode;
                download.versionName = versionName;
                // downFrom is derived from the bean only after its fields are filled in. Moving
                // this line up would hand getDownloadExtra a partly filled bean.
                download.downFrom = DownloadManager.getDownloadExtra(download);
                // The file path comes from the package, version name and download type.
                download.mFilePath = DownloadPathUtils.getApkPath(getContext(), pkg, versionName, downloadType);

                MarketApplication.addDownloadTask(download, false);
            }

            @Override
            @JavascriptInterface
            public void qiuhongzb(final String base64String) {
                // The image is decoded on the bridge thread. Only the MediaStore insert and the
                // toast are posted to the UI thread.
                byte[] bytes = Base64.decode(base64String, Base64.NO_WRAP);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                //保存到手机相册并更新顺序
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String time = FormatUtil.formatTime(System.currentTimeMillis());
                            // The gallery title is fileNamePrefix, an underscore, the formatted
                            // current time and ".jpg". fileNamePrefix comes from
                            // setFileNamePrefix.
                            String title = fileNamePrefix + "_" + time + ".jpg";
                            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, "");
                            System.out.println(path);
                            // insertImage returns a content URI string. That entry is then updated
                            // so the picture sorts as newest. DATE_ADDED and DATE_MODIFIED are in
                            // seconds and DATE_TAKEN in milliseconds, so a now of 123456789 ms
                            // stores 123456 for the first two and 123456789 for the third.
                            Uri uri = Uri.parse(path);
                            ContentValues values = new ContentValues();
                            long now = System.currentTimeMillis();
                            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, now / 1000);
                            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now / 1000);
                            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
                            activity.getContentResolver().update(uri, values, null, null);
                            // Any exception from the insert or the update is logged, and the toast
                            // is skipped.
                            ToastUtils.showToast(activity, R.string.toast_img_save_system_photo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                }

            @Override
            @JavascriptInterface
            public void loginOut() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Logs out through UserSessionManager on the UI thread.
                        UserSessionManager.getInstance().logout();
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void copyText(final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IntentUtils.copyToClipboard(activity, text);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void mouseXY(float x, float y) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Converts the page's y coordinate from CSS pixels to device pixels. For example,
                // y 200 at density 3 gives 600. onGlobalLayout uses this value to keep that point
                // above the keyboard.
                mouseY = (int) (y * (getResources().getDisplayMetrics().density));
            }

            @Override
            @JavascriptInterface
            public void startAppHelpDetail(String title, String url, String icon, String appId, String appTitle) {
                FindModuleUtils.startAppHelperDetailActivity(activity, title, url, icon, String.valueOf(appId), appTitle);
            }

            @Override
            @JavascriptInterface
            public void uploadPic(final int width, final int height) {
                // The requested size is stored before the picker dialog opens. onActivityResult
                // later passes it to handlePhotoResult.
                uploadWidth = width;
                uploadHeight = height;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().showUserIconDialog(activity);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void uploadSuccess(String base64String) {
            }

            @Override
            @JavascriptInterface
            public void setShareData(String title, String content, String shareImgUrl, String repairUrl, boolean isBitmap) {
                // applyShareInfo takes repairUrl before shareImgUrl, with null first and false
                // last. The listener is then told the share info has changed.
                shareHelper.applyShareInfo(null, title, content, repairUrl, shareImgUrl, false);
                if (shareDataListener != null) {
                    shareDataListener.onShareDataChanged();
                }
            }

            @Override
            @JavascriptInterface
            public void showDlgShare() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the share dialog with whatever setShareData last stored.
                        resumeShare();
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void saveQrCode(final String base64String) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the user first. Only when the picture is kept does qiuhongzb decode
                        // the image and save it to the gallery.
                        DialogManager.getInstance().showMediaFileDialog(activity, null, new CommunityPictureDialog.PictureKeptListener() {
                            @Override
                            public void onPictureKept() {
                                qiuhongzb(base64String);
                            }
                        });
                    }
                });
            }

            @Override
            @JavascriptInterface
            public int versionCode() {
                return AppConfig.getInstance().getVersionCode(activity);
            }

            @Override
            @JavascriptInterface
            public void upgradeApp() {
                AppUpdateHelper.getInstance().checkUpdate(activity);
            }

            @Override
            @JavascriptInterface
            public int downloadStatusCode(String pkgName) {
                LogUtils.log(TAG, "downloadStatusCode pkgName:" + pkgName);
                if (PackageInfoUtils.getInstance().getInstalledPackageInfo(pkgName) != null) {
                    LogUtils.log(TAG, "downloadStatusCode:" + -2);
                    return -2;
                }

                //返回是否下载的状态
                DownloadFileBean downloadFileBean = DownloadManager.getDownloadFile(activity, pkgName);
                if (downloadFileBean != null) {
                    LogUtils.log(TAG, "downloadStatusCode:" + downloadFileBean.status);
                    return downloadFileBean.status;
                } else {
                    LogUtils.log(TAG, "downloadStatusCode:" + -1);
                    return -1;
                }
            }

            @Override
            @JavascriptInterface
            public void gameSubscribeSuccess(int appId) {
                // Passes the id to GameSubscribeManager as a string.
                GameSubscribeManager.getInstance().subscribe(String.valueOf(appId));
            }

            @Override
            @JavascriptInterface
            public boolean isTodayOpenApp(String pkgName) {
                return IntentUtils.isLaunchedToday(activity, pkgName);
            }

            @Override
            @JavascriptInterface
            public boolean hasMethod(String methodName) {
                // getMethods lists public methods of CCPlayJs, including inherited ones such as
                // toString, and compares names only, so any overload matches. Because it inspects
                // CCPlayJs.class and not this object's class, a method declared only in this
                // anonymous subclass is not reported.
                Method[] methods = CCPlayJs.class.getMethods();
                for (Method method : methods) {
                    if (method.getName().equals(methodName)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            @JavascriptInterface
            public void onEventClick(String eventId) {
                LogUtils.log(TAG, "WebVieFragment eventId:" + eventId);
                StatisticsUtils.onEvent(eventId);
            }

            @Override
            @JavascriptInterface
            public void setEnableGesture(boolean flag) {
                // Gestures can only be toggled when the host is a BaseToolbarActivity. Otherwise
                // the call does nothing.
                if (activity instanceof BaseToolbarActivity) {
                    ((BaseToolbarActivity) activity).setGestureEnabled(flag);
                }
            }

            @Override
            @JavascriptInterface
            public void invokeActivity(String json) {
                // Only app pages may call this. The JSON names a public static method. Example:
                // {"className":"UserModuleUtils","method":"startLoginActivity","values":["",false]}
                // gives parameter types Context, String, boolean and arguments activity, "",
                // false, which calls UserModuleUtils.startLoginActivity just as login() does.
                if (!isAppPage(pageUrl)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.log(json);
                            JSONObject jsonObject = new JSONObject(json);
                            JSONArray jsonArray = jsonObject.getJSONArray("values");
                            List<Class<?>> classes = new ArrayList<>();
                            // The host activity is always the first argument, so the target method
                            // must take a Context first.
                            classes.add(Context.class);

                            List<Object> objects = new ArrayList<>();
                            objects.add(activity);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A string maps to String, an integer to int and a boolean to
                                // boolean. An element of any other type adds its value but no
                                // parameter type, so the lookup finds no match, and the exception
                                // is caught and logged.
                                Object element = jsonArray.get(i);
                                Class<?> clazz = element.getClass();
                                if (clazz == String.class) {
                                    classes.add(String.class);
                                } else if (clazz == Integer.class) {
                                    classes.add(int.class);
                                } else if (clazz == Boolean.class) {
                                    classes.add(boolean.class);
                                }
                                objects.add(element);
                            }
                            String className = jsonObject.getString("className");
                            String method = jsonObject.getString("method");
                            String prefix = "com.garnorio.market.utils.startactivity.";
                            // Any name not already starting with the prefix gets it added, so only
                            // classes in that package can be reached. For example, "a.B" becomes
                            // the prefix followed by "a.B".
                            if (!className.startsWith(prefix)) {
                                className = prefix + className;
                            }

                            try {
                                Class<?> clazz = Class.forName(className);
                                Method method2 = clazz.getMethod(method, classes.toArray(new Class[classes.size()]));
                                // Passing the Class object as the receiver works only for static
                                // methods, because invoke ignores the receiver for them.
                                method2.invoke(clazz, objects.toArray());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void closeWindow() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // closeWindow finishes with RESULT_CANCELED and closeFqaWindow with
                        // RESULT_OK, so the caller can tell the two exits apart.
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                });
            }

            @JavascriptInterface
            public void closeFqaWindow() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
            }

            @JavascriptInterface
            public void gotoPastAnswer() {
                FindModuleUtils.startPastAnswerActivity(getContext());
            }
        }, "CcplayActivityJs");

        // Added here and removed in onDestroy. It drives the keyboard scrolling in onGlobalLayout.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (loadPending) {
            onHide();
        }
        if (url != null) {
            // pageUrl is set before loading, so bridge calls made before onPageStarted already see
            // the target address.
            pageUrl = url;
            webView.loadUrl(url, buildHeaders());
        }
    }

    /**
     * X-Client-User is added only when the user is logged in and url is an app page. It carries
     * {"authorization_token": token}. X-Client-Event is always added.
     */
    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        if (UserSessionManager.getInstance().isLogin() && isAppPage(url)) {
            JSONObject json = new JSONObject();
            try {
                json.put("authorization_token", UserSessionManager.getInstance().getAuthToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            headers.put("X-Client-User", json.toString());
        }
        headers.put("X-Client-Event", ClientEventUtils.getEventHeader(getContext()));
        return headers;
    }

    @Override
    public boolean handleBackPressed() {
        // When handleBack is on and the page has history, back goes to the previous page instead
        // of leaving the fragment.
        if (handleBack && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleBackPressed();
    }

    private String fileNamePrefix;

    private boolean handleBack = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ results go to Tencent only when a QQ listener exists and data is not null. Every
        // result is then offered to uploadHelper under the "key_upload_web" key.
        if (shareListener != null && data != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
        uploadHelper.handlePhotoResult(activity, requestCode, resultCode, data, uploadWidth, uploadHeight, "key_upload_web", new AvatarUploader.UploadCallback() {
            @Override
            public void onUploaded(String imagePath) {
                // The uploaded file is re-encoded as a quality-100 JPEG and turned into Base64
                // without line breaks. The Base64 alphabet has no quote or newline, so the
                // single-quoted argument to uploadSuccess stays one valid script string.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                String imageBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                webView.loadUrl(String.format("javascript:uploadSuccess('%s')", imageBase64));
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoadPending(boolean loadPending) {
        this.loadPending = loadPending;
    }

    /**
     * Whether a back press first walks back through the page history (on unless turned off).
     */
    public void setHandleBack(boolean handleBack) {
        // Read by handleBackPressed.
        this.handleBack = handleBack;
    }

    public void setResourceListener(ResourceLoadListener listener) {
        this.resourceListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    public void onLayoutSizeChange(int x, int y, int oldX, int oldY, int width, int height) {

    }

    /**
     * shareHelper exists only after registerListeners has run, hence the null check.
     */
    public void resumeShare() {
        if (shareHelper != null) {
            shareHelper.showShareDialog();
        }
    }

    @Override
    public String getPageName() {
        return "WebViewFragment";
    }


    /**
     * Tells the page a download started, with code 1 and the package name.
     */
    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:notifyDownloadStatus(1,'%s')", downloadFileBean.packageName));
        }
    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFileBean) {
        if (webView != null) {
            LogUtils.log(TAG, "onNotifyDownloadEnd pkgName:" + downloadFileBean.packageName);
            // Code 3 marks a finished download.
            webView.loadUrl(String.format("javascript:notifyDownloadStatus(3,'%s')", downloadFileBean.packageName));
        }
    }

    @Override
    public void onDownloadFailed(String pkgName) {
        if (webView != null) {
            // Code -2 marks a failed download for this package.
            webView.loadUrl(String.format("javascript:notifyDownloadStatus(-2,'%s')", pkgName));
        }
    }

    @Override
    public void onSubscribeChanged(final String appId, final boolean subscribed) {
        // Runs after 250 ms on the fragment's handler. An unsubscribed app calls cancelAppoint()
        // and a subscribed one calls confirmGameSubscribe(). appId is not passed to the page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!subscribed) {
                    webView.loadUrl("javascript:cancelAppoint()");
                } else {
                    webView.loadUrl("javascript:confirmGameSubscribe()");
                }
            }
        }, 250);
    }


    @Override
    public void onLoginSuccess() {
        // Tells the page that login succeeded so it can refresh its state.
        webView.loadUrl("javascript:fromLogin()");
    }


    @Override
    public void onGlobalLayout() {
        if (webView == null)
            return;
        Rect rect = new Rect();
        webView.getWindowVisibleDisplayFrame(rect);
        // The keyboard height is the screen height minus the bottom of the visible frame. Example:
        // height 2000, bottom 1200, so 800. With a WebView height of 1800, vHeight is 1000. A
        // mouseY of 1300 gives an offset of -300. If scrollY is below 300, the view scrolls to 300
        // so the touched point sits at the keyboard's edge. It only ever scrolls down.
        int keyboardHeight = getResources().getDisplayMetrics().heightPixels - rect.bottom;
        if (keyboardHeight > 0) {
            int vHeight = webView.getHeight() - keyboardHeight;
            int offset = vHeight - mouseY;
            if (webView.getScrollY() < -offset) {
                webView.scrollTo(0, -offset);
            }
        }
    }

    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the three managers first, so no callback reaches a destroyed WebView.
        // Then it clears the page, removes child views, stops loading and destroys the WebView.
        // Nulling the field makes the null-checking callbacks do nothing afterwards.
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
        AppointManager.getInstance().removeListener(this);
        GameSubscribeManager.getInstance().removeListener(this);
        if (webView != null) {
            webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            webView.loadUrl("");
            webView.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
