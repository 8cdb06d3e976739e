/*
 * Emoji picker that holds one page fragment per emoji group from EmojiManager, with a dot
 * indicator marking the visible page. Each page reports picks back to this fragment, which passes
 * them on to replyListener.
 */
package com.garnorio.market.reply;

import android.view.View;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.cmmunity.CommunityEmojiBean;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.view.CircleFlowIndicator;
import com.garnorio.market.widget.reply.emoji.EmojiManager;
import com.garnorio.market.widget.reply.emoji.EmojiSelectListener;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 评论回复emoji
 */
public class ReplyEmojiFragment extends TabFragment implements EmojiSelectListener {


    /**
     * Gets every emoji picked on any page; it is called only when ValidityUtils.isValid accepts
     * it.
     */
    private EmojiSelectListener replyListener;

    private CircleFlowIndicator emojiIndicator;


    @Override
    public void createFragments() {
        List<List<CommunityEmojiBean>> lists = EmojiManager.getInstance().getEmojiGroups();
        // One page per group, in group order, so page i shows group i and the indicator position
        // matches the page index.
        for (int i = 0; i < lists.size(); i++) {
            EmojiPageFragment fragment = new EmojiPageFragment();
            fragment.setEmojiList(lists.get(i));
            fragment.setEmojiSelectListener(this);
            addFragment(fragment);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_emoji;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        emojiIndicator = (CircleFlowIndicator) view.findViewById(R.id.fragment_reply_emoji_indicator);
        // One dot per page fragment added in createFragments.
        emojiIndicator.setCount(getFragmentCount());
    }

    @Override
    protected void setFragmentVisible(int position, boolean isVisible) {
        // Only the page becoming visible moves the indicator; hide events are ignored.
        if (isVisible) {
            emojiIndicator.setSelection(position);
        }
    }

    @Override
    public void onEmojiSelected(CommunityEmojiBean emoji) {
        if (ValidityUtils.isValid(replyListener)) {
            replyListener.onEmojiSelected(emoji);
        }
    }

    public void setReplyListener(EmojiSelectListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public String getPageName() {
        return "ReplyEmoJiFragment";
    }
}
