/*
 * Follow and unfollow button for a user. doAttention and doCancelAttention each send one protocol
 * request for attentionId. On success they show a fixed message, update the SharedPreferences
 * cache through the static helpers below and notify UserAttentionObserver. On failure they only
 * show the server's message. The view is registered with that observer only while attached to a
 * window. Setting an id also hides the button when the target is the logged-in user, whose id is
 * part of every cache key as well.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.attention.AttentionUserProtocol;
import com.garnorio.market.network.protocols.attention.CancelAttentionUserProtocol;
import com.garnorio.market.observers.attention.UserAttentionObserver;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * Follow button for a user. A successful follow or unfollow is also cached in SharedPreferences,
 * keyed per target id and login user id, so isAttention can answer without a request.
 */
public class AttentionView extends AttentionBasicView {
    public AttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAttentionId(String attentionId, boolean animation) {
        // refreshVisibility compares this.attentionId with the login user id, so it runs after the
        // base call rather than before it.
        super.setAttentionId(attentionId, animation);
        refreshVisibility();
    }

    @Override
    protected void doAttention() {
        super.doAttention();
        // Success shows the app's own string, not the server's data. Failure passes the server
        // message through and leaves both the cache and the observer untouched.
        AttentionUserProtocol protocol = new AttentionUserProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData addInfo = (ResponseData) data;
                onAttentionResult(getContext().getString(R.string.toast_attention_success));
                // Writes 1 under the key id + "_" + login user id, which isAttention then reads as
                // followed.
                AttentionView.setAttention(getContext(), AttentionView.this.attentionId);
                // Other buttons showing this user turn to followed too.
                UserAttentionObserver.getInstance().notifyAttention(AttentionView.this.attentionId);
            }

            @Override
            public void onFailure(int code, String msg) {
                onAttentionResult(msg);
            }
        });
        protocol.execute();
    }

    @Override
    protected void doCancelAttention() {
        super.doCancelAttention();
        CancelAttentionUserProtocol protocol = new CancelAttentionUserProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData addInfo = (ResponseData) data;
                onAttentionResult(getContext().getString(R.string.text_cancel_attention));
                // Removing the key, rather than writing some other value, makes isAttention read
                // the default -1, the same as a user that was never followed.
                AttentionView.cancelAttention(getContext(), AttentionView.this.attentionId);
                UserAttentionObserver.getInstance().notifyCancelAttention(AttentionView.this.attentionId);
            }

            @Override
            public void onFailure(int code, String msg) {
                onAttentionResult(msg);
            }
        });
        protocol.execute();
    }

    @Override
    protected int getShowAttentionText() {
        return R.string.text_attention;
    }

    @Override
    protected int getShowAttentionEdText() {
        return R.string.text_attention_cancel;
    }

    // Hidden when the attention target is the current user.
    private void refreshVisibility() {
        // The login id is read on each call, so a login change shows up the next time an id is
        // set.
        String loginUserId = UserSessionManager.getInstance().getLoginUserId();
        // An empty login user id never matches, so the button stays visible.
        if (TextUtils.isEmpty(loginUserId) || !loginUserId.equals(this.attentionId)) {
            setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden button still takes up its space in the
            // layout.
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeListener in onDetachedFromWindow, so the registration lasts only while
        // the view is attached.
        UserAttentionObserver.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserAttentionObserver.getInstance().removeListener(this);
    }

    /**
     * Static, so callers can check the cache without a view. The preferences file is named after
     * this class's simple name, the same file the two writers below use.
     */
    public final static boolean isAttention(Context context, String id) {
        // The key is id + "_" + login user id, e.g. id "42" and user "abc" give "42_abc". A missing
        // key reads as -1, and only exactly 1 counts as followed.
        int result = context.getSharedPreferences(AttentionView.class.getSimpleName(), Context.MODE_PRIVATE).getInt(id + "_" + UserSessionManager.getInstance().getLoginUserId(), -1);
        return result == 1;
    }

    public final static void setAttention(Context context, String id) {
        SharedPreferences mPreferences = context.getSharedPreferences(AttentionView.class.getSimpleName(), Context.MODE_PRIVATE);
        // commit writes synchronously. Because the key includes the current login id, the same
        // target followed under another login keeps its own entry.
        mPreferences.edit().putInt(id + "_" + UserSessionManager.getInstance().getLoginUserId(), 1).commit();
    }

    public final static void cancelAttention(Context context, String id) {
        SharedPreferences mPreferences = context.getSharedPreferences(AttentionView.class.getSimpleName(), Context.MODE_PRIVATE);
        mPreferences.edit().remove(id + "_" + UserSessionManager.getInstance().getLoginUserId()).commit();
    }
}
