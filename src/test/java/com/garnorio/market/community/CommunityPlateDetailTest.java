package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunityPlateDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectSearchActivity;
import com.garnorio.market.app.community.post.CommunityPostMediaActivity;
import com.garnorio.market.app.community.post.CommunityPostNormalActivity;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.community.fragment.CommunityPlateDetailFragment;
import com.garnorio.market.community.fragment.CommunitySubjectFragment;
import com.garnorio.market.network.request.community.MyFollowSectionListRequest;
import com.garnorio.market.network.request.user.UserInfoManager;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A section's page: header and following, its tabs and order, starting a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityPlateDetailTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    private static FragmentActivity open(Application app, String id, String name, String... shown) throws Exception {
        EntityCommunityPlateItemBean plate = new EntityCommunityPlateItemBean();
        plate.sectionId = id;
        plate.sectionName = name;
        CommunityModuleUtils.startCommunityPlateDetailActivity(app, plate, 0);
        FragmentActivity activity = CommunityTests.started();
        View root = activity.getWindow().getDecorView();
        List<String> expected = Arrays.asList(shown);
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(expected)));
        return activity;
    }

    /** The texts each tab (all, recommend, video) shows, in tab order. */
    private static List<List<String>> tabs(FragmentActivity activity) {
        List<List<String>> tabs = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof CommunityPlateDetailFragment) {
                for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                    if (tab instanceof CommunitySubjectFragment) {
                        tabs.add(StandIn.texts(tab.getView()));
                    }
                }
            }
        }
        return tabs;
    }

    private static boolean follows(Application app, String sectionId) throws Exception {
        return StandIn.answer(new MyFollowSectionListRequest(app, "v3.forum.myFollowSectionList", 1, 100, null))
                .getResult().stream().anyMatch(plate -> sectionId.equals(plate.sectionId));
    }

    @Test
    public void sectionShowsItsOwnerNoticesAndPostsAndIsFollowedAndLeft() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        FragmentActivity activity = open(app, "1", "综合讨论", "综合讨论", "顶 公告 版规", "大家最近在玩什么？", "方块工坊通关录像", "+ 关注");
        View root = activity.getWindow().getDecorView();
        assertFalse(StandIn.texts(root).contains("星际远征开局攻略"));
        assertTrue(StandIn.waitFor(() -> UserInfoManager.getInstance(app).getSectionOwner("1") != null));

        assertTrue(StandIn.click(root, "+ 关注"));
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("取消关注")));
        assertTrue(follows(app, "1"));
        assertFalse(follows(app, "2"));
        assertTrue(StandIn.click(root, "取消关注"));
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("+ 关注")));
        assertFalse(follows(app, "1"));

        // the owner, known now, shows in the header; a section without one shows none
        assertTrue(StandIn.texts(open(app, "1", "综合讨论", "版主：  玩家二").getWindow().getDecorView()).contains("版主：  玩家二"));
        View other = open(app, "2", "攻略心得", "星际远征开局攻略").getWindow().getDecorView();
        assertFalse(StandIn.texts(other).stream().anyMatch(t -> t.startsWith("版主")));
    }

    @Test
    public void eachTabListsItsKindOfPostAndTheOrderToggleOrdersByPublishTime() throws Exception {
        Application app = CommunityTests.app(null, null);
        FragmentActivity activity = open(app, "1", "综合讨论", "按回复时间");
        // a tab loads its posts when it is first shown
        activity.findViewById(R.id.activity_community_plate_detail_tab_recommend).performClick();
        assertTrue(StandIn.waitFor(() -> tabs(activity).get(1).contains("精 新手必读")));
        activity.findViewById(R.id.activity_community_plate_detail_tab_video).performClick();
        assertTrue(StandIn.waitFor(() -> tabs(activity).get(2).contains("方块工坊通关录像")));
        activity.findViewById(R.id.activity_community_plate_detail_tab_all).performClick();
        List<List<String>> tabs = tabs(activity);
        assertTrue(tabs.get(0).indexOf("大家最近在玩什么？") < tabs.get(0).indexOf("方块工坊通关录像"));
        assertFalse(tabs.get(1).contains("方块工坊通关录像") || tabs.get(1).contains("大家最近在玩什么？"));
        assertFalse(tabs.get(2).contains("大家最近在玩什么？"));
        assertFalse("the notice stays out of the list", tabs.get(0).contains("公告 版规"));
        assertTrue("no row offers to take back a collection", tabs.get(0).contains("收藏") && !tabs.get(0).contains("取消"));

        activity.findViewById(R.id.activity_community_plate_detail_order).performClick();
        assertTrue(StandIn.texts(activity.getWindow().getDecorView()).contains("按发布时间"));
        assertTrue(String.valueOf(tabs(activity).get(0)), StandIn.waitFor(() -> tabs(activity).get(0).indexOf("方块工坊通关录像") >= 0
                && tabs(activity).get(0).indexOf("方块工坊通关录像") < tabs(activity).get(0).indexOf("大家最近在玩什么？")));
    }

    @Test
    public void postButtonStartsANormalPostOrAVideoPostWithThePickedVideo() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        FragmentActivity activity = open(app, "2", "攻略心得", "星际远征开局攻略");
        activity.findViewById(R.id.fragment_community_plate_detail_post_btn).performClick();
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发图文"));
        Intent normal = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityPostNormalActivity.class.getName(), normal.getComponent().getClassName());
        assertEquals("2", ((EntityCommunityPlateItemBean) normal.getSerializableExtra("section")).sectionId);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.grantStorage();
        CommunityTests.installHandler(app, new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), "com.example.files");
        activity.findViewById(R.id.fragment_community_plate_detail_post_btn).performClick();
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发视频"));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());

        File clip = new File(app.getExternalFilesDir(null), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent media = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityPostMediaActivity.class.getName(), media.getComponent().getClassName());
        assertEquals(clip.getPath(), media.getStringExtra("file_path"));
        assertEquals("2", ((EntityCommunityPlateItemBean) media.getSerializableExtra("section")).sectionId);
    }

    @Test
    public void searchFromTheSectionFindsItsPostsByWord() throws Exception {
        Application app = CommunityTests.app(null, null);
        FragmentActivity section = open(app, "2", "攻略心得", "星际远征开局攻略");
        ((CommunityPlateDetailActivity) section).onMenuItemClick(R.id.action_menu_search);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals("2", search.getStringExtra("section_id"));
        org.robolectric.android.controller.ActivityController<CommunitySubjectSearchActivity> controller =
                org.robolectric.Robolectric.buildActivity(CommunitySubjectSearchActivity.class, search).setup().visible();
        Activity page = controller.get();
        View root = page.getWindow().getDecorView();

        ((EditText) page.findViewById(R.id.layout_search_input)).setText("攻略");
        page.findViewById(R.id.layout_search_btn).performClick();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("星际远征开局攻略")));

        ((EditText) page.findViewById(R.id.layout_search_input)).setText("矿点");
        page.findViewById(R.id.layout_search_btn).performClick();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("开荒第一天")
                && !StandIn.texts(root).contains("星际远征开局攻略")));
        assertFalse("another section's posts are not found", StandIn.texts(root).contains("大家最近在玩什么？"));
        controller.pause().stop().destroy();
    }
}
