/*
 * A reply screen for a floor that shows "贴子：" followed by the post title. setTitle must be called
 * before initView, because the text is set once there and a null title would show as "null".
 * clickReply sends a reply by clicking the send view, and does nothing while that view is null.
 */
package com.garnorio.market.community.fragment;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.reply.ReplyFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 文件描述：回复楼中楼
 *
 */
public class CommunitySubjectReplyFragment extends ReplyFragment {

    private String title;

    @Override
    protected void initView(View v) {
        super.initView(v);
        TextView subjectTitle = (TextView) v.findViewById(R.id.fragment_community_subject_reply_title);
        subjectTitle.setText("贴子：" + this.title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 模拟点击回复
     */
    public void clickReply() {
        if (sendView != null) {
            sendView.performClick();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_subject_reply;
    }
}
