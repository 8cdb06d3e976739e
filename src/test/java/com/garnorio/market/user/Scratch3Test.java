package com.garnorio.market.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Scratch3Test {

    static Activity open(Runnable router) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        router.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        StandIn.login(app, "player1", "secret1");
        StandIn.settle(300);
        String[] names = {"wallet","cc","points","coupon","cash","changelog","recharge","zfb","bw","b2cc","msg","mark","set","sub","hist","fans","follow","zone","zone2","addr","cancel","gift","post"};
        Runnable[] routes = {
            () -> com.garnorio.market.utils.startactivity.ModuleUtils.startActivity(app, com.garnorio.market.app.user.MyWalletActivity.class),
            () -> UserModuleUtils.startMyWalletCCTotalActivity(app),
            () -> UserModuleUtils.startMyWalletPointsActivity(app),
            () -> UserModuleUtils.startMyWalletCouponActivity(app),
            () -> UserModuleUtils.startMyCashActivity(app),
            () -> UserModuleUtils.startMyWalletChangeLogActivity(app),
            () -> UserModuleUtils.startMyWalletRechargeCCActivity(app),
            () -> UserModuleUtils.startMyZfbActivity(app, true),
            () -> UserModuleUtils.startMyWalletBalanceWithdrawActivity(app),
            () -> UserModuleUtils.startMyWalletBalanceRechargeToCCActivity(app),
            () -> UserModuleUtils.startMyMsgActivity(app, 1),
            () -> com.garnorio.market.utils.startactivity.ModuleUtils.startActivity(app, com.garnorio.market.app.user.MyMarkActivity.class),
            () -> com.garnorio.market.utils.startactivity.ModuleUtils.startActivity(app, com.garnorio.market.app.user.MySetActivity.class),
            () -> UserModuleUtils.startMyGameSubscribeActivity(app),
            () -> UserModuleUtils.startMyHistoryActivity(app),
            () -> UserModuleUtils.startMyFansActivity(app, "2"),
            () -> UserModuleUtils.startMyAttentionActivity(app, ""),
            () -> UserModuleUtils.startMyZoneActivity(app, "1"),
            () -> UserModuleUtils.startMyZoneActivity(app, "2"),
            () -> UserModuleUtils.startMyAddrActivity(app, "收货地址"),
            () -> UserModuleUtils.startCancelAccountActivity(app),
            () -> UserModuleUtils.startMyGiftActivity(app, 0),
            () -> UserModuleUtils.startMyPostActivity(app, 0),
        };
        for (int i = 0; i < routes.length; i++) {
            try {
                Activity a = open(routes[i]);
                StandIn.settle(1500);
                System.out.println("SCREEN " + names[i] + " " + StandIn.texts(a.getWindow().getDecorView()) + " toast=" + ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                System.out.println("SCREEN " + names[i] + " CRASH " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
