/*
 * Tests the points mall under Robolectric. mall sets the model's credits in the backend, opens the
 * mall, and waits for a goods cell and the balance text. exchange scrolls to a goods cell, opens
 * its detail and continues to the reception form. The first test exchanges a 300-coin item with
 * exactly 300 coins. The second meets insufficient coins, totals past the int range, a bad phone,
 * and a data package whose form has no address.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreMallActivityTest {

    /** The mall as the personal centre opens it, once its goods and balance are shown. */
    static ScoreMallActivity mall(final int credits) {
        model("13900000002");
        // Credits are set before the mall starts, so the balance it shows already reflects them.
        backend().userByMobile("13900000002").set("credits", credits);
        final ScoreMallActivity a = start(ScoreMallActivity.class, new Intent(app(), ScoreMallActivity.class));
        // Waits for the list to show a goods cell priced 300, meaning the goods have loaded.
        row((ViewGroup) a.findViewById(R.id.refresh), "星币:300");
        idleUntil(() -> ("当前星币:" + credits).equals(text(a, R.id.current_star_bi)));
        return a;
    }

    /** Taps a goods cell and the detail's exchange button. */
    static GoodsReceptionActivity exchange(ScoreMallActivity mall, String price, String name) {
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.refresh);
        // The list is scrolled first because the last goods lie below the screen and would
        // otherwise not be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the last goods lie below the screen
        row(list, price).performClick();
        final GoodsDetailExchangeActivity detail = next(GoodsDetailExchangeActivity.class);
        // The detail loads asynchronously; the wait checks that the expected item opened before
        // the exchange button is pressed.
        idleUntil(() -> name.equals(text(detail, R.id.goods_name)));
        click(detail, R.id.one_button);
        return next(GoodsReceptionActivity.class);
    }

    @Test
    public void modelExchangesStarCoinsForGoods() {
        ScoreMallActivity mall = mall(300);
        ViewPager banner = (ViewPager) mall.findViewById(R.id.pager);
        // The banner is expected to hold two pages.
        assertEquals(2, banner.getAdapter().getCount());
        GoodsReceptionActivity form = exchange(mall, "星币:300", "蓝牙耳机");
        assertEquals("300", text(form, R.id.total_star_bi_balance_et));
        type(form, R.id.receiver_et, "李模特");
        type(form, R.id.address_et, "广州市天河区体育西路1号");
        type(form, R.id.contact_phone_et, "13900000002");
        type(form, R.id.exchange_amount_et, "1");
        // The total is amount times price: 1 × 300 = 300.
        assertEquals("300", text(form, R.id.total_star_bi_et));
        click(form, R.id.one_button);
        waitToast("兑换成功");
        tapInDialog(R.id.sure_button);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        Rec u = backend().userByMobile("13900000002");
        // The balance was 300 and the item cost 300, so 0 credits remain.
        assertEquals(0, u.i("credits"));
        List<Rec> got = u.list("exchanges");
        assertEquals("蓝牙耳机", got.get(0).s("productName"));
        assertEquals("广州市天河区体育西路1号", got.get(0).s("address"));
    }

    @Test
    public void exchangeNeedsEnoughCoinsAValidPhoneAndNoAddressForData() {
        ScoreMallActivity mall = mall(50);
        GoodsReceptionActivity form = exchange(mall, "星币:300", "蓝牙耳机");
        type(form, R.id.receiver_et, "李模特");
        type(form, R.id.address_et, "广州市天河区体育西路1号");
        type(form, R.id.contact_phone_et, "13900000002");
        type(form, R.id.exchange_amount_et, "1");
        click(form, R.id.one_button);
        assertEquals("星币余额不足", toast());
        type(form, R.id.exchange_amount_et, "42949673"); // its cost is past the int range
        // 42949673 × 300 = 12884901900, which is larger than the int maximum of 2147483647. The
        // total is still shown in full, and the backend balance stays 50.
        assertEquals("12884901900", text(form, R.id.total_star_bi_et));
        click(form, R.id.one_button);
        assertEquals(50, backend().userByMobile("13900000002").i("credits"));
        type(form, R.id.exchange_amount_et, "99999999999"); // past the int range itself
        // 99999999999 × 300 = 29999999999700, shown in full even though the amount itself exceeds
        // the int range.
        assertEquals("29999999999700", text(form, R.id.total_star_bi_et));
        type(form, R.id.contact_phone_et, "12345");
        click(form, R.id.one_button);
        assertEquals("无效的手机号", ((EditText) form.findViewById(R.id.contact_phone_et)).getError().toString());

        GoodsReceptionActivity data = exchange(mall, "星币:20", "100M流量包");
        // The data package's form hides the address section, so only the amount is typed.
        assertEquals(View.GONE, data.findViewById(R.id.address_top).getVisibility());
        type(data, R.id.exchange_amount_et, "2");
        click(data, R.id.one_button);
        waitToast("兑换成功");
        Rec u = backend().userByMobile("13900000002");
        // Two 20-coin packages take 40 from 50, leaving 10 credits, and add 2 × 100 = 200 to flow.
        assertEquals(10, u.i("credits"));
        assertEquals(200, u.i("flow"));
    }
}
