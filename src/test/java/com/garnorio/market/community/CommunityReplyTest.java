package com.garnorio.market.community;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunityChoicePhotoActivity;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectReplyActivity;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.bean.detail.SubjectDetailData;
import com.garnorio.market.network.protocol.community.ProtocolSubjectDetail;
import com.garnorio.market.observer.photo.PhotoChoiceObserver;
import com.garnorio.market.reply.EmojiPageFragment;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The write-comment page and its composer: text, photos, emoji. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityReplyTest {

    private ActivityController<CommunitySubjectReplyActivity> page;

    @After
    public void closePages() {
        if (page != null) {
            page.get().finish();
            page.pause().stop().destroy();
        }
        CommunityTests.closeAll();
    }

    /** The write-comment page as the post's comment button opens it. */
    private CommunitySubjectReplyActivity open(Application app, String subjectId, String title) throws Exception {
        FindModuleUtils.startCommunitySubjectDetailActivity(app, "", subjectId);
        CommunitySubjectDetailActivity detail = CommunityTests.started();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith(title))));
        detail.findViewById(R.id.fragment_community_subject_detail_comment_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(CommunitySubjectReplyActivity.class, intent).setup().visible();
        return page.get();
    }

    private static List<CommunityCommentBean> comments(Application app, String subjectId) throws Exception {
        SubjectDetailData detail = StandIn.answer(new ProtocolSubjectDetail(app, subjectId, null)).getResult();
        return new ArrayList<>(detail.commentPage.commentList);
    }

    private static boolean commented(Application app, String subjectId, String content) throws Exception {
        return comments(app, subjectId).stream().anyMatch(c -> content.equals(c.content.content));
    }

    @Test
    public void commentPageSendsTheCommentAndClosesAndAnEmptyOneIsNotSent() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunitySubjectReplyActivity activity = open(app, "2", "星际远征开局攻略");
        assertTrue(StandIn.texts(activity.getWindow().getDecorView()).contains("贴子：星际远征开局攻略"));
        int before = comments(app, "2").size();
        activity.onMenuItemClick(R.id.action_menu_post);
        StandIn.settle(300);
        assertFalse(activity.isFinishing());
        assertEquals(before, comments(app, "2").size());

        ((EditText) activity.findViewById(R.id.fragment_reply_content)).setText("开局先造两台矿机");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertTrue(commented(app, "2", "开局先造两台矿机"));
        assertFalse(commented(app, "1", "开局先造两台矿机"));
    }

    @Test
    public void photosChosenInThePanelGoUpWithTheComment() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        CommunitySubjectReplyActivity activity = open(app, "2", "星际远征开局攻略");
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.fragment_reply_photo).performClick();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("已选 0/3 张")));

        // the panel's add button opens the chooser, which hands back what was chosen
        View panel = activity.findViewById(R.id.fragment_reply_photo_content);
        ((android.view.ViewGroup) panel).getChildAt(0).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityChoicePhotoActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(3, chooser.getIntExtra("max_num", 0));
        List<CommunityPhotoBean> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(app.getExternalFilesDir(null), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CommunityPhotoBean photo = new CommunityPhotoBean();
            photo.path = file.getPath();
            photo.name = name;
            photos.add(photo);
        }
        PhotoChoiceObserver.getInstance().notifyPhotosChosen(photos.toArray(new CommunityPhotoBean[0]));
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("已选 2/3 张")));
        // a tap on a chosen photo takes it out again
        ((android.view.ViewGroup) panel).getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("已选 1/3 张")));

        ((EditText) activity.findViewById(R.id.fragment_reply_content)).setText("我的阵容");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        CommunityCommentBean comment = comments(app, "2").stream().filter(c -> "我的阵容".equals(c.content.content)).findFirst().get();
        assertEquals(1, comment.mediaList.size());
        assertTrue(comment.mediaList.get(0).url.startsWith(StandIn.start() + "/uploads/"));
    }

    @Test
    public void emojiPanelInsertsAnEmojiAndItsBackspaceRemovesIt() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunitySubjectReplyActivity activity = open(app, "2", "星际远征开局攻略");
        activity.findViewById(R.id.fragment_reply_emoji).performClick();
        StandIn.settle(300);
        RecyclerView grid = null;
        for (Fragment fragment : allFragments(activity)) {
            if (fragment instanceof EmojiPageFragment && fragment.getView() != null && grid == null) {
                grid = (RecyclerView) fragment.getView().findViewById(R.id.layout_recycleview);
            }
        }
        RecyclerView emojis = grid;
        assertTrue(StandIn.waitFor(() -> emojis != null && emojis.getChildCount() > 0));
        EditText input = (EditText) activity.findViewById(R.id.fragment_reply_content);
        emojis.getChildAt(0).performClick();
        assertEquals("[微笑]", input.getText().toString());
        emojis.getChildAt(emojis.getChildCount() - 1).performClick();
        assertEquals("", input.getText().toString());
    }

    private static List<Fragment> allFragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>();
        List<Fragment> next = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!next.isEmpty()) {
            Fragment fragment = next.remove(0);
            all.add(fragment);
            next.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return all;
    }
}
