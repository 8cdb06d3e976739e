package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.set.MarkSetAdapter;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.set.SetCommentActivity;
import com.garnorio.market.app.user.MySetActivity;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocols.set.comment.ProtocolSetCommentList;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.ModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sets: official collections, players' sets with their games, count and comments, set comments. */
@RunWith(RobolectricTestRunner.class)
public class GameSetScreensTest extends GameScreens {

    @Test
    public void officialCollectionShowsItsOwnHeaderGamesAndComments() throws Exception {
        Activity weekend = StandIn.open(() -> HomeModuleUtils.startGameTopicDetailActivity(app, "1", "周末必玩"));
        GameScreens.shows(weekend, "轻松上手的小游戏，编辑每周精选", "星际远征", "方块工坊");
        GameScreens.scrolledPast(weekend.getWindow().getDecorView(), "周末就玩这几款");
        assertFalse(StandIn.texts(weekend.getWindow().getDecorView()).contains("玩家一的精选"));
        Activity strategy = StandIn.open(() -> HomeModuleUtils.startGameTopicDetailActivity(app, "3", "策略精选"));
        GameScreens.shows(strategy, "烧脑的策略游戏", "剑影江湖", "围棋大师");
    }

    @Test
    public void playersSetShowsItsGamesCountAndCommentsAndCanBeCollected() throws Exception {
        login("player1", "secret1");
        Activity mine = StandIn.open(() -> SetModuleUtils.startSetDetailActivity(app, 1, "我的收藏合集"));
        GameScreens.shows(mine, "我的收藏合集", "共 3 款游戏", "像素农场", "深海探险", "三消乐园");
        // opened on its comment tab, the comments load at once
        Activity other = StandIn.open(() -> SetModuleUtils.startSetDetailActivityGoToComment(app, 3, "", false));
        GameScreens.shows(other, "武侠与策略", "共 2 款游戏", "武侠和策略都有，赞");
        // opening a set stores nothing; collecting another player's set does
        assertFalse(storedSets().contains(3));
        other.findViewById(R.id.layout_set_detail_header_set_collection).performClick();
        assertTrue(StandIn.waitFor(() -> other.findViewById(R.id.layout_set_detail_header_set_collection).isSelected()));
        assertTrue(storedSets().contains(3));
        // the own set cannot be collected
        mine.findViewById(R.id.layout_set_detail_header_set_collection).performClick();
        assertEquals("不能收藏自己的合集", ShadowToast.getTextOfLatestToast());
    }

    /** The ids of the sets the logged-in user has collected, as the stand-in keeps them. */
    private List<Integer> storedSets() throws Exception {
        BaseRequest<List<Integer>> request = new BaseRequest<List<Integer>>(app) {
            {
                putParam("setIds", "1,2,3,4,5");
            }

            @Override
            protected String getMethod() {
                return "v3.setStore.ids";
            }
        };
        return StandIn.answer(request).getResult();
    }

    @Test
    public void ownerRemovesAGameAndTheCountFollows() throws Exception {
        login("player1", "secret1");
        Activity set = StandIn.open(() -> SetModuleUtils.startSetDetailActivity(app, 5, "待整理的合集", true));
        GameScreens.shows(set, "待整理的合集", "共 2 款游戏", "机甲风暴", "节奏达人");
        set.findViewById(R.id.layout_game_info_item_horizontal_cancel).performClick();
        View sure = GameScreens.dialog().findViewById(R.id.dlg_sure);
        sure.performClick();
        GameScreens.shows(set, "共 1 款游戏");
        assertTrue(StandIn.waitFor(() -> StandIn.texts(set.getWindow().getDecorView()).contains("机甲风暴")
                != StandIn.texts(set.getWindow().getDecorView()).contains("节奏达人")));
        // read again from the stand-in, the set counts its games
        GameScreens.shows(StandIn.open(() -> SetModuleUtils.startSetDetailActivity(app, 5, "待整理的合集", true)), "共 1 款游戏");
    }

    @Test
    public void collectionListShowsOfficialCollectionsAndPlayersSets() throws Exception {
        Activity list = StandIn.open(() -> HomeModuleUtils.startGameCollectionListActivity(app));
        GameScreens.shows(list, "周末必玩", "策略精选");
        Activity choice = StandIn.open(() -> HomeModuleUtils.startGameCollectionListActivityGoToSetChoice(app));
        ViewPager tabs = choice.findViewById(R.id.layout_viewpager);
        assertTrue(StandIn.waitFor(() -> tabs.getCurrentItem() == 1));
        GameScreens.shows(choice, "我的收藏合集", "武侠与策略", "作者：编辑部");
        // a tap on a set opens it, with the games it counts
        assertTrue(StandIn.click(choice.getWindow().getDecorView(), "周末必玩"));
        GameScreens.shows(StandIn.openNext(choice), "周末必玩", "共 3 款游戏", "星际远征", "方块工坊", "赛道狂飙");
    }

    @Test
    public void privateSetIsListedToItsOwnerOnly() throws Exception {
        login("player1", "secret1");
        Activity game = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "", "8"));
        GameScreens.createSet(GameScreens.collectionSheet(game), "不公开的合集", false);
        GameScreens.shows(StandIn.open(() -> ModuleUtils.startActivity(app, MySetActivity.class)), "不公开的合集");

        // for another user the choice list leaves it out
        UserSessionManager.getInstance().logout();
        login("player2", "secret2");
        Activity choice = StandIn.open(() -> HomeModuleUtils.startGameCollectionListActivityGoToSetChoice(app));
        View root = choice.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> setTitles(root).contains("待整理的合集")));
        assertFalse(setTitles(root).contains("不公开的合集"));
    }

    /** The titles of the sets the lists under the view hold, shown or not. */
    private static List<String> setTitles(View view) {
        List<String> titles = new ArrayList<>();
        if (view instanceof CustomRecyclerView && ((CustomRecyclerView) view).getInnerAdapter() instanceof MarkSetAdapter) {
            for (SetBean set : ((MarkSetAdapter) ((CustomRecyclerView) view).getInnerAdapter()).getDataList()) {
                titles.add(set.title);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles.addAll(setTitles(((ViewGroup) view).getChildAt(i)));
        }
        return titles;
    }

    private static List<EntityGameDetailCommentBean> setComments(Application app, int setId) throws Exception {
        return StandIn.answer(new ProtocolSetCommentList(app, setId, "", null, null, 1, 20, null)).getResult();
    }

    @Test
    public void setCommentIsPostedAndShowsOnTheOpenSet() throws Exception {
        login("player2", "secret2");
        boolean quizPassed = false;
        for (Object[] target : new Object[][]{{1, "我的收藏合集"}, {4, "策略精选"}}) {
            int setId = (Integer) target[0];
            Activity set = StandIn.open(() -> SetModuleUtils.startSetDetailActivityGoToComment(app, setId, "", false));
            GameScreens.shows(set, (String) target[1]);
            set.findViewById(R.id.fragment_set_detail_layout_comment_go).performClick();
            android.content.Intent started = shadowOf(set).getNextStartedActivity();
            if (!quizPassed) {
                assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
                shadowOf(set).receiveResult(started, Activity.RESULT_OK, null);
                quizPassed = true;
                started = shadowOf(set).getNextStartedActivity();
            }
            Activity editor = StandIn.show(started);
            assertTrue(editor instanceof SetCommentActivity);
            EditText input = editor.findViewById(R.id.fragment_game_detail_comment_layout_input_content);
            input.setText("不错");
            assertTrue(StandIn.click(editor.getWindow().getDecorView(), "提交"));
            assertEquals("评论至少需要 5 个字", ShadowToast.getTextOfLatestToast());
            String content = "这个合集收得很全" + setId;
            input.setText(content);
            assertTrue(StandIn.click(editor.getWindow().getDecorView(), "提交"));
            assertTrue(StandIn.waitFor(editor::isFinishing));
            // the open set shows it at once, and it is stored as that set's comment
            GameScreens.shows(set, content);
            boolean stored = false;
            for (EntityGameDetailCommentBean c : setComments(app, setId)) {
                stored |= content.equals(c.comment);
            }
            assertTrue(stored);
        }
    }

    @Test
    public void setCommentDetailShowsTheCommentAndTakesAReply() throws Exception {
        login("player2", "secret2");
        for (String[] target : new String[][]{{"6", "合集里的游戏都很好玩"}, {"9", "期待加入更多武侠游戏"}}) {
            EntityGameDetailCommentBean comment = new EntityGameDetailCommentBean();
            comment.id = target[0];
            Activity detail = StandIn.open(() -> SetModuleUtils.startSetCommentDetailActivity(app, comment));
            // the comment, and its (empty) replies once loaded
            GameScreens.shows(detail, target[1], "暂无回复");
            String reply = "补充一下" + target[0];
            ((EditText) detail.findViewById(R.id.fragment_reply_content)).setText(reply);
            detail.findViewById(R.id.fragment_reply_send).performClick();
            GameScreens.settled();
            // reopened, the stored reply shows with its author
            Activity again = StandIn.open(() -> SetModuleUtils.startSetCommentDetailActivity(app, comment));
            GameScreens.shows(again, target[1], reply, "玩家二");
        }
    }
}
