package com.garnorio.market.community;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.post.CommunityPostNormalActivity;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.request.community.SubjectSearchRequest;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.widget.richtext.HtmlTextView;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C20–C26: writing a normal post in a section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityPostTest {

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
        return CommunityTests.answer(callback -> new SubjectSearchRequest(app, plateId, keyword, 1, 10, callback)).getResult();
    }

    private static void write(CommunityPostNormalActivity activity, String title, String body) {
        ((EditText) activity.findViewById(R.id.activity_community_post_input_title)).setText(title);
        ((HtmlTextView) activity.findViewById(R.id.activity_community_post_input_content)).setText(body);
    }

    @Test
    public void normalPostIsPublishedInItsSectionAndAnEmptyTitleIsRefused() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        CommunityPostNormalActivity activity = open(app, plate("2", "攻略心得"));
        assertTrue(StandIn.texts(activity.getWindow().getDecorView()).contains("攻略心得"));

        write(activity, "", "没有标题的正文");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        write(activity, "矿机先造几台", "第一步：造矿机");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<CommunitySubjectBean> found = search(app, "2", "矿机先造几台");
        assertEquals(1, found.size());
        assertTrue(found.get(0).content.content, found.get(0).content.content.contains("<p>第一步：造矿机</p>"));
    }

    @Test
    public void titlePrefixChosenFromTheSectionsListGoesWithThePost() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        CommunityPostNormalActivity activity = open(app, plate("1", "综合讨论", "[讨论]", "[求助]"));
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
        assertEquals("[求助]", search(app, "1", "哪里下载最新版").get(0).tag);
    }
}
