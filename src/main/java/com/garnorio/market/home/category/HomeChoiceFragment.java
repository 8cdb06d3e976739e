/*
 * Runs the home picks tab: a banner header above a paged list of app groups, loaded in two stages.
 * onAttached dispatches on loadState: states 0 and 1 call requestNewsPaper, whose success sets
 * state 2 and re-enters onAttached to request app page 1, and requestAppPage flattens each page's
 * groups into dataList. loadNextIfNeeded chains further pages from pageIndex. A failed banner
 * request or a failed first page calls buildDefaultList, which shows placeholder content and sets
 * needRefresh. The flags firstPageLoaded and needRefresh decide when the update-check row is
 * inserted and when the first-load listener fires.
 */
package com.garnorio.market.home.category;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.garnorio.common.LogUtils;
import com.garnorio.common.NetStateUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.bean.game.group.AppGroupItemBean;
import com.garnorio.market.bean.home.HomeChoiceDataBean;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.helper.AdManager;
import com.garnorio.market.helper.AppUpdateHelper;
import com.garnorio.market.home.choiceness.HomeChoicenessAdapter;
import com.garnorio.market.manager.PageStatManager;
import com.garnorio.market.manager.card.CardRemoveManager;
import com.garnorio.market.manager.card.CardRemoveManager.HomeActionCallback;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.app.HomeAppListRequest;
import com.garnorio.market.network.protocol.home.HomeChoiceRequest;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.stat.ActionNameUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.BackToTopScrollListener;
import com.garnorio.market.widget.actionbar.ActionbarHomeSearchLayout;
import com.garnorio.market.widget.actionbar.ActionbarHomeSearchLayout.HomeSearchAction;
import com.garnorio.market.widget.home.HomeChoiceHeaderLayout;
import com.garnorio.market.widget.panel.HomePanelLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：首页精选
 */
public class HomeChoiceFragment extends RecyclerListFragment<Object> implements
        HomeActionCallback, HomeSearchAction {

    /**
     * 头部的焦点图控制器
     */
    private HomeChoiceHeaderLayout headerLayout;

    /**
     * 检查更新的数据
     */
    private EntityAppCheckUpdateBean checkUpdateBean;

    /**
     * 当前数据的状态
     */
    private int loadState = 0;
    /**
     * 是否需要刷新数据
     */
    private boolean needRefresh;

    /**
     * 首页的报纸广告
     */
    private AdItemBean newsPaperBean;

    /**
     * 首页替换搜索
     */
    private ActionbarHomeSearchLayout actionbarSearchLayout;

    /**
     * 首次数据加载完成后的回调
     */
    private OnLoadListener onLoadListener;
    /**
     * Registered on the list in onRecyclerViewReady, so its shown state only follows scrolling
     * after that call.
     */
    private final BackToTopScrollListener backToTopListener = new BackToTopScrollListener(0);

    /**
     * Lets outside callers read the scroll listener's back-to-top state without holding the
     * listener.
     */
    public boolean isBackToTopShown() {
        return backToTopListener.isShown();
    }
    /**
     * 首页数据第一次加载是否加载完成
     */
    private boolean firstPageLoaded;
    /**
     * 应用列表的页码
     */
    private int pageIndex;
    /**
     * 应用列表请求
     */
    private HomeAppListRequest pageRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_choice;
    }

    @Override
    public String getPageName() {
        return "HomeChoiceFragment";
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new HomeChoicenessAdapter().setPageTag("首页");
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView rvList) {
        super.onRecyclerViewReady(rvList);
        // The header is a recycler header view, so adapter positions are offset by
        // recyclerView.getHeaderCount(); setCheckUpdateBean and onCardRemoved both account for
        // that offset.
        headerLayout = (HomeChoiceHeaderLayout) ViewUtils.inflate(activity, R.layout.fragment_home_choiceness_header);
        rvList.addHeaderView(headerLayout);
        rvList.addOnScrollListener(backToTopListener);
        rvList.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setHasTopLine(false);
        recyclerView.setDividerHeight(0.0f);

        actionbarSearchLayout = (ActionbarHomeSearchLayout) view.findViewById(R.id.layout_actionbar_home_search);
        actionbarSearchLayout.setActionbarHomeSearchAction(this);

        // Registered here and removed in onDestroy, so card-removal events reach this fragment
        // only while it exists.
        CardRemoveManager.getInstance().addCallback(this);
    }


    @Override
    protected int getRecyclerViewId() {
        return R.id.layout_recycleview_pull;
    }

    protected int getDefaultType() {
        return 0;
    }

    @Override
    protected void onAttached(Context context) {
        // State 0 is the initial value and the value after onLoadFail, 2 is set once banners
        // arrive, and 3 once more pages remain. Case 1 is handled like 0, and state 3 or any other
        // value starts no request.
        switch (loadState) {
            case 0:
            case 1:
                // 请求数据
                requestNewsPaper(newsPaperBean);
                break;
            case 2:
                requestAppPage(1);
                break;
        }
    }

    @Override
    public void onLoadFail() {
        super.onLoadFail();
        // Resetting to 0 makes the next onAttached start again from the banner request rather than
        // from page 1.
        loadState = 0;
        // 隐藏头部焦点图
        setHeaderVisible(false);
    }

    /**
     * The bean is captured when the call is made, so a later change to newsPaperBean does not
     * reach this request.
     */
    private void requestNewsPaper(final AdItemBean bean) {
        addRequest(new HomeChoiceRequest(activity,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ResponseData responseData = (ResponseData) result;
                        // 添加到首部
                        if (bean != null)
                            ((HomeChoiceDataBean) responseData.data).newsPaperList.add(0,
                                    bean);
                        // needRefresh is true only after buildDefaultList has shown placeholder
                        // banners, and it is cleared right after this update.
                        headerLayout.setNewsPaperBean(((HomeChoiceDataBean) responseData.data).newsPaperList, needRefresh);
                        // Must be set before the call below, or onAttached would request the
                        // banners again instead of page 1.
                        loadState = 2;
                        adapter.notifyDataSetChanged();
                        needRefresh = false;

                        // With loadState already 2, this re-entry requests app page 1, chaining
                        // the second stage onto the first.
                        onAttached(activity);

                        // This check runs after page 1 has already been requested; it only shows a
                        // warning toast.
                        if (!NetStateUtils.isNetworkConnected(getContext())) {
                            ToastUtils.showToast(getContext(), "网络连接异常，请检查网络重试");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(final int code, String msg) {
                        buildDefaultList();
                        // Only error code -1000 shows the server message; every failure still
                        // falls back to the placeholder content first.
                        if (code == -1000) {
                            ToastUtils.showToast(getContext(), msg);
                        }
                    }
                }));
    }

    /**
     * Replaces all list data with offline placeholders: three default banners, a fixed group of
     * ten shortcut icons, and a default group of ten placeholder apps.
     */
    private void buildDefaultList() {
        List<AdItemBean> banners = new ArrayList<>();
        AdItemBean banner1 = AdItemBean.createDefault();
        banners.add(banner1);
        AdItemBean banner2 = AdItemBean.createDefault();
        banners.add(banner2);
        AdItemBean banner3 = AdItemBean.createDefault();
        banners.add(banner3);
        headerLayout.setNewsPaperBean(banners, false);
        dataList.clear();
        AppGroupBean appGroupBean = new AppGroupBean();
        appGroupBean.title = "首页五个入口";
        appGroupBean.type = "client_icon_mgr";
        appGroupBean.slug = "appicon-xinbanshouye10gerukouyijihoubu";

        AppGroupItemBean itemBean1 = new AppGroupItemBean();
        itemBean1.title = "免费精选";
        itemBean1.slug = "pojieyouxi";
        itemBean1.iconRes = R.drawable.ic_home_icon_crack;
        appGroupBean.iconList.add(itemBean1);

        AppGroupItemBean itemBean2 = new AppGroupItemBean();
        itemBean2.title = "BT版";
        itemBean2.slug = "biantaiyouxi";
        itemBean2.iconRes = R.drawable.ic_home_icon_bt;
        appGroupBean.iconList.add(itemBean2);

        AppGroupItemBean itemBean3 = new AppGroupItemBean();
        itemBean3.title = "精品汉化";
        itemBean3.slug = "v3-hanhuayouxi";
        itemBean3.iconRes = R.drawable.ic_home_icon_sonic;
        appGroupBean.iconList.add(itemBean3);

        AppGroupItemBean itemBean4 = new AppGroupItemBean();
        itemBean4.title = "大型游戏";
        itemBean4.slug = "special-special-daxingyouxi";
        itemBean4.iconRes = R.drawable.ic_home_icon_game;
        appGroupBean.iconList.add(itemBean4);

        AppGroupItemBean itemBean5 = new AppGroupItemBean();
        itemBean5.title = "抢先测试";
        itemBean5.slug = "v3-textgame";
        itemBean5.iconRes = R.drawable.ic_home_icon_test;
        appGroupBean.iconList.add(itemBean5);

        AppGroupItemBean itemBean6 = new AppGroupItemBean();
        itemBean6.title = "网游";
        itemBean6.slug = "wangluoyouxi";
        itemBean6.iconRes = R.drawable.ic_home_icon_ol;
        appGroupBean.iconList.add(itemBean6);

        AppGroupItemBean itemBean7 = new AppGroupItemBean();
        itemBean7.title = "开服表";
        itemBean7.slug = "kaifukaice";
        itemBean7.iconRes = R.drawable.ic_home_icon_open_service;
        appGroupBean.iconList.add(itemBean7);

        AppGroupItemBean itemBean8 = new AppGroupItemBean();
        itemBean8.title = "礼包福利";
        itemBean8.slug = "libao";
        itemBean8.iconRes = R.drawable.ic_home_icon_gift;
        appGroupBean.iconList.add(itemBean8);

        AppGroupItemBean itemBean9 = new AppGroupItemBean();
        itemBean9.title = "新游预约";
        itemBean9.slug = "v3-newtrailer";
        itemBean9.iconRes = R.drawable.ic_home_icon_subsci;
        appGroupBean.iconList.add(itemBean9);

        AppGroupItemBean itemBean10 = new AppGroupItemBean();
        itemBean10.title = "在线玩";
        itemBean10.slug = "h5youxi";
        itemBean10.iconRes = R.drawable.ic_home_icon_h5;
        appGroupBean.iconList.add(itemBean10);

        dataList.add(appGroupBean);

        AppGroupBean appGroupBean1 = new AppGroupBean();
        appGroupBean1.title = "";
        appGroupBean1.type = "";
        appGroupBean1.slug = "";
        appGroupBean1.isDefault = true;
        appGroupBean1.setDefaultData(true);

        // Fills the default group with ten placeholder app entries.
        for (int i = 0; i < 10; i++) {
            EntitySimpleAppInfoBean appInfoBean = EntitySimpleAppInfoBean.buildDefault();
            appGroupBean1.appList.add(appInfoBean);
        }
        dataList.add(appGroupBean1);

        adapter.notifyDataSetChanged();
        // While this stays true, setCheckUpdateBean inserts nothing. Only a later successful
        // banner request clears it; loading app pages does not.
        needRefresh = true;
        onHide();
    }


    /**
     * 请求应用列表数据
     *
     * @param page 1开始
     */
    private void requestAppPage(final int page) {
        // pageIndex is updated when the request is sent, so loadNextIfNeeded asks for pageIndex +
        // 1. pageRequest keeps the latest request so its total page count can be read in
        // onSuccess.
        pageIndex = page;
        pageRequest = new HomeAppListRequest(this.activity, page, new NetworkCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<AppGroupBean> appGroupBeanList = (List<AppGroupBean>) ((ResponseData) result).data;
                // 刷新数据
                if (page == 1) {
                    // onFirstPageLoaded fires only for a first page that arrives before any first page
                    // has loaded; later refreshes of page 1 skip it.
                    if (onLoadListener != null && !firstPageLoaded) {
                        onLoadListener.onFirstPageLoaded();
                    }
                    // Page 1 replaces whatever is shown, including placeholders; later pages
                    // append.
                    dataList.clear();
                }
                AppGroupBean currentBean;
                String actionNameTitles;
                // Invalid groups are dropped. A non-icon group that has apps becomes one title row
                // followed by one row per app, each tagged with the action name made from the
                // title; for example, three apps give four rows. Ads are added whole unless
                // AdManager filters their id, and any other group is added as a single row.
                for (AppGroupBean groupBean : appGroupBeanList) {
                    if (!groupBean.isValid()) {
                        continue;
                    }
                    // 1、添加title
                    // 2、添加应用
                    if (groupBean.appList.size() > 0
                            && !groupBean.isIconGroup()) {
                        currentBean = groupBean;
                        dataList.add(new HomeAppListTitleBean(currentBean));
                        actionNameTitles = ActionNameUtils.getActionName(currentBean.title);
                        for (EntitySimpleAppInfoBean simpleAppInfoBean : currentBean.appList) {
                            simpleAppInfoBean.clickId = actionNameTitles;
                            simpleAppInfoBean.downId = actionNameTitles;
                            dataList.add(simpleAppInfoBean);
                        }
                        continue;
                    }
                    // 广告
                    if (groupBean.isAd()) {
                        if (!AdManager.getInstance().isFiltered(groupBean.ad.id)) {
                            dataList.add(groupBean);
                        }
                        continue;
                    }
                    dataList.add(groupBean);
                }
                // For example, pageIndex 2 of 5 total pages sets state 3 and keeps paging; at 5 of
                // 5 the footer marker is added and the scroll listener is detached.
                if (pageIndex < pageRequest.getTotalPages()) {
                    loadState = 3;
                    attachScrollListener(true);
                } else {
                    // 末尾只保留一个类型为 10 的底部项
                    if (!dataList.isEmpty()) {
                        // The marker is added only when the last item is not already Integer 10,
                        // so a repeated final-page load does not stack footers; an empty list gets
                        // no marker.
                        Object object = dataList.get(dataList.size() - 1);
                        if (object instanceof Integer) {
                            if ((int) object != 10) {
                                dataList.add(new Integer(10));
                            }
                        } else {
                            dataList.add(new Integer(10));
                        }
                    }
                    detachScrollListener(true);
                }
                adapter.notifyDataSetChanged();
                LogUtils.log(new Object[]{"page >>>> " + page});
                // firstPageLoaded is set only after the listener check above, so the listener
                // fires at most once. It must also be set before setCheckUpdateBean, whose
                // insertion requires it.
                if (page == 1) {
                    firstPageLoaded = true;
                    // 设置检查更新
                    setCheckUpdateBean(checkUpdateBean);
                    // Re-applies header autoplay, the home panel and the search hint animation now
                    // that the first page exists.
                    onVisibleChanged(getUserVisibleHint());
                    onHide();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // 如果第一页，加载失败后添加默认的数据
                if (page == 1) {
                    // A failure on any later page leaves the rows already shown unchanged.
                    buildDefaultList();
                }
            }

            @Override
            public void onStart() {
                setFooterState(false);
            }
        });
        addRequest(pageRequest);
    }


    /**
     * 设置检查更新的数据
     */
    public void setCheckUpdateBean(EntityAppCheckUpdateBean checkUpdateBean) {
        // A null argument is ignored and keeps any bean stored earlier. The stored bean lets
        // requestAppPage apply it again after page 1 loads.
        if (checkUpdateBean == null)
            return;
        this.checkUpdateBean = checkUpdateBean;
        // Inserts only when AppUpdateHelper has not yet recorded a check, the first page has
        // loaded, and no placeholder content is showing.
        if (!AppUpdateHelper.getInstance().getChecked()
                && firstPageLoaded
                && !needRefresh) {
            ((HomeChoicenessAdapter) adapter).insertCheckUpdate(1, checkUpdateBean);
            // Adapter position 1 plus the header views; with one header, the notification targets
            // recycler position 2.
            int index = 1 + recyclerView.getHeaderCount();
            adapter.notifyItemInserted(index);
        }
    }

    @Override
    protected void loadNextIfNeeded() {
        // Each call requests one page past the last requested one, even if that request has not
        // finished yet.
        requestAppPage(pageIndex + 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Banner playback runs only while the fragment is not hidden, matching the onResume and
        // onPause handling below.
        if (headerLayout != null)
            headerLayout.updatePlayState(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerLayout != null) {
            headerLayout.updatePlayState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerLayout != null) {
            headerLayout.updatePlayState(false);
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // 设置焦点图可见
        setHeaderVisible(isVisibleToUser);
        // The home panel appears only when the tab is visible, the first page has loaded, and
        // isPageVisible agrees.
        if (isVisibleToUser && firstPageLoaded && isPageVisible()) {
            HomePanelLayout.show(activity);
        }
        // 是否开始动画
        if (actionbarSearchLayout != null)
            actionbarSearchLayout.restartHintRotation(isVisibleToUser);

        // Restores the search bar background to full opacity whenever the tab becomes visible.
        if (isVisibleToUser && actionbarSearchLayout != null)
            actionbarSearchLayout.getBackground().setAlpha(0xFF);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses actionbarSearchLayout without a null check, so this relies on initView having run.
        PageStatManager.getInstance().release();
        // 取消动画
        actionbarSearchLayout.restartHintRotation(false);
        if (headerLayout != null)
            headerLayout.setHasDestroy(true);
        CardRemoveManager.getInstance().removeCallback(this);
    }

    /**
     * Banner autoplay follows visibility; onLoadFail turns it off.
     */
    private void setHeaderVisible(boolean visible) {
        if (headerLayout != null)
            headerLayout.setAutoPlay(visible);
    }

    @Override
    public void onSearchClick() {
        trackEvent("30_首页_搜索");
    }

    @Override
    public void onQrcodeClick() {

        // Asks for the camera permission with request code 1001; only the granted path opens the
        // QR scanner and records the event.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                // 打开扫描二维码
                HomeModuleUtils.startQrcodeActivity(getContext());
                trackEvent("30_首页_二维码");
            }

            @Override
            public void onDenied(int requestCode) {

            }

            @Override
            public String getRationale() {
                return null;
            }

            @Override
            public boolean isRequired() {
                return true;
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onDownloadClick() {
        trackEvent("30_首页_下载");
    }

    @Override
    public void onCardRemoved(int section) {
        // section counts header views; with one header, section 3 removes adapter item 2.
        int position = section - recyclerView.getHeaderCount();
        adapter.removeItem(position);
        recyclerView.onItemRemoved(section);
    }

    /**
     * Must be set before page 1 arrives, because firstPageLoaded stays true afterwards and the
     * callback will not fire again.
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Receives a single notice when the first app page loads, before that page's rows replace the
     * list.
     */
    public interface OnLoadListener {

        void onFirstPageLoaded();
    }

}
