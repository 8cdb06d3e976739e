/*
 * Mark and unmark button for a strategy. doAttention sends MarkStrategyProtocol and
 * doCancelAttention sends CancelMarkStrategyProtocol, both for attentionId. On success the
 * server's message is shown and StrategyMarkObserver is told; on failure only the message is
 * shown. A caller can attach an OnItemActionListener and a row position that are used after a
 * successful unmark. Observer registration follows window attach and detach.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.attention.CancelMarkStrategyProtocol;
import com.garnorio.market.network.protocols.attention.MarkStrategyProtocol;
import com.garnorio.market.observers.attention.StrategyMarkObserver;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * Mark button for a strategy. The server's result is shown as the message, which means
 * ResponseData.data must be a String.
 */
public class MarkStrategyView extends AttentionBasicView {
    /**
     * Optional. When set, it hears of each successful unmark together with cancelPosition.
     */
    private OnItemActionListener cancelCallBack;
    /**
     * Stored with the callback and passed back untouched.
     */
    private int cancelPosition;

    public MarkStrategyView(Context context, AttributeSet attrs) {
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
        // The observer is notified with the current value of attentionId, read when the response
        // arrives.
        new MarkStrategyProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData addInfo = (ResponseData)data;
                onAttentionResult((String) addInfo.data);
                StrategyMarkObserver.getInstance().notifyAttention(attentionId);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure shows the server message and leaves every observer untouched.
                onAttentionResult(msg);
            }
        }).execute();
    }

    @Override
    protected void doCancelAttention() {
        super.doCancelAttention();
        new CancelMarkStrategyProtocol(getContext(), this.attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData addInfo = (ResponseData)data;
                onAttentionResult((String) addInfo.data);
                StrategyMarkObserver.getInstance().notifyCancelAttention(attentionId);
                // The list callback runs after StrategyMarkObserver. For example, a view bound
                // with position 5 calls onItemAction(5).
                if (MarkStrategyView.this.cancelCallBack != null) {
                    MarkStrategyView.this.cancelCallBack.onItemAction(MarkStrategyView.this.cancelPosition);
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
        // Registration is limited to the attached period by the matching removeListener on detach.
        StrategyMarkObserver.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StrategyMarkObserver.getInstance().removeListener(this);
    }
}
