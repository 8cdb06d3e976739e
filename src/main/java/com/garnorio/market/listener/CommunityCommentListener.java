package com.garnorio.market.listener;

/**
 * The comment list's sort order was switched; the value names the new order.
 */
public interface CommunityCommentListener {
    void onOrderChanged(String order);
}
