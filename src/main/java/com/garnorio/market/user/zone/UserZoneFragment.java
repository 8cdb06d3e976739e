/*
 * Shows a user's space as a tabbed page with four child lists: comments, collections, replies and
 * posts, each given the userId set beforehand. onAttached requests the zone info and hands the
 * same EntityUserZoneBean to both the header and the title bar. initView ties the title bar's
 * transparency to scrolling, so each scroll change passes the header's top and the vertical scroll
 * delta to ScrollAlphaHelper. isOtherZone chooses the collection list's page type and which
 * statistics event is reported when tab 1 is selected.
 */
package com.garnorio.market.user.zone;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.user.EntityUserZoneBean;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.user.message.UserReplyByMeFragment;
import com.garnorio.market.user.myset.MySetListFragment;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.zone.UserZoneInfoRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.ActionbarUserZoneHeaderLayout;
import com.garnorio.market.widget.scroll.CoordinatorLayout;
import com.garnorio.market.widget.user.zone.UserZoneTitleLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 我的空间
 */
public class UserZoneFragment extends TabFragment {

    /**
     * 当前用户的id
     */
    private String userId;

    /**
     * 当前是否为其他人的空间
     */
    private boolean isOtherZone;

    /**
     * 头部标题栏
     */
    private UserZoneTitleLayout titleLayout;

    /**
     * 透明度变化帮助类
     */
    private ScrollAlphaHelper titleHelper;

    /**
     * 滚动布局
     */
    private CoordinatorLayout scrollLayout;

    /**
     * 当前空间的头部、头像
     */
    private ActionbarUserZoneHeaderLayout headerLayout;

    /**
     * This must be called before createFragments, initView and onAttached, which all read userId.
     * A null id throws here. The space counts as another user's whenever the id differs from the
     * session's login user id.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        if (this.userId.equals(UserSessionManager.getInstance().getLoginUserId())) {
            isOtherZone = false;
        } else {
            isOtherZone = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_zone;
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.user_zone_tab;
    }

    @Override
    public void createFragments() {
        // 评论列表
        ZoneCommentFragment zoneCommentFragment = new ZoneCommentFragment();
        // The comment list receives the user id through setCommentType, and it sends that value as
        // the request's user id.
        zoneCommentFragment.setCommentType(userId);
        addFragment(zoneCommentFragment);
        // 合集列表
        MySetListFragment collectionListFragment = new MySetListFragment();
        collectionListFragment.setUserId(userId);
        // Page type 101 is used when viewing another user's space and 102 for one's own; the
        // choice is made in setUserId.
        collectionListFragment.setPageType(isOtherZone ? 101 : 102);
        addFragment(collectionListFragment);
        // 回复列表
        UserReplyByMeFragment userReplyByMeFragment = new UserReplyByMeFragment();
        userReplyByMeFragment.setUserId(userId);
        // Of the four lists, only the reply list is told to load on start here.
        userReplyByMeFragment.setLoadOnStart(true);
        addFragment(userReplyByMeFragment);
        // 帖子
        UserZonePostFragment userZonePostFragment = new UserZonePostFragment();
        userZonePostFragment.setUserId(userId);
        addFragment(userZonePostFragment);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        titleLayout = (UserZoneTitleLayout) findView(R.id.activity_my_zone_title_layout);
        final TextView titleView = (TextView) titleLayout.findViewById(R.id.activity_my_zone_title);
        userId.equals(UserSessionManager.getInstance().getLoginUserId());
        // The helper is configured before the scroll listener below is set, because that listener
        // calls into it on every scroll change.
        titleHelper = new ScrollAlphaHelper(getContext());

        titleHelper.makeBackgroundTransparent(titleLayout);
        titleHelper.bindFadeViews(true, titleView);
        titleHelper.bindTrackedViews(true, titleLayout);

        scrollLayout = (CoordinatorLayout) findView(R.id.activity_my_zone_layout_content);
        headerLayout = (ActionbarUserZoneHeaderLayout) findView(R.id.activity_my_zone_header);
        headerLayout.setUserId(userId);
        scrollLayout.setScrollChangeListener(new CoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 改变透明度
                int headerTop = headerLayout.getHeaderTop();
                titleHelper.onScrolledWithText(titleLayout, titleView, headerTop, scrollY - oldScrollY);
            }
        });
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // The success callback writes to headerLayout and titleLayout, which are assigned in
        // initView.
        addRequest(new UserZoneInfoRequest(getContext(), userId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // The same bean goes to both the header and the title, so both show the same user
                // data.
                headerLayout.setEntityUserZoneBean((EntityUserZoneBean) responseData.data);
                titleLayout.setEntityUserZoneBean((EntityUserZoneBean) responseData.data);
            }

            @Override
            public void onFailure(int failCode, String failMessage) {
                super.onFailure(failCode, failMessage);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // headerLayout is null until initView runs, so a result that arrives earlier is not
        // forwarded.
        if (headerLayout != null) {
            headerLayout.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // Position 1 is the collection list, the second fragment added in createFragments; the
        // event name depends on whose space is shown.
        if (position == 1) {
            if (isOtherZone) {
                StatisticsUtils.onEvent("30_TA的空间_合集");
            } else {
                StatisticsUtils.onEvent("30_个人空间_合集");
            }
        }
    }

    @Override
    public String getPageName() {
        return "UserZoneFragment";
    }
}
