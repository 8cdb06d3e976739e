/*
 * A text view that, when clicked, shows a dialog of feedback options and posts the chosen one to
 * the server. The option list lives in a static field shared by every instance. The first click
 * with no list shows a progress message, fetches the list with loadFeedbackList and opens the
 * dialog on success; later clicks open the dialog directly. Choosing an option sends its content
 * with the id and type from setCommitData, then shows a toast with the result.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.FeedbackDialog;
import com.garnorio.market.bean.gamedetail.GameDetailFeedBackItem;
import com.garnorio.market.network.protocol.game.feedback.FeedbackCommitProtocol;
import com.garnorio.market.network.protocol.game.feedback.FeedbackListProtocol;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 游戏详情触发反馈选项涉及点击事件
 */
public class GameDetailRIView extends TextView {

    public GameDetailRIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null and empty trigger a load, so a failed or empty fetch is retried on the
                // next click; the list is replaced with a new empty one first, so the load appends
                // to a fresh list.
                if (feedbackList == null || feedbackList.isEmpty()) {
                    feedbackList = new ArrayList<>();
                    // This progress message is dismissed in loadFeedbackList's onFinish, whether
                    // the request succeeds or fails.
                    DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string.dlg_get_game_detail_feedback_list));
                    loadFeedbackList(getContext(), new NetworkCallback() {
                        @Override
                        public void onSuccess(Object contentData) {
                            super.onSuccess(contentData);
                            // The dialog opens only on success; on failure the progress message
                            // goes away and no dialog appears.
                            showFeedbackDialog();
                        }
                    });
                } else {
                    showFeedbackDialog();
                }
            }
        });
    }


    /**
     * 加载数据列表
     */
    public static void loadFeedbackList(final Context context, final NetworkCallback callback) {
        // The method is public and static, so it can run without a view; results are appended, so
        // calling it while the list already has items adds them again.
        FeedbackListProtocol loadObserver = new FeedbackListProtocol(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ResponseData response = (ResponseData) o;
                if (feedbackList == null) {
                    feedbackList = new ArrayList<>();
                }
                // response.data is cast, unchecked, to a collection of feedback items.
                feedbackList.addAll((Collection<? extends GameDetailFeedBackItem>) response.data);
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogManager.getInstance().dismissMessageDialog(context);
            }
        });
        loadObserver.execute();
    }

    /**
     * Being static, the list is loaded once and kept for every instance for as long as the class
     * stays loaded.
     */
    private static List<GameDetailFeedBackItem> feedbackList;

    /**
     * The id and type are sent with each commit and stay null until setCommitData is called.
     */
    private String commitKey;

    private String commitValue;

    private void showFeedbackDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog(getContext(),
                feedbackList, new FeedbackDialog.FeedbackChooseListener() {
            @Override
            public void onChoose(GameDetailFeedBackItem data) {
                DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string.dlg_commit_game_detail_feedback));
                // The progress message appears before the request, and dismissAll in onFinish
                // clears it on both success and failure.
                commitFeedback(data.content);
            }
        });
        DialogManager.getInstance().showDialog(getContext(), feedbackDialog);
    }

    private void commitFeedback(String content) {
        FeedbackCommitProtocol commitFeedBackObserver = new FeedbackCommitProtocol(getContext(), commitKey, content, commitValue, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ResponseData response = (ResponseData) o;
                // The server's data field, cast to String, becomes the toast text.
                ToastUtils.showToast(GameDetailRIView.this.getContext(), (String) response.data);
            }

            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
                ToastUtils.showToast(GameDetailRIView.this.getContext(), s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogManager.getInstance().dismissAll(GameDetailRIView.this.getContext());
            }
        });
        commitFeedBackObserver.execute();
    }

    public void setCommitData(String id, String type) {
        commitKey = id;
        commitValue = type;
    }
}
