package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.app.community.*;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ExploreArea4 {

    @Test
    public void floor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        StandIn.login(app, "player1", "secret1");
        Intent i = new Intent(app, CommunitySubjectFloorDetailActivity.class).putExtra("title", "1楼").putExtra("comment_id", "1").putExtra("subject_id", "1")
            .putExtra("reply_id", "2").putExtra("user_name", "玩家二").putExtra("is_self", false);
        Activity a = Robolectric.buildActivity(CommunitySubjectFloorDetailActivity.class, i).setup().visible().get();
        StandIn.settle(2500);
        View root = a.getWindow().getDecorView();
        System.out.println("TEXTS " + StandIn.texts(root));
        EditText input = (EditText) a.findViewById(R.id.fragment_reply_content);
        input.append("谢谢");
        System.out.println("INPUT " + input.getText());
        a.findViewById(R.id.fragment_reply_send).performClick();
        StandIn.settle(2500);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("TEXTS2 " + StandIn.texts(root));
    }
}
