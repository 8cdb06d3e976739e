/*
 * A TextView that works as the send button for comments and replies. A click runs sendReply, which
 * reads text and any reply target from a ReplyContentEditText. It then chooses between replying to
 * a user and posting a top-level comment, which may carry images. The postByApp and postBySet
 * flags pick the app or collection protocols. When neither flag is set, the extended protocols are
 * used; these may ask for validation and then call themselves again with the validation type, code
 * and code id. Setters must wire the edit text, the action and the flags before a click, because
 * every send reads them at that time.
 */
package com.garnorio.market.widget.reply;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.PostProgressDialog;
import com.garnorio.market.helper.ValidateDialogHelper;
import com.garnorio.market.observer.comment.CommentRecordManager;
import com.garnorio.market.countdown.GuideDialogManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.app.comment.PostCommentProtocol;
import com.garnorio.market.network.protocols.community.ReplyCommentProtocol;
import com.garnorio.market.network.protocols.set.comment.PostSetCommentProtocol;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.comment.PostCommentExtendedProtocol;
import com.garnorio.market.network.recommend.submit.ReplyImagesUploadProtocol;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * Acts as its own click listener, and holds the mode flags and collaborators that the send methods
 * read when a click happens.
 */
public class ReplySendView extends TextView implements View.OnClickListener {

    // 是否为应用评论
    private boolean postByApp;
    // 是否为合集评论
    private boolean postBySet;
    // 发布前是否需要检查
    private boolean shouldCheckEtiquetteAnswer;
    // 用户信息
    private EntityUserInfoBean userInfoBean;
    /**
     * Sent as the subject id by postComment, postCommentWithExtras, the app and collection
     * branches of postReplyToUser, and the image upload. postReplyWithExtras does not use it and
     * sends the target's comment id instead.
     */
    private String subjectId;

    // 用户输入的图片
    private ImagePathsSource replyImgListAction;
    // 用户输入的文本内容
    private ReplyContentEditText replyContentEditText;
    // 回复动作
    private ReplyCommentAction replyCommentAction;
    // 点击事件
    private View.OnClickListener extraClickListener;

    /**
     * Assigned only by showPostDialog, which replaces it on every image upload, including
     * validation retries. Read by setDlgPostProgress.
     */
    private PostProgressDialog postDialog;

    public ReplySendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the view as its own listener. Calling setOnClickListener again would replace
        // this and stop clicks from sending, so extra click handling goes through
        // setExtraClickListener.
        setOnClickListener(this);
    }

    /**
     * 设置是否为应用评论
     */
    public void setApp(boolean app) {
        // When both this and postBySet are true, the app branch runs in postComment and in
        // postReplyToUser.
        this.postByApp = app;
    }

    /**
     * 设置是否为合集评论
     */
    public void setIsSet(boolean isSet) {
        this.postBySet = isSet;
    }

    /**
     * 设置发布前是否需要检查
     */
    public void setShouldCheckEtiquetteAnswer(boolean shouldCheckEtiquetteAnswer) {
        // Read only by the login gates in sendReply. It adds a login check when neither mode flag
        // is set, and nothing else.
        this.shouldCheckEtiquetteAnswer = shouldCheckEtiquetteAnswer;
    }

    /**
     * 设置额外点击事件
     */
    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        // Called before every send attempt, even one that later does nothing because the content
        // is empty.
        this.extraClickListener = extraClickListener;
    }

    public void setUserInfoBean(EntityUserInfoBean userInfoBean) {
        // Read only by the app and collection branches of postComment, which dereference it
        // without a null check.
        this.userInfoBean = userInfoBean;
    }

    @Override
    public void onClick(View v) {
        if (extraClickListener != null) {
            // Runs first, so its side effects happen before any send.
            extraClickListener.onClick(v);
        }
        // Passing true turns on the login gates for the app, collection and etiquette modes.
        sendReply(true);
    }

    /**
     * 设置用户输入的文本内容
     */
    public void setReplyContentEditText(ReplyContentEditText replyContentEditText) {
        this.replyContentEditText = replyContentEditText;
    }

    /**
     * 设置评论的主题id
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * 发布回复
     */
    public void sendReply(boolean isLogin) {
        // Without an edit text a click does nothing: no toast and no request.
        if (replyContentEditText != null) {
            // The whole decision runs inside the Runnable handed to MarketApplication.checkLogin.
            MarketApplication.checkLogin(new Runnable() {
                @Override
                public void run() {
                    ReplyUserSpan replyUserSpan = replyContentEditText.getReplyUserSpan();
                    String content = replyContentEditText.getContent();
                    // Empty content ends the attempt silently.
                    if (!TextUtils.isEmpty(content)) {
                        // With no typed target, an action that is valid and can reply supplies
                        // one. Otherwise the text goes out as a top-level comment.
                        if (replyUserSpan == null) {
                            // 用户未填写回复目标
                            if (ValidityUtils.isValid(replyCommentAction) && replyCommentAction.canReply()) {
                                // 让用户选择
                                ReplyUserSpan choiceReplyUserSpan = replyCommentAction.getReplyData();
                                if (choiceReplyUserSpan != null) {
                                    // 选择后发布
                                    postReplyToUser(choiceReplyUserSpan, content);
                                } else {
                                    // 未选择
                                    ToastUtils.showToast(getContext(), R.string.toast_choice_user_to_reply);
                                }
                            } else {
                                // 发布带图片的评论
                                if (ValidityUtils.isValid(replyImgListAction)) {
                                    // Images take precedence over the plain-text path. The upload
                                    // starts with null validation values and skips the login gate
                                    // below.
                                    List<String> imgList = replyImgListAction.getImagePaths();
                                    if (imgList != null && !imgList.isEmpty()) {
                                        postCommentWithImages(content, imgList, null, null, null);
                                        // Returning here stops the same text from also being
                                        // posted as a plain comment.
                                        return;
                                    }
                                }
                                // 是否需要判断登录
                                if (isLogin && (postByApp || postBySet || shouldCheckEtiquetteAnswer)) {
                                    // When the user is logged out, the guide dialog is shown and
                                    // nothing is posted.
                                    if (!UserSessionManager.getInstance().isLogin()) {
                                        // 未登录
                                        GuideDialogManager.getInstance().show();
                                        return;
                                    }
                                }
                                // 发布不带图片的评论
                                postComment(subjectId, content);
                            }
                        } else {
                            // 是否需要判断登录
                            if (isLogin && (postByApp || postBySet || shouldCheckEtiquetteAnswer)) {
                                // The same gate as the comment branch, for a typed target. The
                                // target chosen through replyCommentAction above is posted without
                                // this check.
                                if (!UserSessionManager.getInstance().isLogin()) {
                                    // 未登录
                                    GuideDialogManager.getInstance().show();
                                    return;
                                }
                            }
                            // 用户填写了回复目标
                            postReplyToUser(replyUserSpan, content);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发布评论
     *
     * @param subjectId 主题id
     * @param content   回复内容
     */
    private void postComment(final String subjectId, final String content) {
        // postByApp wins over postBySet when both are set. Only when neither is set does the
        // request take the path that supports validation.
        if (postByApp) {
            // This branch does not close the message dialog itself; showPostResult closes it on
            // both success and failure.
            DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string.dlg_post_comment));
            // userInfoBean is dereferenced here and in the collection branch. setUserInfoBean must
            // be called before a plain comment is sent with postByApp or postBySet set.
            new PostCommentProtocol(getContext(), subjectId, content, userInfoBean.userId, userInfoBean.userName, "", new NetworkCallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    // Unchecked cast. It relies on the protocol returning ResponseData with an
                    // EntityCommentReplyBean, and data is used without a null check.
                    ResponseData<EntityCommentReplyBean> responseData = (ResponseData<EntityCommentReplyBean>) object;
                    EntityCommentReplyBean replyBean = responseData.data;
                    // A bean whose code is 10107 is not forwarded to the action, but its message
                    // is still shown as a success.
                    if (replyBean.code != 10107 && ValidityUtils.isValid(replyCommentAction)) {
                        replyCommentAction.onReplyComment(null, replyBean);
                    }
                    // A non-empty server message is shown in place of the default success string.
                    String message = !TextUtils.isEmpty(replyBean.msg) ? replyBean.msg : getResources().getString(R.string.toast_post_comment_success);
                    showPostResult(message, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    showPostResult(message, false);
                }
            }).execute();
        } else if (postBySet) {
            // 统计发布评论
            StatisticsUtils.onEvent("30_合集详情_回复评论");
            // Same flow as the app branch, but it closes the message dialog on arrival, before
            // showPostResult closes it again.
            DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string.dlg_post_comment));
            new PostSetCommentProtocol(getContext(), subjectId, content, userInfoBean.userId, userInfoBean.userName, "", new NetworkCallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    DialogManager.getInstance().dismissMessageDialog(getContext());
                    ResponseData<EntityCommentReplyBean> responseData = (ResponseData<EntityCommentReplyBean>) object;
                    EntityCommentReplyBean replyBean = responseData.data;
                    if (replyBean.code != 10107 && ValidityUtils.isValid(replyCommentAction)) {
                        replyCommentAction.onReplyComment(null, replyBean);
                    }
                    String message = !TextUtils.isEmpty(replyBean.msg) ? replyBean.msg : getResources().getString(R.string.toast_post_comment_success);
                    showPostResult(message, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    DialogManager.getInstance().dismissMessageDialog(getContext());
                    showPostResult(message, false);
                }
            }).execute();
        } else {
            // Null validation values mean the first attempt carries no code. userInfoBean is not
            // needed on this path.
            postCommentWithExtras(subjectId, content, null, null, null);
        }
    }

    /**
     * 发布评论，可带验证信息
     *
     * @param subjectId 主题id
     * @param content   回复内容
     */
    private void postCommentWithExtras(final String subjectId, final String content, String validateType, String
            code, String codeId) {
        // Each retry after validation reaches this line again and reopens the message dialog.
        DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string.dlg_post_comment));
        // Sends empty strings where the app and collection protocols send a user id and name.
        new PostCommentExtendedProtocol(getContext(), subjectId, content, "", "", validateType, code, codeId, new
                NetworkCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        ResponseData<CommunityCommentBean> responseData = (ResponseData<CommunityCommentBean>)
                                object;
                        CommunityCommentBean commentBean = responseData.data;
                        // When the server asks for validation, the dialog closes and the prompt
                        // opens; the input stays, because showPostResult is not called.
                        if (commentBean.isValidate()) {
                            // 需要发布验证
                            // 关闭消息提示对话框
                            DialogManager.getInstance().dismissMessageDialog(getContext());
                            // 弹出输入框
                            ValidateDialogHelper.ValidateCallback validateCallback = new ValidateDialogHelper
                                    .ValidateCallback() {

                                @Override
                                public void onValidate(String codeId, String code) {
                                    // Retries with the validateType from the server response and
                                    // the code and codeId the user entered, in the order this
                                    // method's parameters expect.
                                    postCommentWithExtras(subjectId, content, commentBean.validateType, code, codeId);
                                }
                            };
                            ValidateDialogHelper.validate(getContext(), commentBean, validateCallback);
                        } else {
                            String message = getResources().getString(R.string.toast_post_comment_success);
                            // A non-empty server message resets the record manager with nulls.
                            // Otherwise the new comment bean is passed on, so observers get it
                            // only on a silent success.
                            if (!TextUtils.isEmpty(commentBean.msg)) {
                                message = commentBean.msg;
                                // 重置
                                CommentRecordManager.getInstance().notifyReplySuccess(null, null);
                            } else {
                                // 设置新的
                                CommentRecordManager.getInstance().notifyReplySuccess(responseData.data, null);
                            }
                            // Clears the input and shows the chosen message.
                            showPostResult(message, true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        showPostResult(message, false);
                    }
                }).execute();
    }

    /**
     * 回复用户
     *
     * @param replyUserSpan 用户信息
     * @param content       回复内容
     */
    public void postReplyToUser(final ReplyUserSpan replyUserSpan, final String content) {
        // replyUserSpan must be non-null; every branch reads its comment id or user id.
        if (postByApp) {
            DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string
                    .dlg_post_comment_reply));
            // Sends the target's user id, name and comment id, where postComment sends the current
            // user's id and name and an empty id.
            new PostCommentProtocol(getContext(), subjectId, content, replyUserSpan.getUserId(),
                    replyUserSpan.getUserName(), replyUserSpan.getCommentId(), new NetworkCallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    ResponseData<EntityCommentReplyBean> responseData = (ResponseData<EntityCommentReplyBean>)
                            object;
                    EntityCommentReplyBean replyBean = responseData.data;
                    if (replyBean.code != 10107 && ValidityUtils.isValid(replyCommentAction)) {
                        replyCommentAction.onReplyComment(null, replyBean);
                    }
                    String message = !TextUtils.isEmpty(replyBean.msg) ? replyBean.msg : getResources()
                            .getString(R.string.toast_post_comment_reply_success);
                    showPostResult(message, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    showPostResult(message, false);
                }
            }).execute();
        } else if (postBySet) {
            // 统计发布评论
            StatisticsUtils.onEvent("30_合集详情_回复评论");
            DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string
                    .dlg_post_comment_reply));
            new PostSetCommentProtocol(getContext(), subjectId, content, replyUserSpan.getUserId(),
                    replyUserSpan.getUserName(), replyUserSpan.getCommentId(), new NetworkCallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    DialogManager.getInstance().dismissMessageDialog(getContext());
                    ResponseData<EntityCommentReplyBean> responseData = (ResponseData<EntityCommentReplyBean>)
                            object;
                    EntityCommentReplyBean replyBean = responseData.data;
                    if (replyBean.code != 10107 && ValidityUtils.isValid(replyCommentAction)) {
                        replyCommentAction.onReplyComment(null, replyBean);
                    }
                    String message = !TextUtils.isEmpty(replyBean.msg) ? replyBean.msg : getResources()
                            .getString(R.string.toast_post_comment_reply_success);
                    showPostResult(message, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    DialogManager.getInstance().dismissMessageDialog(getContext());
                    showPostResult(message, false);
                }
            }).execute();
        } else {
            // With neither flag set, the reply goes through the validation-capable protocol,
            // starting with no code.
            postReplyWithExtras(replyUserSpan, content, null, null, null);
        }
    }

    /**
     * 回复用户，可带验证信息
     *
     * @param replyUserSpan 回复用户信息
     * @param content       回复的内容
     */
    public void postReplyWithExtras(final ReplyUserSpan replyUserSpan, final String content, String validateType,
                                    String code, String codeId) {
        DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string
                .dlg_post_comment_reply));
        // Addresses the reply by the target's comment id and user id; the user name and subjectId
        // are not sent.
        new ReplyCommentProtocol(getContext(), replyUserSpan.getCommentId(), content,
                replyUserSpan.getUserId(), validateType, code, codeId, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                ResponseData<EntityCommentReplyBean> responseData = (ResponseData<EntityCommentReplyBean>)
                        object;
                EntityCommentReplyBean replyBean = responseData.data;
                // When validation is needed, the message dialog closes and the prompt opens. The
                // callback calls this method again with the same target and content.
                if (replyBean.isValidate()) {
                    // 需要发布验证
                    // 关闭消息提示对话框
                    DialogManager.getInstance().dismissMessageDialog(getContext());
                    // 弹出输入框
                    ValidateDialogHelper.ValidateCallback validateCallback = new ValidateDialogHelper
                            .ValidateCallback() {

                        @Override
                        public void onValidate(String codeId, String code) {
                            postReplyWithExtras(replyUserSpan, content, replyBean.validateType, code, codeId);
                        }
                    };
                    ValidateDialogHelper.validate(getContext(), replyBean, validateCallback);
                } else {
                    String message = getResources().getString(R.string.toast_post_comment_reply_success);
                    // A non-empty server message is shown, and the action and edit text are left
                    // untouched.
                    if (!TextUtils.isEmpty(replyBean.msg)) {
                        message = replyBean.msg;
                    } else {
                        if (ValidityUtils.isValid(replyCommentAction)) {
                            // Forwards the reply bean to the action only on a success with no
                            // server message.
                            replyCommentAction.onReplyComment(null, replyBean);
                            if (replyContentEditText != null) {
                                // If the action can no longer reply, the edit text gets the same
                                // comment id, user id and name through onReply.
                                if (!replyCommentAction.canReply()) {
                                    replyContentEditText.onReply(replyUserSpan.getCommentId(),
                                            replyUserSpan.getUserId(), replyUserSpan.getUserName());
                                }
                            }
                        }
                    }
                    // Clears the input text and closes the message dialog, whichever branch set
                    // the message.
                    showPostResult(message, true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showPostResult(message, false);
            }
        }).execute();
    }

    /**
     * 发布带图片的评论
     *
     * @param content 回复内容
     * @param imgList 图片列表
     */
    public void postCommentWithImages(final String content, final List<String> imgList, String
            validateType, String code, String codeId) {
        // Opens a fresh progress dialog; every other dialog is dismissed first.
        showPostDialog();
        new ReplyImagesUploadProtocol(getContext(), subjectId, content, imgList, validateType, code, codeId, new
                TaskCallback<CommunityCommentBean>() {

            @Override
            public void onStart() {
                // Progress starts at 1 so the dialog shows movement before the first chunk
                // arrives.
                setDlgPostProgress(1);
            }

            @Override
            public void onProgress(final int size, final int total) {
                // Progress updates are posted through the view's handler before they touch the
                // dialog.
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        // Integer arithmetic scaled to 99, so total must be non-zero. For example,
                        // size 3 of total 4 gives 297 / 4 = 74, and a full upload reaches 99,
                        // never 100.
                        setDlgPostProgress(99 * size / total);
                    }
                });
            }

            @Override
            public void onUploadFinished() {
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        // Holds at 99 until the server replies. Success and failure then close the
                        // dialog with dismissAll.
                        setDlgPostProgress(99);
                    }
                });
            }

            @Override
            public void onSuccess(final CommunityCommentBean communityCommentBean) {
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is closed before the validation prompt. The retry
                        // calls showPostDialog, which opens a new one.
                        if (communityCommentBean.isValidate()) {
                            // 需要发布验证
                            // 关闭消息提示对话框
                            DialogManager.getInstance().dismissAll(getContext());
                            // 弹出输入框
                            ValidateDialogHelper.ValidateCallback validateCallback = new ValidateDialogHelper
                                    .ValidateCallback() {

                                @Override
                                public void onValidate(String codeId, String code) {
                                    // Resends the same content and images with the server's
                                    // validateType and the entered code, so the images are
                                    // uploaded again.
                                    postCommentWithImages(content, imgList, communityCommentBean.validateType, code, codeId);
                                }
                            };
                            ValidateDialogHelper.validate(getContext(), communityCommentBean, validateCallback);
                        } else {
                            // dismissAll closes the progress dialog. The message dialog is closed
                            // again by showPostResult.
                            DialogManager.getInstance().dismissAll(getContext());

                            String message = getResources().getString(R.string.toast_post_comment_success);
                            if (!TextUtils.isEmpty(communityCommentBean.msg)) {
                                message = communityCommentBean.msg;
                                // 重置
                                CommentRecordManager.getInstance().notifyReplySuccess(null, null);
                            } else {
                                // As in postCommentWithExtras, the bean goes to the record manager
                                // only when the server sent no message.
                                CommentRecordManager.getInstance().notifyReplySuccess(communityCommentBean, null);
                            }
                            showPostResult(message, true);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        // Failure keeps the text and image list so the user can retry. Only a
                        // toast with errMsg is shown.
                        DialogManager.getInstance().dismissAll(getContext());
                        ToastUtils.showToast(getContext(), errMsg);
                    }
                });
            }
        }).execute();
    }

    /**
     * 显示发布进度对话框
     */
    private void showPostDialog() {
        // Dismissing everything first leaves only one progress dialog on screen, even when a
        // validation retry calls this again.
        DialogManager.getInstance().dismissAll(getContext());
        postDialog = new PostProgressDialog(getContext(), getResources().getString(R.string.dlg_reply_ing));
        DialogManager.getInstance().showDialog(getContext(), postDialog);
    }

    private void setDlgPostProgress(int progress) {
        // Guards against progress callbacks arriving before showPostDialog has run.
        if (postDialog != null) {
            postDialog.setProgress(progress);
        }
    }

    /**
     * 设置回复动作
     */
    public void setOnReplyCommentAction(ReplyCommentAction replyCommentAction) {
        // Checked with ValidityUtils.isValid before every use. Its canReply decides whether a
        // missing target is requested from it and whether the edit text is re-armed after a reply.
        this.replyCommentAction = replyCommentAction;
    }

    /**
     * 设置图片列表动作
     */
    public void setOnReplyImgListAction(ImagePathsSource replyImgListAction) {
        // Consulted only when no reply target is typed and the action cannot supply one. A null or
        // empty list falls back to a plain comment.
        this.replyImgListAction = replyImgListAction;
    }

    /**
     * 显示评论发布结果
     */
    public void showPostResult(String message, boolean isSuccess) {
        // On failure the text is kept, so a retry resends it. On success it is cleared before the
        // toast appears.
        if (isSuccess) {
            // 发送成功
            if (replyContentEditText != null) {
                // 清除输入内容
                replyContentEditText.getText().clear();
            }
        }
        // 关闭消息提示对话框
        DialogManager.getInstance().dismissMessageDialog(getContext());
        // 显示发送结果
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * Supplies local image paths for the upload. The paths are passed to ReplyImagesUploadProtocol
     * unchanged.
     */
    public interface ImagePathsSource {
        List<String> getImagePaths();
    }
}
