/*
 * Composes and submits a comment on a set. initFragment places a ReplyFragment into the action
 * container. submitComment checks the text and tags, hides the keyboard and hands sendComment to
 * MarketApplication.checkLogin. sendComment uploads through ProtocolSetCommentSubmit and shows
 * progress on the fragment's handler. On success it tells CommentManager about the new comment and
 * finishes the activity; on failure it shows the message.
 */
package com.garnorio.market.d.setdetail;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.base.BaseCommentFragment;
import com.garnorio.market.reply.ReplyFragment;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.recommend.submit.ProtocolSetCommentSubmit;
import com.garnorio.market.observer.comment.CommentManager;
import com.yxxinglin.xzid5411.R;

import java.util.Map;

/**
 * 合集评论
 */
public class SetCommentFragment extends BaseCommentFragment {

    /**
     * Inserted into the input hint by initInput, so it must be set before initInput runs.
     */
    private String targetName;

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    @Override
    protected void initInput() {
        String hint = String.format(getString(R.string.text_set_comment_hint), targetName);
        contentInput.setHint(hint);
    }

    @Override
    public void initFragment() {
        commentActionFragment = new ReplyFragment();
        // The action fragment is configured before it is added: emoji hidden, tags shown, and
        // setApp(false).
        commentActionFragment.setHideEmoji(true);
        commentActionFragment.setShowTag(true);
        commentActionFragment.setApp(false);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.dlg_game_detail_comment_layout_action, commentActionFragment);
        // commit() schedules the add; it does not run the transaction immediately.
        fragmentTransaction.commit();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.layout_game_detail_start).setVisibility(View.GONE);
        view.findViewById(R.id.layout_line).setVisibility(View.GONE);
    }

    public void submitComment(int setId) {
        // Trimming makes whitespace-only text count as empty. The value is final so the login
        // Runnable can capture it.
        final String content = contentInput.getContent().trim();
        boolean hasContent = !TextUtils.isEmpty(content);
        Map<CharSequence, CharSequence> tagWithKeyAndValue = contentInput.getTagWithKeytAndValue();
        boolean hasTag = tagWithKeyAndValue != null && !tagWithKeyAndValue.isEmpty();
        // Text with tags but no words and text with no words at all both show the same toast; the
        // tag case is checked first.
        if (hasTag && TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, R.string.toast_set_detail_comment_none);
            return ;
        }
        if (!hasContent) {
            ToastUtils.showToast(activity, R.string.toast_set_detail_comment_none);
            return;
        }
        if (hasTag) {
            // Each tag value must contain non-whitespace text, and the first empty one stops the
            // submit.
            for (Map.Entry<CharSequence, CharSequence> entry : tagWithKeyAndValue.entrySet()) {
                // 标签内容为空
                if (TextUtils.isEmpty(entry.getValue())) {
                    ToastUtils.showToast(activity, R.string.toast_game_detail_comment_tag_empty);
                    return;
                }
                if (TextUtils.isEmpty(entry.getValue().toString().trim())) {
                    ToastUtils.showToast(activity, R.string.toast_game_detail_comment_tag_empty);
                    return;
                }
            }
        }
        // 检查评论字符数
        if (content.length() < getCommentType()) {
            // getCommentType returns 5 here and serves as the minimum length, so "good" (4
            // characters) is rejected and 5 is formatted into the toast.
            String s = String.format(getString(R.string.toast_set_detail_comment_to_small), getCommentType());
            ToastUtils.showToast(activity, s);
            return;
        }
        KeyboardUtils.hideSoftInput(activity, contentInput);
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                sendComment(setId, content);
            }
        }, false);
    }

    protected void sendComment(final int setId, String replyContent) {
        // Loading is shown before the request so the progress callbacks have something to update.
        showLoading();
        new ProtocolSetCommentSubmit(getContext(), setId, replyContent, getTagList(), getTagIds(), new TaskCallback<EntityGameDetailCommentBean>() {
            @Override
            public void onStart() {
                // This is the only callback that updates progress without posting to the handler.
                setLoadingProgress(1);
            }

            @Override
            public void onProgress(final int current, final int total) {
                // Progress and result callbacks are posted through ThreadUtils to the fragment's
                // handler, so view updates run there.
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        // Progress is scaled into 0..99 with integer division. For example, 3 of 4
                        // gives 297 / 4 = 74.
                        setLoadingProgress(current * 99 / total);
                    }
                });
            }

            @Override
            public void onUploadFinished() {
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        setLoadingProgress(99);
                    }
                });
            }

            @Override
            public void onSuccess(final EntityGameDetailCommentBean entity) {
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        // The open detail page of this set shows the new comment.
                        CommentManager.getInstance().notifyCommentAdded(setId, entity);
                        // Dialogs are dismissed before the activity finishes.
                        DialogManager.getInstance().dismissAll(getContext());
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                ThreadUtils.post(getHandler(), new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissAll(getContext());
                        ToastUtils.showToast(getContext(), msg);
                    }
                });
            }
        }).execute();
    }

    @Override
    protected int getMaxLength() {
        // Maximum comment length for this composer.
        return 1000;
    }

    @Override
    public String getPageName() {
        return "SetCommentFragment";
    }

    @Override
    protected int getCommentType() {
        // Returns 5, which submitComment uses as the minimum content length.
        return 5;
    }
}
