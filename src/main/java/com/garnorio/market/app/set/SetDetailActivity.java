/*
 * Hosts a SetDetailFragment for one set in the frame layout, sets it up from the launching intent
 * and forwards activity results to it.
 */
package com.garnorio.market.app.set;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.d.setdetail.SetDetailFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 专题详情界面
 */
public class SetDetailActivity extends BaseActivity {

    /** 专题详情界面 */
    private SetDetailFragment setDetailFragment;

    @Override
    protected void initFragment() {
        super.initFragment();
        setDetailFragment = new SetDetailFragment();
        // 获取处理需要的参数
        Intent intent = getIntent();
        // Missing extras fall back to id 0, a null name, not editable and not opening the comment
        // tab.
        int setId = intent.getIntExtra("set_id", 0);
        String setName = intent.getStringExtra("set_name");
        // 是否可编辑
        boolean editable = intent.getBooleanExtra("set_detail_from_my", false);
        // 是否跳转到评论Tab
        boolean openComment = intent.getBooleanExtra("set_comment_tab",false);
        setDetailFragment.setSetId(setId);
        setDetailFragment.setTitle(setName);
        setDetailFragment.setEditable(editable);
        setDetailFragment.setOpenComment(openComment);
        setDetailFragment.setContext(this);
        // Every setter runs before the fragment is added to the frame.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, setDetailFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on explicitly after the base class handles them, so the fragment gets
        // every request code this activity receives.
        setDetailFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
