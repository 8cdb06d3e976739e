package com.garnorio.market.fragment.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.game.detail.comment.GameDetailFragment;
import com.yxxinglin.xzid5411.R;

/**
 * Fills the detail views straight from detailBean, which must be set before it loads. The tags,
 * versions and contact parts get null, and feedback is hidden.
 */
public class GameOpenDetailFragment extends GameDetailFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail;
    }

    @Override
    public String getPageName() {
        return "GameOpenDetailFragment";
    }

    /**
     * A loading id of 0 is returned here.
     */
    @Override
    protected int getLoadingId() {
        return 0;
    }

    /**
     * The page loads once the activity has its detail (lazyLoad), not when it is attached.
     */
    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void initView(View view) {
        // The base initView is not called, so only the detail root and the views found by
        // findViews are set up.
        rootView = (ViewGroup) findView(R.id.fragment_game_detail);
        findViews(view);
    }

    @Override
    protected void onAttached(Context context) {
        setCrackNotice(detailBean.reminder, detailBean.isCrack);
        setNotice(detailBean.mSubjectItemBean);
        setBetaList(detailBean.mBetaBeans);
        setPictureShots(detailBean.getImageList());
        setUpdateLog(R.id.fragment_game_detail_picture_shot_config_log, detailBean.updatesLog, "更新说明");
        setUpdateLog(R.id.fragment_game_detail_picture_shot_config_info, detailBean.desc, "游戏介绍");
        setContact(R.id.fragment_game_detail_contact, null);
        setFlags(detailBean);
        setTags(null);
        setVersions(null);
        setAccessFlags();
        setFeedbackVisible(View.GONE);
    }
}
