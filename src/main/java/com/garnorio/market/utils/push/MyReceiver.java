/*
 * Receives JPush broadcasts and handles only custom messages. Each one is parsed from JSON into a
 * PushMessageBean, its action string picks a NotificationHelper method, and the bean is then
 * recorded through PushMessageDbUtils.save. Dispatch runs through two if-else chains: the first
 * runs only while UserSessionManager reports a logged-in user, and the second always runs. No
 * action string matches in both chains, even ignoring case, so one message produces at most one
 * notification. The common_feedback action also builds a FeedBackBean, notifies FeedBackManager
 * observers and stores it through FeedBackDao before its notification is shown. An action matched
 * nowhere shows nothing but is still saved.
 */
package com.garnorio.market.utils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.db.FeedBackDao;
import com.garnorio.market.db.PushMessageDbUtils;
import com.garnorio.market.observer.feedback.FeedBackManager;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.common.LogUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 极光推送自己的聆听器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Called for each broadcast delivered to this receiver. Every check below that fails simply
     * falls through to the end. So a null intent, an intent without extras, or any action other
     * than ACTION_MESSAGE_RECEIVED is ignored with no log output.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // getExtras is called again for the bundle, so the null test on the bundle below
            // repeats this check on the second result.
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                // The message id is read from the intent and may be null. It is passed unchanged
                // as the msgId argument and becomes the msg_id extra of most notifications.
                // showJumpNotification and showTopicalNotification take no msgId, so those two
                // cases drop it.
                String msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
                if (bundle != null) {
                    // Anything thrown from here on is caught below, including JSON parse errors.
                    // In that case nothing is shown for the message and PushMessageDbUtils.save is
                    // skipped.
                    if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                        try {
                            // This localized text is passed as the click argument to every helper
                            // call below. buildNotification shows it as the body whenever
                            // contentMsg is null or empty, so a push without body text still shows
                            // readable content.
                            String click = context.getString(R.string.text_click_to_view);
                            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                            // TextUtils.isEmpty covers both a missing payload and a zero-length
                            // one. Either returns before parsing, so nothing is shown, logged or
                            // stored.
                            if (TextUtils.isEmpty(message)) {
                                return;
                            }
                            // The raw payload is logged before parsing, so a payload that fails to
                            // parse is still visible in the log output.
                            LogUtils.log(message);
                            JSONObject jsonObject = new JSONObject(message);
                            // Across the branches below, data carries a title and pageData an id
                            // or URL. For example, showTitleIdNotification gets data as its title
                            // and pageData as its id, and showLinkNotification gets pageData as
                            // the url. The login-gated block that follows shows nothing for a
                            // logged-out user, but those messages still reach PushMessageDbUtils.save.
                            PushMessageBean pushMessageBean = new PushMessageBean(jsonObject);

                            // 用户相关的推送只在登录时显示
                            if (UserSessionManager.getInstance().isLogin()) {
                                // 礼包预约
                                if ("action_gift_reserve".equals(pushMessageBean.action)) {
                                    // Gift reservation posts under id 1 with first_tab 2 and no
                                    // childe_tab extra. The two reply cases below also send
                                    // first_tab 2 but add childe_tab 0 or 1.
                                    NotificationHelper.showFirstTabNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 设置成精华贴
                                else if ("action_subject_to_enssence".equals(pushMessageBean.action)) {
                                    // contentMsg, click and title build the visible notification.
                                    // data becomes the subject_title extra and pageData the
                                    // subject_id extra, posted under id 2.
                                    NotificationHelper.showSubjectNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.data,
                                            pushMessageBean.pageData,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 回复论坛主题
                                else if ("action_reply_subject".equals(pushMessageBean.action)) {
                                    // A reply to a forum subject posts id 3 with first_tab 2 and
                                    // childe_tab 0.
                                    NotificationHelper.showFirstTabChildNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 主题转移版块
                                else if ("action_subject_section_transform".equals(pushMessageBean.action)) {
                                    // showCommonNotification posts under id 22. That id is shared
                                    // by every common case in both chains and by
                                    // showJumpNotification, so this replaces whichever of them is
                                    // currently shown.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 回复论坛回复
                                else if ("action_reply_user".equals(pushMessageBean.action)) {
                                    // A reply to a user posts id 4 with first_tab 2 and childe_tab
                                    // 1, which is the sibling of the action_reply_subject case
                                    // above.
                                    NotificationHelper.showFirstTabChildOneNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 回复游戏评论
                                else if ("reply_game_comment".equals(pushMessageBean.action)) {
                                    // A game comment reply posts id 23. It is the only helper in
                                    // the document that sends first_tab 1, with childe_tab 0.
                                    NotificationHelper.showSecondTabNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 生日祝福
                                else if ("action_user_birthday".equals(pushMessageBean.action)) {
                                    // The birthday action posts id 5, and its intent carries only
                                    // the action and msg_id extras.
                                    NotificationHelper.showGameNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // vip周边套餐
                                else if ("action_vip_peripheral_gifts".equals(pushMessageBean.action)) {
                                    // The VIP case posts id 6, again with only action and msg_id
                                    // on the intent.
                                    NotificationHelper.showVipNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 新增的礼包
                                else if ("action_game_gift_update".equals(pushMessageBean.action)) {
                                    // pageData is forwarded as the gift_id extra under id 7. data
                                    // is not passed for this action.
                                    NotificationHelper.showGiftNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.pageData,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 游戏新活动
                                else if ("action_game_new_activitys".equals(pushMessageBean.action)) {
                                    // The argument layout matches the essence case above, with
                                    // data as subject_title and pageData as subject_id. It posts
                                    // under id 8, so these two cases do not replace each other.
                                    NotificationHelper.showTopicNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.data,
                                            pushMessageBean.pageData,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                //回复被删除
                                else if ("action_reply_del".equals(pushMessageBean.action)) {
                                    // Routed through showNotificationWithId with id 11, carrying
                                    // only action and msg_id.
                                    NotificationHelper.showReplyDeleteNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                //主题被删除
                                else if ("action_subject_del".equals(pushMessageBean.action)) {
                                    // Routed through showNotificationWithId with id 12.
                                    NotificationHelper.showSubjectDeleteNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // APP回复被删除
                                else if ("action_app_reply_del".equals(pushMessageBean.action)) {
                                    // Routed through showNotificationWithId with id 14, the same
                                    // id that action_game_beta below uses. A later message of
                                    // either kind therefore replaces the earlier one in the shade.
                                    NotificationHelper.showAppReplyDeleteNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 代金券快要过期了
                                else if ("action_coupon_will_expire".equals(pushMessageBean.action)) {
                                    // Routed through showNotificationWithId with id 13.
                                    NotificationHelper.showCouponNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 游戏开测的推送
                                else if ("action_game_beta".equals(pushMessageBean.action)) {
                                    // Also id 14, shared with the app-reply-deleted case above.
                                    NotificationHelper.showGameBetaNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 申请返利通过
                                else if ("user_game_rebate".equals(pushMessageBean.action)) {
                                    // An approved rebate posts id 19 through
                                    // showNotificationWithId.
                                    NotificationHelper.showRebateNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 申请返利未通过
                                else if ("user_game_rebate_reject".equals(pushMessageBean.action)) {
                                    // A rejected rebate posts id 20 through
                                    // showNotificationWithId.
                                    NotificationHelper.showRebateRejectNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 预约游戏上架推送
                                else if ("user_booked_game_published".equals(pushMessageBean.action)) {
                                    // Posts id 9 with data as the title extra and pageData as the
                                    // id extra. user_wish_crack_game_published and action_game use
                                    // the same helper and id, so each replaces the last one shown.
                                    NotificationHelper.showTitleIdNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.data,
                                            pushMessageBean.pageData,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 心愿破解游戏上架推送
                                else if ("user_wish_crack_game_published".equalsIgnoreCase(pushMessageBean.action)) {
                                    // From this branch on, several actions are compared with
                                    // equalsIgnoreCase, so any letter case of the string matches.
                                    // The call is identical to the previous branch.
                                    NotificationHelper.showTitleIdNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.data,
                                            pushMessageBean.pageData,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                //客户直接通过消息推送到系统消息列表
                                else if ("common_jump_to_sys_msg".equalsIgnoreCase(pushMessageBean.action)) {
                                    // Same call as action_subject_section_transform, posted under
                                    // id 22 with only the action and msg_id extras.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 后台回复
                                else if ("admin_reply_user_app_comment".equalsIgnoreCase(pushMessageBean.action)) {
                                    // A back-office reply also uses id 22. Its intent differs from
                                    // the other id-22 common cases only in its action and msg_id
                                    // values.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 系统提示跳转链接
                                else if ("common_jump_to_sys_link".equalsIgnoreCase(pushMessageBean.action)) {
                                    // data is the link's title, pageData the link
                                    NotificationHelper.showJumpNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            "link",
                                            pushMessageBean.data,
                                            pushMessageBean.pageData);
                                }
                                // 删除个人专辑
                                else if ("action_del_user_set".equals(pushMessageBean.action)) {
                                    // This branch and every following branch in the login-gated
                                    // chain call showCommonNotification, and all of them post
                                    // under id 22.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 删除个人专辑推荐
                                else if ("action_del_recommend_user_set".equals(pushMessageBean.action)) {
                                    // The removal of an album recommendation takes the same id-22
                                    // path as the album deletion above.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 把个人专辑设置成推荐
                                else if ("action_recommend_user_set_for_point".equals(pushMessageBean.action)) {
                                    // Matched with equals, so only this exact string reaches here,
                                    // apart from action_recommend_user_set, which is handled in
                                    // the second chain.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 评论上墙
                                else if ("action_comment_wallhop".equals(pushMessageBean.action)) {
                                    // A comment put on the wall takes the id-22 path.
                                    // action_comment_wallhop_for_points is a different string and
                                    // has its own branch below.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                else if ("action_comment_top".equals(pushMessageBean.action)) {
                                    // action_comment_top and action_comment_set_top are separate
                                    // strings but take the same path to id 22.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                else if ("action_comment_set_top".equals(pushMessageBean.action)) {
                                    // Same id-22 call as the branch above.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 评论上墙获得积分
                                else if ("action_comment_wallhop_for_points".equals(pushMessageBean.action)) {
                                    // The points variants are separate exact strings, so
                                    // action_comment_wallhop never falls into this branch, and
                                    // this one never falls into that one.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                else if ("action_comment_top_for_points".equals(pushMessageBean.action)) {
                                    // Same id-22 call for the points variant of comment top.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                                // 主题设置精华获得积分
                                else if ("action_subject_to_enssence_for_points".equals(pushMessageBean.action)) {
                                    // This is the last login-gated action. Any action not matched
                                    // in this chain, or any action while logged out, goes on to
                                    // the second chain.
                                    NotificationHelper.showCommonNotification(context,
                                            pushMessageBean.contentMsg,
                                            click,
                                            pushMessageBean.title,
                                            pushMessageBean.action,
                                            msgId);
                                }
                            }

                            // 跳转到游戏详情
                            if ("action_game".equals(pushMessageBean.action)) {
                                // This branch sits outside the login check, so game-detail pushes
                                // show for logged-out users too. It uses id 9 with data as title
                                // and pageData as id, shared with the two published-game actions
                                // above.
                                NotificationHelper.showTitleIdNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.data,
                                        pushMessageBean.pageData,
                                        pushMessageBean.action,
                                        msgId);
                            }
                            // 论坛推送跳转
                            else if ("action_subject".equals(pushMessageBean.action) || "action_forum_subject_recommend".equals(pushMessageBean.action)) {
                                // Either of two action strings leads here. The action that
                                // actually arrived is forwarded as the action extra, and the
                                // notification posts under id 10 with data as subject_title and
                                // pageData as subject_id.
                                NotificationHelper.showSubjectReplyNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.data,
                                        pushMessageBean.pageData,
                                        pushMessageBean.action,
                                        msgId);
                            }
                            // 普通消息
                            else if ("common_msg".equals(pushMessageBean.action)) {
                                // A plain message posts id 16, which showCommonSubjectNotification
                                // also uses. A plain message and an album recommendation therefore
                                // replace each other.
                                NotificationHelper.showCommonMessageNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.action,
                                        msgId);
                            }
                            // 跳转链接
                            else if ("common_link".equals(pushMessageBean.action)) {
                                // pageData is forwarded as the url extra under id 17. data is not
                                // passed.
                                NotificationHelper.showLinkNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.pageData,
                                        pushMessageBean.action,
                                        msgId);
                            }
                            // 意见反馈
                            else if ("common_feedback".equals(pushMessageBean.action)) {
                                // 将收到的意见数据保存起来
                                List<FeedBackBean> list = new ArrayList<>();
                                // data must itself be the text of a JSON object. If it is not, the
                                // exception skips the observer call, the database insert, this
                                // notification and the save.
                                FeedBackBean feedBackBean = new FeedBackBean(new JSONObject(pushMessageBean.data));
                                // The list holds exactly this one parsed bean.
                                list.add(feedBackBean);
                                // Observers are notified before FeedBackDao.insertAll
                                // runs, so this entry is not yet in the database during the
                                // callback.
                                FeedBackManager.getInstance().notifyMessageReceived(feedBackBean);

                                // insertAll takes a list, so the single bean is wrapped in a
                                // one-element list.
                                FeedBackDao.insertAll(context, list);

                                // This runs only after insertAll returns. If the insert throws, no
                                // feedback notification appears and the message is not saved, even
                                // though observers were already notified.
                                NotificationHelper.showFeedbackNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.action,
                                        msgId);
                            }
                            // 专题推荐
                            else if ("action_topic_recommend".equalsIgnoreCase(pushMessageBean.action)) {
                                // showTopicalNotification takes no msgId, so the message id is
                                // dropped here. data is the type title and pageData the type id,
                                // and the notification posts under id 15, which
                                // showAppUpdateNotification also uses.
                                NotificationHelper.showTopicalNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.data,
                                        pushMessageBean.pageData,
                                        pushMessageBean.action);
                            }
                            // 商铺推送
                            else if ("action_shop_recommend".equalsIgnoreCase(pushMessageBean.action)) {
                                // A shop recommendation uses id 22 like the common cases in the
                                // first chain, but it is shown whether or not a user is logged in.
                                NotificationHelper.showCommonNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.action,
                                        msgId);
                            }

                            // 个人专辑被推荐
                            else if ("action_recommend_user_set".equalsIgnoreCase(pushMessageBean.action)) {
                                // The argument order differs from the other subject helpers. msgId
                                // comes before pageData, which becomes subject_id, and data, which
                                // becomes subject_title.
                                NotificationHelper.showCommonSubjectNotification(context,
                                        pushMessageBean.contentMsg,
                                        click,
                                        pushMessageBean.title,
                                        pushMessageBean.action,
                                        msgId,
                                        pushMessageBean.pageData,
                                        pushMessageBean.data
                                );
                            }
                            // This is reached for each parsed message whose dispatch did not
                            // throw, including actions matched by neither chain.
                            PushMessageDbUtils.save(context, pushMessageBean);
                        } catch (Exception e) {
                            // The exception is only printed. onReceive then returns normally, and
                            // the message is neither shown nor stored.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
