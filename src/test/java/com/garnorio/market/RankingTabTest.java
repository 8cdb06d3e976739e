package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.fragment.RankFragment;
import com.garnorio.market.fragment.RankingListFragment;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingTabTest extends StandInTest {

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
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        main.findViewById(R.id.layout_tab_ranking).performClick();
        RankFragment ranking = (RankFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments()
                .stream().filter(tab -> tab instanceof RankFragment).findFirst().get();
        View root = ranking.getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.layout_viewpager);
        View header = root.findViewById(R.id.fragment_home_ranking_header_content);
        for (int i = 0; i < BOARDS.length; i++) {
            String[] board = BOARDS[i];
            pager.setCurrentItem(i);
            assertTrue(board[0], StandIn.waitFor(() -> {
                View page = pageView(ranking, board[0]);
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
