/*
 * Shows a game's screenshots in a pager with a dot indicator, and asks a listener to close the
 * viewer when a picture is tapped. addPictures appends to the list given to PictureAdapter;
 * onAttached then updates the indicator count and notifies the adapter. The page to show is kept
 * in currentPosition, so onPageChanged also works before the view exists and initData applies the
 * stored position later.
 */
package com.garnorio.market.fragment.game;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.adapter.home.PictureAdapter;
import com.garnorio.market.bean.gamedetail.GameImageBean;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.view.CircleFlowIndicator;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏截图详情
 */
public class GamePictureFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PictureAdapter.OnPictureClickListener {

    private String gameName;

    private ViewPager viewPager;
    private PictureAdapter pictureAdapter;
    /**
     * This list object is the one passed to PictureAdapter, so pictures added before the adapter
     * is notified are what fill the pager.
     */
    private List<GameImageBean> pictures = new ArrayList<>();

    private CircleFlowIndicator indicator;

    private int currentPosition;

    private PictureChangeListener changeListener;

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.layout_viewpager);
        indicator = view.findViewById(R.id.activity_game_picture_indicator);
    }

    @Override
    protected void initData() {
        super.initData();
        pictureAdapter = new PictureAdapter(mContext, pictures, this);
        viewPager.setAdapter(pictureAdapter);
        viewPager.setOnPageChangeListener(this);
        indicator.setCount(pictures.size());
        // Applies a position that onPageChanged stored before the view was created.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // gameName has to be set before attach. The count is set again here because pictures may
        // have been added after initData.
        pictureAdapter.setGameName(gameName);
        indicator.setCount(pictures.size());
        pictureAdapter.notifyDataSetChanged();
    }

    public void addPictures(List<GameImageBean> beanList) {
        pictures.addAll(beanList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_picture;
    }

    public void onPageChanged(int position) {
        currentPosition = position;
        // Without a view the position is only stored.
        if (isViewCreated()) {
            viewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        if (indicator != null) {
            // Keeps the indicator dots in step with the visible page.
            indicator.setSelection(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPictureClick() {
        // A tap does nothing when no listener is set.
        if (ValidityUtils.isValid(changeListener)) {
            changeListener.closePictureViewer();
        }
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String getPageName() {
        return "GamePictureFragment";
    }

    public interface PictureChangeListener {
        void closePictureViewer();
    }

    public void setChangeListener(PictureChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
