/*
 * Tests the model's exchange records and topping up her mobile data from her data balance.
 * member() must run first: it gives the model's backend record credits and a data balance, places
 * one product exchange, and returns the record so that balances and top-ups can be read later. In
 * FlowExchangeActivity, the carrier tabs change the package sizes, and a top-up records its
 * carrier and its amount.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static support.App.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyExchangeActivityTest {

    static Rec member(int flow) {
        UserEntity m = model("13900000002");
        // The 50 credits let the exchange of product "1" go through, and flow sets the data
        // balance the screens show and spend.
        Rec u = backend().userByMobile("13900000002").set("credits", 50).set("flow", flow);
        post("Credit/ExchangeProduct.php", "token", m.getToken(), "productId", "1", "number", "1", "name", "李模特",
                "address", "广州市天河区体育西路1号", "mobile", "13900000002");
        return u;
    }

    /**
     * Tab 1 offers 150MB in the two_mb slot, and tab 2 offers 200MB.
     */
    static void carrier(FlowExchangeActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.provider_tab)).getTabAt(tab).select();
    }

    @Test
    public void modelSeesHerExchangesAndTopsUpMobileData() {
        Rec u = member(500);
        final MyExchangeActivity a = start(MyExchangeActivity.class, new Intent(app(), MyExchangeActivity.class));
        View shirt = row((ViewGroup) a.findViewById(R.id.refresh), "定制T恤");
        assertTrue(shows(shirt, "1个"));
        idleUntil(() -> "累计500M可以兑换，当前积累：500M".equals(text(a, R.id.my_flow_state)));
        shirt.performClick();
        final GoodsDetailExchangeActivity detail = next(GoodsDetailExchangeActivity.class);
        idleUntil(() -> "纯棉T恤，尺码请在地址后备注".equals(text(detail, R.id.goods_detail)));

        click(a, R.id.click_exchange);
        FlowExchangeActivity flow = next(FlowExchangeActivity.class);
        carrier(flow, 1);
        assertEquals("150MB", text(flow, R.id.two_mb));
        click(flow, R.id.two_mb);
        type(flow, R.id.phone_et, "13900000002");
        type(flow, R.id.number_of_exchange, "2");
        // Two 150MB packages cost 300: the balance drops from 500 to 200, and one top-up of 300 is
        // recorded.
        click(flow, R.id.one_button);
        waitToast("兑换成功");
        assertTrue(flow.isFinishing());
        assertEquals(200, u.i("flow"));
        Rec t = u.<Rec>list("traffics").get(0);
        assertEquals("移动", t.s("carrier"));
        assertEquals(300, t.i("traffic"));
    }

    @Test
    public void topUpNeedsThePhoneAndEnoughDataAndFollowsTheCarrier() {
        Rec u = member(200);
        FlowExchangeActivity a = start(FlowExchangeActivity.class, new Intent(app(), FlowExchangeActivity.class));
        // The two_mb package is chosen when the screen opens.
        assertTrue(a.findViewById(R.id.two_mb).isSelected());
        click(a, R.id.one_button);
        // Without a phone number, submitting stops with an error on the phone field.
        assertNotNull(((EditText) a.findViewById(R.id.phone_et)).getError());
        type(a, R.id.phone_et, "13900000002");
        type(a, R.id.number_of_exchange, "1");
        click(a, R.id.five_mb);
        click(a, R.id.one_button);
        // The five_mb package is refused with a toast because the balance of 200 is not enough for
        // it.
        waitToast("流量余额不足");

        carrier(a, 1);
        click(a, R.id.two_mb); // 150MB at this carrier
        carrier(a, 2);
        // The chosen slot stays chosen across carrier tabs while its size follows the carrier, so
        // 1 package at tab 2 costs 200, which uses up the whole balance.
        assertEquals("200MB", text(a, R.id.two_mb));
        click(a, R.id.one_button);
        waitToast("兑换成功");
        List<Rec> done = u.list("traffics");
        assertEquals(1, done.size());
        assertEquals("联通", done.get(0).s("carrier"));
        assertEquals(200, done.get(0).i("traffic"));
    }
}
