/*
 * Tests the model's list of complaints, split by status into tabs, along with their row actions,
 * the detail screen and paging. appeal() creates a backend appeal with a given status. Status 1
 * shows on tab 0, status 2 on tab 1, and status 6 on tab 5 as ended-failed. The detail screen's
 * cancel button sets status 6. The paging test checks that a refresh which overlaps the loading of
 * page two keeps the newest appeal first.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static activity.temp.HunterKit.lay;
import static activity.temp.HunterKit.pullDown;
import static org.junit.Assert.*;
import static support.App.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xrecyclerview.XRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class MyComplaintActivityTest {

    /** As the personal centre's complaints item opens it. */
    static MyComplaintActivity complaints() {
        return start(MyComplaintActivity.class, new Intent(app(), MyComplaintActivity.class));
    }

    static void tab(MyComplaintActivity a, int index) {
        // The first TabLayout under the content view holds the status tabs, and the tab at the
        // given index is selected.
        first(a.findViewById(android.R.id.content), TabLayout.class).getTabAt(index).select();
    }

    @Test
    public void modelFollowsHerComplaintsByStatusAndCancelsOneUnderReview() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        Rec waiting = appeal(m, endedAnnounce(h, m), 1);
        Rec review = appeal(m, endedAnnounce(h, m), 2);
        MyComplaintActivity a = complaints();
        ViewGroup list = (ViewGroup) a.findViewById(R.id.refresh);
        View first = row(list, "申诉单号：" + waiting.s("appealId"));
        assertTrue(shows(first, "担保确认中") && shows(first, "申诉类型：薪酬未结算") && shows(first, "通告发布者：经纪人0001"));
        // An appeal under review does not appear on tab 0 together with one waiting for its
        // guarantor.
        assertFalse(shows(list, "申诉单号：" + review.s("appealId")));

        tab(a, 1);
        View second = row(list, "申诉单号：" + review.s("appealId"));
        assertTrue(shows(second, "审核中"));
        assertFalse(shows(list, "申诉单号：" + waiting.s("appealId")));
        TextView engage = (TextView) second.findViewById(R.id.plat_engage);
        assertEquals("客服介入", engage.getText().toString());
        // The button on a row under review opens ChangeOrderActivity, titled with the button's own
        // label.
        engage.performClick();
        assertEquals("客服介入", next(ChangeOrderActivity.class).getIntent().getStringExtra("title"));
        second.performClick();
        ComplaintDetailActivity d = next(ComplaintDetailActivity.class);
        // The detail loads asynchronously, so the test waits until the cancel label appears on the
        // left button.
        idleUntil(() -> "取消申诉".equals(text(d, R.id.left_button)));
        assertEquals("申诉原因：未付款", text(d, R.id.complaint_reason));
        assertEquals("后台管理员已经受理此申述，请耐心等待", text(d, R.id.complaint_result));
        click(d, R.id.left_button);
        waitToast("取消成功");
        assertTrue(d.isFinishing());
        // Cancelling moves the appeal to status 6, which the third test shows as ended-failed on
        // tab 5.
        assertEquals(6, review.i("status"));
    }

    @Test
    public void pullingToRefreshWhileTheNextPageLoadsKeepsTheFirstPageOnTop() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        Rec newest = null;
        // Eleven appeals are one more than a page of 10, and the last one created is the newest.
        for (int i = 0; i < 11; i++) newest = appeal(m, endedAnnounce(h, m), 1); // one more than a page
        MyComplaintActivity a = complaints();
        XRecyclerView list = (XRecyclerView) a.findViewById(R.id.refresh);
        row(list, "申诉单号：" + newest.s("appealId"));
        lay(list, 1200);
        // Scrolling 100000 pixels at a height of 1200 reaches the end and asks for page two.
        list.scrollBy(0, 100000); // flung to the end: the next page is asked for
        pullDown(list); // and pulled down before it comes
        settled(a);
        assertEquals(newest.s("appealId"), a.items.get(0).getAppealId());
        // Either result is accepted: 10 rows if only page 1 was kept, 11 if page two was also
        // added. In both cases the newest appeal must stay on top.
        assertEquals(a.currentPage == 1 ? 10 : 11, a.items.size());
    }

    @Test
    public void aFailedComplaintIsFiledAgainFromItsRow() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        String aid = endedAnnounce(h, m);
        appeal(m, aid, 6);
        MyComplaintActivity a = complaints();
        tab(a, 5);
        View failed = row((ViewGroup) a.findViewById(R.id.refresh), "已结束-失败");
        // On a failed row, the same button offers to file the complaint again.
        assertEquals("重新申诉", ((TextView) failed.findViewById(R.id.plat_engage)).getText().toString());
        failed.findViewById(R.id.plat_engage).performClick();
        ModelPostComplaintActivity form = next(ModelPostComplaintActivity.class);
        // The form opened again is filled in from the failed appeal's announcement.
        assertEquals(aid, text(form, R.id.announce_number_et));
        assertEquals("经纪人0001", text(form, R.id.poster_et));
        assertEquals("①手单", text(form, R.id.announce_type_et));
    }
}
