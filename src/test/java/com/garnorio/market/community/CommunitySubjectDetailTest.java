package com.garnorio.market.community;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunityPictureActivity;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectFloorDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectReplyActivity;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.dialog.ShareDialog;
import com.garnorio.market.fragment.community.CommunitySubjectDetailFragment;
import com.garnorio.market.network.protocol.community.ProtocolSubjectDetail;
import com.garnorio.market.network.protocols.attention.CheckSubjectMarkProtocol;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.video.AbsVideoPlayerController;
import com.garnorio.video.VideoPlayer;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's page, its menu, its comment rows and reporting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunitySubjectDetailTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    private static CommunitySubjectDetailActivity open(Application app, String subjectId, String... shown) throws Exception {
        FindModuleUtils.startCommunitySubjectDetailActivity(app, "", subjectId);
        CommunitySubjectDetailActivity activity = CommunityTests.started();
        View root = activity.getWindow().getDecorView();
        List<String> expected = Arrays.asList(shown);
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(expected)));
        return activity;
    }

    /** The comment row that shows the text. */
    private static View row(View root, String text) {
        View row = StandIn.find(root, text);
        while (row.findViewById(R.id.layout_comment_item_info_reply) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static boolean marked(Application app, String subjectId) throws Exception {
        return StandIn.answer(new CheckSubjectMarkProtocol(app, subjectId, null)).getResult();
    }

    @Test
    public void postShowsItsCommentsAndRepliesOpensTheCommentPageAndADeletedPostCloses() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunitySubjectDetailActivity activity = open(app, "1", "大家最近在玩什么？", "推荐几款好玩的吧", "综合讨论",
                "方块工坊不错", "截图在这", "玩家一: 同感");

        activity.findViewById(R.id.fragment_community_subject_detail_comment_btn).performClick();
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunitySubjectReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("subject_id"));
        assertEquals("大家最近在玩什么？", reply.getStringExtra("subject_title"));

        CommunitySubjectDetailActivity other = open(app, "2", "星际远征开局攻略", "先造矿机，再扩基地。");
        assertFalse(StandIn.texts(other.getWindow().getDecorView()).contains("方块工坊不错"));

        FindModuleUtils.startCommunitySubjectDetailActivity(app, "", "999");
        CommunitySubjectDetailActivity missing = CommunityTests.started();
        assertTrue(StandIn.waitFor(missing::isFinishing));
        assertEquals("该帖子已被删除", ShadowToast.getTextOfLatestToast());
    }

    /** A post whose answer carries no section is shown, without a section to open. */
    @Test
    public void aPostWithoutItsSectionIsShownWithoutTheSection() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunitySubjectDetailActivity activity = open(app, "1", "大家最近在玩什么？", "综合讨论");
        CommunitySubjectBean subject = StandIn.answer(new ProtocolSubjectDetail(app, "1", null)).getResult().subject;
        subject.plate = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof CommunitySubjectDetailFragment) {
                ((CommunitySubjectDetailFragment) page).setSubject(subject);
                ((CommunitySubjectDetailFragment) page).onDataLoaded(activity);
            }
        }
        List<String> texts = StandIn.texts(activity.getWindow().getDecorView());
        assertTrue(String.valueOf(texts), texts.contains("大家最近在玩什么？") && !texts.contains("综合讨论"));
    }

    @Test
    public void aPostCollectedEarlierShowsCollectedIsTakenBackAndCollectedAgain() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunitySubjectDetailActivity activity = open(app, "2", "星际远征开局攻略");
        View root = activity.getWindow().getDecorView();
        activity.onMenuItemClick(R.drawable.lion_icon_expand);
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList("已收藏", "分享", "举报"))));

        assertTrue(StandIn.click(root, "已收藏"));
        assertTrue(StandIn.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(marked(app, "2"));

        // collected again from the menu item, as the seed has it
        activity.onMenuItemClick(R.id.action_menu_collect);
        assertTrue(StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(marked(app, "2"));
        assertFalse(marked(app, "1"));

        // share: the copied link is the post's page, not its picture
        activity.onMenuItemClick(R.id.action_menu_share);
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_share_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(StandIn.start() + "/web/subject_2", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void commentRowShowsTheOwnerBadgeAndItsPictureAndItsReplyOpensTheFloorForItsAuthor() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunitySubjectDetailActivity activity = open(app, "1", "方块工坊不错", "截图在这");
        View root = activity.getWindow().getDecorView();
        // the badge shows once the section's owner is known, without a reload
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(row(root, "方块工坊不错")).contains("版主")));
        assertFalse(StandIn.texts(row(root, "截图在这")).contains("版主"));
        // the comment's picture shows in its row and opens the viewer
        android.view.ViewGroup pictures = row(root, "截图在这").findViewById(R.id.layout_comment_item_content_img_layout);
        assertTrue(pictures.isShown() && pictures.getChildAt(0).isShown() && !pictures.getChildAt(1).isShown());
        assertTrue(StandIn.waitFor(() -> ((android.widget.ImageView) pictures.getChildAt(0)).getDrawable() != null));
        pictures.getChildAt(0).performClick();
        assertEquals(CommunityPictureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View ownersRow = row(root, "方块工坊不错");

        ownersRow.findViewById(R.id.layout_comment_item_info_reply).performClick();
        Intent floor = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunitySubjectFloorDetailActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("1", floor.getStringExtra("comment_id"));
        assertEquals("1", floor.getStringExtra("subject_id"));
        assertEquals("2", floor.getStringExtra("reply_id"));
        assertEquals("1楼", floor.getStringExtra("user_name"));
    }

    /** A video post's video, fitted to its row on a landscape screen, fills the screen's height in full screen. */
    @Test
    @Config(qualifiers = "w800dp-h400dp")
    public void videoPostTakenToFullScreenFillsTheScreen() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        String url = StandIn.start() + "/files/game2.apk";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = mediaPlayer);
        CommunitySubjectDetailActivity activity = open(app, "3", "方块工坊通关录像");
        View content = activity.findViewById(android.R.id.content);
        VideoPlayer player = first(content, VideoPlayer.class);
        first(player, AbsVideoPlayerController.class).performClick();
        ShadowLooper.idleMainLooper();
        // the decoder reports the picture's size, as a device's does
        ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(created[0], "mOnVideoSizeChangedListener")
                .onVideoSizeChanged(created[0], 1920, 1080);
        ShadowLooper.idleMainLooper();
        TextureView texture = first(player, TextureView.class);
        player.findViewById(R.id.layout_video_controller_tolandscape).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(content.getHeight(), texture.getHeight());
    }

    /** The first view of the kind under the view (depth first). */
    private static <T> T first(View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reportSendsTheChosenReasonAndAnEmptyOwnReasonIsRefused() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        CommunitySubjectDetailActivity activity = open(app, "1", "推荐几款好玩的吧");
        activity.onMenuItemClick(R.drawable.lion_icon_expand);
        activity.onMenuItemClick(R.id.action_menu_report);
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(content)), StandIn.texts(content).containsAll(Arrays.asList("贴子", "推荐几款好玩的吧", "广告", "色情低俗", "其他")));

        assertTrue(StandIn.click(content, "其他"));
        assertTrue(StandIn.click(content, "举报Ta"));
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        assertTrue(StandIn.click(content, "广告"));
        assertTrue(StandIn.click(content, "举报Ta"));
        assertTrue(StandIn.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(dialog.isShowing());
    }
}
