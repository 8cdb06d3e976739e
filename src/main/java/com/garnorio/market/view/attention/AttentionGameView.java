/*
 * A follow and unfollow button for a game, built on AttentionBasicView. Both requests run after
 * the base class step, send attentionId, and show either the server's message or the error text.
 * Only on success is the change broadcast through GameEventManager, so other attached views for
 * the same game can react. The view is registered with the manager only while it is attached.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.attention.AttentionGameRequest;
import com.garnorio.market.network.request.attention.CancelAttentionGameRequest;
import com.garnorio.market.observer.attention.GameEventManager;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * 关注游戏
 *
 */
public class AttentionGameView extends AttentionBasicView {

    public AttentionGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getShowAttentionText() {
        return R.string.text_attention;
    }

    @Override
    protected int getShowAttentionEdText() {
        return R.string.text_attention_cancel;
    }

    @Override
    protected void requestAttention() {
        super.requestAttention();
        new AttentionGameRequest(getContext(), attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                // The response is expected to be a ResponseData whose data is a String, and any
                // other type throws ClassCastException.
                ResponseData responseData = (ResponseData) responseEntity;
                onAttentionResult((String) responseData.data);
                // The broadcast is sent only on success; a failure shows the error message and
                // notifies no one.
                GameEventManager.getInstance().notifyAttention(attentionId);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onAttentionResult(errorMsg);
            }
        }).execute();
    }

    @Override
    protected void requestCancelAttention() {
        super.requestCancelAttention();
        new CancelAttentionGameRequest(getContext(), attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                ResponseData responseData = (ResponseData) responseEntity;
                onAttentionResult((String) responseData.data);
                // This mirrors the follow path above, but sends the cancel notification.
                GameEventManager.getInstance().notifyCancelAttention(attentionId);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onAttentionResult(errorMsg);
            }
        }).execute();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removeListener on detach.
        GameEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GameEventManager.getInstance().removeListener(this);
    }
}
