package com.garnorio.market.view.attention;

/**
 * Events the attention observers pass to the follow / mark / praise buttons showing an id.
 */
public interface AttentionListener {
    void onAttentionChanged(String id, boolean attention);

    void onPraiseEvent(String id);
}
