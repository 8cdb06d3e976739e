/*
 * User-choice collection list, sorted by "new" and loaded 10 at a time through the base class's
 * listCallback and loadCallback. initView sets the tip text and list style and routes item taps to
 * onItemClick. A tap opens the collection detail, logs a statistics event and reports the visit.
 */
package com.garnorio.market.fragment.collection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.set.MarkSetAdapter;
import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.request.set.SetVisitRequest;
import com.garnorio.market.network.request.set.SetListRequest;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 用户精选合集
 */
public class UserChoiceCollectionFragment extends RecyclerListFragment<SetBean> {

    // 排序依据
    private String sort = "new";

    @Override
    protected void initView(View view) {
        super.initView(view);

        View noticeLayout = findView(R.id.layout_notice);
        // 提示
        TextView tipsTV = (TextView) noticeLayout.findViewById(R.id.layout_notice_text);
        tipsTV.setText(getString(R.string.text_choice_set_tips));

        recyclerView.setDividerHeightPx(0);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));

        // The cast assumes this fragment, through its base class, implements OnItemClickListener;
        // onItemClick below receives the taps.
        adapter.setOnItemClickListener((OnItemClickListener) this);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new MarkSetAdapter().setArrowHidden(true);
    }


    @Override
    protected void onAttached(Context context) {
        // The first page (1, size 10) is requested on attach with the current sort value.
        addRequest(new SetListRequest(context, sort, 1, 10, listCallback));
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        addRequest(new SetListRequest(activity, sort, page, 10, loadCallback));
    }

    @Override
    public void onItemClick(int position) {
        // Only positions inside dataList are handled; with 10 items, 0 to 9 open a collection and
        // any other position is ignored.
        if (position >= 0 && position <= dataList.size() - 1) {
            SetBean setBean = dataList.get(position);
            // 合集详情页面
            SetModuleUtils.startSetDetailActivity(getContext(), setBean.id, setBean.title);
            // 统计
            StatisticsUtils.onEvent("30_用户精选_合集详情");
            // 合集点击量
            new SetVisitRequest(getContext(), setBean.id, null).execute();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_detail_game_listl;
    }

    @Override
    public String getPageName() {
        return "用户精选合集";
    }
}
