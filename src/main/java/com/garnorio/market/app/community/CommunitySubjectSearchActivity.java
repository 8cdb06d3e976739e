/*
 * Searches posts inside one section. The search layout reports each query to this activity, which
 * passes it to a result fragment set up with the "section_id" extra. A query equal to the previous
 * one is dropped.
 */
package com.garnorio.market.app.community;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.community.fragment.CommunitySubjectSearchFragment;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子搜索页面
 */
public class CommunitySubjectSearchActivity extends BaseActionbarActivity
        implements CustomSearchLayout.CustomSearchAction {

    private CustomSearchLayout searchLayout;
    private CommunitySubjectSearchFragment resultFragment;
    private String keyword;

    @Override
    protected void initLayout() {
        searchLayout = (CustomSearchLayout) findViewById(R.id.layout_search);
        searchLayout.setCustomSearchAction(this);
    }

    @Override
    protected void initFragment() {
        resultFragment = new CommunitySubjectSearchFragment();
        // Limits the results to the section named by the intent extra.
        resultFragment.setPlateId(getIntent().getStringExtra("section_id"));
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.layout_framelayout, resultFragment);
        beginTransaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_community_subject_search);
    }

    @Override
    public void onSearch(String searchText, boolean validateKeyword) {
        // keyword starts as null, so the first search always runs. For example, "abc" twice runs
        // once, while "abc" then "abd" runs both.
        if (searchText.equals(keyword)) {
            return;
        }
        // Recorded before the fragment is called.
        keyword = searchText;
        if (resultFragment != null) {
            resultFragment.onSearch(searchText, validateKeyword);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_search;
    }

}
