/*
 * Shows a paged comment list from CommentListRequest and, once both the first page and a
 * separately fetched user list are present, inserts that user list as a single item at position 1.
 * After either kind of data arrives, it collects the user ids with no stored follow entry in the
 * AttentionView preferences and, for a logged-in user, sends them comma-joined in an
 * AttentionStateRequest, refreshing the adapter when the reply list is not empty. headerAdded
 * keeps the insertion to one per attach.
 */
package com.garnorio.market.fragment.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.AnLiAdapter;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.attention.AttentionStateRequest;
import com.garnorio.market.network.protocols.game.comment.CommentListRequest;
import com.garnorio.market.network.protocols.user.UserListRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.attention.AttentionView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 安利墙
 */
public class GameCommentWallFragment extends RecyclerListFragment<Object> {
    /**
     * Set once the user list is in dataList; reset in onAttached before the new user request
     * starts, so each attach can insert again.
     */
    private boolean headerAdded;

    protected BaseRecyclerAdapter<?> createAdapter() {
        return new AnLiAdapter();
    }

    protected BaseRequest createRequest() {
        // Builds a request for the fragment's current page value with a page size of 10.
        return new CommentListRequest(activity, page, 10, null);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setDividerHeightPx(getResources().getDimensionPixelOffset(R.dimen.line));
        recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_line));
        int margin = getResources().getDimensionPixelOffset(R.dimen.common_margin);
        recyclerView.setHorizontalPadding(margin, margin);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    /**
     * Cleared and refilled on each UserListRequest success; insertUserList adds this same list
     * object to dataList.
     */
    private List<EntityUserInfoBean> userList;

    @Override
    protected void initData() {
        super.initData();
        userList = new ArrayList<>();
    }

    @Override
    protected void onAttached(Context context) {
        headerAdded = false;
        super.onAttached(context);
        // Users are fetched alongside the page. This callback and onListData both try the
        // insertion, so whichever finishes last performs it.
        new UserListRequest(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                ResponseData data = (ResponseData) t;
                userList.clear();
                userList.addAll((Collection<? extends EntityUserInfoBean>) data.data);
                insertUserList();
            }
        }).execute();
    }

    // 在第二个位置插入用户列表
    private void insertUserList() {
        if (!headerAdded && !dataList.isEmpty() && !userList.isEmpty()) {
            // The whole list goes in as one element: [c0, c1, c2] becomes [c0, users, c1, c2].
            // Both lists must be non-empty, so an empty first page or an empty user reply means no
            // insertion.
            dataList.add(1, userList);
            headerAdded = true;
            adapter.notifyDataSetChanged();
            // Only the user ids are checked here; comment authors are checked from onListData.
            requestAttentionState(null, userList);
        }
    }

    @Override
    protected void onListData(List<Object> list) {
        super.onListData(list);
        insertUserList();
        // The raw cast treats each element of the page as EntityGameDetailCommentBean when its
        // userId is read.
        if (list != null)
            requestAttentionState((List) list, null);
    }

    private void requestAttentionState(List<EntityGameDetailCommentBean> glist, List<EntityUserInfoBean> ulist) {
        if (!UserSessionManager.getInstance().isLogin())
            return;
        StringBuilder builder = new StringBuilder();
        SharedPreferences preferences = getContext().getSharedPreferences(AttentionView.class.getSimpleName(), Context.MODE_PRIVATE);
        // Comment authors take precedence; the user list is used only when glist is null.
        if (glist != null) {
            for (EntityGameDetailCommentBean data : glist) {
                appendUnfollowedId(data.userId, preferences, builder);
            }
        } else if (ulist != null) {
            for (EntityUserInfoBean data : ulist) {
                appendUnfollowedId(data.userId, preferences, builder);
            }
        }
        // No request when every id is the login user or already has a stored entry; for ids "a",
        // "b", "c" with "b" stored, the request carries "a,c".
        if (builder.length() > 0)
            new AttentionStateRequest(getContext(), builder.toString(), new NetworkCallback() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    ResponseData data = (ResponseData) o;
                    // The reply's contents are not read here, only whether it is empty before
                    // redrawing.
                    if (!((List) data.data).isEmpty()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }).execute();
    }

    /**
     * Appends the id only when the preferences hold no entry under userid + "_" + login user id (default -1).
     * An id equal to the login user id is skipped and returns false; otherwise returns true, whether
     * appended or not.
     */
    private boolean appendUnfollowedId(String userid, SharedPreferences preferences, StringBuilder builder) {
        if (TextUtils.equals(userid, UserSessionManager.getInstance().getLoginUserId()))
            return false;
        // For user "7" and login user "3" the key is "7_3"; a missing key yields -1 and the id is
        // appended.
        int res = preferences.getInt(userid + "_" + UserSessionManager.getInstance().getLoginUserId(), -1);
        if (res == -1) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(userid);
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "GameCommentWallFragment";
    }

    @Override
    public String getTitle() {
        return "安利墙";
    }
}
