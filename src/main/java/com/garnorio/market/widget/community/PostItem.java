package com.garnorio.market.widget.community;

/** One block of a parsed post (text, image, video or a link card), shown by PostListAdapter. */
public interface PostItem {
}
