/*
 * Row of selectable comment tags. loadTags takes either the primary or the secondary tag set from
 * GameCommentTagHelper and inflates a header label followed by one TextView per tag, each carrying
 * its integer id as its view tag. Tapping a tag while a listener is set hides that tag and reports
 * its id and name. showTag makes a tag visible again by id.
 */
package com.garnorio.market.widget.game.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.yxxinglin.xzid5411.R;

import java.util.Map;

public class GameCommentTagLayout extends LinearLayout{

    /**
     * 标签集合
     */
    private Map<Integer,CharSequence> tagMap;
    /**
     * 加载器
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    /**
     * 是否显示正向标签
     */
    private boolean showPositive;
    private OnSelectTagListener selectTagListener;

    public GameCommentTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载标签
     * @param positive 是否显示正向标签
     */
    public void loadTags(boolean positive) {
        this.showPositive = positive;
        Map<Integer, CharSequence> tagMap;
        if (showPositive) {
            tagMap = GameCommentTagHelper.getInstance().getPrimaryTags();
        } else {
            tagMap = GameCommentTagHelper.getInstance().getSecondaryTags();
        }
        // A null or empty map adds nothing, not even the header, and leaves the previous tagMap in
        // place.
        if (tagMap != null && tagMap.size() > 0) {
            this.tagMap = tagMap;
            // index counts from 1 because the header label takes child position 0, so the first
            // tag goes to position 1, the second to 2, and so on. These positions assume the
            // layout had no children before this call.
            int index = 0;
            // 添加头部的文本
            addView(inflater.inflate(R.layout.layout_game_comment_tag_label,null,false));
            // 遍历所有标签
            for(Map.Entry<Integer,CharSequence> entry:this.tagMap.entrySet()){
                index++;
                int tagId = entry.getKey();
                CharSequence tagName = entry.getValue();
                addTagView(index,tagId,tagName);
            }
        }
    }

    /**
     * 添加tag布局
     */
    private void addTagView(int index,final int tagId,CharSequence tagName){
        // Each tag is 30 dp high, wraps its text width and keeps 8 dp of space to its right.
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (DensityUtils.dip2px(getContext(), 8.0F));
        params.height = DensityUtils.dip2px(getContext(), 30.0F);
        final TextView tagView = (TextView) inflater.inflate(R.layout.layout_game_comment_tag, null,false);
        tagView.setText(tagName);
        tagView.setTag(tagId);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagId = (int) tagView.getTag();
                // With no listener set, a tap does nothing: the tag is neither hidden nor
                // reported.
                if (selectTagListener != null) {
                    hideTag(tagId);
                    selectTagListener.onTagSelected(tagId, tagMap.get(tagId));
                }
            }
        });
        addView(tagView, index, params);
    }

    /**
     * 隐藏一个tag
     */
    private void hideTag(int tagId) {
        // Walks the children in order and hides the first TextView whose tag equals tagId,
        // skipping children of other types.
        int length = getChildCount();
        for (int i = 0; i < length; i++) {
            if (getChildAt(i) instanceof TextView) {
                int currentId = (int) getChildAt(i).getTag();
                if (currentId == tagId) {
                    getChildAt(i).setVisibility(View.GONE);
                    break;
                }
            }
        }
    }


    /**
     * 显示一个tag
     */
    public void showTag(int tagId) {
        // Uses the same search as hideTag but makes the first matching TextView visible. An id
        // that is not found changes nothing.
        int length = getChildCount();
        for (int i = 0; i < length; i++) {
            if (getChildAt(i) instanceof TextView) {
                int currentId = (int) getChildAt(i).getTag();
                if (currentId == tagId) {
                    getChildAt(i).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    public interface OnSelectTagListener {
        void onTagSelected(int tagId, CharSequence tagValue);
    }

    public void setOnSelectTagAction(OnSelectTagListener selectTagListener) {
        this.selectTagListener = selectTagListener;
    }
}
