package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunityPlateChoiceActivity;
import com.garnorio.market.app.community.CommunityPlateDetailActivity;
import com.garnorio.market.app.community.post.CommunityPostNormalActivity;
import com.garnorio.market.network.protocols.user.EmailRegisterTask;
import com.garnorio.market.network.request.community.MyFollowSectionListRequest;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The section hub, my followed sections, child sections and categories, picking a section for a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityPlateTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    /** The row of a section in the right-hand list (its summary's nearest parent with the follow button). */
    private static View row(View root, String name) {
        View row = StandIn.find(root, name);
        while (row != null && row.findViewById(R.id.layout_community_plate_item_attention) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void hubListsRootSectionsAndTheChildrenOfTheOneTapped() throws Exception {
        Application app = CommunityTests.app(null, null);
        UserSessionManager.getInstance().logout();
        CommunityModuleUtils.startCommunityPlateActivity(app);
        Activity hub = CommunityTests.started();
        View root = hub.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.shows(hub, "综合讨论", "攻略心得", "新游速递"));
        assertFalse(StandIn.texts(root).contains("我的"));
        assertFalse("a child section is not a root", StandIn.texts(root).contains("战士"));

        assertTrue(StandIn.click(root, "新游速递"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityPlateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("section_id"));
    }

    @Test
    public void myEntryListsTheSectionsIFollowAndRecommendsTheOthers() throws Exception {
        Application app = CommunityTests.app(null, null);
        String stamp = String.format("%08d", System.nanoTime() % 100000000L);
        assertEquals(0, StandIn.answer(new EmailRegisterTask(app, "c2_" + stamp + "@example.com", "secret", "关注者" + stamp, null)).getResultCode());
        CommunityModuleUtils.startCommunityPlateActivity(app);
        Activity hub = CommunityTests.started();
        View root = hub.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.shows(hub, "我的", "推荐版块", "+ 关注", "攻略心得"));

        row(root, "分享攻略").findViewById(R.id.layout_community_plate_item_attention).performClick();
        assertTrue(StandIn.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        // back to "my" from another section: the followed one is listed, the other still recommended
        assertTrue(StandIn.click(root, "综合讨论"));
        assertTrue(StandIn.click(root, "我的"));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> !StandIn.texts(root).contains("还没有关注的版块")
                && StandIn.texts(root).containsAll(Arrays.asList("今日 1 · 帖子 1", "推荐版块", "聊聊游戏"))
                && !StandIn.texts(root).contains("分享攻略")));
        assertTrue(StandIn.answer(new MyFollowSectionListRequest(app, "v3.forum.myFollowSectionList", 1, 10, null))
                .getResult().stream().anyMatch(plate -> "2".equals(plate.sectionId)));
    }

    @Test
    public void categoryOpensItsSectionsAndThePickedOneGoesBackToThePost() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunityModuleUtils.startCommunityPostNormalActivity(app, null);
        CommunityPostNormalActivity post = CommunityTests.started();
        TextView plateRow = (TextView) post.findViewById(R.id.activity_community_post_choice_topic);
        assertEquals("请选择要发贴的模块", plateRow.getText().toString());
        plateRow.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(CommunityPlateChoiceActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2000, pick.requestCode);

        ActivityController<CommunityPlateChoiceActivity> chooserPage = Robolectric.buildActivity(CommunityPlateChoiceActivity.class, pick.intent).setup().visible();
        Activity chooser = chooserPage.get();
        View root = chooser.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.find(root, "攻略心得") != null));
        assertTrue(StandIn.click(root, "攻略心得"));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.shows(chooser, "职业攻略"));
        assertTrue(StandIn.click(root, "职业攻略"));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.shows(chooser, "战士", "法师"));
        assertEquals("职业攻略", ((TextView) chooser.findViewById(R.id.fragment_community_plate_second_title)).getText().toString());

        assertTrue(StandIn.click(root, "战士"));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals("5", picked.getStringExtra("EXTRA_NAME_CIRCLE_ID"));
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("职业攻略-战士", plateRow.getText().toString());
        chooserPage.pause().stop().destroy();
    }
}
