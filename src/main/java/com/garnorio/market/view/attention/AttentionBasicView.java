package com.garnorio.market.view.attention;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.UserApplication;
import com.garnorio.market.utils.user.UserSessionManager;

/**
 * Base of the follow / mark / praise buttons. A click (after login) flips the state at once and
 * calls doAttention or doCancelAttention, whose default sends requestAttention /
 * requestCancelAttention; subclasses send the request and report with onAttentionResult, which
 * re-enables the button and shows the message. The attention observers keep these views as
 * AttentionListener and pass events for an id to every view showing it.
 */
public abstract class AttentionBasicView extends AppCompatTextView implements View.OnClickListener, AttentionListener {

    protected String attentionId;
    protected boolean attention;

    public AttentionBasicView(Context context) {
        this(context, null);
    }

    public AttentionBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Shows the button for the target id in the given state.
     */
    public void setAttentionId(String attentionId, boolean attention) {
        this.attentionId = attentionId;
        setAttentionState(attention);
    }

    public boolean isAttention() {
        return attention;
    }

    protected void setAttentionState(boolean attention) {
        this.attention = attention;
        setSelected(attention);
        setText(attention ? getShowAttentionEdText() : getShowAttentionText());
    }

    /** Label while not followed. */
    protected abstract int getShowAttentionText();

    /** Label while followed. */
    protected abstract int getShowAttentionEdText();

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(attentionId)) {
            return;
        }
        UserApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                if (attention) {
                    doCancelAttention();
                } else {
                    doAttention();
                }
            }
        });
    }

    protected void doAttention() {
        setClickable(false);
        setAttentionState(true);
        requestAttention();
    }

    protected void doCancelAttention() {
        setClickable(false);
        setAttentionState(false);
        requestCancelAttention();
    }

    protected void requestAttention() {
    }

    protected void requestCancelAttention() {
    }

    /**
     * A request ended: the button takes clicks again and the message (if any) is shown.
     */
    protected void onAttentionResult(String message) {
        setClickable(true);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }

    @Override
    public void onAttentionChanged(String id, boolean attention) {
        if (id != null && id.equals(attentionId) && attention != this.attention) {
            setAttentionState(attention);
        }
    }

    @Override
    public void onPraiseEvent(String id) {
    }

    private static SharedPreferences praisePreferences(Context context) {
        return context.getSharedPreferences(AttentionBasicView.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Whether this device praised the comment with this id (kept per device, like the follow
     * records).
     */
    public static boolean isAttended(Context context, String id) {
        return praisePreferences(context).getInt(id + "_" + UserSessionManager.getInstance().getLoginUserId(), -1) == 1;
    }

    public static void setPraise(Context context, String id) {
        praisePreferences(context).edit().putInt(id + "_" + UserSessionManager.getInstance().getLoginUserId(), 1).apply();
    }
}
