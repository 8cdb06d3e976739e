/*
 * Shows a game set's detail screen: a header with icon and description over two tabs, the set's
 * game list and its comments. It sits under an action bar whose title and background change as the
 * content scrolls. setDetailId and setTopicTitle must be called before createFragments and
 * initView, which read them. onAttached requests the detail; on success it fills the header,
 * registers with CommentManager for that set, sets the share info and adds the share menu.
 * onDestroy sets the destroyed flag that the callbacks check, and unregisters.
 */
package com.garnorio.market.fragment.game.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.bean.user.set.EntityUserSetDetailBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.d.setdetail.SetDetailCommentFragment;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.observer.comment.CommentManager;
import com.garnorio.market.helper.CommentPermissionHelper;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.topic.SetDetailRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.scroll.CoordinatorLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏合集详情
 */
public class SetDetailFragment extends TabFragment implements CommentManager.CommentManagerListener {

    /**
     * 合集id
     */
    private String detailId;

    /**
     * 合集标题
     */
    private String topicTitle;

    /**
     * 详情数据
     */
    private EntityUserSetDetailBean detailBean;

    /**
     * 页面是否已销毁
     */
    private boolean destroyed;

    /**
     * 标题区域
     */
    private ActionbarNormalLayout actionbarLayout;
    private View titleLayout;
    /**
     * The title is hidden when loading starts; onScrolledWithText and the failure path change its
     * visibility.
     */
    private TextView titleView;

    /**
     * 透明度助手
     */
    private ScrollAlphaHelper actionbarHelper;
    /**
     * 分享助手
     */
    private ShareHelper shareHelper;

    /**
     * 评论列表
     */
    private SetDetailCommentFragment commentHelper;

    /**
     * 主体内容滑动区域
     */

    private CoordinatorLayout contentLayout;


    private ImageView iconView;
    private TextView descView;
    private View headerLayout;
    /**
     * Button for writing a comment; setFragmentVisible shows it only for tab 1.
     */
    private ImageView commentGoView;

    /**
     * 设置合集id
     */
    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * 设置合集标题
     */
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    @Override
    public void createFragments() {
        // Tab 0 is the set's game list, keyed by the set id. Tab 1 is the comment list, kept in
        // commentHelper so later callbacks can reach it.
        GameTopicDetailFragment gameTopicDetailFragment = new GameTopicDetailFragment();
        gameTopicDetailFragment.setKeyword(detailId);
        addFragment(gameTopicDetailFragment);
        commentHelper = new SetDetailCommentFragment();
        addFragment(commentHelper);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //头部内容
        iconView = (ImageView) view.findViewById(R.id.layout_topic_list_header_icon);
        descView = (TextView) view.findViewById(R.id.layout_topic_list_header_desc);
        headerLayout = view.findViewById(R.id.layout_topic_list_header);
        //评论
        commentGoView = (ImageView) view.findViewById(R.id.fragment_set_detail_layout_comment_go);

        //顶部标题区域
        actionbarLayout = (ActionbarNormalLayout) view.findViewById(R.id.layout_actionbar_normal);
        titleLayout = actionbarLayout.findViewById(R.id.layout_actionbar_title_layout);
        titleView = (TextView) actionbarLayout.findViewById(R.id.layout_actionbar_title);
        titleView.setText(topicTitle);
        // The title starts hidden and the bar transparent, so the header shows through until the
        // user scrolls.
        titleView.setVisibility(View.GONE);
        //透明度
        actionbarHelper = new ScrollAlphaHelper(getContext());
        actionbarHelper.makeBackgroundTransparent(titleLayout);
        actionbarHelper.bindFadeViews(true, actionbarLayout.findViewById(R.id.layout_actionbar_title));

        //主体滑动区域
        contentLayout = (CoordinatorLayout) view.findViewById(R.id.activity_set_detail_layout_content);
        contentLayout.setScrollChangeListener(new CoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int l, int t, int oldl, int oldt) {
                // The listener reports absolute positions, so y is the delta since the last call.
                // The range is the header height minus the bar height, e.g. a 600 px header under
                // a 150 px bar gives 450.
                int y = t - oldt;
                actionbarHelper.onScrolledWithText(actionbarLayout.getTitleLayout(), titleView, headerLayout.getHeight() - actionbarLayout.getHeight(), y);
            }
        });
        // 顶部
        actionbarLayout.setActionbarBasicAction(new ActionbarBasicLayout.ActionbarBasicListener() {
            @Override
            public void onBackClick() {
                activity.finish();
            }

            @Override
            public void onMenuItemClick(int actionId) {
                // Only the share item is handled. shareHelper is created in onShowAfterLoad.
                if (R.id.action_menu_share == actionId) {
                    shareHelper.showShareDialog();
                }
            }

            @Override
            public void onSearch(String keyword) {
            }
        });
        //评论
        commentGoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the detail has loaded do nothing, since the comment screen needs the
                // set's id and name.
                if (detailBean != null) {
                    StatisticsUtils.onEvent("30_官方合集_提交评论");
                    // Allowed users go straight to the comment screen; the others are first sent
                    // to the answer page at the given URL.
                    CommentPermissionHelper.checkPermission(activity, new CommentPermissionHelper.CommentPermissionCallback() {
                        @Override
                        public void onAllowed() {
                            SetModuleUtils.startSetCommentActivity(getContext(), detailBean.setId, detailBean.setName);
                        }

                        @Override
                        public void onNeedAnswer(String answerUrl) {
                            GameModuleUtils.startGameCommentAnswerActivity(getActivity(), answerUrl);
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        // shareHelper exists only from this point on. The detail's onSuccess, the share menu and
        // onActivityResult all use it.
        shareHelper = new ShareHelper(activity);
    }

    @Override
    protected void setFragmentVisible(int position, boolean isVisible) {
        super.setFragmentVisible(position, isVisible);
        // Example: selecting the comments tab (position 1) shows the button, and switching back to
        // the games tab (position 0) hides it.
        if (position == 1) {
            commentGoView.setVisibility(View.VISIBLE);
        } else {
            commentGoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2912, an OK result marks the comment answer as passed and opens the
        // comment screen; any other result opens nothing.
        if (requestCode == 2912) {
            if (resultCode == Activity.RESULT_OK) {
                AppDatabase.getInstance().setCommentAnswerPassed();
                SetModuleUtils.startSetCommentActivity(getContext(), detailBean.setId, detailBean.setName);
            }
        } else {
            // Every other request code is passed to shareHelper so share results reach it.
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCommentAdded(EntityGameDetailCommentBean pageBean) {
        // A comment added for this set is pushed straight into the comment tab once that tab
        // exists.
        if (commentHelper != null) {
            commentHelper.addComment(pageBean);
        }
    }

    @Override
    protected void onAttached(Context context) {
        // Before each load the title is hidden and the bar made transparent. On failure both are
        // reversed so the failure page still has a visible title.
        titleView.setVisibility(View.GONE);
        actionbarHelper.makeBackgroundTransparent(actionbarLayout.getTitleLayout());
        SetDetailRequest detailRequest = new SetDetailRequest(getContext(), detailId, new NetworkCallback() {
            @Override
            public void onSuccess(Object d) {
                super.onSuccess(d);
                // The destroyed check stops a late response from touching views or registering a
                // listener after onDestroy.
                if (destroyed) {
                    return;
                }
                ResponseData responseData = (ResponseData) d;
                detailBean = (EntityUserSetDetailBean) responseData.data;
                ImageDisplayHelper.displayImage(detailBean.icon, iconView, ImageDisplayHelper.createPlaceholderOptions());
                descView.setText(detailBean.desc);
                // The listener is keyed by set id, and onDestroy removes it with the same id.
                CommentManager.getInstance().addListener(detailBean.setId, SetDetailFragment.this);
                shareHelper.setShareInfo(
                        "",
                        detailBean.setName,
                        detailBean.desc,
                        detailBean.linkUrl,
                        false);
                if (commentHelper != null) {
                    // Tells the comment tab which set to load now that the id is known.
                    commentHelper.setTargetId(detailBean.setId, true);
                }
                //添加分享菜单
                addShareMenu();
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (destroyed) {
                    return;
                }
                titleView.setVisibility(View.VISIBLE);
                actionbarHelper.makeBackgroundOpaque(actionbarLayout.getTitleLayout());
                onLoadFail();
            }
        });
        // The request is run directly with execute instead of being passed to addRequest.
        detailRequest.execute();
    }

    /**
     * 添加分享菜单
     */
    private void addShareMenu() {
        // A single share icon, at least 40 dp wide, is set as the action bar's menu. Its item id
        // matches the check in onMenuItemClick.
        ActionbarMenuImageView shareMenu = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
        shareMenu.setImageResource(R.drawable.lion_nav_share);
        shareMenu.setMenuItemId(R.id.action_menu_share);
        shareMenu.setMinimumWidth(DensityUtils.dip2px(getContext(), 40f));
        // actionbar添加菜单
        actionbarLayout.setMenuItems(
                new ActionbarMenuItem[]{shareMenu});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag makes any response still in flight return early. The listener is removed only
        // when detailBean is set, which is also the only case in which it was added.
        destroyed = true;
        if (detailBean != null) {
            CommentManager.getInstance().removeListener(detailBean.setId, this);
        }
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.set_detail_tab;
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // Opening the comments tab logs its own stat event.
        if (position == 1) {
            StatisticsUtils.onEvent("30_官方合集_评论列表");
        }
    }

    @Override
    public String getPageName() {
        return "官方合集";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_topic_detail_layout;
    }

    @Override
    public int getLoadingId() {
        // Loading states are tied to the scrolling content layout rather than to the whole page.
        return R.id.activity_set_detail_layout_content;
    }
}
