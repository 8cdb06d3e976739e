/*
 * Shows one community post with its comments. The post id comes from the intent, and a detail
 * fragment is added to the page to render everything. Once the activity is ready it fetches the
 * post together with the first comment page, hands the result to the fragment and then hides the
 * loading view. The floating buttons and action-bar items forward to the fragment, to the share
 * helper or to the report dialog, and menu clicks do nothing until the post has loaded. Posts of
 * type 3 switch to a full-screen landscape layout on rotation, and finish releases the video
 * player, the comment-record listener and the fragment.
 */
package com.garnorio.market.app.community;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;

import com.garnorio.core.utils.StatusBarUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.menu.MenuBuilder;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.CommentPageBean;
import com.garnorio.market.bean.detail.SubjectDetailData;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.dialog.ReportHelper;
import com.garnorio.market.fragment.community.CommunitySubjectDetailFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.community.ProtocolSubjectDetail;
import com.garnorio.market.observer.comment.CommentRecordManager;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.settings.PhotoSettings;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.view.attention.SubjectMarkView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.list.ActionbarMenuItemListLayout;
import com.garnorio.market.widget.community.CommunityCommentLayout;
import com.garnorio.market.widget.reply.PostContentBean;
import com.garnorio.video.VideoPlayerManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 帖子详情页面
 */
public class CommunitySubjectDetailActivity
        extends BaseLoadingActivity
        implements CommunitySubjectDetailFragment.OnSubjectDetailListener, ReplyCommentAction, ReplyCallback,
        CommunityCommentLayout.ReportListener {
    /**
     * Renders the post and its comments; button taps, menu actions, loaded data and replies are
     * all forwarded to it.
     */
    private CommunitySubjectDetailFragment detailFragment;
    /**
     * Taken from the "subject_id" extra; it keys the request, the comment list, the share info and
     * the collect mark.
     */
    private String subjectId;
    /**
     * Built on the first tap of the expand button; while it is shown, back hides it instead of
     * leaving the page.
     */
    private ActionbarMenuItemListLayout menuListLayout;
    private ActionbarMenuImageView menuImageView;
    private SubjectMarkView markView;
    private View commentButton;
    private View gotoTopButton;
    private ShareHelper shareHelper;
    /**
     * Stays null until the load succeeds; onMenuItemClick returns early while it is null, and
     * shareSubject reads its shareUrl.
     */
    private CommunitySubjectBean subjectInfo;
    /**
     * Set from the loaded post (type 3); onConfigurationChanged changes the layout only when it is
     * true.
     */
    private boolean isSpecialType;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Must be read before onActivityReady builds the request with it.
        this.subjectId = getIntent().getStringExtra("subject_id");
    }

    @Override
    protected void initFragment() {
        detailFragment = new CommunitySubjectDetailFragment();
        detailFragment.setReplyCallback((ReplyCallback) this);
        detailFragment.setReplyCommentAction(this);
        detailFragment.setOnSubjectDetailListener((CommunitySubjectDetailFragment.OnSubjectDetailListener) this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_framelayout, detailFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onPreLoading() {
        // Listens for reply records so this page can receive replies posted elsewhere; finish
        // removes the listener again.
        CommentRecordManager.getInstance().addListener(this);

        // 评论按钮
        commentButton = findViewById(R.id.fragment_community_subject_detail_comment_btn);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailFragment.onCommentClick();
            }
        });
        gotoTopButton = findViewById(R.id.fragment_community_subject_detail_goto_top_btn);
        gotoTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailFragment.scrollToTop();
            }
        });
        // The go-to-top button starts invisible and unclickable until setGotoTopVisible(true) is
        // called.
        setGotoTopVisible(false);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_community_subject_detail);
        // Share, shareSubject and onActivityResult all do nothing while this helper is still null.
        shareHelper = new ShareHelper(activity);
    }

    @Override
    protected void onActivityReady(Context context) {
        ProtocolSubjectDetail detailProtocol = new ProtocolSubjectDetail(activity,
                subjectId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData response = (ResponseData) data;
                // 评论列表
                List<CommunityCommentBean> entityCommentBeenList = new ArrayList<>();
                CommentPageBean commentPage = ((SubjectDetailData) response.data).commentPage;
                if (commentPage != null) {
                    if (commentPage.commentList != null) {
                        entityCommentBeenList.addAll((Collection) commentPage.commentList);
                    }
                    // The counts are only set when a comment page came back; otherwise the
                    // fragment keeps whatever counts it had.
                    detailFragment.setTotalCount(commentPage.totalCount);
                    detailFragment.setPageCount(commentPage.pageCount);
                }
                // 帖子详情
                CommunitySubjectBean subjectBean = ((SubjectDetailData) response.data).subject;
                // Stored before anything else uses it, so menu clicks and shareSubject can read
                // the post from now on.
                subjectInfo = subjectBean;
                // 设置帖子详情
                detailFragment.setSubject(subjectBean);
                detailFragment.setExtraInfo(((SubjectDetailData) response.data).extraInfo);
                // 设置评论列表
                detailFragment.setCommentList(entityCommentBeenList, subjectId);
                // onDataLoaded runs after the subject, extra info and comment list have all been
                // handed to the fragment.
                detailFragment.onDataLoaded(activity);
                // Expects subject and its content to be non-null. A missing one throws here,
                // before onHide runs.
                shareSubject(subjectId, subjectBean.title, subjectBean.content.toString(), subjectBean.icon);
                // For example, a post with type 3 sets the flag, so a later rotation hides the
                // action bar; any other type leaves rotation without effect.
                isSpecialType = 3 == subjectBean.type;
                if (PhotoSettings.shouldShowPhotoTip(activity)) {
                    ToastUtils.showToast(activity, R.string.toast_community_subject_photo);
                }
                // The loading view is hidden last, after the fragment already holds its data.
                onHide();
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                super.onFailure(type, errorMsg);
                // A failure of type 3000 shows the deleted-post toast and closes the page; any
                // other type shows the load-failure state.
                if (3000 == type) {
                    ToastUtils.showLongToast(activity, R.string.toast_subject_has_been_del);
                    finish();
                } else {
                    onLoadFail();
                }
            }
        });
        detailProtocol.execute();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first close an open dropdown menu, then let the fragment
        // consume it, and only then leave the page.
        if (menuListLayout != null && menuListLayout.isShown()) {
            menuListLayout.setVisibility(View.GONE);
            return;
        } else if (detailFragment != null && detailFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onReplyComment(CommunityCommentBean entityCommentBean, EntityCommentReplyBean replyInfo) {
        if (detailFragment != null) {
            // A reply posted through the comment-record manager is inserted into the matching
            // comment in the fragment's list.
            detailFragment.addReply(entityCommentBean, replyInfo);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources, and only type-3 posts on a page that
        // is not finishing react to it.
        if (!isFinishing() && isSpecialType) {
            boolean isLandscape =
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            // 旋转屏幕的时候，影藏Actionbar
            setLandscapeMode(isLandscape);
        }
    }

    /**
     * The fragment updates its state and its layout, and the action bar is hidden in landscape and
     * shown in portrait.
     */
    public void setLandscapeMode(boolean isLandscape) {
        detailFragment.setLandscape(isLandscape);

        detailFragment.setLandscapeLayout(isLandscape);

        //显示或隐藏toolbar
        setActionbarVisible(isLandscape ? View.GONE : View.VISIBLE);
    }

    /**
     * VISIBLE restores the window: it clears full-screen, reinitialises the status bar and shows
     * the floating buttons. Any other value (GONE or INVISIBLE) makes the window full-screen and
     * hides the buttons.
     */
    @Override
    public void setActionbarVisible(int visibility) {
        super.setActionbarVisible(visibility);
        if (detailFragment != null) {
            detailFragment.setActionbarVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarUtils.initStatusBar(this);
            setButtonsVisible(true);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setButtonsVisible(false);
        }
    }

    /**
     * 设置评论按钮与回到顶部按钮的显示
     */
    private void setButtonsVisible(boolean visible){
        // INVISIBLE keeps the buttons' layout space, and clickable is also turned off so hidden
        // buttons ignore taps.
        commentButton.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        gotoTopButton.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        gotoTopButton.setClickable(visible);
        commentButton.setClickable(visible);
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // Clears the notifications posted under ids 2, 8 and 10 each time the page resumes.
        NotificationHelper.cancelNotification(activity, 2);
        NotificationHelper.cancelNotification(activity, 8);
        NotificationHelper.cancelNotification(activity, 10);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        // 楼主开关
        menuImageView = (ActionbarMenuImageView) ViewUtils
                .inflate(activity, R.layout.layout_actionbar_menu_icon);
        menuImageView.setImageResource(R.drawable.common_community_lz_selector);
        // Each menu item's id is its drawable resource id, which is what onMenuItemClick compares
        // against.
        menuImageView.setMenuItemId(R.drawable.common_community_lz_selector);
        addMenuItems(new ActionbarMenuItem[]{menuImageView});

        // 更多按钮
        ActionbarMenuImageView menuImageView = (ActionbarMenuImageView) ViewUtils
                .inflate(activity, R.layout.layout_actionbar_menu_icon);
        menuImageView.setImageResource(R.drawable.lion_icon_expand);
        menuImageView.setMenuItemId(R.drawable.lion_icon_expand);
        addMenuItems(new ActionbarMenuItem[]{menuImageView});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        // Every menu action, including the author-only toggle, is ignored until the post has
        // loaded.
        if (subjectInfo == null) {
            return;
        }
        if (R.drawable.common_community_lz_selector == itemId) {
            // Flips the button's selected state and tells the fragment to show only the author's
            // comments when it is selected.
            menuImageView.setSelected(!menuImageView.isSelected());
            detailFragment.setOnlyAuthor(menuImageView.isSelected());
        } else if (R.drawable.lion_icon_expand == itemId) {
            // On the first tap the menu resource is inflated into the dropdown list. The activity
            // is registered as its action listener, so row taps come back into this method with
            // the row's id.
            if (menuListLayout == null) {
                menuListLayout = new ActionbarMenuItemListLayout(activity);
                menuListLayout.attachToActivity(this);
                menuListLayout.setOnActionBarMenuAction(this);
                MenuBuilder menuBuilder = new MenuBuilder();
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.suject_menu_detail, menuBuilder);
                menuListLayout.setMenu(menuBuilder);
                // 收藏按钮
                markView = (SubjectMarkView) menuBuilder
                        .findItem(R.id.action_menu_collect).getActionView();
                // Binds the collect toggle to this post's id.
                markView.setAttentionId(subjectId, false);
            }
            menuListLayout.show();
        } else {
            // The collect row's click comes here: the mark view marks or unmarks the post.
            if (R.id.action_menu_collect == itemId) {
                markView.onClick(markView);
            } else if (R.id.action_menu_share == itemId) {
                share();
            } else if (R.id.action_menu_report == itemId) {
                // 举报
                onReport("subject", subjectInfo.subjectId, subjectInfo.content);
            }
        }
    }

    /**
     * 分享
     */
    public void share() {
        if (shareHelper != null) {
            shareHelper.showShareDialog();
        }
    }

    @Override
    public void onReport(String type, String subjectId, PostContentBean postContentBean) {
        ReportHelper.showReportDialog(activity, type, subjectId, postContentBean);
    }

    @Override
    public void onReply(String targetCommentId, String targetUserId, String targetName) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_subject_detail;
    }


    public void shareSubject(String id, String title, String content, String icon) {
        if (shareHelper != null) {
            // The share text is always the fixed share-content string, whatever the content
            // argument holds; the link is the post's page and the icon its picture.
            shareHelper.applyShareInfo(id, title,
                    getString(R.string.text_community_share_content), subjectInfo.shareUrl, icon, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result of the share flow to the share helper.
        if (shareHelper != null){
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Cleanup runs on every finish path, including the type-3000 failure in the load callback.
        super.finish();
        VideoPlayerManager.getInstance().release();
        CommentRecordManager.getInstance().removeListener(this);
        if (detailFragment != null) {
            detailFragment.release();
        }
    }

    @Override
    public ReplyUserSpan getReplyData() {
        return null;
    }

    @Override
    public boolean canReply() {
        return false;
    }

    public int getFragmentContainerId() {
        // The same container that initFragment adds the detail fragment to.
        return R.id.layout_framelayout;
    }

    /**
     * 设置回到顶部按钮的可见
     */
    public void setGotoTopVisible(boolean gotoTopVisible){
        // Visibility and clickability change together, so the hidden button can't be tapped.
        gotoTopButton.setVisibility(gotoTopVisible?View.VISIBLE:View.INVISIBLE);
        gotoTopButton.setClickable(gotoTopVisible);
    }
}
