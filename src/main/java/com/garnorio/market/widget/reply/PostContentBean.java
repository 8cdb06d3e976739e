package com.garnorio.market.widget.reply;

import android.text.SpannableStringBuilder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Text of a post, comment or reply. content is the raw text from the server; mBuilder the
 * text PostContentView shows, mParsed set once links/emoji were laid out into it.
 */
public class PostContentBean implements Serializable {

    public String content;
    public transient SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    public transient boolean mParsed;

    public PostContentBean() {
    }

    /** Used by the JSON mapper when the server sends the text as a plain string. */
    public PostContentBean(String content) {
        this.content = content;
        if (content != null) {
            mBuilder.append(content);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mBuilder = new SpannableStringBuilder(content == null ? "" : content);
    }

    @Override
    public String toString() {
        return mBuilder.length() > 0 ? mBuilder.toString() : (content == null ? "" : content);
    }
}
