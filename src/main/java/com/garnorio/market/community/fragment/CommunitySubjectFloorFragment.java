/*
 * Shows one floor of a post: the floor owner's comment sits in a list header, and its replies form
 * the list below it. Callers set the post id with setSubjectId and pass the comment and its first
 * replies to bindFloorData. onAttached then binds that comment into the header and moves the page
 * counter to 2. Later pages are requested on demand with CommentReplyListRequest, 10 replies per
 * page. Auto-loading and app replies are turned off.
 */
package com.garnorio.market.community.fragment;

import android.content.Context;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.fragment.comment.CommentReplyBaseFragment;
import com.garnorio.market.network.request.community.CommentReplyListRequest;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.widget.community.CommunityCommentLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 文件描述：帖子楼中楼
 */
public class CommunitySubjectFloorFragment extends CommentReplyBaseFragment {

	/**
	 * 楼主的帖子信息
	 */
	private CommunityCommentBean subjectDetail;

	/* 楼主信息 start */
	private CommunityCommentLayout commentLayout;
	private View noCommentView;
	private String replyTarget;
	/* 楼主信息 end */

	private String subjectId;

	/**
	 * The header holds the floor owner's comment and the no-comment view. updateEmptyState depends on
	 * noCommentView, so it needs this to have run first.
	 */
	@Override
	protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
		super.onRecyclerViewReady(recyclerView);
		//设置头信息
		View v = ViewUtils.inflate(activity,
				R.layout.activity_community_subject_floor_item_1);
		// Kept so onAttached can bind the floor owner's comment into the header once the comment
		// data has been given.
		commentLayout = (CommunityCommentLayout) v.findViewById(R.id.layout_comment_item_content_layout);
		recyclerView.addHeaderView(v);

		noCommentView = v.findViewById(R.id.activity_community_subject_floor_item_no_comment);
		recyclerView.setHasTopLine(false);
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		v.setBackgroundColor(0xffffffff);
	}

	@Override
	protected void onAttached(Context context) {
		super.onAttached(context);
		commentLayout.setSubjectDetail(false);
		commentLayout.setEntityCommentBean(subjectDetail, null, replyTarget, new ReplyCallback() {
			@Override
			public void onReply(String commentId, String userId, String userName) {
				//主贴回复
				if (ValidityUtils.isValid(replyListener)) {
					// A reply to the floor owner's comment passes "-1" where the other replies
					// pass a user id.
					replyListener.onReply(commentId, "-1", userName);
				}
			}
		});
		// The replies from bindFloorData are already in dataList, so the adapter is redrawn and
		// page is set to 2 so the first request asks for the second page.
		adapter.notifyDataSetChanged();
		refreshReplyState();
		
		//当前页已经加载~
		page = 2;
	}

	@Override
	protected void loadNextIfNeeded() {
		super.loadNextIfNeeded();
		// Requests the current page with 10 per page and hands the result to loadCallback, running
		// the request directly instead of through addRequest.
		CommentReplyListRequest request = new CommentReplyListRequest(activity, subjectId, page, 10, loadCallback);
		request.execute();
	}

	/**
	 * 设置帖子Id，以便获取数据
	 */
	public void setSubjectId(String id) {
		this.subjectId = id;
	}

	/**
	 * 设置帖子数据
	 */
	public void bindFloorData(CommunityCommentBean subjectDetail,
							  List<EntityCommentReplyBean> replyList) {
		// The creator's id goes to the reply adapter, and the replies are appended to dataList
		// rather than replacing it before the more-data state is recomputed.
		replyAdapter.setLzId(subjectDetail.createUserId);
		this.subjectDetail = subjectDetail;
		dataList.addAll(replyList);
		updateHasMoreData();
	}

	@Override
	protected void updateEmptyState(boolean isShow) {
		// noCommentView belongs to the list header, so this needs onRecyclerViewReady to have run
		// first.
		if (isShow) {
			noCommentView.setVisibility(View.VISIBLE);
		} else {
			noCommentView.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean isAutoLoad() {
		return false;
	}

	@Override
	protected boolean isAppReply() {
		return false;
	}

	@Override
	public String getPageName() {
		return "CommunitySubjectFloorFragment";
	}

}
