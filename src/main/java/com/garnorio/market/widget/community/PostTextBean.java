package com.garnorio.market.widget.community;

/**
 * Text block of a post, with its links and emoji already laid out as spans.
 */
public class PostTextBean extends PostItem {

    private final CharSequence text;

    public PostTextBean(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
