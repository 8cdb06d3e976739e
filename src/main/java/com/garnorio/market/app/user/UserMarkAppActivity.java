/*
 * Shows the game bookmarks of the user named by the "user_id" extra in a UserBookmarkFragment
 * added to the shared frame layout. The title uses the zone's game-collection text.
 */
package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.user.collection.UserBookmarkFragment;
import com.yxxinglin.xzid5411.R;

public class UserMarkAppActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        UserBookmarkFragment userBookmarkFragment = new UserBookmarkFragment();
        userBookmarkFragment.setContext(UserMarkAppActivity.this);
        // The user id becomes the fragment's filter; a missing extra passes null.
        String userId = getIntent().getStringExtra("user_id");
        userBookmarkFragment.setFilter(userId);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_framelayout, userBookmarkFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_zone_game_collect);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
