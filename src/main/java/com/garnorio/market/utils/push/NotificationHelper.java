/*
 * Builds and posts Android status-bar notifications for push messages and for app update and
 * download events. Most show methods follow one pattern. They cancel a fixed id and put action,
 * msg_id and case-specific extras on a broadcast intent for NotificationActionReceiver. They wrap
 * that intent in a PendingIntent, build the notification with buildNotification and post it under
 * the same id through postNotification, which first creates the notification's channel on O and
 * later. The static methods use the Context passed on each call, whereas the singleton's init
 * stores the manager that createChannel, notifyById and cancel depend on. Because ids are fixed
 * per kind, a new notification replaces the shown one of that kind, and kinds sharing an id
 * replace each other.
 */
package com.garnorio.market.utils.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.garnorio.market.app.manage.AppDownloadActivity;
import com.garnorio.market.app.manage.AppUpdateActivity;
import com.garnorio.market.receives.JumpActivityReceiver;
import com.garnorio.market.receives.NotificationActionReceiver;
import com.garnorio.market.utils.statistics.CategoryUtils;
import com.yxxinglin.xzid5411.R;

/**
 * Instances are needed only for init, createChannel, notifyById and cancel. Every other method is
 * static and works from the Context it is given.
 */
public class NotificationHelper {

    /**
     * Set by init to the Application passed in and read only inside init.
     */
    private Context context;
    /**
     * This stays null until init runs. createChannel, notifyById and cancel dereference it, so
     * each of them requires init to have been called on this instance first.
     */
    private NotificationManager notificationManager;
    /**
     * Created lazily by getInstance and never reset.
     */
    private static NotificationHelper instance;

    /**
     * On O and later this also creates the default channel. Its id is the same fixed string that
     * buildNotification and buildDefaultNotification hand to their builders.
     */
    public void init(Application app) {
        this.context = app;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    /**
     * Creation happens inside a lock on the class, so concurrent first calls produce a single
     * instance. The instance returned has no manager until init is called on it.
     */
    public static NotificationHelper getInstance() {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper();
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        // The same string serves as both the channel id and the name users see in system settings.
        String channelName = "虫虫助手通知栏";
        // IMPORTANCE_LOW lets the notification appear without making a sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(channelName, channelName, importance);
        notificationChannel.enableVibration(false);
        // In a vibration pattern the first value is the delay before vibrating, and no on-duration
        // follows it here. The pattern {0} therefore describes no vibration at all.
        notificationChannel.setVibrationPattern(new long[]{0});
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Creates the channel that the notification is posted to on O and later, whatever the id, so
     * it works without init. Creating an existing channel again is allowed and leaves the user's
     * settings for it in place.
     */
    private static void createChannelFor(NotificationManager notificationManager, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For notifications built by buildNotification on O and later, this is always the
            // fixed channel string, so the same channel is created again.
            String channelName = notification.getChannelId();
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel id also serves as the visible name, so a channel created here for
            // another id shows that id to the user.
            NotificationChannel notificationChannel = new NotificationChannel(channelName, channelName, importance);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 论坛统一消息推送
     */
    public static void showFirstTabNotification(Context context, String content, String click, String title, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 1);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        // msg_id may be null when the push carried none. The null value is stored as the extra.
        intent.putExtra("msg_id", msgId);
        // first_tab 2 is sent with no childe_tab extra. The two child-tab variants below send the
        // same first_tab and add childe_tab 0 or 1.
        intent.putExtra("first_tab", 2);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 1, notification);
    }

    /**
     * 论坛主题消息推送
     */
    public static void showSubjectNotification(Context context, String content, String click, String title, String subjectTitle, String subjectId, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 2);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        // These are the same extras as in showTopicNotification and showSubjectReplyNotification.
        // Only the id, 2 here, keeps the three apart in the shade.
        intent.putExtra("msg_id", msgId);
        // MyReceiver passes the push's pageData as subjectId and its data as subjectTitle.
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("subject_title", subjectTitle);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 2, notification);
    }

    /**
     * 论坛子tab消息推送
     */
    public static void showFirstTabChildNotification(Context context, String content, String click, String title, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 3);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // The key is a string literal spelled childe_tab, and whatever reads this extra has to use
        // that exact spelling.
        intent.putExtra("first_tab", 2);
        // childe_tab 0 under id 3. The next method sends childe_tab 1 under id 4.
        intent.putExtra("childe_tab", 0);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 3, notification);
    }

    /**
     * 论坛子tab消息推送
     */
    public static void showFirstTabChildOneNotification(Context context, String content, String click, String title, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 4);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("first_tab", 2);
        // This is the same first_tab as the method above, but childe_tab 1 and id 4, so both can
        // be shown at once.
        intent.putExtra("childe_tab", 1);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 4, notification);
    }

    /**
     * 游戏评论统一消息推送
     */
    public static void showSecondTabNotification(Context context, String content, String click, String title, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 23);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // first_tab 1 here, unlike the forum methods, which all send 2.
        intent.putExtra("first_tab", 1);
        intent.putExtra("childe_tab", 0);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 23, notification);
    }

    /**
     * 生日统一消息推送
     */
    public static void showGameNotification(Context context, String content, String click, String title, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 5);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        // Only action and msg_id are set, the same extras showNotificationWithId sends. What sets
        // this apart is its own id, 5.
        intent.putExtra("msg_id", msgId);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 5, notification);
    }

    /**
     * VIP统一消息推送
     */
    public static void showVipNotification(Context context, String content, String click, String title, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 6);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        // Same extras as the birthday method above, posted under id 6.
        intent.putExtra("msg_id", msgId);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 6, notification);
    }

    /**
     * 新礼包统一消息推送
     */
    public static void showGiftNotification(Context context, String content, String click, String title, String giftId, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 7);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // giftId comes from the push's pageData in MyReceiver.
        intent.putExtra("gift_id", giftId);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 7, notification);
    }

    /**
     * 游戏新活动统一消息推送
     */
    public static void showTopicNotification(Context context, String content, String click, String title, String subjectTitle, String subjectId, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 8);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // subject_id and subject_title are the same keys the forum subject methods use, but this
        // notification posts under id 8.
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("subject_title", subjectTitle);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 8, notification);
    }

    /**
     * 针对跳转关联id的消息推送
     */
    public static void showTitleIdNotification(Context context, String content, String click, String title, String titleStr, String id, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 9);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // Generic keys are used here: the title extra holds titleStr, the push's data, not the
        // notification title parameter.
        intent.putExtra("title", titleStr);
        // id holds the push's pageData. This is the shared id-9 path for game detail and the
        // published-game actions.
        intent.putExtra("id", id);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 9, notification);
    }

    /**
     * 论坛主题推送
     */
    public static void showSubjectReplyNotification(Context context, String content, String click, String title, String subjectTitle, String subjectId, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 10);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // Filled from pageData and data as in showSubjectNotification, posted under id 10.
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("subject_title", subjectTitle);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 10, notification);
    }

    /**
     * 统一专题消息推送
     */
    public static void showTopicalNotification(Context context, String content, String click, String title, String typeTitle,
                                               String typeId, String action) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, 15);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        // This method sets no msg_id extra. title is typeTitle, the push's data.
        intent.putExtra("title", typeTitle);
        // type is typeId, the push's pageData.
        intent.putExtra("type", typeId);
        // ordering is always the fixed value topical for this notification.
        intent.putExtra("ordering", "topical");
        // The click and down event ids are derived from typeTitle by CategoryUtils when the
        // notification is built, not when it is tapped.
        intent.putExtra("click", CategoryUtils.getClickEventId(typeTitle));
        intent.putExtra("down", CategoryUtils.getDownEventId(typeTitle));
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, 15, notification);
    }

    /**
     * 回复被删除
     */
    public static void showReplyDeleteNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 11, with only action and msg_id on the intent.
        showNotificationWithId(context, content, click, title, 11, action, msgId);
    }

    /**
     * 通用的跳转活动
     */
    public static void showCommonNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 22 is shared by every caller of this method and by showJumpNotification.
        showNotificationWithId(context, content, click, title, 22, action, msgId);
    }

    /**
     * 主题被删除
     */
    public static void showSubjectDeleteNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 12 through the shared builder.
        showNotificationWithId(context, content, click, title, 12, action, msgId);
    }

    /**
     * APP回复被删除
     */
    public static void showAppReplyDeleteNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 14, which showGameBetaNotification also uses.
        showNotificationWithId(context, content, click, title, 14, action, msgId);
    }

    /**
     * 代金券快要过期了
     */
    public static void showCouponNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 13 through the shared builder.
        showNotificationWithId(context, content, click, title, 13, action, msgId);
    }

    /**
     * 游戏开测
     */
    public static void showGameBetaNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 14, the same as showAppReplyDeleteNotification, so each replaces the other.
        showNotificationWithId(context, content, click, title, 14, action, msgId);
    }

    /**
     * 申请返利通过
     */
    public static void showRebateNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 19 through the shared builder.
        showNotificationWithId(context, content, click, title, 19, action, msgId);
    }

    /**
     * 申请返利未通过
     */
    public static void showRebateRejectNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 20 through the shared builder.
        showNotificationWithId(context, content, click, title, 20, action, msgId);
    }

    /**
     * 跳转通知：点击后由 JumpActivityReceiver（MarketApplication 注册）按 type 打开 title/argument 指向的页面
     */
    public static void showJumpNotification(Context context, String content, String click, String title, String type,
                                            String targetTitle, String argument) {
        // Shares id 22 with showCommonNotification.
        cancelNotification(context, 22);
        // This is an implicit broadcast for JumpActivityReceiver.ACTION rather than an explicit
        // component, unlike the other push methods here.
        Intent intent = new Intent(JumpActivityReceiver.ACTION);
        // setPackage limits delivery to receivers inside this app's package. Without it, the
        // implicit broadcast could also reach other apps registered for the same action.
        intent.setPackage(context.getPackageName());
        // The intent carries only type, title and argument, with no action or msg_id extras.
        // MyReceiver passes the literal type link, the push's data as the title and its pageData
        // as the argument.
        intent.putExtra("type", type);
        intent.putExtra("title", targetTitle);
        intent.putExtra("argument", argument);
        // The request code is the current time cast to int, which keeps the low 32 bits. Different
        // codes keep each PendingIntent separate, so FLAG_UPDATE_CURRENT does not rewrite the
        // extras behind an earlier notification. Two calls within the same millisecond get the
        // same code, and the later extras then replace the earlier ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Built through the same path as the other push notifications, so an empty content falls
        // back to click.
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        NotificationHelper.postNotification(context, 22, notification);
    }

    /**
     * 普通通知栏消息
     */
    public static void showCommonMessageNotification(Context context, String content, String click, String title, String action, String msgId) {
        // Id 16, also used by showCommonSubjectNotification.
        showNotificationWithId(context, content, click, title, 16, action, msgId);
    }

    /**
     * 通知栏显示
     */
    public static void showNotificationWithId(Context context, String content, String click, String title, int id, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        cancelNotification(context, id);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        // These are the only extras, so intents from this method differ from one another only in
        // action and msg_id. The id chosen by the wrapper decides which notification is replaced.
        intent.putExtra("msg_id", msgId);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, id, notification);
    }

    /**
     * 显示一条带点击意图的通知；同一标题的通知互相替换
     */
    public static void sendNotification(Context context, String content, String click, String title, PendingIntent pendingIntent) {
        // This method takes a ready PendingIntent and cancels nothing before posting. A
        // notification already shown under the same id is updated in place.
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // The id is title.hashCode(), or 0 for a null title. Two calls with the same title produce
        // the same hash, so the second replaces the first.
        NotificationHelper.postNotification(context, title == null ? 0 : title.hashCode(), notification);
    }

    /**
     * 链接通知栏消息
     */
    public static void showLinkNotification(Context context, String content, String click, String title, String url, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        int id = 17;
        // The local id keeps cancel and post on the same value, 17.
        cancelNotification(context, id);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // url is the push's pageData.
        intent.putExtra("url", url);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, id, notification);
    }

    /**
     * 意见反馈
     */
    public static void showFeedbackNotification(Context context, String content, String click, String title, String action, String msgId) {
        // 在显示之前, 移除掉之前的一样的通知
        int id = 18;
        // Id 18, used only for feedback notifications in this document.
        cancelNotification(context, id);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        // Only action and msg_id are set. The feedback content itself is stored through
        // FeedBackDao in MyReceiver, not put on the intent.
        intent.putExtra("msg_id", msgId);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, id, notification);
    }

    /**
     * 专辑 推送
     */
    public static void showCommonSubjectNotification(Context context, String content, String click, String title, String action, String msgId, String subjectId, String subjectTitle) {
        // 在显示之前, 移除掉之前的一样的通知
        int id = 16;
        // Id 16 is also used by showCommonMessageNotification.
        cancelNotification(context, id);
        // 创建 intent
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        // 设置 intent 的 action
        intent.setAction("com.garnorio.market.receives.NotificationActionReceiver.action");
        // 添加标识
        intent.putExtra("action", action);
        intent.putExtra("msg_id", msgId);
        // In the signature subjectId precedes subjectTitle, matching the order in which MyReceiver
        // passes pageData and then data.
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("subject_title", subjectTitle);
        // 构建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建 notification
        Notification notification = NotificationHelper.buildNotification(context, content, click, title, pendingIntent);
        // 显示通知
        NotificationHelper.postNotification(context, id, notification);
    }


    /**
     * 应用更新提示
     */
    public static void showAppUpdateNotification(Context context, String title1, String title2, String description2) {
        // 在显示之前, 移除掉之前的一样的通知
        int id = 15;
        // Id 15 is also posted by showTopicalNotification, so either replaces the other.
        cancelNotification(context, id);
        // 构建 intent
        Intent intent = new Intent(context, AppUpdateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the notification,
        // outside any existing Activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getActivity opens AppUpdateActivity directly on tap, without going through a broadcast
        // receiver.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The arguments map onto buildNotification's content, click and title. title1 becomes the
        // body, title2 is the body used when title1 is null or empty, and description2 becomes the
        // notification title.
        Notification notification = NotificationHelper.buildNotification(context, title1, title2, description2, pendingIntent);
        NotificationHelper.postNotification(context, id, notification);
    }

    /**
     * 应用下载通知
     */
    public static void showAppDownloadNotification(Context context, String title1, String title2, String description2, int id) {
        // Unlike the update notification, nothing is cancelled before posting. The caller's id
        // alone decides which notification is replaced or updated.
        Intent intent = new Intent(context, AppDownloadActivity.class);
        // setFlags replaces the flag set outright. The intent is freshly created, so no other
        // flags are lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Same argument mapping as showAppUpdateNotification: title1 is the body, title2 the
        // fallback body and description2 the title.
        Notification notification = NotificationHelper.buildNotification(context, title1, title2, description2, pendingIntent);
        NotificationHelper.postNotification(context, id, notification);
    }


    /**
     * 判断是否是华为或荣耀设备
     */
    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        // MANUFACTURER is compared case-insensitively against two names, so values such as huawei
        // or Honor also match.
        return "HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
    }

    /**
     * Builds a notification with only icons and color set. It has no title, text, content intent
     * or auto-cancel flag, and its version branches mirror those in buildNotification.
     */
    public static Notification buildDefaultNotification(Context context) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the channel created by createChannel. postNotification
            // creates it on demand, but this method posts nothing itself.
            Notification.Builder builder = new Notification.Builder(context, "虫虫助手通知栏");
            builder
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setColor(context.getResources().getColor(R.color.common_basic_red));
            // On these devices the small icon is the app icon from ApplicationInfo. Everywhere
            // else the dedicated notification drawable is used.
            if (NotificationHelper.isHuaweiDevice()) {
                builder.setSmallIcon(context.getApplicationInfo().icon);
            } else {
                builder.setSmallIcon(R.drawable.lion_notification_icon);
            }
            notification = builder.build();
        } else {
            // Below O the support-library builder is used, and no channel is set.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Color and the notification drawable are applied only from Lollipop on. Older
            // versions get the launcher mipmap as the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder
                        .setColor(context.getResources().getColor(R.color.common_basic_red))
                        .setSmallIcon(R.drawable.lion_notification_icon);
            } else {
                builder
                        .setSmallIcon(R.mipmap.ic_launcher);
            }
            notification = builder.build();
        }
        return notification;
    }

    public static Notification buildNotification(Context context, String content, String click, String title, PendingIntent pendingIntent) {
        // Null or empty content falls back to click. For example, a push whose contentMsg is
        // missing shows the localized click text from MyReceiver as the body.
        if (TextUtils.isEmpty(content)) {
            content = click;
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The fixed channel id here is the one that createChannel and createChannelFor create.
            Notification.Builder builder = new Notification.Builder(context, "虫虫助手通知栏");
            builder
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setColor(context.getResources().getColor(R.color.common_basic_red))
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setContentText(content);
            // The same manufacturer-based small-icon choice as in buildDefaultNotification.
            if (NotificationHelper.isHuaweiDevice()) {
                builder.setSmallIcon(context.getApplicationInfo().icon);
            } else {
                builder.setSmallIcon(R.drawable.lion_notification_icon);
            }
            notification = builder.build();
        } else {
            // Below O the same content is set through the support-library builder, which takes no
            // channel id.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder
                        .setColor(context.getResources().getColor(R.color.common_basic_red))
                        .setSmallIcon(R.drawable.lion_notification_icon);
            } else {
                builder
                        .setSmallIcon(R.mipmap.ic_launcher);
            }
            // On this path the large icon, title, intent and text are set in one chain after the
            // version-specific icon calls, ending with build.
            notification = builder
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setContentText(content)
                    .build();
        }
        // FLAG_AUTO_CANCEL is OR-ed into the existing flags, so a tap dismisses the notification
        // without clearing any flags the builder set.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The title doubles as the ticker text, which older Android versions show in the status
        // bar when the notification arrives.
        notification.tickerText = title;
        // Below Lollipop the legacy icon field is set to the launcher mipmap, the same icon the
        // compat builder used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.mipmap.ic_launcher;
        }
        return notification;
    }

    /**
     * Requires init on this instance, otherwise notificationManager is null. Unlike
     * postNotification, it creates no channel first.
     */
    public void notifyById(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    /**
     * Looks up the manager from the given context on each call, so it works without init. On O and
     * later the notification's channel is created first (see createChannelFor).
     */
    public static void postNotification(Context context, int id, Notification notification) {
        // The manager is looked up from the caller's context on each call, so posting does not
        // depend on the singleton.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the channel first means a notification built for a channel that does not exist
        // yet is still posted on O and later.
        createChannelFor(notificationManager, notification);
        notificationManager.notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id with nothing shown has no effect, so each show method can call this
        // unconditionally before posting.
        notificationManager.cancel(id);
    }

    /**
     * Instance counterpart of cancelNotification. It uses the manager stored by init, so init must
     * run first.
     */
    public void cancel(int id) {
        notificationManager.cancel(id);
    }
}
