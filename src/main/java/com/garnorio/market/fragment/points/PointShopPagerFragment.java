/*
 * Builds the points shop screen: a header with the user's avatar, points, rotating exchange
 * notices and shop links, placed over a tab pager of goods categories. onAttached requests the
 * first goods page and turns the categories of its first good into one tab per category, plus an
 * all-goods tab that reuses that page. It also loads the exchange notices, the shop announcement
 * and the user's points. Login, login-info and exchange listeners are registered in initView and
 * removed in onDestroy, and they keep the header in step. Scrolling the content fades the title
 * bar.
 */
package com.garnorio.market.fragment.points;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garnorio.common.Md5Utils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.find.EntityPointGoodsCategory;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.bean.find.ExchangeNoticeBean;
import com.garnorio.market.bean.find.PointsNoticeBean;
import com.garnorio.market.bean.user.LoginInfoBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.PointShopIntroDialog;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.NetworkManager;
import com.garnorio.market.network.request.user.account.UserPointsRequest;
import com.garnorio.market.network.request.user.points.ExchangeNoticeListRequest;
import com.garnorio.market.network.request.user.points.PointsGoodListRequest;
import com.garnorio.market.observer.points.ExchangeManager;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LoginInfoManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.market.widget.scroll.CoordinatorLayout;
import com.yxxinglin.xzid5411.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 积分商城页面
 */
public class PointShopPagerFragment extends TabFragment implements ExchangeManager.ExchangeListener,
        LoginInfoManager.LoginInfoListener, LoginStateManager.LoginListener {

    /**
     * Scroll container of the tab strip, which selectTab scrolls so the chosen tab comes into
     * view.
     */
    protected HorizontalScrollView pageScrollView;
    private ImageView userIconView;
    private TextView userPointView;
    private ViewFlipper noticeFlipper;
    private View pointIntroView;
    /**
     * Filled from the exchange notice request and turned into flipper rows by showExchangeNotices.
     */
    private ArrayList<ExchangeNoticeBean> exchangeNotices = new ArrayList<>();
    /**
     * Set from the network callback thread in loadNotice. showNoticeDialog does nothing while it
     * is null, for example before the JSON arrives or when it fails to parse.
     */
    private PointsNoticeBean noticeBean;
    private View loginTipView;
    private View headerView;

    // 整个Header里的标题栏
    private TextView titleView;
    private ActionbarNormalLayout actionbarLayout;
    private ScrollAlphaHelper titleBarHelper;
    private CoordinatorLayout contentLayout;

    // title是否展示
    private boolean titleShown;

    @Override
    public void createFragments() {
    }

    @Override
    public void selectTab(final int position) {
        // The scroll is posted 150 ms later, after super.selectTab has run. It moves the strip to
        // the x offset that tabWidget.widthBefore gives for the position, and any exception from
        // posting is swallowed.
        try {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageScrollView.smoothScrollTo(tabWidget.widthBefore(position), 0);
                }
            }, 150);
        } catch (Exception e) {
        }
        super.selectTab(position);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        pageScrollView = (HorizontalScrollView) view.findViewById(R.id.fragment_point_shop_page_scroll);
        userIconView = (ImageView) view.findViewById(R.id.fragment_point_shop_page_header_user_icon);
        userPointView = (TextView) view.findViewById(R.id.fragment_point_shop_page_header_user_point);
        pointIntroView = view.findViewById(R.id.fragment_point_shop_page_header_user_point_intro);
        noticeFlipper = (ViewFlipper) view.findViewById(R.id.fragment_point_shop_page_header_recharge_notice);
        loginTipView = view.findViewById(R.id.fragment_point_shop_page_header_login_tip);
        // The bottom edge of earnView is also the threshold passed to the title bar helper while
        // scrolling.
        View earnView = view.findViewById(R.id.fragment_point_shop_page_header_earn);
        earnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_积分商城_赚积分");
                FindModuleUtils.startPointsTaskActivity(getContext());
            }
        });
        // 我的积分点击
        view.findViewById(R.id.fragment_point_shop_page_header_user_point_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the wallet is wrapped in MarketApplication.checkLogin, which receives
                // the event and the navigation as a Runnable.
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtils.onEvent("30_积分商城_我的积分");
                        UserModuleUtils.startMyWalletPointsActivity(activity);
                    }
                });
            }
        });
        // 积分介绍
        pointIntroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_积分商城_积分介绍");
                new PointShopIntroDialog(getContext()).show();
            }
        });
        // 兑换规则
        view.findViewById(R.id.fragment_point_shop_page_header_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_积分商城_兑换规则");
                HomeModuleUtils.startWebViewActivity(getContext(), getString(R.string.text_point_shop_rule), "http://resource.market.example/media/mall/v4client/rule.html");
            }
        });
        // 商城公告
        view.findViewById(R.id.fragment_point_shop_page_header_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog();
            }
        });

        titleBarHelper = new ScrollAlphaHelper(getContext());

        headerView = findView(R.id.fragment_point_shop_page_header);
        contentLayout = (CoordinatorLayout) findView(R.id.fragment_point_shop_layout_content);
        actionbarLayout = (ActionbarNormalLayout) findView(R.id.layout_actionbar_normal);
        // The title layout starts transparent and the title text starts hidden; ScrollAlphaHelper
        // changes both as the content scrolls.
        titleBarHelper.makeBackgroundTransparent(actionbarLayout.getTitleLayout());
        titleView = (TextView) actionbarLayout.findViewById(R.id.layout_actionbar_title);
        titleView.setText(R.string.text_find_money_shop);
        titleView.setVisibility(View.GONE);
        actionbarLayout.setActionbarBasicAction(new ActionbarBasicLayout.ActionbarBasicListener() {
            @Override
            public void onBackClick() {
                activity.finish();
            }

            @Override
            public void onMenuItemClick(int menuItemId) {
                if (R.id.action_menu_feedback == menuItemId) {
                    StatisticsUtils.onEvent("30_积分商城_意见反馈");
                    SettingsModuleUtils.startFeedbackActivity(getContext());
                }
            }

            @Override
            public void onSearch(String title) {
            }
        });
        contentLayout.setScrollChangeListener(new CoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The helper gets the title layout, the title text, earnView's bottom as the
                // threshold and the scroll delta. For example, scrollY 240 after 200 gives a delta
                // of 40.
                titleBarHelper.onScrolledWithText(actionbarLayout.getTitleLayout(), titleView, earnView.getBottom(), scrollY - oldScrollY);
            }

            @Override
            public void onOffsetChanged(int verticalOffset, int range) {
                // The title counts as shown once the offset reaches half the range, for example
                // from 150 when the range is 300.
                titleShown = verticalOffset >= range / 2;
                updateTitleBar();
            }
        });

        ActionbarMenuTextView feedbackView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        // This id is what onMenuItemClick in the actionbar listener checks before opening
        // feedback.
        feedbackView.setMenuItemId(R.id.action_menu_feedback);
        feedbackView.setText(R.string.text_settings_feedback);

        actionbarLayout.setMenuItems(new ActionbarMenuItem[]{
                feedbackView
        });

        // Registered here and removed in onDestroy. The listener callbacks of this class are
        // onLoginInfoChanged, onLoginSuccess and onExchanged.
        LoginInfoManager.getInstance().addListener(this);
        LoginStateManager.getInstance().addListener(this);
        ExchangeManager.getInstance().addListener(this);

        // The header takes its logged-in or logged-out state before any request returns.
        refreshUserInfo();
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Requests the first page of all goods, ten items with no category id, and the whole tab
        // list depends on this reply.
        addRequest(new PointsGoodListRequest(getContext(), null, 1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData response = (ResponseData) data;
                GameListPageBean list = (GameListPageBean) response.data;
                List goods = list.list;
                // Tabs are built only when the page has goods and the first good lists categories;
                // otherwise no tab is added.
                if (goods != null && !goods.isEmpty()) {
                    EntityPointsGoodBean firstItem = (EntityPointsGoodBean) goods.get(0);
                    List<EntityPointGoodsCategory> categories = firstItem.categories;
                    if (!categories.isEmpty()) {
                        ArrayList<String> tabTitles = new ArrayList<>();

                        // The all-goods tab receives this page through setCategory, so it shows it
                        // without a second request. Its name is set before setContext, which logs
                        // the name.
                        PointShopFragment allShopFragment = new PointShopFragment();
                        String name = "全部商品";
                        allShopFragment.setCategory(list);
                        allShopFragment.setCategoryName(name);
                        allShopFragment.setContext(getContext());
                        addFragment(allShopFragment);
                        tabTitles.add(name);

                        for (EntityPointGoodsCategory category : categories) {
                            PointShopFragment pointShopFragment = new PointShopFragment();
                            pointShopFragment.setCategoryId(category.id);
                            pointShopFragment.setCategoryName(category.name);
                            addFragment(pointShopFragment);
                            tabTitles.add(category.name);
                        }
                        tabWidget.setStringArray(tabTitles.toArray(new String[0]));
                        tabAdapter.notifyDataSetChanged();
                        // The offscreen limit equals the tab count, so every page stays alive once
                        // created. With three categories there are four tabs and a limit of four.
                        viewPager.setOffscreenPageLimit(fragments.size());
                        // Selects the all-goods tab once the adapter knows all pages.
                        onSelect(0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                super.onFailure(statusCode, msg);
            }
        }));

        // 当前的兑换提示
        addRequest(new ExchangeNoticeListRequest(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData res = (ResponseData) data;
                exchangeNotices.clear();
                // The list is replaced, not appended, before the flipper rows are built.
                exchangeNotices.addAll((Collection) res.data);
                showExchangeNotices();
            }
        }));

        loadNotice();

        // Called directly to refresh the header and request the user's points on entry, the same
        // as after a login.
        onLoginSuccess();
    }

    private void loadNotice() {
        // 参数每五分钟变化一次
        Call call = NetworkManager.getInstance().newCall(new Request.Builder()
                .url("http://resource.market.example/media/mall/v4client/notice.json?" + (System.currentTimeMillis() / 1000 / 5 / 60))
                .build());
        // The request runs on OkHttp's own thread. Its query value is whole seconds divided by
        // 300: at 600,000 ms it is 2, and it becomes 3 at 900,000 ms.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, so only noticeBean is set here, and all
                // view and database work is posted to the UI thread.
                String res = new String(response.body().bytes());
                try {
                    PointsNoticeBean bean = new PointsNoticeBean(new JSONObject(res));
                    noticeBean = bean;

                    // 回到主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The stored value is an MD5 of the announcement text. If "don't show
                            // again" is not ticked, the dialog shows on every load and the hash is
                            // saved. If it is ticked, the dialog shows again only when the hash
                            // differs, which also clears the tick. The same text with the tick set
                            // shows nothing.
                            String oldNoticeHash = AppDatabase.getInstance().getSavedNotice();
                            String newNoticeHash = Md5Utils.getMd5(noticeBean.notice);

                            if (!AppDatabase.getInstance().isNoticeDismissed()) {
                                AppDatabase.getInstance().saveNotice(newNoticeHash);
                                // 显示弹框
                                showNoticeDialog();
                            } else if (!newNoticeHash.equals(oldNoticeHash)) {
                                AppDatabase.getInstance().setNoticeDismissed(false);
                                AppDatabase.getInstance().saveNotice(newNoticeHash);
                                // 显示弹框
                                showNoticeDialog();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    private void showNoticeDialog() {
        if (noticeBean != null) {
            StatisticsUtils.onEvent("30_积分商城_商城公告");
            // The no-again box starts from the stored dismissed flag, and each toggle writes
            // straight to that flag, which loadNotice checks next time.
            new NoticeDialog(getContext()).setNotice(noticeBean.notice)
                    .setTitle(noticeBean.title)
                    .setSureText(getContext().getString(R.string.dlg_known))
                    .setNoAgainText(getContext().getString(R.string.dlg_point_shop_notice_no_again))
                    .setShowNoAgain(true)
                    .setNoAgainChecked(AppDatabase.getInstance().isNoticeDismissed())
                    .setHideClose(true)
                    .setGravity(Gravity.LEFT)
                    .setCheckListener(new NoticeDialog.OnCheckListener() {
                        @Override
                        public void onChecked(boolean checked) {
                            AppDatabase.getInstance().setNoticeDismissed(checked);
                        }
                    })
                    .show();
        }
    }

    private void showExchangeNotices() {
        // Flipping is stopped while rows are added and restarted only for two or more notices, so
        // a single notice stays still.
        if (noticeFlipper.isFlipping()) {
            noticeFlipper.stopFlipping();
        }
        for (ExchangeNoticeBean exchangeNotice : exchangeNotices) {
            TextView textView = (TextView) ViewUtils.inflate(getContext(), R.layout.item_exchange_notice);
            // Each row renders the text_point_exchange_msg format with the user and the goods as
            // HTML.
            textView.setText(Html.fromHtml(getString(R.string.text_point_exchange_msg, exchangeNotice.user, exchangeNotice.goods)));
            noticeFlipper.addView(textView);
        }
        if (exchangeNotices.size() > 1) {
            noticeFlipper.startFlipping();
        }
    }

    private void refreshUserInfo() {
        // Only the logged-in branch sets the avatar; the point text itself is set in
        // onLoginInfoChanged, not here.
        if (UserSessionManager.getInstance().isLogin()) {
            ImageDisplayHelper.displayImage(UserSessionManager.getInstance().getUserInfo().userIcon, userIconView);
            loginTipView.setVisibility(View.GONE);
            userPointView.setVisibility(View.VISIBLE);
            pointIntroView.setVisibility(View.VISIBLE);
        } else {
            loginTipView.setVisibility(View.VISIBLE);
            userPointView.setVisibility(View.GONE);
            pointIntroView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_point_shop_page;
    }

    @Override
    public String getPageName() {
        return "PointShopPagerFragment";
    }

    @Override
    public void onExchanged() {
        // After an exchange the header and points are refreshed as after a login.
        onLoginSuccess();
    }

    @Override
    public void onLoginInfoChanged(LoginInfoBean loginInfoBean) {
        // Fills the points line from the login info's points through text_before_points. It shows
        // that line with the intro link, whatever the login check in refreshUserInfo decided.
        userPointView.setText(String.format(getString(R.string.text_before_points), loginInfoBean.points));
        userPointView.setVisibility(View.VISIBLE);
        pointIntroView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess() {
        refreshUserInfo();
        // Without a login, only the header is switched to its logged-out state; with one,
        // UserPointsRequest is run with a null callback.
        if (!UserSessionManager.getInstance().isLogin()) {
            return;
        }
        new UserPointsRequest(activity, null).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal mirrors the registration in initView, so the singleton managers stop calling a
        // destroyed fragment.
        LoginInfoManager.getInstance().removeListener(this);
        LoginStateManager.getInstance().removeListener(this);
        ExchangeManager.getInstance().removeListener(this);
    }

    private void updateTitleBar() {

    }
}
