package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.post.CommunityPostNormalActivity;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.dialog.AddLinkDialog;
import com.garnorio.market.dialog.BindingPhoneDialog;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.PostProgressDialog;
import com.garnorio.market.dialog.PostValidatePhoneDialog;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.db.DraftDatabase;
import com.garnorio.market.observer.photo.PhotoChoiceObserver;
import com.garnorio.market.network.protocols.user.EmailRegisterTask;
import com.garnorio.market.reply.EmojiPageFragment;
import com.garnorio.market.network.request.community.SubjectSearchRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.widget.richtext.HtmlTextView;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Writing a normal post in a section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityPostTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    private static EntityCommunityPlateItemBean plate(String id, String name, String... prefixes) {
        EntityCommunityPlateItemBean plate = new EntityCommunityPlateItemBean();
        plate.sectionId = id;
        plate.sectionName = name;
        plate.titlePrefixList.addAll(Arrays.asList(prefixes));
        return plate;
    }

    private static CommunityPostNormalActivity open(Application app, EntityCommunityPlateItemBean plate) throws Exception {
        CommunityModuleUtils.startCommunityPostNormalActivity(app, plate);
        CommunityPostNormalActivity activity = CommunityTests.started();
        StandIn.settle(300);
        return activity;
    }

    private static List<CommunitySubjectBean> search(Application app, String plateId, String keyword) throws Exception {
        return StandIn.answer(new SubjectSearchRequest(app, plateId, keyword, 1, 10, null)).getResult();
    }

    private static void write(CommunityPostNormalActivity activity, String title, String body) {
        ((EditText) activity.findViewById(R.id.activity_community_post_input_title)).setText(title);
        ((HtmlTextView) activity.findViewById(R.id.activity_community_post_input_content)).setText(body);
    }

    @Test
    public void normalPostIsPublishedInItsSectionAndAnEmptyTitleIsRefused() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunityPostNormalActivity activity = open(app, plate("3", "新游速递"));
        assertTrue(StandIn.texts(activity.getWindow().getDecorView()).contains("新游速递"));

        write(activity, "", "没有标题的正文");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        write(activity, "矿机先造几台", "第一步：造矿机");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<CommunitySubjectBean> found = search(app, "3", "矿机先造几台");
        assertEquals(1, found.size());
        assertTrue(found.get(0).content.content, found.get(0).content.content.contains("<p>第一步：造矿机</p>"));
    }

    @Test
    public void titlePrefixChosenFromTheSectionsListGoesWithThePost() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        CommunityPostNormalActivity activity = open(app, plate("3", "新游速递", "[讨论]", "[求助]"));
        TextView prefix = (TextView) activity.findViewById(R.id.activity_community_post_input_title_prefix);
        assertEquals("[讨论]", prefix.getText().toString());

        prefix.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dlg_title_prefix_choose_list);
        list.performItemClick(null, 1, 1);
        assertEquals("[求助]", prefix.getText().toString());

        write(activity, "哪里下载最新版", "求地址");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("[求助]", search(app, "3", "哪里下载最新版").get(0).tag);
    }

    /** The dialog of that kind the screen shows now. */
    private static Dialog shownDialog(Class<? extends Dialog> type) throws Exception {
        assertTrue(StandIn.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void linkButtonShowsForAllowedUsersAndAddsACheckedLink() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        assertTrue(StandIn.waitFor(() -> ServerConfigUtils.getConfig(app).has("postWhiteList")));
        CommunityPostNormalActivity notAllowed = open(app, plate("3", "新游速递"));
        assertEquals(View.GONE, notAllowed.findViewById(R.id.fragment_reply_link).getVisibility());

        assertTrue(StandIn.login(app, "player1", "secret1"));
        CommunityPostNormalActivity activity = open(app, plate("3", "新游速递"));
        View link = activity.findViewById(R.id.fragment_reply_link);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Dialog dialog = shownDialog(AddLinkDialog.class);
        type(dialog, R.id.dlg_post_forum_add_link, "ftp://example.com/guide");
        dialog.findViewById(R.id.dlg_sure).performClick();
        assertEquals("链接地址无效", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.dlg_post_forum_add_link, "http://example.com/guide");
        type(dialog, R.id.dlg_post_forum_add_link_name, "攻略站");
        dialog.findViewById(R.id.dlg_sure).performClick();
        HtmlTextView body = (HtmlTextView) activity.findViewById(R.id.activity_community_post_input_content);
        assertEquals("攻略站", body.getText().toString());
        assertEquals("<p><a href=\"http://example.com/guide\" target=\"_blank\">攻略站</a></p>", body.getHtml());

        // the emoji button beside it puts an emoji into the body
        View emoji = activity.findViewById(R.id.fragment_reply_emoji);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        emoji.performClick();
        assertTrue(StandIn.waitFor(() -> emojiGrid(activity) != null && emojiGrid(activity).getChildCount() > 0));
        RecyclerView emojis = emojiGrid(activity);
        body.setSelection(body.length());
        emojis.getChildAt(0).performClick();
        assertEquals("攻略站[微笑]", body.getText().toString());
    }

    private static RecyclerView emojiGrid(CommunityPostNormalActivity activity) {
        List<Fragment> fragments = new java.util.ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!fragments.isEmpty()) {
            Fragment fragment = fragments.remove(0);
            if (fragment instanceof EmojiPageFragment && fragment.getView() != null) {
                return (RecyclerView) fragment.getView().findViewById(R.id.layout_recycleview);
            }
            fragments.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return null;
    }

    @Test
    public void aPostWithALinkIsSentOnceTheSmsCodeIsRightAndAWrongCodeIsRefused() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunityPostNormalActivity activity = open(app, plate("3", "新游速递"));
        write(activity, "官网地址", "");
        HtmlTextView body = (HtmlTextView) activity.findViewById(R.id.activity_community_post_input_content);
        body.insertLink("官网", "http://example.com");

        for (String code : new String[]{"000000", null}) {
            activity.onMenuItemClick(R.id.action_menu_post);
            Dialog validate = shownDialog(PostValidatePhoneDialog.class);
            assertEquals("13800000001", ((EditText) validate.findViewById(R.id.dlg_input_phone)).getText().toString());
            String sent = StandIn.smsCode("13800000001");
            validate.findViewById(R.id.dlg_get_security).performClick();
            assertTrue(StandIn.waitFor(() -> StandIn.smsCode("13800000001") != null && !StandIn.smsCode("13800000001").equals(sent)));
            type(validate, R.id.dlg_input_security, code != null ? code : StandIn.smsCode("13800000001"));
            validate.findViewById(R.id.dlg_sure).performClick();
            if (code != null) {
                assertTrue(StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
                assertFalse(activity.isFinishing());
            }
        }
        assertTrue(StandIn.waitFor(activity::isFinishing));
        List<CommunitySubjectBean> found = search(app, "3", "官网地址");
        assertEquals(1, found.size());
        assertTrue(found.get(0).content.content.contains("<a href=\"http://example.com\" target=\"_blank\">官网</a>"));
    }

    @Test
    public void aSensitivePostIsPublishedAfterBindingAPhoneOrWithdrawnFromTheCheckingList() throws Exception {
        Application app = CommunityTests.app(null, null);
        String stamp = String.format("%08d", System.nanoTime() % 100000000L);
        assertEquals(0, StandIn.answer(new EmailRegisterTask(app, "c25_" + stamp + "@example.com", "secret", "新玩家" + stamp, null)).getResultCode());

        CommunityPostNormalActivity first = open(app, plate("3", "新游速递"));
        write(first, "赌博副本组队", "来人");
        first.onMenuItemClick(R.id.action_menu_post);
        assertTrue(StandIn.click(shownDialog(NoticeDialog.class).getWindow().getDecorView(), "继续发布"));
        Dialog bind = shownDialog(BindingPhoneDialog.class);
        String phone = "139" + stamp;
        type(bind, R.id.dlg_gift_take_phone_phone, phone);
        bind.findViewById(R.id.dlg_gift_take_phone_get_security).performClick();
        assertTrue(StandIn.waitFor(() -> StandIn.smsCode(phone) != null));
        type(bind, R.id.dlg_gift_take_phone_security, StandIn.smsCode(phone));
        bind.findViewById(R.id.dlg_sure).performClick();
        assertTrue(StandIn.waitFor(first::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        CommunityPostNormalActivity second = open(app, plate("3", "新游速递"));
        write(second, "赌博二号帖", "再来");
        second.onMenuItemClick(R.id.action_menu_post);
        Dialog notice = shownDialog(NoticeDialog.class);
        UserModuleUtils.startMyPostActivity(app, 1);
        Activity mine = CommunityTests.started();
        ((ViewPager) mine.findViewById(R.id.layout_viewpager)).setCurrentItem(1);
        View list = mine.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(list)), StandIn.waitFor(() -> StandIn.texts(list).containsAll(Arrays.asList("赌博副本组队", "赌博二号帖"))));

        assertTrue(StandIn.click(notice.getWindow().getDecorView(), "取消发布"));
        assertTrue(StandIn.waitFor(second::isFinishing));
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(list).contains("赌博二号帖")));
        assertTrue(StandIn.texts(list).contains("赌博副本组队"));
    }

    /** A picture chosen for the body, as the photo chooser hands it on; the body shows it once loaded. */
    private static HtmlTextView choosePicture(Application app, CommunityPostNormalActivity activity) throws Exception {
        File file = new File(app.getExternalFilesDir(null), "map.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CommunityPhotoBean photo = new CommunityPhotoBean();
        photo.path = file.getPath();
        photo.name = file.getName();
        PhotoChoiceObserver.getInstance().notifyPhotosChosen(new CommunityPhotoBean[]{photo});
        HtmlTextView body = (HtmlTextView) activity.findViewById(R.id.activity_community_post_input_content);
        assertTrue(StandIn.waitFor(() -> body.getDrawableSpans().size() == 1));
        return body;
    }

    @Test
    public void aPostLeftUnsentIsKeptAsADraftWithItsPictureAndRestoredNextTime() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        CommunityPostNormalActivity first = open(app, plate("3", "新游速递"));
        HtmlTextView body = choosePicture(app, first);
        ((EditText) first.findViewById(R.id.activity_community_post_input_title)).setText("没写完的攻略");
        body.append("第一段");
        first.onBackPressed();
        assertTrue(StandIn.click(shownDialog(NoticeDialog.class).getWindow().getDecorView(), "退出"));
        assertTrue(StandIn.waitFor(first::isFinishing));

        CommunityPostNormalActivity second = open(app, plate("3", "新游速递"));
        assertTrue(StandIn.click(shownDialog(NoticeDialog.class).getWindow().getDecorView(), "是"));
        assertEquals("没写完的攻略", ((EditText) second.findViewById(R.id.activity_community_post_input_title)).getText().toString());
        HtmlTextView restored = (HtmlTextView) second.findViewById(R.id.activity_community_post_input_content);
        assertTrue(restored.getText().toString(), restored.getText().toString().contains("第一段"));
        assertEquals(1, restored.getDrawableSpans().size());
        DraftDatabase.getInstance().clearNormalDraft();
    }

    @Test
    public void aPictureInTheBodyIsUploadedWithProgressAndThePostPointsAtIt() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        CommunityPostNormalActivity activity = open(app, plate("3", "新游速递"));
        HtmlTextView body = choosePicture(app, activity);

        ((EditText) activity.findViewById(R.id.activity_community_post_input_title)).setText("地图标注");
        body.append("见图");
        activity.onMenuItemClick(R.id.action_menu_post);
        Dialog progress = shownDialog(PostProgressDialog.class);
        assertEquals("正在上传…", ((TextView) progress.findViewById(R.id.dlg_post_content)).getText().toString());
        assertTrue(StandIn.waitFor(activity::isFinishing));

        CommunitySubjectBean stored = search(app, "3", "地图标注").get(0);
        assertEquals(1, stored.mediaList.size());
        String url = stored.mediaList.get(0).url;
        assertTrue(url, url.startsWith(StandIn.start() + "/uploads/"));
        assertTrue(stored.content.content, stored.content.content.contains("<img src='" + url + "'"));
    }
}
