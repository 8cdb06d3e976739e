/*
 * Shows one day's open-service game list and lets the user jump between start-time slots.
 * createRequest fetches up to 1000 items in one page for the set keyword. refreshList sends every
 * result through filterItems. filterItems keeps only installed games when the check view is on,
 * and records where each time slot first appears. Tapping a time button scrolls to that slot's
 * first item, and scrolling highlights the button of the first visible item. Toggling the filter
 * and package install or remove events re-filter the cached list without a new request.
 */
package com.garnorio.market.game.openservice;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.game.OpenServiceGameAdapter;
import com.garnorio.market.bean.game.EntityOpenServiceAppInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.game.OpenServiceListProtocol;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏开服列表
 */
public class OpenServiceOrTestFragment extends RecyclerListFragment<EntityOpenServiceAppInfoBean>
        implements PackageChangeManager.PackageChangeListener{
    /**
     * 开服时间容器
     */
    private ViewGroup timeContainer;

    /**
     * 过滤按钮 - 只看我下载的
     */
    private View checkView;


    /**
     * 当前选中的时间View
     */
    private View selectedTimeView;


    /**
     * 关键字
     */
    private String keyword;

    /**
     * 所有数据
     */
    private List<EntityOpenServiceAppInfoBean> allDatas = new ArrayList<>();

    /**
     * 时间显示位置
     */
    private SparseArray<Integer> timePosition = new SparseArray<>();

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new OpenServiceGameAdapter();
    }

    @Override
    protected void initView(View view) {
        // Turned off before the base initView runs, which comes next.
        footerEnabled = false;
        super.initView(view);

        // 控件-开服时间
        final String[] times = getResources().getStringArray(R.array.open_service_time_start_array);

        timeContainer = (ViewGroup) findView(R.id.fragment_open_service_time);
        this.setSmoothScrollbarEnabled(true);

        // 配置时间
        for (int i = 0; i < timeContainer.getChildCount(); i++) {
            final int position = i;
            TextView textView = (TextView) timeContainer.getChildAt(i);
            textView.setText(times[i]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // timePosition maps a time index to the adapter position of its first item. A
                    // missing entry means no shown item starts in that slot.
                    if (timePosition.get(position) == null){
                        ToastUtils.showToast(mContext, String.format("没有找到%s时间开服的游戏哦！", times[position]));
                        return;
                    }
                    // Offset 0 puts the slot's first item at the top of the list.
                    layoutManager.scrollToPositionWithOffset(timePosition.get(position), 0);
                }
            });
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.common_game_open_service_time_first);
            }
        }
        checkView = findView(R.id.fragment_open_service_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the "only my downloads" state. refresh then re-filters the cached data
                // under the new state.
                v.setSelected(!v.isSelected());
                // 刷新数据
                refresh();
            }
        });

    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        // Added when shown and removed in onDestroy. Installing or removing a package changes the
        // filter result, so the list is rebuilt.
        PackageChangeManager.getInstance().addListener(this);
    }

    @Override
    public void onPackageAdded(String pkg) {
        refresh();
    }

    @Override
    public void onPackageRemoved(String pkg) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageChangeManager.getInstance().removeListener(this);
    }

    /**
     * 设置当前选中的时间
     * @param selectedTimeView view信息
     */
    private void selectTimeView(View selectedTimeView, int position){
        // Only one time button is selected at a time. The previous one is cleared before the new
        // one is marked.
        if (this.selectedTimeView != null)
            this.selectedTimeView.setSelected(false);
        this.selectedTimeView = selectedTimeView;
        if (this.selectedTimeView != null)
            this.selectedTimeView.setSelected(true);
    }

    @Override
    protected void refreshList(List<EntityOpenServiceAppInfoBean> datas) {
        // A null list is ignored, and the current items stay as they are.
        if (datas == null)
            return;
        List<EntityOpenServiceAppInfoBean> showDatas = filterItems(datas);
        super.refreshList(showDatas);
    }

    /**
     * 过滤数据|记录各时间的起始位置
     */
    private List<EntityOpenServiceAppInfoBean> filterItems(List<EntityOpenServiceAppInfoBean> items){
        // 缓存全部数据
        if (allDatas.isEmpty())
            allDatas.addAll(items);
        // 回到顶部
        layoutManager.scrollToPositionWithOffset(0, 0);
        // 刷新数据
        List<EntityOpenServiceAppInfoBean> showDatas = new ArrayList<>();
        // Positions are rebuilt from scratch for each filter pass, so they match the new shown
        // list.
        timePosition.clear();
        for (int i = 0 ; i < items.size() ; i++){
            EntityOpenServiceAppInfoBean bean = items.get(i);
            // 是否显示
            if ((checkView.isSelected() && PackageInfoUtils.isPackageInstalled(mContext, bean.pkg))
                    || !checkView.isSelected()){
                int timeIndex = bean.getStartTimeIndex();
                // 记录当前时间第一次出现的位置
                if (timePosition.get(timeIndex) == null)
                    timePosition.put(timeIndex, showDatas.size());
                showDatas.add(bean);
            }
        }
        LogUtils.log(new Object[]{timePosition});
        return showDatas;
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_service;
    }

    @Override
    protected BaseRequest createRequest() {
        // Uses page size 1000 so the whole day arrives as one page. The time jumps and the cache
        // depend on having all items. keyword selects the day.
        OpenServiceListProtocol request = new OpenServiceListProtocol(mContext, "v3.app.openServerList", page, 1000, listCallback);
        request.setKeyword(keyword);
        request.setCategory("");
        request.setOrdering("");
        return request;
    }

    @Override
    public String getPageName() {
        return "OpenServiceOrTestFragment";
    }

    protected void refresh(){
        // Re-filters the cached list locally, with no network request.
        refreshList(allDatas);
    }

    @Override
    protected void onListScrolled(RecyclerView view, int dx, int dy) {
        try {
            // The first visible item's time index picks the button to highlight. Errors are
            // swallowed, such as an empty list, where findFirstVisibleItemPosition returns -1 and
            // the get call throws.
            EntityOpenServiceAppInfoBean entityOpenServiceAppInfoBean = dataList.get(layoutManager.findFirstVisibleItemPosition());
            int index = entityOpenServiceAppInfoBean.getStartTimeIndex();
            selectTimeView(timeContainer.getChildAt(index), index);
        } catch (Exception e) {
        }
    }
}
