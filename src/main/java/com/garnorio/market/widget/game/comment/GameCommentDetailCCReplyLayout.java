/*
 * Row that shows one reply's time and content on a comment detail screen. The two text views are
 * bound after inflation, and setReplyInfo sets their text.
 */
package com.garnorio.market.widget.game.comment;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

public class GameCommentDetailCCReplyLayout extends ConstraintLayout{

    /**
     * 时间
     */
    private TextView timeText;
    /**
     * 内容
     */
    private TextView contentText;

    public GameCommentDetailCCReplyLayout(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindViews looks up children inside the given view, so passing this binds this layout's
        // own inflated children.
        bindViews(this);
    }

    private void bindViews(View v) {
        this.timeText = (TextView)
                v.findViewById(R.id.layout_game_comment_detail_cc_reply_time);
        this.contentText = (TextView)
                v.findViewById(R.id.layout_game_comment_detail_cc_reply_content);
    }

    /**
     * The arguments come as content then time, the reverse of the order in which the fields are
     * set.
     */
    public void setReplyInfo(String content, String time) {
        this.timeText.setText(time);
        this.contentText.setText(content);
    }
}
