/*
 * Shows a list of community posts plus an EmptyBean footer, choosing a holder and layout from each
 * CommunitySubjectBean's itemType. Display flags set through the chainable setters are copied into
 * each holder when it is created. They therefore need to be set before rows are first laid out,
 * because later changes reach only newly created holders. A like change on a row triggers
 * updateItem for that position, and reply actions go through the adapter's own onItemAction.
 */
package com.garnorio.market.community;

import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.garnorio.market.discover2.CommunitySubjectViewHolder;
import com.garnorio.market.discover2.SubjectImageCountHolder;
import com.garnorio.market.discover2.SubjectImageHolder;
import com.garnorio.market.discover2.VideoSubjectViewHolder;
import com.garnorio.market.bean.EmptyBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子列表适配器
 */
public class SubjectListAdapter extends BaseRecyclerAdapter<Object> implements OnItemActionListener {

    /**
     * 是否展示置顶数
     */
    private boolean showTop;

    private boolean showDivider;
    /**
     * 是否显示回复标识
     */
    private boolean showReply;
    /**
     * 是否展示板块名称
     */
    private boolean showPlateName;
    /**
     * 是否展示点赞 回复量 评论量
     */
    private boolean showCount;
    /**
     * 是否展示头像按钮
     */
    private boolean showAvatar;
    /**
     * 是否可以点击
     */
    private boolean showSelect=true;
    /**
     * 统计标题
     */
    private String title;


    public SubjectListAdapter setShowTop(boolean showTop) {
        this.showTop = showTop;
        return this;
    }

    public SubjectListAdapter setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
        return this;
    }

    public SubjectListAdapter setShowPlateName(boolean showPlateName) {
        this.showPlateName = showPlateName;
        return this;
    }

    public SubjectListAdapter setShowReply(boolean showReply) {
        this.showReply = showReply;
        return this;
    }

    public SubjectListAdapter setShowCount(boolean showCount) {
        this.showCount = showCount;
        return this;
    }

    public SubjectListAdapter setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
        return this;
    }

    @Override
    public BaseViewHolder<Object> onCreateViewHolder(View view, int viewType) {
        // The footer check comes first, so the footer skips the holder setup below.
        if (viewType == Integer.MAX_VALUE) {
            return new SimpleViewHolder(view, this);
        }
        CommunitySubjectViewHolder holder;
        // itemType 1, 2 and 3 select the image-count, image and video holders. Any other value
        // uses CommunitySubjectViewHolder.
        switch (viewType) {
            case 1:
                holder = new SubjectImageCountHolder(view, this);
                break;
            case 2:
                holder = new SubjectImageHolder(view, this);
                break;
            case 3:
                holder = new VideoSubjectViewHolder(view, this);
                break;
            default:
                holder = new CommunitySubjectViewHolder(view, this);
                break;
        }
        // The flags map across under different names: showTop sets the audit status, showAvatar
        // the user mark, showReply the video mark, showCount the praise row, and showSelect the
        // clickability. Content is always hidden.
        holder.setStatTag(title);
        holder.setShowAuditStatus(showTop);
        holder.setShowDivider(showDivider);
        holder.setShowUserMark(showAvatar);
        holder.setShowPlate(showPlateName);
        holder.setShowVideoMark(showReply);
        holder.setShowPraise(showCount);
        holder.setClickable(showSelect);
        holder.setShowContent(false);
        // A like change asks the adapter to refresh just that position.
        holder.setLikeCallback(new OnItemUpdateListener(){

            @Override
            public void onItemUpdate(int position) {
                updateItem(position);
            }
        });
        // Reply actions are forwarded to the adapter's own onItemAction.
        holder.setReplyCallback(new OnItemActionListener() {
            @Override
            public void onItemAction(int position) {
                SubjectListAdapter.this.onItemAction(position);
            }
        });
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be either an EmptyBean or a CommunitySubjectBean; any other type
        // fails the cast below.
        Object entity = dataList.get(position);
        if (entity instanceof EmptyBean) {
            return Integer.MAX_VALUE;
        }
        CommunitySubjectBean subjectBean = (CommunitySubjectBean) entity;
        return subjectBean.itemType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // The layout starts at the default so that an itemType outside 1 to 3, such as 0 or 7,
        // gets layout_subject_item_1. That matches the CommunitySubjectViewHolder chosen in
        // onCreateViewHolder.
        int layoutId = R.layout.layout_subject_item_1;
        if (viewType == Integer.MAX_VALUE) {
            layoutId = R.layout.layout_listview_bottom_view;
        } else {
            switch (viewType) {
                case 1:
                    layoutId = R.layout.layout_subject_item_2;
                    break;
                case 2:
                    layoutId = R.layout.layout_subject_item_2_1;
                    break;
                case 3:
                    layoutId = R.layout.layout_subject_item_3;
                    break;
            }
        }
        return layoutId;
    }
}
