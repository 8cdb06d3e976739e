package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.network.request.feedback.FeedBackListRequest;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.widget.game.detail.GameDetailRIView;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feedback chat and a game's feedback dialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends StandInTest {

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        // the session is process-wide: later tests start logged out
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void feedbackSendsEachMessageWithTheChosenTypeAndShowsIt() throws Exception {
        login("player1", "secret1");
        SettingsModuleUtils.startFeedbackActivity(app);
        Activity activity = StandIn.started();
        View root = activity.getWindow().getDecorView();
        // the types arrive and the first is chosen
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("闪退")));

        send(root, "进入第二关就闪退");
        // choosing another type in the panel
        root.findViewById(R.id.activity_user_feedback_type).performClick();
        assertTrue(StandIn.click(root.findViewById(R.id.activity_user_feedback_type_list), "无法下载"));
        send(root, "下载到一半停了");

        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() ->
                StandIn.texts(root).containsAll(java.util.Arrays.asList("进入第二关就闪退", "下载到一半停了"))));
        // the service stored both, each with its type
        List<FeedBackBean> stored = history();
        assertEquals("下载到一半停了", find(stored, "下载到一半停了").content);
        assertEquals("1", find(stored, "进入第二关就闪退").type);
        assertEquals("2", find(stored, "下载到一半停了").type);
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        SettingsModuleUtils.startFeedbackActivity(app);
        View root = StandIn.started().getWindow().getDecorView();
        root.findViewById(R.id.activity_user_feedback_commit).performClick();
        assertEquals(app.getString(R.string.toast_feedback_content_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameFeedbackDialogListsTheItemsAndSendsTheChosenOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        GameDetailRIView view = new GameDetailRIView(activity, null);
        view.setCommitData("1", "星际远征");
        view.performClick();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StandIn.texts(decor(ShadowDialog.getLatestDialog())).contains("下载失败")));
        View dialog = decor(ShadowDialog.getLatestDialog());
        assertTrue(StandIn.texts(dialog).contains("闪退"));

        // nothing chosen: the reminder
        dialog.findViewById(R.id.dlg_sure).performClick();
        assertEquals(app.getString(R.string.toast_choice_game_detail_feedback_one), ShadowToast.getTextOfLatestToast());
        // the chosen item is sent and the service's thanks shown
        assertTrue(StandIn.click(dialog, "下载失败"));
        dialog.findViewById(R.id.dlg_sure).performClick();
        assertTrue(StandIn.waitFor(() -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void send(View root, String text) throws Exception {
        ((EditText) root.findViewById(R.id.activity_user_feedback_content)).setText(text);
        root.findViewById(R.id.activity_user_feedback_commit).performClick();
        StandIn.settle(300);
    }

    private List<FeedBackBean> history() throws Exception {
        return StandIn.answer(new FeedBackListRequest(app, 0, 50, null)).getResult();
    }

    private static FeedBackBean find(List<FeedBackBean> list, String content) {
        for (FeedBackBean bean : list) {
            if (content.equals(bean.content)) {
                return bean;
            }
        }
        throw new AssertionError("not stored: " + content);
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}
