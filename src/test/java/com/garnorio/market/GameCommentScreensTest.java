package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.game.comment.GameCommentActivity;
import com.garnorio.market.app.game.comment.GameCommentDetailActivity;
import com.garnorio.market.app.game.comment.GameCommentShareActivity;
import com.garnorio.market.app.game.comment.GameRecommendCommentActivity;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.protocols.game.comment.CommentListRequest;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment screens: version comments, posting a comment or a recommendation, its share card, a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentScreensTest extends GameScreens {

    @Test
    public void versionCommentsListTheCommentsOfThatVersion() throws Exception {
        Activity starfleet = StandIn.open(() -> GameModuleUtils.startGameDetailWallhopCommentActivity(app, "1", "101", 3));
        GameScreens.shows(starfleet, "玩家评论（3）", "有点难上手", "官方：新版本已上线，欢迎体验");
        Activity swordsman = StandIn.open(() -> GameModuleUtils.startGameDetailWallhopCommentActivity(app, "4", "401", 2));
        GameScreens.shows(swordsman, "玩家评论（2）", "武侠味很足，打击感好", "官方：江湖新区开放");
    }

    /** From a game's comment tab: the comment button, the etiquette quiz (passed), then the editor. */
    private Activity editorFromDetail(String gameId, boolean recommend) throws Exception {
        FragmentActivity detail = StandIn.open(() -> GameModuleUtils.startGameDetailActivityGoToComment(app, "", gameId));
        assertTrue(StandIn.waitFor(() -> detail.findViewById(R.id.fragment_game_detail_layout_comment_go).isShown()));
        if (recommend) {
            detail.findViewById(R.id.activity_game_detail_bottom_recommend_layout).performClick();
        } else {
            detail.findViewById(R.id.fragment_game_detail_layout_comment_go).performClick();
        }
        // until the quiz is passed its page opens for a result, and passing it opens the editor
        android.content.Intent started = shadowOf(detail).getNextStartedActivity();
        if (WebViewActivity.class.getName().equals(started.getComponent().getClassName())) {
            shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
            return StandIn.openNext(detail);
        }
        return StandIn.show(started);
    }

    private static List<EntityGameDetailCommentBean> comments(Application app, String gameId) throws Exception {
        CommentListRequest request = StandIn.answer(new CommentListRequest(app, gameId, null, "", false, null, false, false, 1, 20, null));
        @SuppressWarnings("unchecked")
        List<EntityGameDetailCommentBean> list = (List<EntityGameDetailCommentBean>) request.getResult();
        return list;
    }

    private static void type(Activity activity, String content) {
        ((EditText) activity.findViewById(R.id.fragment_game_detail_comment_layout_input_content)).setText(content);
    }

    @Test
    public void editorOpenedWithAGamesIdAndNameAsksAboutThatGame() throws Exception {
        Activity editor = StandIn.open(() -> GameModuleUtils.startGameCommentActivity(app, "1", "星际远征"));
        EditText input = editor.findViewById(R.id.fragment_game_detail_comment_layout_input_content);
        assertTrue(StandIn.waitFor(() -> "说说你对《星际远征》的看法吧".equals(String.valueOf(input.getHint()))));
    }

    @Test
    public void commentIsPostedWithItsVersionAndTheShareCardFollows() throws Exception {
        login("player2", "secret2");
        for (String[] game : new String[][]{{"2", "202", "方块工坊"}, {"5", "502", "像素农场"}}) {
            Activity editor = editorFromDetail(game[0], false);
            assertTrue(editor instanceof GameCommentActivity);
            GameScreens.shows(editor, "发表评论", "提交");
            // a mistake the editor checks: too short
            type(editor, "好");
            assertTrue(StandIn.click(editor.getWindow().getDecorView(), "提交"));
            assertEquals("评论内容不能少于3个字", ShadowToast.getTextOfLatestToast());
            String content = game[2] + "的关卡设计很用心" + game[1];
            type(editor, content);
            assertTrue(StandIn.click(editor.getWindow().getDecorView(), "提交"));
            Activity share = StandIn.openNext(editor);
            assertTrue(share instanceof GameCommentShareActivity);
            GameScreens.shows(share, game[2], content, "玩家二");
            EntityGameDetailCommentBean stored = null;
            for (EntityGameDetailCommentBean c : comments(app, game[0])) {
                if (content.equals(c.comment)) {
                    stored = c;
                }
            }
            assertTrue(stored != null);
        }
    }

    @Test
    public void recommendationNeedsItsLengthAndShowsOnTheCommentTab() throws Exception {
        login("player1", "secret1");
        Activity editor = editorFromDetail("6", true);
        assertTrue(editor instanceof GameRecommendCommentActivity);
        type(editor, "值得一玩");
        assertTrue(StandIn.click(editor.getWindow().getDecorView(), "提交"));
        assertEquals("推荐理由不能少于150个字", ShadowToast.getTextOfLatestToast());
        StringBuilder reason = new StringBuilder("深海探险推荐理由：");
        while (reason.length() < 160) {
            reason.append("海底世界的美术与音乐让人沉浸其中。");
        }
        type(editor, reason.toString());
        assertTrue(StandIn.click(editor.getWindow().getDecorView(), "提交"));
        assertTrue(StandIn.waitFor(editor::isFinishing));
        assertEquals("推荐理由提交成功", ShadowToast.getTextOfLatestToast());
        boolean found = false;
        for (EntityGameDetailCommentBean c : comments(app, "6")) {
            found |= reason.toString().equals(c.comment);
        }
        assertTrue(found);
    }

    @Test
    public void recommendationPostedOnATagFilteredCommentTabLeavesThePageUp() throws Exception {
        login("player1", "secret1");
        StringBuilder reason = new StringBuilder("三消乐园推荐理由：");
        while (reason.length() < 160) {
            reason.append("关卡轻松有趣，适合碎片时间来上几局。");
        }
        // a first recommendation gives the game a comment
        Activity first = editorFromDetail("7", true);
        type(first, reason.toString());
        assertTrue(StandIn.click(first.getWindow().getDecorView(), "提交"));
        assertTrue(StandIn.waitFor(first::isFinishing));
        // on the game's comment tab, filtered by a tag that comment lacks, none shows
        FragmentActivity detail = StandIn.open(() -> GameModuleUtils.startGameDetailActivityGoToComment(app, "", "7"));
        GameScreens.shows(detail, "筛选");
        assertTrue(StandIn.click(detail.getWindow().getDecorView(), "筛选"));
        View sheet = GameScreens.dialog().getWindow().getDecorView();
        GameScreens.shows(sheet, "画面精美");
        assertTrue(StandIn.click(sheet, "画面精美"));
        sheet.findViewById(R.id.layout_game_detail_comment_filter_confirm).performClick();
        GameScreens.shows(detail, "暂无评论，快来说两句吧");
        // a second recommendation posted from there
        detail.findViewById(R.id.activity_game_detail_bottom_recommend_layout).performClick();
        Activity second = StandIn.openNext(detail);
        type(second, reason.toString());
        assertTrue(StandIn.click(second.getWindow().getDecorView(), "提交"));
        assertTrue(StandIn.waitFor(second::isFinishing));
        assertEquals("推荐理由提交成功", ShadowToast.getTextOfLatestToast());
        GameScreens.shows(detail, "筛选");
    }

    @Test
    public void commentDetailThatCannotLoadOffersARetry() throws Exception {
        unreachable();
        EntityGameDetailCommentBean comment = new EntityGameDetailCommentBean();
        comment.id = "1";
        Activity detail = StandIn.open(() -> GameModuleUtils.startGameCommentDetailActivity(app, comment));
        // the failed comment ends the loading: the page offers a retry
        GameScreens.shows(detail, app.getString(R.string.load_fail));
    }

    @Test
    public void commentDetailShowsRepliesAndTakesANewReplyWithItsAuthor() throws Exception {
        login("player2", "secret2");
        for (String[] target : new String[][]{{"1", "同意"}, {"5", "暂无回复"}}) {
            EntityGameDetailCommentBean comment = new EntityGameDetailCommentBean();
            comment.id = target[0];
            Activity detail = StandIn.open(() -> GameModuleUtils.startGameCommentDetailActivity(app, comment));
            assertTrue(detail instanceof GameCommentDetailActivity);
            // the comment and its replies once loaded
            GameScreens.shows(detail, "游戏评论", target[1]);
            String reply = "同感，回复评论" + target[0];
            ((EditText) detail.findViewById(R.id.fragment_reply_content)).setText(reply);
            detail.findViewById(R.id.fragment_reply_send).performClick();
            GameScreens.settled();
            // reopened, the stored reply shows with its author
            Activity again = StandIn.open(() -> GameModuleUtils.startGameCommentDetailActivity(app, comment));
            GameScreens.shows(again, reply, "玩家二");
        }
    }
}
