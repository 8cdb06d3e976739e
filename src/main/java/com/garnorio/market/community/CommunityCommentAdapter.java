/*
 * Shows the comment floors of one post, with an optional header row holding a sort toggle and an
 * EmptyBean footer row. getItemViewType picks the row kind, and onCreateViewHolder and getLayoutId
 * map the same numbers to a holder and a layout. The mapping is 1 for the header,
 * Integer.MAX_VALUE for the footer, and anything else for a plain comment. The header holder
 * extends the comment holder, so the first comment is shown beside the toggle. The post, section
 * and source values set through the setters are read at bind and tap time, so they should be set
 * before rows are bound.
 */
package com.garnorio.market.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.garnorio.market.bean.EmptyBean;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.listener.CommunityCommentListener;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.widget.community.CommunityCommentLayout;
import com.garnorio.common.ToastUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子评论列表适配器
 */
public class CommunityCommentAdapter extends BaseRecyclerAdapter<CommunityCommentBean> {

    /**
     * 是否按照时间排序
     */
    private boolean orderByTime;
    /**
     * 排序监听
     */
    private CommunityCommentListener orderListener;
    /**
     * 帖子id
     */
    private String subjectId;

    /**
     * 帖子所在版块id（版主标记）
     */
    private String sectionId;

    private String replyKey;
    /**
     * 是否显示标题
     */
    private boolean showTitle;

    /**
     * This is passed, together with sectionId, to every comment layout on bind.
     */
    private String sourceTag;


    /**
     * The listener is both the sort callback and the switch for the header row. Without it,
     * getItemViewType never returns 1.
     */
    public CommunityCommentAdapter(CommunityCommentListener refreshListener) {
        this.orderListener = refreshListener;
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public CommunityCommentAdapter setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public void setReplyKey(String replyKey) {
        this.replyKey = replyKey;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public BaseViewHolder<CommunityCommentBean> onCreateViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new CommentOrderViewHolder(view, this);
        }
        if (viewType == Integer.MAX_VALUE) {
            return new SimpleViewHolder(view, this);
        }
        return new CommentViewHolder(view, this);
    }

    @Override
    public int getItemViewType(int position) {
        // The EmptyBean check comes first, so a footer bean becomes the footer row even at
        // position 0. Otherwise the header appears only at position 0, and only when a listener
        // exists and showTitle is true. With showTitle false, position 0 is a plain comment.
        CommunityCommentBean commentBean = dataList.get(position);
        if (commentBean instanceof EmptyBean) {
            return Integer.MAX_VALUE;
        }
        if (orderListener != null) {
            if (position == 0 && showTitle) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        // This must stay in step with onCreateViewHolder. The header layout has to contain both
        // the order text id and the comment layout id that the two holders look up.
        if (viewType == 1) {
            return R.layout.activity_community_subject_detail_content_title;
        }
        if (viewType == Integer.MAX_VALUE) {
            return R.layout.layout_listview_bottom_view;
        }
        return R.layout.layout_comment_item_content;
    }

    /**
     * 带排序标题的评论item
     */
    private class CommentOrderViewHolder extends CommentViewHolder {

        /**
         * 排序
         */
        private TextView orderText;

        /**
         * Calling the comment holder's constructor means the header layout must also contain the
         * comment content view.
         */
        public CommentOrderViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            orderText = (TextView) itemView.findViewById(R.id.activity_community_subject_detail_header_order);
        }

        @Override
        public void bindData(final CommunityCommentBean data, int position) {
            super.bindData(data, position);
            // orderByTime lives on the adapter, so the toggle state survives rebinding and is
            // shared by any header holder.
            orderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 改变排序方式
                    orderByTime = !orderByTime;
                    // Sorting by time sends "floor_desc" to the listener; the default order sends
                    // an empty string.
                    String orderName = "";
                    if (orderByTime) {
                        orderName = "floor_desc";
                    }
                    String title = "";
                    if (orderByTime) {
                        title = getContext().getString(R.string.text_community_comment_order_time);
                    } else {
                        title = getContext().getString(R.string.text_community_comment_order_normal);
                    }
                    // Only the text is updated here. The selected state follows on the next bind.
                    orderText.setText(title);
                    // 刷新
                    if (orderListener != null) {
                        orderListener.onOrderChanged(orderName);
                    }
                }
            });
            // Rebinding recomputes the label from orderByTime, so a recycled header shows the
            // current order.
            String title = "";
            if (orderByTime) {
                title = getContext().getString(R.string.text_community_comment_order_time);
            } else {
                title = getContext().getString(R.string.text_community_comment_order_normal);
            }
            orderText.setText(title);
            orderText.setSelected(orderByTime);
        }
    }

    /**
     * 评论item
     */
    private class CommentViewHolder extends BaseViewHolder<CommunityCommentBean> {

        /**
         * 评论内容布局
         */
        private CommunityCommentLayout commentLayout;

        public CommentViewHolder(View itemView, final RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            commentLayout = (CommunityCommentLayout) itemView.findViewById(R.id.layout_comment_item_content_layout);
        }

        @Override
        public void bindData(final CommunityCommentBean data, int position) {
            super.bindData(data, position);
            // 设置内容
            commentLayout.setEntityCommentBean(data, sectionId, sourceTag, new ReplyCallback() {
                @Override
                public void onReply(String tag, String id, String nick) {
                    openFloorDetail(data.floor + "楼", data.commentId, id, nick, false, data.deleted);
                }
            });
            // Tapping the row itself opens the floor with the comment author's user id and
            // clickFloorDetail set to true. The reply name is the floor label, such as "3楼" for
            // floor 3. data.userInfo must be non-null here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFloorDetail(data.floor + "楼", data.commentId, data.userInfo.userId, data.floor + "楼", true, data.deleted);
                }
            });
        }

        /**
         * 打开楼层详情
         *
         * @param parentId         楼层名称
         * @param floorId          楼层id
         * @param replyId          回复评论id
         * @param replyUserName    回复评论用户昵称
         * @param clickFloorDetail 是否点击楼层
         * @param floorDelete      楼层是否已删除
         */
        private void openFloorDetail(String parentId, String floorId, String replyId, String replyUserName, boolean clickFloorDetail, boolean floorDelete) {
            // 楼层删除
            if (floorDelete) {
                // A deleted floor shows a toast instead of navigating, both for a row tap and for
                // a reply.
                ToastUtils.showToast(getContext(), R.string.toast_reply_has_been_del);
            } else {
                // 进入详细页面
                CommunityModuleUtils.startCommunitySubjectFloorDetailActivity(getContext(), parentId, subjectId, floorId, replyId, replyUserName, clickFloorDetail);
            }
        }
    }
}
