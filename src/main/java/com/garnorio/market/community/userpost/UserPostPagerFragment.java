/*
 * Builds a three-tab pager of the user's posts: uploaded, under review and uploading. The titles
 * come from the user_post_tab string array.
 */
package com.garnorio.market.community.userpost;

import com.garnorio.market.base.TabFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 描述：用户文章
 */
public class UserPostPagerFragment extends TabFragment {

    @Override
    public void createFragments() {
        UserPostUploadedFragment userPostUploadedFragment = new UserPostUploadedFragment();
        UserPostUploadingFragment userPostUploadingFragment = new UserPostUploadingFragment();
        UserPostCheckingFragment userPostCheckingFragment = new UserPostCheckingFragment();

        // The registration order comes from these add calls, not from the creation order above:
        // uploaded, checking, then uploading.
        addFragment(userPostUploadedFragment);
        addFragment(userPostCheckingFragment);
        addFragment(userPostUploadingFragment);
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.user_post_tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_post;
    }

    @Override
    public String getPageName() {
        return "UserPostPagerFragment";
    }
}
