package com.garnorio.market;

import android.view.View;

import com.garnorio.market.utils.startactivity.GameModuleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Topic authors and their topics; a collection's detail is in GameSetScreensTest. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest extends StandInTest {

    @Test
    public void authorPageListsAuthorsAndAnAuthorShowsOnlyTheirGames() throws Exception {
        GameModuleUtils.startGameTopicAuthorActivity(app);
        View authors = StandIn.started().getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(authors).containsAll(Arrays.asList("编辑部", "玩家一"))));

        assertTrue(StandIn.click(authors, "玩家一"));
        View author = StandIn.started().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(author)), StandIn.waitFor(() -> StandIn.texts(author).containsAll(
                Arrays.asList("像素农场", "三消乐园"))));
        assertFalse(StandIn.texts(author).contains("星际远征"));
    }
}
