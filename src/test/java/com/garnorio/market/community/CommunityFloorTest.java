package com.garnorio.market.community;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunitySubjectFloorDetailActivity;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.request.community.CommentReplyListRequest;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C12: a comment's floor page with its replies and the reply box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityFloorTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    private static List<EntityCommentReplyBean> replies(Application app, String commentId) throws Exception {
        return CommunityTests.answer(callback -> new CommentReplyListRequest(app, commentId, 1, 50, callback)).getResult();
    }

    @Test
    public void replyToATappedReplyGoesToItsAuthorAndShowsUnderTheComment() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        CommunityModuleUtils.startCommunitySubjectFloorDetailActivity(app, "1楼", "1", "1", "1", "玩家一", false);
        CommunitySubjectFloorDetailActivity activity = CommunityTests.started();
        View root = activity.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("方块工坊不错")));
        EditText input = (EditText) activity.findViewById(R.id.fragment_reply_content);
        assertEquals("回复 玩家一: ", input.getText().toString());

        int before = replies(app, "1").size();
        activity.findViewById(R.id.fragment_reply_send).performClick();
        StandIn.settle(300);
        assertEquals("a reply with no words is not sent", before, replies(app, "1").size());

        input.append("谢谢指点");
        activity.findViewById(R.id.fragment_reply_send).performClick();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).stream().anyMatch(t -> t.contains("谢谢指点"))));
        List<EntityCommentReplyBean> stored = replies(app, "1");
        EntityCommentReplyBean mine = stored.get(stored.size() - 1);
        assertEquals("谢谢指点", mine.replyContent.content);
        assertEquals("1", mine.replyToUserId);
        assertEquals("2", mine.createUserId);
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
