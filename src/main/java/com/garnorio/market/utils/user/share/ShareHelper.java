/*
 * Holds one set of share details and sends them to QQ, WeChat, Weibo or the clipboard from a
 * chooser dialog. It also offers static senders that work without an instance. applyShareInfo, or
 * one of the setters that call it, must run first, because showShareDialog does nothing until
 * paramsReady is set. The QQ and WeChat/Weibo listeners are built in the constructor and keep a
 * reference to this helper. When a listener completes, reportShare reads whatever itemId and
 * needReport hold at that moment. QQ results arrive only if the host activity forwards its
 * onActivityResult here.
 */
package com.garnorio.market.utils.user.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.ShareDialog;
import com.garnorio.market.helper.ShareStateManager;
import com.garnorio.market.network.protocols.user.share.ShareReportRequest;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.QqManager;
import com.garnorio.market.utils.user.ShareImageUtils;
import com.garnorio.market.utils.user.WechatApiManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;

/**
 * Holds one set of share parameters and sends them to QQ, WeChat, Weibo or the clipboard. A
 * successful QQ, WeChat or Weibo callback reports the share through reportShare.
 */
public class ShareHelper implements com.garnorio.core.interfaces.Releasable {

    /**
     * Identifies the shared item in the report; when it is null or empty, reportShare sends
     * nothing.
     */
    private String itemId;
    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;
    /**
     * Passed unchanged to ShareReportRequest when a completed share is reported.
     */
    private boolean needReport;
    /**
     * Passed to the dialog. Only setShareInfoNoLogin clears it, and applyShareInfo never sets it
     * back to true, so the no-login state lasts for the life of this helper.
     */
    private boolean needLogin = true;
    /**
     * Set by the first applyShareInfo call and never cleared; until then showShareDialog returns
     * without showing anything.
     */
    private boolean paramsReady;
    //qq分享回调
    private ShareListener shareListener;
    //微信、微博分享回调
    private ShareListener2 shareHandler;
    private Context context;

    /**
     * Uses a default ShareOptions for the QQ listener.
     */
    public ShareHelper(Context context) {
        this.context = context;
        createCallbacks(new ShareOptions());
    }

    public ShareHelper(Context context, ShareOptions shareOptions) {
        this.context = context;
        createCallbacks(shareOptions);
    }

    /**
     * 设置分享信息(未登陆状态时使用，自动当分享响应处理)
     */
    public void setShareInfoNoLogin(String itemId, String title, String summary, String targetUrl, String imageUrl) {
        this.needLogin = false;
        // applyShareInfo resets the share flag to an empty string as its last step, so the itemId
        // flag must be set after this call; reversing the order would wipe it.
        applyShareInfo(itemId, title, summary, targetUrl, imageUrl, false);
        // 分享标识
        ShareStateManager.getInstance().setShareFlag(itemId);
    }

    /**
     * 设置分享信息(没有图片)
     */
    public void setShareInfo(String itemId, String title, String summary, String targetUrl, boolean needReport) {
        // A null image means QQ uses its fallback thumbnail URL, WeChat uses the bundled logo, and
        // Weibo shares text only.
        applyShareInfo(itemId, title, summary, targetUrl, null, needReport);
    }

    /**
     * 设置分享信息
     */
    public void applyShareInfo(String itemId, String title, String summary, String targetUrl, String imageUrl, boolean needReport) {
        // Each call overwrites all six share fields at once; needLogin is left as it is.
        paramsReady = true;
        this.itemId = itemId;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.needReport = needReport;
        ShareStateManager.getInstance().setShareFlag("");
    }

    /**
     * Both listeners are anonymous subclasses that call reportShare after their base handling, so
     * a report happens only through these instances.
     */
    private void createCallbacks(final ShareOptions shareOptions) {
        shareListener = new ShareListener(context, shareOptions) {
            @Override
            public void onComplete(Object response) {
                // Base completion handling runs before the report is sent.
                super.onComplete(response);
                reportShare();
            }
        };
        shareHandler = new ShareListener2(context) {
            @Override
            public void onComplete() {
                super.onComplete();
                reportShare();
            }
        };
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        // Returns silently when no share info has been applied.
        if (!paramsReady)
            return;
        // Dialog positions map to: 0 QQ, 1 WeChat chat (scene false), 2 WeChat Timeline (scene
        // true), 3 Weibo, 4 copy link. Any other value does nothing.
        DialogManager.getInstance().showShareDialog(context, needLogin, new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int position) {
                String shareImageUrl;
                switch (position) {
                    case 0:
                        // The cast requires the helper to have been created with an Activity
                        // context.
                        shareToQQWithImage((Activity) context, title, summary, targetUrl, imageUrl, shareListener);
                        break;
                    case 1:
                        shareWebpageWithImageToWx(context, title, summary, targetUrl, imageUrl, false);
                        // Gives shareHandler to the WechatApiManager singleton; WeChat completion
                        // can reach reportShare only through this listener.
                        WechatApiManager.getInstance().setShareListener(shareHandler);
                        break;
                    case 2:
                        shareWebpageWithImageToWx(context, title, summary, targetUrl, imageUrl, true);
                        WechatApiManager.getInstance().setShareListener(shareHandler);
                        break;
                    case 3:
                        shareImageUrl = imageUrl;
                        // The callback is set on the WeiboShareHelper singleton before the share
                        // activity starts. The activity receives the raw imageUrl and does its own
                        // loading.
                        WeiboShareHelper.getInstance().setShareCallback(shareHandler);
                        UserModuleUtils.startWeiboShareActivity(context, title, summary, targetUrl, shareImageUrl);
                        break;
                    case 4:
                        // Uses the legacy android.text.ClipboardManager; only targetUrl is copied,
                        // not the title or summary.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(targetUrl);
                        ToastUtils.showToast(context, "链接已复制！");
                        break;
                }
            }
        });
    }

    /**
     * 处理Activity的结果回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null data goes to QqManager, whatever the requestCode. Null data with a
        // non-cancel result is reported as an error with a null argument. A cancelled result with
        // null data is ignored.
        if (data != null) {
            QqManager.getInstance().handleShareResult(data, shareListener);
        } else if (resultCode != Activity.RESULT_CANCELED) {
            if (shareListener != null) {
                shareListener.onError(null);
            }
        }
    }

    /**
     * 分享到QQ(无图片)
     *
     * @param activity    Context
     * @param title       标题
     * @param description 描述
     * @param targetUrl   跳转链接
     * @param listener    回调
     */
    public static void shareToQQ(Activity activity, String title, String description, String targetUrl, ShareListener listener) {
        shareToQQWithImage(activity, title, description, targetUrl, null, listener);
    }

    /**
     * 分享到QQ(有图片)
     *
     * @param activity    Context
     * @param title       标题
     * @param description 描述
     * @param targetUrl   跳转链接
     * @param imageUrl    图片链接
     * @param listener    回调
     */
    public static void shareToQQWithImage(Activity activity, String title, String description, String targetUrl, String imageUrl, ShareListener listener) {
        // Bundle keys are the fields the Tencent shareToQQ call reads for a link share.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", description);
        bundle.putString("targetUrl", targetUrl);
        // Fallback thumbnail URL, used when imageUrl is null or empty.
        String thumburl = "http://i1.resource.example/media/images/common/2017/11/09/1037-17-179/logo.png";
        if (!TextUtils.isEmpty(imageUrl)) {
            thumburl = imageUrl;
        }
        bundle.putString("imageUrl", thumburl);
        bundle.putString("appName", activity.getString(R.string.app_name));
        // Depends on QqManager already holding a Tencent instance; the listener gets the outcome.
        QqManager.getInstance().getTencent().shareToQQ(activity, bundle, listener);
    }

    public static void shareLocalImageToQQ(Activity activity, String localUrl, ShareListener listener) {
        Bundle bundle = new Bundle();
        // Sends only a local file path, with no title, summary or link.
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", localUrl);
        QqManager.getInstance().getTencent().shareToQQ(activity, bundle, listener);
    }

    /**
     * 分享到QQ空间(有图片)
     *
     * @param activity    Context
     * @param title       标题
     * @param description 描述
     * @param targetUrl   跳转链接
     * @param url         图片链接
     * @param listener    回调
     */
    public static void shareToQzoneWithImage(Activity activity, String title, String description, String targetUrl, String url, ShareListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", description);
        bundle.putString("targetUrl", targetUrl);
        // Qzone takes its images as a string list; here it always holds exactly one URL, either
        // the caller's or the fallback.
        ArrayList<String> imageUrlArrayList = new ArrayList<>();
        String thumburl = "http://i1.resource.example/media/images/common/2017/11/09/1037-17-179/logo.png";
        if (!TextUtils.isEmpty(url)) {
            thumburl = url;
        }
        imageUrlArrayList.add(thumburl);
        bundle.putStringArrayList("imageUrl", imageUrlArrayList);
        bundle.putString("appName", activity.getString(R.string.app_name));
        QqManager.getInstance().getTencent().shareToQzone(activity, bundle, listener);
    }

    /**
     * 分享网页到微信(无图片)
     *
     * @param context     Context
     * @param title       标题
     * @param description 描述
     * @param webpageUrl  跳转链接
     * @param scene       目标朋友圈还是会话
     */
    public static void shareWebpageToWx(Context context, String title, String description, String webpageUrl, boolean scene) {
        shareWebpageWithImageToWx(context, title, description, webpageUrl, null, scene);
    }

    /**
     * 分享网页到微信(有图片)
     *
     * @param context     Context
     * @param title       标题
     * @param description 描述
     * @param webpageUrl  跳转链接
     * @param imageUrl    图片链接
     * @param scene       目标朋友圈还是会话
     */
    public static void shareWebpageWithImageToWx(final Context context, final String title, final String description, final String webpageUrl, String imageUrl, final boolean scene) {
        // With an image URL, the WeChat request is sent only from the load-complete callback. On
        // load failure or cancel, nothing is sent and no listener fires.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageDisplayHelper.loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    sendWebpageToWx(context, title, description, webpageUrl, bitmap, scene);
                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // Without an image URL, the bundled logo is decoded synchronously and the request goes
            // out immediately.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lion_icon_logo);
            sendWebpageToWx(context, title, description, webpageUrl, bitmap, scene);
        }
    }

    private static void sendWebpageToWx(Context context, String title, String description, String webpageUrl, Bitmap bitmap, boolean scene) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is compressed by ShareImageUtils before it is attached as thumbData.
        byte[] thumb = ShareImageUtils.compressBitmap(bitmap, true);
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true sends to the Timeline and false to a single chat.
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WechatApiManager.getInstance().getWxApi().sendReq(req);
    }

    public static void sendImageToWx(Bitmap thumb, boolean scene) {
        WXMediaMessage msg = new WXMediaMessage();
        // The full-size bitmap goes into the image object before thumb is reassigned. The 150x150
        // rescale, which ignores aspect ratio, affects only thumbData.
        msg.mediaObject = new WXImageObject(thumb);
        thumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        msg.thumbData = ShareImageUtils.bitmapToBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WechatApiManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 分享到微博
     *
     * @param activity    Activity
     * @param title       标题
     * @param description 描述
     * @param webPageUrl  跳转链接
     * @param bitmap      图片
     */
    public static void shareToWeibo(Activity activity, String title, String description, String webPageUrl, Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        //文字
        TextObject mediaObject = new TextObject();
        // Example: title "A", description "B", URL "u" gives "【A】Bu", with no separator between
        // the description and the URL.
        mediaObject.text = "【" + title + "】" + description + webPageUrl;
        mediaObject.title = "";
        weiboMessage.textObject = mediaObject;
        //图片
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            // Large bitmaps are shrunk by an integer factor on each side. Example: a 2560x1600
            // ARGB bitmap is 16,384,000 bytes, so size = 4, and it becomes 640x400, or 1,024,000
            // bytes.
            if (bitmap.getByteCount() > 4096000) {
                double byteCount = bitmap.getByteCount();
                int size = (int) (byteCount / 4096000);
                Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / size, bitmap.getHeight() / size, false);
                // This method takes ownership of the bitmap passed in. It is recycled here or at
                // the next recycle call, so callers must not use it afterwards.
                bitmap.recycle();
                bitmap = smallBitmap;
            }
            imageObject.setImageData(bitmap);
            bitmap.recycle();
            weiboMessage.imageObject = imageObject;
        }
        WeiboShareHelper.getInstance().share(activity, weiboMessage);
    }

    public static void shareToWeiboWithImage(final Activity activity, final String title, final String description, final String webPageUrl, String imageUrl) {
        // A null or empty URL shares text only.
        if (TextUtils.isEmpty(imageUrl)) {
            shareToWeibo(activity, title, description, webPageUrl, null);
        } else {
            // The share is sent only after the image loads; a failed or cancelled load shares
            // nothing.
            ImageDisplayHelper.loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    shareToWeibo(activity, title, description, webPageUrl, bitmap);
                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    public static void shareLocalImageToWeibo(Activity activity, String localUrl) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject mediaObject = new TextObject();
        // Fixed text only; no title or link is added for local images.
        mediaObject.text = " @示例账号";
        mediaObject.title = "";
        weiboMessage.textObject = mediaObject;
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = null;
        int sampleSize = 1;
        // 内存不足时重试，最多5次
        for (int times = 0; bitmap == null && times < 5; times++) {
            try {
                BitmapFactory.Options retryOps = new BitmapFactory.Options();
                retryOps.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeFile(localUrl, retryOps);
                // The second decode combines the size factor with the current sample size.
                // Example: at sampleSize 2, a 12,288,000-byte result gives size 3 and inSampleSize
                // 6.
                if (bitmap != null && bitmap.getByteCount() > 4096000) {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    double byteCount = bitmap.getByteCount();
                    int size = (int) (byteCount / 4096000);
                    ops.inSampleSize = size * sampleSize;
                    bitmap = BitmapFactory.decodeFile(localUrl, ops);
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                sampleSize *= 2;
            }
        }

        // If every attempt fails, the post carries only the text.
        if (bitmap != null) {
            imageObject.setImageData(bitmap);
            bitmap.recycle();
            weiboMessage.imageObject = imageObject;
        }
        WeiboShareHelper.getInstance().share(activity, weiboMessage);
    }

    //上报分享信息
    private void reportShare() {
        // Reports only when ShareStateManager says the share isn't already handled for this
        // context and itemId is non-empty. The request has no listener.
        if (!ShareStateManager.getInstance().isShareHandled(context)) {
            if (!TextUtils.isEmpty(itemId)) {
                new ShareReportRequest(context, itemId, needReport, null).execute();
            }
        }
    }

    @Override
    public void release() {
        // Drops the context and both listeners; after this, onActivityResult passes a null
        // listener to QqManager.
        context = null;
        this.shareListener = null;
        this.shareHandler = null;
    }

}
