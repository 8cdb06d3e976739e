package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.app.game.GameSearchActivity;
import com.garnorio.market.app.game.open_channel.GameOpenSearchResultActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.gamesearch.GameSearchHomeFragment;
import com.garnorio.market.gamesearch.GameSearchPagerFragment;
import com.garnorio.market.gamesearch.GameSearchPreResultFragment;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Game search: from the home search bar's keyword to results, suggestions and history; a source's full results. */
@RunWith(RobolectricTestRunner.class)
public class GameSearchScreenTest extends GameScreens {

    private static View panel(FragmentActivity activity, Class<? extends Fragment> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    @Test
    public void keywordFromTheHomeBarIsSearchedAndKeptInTheHistory() throws Exception {
        for (String[] search : new String[][]{{"星际", "星际远征"}, {"江湖", "剑影江湖"}}) {
            GameSearchActivity activity = StandIn.open(() -> HomeModuleUtils.startGameSearchActivity(app, search[0]));
            EditText input = activity.findViewById(R.id.layout_actionbar_search_input);
            // the search bar is on the page, holding the keyword the home bar showed
            assertTrue(input.isShown());
            assertEquals(search[0], input.getText().toString());
            activity.findViewById(R.id.layout_actionbar_search_btn).performClick();
            View results = panel(activity, GameSearchPagerFragment.class);
            assertTrue(StandIn.waitFor(results::isShown));
            GameScreens.shows(results, search[1]);
            // back to the keywords: the search is on the history tab
            activity.onBackPressed();
            View home = panel(activity, GameSearchHomeFragment.class);
            ViewPager tabs = home.findViewById(R.id.layout_viewpager);
            assertTrue(StandIn.waitFor(() -> tabs.isEnabled()));
            tabs.setCurrentItem(1);
            GameScreens.shows(home, search[0]);
        }
    }

    @Test
    public void typingSuggestsGamesAfterAPause() throws Exception {
        GameSearchActivity activity = StandIn.open(() -> HomeModuleUtils.startGameSearchActivity(app, ""));
        EditText input = activity.findViewById(R.id.layout_actionbar_search_input);
        View suggestions = panel(activity, GameSearchPreResultFragment.class);
        for (String[] typed : new String[][]{{"方块", "方块工坊"}, {"农场", "像素农场"}}) {
            input.setText(typed[0]);
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            GameScreens.shows(suggestions, typed[1]);
        }
    }

    @Test
    public void searchMoreOpensTheSourcesFullList() throws Exception {
        GameSearchActivity activity = StandIn.open(() -> HomeModuleUtils.startGameSearchActivity(app, "农场"));
        activity.findViewById(R.id.layout_actionbar_search_btn).performClick();
        View results = panel(activity, GameSearchPagerFragment.class);
        GameScreens.shows(results, "本站", "像素农场");
        assertTrue(StandIn.click(results, "本站"));
        GameScreens.shows(StandIn.openNext(activity), "本站", "像素农场");
    }

    @Test
    public void openServerSearchResultMarksTheGameNamedByTheKeyword() throws Exception {
        EntitySimpleAppInfoBean bean = new EntitySimpleAppInfoBean();
        bean.appId = 4;
        bean.title = "剑影江湖";
        ArrayList<EntitySimpleAppInfoBean> games = new ArrayList<>();
        games.add(bean);
        Intent intent = new Intent(app, GameOpenSearchResultActivity.class);
        intent.putExtra("data", games);
        intent.putExtra("keyWords", "剑影江湖");
        Activity page = StandIn.show(intent);
        GameScreens.shows(page, "开服推荐", "剑影江湖");
        // the keyword reached the list: the game it names carries the flag
        assertTrue(page.findViewById(R.id.fragment_game_search_result_adapter_item_flag).isShown());
    }
}
