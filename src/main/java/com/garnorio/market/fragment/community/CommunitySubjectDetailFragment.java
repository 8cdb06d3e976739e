package com.garnorio.market.fragment.community;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.UserApplication;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectReplyActivity;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.ad.CommunitySubjectAdBean;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.community.CommunityCommentAdapter;
import com.garnorio.market.listener.CommunityCommentListener;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.JsonMapper;
import com.garnorio.market.network.protocol.PageRequest;
import com.garnorio.market.network.request.user.UserInfoManager;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.widget.community.CommunitySubjectDetailHeaderView;

import org.json.JSONObject;

import java.util.List;

/**
 * Body of a post's detail page: the post itself as the list header, then its comments (floors),
 * first page handed over by the page, further pages loaded on scroll. The comments can be ordered
 * by floor (newest first) and narrowed to the author's own. A comment written on the reply page
 * comes back through addReply.
 */
public class CommunitySubjectDetailFragment extends RecyclerListFragment<CommunityCommentBean> implements CommunityCommentListener {

    /**
     * The hosting page, told when the go-to-top button is worth showing.
     */
    public interface OnSubjectDetailListener {
        void setGotoTopVisible(boolean visible);
    }

    private OnSubjectDetailListener detailListener;
    private ReplyCallback replyCallback;
    private CommunitySubjectDetailActivity replyCommentAction;
    private CommunitySubjectDetailHeaderView headerView;
    private CommunitySubjectBean subject;
    private String subjectId;
    private String extraInfo;
    private String order = "";
    private boolean onlyAuthor;
    private boolean landscape;
    private boolean gotoTopShown;

    public void setOnSubjectDetailListener(OnSubjectDetailListener listener) {
        this.detailListener = listener;
    }

    public void setReplyCallback(ReplyCallback replyCallback) {
        this.replyCallback = replyCallback;
    }

    public void setReplyCommentAction(CommunitySubjectDetailActivity replyCommentAction) {
        this.replyCommentAction = replyCommentAction;
    }

    public void setSubject(CommunitySubjectBean subject) {
        this.subject = subject;
    }

    /** Ad shown with the post (JSON text from the detail answer). */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTotalCount(String totalCount) {
        // the number of comments; the paging uses the page count
    }

    /** Number of comment pages, e.g. "3"; more pages are loaded while the list has fewer. */
    public void setPageCount(String pageCount) {
        try {
            totalCount = Integer.parseInt(pageCount);
        } catch (NumberFormatException e) {
            totalCount = 0;
        }
    }

    /**
     * The first page of comments, from the detail answer.
     */
    public void setCommentList(List<CommunityCommentBean> comments, String subjectId) {
        this.subjectId = subjectId;
        dataList.clear();
        if (comments != null) {
            dataList.addAll(comments);
        }
        if (adapter instanceof CommunityCommentAdapter) {
            ((CommunityCommentAdapter) adapter).setSubjectId(subjectId);
        }
    }

    /**
     * Post and first page are in place: the header is filled and the list shown.
     */
    public void onDataLoaded(Context context) {
        if (headerView != null && subject != null) {
            headerView.setEntityCommunitySubjectItemBean(subject);
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    headerView.setCommunitySubjectDetailAdBean(JsonMapper.toBean(new JSONObject(extraInfo), CommunitySubjectAdBean.class));
                } catch (Exception e) {
                    // no usable ad with this post
                }
            }
            if (replyCommentAction != null) {
                headerView.setCommunitySubjectDetailActivity(replyCommentAction);
            }
            headerView.bindData();
            headerView.setNoCommentState(dataList.isEmpty(), false);
        }
        if (adapter instanceof CommunityCommentAdapter && subject != null && subject.plate != null) {
            ((CommunityCommentAdapter) adapter).setSectionId(subject.plate.sectionId);
            // the rows show the owner badge once the section's owner is known: drawn again when it arrives
            UserInfoManager.getInstance(context).getSectionOwner(subject.plate.sectionId, new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 2;
        lastPage = 1;
        onHide();
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        CommunityCommentAdapter commentAdapter = new CommunityCommentAdapter(this);
        commentAdapter.setShowTitle(true);
        commentAdapter.setSubjectId(subjectId);
        return commentAdapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        headerView = new CommunitySubjectDetailHeaderView(recyclerView.getContext());
        recyclerView.addHeaderView(headerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                boolean show = rv.computeVerticalScrollOffset() > rv.getHeight();
                if (show != gotoTopShown) {
                    gotoTopShown = show;
                    if (detailListener != null) {
                        detailListener.setGotoTopVisible(show);
                    }
                }
            }
        });
    }

    /**
     * The page loads the post and first page itself; this list loads again only on refresh.
     */
    @Override
    protected void onAttached(Context context) {
        if (subject != null) {
            super.onAttached(context);
        }
    }

    @Override
    protected BaseRequest createRequest() {
        return new PageRequest<CommunityCommentBean>(mContext, page, 10, pageCallback) {
            {
                putParam("subjectId", subjectId);
                putParam("order", TextUtils.isEmpty(order) ? null : order);
                putParam("sort", "floor_desc".equals(order) ? "-floor" : "floor");
                putParam("createUserId", onlyAuthor && subject != null && subject.userInfo != null ? subject.userInfo.userId : null);
            }

            @Override
            protected String getMethod() {
                return "v3.subjectComment.list";
            }
        };
    }

    @Override
    public void onOrderChanged(String order) {
        this.order = order;
        reloadComments();
    }

    public void setOnlyAuthor(boolean onlyAuthor) {
        this.onlyAuthor = onlyAuthor;
        reloadComments();
    }

    private void reloadComments() {
        if (subject == null) {
            return;
        }
        page = 1;
        requestData();
    }

    /**
     * Opens the page for writing a comment on this post (after login).
     */
    public void onCommentClick() {
        if (subject == null || getActivity() == null) {
            return;
        }
        UserApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), CommunitySubjectReplyActivity.class);
                intent.putExtra("subject_id", subjectId);
                intent.putExtra("subject_title", subject.title);
                startActivity(intent);
            }
        });
    }

    /**
     * A comment or a reply was posted: a reply goes under its comment (the reply's commentId when
     * no comment is given), a new comment on top.
     */
    public void addReply(CommunityCommentBean comment, EntityCommentReplyBean reply) {
        if (comment == null && reply == null) {
            return;
        }
        String commentId = comment != null ? comment.commentId : reply.commentId;
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            CommunityCommentBean bean = dataList.get(i);
            if (bean.commentId != null && bean.commentId.equals(commentId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            CommunityCommentBean bean = dataList.get(index);
            if (reply != null) {
                bean.replyList.add(reply);
                bean.replyCount++;
            }
        } else if (comment != null) {
            dataList.add(0, comment);
            if (headerView != null) {
                headerView.setNoCommentState(false, false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * In landscape only the post's video is shown: the list goes back to its top and stops
     * scrolling.
     */
    public void setLandscapeLayout(boolean landscape) {
        if (recyclerView != null) {
            if (landscape) {
                recyclerView.scrollToPosition(0);
            }
            recyclerView.setNestedScrollingEnabled(!landscape);
            recyclerView.setVerticalScrollBarEnabled(!landscape);
        }
    }

    /**
     * With the action bar (and the page's bottom buttons) shown, the list leaves room for the
     * buttons at its bottom.
     */
    public void setActionbarVisibility(int visibility) {
        if (recyclerView != null) {
            int bottom = visibility == View.VISIBLE && !landscape ? DensityUtils.dip2px(recyclerView.getContext(), 50) : 0;
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottom);
        }
    }

    /**
     * The page is closing: listeners are dropped.
     */
    public void release() {
        detailListener = null;
        replyCallback = null;
        replyCommentAction = null;
    }

    @Override
    public String getPageName() {
        return "CommunitySubjectDetailFragment";
    }
}
