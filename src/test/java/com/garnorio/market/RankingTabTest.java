package com.garnorio.market;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.market.fragment.RankFragment;
import com.garnorio.market.fragment.RankingListFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingTabTest {

    @After
    public void tearDown() {
        StandIn.closeShown();
    }

    /** Board type, a seed game tagged with it, and the header title the board sets. */
    private static final String[][] BOARDS = {
            {"v3-ranking-new", "方块工坊", "新游排行"},
            {"v3-ranking-star", "星际远征", "好评排行"},
            {"v3-ranking-bt", "赛道狂飙", "BT游戏排行"},
            {"v3-ranking-mod", "像素农场", "修改游戏排行"},
            {"v3-ranking-reserve", "剑影江湖", "预约排行"},
            {"v3-total", "深海探险", "总排行"}};

    @Test
    public void everyBoardShowsItsSeedGamesFromStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        FragmentActivity activity = (FragmentActivity) StandIn.show(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        // As MainActivity does: added to the container, then lazyLoad when its tab is shown.
        RankFragment fragment = new RankFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.lazyLoad(activity);

        View root = fragment.getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.layout_viewpager);
        View header = root.findViewById(R.id.fragment_home_ranking_header_content);
        for (int i = 0; i < BOARDS.length; i++) {
            String[] board = BOARDS[i];
            pager.setCurrentItem(i);
            assertTrue(board[0], StandIn.waitFor(() -> {
                View page = pageView(fragment, board[0]);
                return page != null && StandIn.texts(page).contains(board[1])
                        && StandIn.texts(header).contains(board[2]);
            }));
        }
    }

    private static View pageView(RankFragment fragment, String type) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof RankingListFragment && type.equals(((RankingListFragment) child).getRankingType())) {
                return child.getView();
            }
        }
        return null;
    }
}
