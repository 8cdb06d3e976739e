package com.garnorio.market.view.user;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One-line notice of the user centre that scrolls sideways (marquee) while started.
 */
public class BulletInNoticeView extends AppCompatTextView {

    public BulletInNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void setText(String text) {
        super.setText(text);
    }

    public void startNotice() {
        setSelected(true);
    }

    public void stopNotice() {
        setSelected(false);
    }
}
