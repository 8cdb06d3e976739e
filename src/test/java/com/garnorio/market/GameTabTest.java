package com.garnorio.market;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.garnorio.market.fragment.GameFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameTabTest {

    @After
    public void tearDown() {
        StandIn.closeShown();
    }

    @Test
    public void gameTabShowsHeaderWorthPlayAndSelectionFromStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        FragmentActivity activity = (FragmentActivity) StandIn.show(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        // As MainActivity does: added to the container, then lazyLoad when its tab is shown.
        GameFragment fragment = new GameFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.lazyLoad(activity);

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.layout_recycleview_pull);
        Set<String> seen = new HashSet<>();
        // Header icons and worth-play games first, the "v3-overseas-selection" games further down.
        assertTrue(seen.toString(), StandIn.waitFor(() -> {
            seen.addAll(StandIn.texts(list));
            list.scrollBy(0, 200);
            return seen.containsAll(Arrays.asList("游戏分类", "人气官服", "星际远征", "剑影江湖", "赛道狂飙", "城堡守卫"));
        }));
    }
}
