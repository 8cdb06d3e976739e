package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.normal.PostSubmitRequest;
import com.garnorio.market.utils.span.LinkSpan;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My posts with their tabs, a topic's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityUserPostTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    @Test
    public void myPostsListMineByTabAndAPostUnderReviewShowsInTheCheckingTab() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        final boolean[] posted = new boolean[1];
        new PostSubmitRequest(app, "3", "夜里赌博副本", "", "<p>求带</p>", null, false, null, null, null, new TaskCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                posted[0] = true;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> posted[0]));

        UserModuleUtils.startMyPostActivity(app, 0);
        Activity activity = CommunityTests.started();
        View tabs = activity.findViewById(R.id.tab_widget);
        assertTrue("the tab labels get room", tabs.getWidth() > 0 && tabs.getHeight() > 0);
        assertTrue(String.valueOf(StandIn.texts(activity.getWindow().getDecorView())), StandIn.shows(activity, "大家最近在玩什么？", "开荒第一天"));
        assertFalse(StandIn.texts(activity.getWindow().getDecorView()).contains("星际远征开局攻略"));

        ((ViewPager) activity.findViewById(R.id.layout_viewpager)).setCurrentItem(1);
        assertTrue(String.valueOf(StandIn.texts(activity.getWindow().getDecorView())), StandIn.shows(activity, "夜里赌博副本"));
    }

    @Test
    public void aTopicInAPostOpensThePostsOfThatTopic() throws Exception {
        Application app = CommunityTests.app(null, null);
        FindModuleUtils.startCommunitySubjectDetailActivity(app, "", "4");
        CommunitySubjectDetailActivity detail = CommunityTests.started();
        View root = detail.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.find(root, "#开荒# 先把矿点占满") != null));
        TextView content = (TextView) StandIn.find(root, "#开荒# 先把矿点占满");
        LinkSpan[] topic = ((Spanned) content.getText()).getSpans(0, 4, LinkSpan.class);
        topic[0].onClick(content);

        Activity topicPosts = CommunityTests.started();
        assertTrue(String.valueOf(StandIn.texts(topicPosts.getWindow().getDecorView())), StandIn.shows(topicPosts, "开荒第一天"));
        assertFalse(StandIn.texts(topicPosts.getWindow().getDecorView()).contains("大家最近在玩什么？"));
    }
}
