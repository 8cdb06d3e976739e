package com.garnorio.market;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coupon list and its search, from GameModuleUtils and the list's search bar; the coupon detail is in GameZoneScreensTest. */
@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest extends StandInTest {

    @Test
    public void tradePageListsCouponsAndItsSearchFindsByName() throws Exception {
        GameModuleUtils.startGameTradeActivity(app);
        Activity trade = StandIn.started();
        View root = trade.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("星际远征 10元代金券", "剩余8张", "剑影江湖 20元代金券", "剩余3张"))));

        // the search bar opens the search page, which shows only its hint until a keyword is given
        trade.findViewById(R.id.layout_search).performClick();
        Activity search = StandIn.started();
        View searchRoot = search.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(searchRoot).contains("没有找到相关内容")));
        assertFalse(StandIn.texts(searchRoot).contains("星际远征 10元代金券"));

        ((EditText) search.findViewById(R.id.layout_search_input)).setText("剑影");
        search.findViewById(R.id.layout_search_btn).performClick();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(searchRoot).contains("剑影江湖 20元代金券")));
        assertFalse(StandIn.texts(searchRoot).contains("星际远征 10元代金券"));
    }
}
