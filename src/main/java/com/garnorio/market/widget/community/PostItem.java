package com.garnorio.market.widget.community;

/**
 * One block of a post's content as PostContentParser splits it: text, picture, video or a card
 * linking a game, post or collection.
 */
public abstract class PostItem {
}
