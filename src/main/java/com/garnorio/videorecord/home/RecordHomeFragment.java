package com.garnorio.videorecord.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.base.BaseRefreshFragment;
import com.yxxinglin.xzid5411.R;

/**
 * Top-level container that hosts HomeFragment under a title bar.
 */
public class RecordHomeFragment extends BaseRefreshFragment {

    @Override
    protected void initView(View rootView) {
        FragmentManager fragmentManager=getChildFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        // A new HomeFragment is added on every initView call.
        Fragment fragment = new HomeFragment();
        fragmentTransaction.add(R.id.layout_framelayout, fragment);
        fragmentTransaction.commit();
        TextView txtTitle = rootView.findViewById(R.id.layout_actionbar_title);
        txtTitle.setText("虫虫录屏");
        // Hidden rather than gone, so the title keeps its position in the bar.
        rootView.findViewById(R.id.layout_actionbar_back).setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_record_home;
    }

    @Override
    public String getPageName() {
        return "VideoRecordHomeFragment";
    }
}
