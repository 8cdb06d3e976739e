/*
 * Hosts the game detail screen as a set of tabs. onAttached requests the game's detail, and its
 * success callback stores the bean, records subscription and history, and builds the tabs that the
 * bean's flags allow. The same callback then feeds the picture viewer, header, share helper and
 * bottom bar, and checks the collection state. Scroll and page callbacks drive the bottom bar, the
 * comment tab's buttons and the title fade. The comment and recommendation entry points pass a
 * permission check first. When an answer screen is needed, recommendReply records which editor
 * onActivityResult opens after request 2912 succeeds. setGameId must run before use, because the
 * notifier registration and the detail request both read gameId.
 */
package com.garnorio.market.game.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.db.HistoryDbHelper;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.fragment.game.GamePictureFragment;
import com.garnorio.market.helper.CommentPermissionHelper;
import com.garnorio.market.helper.GameCollectionHelper;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.listener.ActivityListener;
import com.garnorio.market.listener.DownAction;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.detail.ProtocolGameDetail;
import com.garnorio.market.countdown.NewCommentNotifier;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.game.detail.GameDetailBottomLayout;
import com.garnorio.market.widget.game.detail.GameDetailCommentView;
import com.garnorio.market.widget.game.detail.GameDetailHeaderLayout;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.garnorio.market.widget.scroll.CoordinatorLayout;
import com.garnorio.market.widget.scroll.DetailAppBarLayout;
import com.garnorio.video.VideoPlayerManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 游戏详情首页
 */
public class GameDetailPagerFragment extends TabFragment implements GamePictureFragment.PictureChangeListener, GameDetailFragment.OnPictureClickListener, ActivityListener, DownAction, LoginStateManager.LoginListener, GameDetailCommentView.CommentViewAction {

    private ActivityListener activityListener;

    /**
     * 游戏id
     */
    private String gameId;
    /**
     * 游戏包名
     */
    private String gamePkg;
    /**
     * 来源
     */
    private String source;

    /**
     * Counts only the detail, gift and strategy tabs. The comment tab is added right after them,
     * so tabCount is its index: with detail and strategy present and no gift tab, tabCount is 2
     * and the comment tab sits at index 2.
     */
    private int tabCount;

    /**
     * When true and the game has comments, addTabs opens the comment tab instead of the first tab.
     */
    private boolean commentsFirst;

    /**
     * 游戏详情数据
     */
    private EntityGameDetailBean gameDetailBean;


    /**
     * 标题的遮罩
     */
    private View shaderView;

    private View gotoTopButton;
    private CoordinatorLayout coordinatorLayout;
    private DetailAppBarLayout appBarLayout;
    /**
     * 工具条
     */
    private ActionbarNormalLayout actionbarLayout;

    /**
     * 游戏详情按钮布局
     */
    private GameDetailBottomLayout bottomLayout;

    /**
     * 游戏详情头部布局
     */
    private GameDetailHeaderLayout headerLayout;
    /**
     * 标题是否显示
     */
    private boolean titleShown;

    /**
     * 标题文字
     */
    private TextView titleText;
    /**
     * Fades the action bar title as the content scrolls.
     */
    private ScrollAlphaHelper titleAnimator;

    /**
     * Created in onShowAfterLoad. The detail success callback, the share menu click and
     * onActivityResult all use it, so it must exist before they run.
     */
    private ShareHelper shareHelper;

    /**
     * 游戏资料Fragment
     */
    private GameDetailFragment detailFragment;

    /**
     * 图片浏览Fragment
     */
    private GamePictureFragment pictureFragment;

    /**
     * 游戏礼包Fragment
     */
    private GameDetailGiftFragment giftFragment;

    /**
     * 游戏攻略Fragment
     */
    private GameStrategyFragment strategyFragment;

    /**
     * 游戏评论Fragment
     */
    private GameDetailCommentFragment commentFragment;

    /**
     * 合集列表Fragment
     */
    private GameSetListFragment setFragment;

    /**
     * 评论前往按钮
     */
    private View commentGotoButton;

    /**
     * 点击发布评论时是否是发布推荐语
     */
    private boolean recommendReply = false;

    /**
     * Setters return this so they can be chained when the page is built.
     */
    public GameDetailPagerFragment setCommentsFirst(boolean commentsFirst) {
        this.commentsFirst = commentsFirst;
        return this;
    }

    public GameDetailPagerFragment setGameId(String gameId) {
        this.gameId = gameId;
        // Registers this page for new comments under this id; onDestroy unregisters it with the
        // same gameId.
        NewCommentNotifier.getInstance().register(this.gameId, this);
        return this;
    }

    public GameDetailPagerFragment setSource(String source) {
        this.source = source;
        return this;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Removed again in onDestroy.
        LoginStateManager.getInstance().addListener(this);
    }

    @Override
    public void createFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // 图片浏览
        pictureFragment = new GamePictureFragment();
        pictureFragment.setChangeListener(this);
        // The viewer is added over the whole activity content and starts hidden. onPictureClick
        // shows it above the tabs and closePictureViewer hides it again.
        transaction.add(android.R.id.content, pictureFragment);
        transaction.hide(pictureFragment);
        transaction.commit();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        viewPager.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_white));
        shaderView = findView(R.id.activity_game_detail_shader);
        appBarLayout = (DetailAppBarLayout) findView(R.id.activity_game_detail_layout_appbar);
        // The shader view is handed to the app bar layout, which drives it.
        appBarLayout.setShaderView(shaderView);
        titleAnimator = new ScrollAlphaHelper(getContext());
        coordinatorLayout = (CoordinatorLayout) findView(R.id.activity_game_detail_layout_content);
        headerLayout = (GameDetailHeaderLayout) findView(R.id.fragment_game_detail_header);

        // 游戏详情底部栏
        PackageHelper.showView(findView(R.id.activity_game_detail_bottom_new_layout));
        bottomLayout = (GameDetailBottomLayout) findView(R.id.activity_game_detail_bottom_new_layout);
        bottomLayout.setOnGameDetailDownAction(this);
        // A non-empty source sets the bottom bar's history flag; a null or empty source clears it.
        boolean isHistoryGame = !TextUtils.isEmpty(source);
        bottomLayout.setHistory(isHistoryGame);
        bottomLayout.setOnGameRecommendCommentAction(new GameDetailBottomLayout.GameRecommendCommentAction() {
            @Override
            public void onRecommendComment() {
                // 直接前往发布推荐语
                StatisticsUtils.onEvent("30_游戏详情_我要推荐");
                // When allowed, the recommendation editor opens at once. Otherwise recommendReply
                // is set to true, so that onActivityResult opens the recommendation editor after
                // the answer screen returns.
                CommentPermissionHelper.checkPermission(activity, new CommentPermissionHelper.CommentPermissionCallback() {
                    @Override
                    public void onAllowed() {
                        GameModuleUtils.startGameRecommendCommentActivity(
                                getContext(),
                                gameDetailBean);
                    }

                    @Override
                    public void onNeedAnswer(String answerUrl) {
                        recommendReply = true;
                        GameModuleUtils.startGameCommentAnswerActivity(getActivity(), answerUrl);
                    }
                });
            }
        });
        actionbarLayout = (ActionbarNormalLayout) findView(R.id.layout_actionbar_normal);
        actionbarLayout.setActionbarBasicAction(new ActionbarBasicLayout.ActionbarBasicListener() {
            @Override
            public void onBackClick() {
                activity.finish();
            }

            @Override
            public void onMenuItemClick(int menuItemId) {
                // Only the share item is handled; addShareMenu adds it after the detail loads.
                if (R.id.action_menu_share == menuItemId) {
                    shareHelper.showShareDialog();
                }
            }

            @Override
            public void onSearch(String searchWord) {

            }
        });
        titleText = (TextView) actionbarLayout.findViewById(R.id.layout_actionbar_title);
        titleText.setText(R.string.text_game_detail);
        titleText.setVisibility(View.GONE);


        coordinatorLayout.setScrollChangeListener(new CoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade is driven by the scroll delta, measured against the top of the game
                // icon in the header.
                titleAnimator.onScrolledWithText(actionbarLayout.getTitleLayout(), titleText, headerLayout.getGameIconTop(), scrollY - oldScrollY);
            }

            @Override
            public void onOffsetChanged(int offset, int totalScrollRange) {
                // The title counts as shown once the offset reaches half the scroll range. With a
                // range of 400, an offset of 200 gives true and 199 gives false. updateTitleAlpha
                // then hides the current tab's tip text while the title is shown.
                titleShown = offset >= totalScrollRange / 2;
                updateTitleAlpha();
            }
        });

        gotoTopButton = rootView.findViewById(R.id.fragment_game_detail_layout_comment_goto_top_btn);
        gotoTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commentFragment is null when the game has no comment tab.
                if (commentFragment != null) {
                    commentFragment.scrollToTop();
                }
            }
        });
        // 前往发布評論按钮
        commentGotoButton = rootView.findViewById(R.id.fragment_game_detail_layout_comment_go);
        commentGotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_游戏详情_评论");
                // 判断评论权限
                CommentPermissionHelper.checkPermission(activity, new CommentPermissionHelper.CommentPermissionCallback() {
                    @Override
                    public void onAllowed() {
                        GameModuleUtils.startGameCommentActivity(
                                getContext(),
                                gameDetailBean);
                    }

                    @Override
                    public void onNeedAnswer(String answerUrl) {
                        // Cleared so that a successful answer opens the normal comment editor.
                        recommendReply = false;
                        GameModuleUtils.startGameCommentAnswerActivity(getActivity(), answerUrl);
                    }
                });
            }
        });
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        shareHelper = new ShareHelper(activity);

    }

    @Override
    protected void onAttached(Context context) {
        // While loading, the title is hidden over a transparent bar; the failure branch below
        // reverses this.
        titleText.setVisibility(View.GONE);
        titleAnimator.makeBackgroundTransparent(actionbarLayout.getTitleLayout());
        addRequest(new ProtocolGameDetail(context, gameId, source, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // This local shadows the field and is copied into it at once, so other handlers
                // see the loaded game.
                EntityGameDetailBean gameDetailBean = (EntityGameDetailBean) ((ResponseData) data).data;
                GameDetailPagerFragment.this.gameDetailBean = gameDetailBean;
                GameSubscribeManager.getInstance().addAppId(gameDetailBean);
                HistoryDbHelper.addHistory(activity, gameDetailBean);
                gamePkg = gameDetailBean.pkg;
                // addTabs builds the tabs and also selects the starting tab, before the header and
                // bottom bar are filled.
                addTabs(gameDetailBean);
                pictureFragment.setGameName(gameDetailBean.title);
                pictureFragment.addPictures(gameDetailBean.getImageList());
                // The viewer was added hidden, so it loads (binds the pictures) now that they are here.
                pictureFragment.lazyLoad(activity);
                headerLayout.setEntityGameDetailBean(gameDetailBean);
                shareHelper.applyShareInfo(gameId, gameDetailBean.title,
                        gameDetailBean.summary, gameDetailBean.shareUrl, gameDetailBean.icon, false);
                findView(R.id.activity_game_detail_bottom_container).setVisibility(View.VISIBLE);

                bottomLayout.setEntitySimpleAppInfoBean(gameDetailBean);
                bottomLayout.setVisibility(View.VISIBLE);

                // 添加分享按钮
                addShareMenu();
                // Also run on each login, so the collection state follows the account.
                refreshCollection();
                // Ends the page's loading state once everything is bound.
                onHide();
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);
                if (3000 == responseCode) {
                    // 游戏被下架后直接退出游戏详情界面
                    ToastUtils.showToast(activity, R.string.toast_game_has_been_pulled_from_the_shelves);
                    activity.finish();
                } else {
                    // On other failures, the plain title shows on an opaque bar, so the page keeps
                    // a readable title above the failure tip.
                    titleText.setVisibility(View.VISIBLE);
                    titleAnimator.makeBackgroundOpaque(actionbarLayout.getTitleLayout());
                    onLoadFail();
                }
            }
        }));
    }

    /**
     * Adds tabs in a fixed order: detail, gift, strategy, comment and set. Each is added only when
     * its flag in the bean allows it.
     */
    private void addTabs(EntityGameDetailBean gameDetailBean) {
        List<String> tabNames = new ArrayList<>();
        if (gameDetailBean.hasDetail) {
            detailFragment = new GameDetailFragment();
            detailFragment.setPictureClickListener(this);
            detailFragment.setGameDetail(gameDetailBean);
            detailFragment.setFeedbackName(gameId);
            // 存储版本号id
            detailFragment.setFeedbackExtra(String.valueOf(gameDetailBean.latestVersionId));
            detailFragment.setContext(activity);
            addFragment(detailFragment);
            tabNames.add(getString(R.string.text_game_detail_tab_1));
            tabCount++;
        }
        // The gift tab is skipped whenever PackageHelper.isCcPackage returns true, even if hasGift
        // is positive.
        if (!PackageHelper.isCcPackage(getContext()) && gameDetailBean.hasGift > 0) {
            giftFragment = new GameDetailGiftFragment();
            giftFragment.setAppInfo(gameId, gameDetailBean.title);
            addFragment(giftFragment);
            tabNames.add(getString(R.string.text_game_detail_tab_2));
            tabCount++;
        }
        if (gameDetailBean.hasStrategy) {
            strategyFragment = new GameStrategyFragment();
            strategyFragment.setGameDetailBean(gameDetailBean);
            addFragment(strategyFragment);
            tabNames.add(getString(R.string.text_game_detail_tab_3));
            tabCount++;
        }

        if (gameDetailBean.hasComment) {
            // 通过包名获取客户端应用信息
            PackageInfo packageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(gameDetailBean.pkg);
            // 获取评论时的应用版本号以及版本信息
            int appVersionCode = gameDetailBean.versionCode;
            String appVersionName = gameDetailBean.versionName;
            if (packageInfo != null) {
                appVersionCode = packageInfo.versionCode;
                appVersionName = packageInfo.versionName;
            }

            commentFragment = new GameDetailCommentFragment();
            // 存入评论时应用的版本号
            commentFragment.appVersionCode = appVersionCode;
            commentFragment.appVersionName = appVersionName;
            commentFragment.setGameId(gameId);
            // The version code, as a string, is used as the comment game key.
            commentFragment.setGameKey(String.valueOf(appVersionCode));
            // The rating is rounded to one decimal, so 4.26 becomes "4.3" and then 4.3f. Locale.US
            // keeps "." as the separator; with a comma, Float.valueOf would throw.
            commentFragment.setAverageRating(Float.valueOf(String.format(Locale.US, "%.1f", gameDetailBean.gameStar)));
            commentFragment.setScrollCallback(this);
            addFragment(commentFragment);
            // The comment tab does not increment tabCount, so tabCount keeps pointing at it.
            tabNames.add(getString(R.string.text_game_detail_tab_5));
        }
        if (gameDetailBean.hasSet) {
            setFragment = new GameSetListFragment();
            setFragment.setGameId(gameId);
            addFragment(setFragment);
            tabNames.add(getString(R.string.text_game_detail_tab_6));
        }
        tabWidget.setStringArray(tabNames.toArray(new String[0]));
        tabAdapter.notifyDataSetChanged();
        // Every tab stays alive offscreen, so switching tabs never reloads one. After this, the
        // starting tab is selected: tabCount (the comment tab) when commentsFirst is set and
        // comments exist, otherwise index 0.
        viewPager.setOffscreenPageLimit(fragments.size());
        // 如果需要展示评论内容
        if (commentsFirst && gameDetailBean.hasComment) {
            // 直接跳转到评论界面
            onSelect(tabCount);
        } else {
            // 否则跳转到第一个tab
            onSelect(0);
        }
    }


    @Override
    protected void setFragmentVisible(int position, boolean isVisible) {
        super.setFragmentVisible(position, isVisible);
        if (isVisible) {
            // Each newly visible tab refreshes the bottom bar and the comment buttons straight
            // away.
            onContentScrolled(0);
        }
        Fragment fragment = getCurrentFragment();
        // A statistics event is logged each time the set list tab becomes visible.
        if (isVisible && fragment instanceof GameSetListFragment) {
            StatisticsUtils.onEvent("30_游戏详情_合集列表");
        }
    }

    // 在各个界面滚动时
    public void onContentScrolled(int dy) {
        // 如果游戏信息已加载完成且可下载,显示底部按钮栏
        if (gameDetailBean != null && GameInfoDownloadLayout.canDownload(gameDetailBean)) {
            // The bar is only ever shown here, never hidden, and only after the game has loaded
            // and can be downloaded.
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // 如果不是评论tab,隐藏前往评论和回到顶部按钮
        if (gameDetailBean != null) {
            // 是否是评论tab
            if (getCurrentItem() != tabCount || commentFragment == null) {
                // The comment tab is the one at index tabCount, provided it exists. With a detail
                // tab and a comment tab, tabCount is 1, so the buttons show on index 1 only.
                commentGotoButton.setVisibility(View.GONE);
                gotoTopButton.setVisibility(View.GONE);
            } else {
                // 显示评论和返回按钮
                commentGotoButton.setVisibility(View.VISIBLE);
                // The goto-top button appears only once the comment list has scrolled past half a
                // screen.
                setGotoTopVisible(commentFragment.isPastHalfScreen());
            }
        } else {
            // 游戏还没有加载完成,隐藏按钮
            commentGotoButton.setVisibility(View.GONE);
            // Before the game loads, both comment buttons stay hidden.
            gotoTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentAdded(EntityGameDetailCommentBean commentBean) {
        if (commentFragment != null) {
            // New comments from the notifier go to the comment tab; they are dropped when there is
            // no comment tab.
            commentFragment.addNewComment(commentBean);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // 关闭视频
        if (VideoPlayerManager.getInstance().onBackPressed()) {
            // Back first closes the video, then the picture viewer, and only then reaches the
            // default handling.
            return true;
        }
        // 如果图片浏览界面显示着
        if (!pictureFragment.isHidden()) {
            closePictureViewer();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onPictureClick(int position) {
        // The viewer moves to the clicked picture before it is shown.
        pictureFragment.onPageChanged(position);
        // 显示大图浏览Fragment
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(pictureFragment);
        // commitAllowingStateLoss allows the commit after the state has been saved; if the state
        // is later restored, the show is lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void closePictureViewer() {
        // 关闭大图浏览Fragment
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(pictureFragment);
        transaction.commitAllowingStateLoss();
    }

    public void onShowMoreInfo() {
        // 当前是游戏资料tab时，展开游戏资料
        if (fragments.get(getCurrentItem()).equals(detailFragment)) {
            if (detailFragment.isRecommendShown()) {
                if (coordinatorLayout != null) {
                    // A vertical fling velocity of 10000 is passed to the coordinator layout
                    // before the detail list is expanded and scrolled to position 1.
                    coordinatorLayout.onNestedPreFling(detailFragment.getView(), 0, 10000f);
                    detailFragment.setExpanded(true);
                    detailFragment.scrollToPosition(1, 0);
                }
            }
        }
    }

    public void onShowCommentTab() {
        // tabCount is the comment tab's index, which holds only when the game has a comment tab.
        onSelect(tabCount);
    }

    @Override
    public void onLoginRequired() {
        // Delegates to the bottom bar's download, as startDownload does.
        bottomLayout.triggerDownload();
    }

    /**
     * The comment block's download button (GameDetailCommentView): starts the game's download as
     * the bottom bar's button does.
     */
    @Override
    public void startDownload() {
        bottomLayout.triggerDownload();
    }

    /**
     * The hosting screen, told of the page's events.
     */
    public void setActivityListener(ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    @Override
    public void onActivityEvent(int action) {

    }

    private void refreshCollection() {
        GameCollectionHelper.getInstance().checkCollection(
                activity,
                gameId,
                new GameCollectionHelper.CollectionCallback() {
                    @Override
                    public void onResult(boolean isLogin, boolean isFavorites) {
                        updateCollection(isLogin, isFavorites);
                    }
                }
        );
    }

    /**
     * 添加分享按钮
     */
    private void addShareMenu() {
        // The share icon is 48dp wide and fills the bar's height. setMenuItems is given an array
        // holding only this icon.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 48), LinearLayout.LayoutParams.MATCH_PARENT);
        ActionbarMenuImageView menuImageView = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
        menuImageView.setImageResource(R.drawable.lion_nav_share);
        menuImageView.setMenuItemId(R.id.action_menu_share);
        menuImageView.setLayoutParams(layoutParams);
        menuImageView.setMinimumWidth(DensityUtils.dip2px(getContext(), 48));
        actionbarLayout.setMenuItems(new ActionbarMenuItem[]{menuImageView});
    }

    private void updateCollection(boolean isLogin, boolean isCollection) {
        bottomLayout.setCollectionId(gameId, isCollection);
    }

    @Override
    public void onLoginSuccess() {
        refreshCollection();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail_layout;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2912 with RESULT_OK records the granted permission in AppDatabase and then
        // opens the editor chosen by recommendReply. Every other
        // request goes to the share helper.
        if (requestCode == 2912) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            AppDatabase.getInstance().setCommentAnswerPassed();
            if (recommendReply) {
                GameModuleUtils.startGameRecommendCommentActivity(
                        getContext(),
                        gameDetailBean);
            } else {
                GameModuleUtils.startGameCommentActivity(
                        getContext(),
                        gameDetailBean);
            }
        } else {
            // shareHelper must already be set by onShowAfterLoad.
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 页面滑动时刷新当前页提示文本的显示状态
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Recomputed while paging, so the tab coming into view gets the current tip setting.
        updateTitleAlpha();
    }

    private void updateTitleAlpha() {
        try {
            // A current tab that is not a GameDetailItemFragment throws ClassCastException, and a
            // null tab throws on the call. Both are swallowed and the tab is left unchanged.
            GameDetailItemFragment fragment = (GameDetailItemFragment) getCurrentFragment();
            fragment.setErrorTipVisible(!titleShown);
        } catch (Exception e) {
            // pass
        }
    }

    @Override
    public String getPageName() {
        return "GameDetailPagerFragment";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same gameId that was used to register in setGameId.
        NewCommentNotifier.getInstance().unregister(gameId, this);
        LoginStateManager.getInstance().removeListener(this);
    }

    public int getContainerId() {
        return R.id.activity_game_detail_layout;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // A touch outside the bottom bar expands it; the touch is always reported as handled.
        if (bottomLayout != null && !FormatUtil.isTouchInView(bottomLayout, (int) event.getX(), (int) event.getY())) {
            bottomLayout.expand();
        }
        return true;
    }

    public void setGotoTopVisible(boolean isShow) {
        // INVISIBLE keeps the button's layout space, and turning off clickable stops taps on the
        // hidden button.
        gotoTopButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        gotoTopButton.setClickable(isShow);
    }
}
