/*
 * Hosts the current user's own collection list. initView sets the notice text, then builds a
 * MySetListFragment for the login user id with ownSpace set, and adds it to the frame layout
 * through the child fragment manager.
 */
package com.garnorio.market.user.myset;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 描述：合集列表
 */
public class MySetFragment extends BaseFragment {

    private TextView noticeText;

    @Override
    protected void initView(View contentView) {
        noticeText = (TextView) contentView.findViewById(R.id.layout_notice_text);
        noticeText.setText(R.string.text_my_set_tips);

        MySetListFragment fragment = new MySetListFragment();
        // Both setters run before the fragment is added. pageType stays at its default, so the
        // own-list empty text applies.
        fragment.setUserId(UserSessionManager.getInstance().getLoginUserId());
        fragment.setOwnSpace(true);
        fragment.lazyLoad(getContext());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_set_list;
    }

    @Override
    public String getPageName() {
        return "我的合集";
    }
}
