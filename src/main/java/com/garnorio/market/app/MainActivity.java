/*
 * Runs the main screen: a bottom row of five tabs switches among five fragments stacked in one
 * frame layout, and only the current one is visible. initFragment adds every fragment and hides
 * all but the first slot. initViews wires the tabs and the notice observers, and initData selects
 * tab 0. A tap goes through playTabAnimation, which swaps the tab label for its Lottie view, and
 * then selectTab, whose onTabChanged shows or hides fragments and records currentFragment. In
 * video record mode a record fragment takes the home slot and the game and ranking tabs are
 * hidden. Startup network work waits until the home fragment's first page has loaded.
 */
package com.garnorio.market.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.game.platform.HostLoginManager;
import com.garnorio.common.AppConfig;
import com.garnorio.common.ContextInitializer;
import com.garnorio.common.FormatUtil;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.appbonus.AppTaskMonitor;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.db.DbManager;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.fragment.DiscoverFragment;
import com.garnorio.market.fragment.GameFragment;
import com.garnorio.market.fragment.RankFragment;
import com.garnorio.market.fragment.UserFragment;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.home.category.HomeChoiceFragment;
import com.garnorio.market.manager.ChannelUtils;
import com.garnorio.market.manager.PopupManager;
import com.garnorio.market.manager.SwitchManager;
import com.garnorio.market.manager.TabInfoManager;
import com.garnorio.market.manager.TopicManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.app.AppInfoReportProtocol;
import com.garnorio.market.network.protocols.app.AppModeUtils;
import com.garnorio.market.network.request.settings.AppVersionRequest;
import com.garnorio.market.network.request.update.AppUpdateListRequest;
import com.garnorio.market.observer.user.MessageNoticeObserver;
import com.garnorio.market.observer.user.UserNoticeObserver;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.notice.NoticeTabView;
import com.garnorio.market.widget.MainLottieAnimationTabView;
import com.garnorio.market.widget.panel.HomePanelAdvLayout;
import com.garnorio.videorecord.home.RecordHomeFragment;
import com.yxxinglin.xzid5411.R;

/**
 * Listens to both the user notice observer and the message notice observer, so the user tab badge
 * follows both sources. It registers in initViews and unregisters in onDestroy.
 */
public class MainActivity extends BaseActivity implements UserNoticeObserver.OnUserNoticeListener,
        MessageNoticeObserver.OnMessageNoticeListener {

    // 当前显示的界面
    public BaseFragment currentFragment;

    // 首页
    private TextView homeTab;
    // 游戏库
    private TextView gameTab;
    // 排行榜
    private TextView rankingTab;
    // 发现
    private TextView discoverTab;
    // 用户
    private NoticeTabView userTab;
    // 首页返回顶部
    private TextView homeBackToTop;
    // 游戏库返回顶部
    private TextView gameBackToTop;

    // 当前选中的标签
    private TextView selectedTab;
    // 首页动画
    private MainLottieAnimationTabView homeAnimationView;
    // 游戏库动画
    private MainLottieAnimationTabView gameAnimationView;
    // 排行榜动画
    private MainLottieAnimationTabView rankAnimationView;
    // 发现动画
    private MainLottieAnimationTabView discoverAnimationView;
    // 用户动画
    private MainLottieAnimationTabView userAnimationView;
    // 当前正在执行动画的View
    private MainLottieAnimationTabView playingAnimationView;

    // 首界面
    private HomeChoiceFragment homeFragment;
    // 录屏界面
    private RecordHomeFragment videoRecordFragment;
    // 游戏库
    private GameFragment gameFragment;
    // 排行榜
    private RankFragment rankingFragment;
    // 发现
    private DiscoverFragment discoverFragment;
    // 用户界面
    private UserFragment userFragment;

    // 上次按返回键的时间
    private long lastBackPressedTime;

    // 广告面板
    private HomePanelAdvLayout advLayout;

    /**
     * 启动当前界面
     *
     * @param tabIndex    要打开哪个tab
     * @param secondIndex 二级标签的index
     */
    public static void start(Context context, int tabIndex, int secondIndex) {
        // Extras are read back by handleIntentTab and onNewIntent. A negative secondIndex leaves
        // the sub tab alone, because selectSubTab acts only on values of 0 or more.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("first_tab", tabIndex);
        intent.putExtra("tab_sub_index", secondIndex);
        context.startActivity(intent);
    }

    @Override
    protected void initFragment() {
        // Only one of homeFragment and videoRecordFragment is created here and the other stays
        // null. onTabChanged, onBackPressed, playTabAnimation and the back-to-top click test
        // homeFragment for null to tell which mode is active.
        if (AppModeUtils.isVideoRecordMode(this)) {
            // 录屏模式
            videoRecordFragment = new RecordHomeFragment();
        } else {
            // 普通界面
            homeFragment = new HomeChoiceFragment();
            // All deferred startup work hangs off the home fragment's first page load. In record
            // mode no listener is set, so the update check, ad panel and config requests never
            // start from here.
            homeFragment.setOnLoadListener(new HomeChoiceFragment.OnLoadListener() {
                @Override
                public void onFirstPageLoaded() {
                    // 延迟1000ms执行
                    ThreadUtils.postDelayed(MarketApplication.getHandler(), new Runnable() {
                        @Override
                        public void run() {
                            // 检查更新
                            checkUpdate();
                            // 加载广告面板
                            requestAdvPanel();
                            // The report protocol object is built every time, but it executes only
                            // while ChannelUtils says the app info has not yet been reported.
                            AppInfoReportProtocol task = new AppInfoReportProtocol(getApplicationContext(), null);
                            if (!ChannelUtils.hasReportedAppInfo(getApplicationContext())) {
                                task.execute();
                            }
                            // Topics, tab info, popups and switches are each requested through
                            // their own singleton, and then the installed-app update list is
                            // fetched.
                            TopicManager.getInstance().requestTopics();
                            TabInfoManager.getInstance().requestTabInfo();
                            PopupManager.getInstance().requestPopups();
                            SwitchManager.getInstance().requestSwitches();
                            checkAppUpdates();
                        }
                    }, 1000);
                }
            });
        }
        // 游戏
        gameFragment = new GameFragment();
        // 排行榜
        rankingFragment = new RankFragment();
        // 发现
        discoverFragment = new DiscoverFragment();
        // 用户
        userFragment = new UserFragment();
        // All five fragments go into the same container in one transaction. Every fragment except
        // the home or record one is hidden before commit, so only that one shows at start. Later
        // tab switches only show and hide these same instances and never replace them, so each
        // fragment keeps its state across switches.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment != null) {
            transaction.add(R.id.layout_framelayout, homeFragment);
        } else {
            transaction.add(R.id.layout_framelayout, videoRecordFragment);
        }
        transaction.add(R.id.layout_framelayout, gameFragment);
        transaction.add(R.id.layout_framelayout, rankingFragment);
        transaction.add(R.id.layout_framelayout, discoverFragment);
        transaction.add(R.id.layout_framelayout, userFragment);
        transaction.hide(gameFragment);
        transaction.hide(rankingFragment);
        transaction.hide(discoverFragment);
        transaction.hide(userFragment);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // The discover view is cast to NoticeTabView but stored in a TextView field. This compiles
        // only because NoticeTabView is a TextView subtype.
        homeTab = (TextView) findViewById(R.id.layout_tab_home);
        gameTab = (TextView) findViewById(R.id.layout_tab_game);
        rankingTab = (TextView) findViewById(R.id.layout_tab_ranking);
        discoverTab = (NoticeTabView) findViewById(R.id.layout_tab_community);
        userTab = (NoticeTabView) findViewById(R.id.layout_tab_user);
        homeBackToTop = (TextView) findViewById(R.id.layout_tab_home_back_to_top);
        gameBackToTop = (TextView) findViewById(R.id.layout_tab_game_back_to_top);


        // 添加动画
        initAnimationViews();

        // In record mode only the home, discover and user tabs stay visible. The home tab is
        // relabelled for the recorder.
        if (AppModeUtils.isVideoRecordMode(this)) {
            gameTab.setVisibility(View.GONE);
            rankingTab.setVisibility(View.GONE);
            homeTab.setText("蜂鸟录屏");
        }
        // The activity itself handles every click, and onClick dispatches on the view id.
        homeTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        rankingTab.setOnClickListener(this);
        discoverTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        homeBackToTop.setOnClickListener(this);
        gameBackToTop.setOnClickListener(this);
        // 注册提醒监听
        UserNoticeObserver.getInstance().addListener(this);
        MessageNoticeObserver.getInstance().addListener(this);
        // 初始化提醒
        updateUserNotice();
        // 添加广告面板
        if (!AppModeUtils.isVideoRecordMode(this))
            advLayout = (HomePanelAdvLayout) ViewUtils.inflate(activity, R.layout.fragment_home_adv);
    }

    @Override
    protected void initData() {
        this.setGestureEnabled(false);
        // Starts on tab 0. handleIntentTab also calls selectTab and may choose a different tab
        // from the intent.
        this.selectTab(0);
        ContextInitializer.init(activity);
        // The login screen opens only when the intent sets to_login and no user is logged in. The
        // toast extra passed along may be null.
        if (getIntent().getBooleanExtra("to_login", false)
                && !UserSessionManager.getInstance().isLogin()) {
            UserModuleUtils.startLoginActivity(activity, getIntent().getStringExtra("toast"), false);
        }
        // 如果不是百度版，检测一下是否安装了旧版本
        if (!ChannelUtils.isBaiduChannel(this)) {
            // Runs 1200 ms later and checks two old package names in order. The else-if means at
            // most one uninstall dialog appears, for the first package found.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PackageInfoUtils.getInstance().getInstalledPackageInfo("com.garnorio.market_baidu_0806") != null) {
                        showUninstallDialog("com.garnorio.market_baidu_0806");
                    } else if (PackageInfoUtils.getInstance().getInstalledPackageInfo("com.garnorio.cc") != null) {
                        showUninstallDialog("com.garnorio.cc");
                    }
                }
            }, 1200);
        }
        // Runs at once and does not wait for the delayed package check above.
        AppTaskMonitor.checkInstalledApps();
    }

    /**
     * 初始化动画
     */
    private void initAnimationViews() {
        // Each Lottie view sits over its tab and is visible only while its animation plays.
        // playTabAnimation and the end listener switch between the two.
        homeAnimationView = (MainLottieAnimationTabView) findViewById(R.id.home_animation_view);
        gameAnimationView = (MainLottieAnimationTabView) findViewById(R.id.game_animation_view);
        rankAnimationView = (MainLottieAnimationTabView) findViewById(R.id.rank_animation_view);
        discoverAnimationView = (MainLottieAnimationTabView) findViewById(R.id.discover_animation_view);
        userAnimationView = (MainLottieAnimationTabView) findViewById(R.id.user_animation_view);
        // 动画结束时恢复；每个动画的监听只在这里添加一次
        restoreTabWhenAnimationEnds(homeAnimationView, homeTab);
        restoreTabWhenAnimationEnds(gameAnimationView, gameTab);
        restoreTabWhenAnimationEnds(rankAnimationView, rankingTab);
        restoreTabWhenAnimationEnds(discoverAnimationView, discoverTab);
        restoreTabWhenAnimationEnds(userAnimationView, userTab);
    }

    /**
     * The update listener fires on every frame, but only the final frame, with a fraction of
     * exactly 1f, hides the animation view and shows the tab label again. An animation stopped
     * early never reaches 1f, so its label is not restored here. playTabAnimation restores it by
     * hand when it cuts off another tab's animation.
     */
    private void restoreTabWhenAnimationEnds(final MainLottieAnimationTabView animationView, final View tab) {
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() == 1f) {
                    FormatUtil.setVisibility(animationView, View.GONE);
                    FormatUtil.setVisibility(tab, View.VISIBLE);
                }
            }
        });
    }

    /**
     * 执行动画效果
     */
    private void playTabAnimation(int index) {
        // Hides all five animation views first, before any early return below. Even a tap on the
        // tab that is already current clears any leftover animation view.
        FormatUtil.setVisibility(homeAnimationView, View.GONE);
        FormatUtil.setVisibility(gameAnimationView, View.GONE);
        FormatUtil.setVisibility(rankAnimationView, View.GONE);
        FormatUtil.setVisibility(discoverAnimationView, View.GONE);
        FormatUtil.setVisibility(userAnimationView, View.GONE);
        // Each case skips when its fragment is already current. Home and game also skip while
        // their fragment reports the back-to-top button shown, since that button then stands in
        // the tab's place.
        switch (index) {
            case 0:
                if (currentFragment instanceof HomeChoiceFragment) {
                    return;
                }
                // homeFragment is null in record mode, so the back-to-top skip never applies
                // there.
                if (homeFragment != null && homeFragment.isBackToTopShown()) {
                    return;
                }
                //如果上一个动画没结束， 结束
                if (playingAnimationView != null && playingAnimationView != homeAnimationView) {
                    playingAnimationView.stopAnimation();
                    FormatUtil.setVisibility(playingAnimationView, View.GONE);
                    FormatUtil.setVisibility(selectedTab, View.VISIBLE);
                }
                // playingAnimationView stays set after its animation ends. The next tap compares
                // against it.
                playingAnimationView = homeAnimationView;
                FormatUtil.setVisibility(homeTab, View.GONE);
                FormatUtil.setVisibility(homeAnimationView, View.VISIBLE);
                // 开始动画
                homeAnimationView.playAnimation();
                break;
            case 1:
                if (currentFragment instanceof GameFragment) {
                    return;
                }
                // No null check is needed: initFragment always creates gameFragment, in both
                // modes.
                if (gameFragment.isBackToTopShown()) {
                    return;
                }
                if (playingAnimationView != null && playingAnimationView != gameAnimationView) {
                    playingAnimationView.stopAnimation();
                    FormatUtil.setVisibility(playingAnimationView, View.GONE);
                    FormatUtil.setVisibility(selectedTab, View.VISIBLE);
                }
                playingAnimationView = gameAnimationView;
                FormatUtil.setVisibility(gameTab, View.GONE);
                FormatUtil.setVisibility(gameAnimationView, View.VISIBLE);
                // 开始动画
                gameAnimationView.playAnimation();
                break;
            case 2:
                if (currentFragment instanceof RankFragment) {
                    return;
                }
                // Ranking, discover and user have no back-to-top state, so only the
                // current-fragment check can skip them.
                if (playingAnimationView != null && playingAnimationView != rankAnimationView) {
                    playingAnimationView.stopAnimation();
                    FormatUtil.setVisibility(playingAnimationView, View.GONE);
                    FormatUtil.setVisibility(selectedTab, View.VISIBLE);
                }
                playingAnimationView = rankAnimationView;
                FormatUtil.setVisibility(rankingTab, View.GONE);
                FormatUtil.setVisibility(rankAnimationView, View.VISIBLE);
                // 开始动画
                rankAnimationView.playAnimation();
                break;
            case 3:
                if (currentFragment instanceof DiscoverFragment) {
                    return;
                }
                if (playingAnimationView != null && playingAnimationView != discoverAnimationView) {
                    playingAnimationView.stopAnimation();
                    FormatUtil.setVisibility(playingAnimationView, View.GONE);
                    FormatUtil.setVisibility(selectedTab, View.VISIBLE);
                }
                playingAnimationView = discoverAnimationView;
                FormatUtil.setVisibility(discoverTab, View.GONE);
                FormatUtil.setVisibility(discoverAnimationView, View.VISIBLE);
                // 开始动画
                discoverAnimationView.playAnimation();
                break;
            case 4:
                if (currentFragment instanceof UserFragment) {
                    return;
                }
                if (playingAnimationView != null && playingAnimationView != userAnimationView) {
                    playingAnimationView.stopAnimation();
                    FormatUtil.setVisibility(playingAnimationView, View.GONE);
                    FormatUtil.setVisibility(selectedTab, View.VISIBLE);
                }
                playingAnimationView = userAnimationView;
                FormatUtil.setVisibility(userTab, View.GONE);
                FormatUtil.setVisibility(userAnimationView, View.VISIBLE);
                // 开始动画
                userAnimationView.playAnimation();
                break;
        }
    }

    /**
     * 提示用户卸载旧版本
     */
    private void showUninstallDialog(final String packageName) {
        // Only the confirm button acts, calling IntentUtils.uninstallApp with the package found.
        // Cancel passes a null listener.
        DialogManager.getInstance().showConfirmDialog(this,
                "提示",
                "您还安装了蜂鸟助手的老版本，由于包名问题，会显示有2个蜂鸟助手的图标，是否卸载蜂鸟助手的老版本？",
                "卸载", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtils.uninstallApp(activity, packageName);
                    }
                }, null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only first_tab values 0 to 4 are accepted. A missing or out-of-range value leaves the
        // current tab and ignores the sub index too. This path sets neither selectedTab nor the
        // tab animation, and getIntent() still returns the original launch intent because
        // setIntent is not called.
        int index = intent.getIntExtra("first_tab", -1);
        if (index >= 0 && index <= 4) {
            selectTab(index);
            selectSubTab(intent.getIntExtra("tab_sub_index", -1));
        }
    }

    /**
     * 打开当前标签页的二级标签（有二级标签的页面才有效，-1 不变）；等页面的视图建好后再切换
     */
    private void selectSubTab(final int subIndex) {
        // Reads currentFragment, so it must run after selectTab has updated it. The fragment is
        // captured now, so the posted call still targets it even if the tab changes before the
        // call runs.
        if (subIndex >= 0 && currentFragment instanceof TabFragment) {
            final TabFragment tabFragment = (TabFragment) currentFragment;
            post(new Runnable() {
                @Override
                public void run() {
                    tabFragment.onSelect(subIndex);
                }
            });
        }
    }

    @Override
    public void selectTab(int index) {
        super.selectTab(index);
    }

    @Override
    protected void onTabChanged(int index, boolean select) {
        // Maps index 0 to 4 to its tab view and fragment. Index 0 resolves to the home or the
        // record fragment depending on the mode. Any other index leaves targetFa null, so no
        // transaction is made.
        BaseFragment targetFa = null;
        if (index == 0) {
            homeTab.setSelected(select);
            if (homeFragment != null) {
                targetFa = homeFragment;
            } else {
                targetFa = videoRecordFragment;
            }
        } else if (index == 1) {
            gameTab.setSelected(select);
            targetFa = gameFragment;
        } else if (index == 2) {
            rankingTab.setSelected(select);
            targetFa = rankingFragment;
        } else if (index == 3) {
            discoverTab.setSelected(select);
            targetFa = discoverFragment;
        } else if (index == 4) {
            userTab.setSelected(select);
            targetFa = userFragment;
        }
        if (targetFa != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // On select, currentFragment is updated and lazyLoad is called every time the fragment
            // is shown, not just the first time. On deselect the fragment is only hidden.
            if (select) {
                currentFragment = targetFa;
                transaction.show(targetFa);
                targetFa.lazyLoad(activity);
            } else {
                transaction.hide(targetFa);
            }
            // commitAllowingStateLoss does not throw if a tab switch happens after the activity
            // state has been saved, as plain commit would.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case keeps this order: animate first, while selectedTab still names the old
        // tab; then record the new tab; then switch fragments. Running selectTab first would make
        // currentFragment match and end the animation early.
        switch (v.getId()) {
            // 首页tab
            case R.id.layout_tab_home:
                playTabAnimation(0);
                selectedTab = homeTab;
                selectTab(0);
                trackEvent("30_tab导航栏_首页");
                break;
            // 游戏tab
            case R.id.layout_tab_game:
                playTabAnimation(1);
                selectedTab = gameTab;
                selectTab(1);
                trackEvent("30_tab导航栏_游戏库");
                break;
            // 排行tab
            case R.id.layout_tab_ranking:
                playTabAnimation(2);
                selectedTab = rankingTab;
                selectTab(2);
                trackEvent("30_tab导航栏_排行榜");
                break;
            // 发现tab
            case R.id.layout_tab_community:
                playTabAnimation(3);
                selectedTab = discoverTab;
                selectTab(3);
                trackEvent("30_tab导航栏_发现");
                break;
            // 用户tab
            case R.id.layout_tab_user:
                playTabAnimation(4);
                selectedTab = userTab;
                selectTab(4);
                trackEvent("30_tab导航栏_我");
                break;
            // 返回顶部
            case R.id.layout_tab_home_back_to_top:
                // homeFragment is null in record mode, so the home back-to-top click does nothing
                // there and tracks no event.
                if (homeFragment != null) {
                    homeFragment.scrollToTop();
                    trackEvent("30_tab导航栏_首页回到顶部");
                }
                break;
            case R.id.layout_tab_game_back_to_top:
                if (gameFragment != null) {
                    gameFragment.scrollToTop();
                    trackEvent("30_tab导航栏_游戏库回到顶部");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleIntentTab() {
        super.handleIntentTab();
        // Tab fallback chain: the first_tab extra, or defaultTabIndex when the extra is absent; if
        // that is -1, the last remembered tab; if still -1, tab 0. Example: first_tab -1 and
        // getLastTabIndex returning 3 gives tab 3. Unlike onNewIntent there is no 0 to 4 range
        // check, and onTabChanged makes no transaction for an index it does not match.
        int tabIndex = 0;
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra("first_tab", defaultTabIndex);
            if (tabIndex == -1) {
                tabIndex = getLastTabIndex();
            }
            if (tabIndex == -1) {
                tabIndex = 0;
            }
        }
        selectTab(tabIndex);
        if (getIntent() != null) {
            selectSubTab(getIntent().getIntExtra("tab_sub_index", -1));
            // Calling equals on the literal avoids a null check when the extra is missing.
            if ("gotoMyVideo".equals(getIntent().getStringExtra("gotoMyVideo"))) {
                // 进入我的视频
                UserModuleUtils.startMyVideoActivity(activity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in order: close a visible ad panel, let the home fragment consume the
        // press, then use the double-press exit.
        if (advLayout != null && advLayout.isShown()) {
            advLayout.hideAdv();
            return;
        }
        // Skipped in record mode, where homeFragment is null.
        if (homeFragment != null) {
            if (homeFragment.handleBackPressed()) {
                return;
            }
        }
        // 设置一个两次点击退出程序
        long nowTime = System.currentTimeMillis();
        // lastBackPressedTime starts at 0, so the first press always shows the toast. Example: a
        // press at 10000 ms shows the toast. One at 11200 ms (1200 ms later, within 1500) exits.
        // One at 11600 ms instead (1600 ms later) shows the toast again and resets the time.
        if (nowTime - lastBackPressedTime > 1500) {
            lastBackPressedTime = nowTime;
            Toast.makeText(this, R.string.toast_exit_one_more_time, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 切换标签与回到顶部按钮的显示状态
     *
     * @param position 标签的位置
     * @param isAnimation 是否显示回到顶部按钮
     */
    public void setBackToTopVisible(int position, final boolean isAnimation) {
        // Only positions 0 and 1 have back-to-top buttons, and other positions are ignored. When
        // isAnimation is true the back-to-top button replaces the tab label and is marked
        // selected. If the tab's animation is still running, the swap is handed to
        // setAnimationEndTask. Otherwise the end-of-animation listener would set the label visible
        // again and undo the change.
        if (position == 0) {
            if (homeAnimationView.isAnimating()) {
                homeAnimationView.setAnimationEndTask(new Runnable() {
                    @Override
                    public void run() {
                        homeTab.setVisibility(isAnimation ? View.GONE : View.VISIBLE);
                        homeBackToTop.setVisibility(isAnimation ? View.VISIBLE : View.GONE);
                        homeBackToTop.setSelected(isAnimation);
                    }
                });
            } else {
                homeTab.setVisibility(isAnimation ? View.GONE : View.VISIBLE);
                homeBackToTop.setVisibility(isAnimation ? View.VISIBLE : View.GONE);
                homeBackToTop.setSelected(isAnimation);
            }
        } else if (position == 1) {
            if (gameAnimationView.isAnimating()) {
                gameAnimationView.setAnimationEndTask(new Runnable() {
                    @Override
                    public void run() {
                        gameTab.setVisibility(isAnimation ? View.GONE : View.VISIBLE);
                        gameBackToTop.setVisibility(isAnimation ? View.VISIBLE : View.GONE);
                        gameBackToTop.setSelected(isAnimation);
                    }
                });
            } else {
                gameTab.setVisibility(isAnimation ? View.GONE : View.VISIBLE);
                gameBackToTop.setVisibility(isAnimation ? View.VISIBLE : View.GONE);
                gameBackToTop.setSelected(isAnimation);
            }
        }
    }

    /**
     * 检查应用更新
     */
    private void checkUpdate() {
        // Results that arrive after the activity starts finishing are ignored. An update is
        // offered only when the server's versionCode is strictly greater than the installed one.
        // Example: server 120 against local 118 triggers it, and equal values do nothing.
        new AppVersionRequest(this, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!isFinishing()) {
                    EntityAppCheckUpdateBean entityAppVersionUpdateBean = (EntityAppCheckUpdateBean) ((ResponseData) data).data;
                    if (entityAppVersionUpdateBean != null) {
                        int ver = AppConfig.getInstance().getVersionCode(MainActivity.this.activity);
                        if (entityAppVersionUpdateBean.versionCode > ver) {
                            // 需要更新提示
                            if (entityAppVersionUpdateBean.isShowUpdateDlg()) {
                                // The dialog's button listener ends the whole process with
                                // System.exit(0).
                                DialogManager.getInstance().showCheckUpdateDialog(MainActivity.this.activity, entityAppVersionUpdateBean, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        System.exit(0);
                                    }
                                });
                            } else {
                                // 直接在首页展示更新弹窗
                                homeFragment.setCheckUpdateBean(entityAppVersionUpdateBean);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(int failCode, String loadMsgFail) {
                // Failure only defers to the base callback, so a failed check shows nothing.
                super.onFailure(failCode, loadMsgFail);
            }
        }).execute();
    }

    /**
     * 已装应用的更新：取回后刷新更新数量，有可更新的应用时在通知栏提示一次（每个进程一次）
     */
    private void checkAppUpdates() {
        // Uses the application context, so the request is not tied to this activity. On success
        // the base handling runs first, then PackageInfoUtils is told the list has loaded, and
        // then the notice is shown. Failures use the default callback.
        new AppUpdateListRequest(getApplicationContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                PackageInfoUtils.getInstance().notifyLoaded();
                MarketApplication.getInstance().showAppUpdateNotice(getApplicationContext());
            }
        }).execute();
    }

    /**
     * 加载广告面板
     */
    private void requestAdvPanel() {
        // advLayout is null in record mode. The home load callback that calls this is also never
        // set in that mode.
        if (advLayout != null) {
            advLayout.requestAdv();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is forwarded to discoverFragment after the
        // activity's own handling, so the fragment has to filter for its own codes.
        if (discoverFragment != null) {
            discoverFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both observer listeners added in initViews and clears HostLoginManager's host
        // login listener.
        super.onDestroy();
        UserNoticeObserver.getInstance().removeListener(this);
        MessageNoticeObserver.getInstance().removeListener(this);
        HostLoginManager.unregistOnHostLoginListener();
    }

    @Override
    public void onUserNoticeChanged() {
        updateUserNotice();
    }

    @Override
    public void onMessageNoticeChanged() {
        updateUserNotice();
    }

    private void updateUserNotice() {
        // The badge shows if either a user notice or a message notice is stored. Both observer
        // callbacks come here, so a change from either source refreshes the combined state.
        if (DbManager.getInstance().hasUserNotice() || DbManager.getInstance().hasMessageNotice()) {
            userTab.setShowNotice(true);
        } else {
            userTab.setShowNotice(false);
        }
    }
}
