package com.garnorio.market.widget.community;

/** A run of post text with its links and emoji already laid out. */
public class PostTextBean implements PostItem {

    private final CharSequence text;

    public PostTextBean(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
