package com.garnorio.market.reply;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.bean.cmmunity.CommunityEmojiBean;
import com.garnorio.market.community.ReplyEmojiAdapter;
import com.garnorio.market.widget.reply.emoji.EmojiSelectListener;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * One page of the emoji panel: its group of emoji in a grid of 7 columns; a tap reports the
 * emoji to the listener.
 */
public class EmojiPageFragment extends BaseFragment {

    private static final int COLUMNS = 7;

    private List<CommunityEmojiBean> emojiList;
    private EmojiSelectListener emojiSelectListener;

    public void setEmojiList(List<CommunityEmojiBean> emojiList) {
        this.emojiList = emojiList;
    }

    public void setEmojiSelectListener(EmojiSelectListener emojiSelectListener) {
        this.emojiSelectListener = emojiSelectListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.layout_recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), COLUMNS));
        ReplyEmojiAdapter adapter = new ReplyEmojiAdapter().setEmojiCallback(emojiSelectListener);
        adapter.setDataList(emojiList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getPageName() {
        return "EmojiPageFragment";
    }
}
