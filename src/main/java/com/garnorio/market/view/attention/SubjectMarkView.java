/*
 * Mark button for a subject, with two extra modes chosen by setShowCancel: a cancel label, or a
 * delete mode where a click removes the subject after a confirmation dialog. Its marked state
 * comes from the server. setAttentionId registers with LoginStateManager and SubjectMarkObserver
 * and, if logged in, calls onLoginSuccess, whose CheckSubjectMarkProtocol answer sets the state.
 * setShowCancel must run before setAttentionId, since the delete flag is read there. Both
 * listeners are removed only when the view detaches while its activity is finishing.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.attention.CancelMarkSubjectProtocol;
import com.garnorio.market.network.protocols.attention.CheckSubjectMarkProtocol;
import com.garnorio.market.network.protocols.attention.MarkSubjectProtocol;
import com.garnorio.market.network.protocols.user.subject.DeleteUserSubjectProtocol;
import com.garnorio.market.observers.attention.SubjectMarkObserver;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

public class SubjectMarkView extends AttentionBasicView implements LoginStateManager.LoginListener {
    private OnItemActionListener cancelCallBack;
    private int cancelPosition;
    /**
     * Only changes the marked label.
     */
    private boolean showCancel;
    /**
     * Changes the marked label, turns an unmark into a delete and skips the server check.
     */
    private boolean showDelete;

    public SubjectMarkView(Context context) {
        super(context);
    }

    public SubjectMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAttentionId(String attentionId, boolean animation) {
        // Listeners are added here rather than on attach, and removed only when the activity
        // finishes. The second argument is no mark state: the state is the server's (the check
        // below); only a delete button starts set.
        super.setAttentionId(attentionId, showDelete);
        LoginStateManager.getInstance().addListener(this);
        SubjectMarkObserver.getInstance().addListener(this);
        // When logged out, the check waits until LoginStateManager calls onLoginSuccess after a
        // login.
        if (UserSessionManager.getInstance().isLogin()) {
            onLoginSuccess();
        }
    }

    public void setShowCancel(boolean showCancel, boolean showDelete) {
        this.showCancel = showCancel;
        this.showDelete = showDelete;
    }

    public void setCancelCallBack(OnItemActionListener cancelCallBack, int position) {
        this.cancelCallBack = cancelCallBack;
        this.cancelPosition = position;
    }

    @Override
    protected int getShowAttentionText() {
        return R.string.text_mark;

    }

    @Override
    protected int getShowAttentionEdText() {
        // Delete wins over cancel. showCancel and showDelete both true gives text_delete; both
        // false gives text_marked.
        return showDelete ? R.string.text_delete : showCancel ? R.string.text_cancel : R.string.text_marked;

    }

    @Override
    protected void doAttention() {
        super.doAttention();
        new MarkSubjectProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData addInfo = (ResponseData) data;
                onAttentionResult((String) addInfo.data);
                // Other subject buttons hear of a mark through this call.
                SubjectMarkObserver.getInstance().notifyAttention(attentionId);
            }

            @Override
            public void onFailure(int code, String msg) {
                onAttentionResult(msg);
            }
        }).execute();
    }

    @Override
    protected void doCancelAttention() {
        // In delete mode the click becomes a delete. The base step and the request run only after
        // the user confirms.
        if (this.showDelete) {
            // Deleting asks for confirmation first; declining re-enables the button.
            DialogManager.getInstance().showConfirmDialog(getContext(), "", getResources().getString(R.string.dlg_subject_del), "", "", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reached only when the user confirms, so the base step is skipped entirely
                    // when the dialog is declined.
                    SubjectMarkView.super.doCancelAttention();
                    new DeleteUserSubjectProtocol(getContext(), attentionId, new NetworkCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            ResponseData addInfo = (ResponseData) data;
                            onAttentionResult((String) addInfo.data);
                            // After a delete, the row's position goes to cancelCallBack;
                            // SubjectMarkObserver is not notified on this path.
                            if (cancelCallBack != null) {
                                cancelCallBack.onItemAction(cancelPosition);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            onAttentionResult(msg);
                        }
                    }).execute();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectMarkView.this.setClickable(true);
                }
            });
            return;
        }
        // Plain unmark, reached only when showDelete is false.
        new CancelMarkSubjectProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData addInfo = (ResponseData) data;
                onAttentionResult((String) addInfo.data);
                SubjectMarkObserver.getInstance().notifyCancelAttention(attentionId);
                // Runs after the observer has been notified. For example, position 2 is handed to
                // onItemAction as stored.
                if (cancelCallBack != null) {
                    cancelCallBack.onItemAction(cancelPosition);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onAttentionResult(msg);
            }
        }).execute();
    }

    @Override
    public void onLoginSuccess() {
        // In delete mode no check is sent, and the state stays as setAttentionId left it.
        if (!this.showDelete) {
            new CheckSubjectMarkProtocol(getContext(), this.attentionId, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ResponseData addInfo = (ResponseData) data;
                    // result must be a Boolean; the button's state (label, selection and what
                    // a click does) follows the server's answer.
                    setAttentionState(((Boolean) addInfo.data).booleanValue());
                }
            }).execute();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A plain detach keeps both listeners. They are removed only when ActivityUtils reports
        // the activity as finishing.
        if (ActivityUtils.isActivityFinishing(getContext())) {
            LoginStateManager.getInstance().removeListener(this);
            SubjectMarkObserver.getInstance().removeListener(this);
        }
    }
}
