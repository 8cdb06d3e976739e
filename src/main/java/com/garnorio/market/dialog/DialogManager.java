/*
 * Opens dialogs for screens and remembers which dialogs are open for each context, so they can
 * later be closed together or by class. Each show method builds and configures a dialog and passes
 * it to showDialog. showDialog calls the dialog's own showDialog and records the returned instance
 * in a per-context list created on demand. dismissAll closes and forgets a context's whole list,
 * while dismissByClass closes only entries of one exact class and keeps the rest. The map is an
 * unsynchronized HashMap keyed by the context object; only getInstance takes a lock.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityReportTypeBean;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.bean.pay.PayOrderBean;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.bean.user.ChangeLogBean;
import com.garnorio.market.bean.user.SignResultBean;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.garnorio.market.widget.reply.PostContentBean;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 弹窗管理类，统一管理弹窗显示
 */
public class DialogManager {

    /**
     * 单例
     */
    private static DialogManager instance;

    /**
     * Private so that the single instance always comes from getInstance.
     */
    private DialogManager() {
    }

    /**
     * Takes the class lock on every call, so concurrent first calls still create just one
     * instance; later calls lock briefly and return the same object.
     */
    public static DialogManager getInstance() {
        synchronized (DialogManager.class) {
            if (instance == null) {
                instance = new DialogManager();
            }
        }
        return instance;
    }

    /**
     * 某个界面正在显示的弹窗集合
     */
    private HashMap<Object, List<BaseDialog>> contextDialogs = new HashMap<>();

    /**
     * 显示检测版本对话框
     *
     * @param entityAppCheckUpdateBean
     * @param cancelClickListener
     */
    public void showCheckUpdateDialog(Context context, EntityAppCheckUpdateBean entityAppCheckUpdateBean, View.OnClickListener cancelClickListener) {
        // A null bean shows nothing. mustUpdateFlag 1 selects the forced-update dialog, which gets
        // the cancel listener; any other value selects the ordinary dialog, which never receives
        // cancelClickListener.
        if (entityAppCheckUpdateBean != null) {
            if (entityAppCheckUpdateBean.mustUpdateFlag == 1) {
                // 强制升级
                CheckUpdateGreatDialog checkUpdateGreatDialog = new CheckUpdateGreatDialog(context, entityAppCheckUpdateBean, cancelClickListener);
                // Recorded under the context like every other dialog, so dismissAll for that
                // context closes it as well.
                showDialog(context, checkUpdateGreatDialog);
            } else {
                // 普通升级
                CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(context, entityAppCheckUpdateBean);
                showDialog(context, checkUpdateDialog);
            }
        }
    }

    /**
     * 获取特定上下文的弹窗集合
     *
     * @param context
     * @return
     */
    private List<BaseDialog> getContextDialogs(Context context) {
        // Lazily creates and stores an empty list on first use, so callers always get a non-null
        // list that is already in the map.
        List<BaseDialog> listDialogs = contextDialogs.get(context);
        if (listDialogs == null) {
            listDialogs = new ArrayList<>();
            contextDialogs.put(context, listDialogs);
        }
        return listDialogs;
    }

    /**
     * 显示对话框
     *
     * @param context
     * @param dialog
     */
    public void showDialog(Context context, BaseDialog dialog) {
        List<BaseDialog> listDialogs = getContextDialogs(context);
        // The dialog returned by showDialog() is the one recorded, not the argument.
        dialog = dialog.showDialog();
        BaseDialog dialog1 = dialog;
        // Appended without a duplicate check, so a dialog shown twice is recorded twice and
        // dismissAll calls dismiss on it twice.
        listDialogs.add(dialog1);
    }

    /**
     * 删除所有
     *
     * @param context
     */
    public void dismissAll(Context context) {
        // Each dismiss is wrapped so that a failure on one dialog does not stop the others. The
        // list is then cleared and the context's entry removed, so the next show starts a fresh
        // list.
        List<BaseDialog> listDialogs = contextDialogs.get(context);
        if (listDialogs != null) {
            for (BaseDialog dialog : listDialogs) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            listDialogs.clear();
        }
        // Also runs when no list existed, in which case removing the absent key changes nothing.
        contextDialogs.remove(context);
    }

    /**
     * 根据类型移除
     *
     * @param context
     * @param clazz
     */
    public void dismissByClass(Context context, Class clazz) {
        // Matches by exact runtime class via equals, so subclasses of clazz are kept; passing
        // LoadingDialog.class closes only LoadingDialog instances. Unlike dismissAll, this leaves
        // the context's entry in the map even when the list ends up empty.
        List<BaseDialog> listDialogs = contextDialogs.get(context);
        if (listDialogs != null) {
            // Removing through the iterator lets entries be dropped while the list is being walked
            // without a ConcurrentModificationException.
            Iterator<BaseDialog> iterator = listDialogs.iterator();
            while (iterator.hasNext()) {
                BaseDialog dialog = iterator.next();
                try {
                    // If dismiss throws, the exception is swallowed and iterator.remove is
                    // skipped, so that dialog stays in the list.
                    if (dialog.getClass().equals(clazz)) {
                        dialog.dismiss();
                        iterator.remove();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 用户生日特权福利弹窗
     */
    public void showVipBirthdayWeal(Context context, boolean needPushNote, String vipLevel2) {
        // vipLevel2 becomes the notice body, and the close button is hidden when needPushNote is
        // false.
        NoticeDialog noticeDialog = new NoticeDialog(context);
        noticeDialog.setTitle(context.getResources().getString(R.string.text_vip_birthday_weal))
                .setNotice(vipLevel2)
                .setHideClose(!needPushNote);
        showDialog(context, noticeDialog);
    }

    /**
     * 显示带标题的提示弹窗
     *
     * @param context
     * @param title
     * @param content
     */
    public void showTitledHintDialog(Context context, String title, String content) {
        // The title and content are set on the dialog before it is shown and recorded.
        showDialog(context, new BirthdayTakeTwoDialog(context).setInfo(title, content));
    }

    /**
     * 显示充值对话框
     *
     * @param context
     * @param entityPayInfo
     */
    public void showPayDialog(Context context, PayOrderBean entityPayInfo, CcPayCheckDialog.OnPayCheckListener onPayCheckListener) {
        CcPayCheckDialog payCheckDialog = new CcPayCheckDialog(context, entityPayInfo, onPayCheckListener);
        showDialog(context, payCheckDialog);
    }

    /**
     * 显示用户资料变更对话框
     *
     * @param context
     * @param infoBean
     */
    public void showChangeLogDialog(Context context, ChangeLogBean infoBean) {
        ChangeLogDialog changeLogDialog = new ChangeLogDialog(context, infoBean);
        showDialog(context, changeLogDialog);

    }

    /**
     * 社区图片对话框
     *
     * @param context
     * @param entityMediaFileItemBean
     */
    public void showMediaFileDialog(Context context, EntityMediaFileItemBean entityMediaFileItemBean, CommunityPictureDialog.PictureKeptListener pictureKeptListener) {
        // The keep listener is attached before showDialog, so it is in place by the time the
        // dialog appears.
        CommunityPictureDialog communityPictureDialog = new CommunityPictureDialog(context, entityMediaFileItemBean);
        communityPictureDialog.setListener(pictureKeptListener);
        showDialog(context, communityPictureDialog);
    }

    /**
     * 显示楼主或者回复举报对话框
     *
     * @param context
     * @param title
     * @param postContentBean
     * @param listReportTypes
     * @param listener
     */
    public void showReportDialog(Context context, CharSequence title, PostContentBean postContentBean, List<EntityCommunityReportTypeBean> listReportTypes, ReportDialog.ReportListener listener) {
        // Report target, post content, report types and listener are all chained onto one
        // ReportDialog before it is shown.
        showDialog(context, new ReportDialog(context).setReportTarget(title).setPostContent(postContentBean).setReportTypes(listReportTypes).setListener(listener));
    }

    /**
     * 显示选择日期对话框
     */
    public void showDatePickerDialog(Context context, int year, int month, int day, DatePickerDialog.DateSelectListener dateSelectListener) {
        DatePickerDialog select = new DatePickerDialog(context, year, month, day, dateSelectListener);
        showDialog(context, select);
    }

    /**
     * 显示普通帖子与视频帖子的选择对话框
     */
    public void showPostChoiceDialog(Context context, BaseDialog.OnDialogClickListener normalListener, BaseDialog.OnDialogClickListener videoListener) {
        // Only the two listeners are set here; the button texts are left unset, and
        // PostChoiceDialog passes them to its buttons as they are.
        PostChoiceDialog dialog2 = new PostChoiceDialog(context);
        dialog2.setNormalListener(normalListener).setVideoListener(videoListener);
        showDialog(context, dialog2);
    }

    /**
     * 显示礼包弹窗
     *
     * @param entityGiftBean
     */
    public void showGiftDialog(Context context, EntityGiftBean entityGiftBean) {
        GiftDownloadDialog dialog3 = new GiftDownloadDialog(context, entityGiftBean);
        showDialog(context, dialog3);
    }

    public void showGiftClickDialog(Context context, EntityGiftBean entityGiftBean, View.OnClickListener listener) {
        GiftExchangeDialog dialog3 = new GiftExchangeDialog(context, entityGiftBean, listener);
        showDialog(context, dialog3);
    }

    /**
     * 显示礼包相关弹窗
     */
    public void showGiftBookingDialog(Context context, String summary) {
        GiftBookingDialog bookingDialog = new GiftBookingDialog(context, summary);
        showDialog(context, bookingDialog);
    }

    /**
     * 显示某些携带相应参数的弹窗
     */
    public void showGiftCodeDialog(Context context, String firstText, String secondText, String thirdText) {
        GiftCodeDialog codeDialog = new GiftCodeDialog(context, firstText, secondText, thirdText);
        showDialog(context, codeDialog);

    }

    /**
     * 显示礼包领取绑定号码的弹窗
     */
    public void showTakePhoneDialog(Context context) {
        // Auto-fill is switched on for every take-phone dialog opened through this method.
        showDialog(context, new TakePhoneDialog(context).setAutoFill(true));
    }

    /**
     * 显示确定取消对话框
     *
     * @param context
     * @param titleId
     * @param contentLabelId
     * @param sureTextId
     * @param cancelListener
     */
    public void showConfirmDialog(Context context, String titleId, CharSequence contentLabelId, String sureTextId, String cancelTextId, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        // Despite the Id suffixes, these parameters are literal strings and text passed straight
        // to the setters, not resource ids. The close button runs cancelListener and then always
        // dismisses, as NoticeDialog does.
        NoticeDialog noticeDialog = new NoticeDialog(context);
        noticeDialog.setTitle(titleId).setNotice(contentLabelId).setSureText(sureTextId).setCloseText(cancelTextId).setSureListener(sureListener).setCloseListener(cancelListener);
        showDialog(context, noticeDialog);
    }

    /**
     * Normal or UC download of a game: the sure button starts the normal download, the other one
     * the UC download.
     */
    public void showUcDownloadDialog(Context context, View.OnClickListener normalListener, View.OnClickListener ucListener) {
        // text_uc_down is used both as the notice body and as the close button label, so the close
        // button carries the UC choice while sure carries the normal download.
        showConfirmDialog(context, context.getString(R.string.dlg_notice), context.getString(R.string.text_uc_down),
                context.getString(R.string.dlg_download_normal), context.getString(R.string.text_uc_down), normalListener, ucListener);
    }

    /**
     * 显示确定取消对话框
     *
     * @param context
     * @param title1
     * @param notice
     * @param sureText
     * @param sureListener
     */
    public void showSingleConfirmDialog(Context context, String title1, CharSequence notice, String sureText, View.OnClickListener sureListener) {
        NoticeDialog noticeDialog = new NoticeDialog(context);
        // The close button is hidden and back-key cancelling is turned off, leaving the sure
        // button as the dialog's only button.
        noticeDialog.setTitle(title1).setNotice(notice).setSureText(sureText).setSureListener(sureListener).setHideClose(true).setCancelableOnShow(false);
        showDialog(context, noticeDialog);
    }

    /**
     * 显示消息对话框
     *
     * @param context
     * @param notice
     */
    public void showMessageDialog(Context context, String notice) {
        // Each call adds a new LoadingDialog to the context's list with the given text.
        LoadingDialog messageDialog = new LoadingDialog(context, notice);
        showDialog(context, messageDialog);
    }

    /**
     * 移除消息弹窗
     *
     * @param context
     */
    public void dismissMessageDialog(Context context) {
        // Closes every LoadingDialog recorded for the context, not only the most recent one.
        dismissByClass(context, LoadingDialog.class);
    }

    /**
     * 视频帖子的清晰度选择弹窗
     *
     * @param context
     */
    public void showVideoDefinitionDialog(Context context, VideoRecordDefinitionDialog.OnDefinitionSelectListener listener) {
        VideoRecordDefinitionDialog videoRecordDefinitionDialog = new VideoRecordDefinitionDialog(context, listener);
        showDialog(context, videoRecordDefinitionDialog);
    }

    /**
     * 用户头像弹窗
     *
     * @param context
     */
    public void showUserIconDialog(Context context) {
        UserIconDialog userIconDialog = new UserIconDialog(context);
        showDialog(context, userIconDialog);
    }

    public void showTwoButtonDialog(Context context, View.OnClickListener albumClickListener, View.OnClickListener cameraClickListener) {
    }

    /**
     * 用户个性签名修改弹窗
     *
     * @param context
     */
    public void showSignatureDialog(Context context, String signature, SignatureDialog.OnSignatureListener onSignatureListener) {
        SignatureDialog signatureDialog = new SignatureDialog(context, signature, onSignatureListener);
        showDialog(context, signatureDialog);
    }

    /**
     * 用户修改性别
     *
     * @param context
     */
    public void showUserSexDialog(Context context, String currentSexType, UserSexDialog.OnSexSelectListener onSexSelectListener) {
        UserSexDialog userSexDialog = new UserSexDialog(context, currentSexType, onSexSelectListener);
        showDialog(context, userSexDialog);
    }

    /**
     * 操作资源提示
     *
     * @param context
     * @param actionType
     * @param onConfirmClickListener
     */
    public void showUnbindTipDialog(Context context, int actionType, View.OnClickListener onConfirmClickListener) {
        // actionType is passed unchanged to UnbindPhoneTipDialog, and the confirm listener is
        // chained on before showing.
        showDialog(context, new UnbindPhoneTipDialog(context, actionType).setOnConfirmClickListener(onConfirmClickListener));
    }

    /**
     * 显示修改密码弹窗
     *
     * @param context
     * @param onPasswordListener
     */
    public void showPasswordDialog(Context context, PasswordUpdateDialog.OnPasswordListener onPasswordListener) {
        PasswordUpdateDialog passwordUpdateDialog = new PasswordUpdateDialog(context, onPasswordListener);
        showDialog(context, passwordUpdateDialog);
    }

    /**
     * 显示修改昵称弹窗
     *
     * @param context
     * @param nickname
     * @param onNicknameListener
     */
    public void showNicknameDialog(Context context, String nickname, NicknameInputDialog.OnNicknameListener onNicknameListener) {
        NicknameInputDialog nicknameInputDialog = new NicknameInputDialog(context, nickname, onNicknameListener);
        showDialog(context, nicknameInputDialog);
    }

    /**
     * 显示授权邮箱弹窗
     *
     * @param context
     * @param email
     * @param onEmailListener
     */
    public void showEmailDialog(Context context, String email, EmailInputDialog.OnEmailListener onEmailListener) {
        EmailInputDialog emailInputDialog = new EmailInputDialog(context, email, onEmailListener);
        showDialog(context, emailInputDialog);
    }

    /**
     * 显示联系方式弹窗
     *
     * @param context
     * @param contact
     * @param onContactListener
     */
    public void showContactDialog(Context context, String contact, ContactInputDialog.OnContactListener onContactListener) {
        ContactInputDialog contactInputDialog = new ContactInputDialog(context, contact, onContactListener);
        showDialog(context, contactInputDialog);
    }

    /**
     * 显示单按钮弹窗
     *
     * @param context
     * @param listener
     */
    public void showSingleButtonDialog(Context context, View.OnClickListener listener) {
        // This method always constructs SingleButtonDialog with true.
        showDialog(context, new SingleButtonDialog(context, true).setSureListener(listener));
    }

    /**
     * 显示签到成功弹窗
     *
     * @param context
     * @param signResultBean
     */
    public void showSignSuccessDialog(Context context, SignResultBean signResultBean) {
        SignSuccessDialog signSuccessDialog = new SignSuccessDialog(context, signResultBean);
        showDialog(context, signSuccessDialog);
    }

    /**
     * 显示积分新手任务弹窗
     *
     * @param context
     */
    public void showNewUserDialog(Context context) {
        PointTaskNewUserDialog pointTaskNewUserDialog = new PointTaskNewUserDialog(context);
        showDialog(context, pointTaskNewUserDialog);
    }

    /**
     * 显示分享弹窗
     *
     * @param context
     * @param showCopy
     * @param onShareListener
     */
    public void showShareDialog(Context context, boolean showCopy, ShareDialog.OnShareListener onShareListener) {
        ShareDialog shareDialog = new ShareDialog(context, onShareListener);
        // The visibility of the copy option is set before the dialog is shown.
        shareDialog.setShowCopy(showCopy);
        showDialog(context, shareDialog);
    }

    /**
     * 显示市场评论的弹窗
     *
     * @param context
     * @param autoComment
     */
    public void showMarketCommentDialog(Context context, boolean autoComment) {
        // Uses the default shared preferences. "MarketComment" holds a counter, and each bucket
        // number, written as its decimal string, is a key marking a bucket already handled.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentValue = sharedPreferences.getInt("MarketComment", 0);
        if (autoComment) {
            // Auto calls only count. ++currentValue stores the incremented value, so a stored 2
            // becomes 3, and commit writes it synchronously.
            sharedPreferences.edit().putInt("MarketComment", ++currentValue).commit();
        } else {
            // Buckets the counter so a prompt becomes possible at counts 3, 23, 43 and so on. A
            // count of 2 gives 19/20 = 0 and nothing happens; 3 gives 20/20 = 1; 22 still gives 1;
            // 23 gives 2.
            int times = currentValue + 17;
            int num = times / 20;
            if (num > 0) {
                // A bucket key reads 0 until handled. It is set to 1 below whether or not the
                // dialog was shown, so each bucket prompts at most once.
                boolean needPop = sharedPreferences.getInt(String.valueOf(num), 0) == 0;
                if (needPop) {
                    // 可以弹出
                    MarketCommentDialog commentDialog = new MarketCommentDialog(context);
                    showDialog(context, commentDialog);
                }
                sharedPreferences.edit().putInt(String.valueOf(num), 1).commit();
            }
        }
    }

    /**
     * 显示游戏存档输入弹窗
     *
     * @param context
     * @param listener
     */
    public void showArchiveInputDialog(Context context, ArchiveInputDialog.OnInputConfirmListener listener) {
        // The confirm listener is attached before the dialog is shown.
        ArchiveInputDialog dialog = new ArchiveInputDialog(context);
        dialog.setListener(listener);
        showDialog(context, dialog);
    }

    /**
     * 显示游戏存档封面选择弹窗
     *
     * @param context
     * @param covers
     * @param listener
     */
    public void showArchiveCoverDialog(Context context, List<ArchiveItemBean> covers, ArchiveCoverDialog.OnCoverSelectListener listener) {
        ArchiveCoverDialog dialog = new ArchiveCoverDialog(context);
        // Covers and the select listener are set before the dialog is shown.
        dialog.setCovers(covers);
        dialog.setListener(listener);
        showDialog(context, dialog);
    }

    /**
     * 显示游戏存档信息弹窗
     *
     * @param context
     * @param bean
     * @param callback
     */
    public void showArchiveInfoDialog(Context context, ArchiveItemBean bean, ArchiveUploader callback) {
        ArchiveInfoDialog dialog = new ArchiveInfoDialog(context);
        // The archive uploader is handed to the dialog as its delete callback.
        dialog.setArchiveBean(bean);
        dialog.setDeleteCallback(callback);
        showDialog(context, dialog);
    }

}
