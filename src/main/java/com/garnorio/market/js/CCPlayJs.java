package com.garnorio.market.js;

/**
 * 网页可调用的客户端接口（WebViewFragment 以 "CcplayActivityJs" 注入网页）：分享、登录状态、
 * 应用的安装/打开/下载、上传图片、活动页跳转等；hasMethod 让网页先询问某个方法是否存在
 */
public interface CCPlayJs {
    void shareToQQ(String title, String text, String path);
    void shareToQQ(String title, String text, String path, String url);
    void shareToQZone(String title, String text, String path);
    void shareToQZone(String title, String text, String path, String url);
    void shareToWeixin(String title, String text, String path, boolean isCircle);
    void shareToWeixin(String title, String text, String path, String url, boolean isCircle);
    void shareToWeiBo(String title, String text, String path, String url);
    void shareImg(String base64String, String encode);
    int status();
    void login();
    void register();
    boolean isLogin();
    String getUserToken();
    String getUserIcon();
    boolean isInstall(String pkgName);
    void applyWithdraw();
    void uninstallApp(String pkgName);
    void installApp(String pkgName);
    void installAppByPackageName(String pkgName);
    void openApp(String pkgName);
    void openUrl(String url);
    void joinQQGroup(String key);
    void chatQQ(String qq);
    void startActivity(String url);
    void downloadApp(int appId, String gfTitle, String pkg, String downloadUrl, String icon, String md5, long downloadSize,
                     String version, int minSdk, boolean hasExpand, int downloadType,
                     String patchDownloadUrl, int versionCode, String versionName);
    void qiuhongzb(String base64String);
    void loginOut();
    void copyText(String text);
    void mouseXY(float x, float y);
    void startAppHelpDetail(String title, String url, String icon, String appId, String appTitle);
    void uploadPic(int width, int height);
    void uploadSuccess(String base64String);
    void setShareData(String title, String content, String shareImgUrl, String repairUrl, boolean isBitmap);
    void showDlgShare();
    void saveQrCode(String base64String);
    int versionCode();
    void upgradeApp();
    int downloadStatusCode(String pkgName);
    void gameSubscribeSuccess(int appId);
    boolean isTodayOpenApp(String pkgName);
    boolean hasMethod(String methodName);
    void onEventClick(String eventId);
    void setEnableGesture(boolean flag);
    void invokeActivity(String json);
    void closeWindow();
    void closeFqaWindow();
    void gotoPastAnswer();
}
