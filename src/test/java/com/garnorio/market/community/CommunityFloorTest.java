package com.garnorio.market.community;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectFloorDetailActivity;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.request.community.CommentReplyListRequest;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comment's floor page with its replies and the reply box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityFloorTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    private static List<EntityCommentReplyBean> replies(Application app, String commentId) throws Exception {
        return StandIn.answer(new CommentReplyListRequest(app, commentId, 1, 50, null)).getResult();
    }

    @Test
    public void replyToATappedReplyGoesToItsAuthorAndShowsUnderTheCommentHereAndOnThePostPage() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        // the post's page stays open beneath the floor page
        FindModuleUtils.startCommunitySubjectDetailActivity(app, "", "2");
        View post = ((CommunitySubjectDetailActivity) CommunityTests.started()).getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(post).contains("矿机要先升级吗")));
        // the floor of comment 3 opened from its reply by 玩家十五 (user 15)
        CommunityModuleUtils.startCommunitySubjectFloorDetailActivity(app, "1楼", "2", "3", "15", "玩家十五", false);
        CommunitySubjectFloorDetailActivity activity = CommunityTests.started();
        View root = activity.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList("矿机要先升级吗", "要的"))));
        EditText input = (EditText) activity.findViewById(R.id.fragment_reply_content);
        assertEquals("回复 玩家十五: ", input.getText().toString());

        int before = replies(app, "3").size();
        activity.findViewById(R.id.fragment_reply_send).performClick();
        StandIn.settle(300);
        assertEquals("a reply with no words is not sent", before, replies(app, "3").size());

        input.append("谢谢指点");
        activity.findViewById(R.id.fragment_reply_send).performClick();
        assertTrue(StandIn.waitFor(() -> replies(app, "3").size() == before + 1));
        EntityCommentReplyBean mine = replies(app, "3").get(before);
        assertEquals("谢谢指点", mine.replyContent.content);
        assertEquals("15", mine.replyToUserId);
        assertEquals("2", mine.createUserId);
        // sent, the input is empty again and the reply shows under the comment
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> !input.getText().toString().contains("谢谢指点")
                && StandIn.texts(root).stream().anyMatch(t -> t.contains("谢谢指点"))));
        assertTrue(String.valueOf(StandIn.texts(post)), StandIn.waitFor(() -> StandIn.texts(post).stream().anyMatch(t -> t.contains("谢谢指点"))));
    }

    @Test
    public void aDeletedCommentShowsTheNoticeAndCloses() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunityModuleUtils.startCommunitySubjectFloorDetailActivity(app, "9楼", "1", "999", "2", "", false);
        CommunitySubjectFloorDetailActivity activity = CommunityTests.started();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("该帖子已被删除", ShadowToast.getTextOfLatestToast());
    }
}
