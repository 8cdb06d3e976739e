/*
 * Hosts the topic author list in a GameTopicAuthorFragment and keeps it in a field so a title tap
 * can scroll the list back to the top.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.topic.GameTopicAuthorFragment;
import com.yxxinglin.xzid5411.R;

public class GameTopicAuthorActivity extends BaseActionbarActivity {

    private GameTopicAuthorFragment authorFragment;

    @Override
    protected void initFragment() {
        authorFragment = new GameTopicAuthorFragment();
        authorFragment.setContext(activity);
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, authorFragment).commit();
    }

    @Override
    protected void onTitleClick() {
        // The null check covers a title tap that arrives before initFragment has created the
        // fragment.
        if (authorFragment != null) {
            authorFragment.scrollToTop();
        }
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_game_detail_topic_author);
    }

    @Override
    protected void onFragmentStackChanged(int oldStackCount, boolean menuVisible) {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
