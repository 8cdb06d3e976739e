/*
 * Fills the emoji picker with one ImageView per CommunityEmojiBean, drawing each from the
 * EmojiManager singleton by the bean's key. Tapping an emoji passes its bean to the
 * EmojiSelectListener, which is set through the chainable setter.
 */
package com.garnorio.market.community;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.cmmunity.CommunityEmojiBean;
import com.garnorio.market.widget.reply.emoji.EmojiManager;
import com.garnorio.market.widget.reply.emoji.EmojiSelectListener;
import com.yxxinglin.xzid5411.R;

/**
 * 表情选择器列表适配器
 */
public class ReplyEmojiAdapter extends BaseRecyclerAdapter<CommunityEmojiBean> {

    private EmojiSelectListener emojiCallback;

    public ReplyEmojiAdapter setEmojiCallback(EmojiSelectListener emojiCallback) {
        this.emojiCallback = emojiCallback;
        return this;
    }

    @Override
    public BaseViewHolder<CommunityEmojiBean> onCreateViewHolder(View view, int viewType) {
        return new EmojiViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_reply_emoji_item;
    }

    /**
     * itemView is cast to ImageView, so the item layout's root must be an ImageView.
     */
    private class EmojiViewHolder extends BaseViewHolder<CommunityEmojiBean> {

        public EmojiViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(final CommunityEmojiBean data, int position) {
            super.bindData(data, position);
            ((ImageView) itemView).setImageDrawable(EmojiManager.getInstance().getEmojiDrawable(data.key));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is passed on only if the callback passes ValidityUtils.isValid and the
                    // key is non-empty. A bean with an empty key is shown but cannot be selected.
                    if (ValidityUtils.isValid(emojiCallback) && !TextUtils.isEmpty(data.key)) {
                        emojiCallback.onEmojiSelected(data);
                    }
                }
            });
        }
    }
}
