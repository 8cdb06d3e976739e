package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.game.GameCategoryActivity;
import com.garnorio.market.app.game.GameListActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.home.HomeGameNewGameInfoLayout;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed's rows, the category page and the activities list. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends StandInTest {

    @Test
    public void homeRowsOpenCategoryTagListAndGameLibrary() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        View home = main.findViewById(R.id.layout_framelayout);
        assertTrue(StandIn.waitFor(() -> StandIn.texts(home).containsAll(Arrays.asList("休闲", "策略", "新游推荐"))));

        // an icon of the icon row opens its category
        assertTrue(StandIn.click(home, "策略"));
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(GameCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("strategy", category.getStringExtra("category_slug"));

        // a floor's "more" opens the games of its tag
        View title = StandIn.find(home, "新游推荐");
        ((View) title.getParent()).findViewById(R.id.layout_home_choice_item_app_list_title_more).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("新游推荐", more.getStringExtra("title"));

        // the list's end leads to the game library tab
        RecyclerView list = firstList(home);
        assertTrue(StandIn.waitFor(() -> {
            list.scrollBy(0, 400);
            return StandIn.find(home, "已经到底啦") != null;
        }));
        assertTrue(StandIn.click(home, "已经到底啦"));
        Intent library = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), library.getComponent().getClassName());
        assertEquals(1, library.getIntExtra("first_tab", -1));
    }

    @Test
    public void gameTabCategoryIconOpensTheCategoryPage() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class).putExtra("first_tab", 1));
        View games = main.findViewById(R.id.layout_framelayout);
        assertTrue(StandIn.waitFor(() -> StandIn.click(games, "游戏分类")));

        View page = StandIn.started().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(page)), StandIn.waitFor(() -> StandIn.texts(page).containsAll(
                Arrays.asList("分类", "热门", "新游", "休闲", "角色扮演"))));

        // swiped to the apps tab: its icons and app categories
        ((ViewPager) page.findViewById(R.id.layout_viewpager)).setCurrentItem(1);
        assertTrue(String.valueOf(StandIn.texts(page)), StandIn.waitFor(() -> StandIn.texts(page).containsAll(
                Arrays.asList("工具", "影音"))));
        // an app category lists its apps
        assertTrue(StandIn.click(page, "工具"));
        assertTrue(StandIn.shows(StandIn.openNext(app), "存档助手", "帧率显示"));
    }

    @Test
    public void packageBannerOpensThatGamesPage() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.item_home_ad_iv) != null));
        main.findViewById(R.id.item_home_ad_iv).performClick();
        Activity detail = StandIn.openNext(main);
        // the banners' values are the ids of the seed's games 1-3: the page shows the game and stays open
        int id = Integer.parseInt(detail.getIntent().getStringExtra("id"));
        assertTrue(StandIn.shows(detail, Arrays.asList("星际远征", "方块工坊", "赛道狂飙").get(id - 1)));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void homeCategoryListsItsGames() throws Exception {
        Activity page = StandIn.open(() -> HomeModuleUtils.startIconAction(app, "youxifenlei", "游戏分类"));
        assertTrue(StandIn.shows(page, "策略"));
        assertTrue(StandIn.click(page.getWindow().getDecorView(), "策略"));
        Activity strategy = StandIn.openNext(page);
        assertTrue(StandIn.shows(strategy, "星际远征", "星海前哨"));
        assertFalse(StandIn.texts(strategy.getWindow().getDecorView()).contains("剑影江湖"));
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newGameRowShowsTheProgressOfItsRunningDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_home_choiceness_game_new, null);
        HomeGameNewGameInfoLayout info = row.findViewById(R.id.layout_home_choice_item_game_new_game_info);
        TextView button = row.findViewById(R.id.layout_home_game_new_game_info_down);
        EntitySimpleAppInfoBean game = new EntitySimpleAppInfoBean();
        game.title = "方块工坊";
        game.pkg = "com.example.game.blocks.new";
        game.downloadUrl = host + "/files/game7.apk";
        game.fileType = ".apk";
        info.setEntitySimpleAppInfoBean(game);
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.text_download).equals(button.getText().toString())));

        // the download service reports a quarter of the file
        DownloadFileBean running = new DownloadFileBean();
        running.url = game.downloadUrl;
        running.currentSize = 512;
        running.totalSize = 2048;
        running.status = 1;
        info.onDownloadProgress(running);
        assertTrue(StandIn.waitFor(() -> "25.0%".equals(button.getText().toString())));
    }
}
