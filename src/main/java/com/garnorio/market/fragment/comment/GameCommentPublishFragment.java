/*
 * Validates and submits a game comment: submitComment reads the trimmed text and the tag map from
 * contentInput, rejects empty text, blank tag values or text shorter than getCommentType(), hides
 * the keyboard and hands requestComment to MarketApplication.checkLogin. requestComment shows
 * loading and runs a CommentSubmitTask whose callback maps upload progress onto 1 to 99. On
 * success it dismisses dialogs, may open the share screen and finishes the activity; on failure it
 * dismisses dialogs and toasts the message. The task is kept in commentTask so the success
 * callback can read its result code.
 */
package com.garnorio.market.fragment.comment;

import android.text.TextUtils;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.base.BaseCommentFragment;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.task.CommentSubmitTask;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.Map;

/**
 * 发表评论
 */
public class GameCommentPublishFragment extends BaseCommentFragment {
    /**
     * Held as a field because the success callback reads getResultCode() from it after execute().
     */
    private CommentSubmitTask commentTask;

    @Override
    protected void initInput() {
        // The hint is only replaced when the app title is present; otherwise contentInput keeps
        // its existing hint.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.gfTitle)) {
            String hint = String.format(getString(R.string.text_game_comment_hint), appInfo.gfTitle);
            contentInput.setHint(hint);
        }
    }

    public void submitComment(String id, String issale) {
        // 输入内容
        String content = contentInput.getContent().trim();
        // 输入内容不为空吗？
        boolean contentOK = !TextUtils.isEmpty(content);

        // 选择的标签
        Map<CharSequence, CharSequence> tagKv = contentInput.getTagWithKeytAndValue();
        // 标签存在吗？
        boolean tagExist = tagKv != null && !tagKv.isEmpty();

        // 标签存在 但是内容为空
        if (tagExist) {
            // With tags chosen but no text, the user gets the same empty-content toast as the else
            // branch and nothing is sent.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(activity, R.string.toast_game_detail_comment_none);
                return;
            }
        }

        // 输入内容不为空吗？
        if (contentOK) {
            // 检查标签输入
            if (tagExist) {
                for (Map.Entry<CharSequence, CharSequence> CharSequenceCharSequenceEntry : tagKv.entrySet()) {
                    // A null or empty tag value stops submission; the next check also catches
                    // values made only of spaces, and its toString() call is reached only after
                    // this non-empty check.
                    if (TextUtils.isEmpty(CharSequenceCharSequenceEntry.getValue())) {
                        ToastUtils.showToast(activity, R.string.toast_game_detail_comment_tag_empty);
                        return;
                    }
                    if (TextUtils.isEmpty(CharSequenceCharSequenceEntry.getValue().toString().trim())) {
                        ToastUtils.showToast(activity, R.string.toast_game_detail_comment_tag_empty);
                        return;
                    }
                }
            }
            // 判断字数
            if (content.length() < getCommentType()) {
                // getCommentType() serves as the minimum trimmed length, here 3: "ab" has length
                // 2, so this toast is formatted with 3 and nothing is sent.
                String format = String.format(getString(R.string.toast_game_detail_comment_to_small_format), getCommentType());
                ToastUtils.showToast(activity, format);
                return;
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(activity, contentInput);
            // 提交评论
            MarketApplication.checkLogin(new Runnable() {
                public void run() {
                    // The score is the rating bar's progress as a string; id, issale and content
                    // are the values captured when submitComment ran.
                    requestComment(id, issale, content, String.valueOf(ratingBar.getProgress()));
                }
            }, false);
        } else {
            // 如果这里的content是空代表没有任何内容
            ToastUtils.showToast(activity, R.string.toast_game_detail_comment_none);
        }
    }

    protected void requestComment(String id, String issale, String content, String score) {
        showLoading();
        commentTask = new CommentSubmitTask(getContext(), id, issale, content, score, getTagList(), getTagIds(), new TaskCallback<EntityGameDetailCommentBean>() {

            @Override
            public void onStart() {
                setLoadingProgress(1);
            }

            @Override
            public void onProgress(int current, int total) {
                final int cProgress = current;
                final int cTotal = total;
                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // Scales progress into 0 to 99 with integer division, leaving 99 for
                        // onUploadFinished; for example current 5 of total 10 gives 495 / 10 = 49.
                        setLoadingProgress(cProgress * 99 / cTotal);
                    }
                });
            }

            @Override
            public void onUploadFinished() {
                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {

                    @Override
                    public void run() {
                        setLoadingProgress(99);
                    }
                });
            }

            @Override
            public void onSuccess(final EntityGameDetailCommentBean entity) {
                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                    public void run() {
                        DialogManager.getInstance().dismissAll(getContext());
                        // A result code of 10107 skips the share screen; in both cases the
                        // activity finishes.
                        if (commentTask.getResultCode() != 10107) {
                            GameModuleUtils.startGameCommentShareActivity(getContext(), appInfo, entity);
                        }
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                    public void run() {
                        DialogManager.getInstance().dismissAll(getContext());
                        ToastUtils.showToast(getContext(), message);
                    }
                });
            }
        });
        // commentTask is assigned before execute() so the success callback reads this task's
        // result code.
        commentTask.execute();
    }

    @Override
    protected int getMaxLength() {
        // Maximum input length handed to the base fragment.
        return 1000;
    }

    @Override
    public String getPageName() {
        return "GameCommentFragment";
    }

    @Override
    protected int getCommentType() {
        // Used by submitComment as the minimum trimmed length and as the number shown in its
        // too-short toast.
        return 3;
    }

}
