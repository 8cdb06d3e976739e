/*
 * Hosts the ranking tabs. createFragments adds one RankingListFragment per ranking type, and
 * getTabTitles returns the matching titles. Selecting a tab updates a shared header (title,
 * description and flag image) and records a tracking event. Both lists depend on ConfigManager's
 * restricted mode, which drops the BT and MOD tabs and leaves four tabs instead of six. The two
 * methods must keep the same order and the same condition, or tab titles would no longer line up
 * with their fragments.
 */
package com.garnorio.market.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.base.TabFragment;
import com.garnorio.market.base.TitleFragment;
import com.garnorio.market.manager.config.ConfigManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行
 */
public class RankFragment extends TabFragment {

    /**
     * Header views filled by selectTab. They are looked up in initView, so selectTab must not run
     * before it.
     */
    TextView titleView;
    TextView descView;
    ImageView flagView;

    @Override
    public String getPageName() {
        return "RankFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ranking;
    }

    @Override
    public void createFragments() {
        // 新品
        addFragment((TitleFragment) new RankingListFragment().setRankingType("v3-ranking-new", getString(R.string.text_home_ranking_new)));
        // 明星
        addFragment((TitleFragment) new RankingListFragment().setRankingType("v3-ranking-star", getString(R.string.text_home_ranking_star)));
        // isRestrictedMode is read separately here and in getTabTitles; if it changed between the
        // two calls, the lists would differ in length.
        if (!ConfigManager.getInstance().isRestrictedMode()) {
            // BT
            addFragment((TitleFragment) new RankingListFragment().setRankingType("v3-ranking-bt", getString(R.string.text_home_ranking_bt)));
            // MOD
            addFragment((TitleFragment) new RankingListFragment().setRankingType("v3-ranking-mod", getString(R.string.text_home_ranking_mod)));
        }
        // 预约
        addFragment((TitleFragment) new RankingListFragment().setRankingType("v3-ranking-reserve", getString(R.string.text_home_ranking_reserve)));

        // 总榜
        addFragment((TitleFragment) new RankingListFragment().setRankingType("v3-total", getString(R.string.text_home_ranking_total)));
    }

    @Override
    protected String[] getTabTitles() {
        // Titles are added in the same order as the fragments in createFragments: new, star,
        // optional BT and MOD, reserve, total.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.text_home_ranking_new));
        list.add(getString(R.string.text_home_ranking_star));
        if (!ConfigManager.getInstance().isRestrictedMode()) {
            list.add(getString(R.string.text_home_ranking_bt));
            list.add(getString(R.string.text_home_ranking_mod));
        }
        list.add(getString(R.string.text_home_ranking_reserve));
        list.add(getString(R.string.text_home_ranking_total));
        return list.toArray(new String[list.size()]);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        viewPager.setBackgroundResource(R.drawable.common_white_frame_round_13);

        titleView = (TextView) findView(R.id.fragment_home_ranking_title);
        descView = (TextView) findView(R.id.fragment_home_ranking_desc);
        flagView = (ImageView) findView(R.id.fragment_home_ranking_flag);
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // The current fragment is read after super.selectTab has run, so the header follows the
        // tab that call selected.
        Fragment fragment = getCurrentFragment();
        // Tabs that are not a RankingListFragment leave the header unchanged.
        if (fragment instanceof RankingListFragment) {
            String t = ((RankingListFragment) fragment).getRankingType();
            // Each known ranking type sets its own title, description and flag image and tracks
            // its own event; an unknown type leaves the header as it was. getRankingType must not
            // return null, since a switch on a null String throws NullPointerException.
            switch (t) {
                case "v3-ranking-star":
                    // 明星榜
                    titleView.setText(R.string.text_home_ranking_star_title);
                    descView.setText(R.string.text_home_ranking_star_desc);
                    flagView.setImageResource(R.drawable.icon_home_ranking_star);
                    trackEvent("30_排行_畅销榜");
                    break;
                case "v3-ranking-new":
                    // 新游榜
                    titleView.setText(R.string.text_home_ranking_new_title);
                    descView.setText(R.string.text_home_ranking_new_desc);
                    flagView.setImageResource(R.drawable.icon_home_ranking_new);
                    trackEvent("30_排行_新品榜");
                    break;
                case "v3-ranking-bt":
                    // BT
                    titleView.setText(R.string.text_home_ranking_bt_title);
                    descView.setText(R.string.text_home_ranking_bt_desc);
                    flagView.setImageResource(R.drawable.icon_home_ranking_bt);
                    trackEvent("30_排行_BT榜");
                    break;
                case "v3-ranking-mod":
                    // MOD
                    titleView.setText(R.string.text_home_ranking_mod_title);
                    descView.setText(R.string.text_home_ranking_mod_desc);
                    flagView.setImageResource(R.drawable.icon_home_ranking_mod);
                    trackEvent("30_排行_MOD榜");
                    break;
                case "v3-ranking-reserve":
                    // 预约榜
                    titleView.setText(R.string.text_home_ranking_reserve_title);
                    descView.setText(R.string.text_home_ranking_reserve_desc);
                    flagView.setImageResource(R.drawable.icon_home_ranking_reserve);
                    trackEvent("30_排行_预约榜");
                    break;
                case "v3-total":
                    // 总榜
                    titleView.setText(R.string.text_home_ranking_total_title);
                    descView.setText(R.string.text_home_ranking_total_desc);
                    flagView.setImageResource(R.drawable.icon_home_ranking_total);
                    trackEvent("30_排行_总榜");
                    break;
            }
        }
    }
}
