/*
 * Full-screen pager for browsing community images, with a circle indicator for the current page.
 * initViews attaches an adapter to an empty list, and initData fills that same list from the
 * "data" extra and opens at "position". Clicking an image opens a media-file dialog for it. A tip
 * toast about long-pressing to save is shown when TipsUtils allows it.
 */
package com.garnorio.market.app.community;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.adapter.home.HomeAdapter;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.utils.tips.TipsUtils;
import com.garnorio.market.view.CircleFlowIndicator;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看Activity
 */
public class CommunityPictureActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, HomeAdapter.OnItemClickListener {

    private ViewPager viewPager;

    // 图片的地址
    private List<EntityMediaFileItemBean> pictures;
    private HomeAdapter adapter;
    private CircleFlowIndicator indicator;

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        viewPager.setOnPageChangeListener(this);
        indicator = (CircleFlowIndicator) findViewById(R.id.community_picture_indicator);

        pictures = new ArrayList<EntityMediaFileItemBean>();
        // The adapter keeps this list instance, so initData fills it in place and then calls
        // notifyDataSetChanged.
        adapter = new HomeAdapter(activity, pictures, this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<EntityMediaFileItemBean> datas = (ArrayList<EntityMediaFileItemBean>) getIntent().getSerializableExtra("data");
        // The "data" extra must be present; addAll on null throws NullPointerException.
        pictures.addAll(datas);
        adapter.notifyDataSetChanged();
        indicator.setCount(datas.size());
        if (datas.size() == 1) {
            // INVISIBLE hides a single-page indicator but keeps its layout space.
            indicator.setVisibility(View.INVISIBLE);
        }
        viewPager.setCurrentItem(position);

        if (TipsUtils.shouldShowPictureSaveTip(activity)) {
            ToastUtils.showToast(activity, "长按可保存图片~");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_picture;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator's highlighted dot in step with the page the user swipes to.
        indicator.setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(EntityMediaFileItemBean data) {
        DialogManager.getInstance().showMediaFileDialog(activity, data, null);
    }
}
