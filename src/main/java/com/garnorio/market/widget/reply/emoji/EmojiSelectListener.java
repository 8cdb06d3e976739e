package com.garnorio.market.widget.reply.emoji;

import com.garnorio.market.bean.cmmunity.CommunityEmojiBean;

/**
 * An emoji was picked in the emoji panel.
 */
public interface EmojiSelectListener {
    void onEmojiSelected(CommunityEmojiBean emoji);
}
