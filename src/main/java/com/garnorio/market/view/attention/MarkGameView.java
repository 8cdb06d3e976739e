/*
 * Mark and unmark button for a game. doAttention and doCancelAttention send MarkGameProtocol or
 * CancelMarkGameProtocol for attentionId, show the server's message and notify GameMarkObserver.
 * After a successful unmark, an optional callback set through setCancelCallBack also receives a
 * list position. The view is registered with GameMarkObserver only while it is attached to a
 * window.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.attention.CancelMarkGameProtocol;
import com.garnorio.market.network.protocols.attention.MarkGameProtocol;
import com.garnorio.market.observers.attention.GameMarkObserver;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * Mark button for a game. The server's result is shown as the message, which means
 * ResponseData.data must be a String.
 */
public class MarkGameView extends AttentionBasicView {
    /**
     * Set together with cancelPosition. While it is null, nobody outside the observer hears of an
     * unmark.
     */
    private OnItemActionListener cancelCallBack;
    /**
     * Kept exactly as given. This class never updates it when the list changes.
     */
    private int cancelPosition;

    public MarkGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        return R.string.text_cancel;
    }

    @Override
    protected void doAttention() {
        super.doAttention();
        // attentionId is read inside the callback when the response arrives, so the id notified is
        // whatever the field holds at that time.
        new MarkGameProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                onAttentionResult((String) ((ResponseData) data).data);
                GameMarkObserver.getInstance().notifyAttention(attentionId);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request notifies no observer, so other buttons for this game keep their
                // state.
                onAttentionResult(msg);
            }
        }).execute();
    }

    @Override
    protected void doCancelAttention() {
        super.doCancelAttention();
        new CancelMarkGameProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                onAttentionResult((String) ((ResponseData) data).data);
                GameMarkObserver.getInstance().notifyCancelAttention(attentionId);
                // Runs only after a successful unmark, and after the observer. For example, a
                // stored position of 3 is passed unchanged to onItemAction.
                if (MarkGameView.this.cancelCallBack != null) {
                    MarkGameView.this.cancelCallBack.onItemAction(MarkGameView.this.cancelPosition);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onAttentionResult(msg);
            }
        }).execute();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so a detached view is not kept registered with
        // GameMarkObserver.
        GameMarkObserver.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GameMarkObserver.getInstance().removeListener(this);
    }
}
