/*
 * Hosts the video recording home screen. The actionbar gets a fixed background colour, a
 * HomeFragment is added into the frame, and the fragment's choice listener sends clicks to
 * uploadRecord. uploadRecord opens a definition picker through DialogManager. Picking a definition
 * passes it back to that same fragment through showFormat and dismisses the dialogs the manager
 * holds for this activity.
 */
package com.garnorio.market.app.find;

import android.graphics.Color;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.VideoRecordDefinitionDialog;
import com.garnorio.videorecord.home.HomeFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 视频录制
 */

public class VideoRecordActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle(getString(R.string.text_find_video_recode));
        // The actionbar layout can be null here, so the colour is applied only when it exists.
        if (actionbarLayout != null) {
            actionbarLayout.setBackgroundColor(Color.parseColor("#BA5A44"));
        }
    }

    @Override
    protected void initFragment() {
        // The support fragment manager is fetched again before the transaction that adds the
        // fragment.
        fragmentManager = getSupportFragmentManager();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setChoiceListener(new HomeFragment.ChoiceListener() {
            @Override
            public void onChoiceClick(HomeFragment fragment) {
                uploadRecord(fragment);
            }
        });
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, homeFragment).commit();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onScreenChanged(int screenWidth, boolean isScreenLandscape) {

    }


    /**
     * The fragment is captured as final so the dialog's selection callback can call showFormat on
     * it later.
     */
    protected void uploadRecord(final HomeFragment fragment) {

        VideoRecordDefinitionDialog definitionDialog= new VideoRecordDefinitionDialog(activity, new VideoRecordDefinitionDialog.OnDefinitionSelectListener() {
            @Override
            public void onDefinitionSelected(String definition) {
                fragment.showFormat(definition);
                DialogManager.getInstance().dismissAll(activity);
            }
        });

        DialogManager.getInstance().showDialog(activity, definitionDialog);
    }

}
