/*
 * Exercises the announcement-posting form under Robolectric. The static helpers fill its parts:
 * type tags, the bounds dialog, the date picker and camera photos. publishes presses send and
 * waits for the screen to finish, and last reads the newest record from the backend. The first
 * test fills a first-hand announcement with two job tabs, previews it and publishes. The second
 * walks through each refusal toast and shows that the first-hand and forwarded tabs keep separate
 * values. The third reopens rejected announcements from their detail screen and republishes them.
 */
package activity.temp;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** H4: the hunter posts an announcement. */
@RunWith(RobolectricTestRunner.class)
public class PostAnnouncementActivityTest {

    /**
     * Waits until the app holds job types and hot cities, so the tags and cities a test taps
     * exist; a hunter must be logged in beforehand, which the tests do through hunter.
     */
    static PostAnnouncementActivity form() {
        idleUntil(() -> !app().getJobTypes().isEmpty() && !app().getHotCitiesInList().isEmpty());
        return start(PostAnnouncementActivity.class, new Intent(app(), PostAnnouncementActivity.class));
    }

    /**
     * The main type tag is tapped before the subtype is looked up in the second flow; child finds
     * each tag by its text.
     */
    static void jobType(Activity p, String type, String sub) {
        tap(child((ViewGroup) p.findViewById(R.id.type_flow), type));
        tap(child((ViewGroup) p.findViewById(R.id.sub_type_flow), sub));
    }

    /**
     * Either bound may be left empty. The second job tab passes "" as upper, and a lower bound of
     * 165 with no upper shows as "165-cm" in the third test.
     */
    static void range(Activity p, int field, String lower, String upper) {
        click(p, field);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.lower_bound_et)).setText(lower);
        ((TextView) d.findViewById(R.id.upper_bound_et)).setText(upper);
        tapInDialog(R.id.params_sure);
    }

    /**
     * month is zero-based as in DatePickerDialog, so (2030, 2, 5) shows as 2030-03-05 and (2030,
     * 0, 1) as January 1.
     */
    static void date(Activity p, int year, int month, int day) {
        click(p, R.id.start_time_et);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * slot is the child index in add_imgs_container. The first dialog entry is the camera, and
     * HunterKit.shoot prepares the picture before the result is delivered with no data intent.
     */
    static void photo(Activity p, int slot) {
        tap(((ViewGroup) p.findViewById(R.id.add_imgs_container)).getChildAt(slot));
        tapInDialog(R.id.choose_image_selection_01);
        Intent camera = nextIntent();
        shoot(camera);
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static void publishes(Activity p) {
        click(p, R.id.right_button);
        // Sending runs asynchronously, and the screen finishing marks that it is done.
        idleUntil(() -> p.isFinishing());
    }

    /**
     * Returns whichever record the announces map iterates to last, or null when it is empty; the
     * tests take that record to be the one just published.
     */
    static Rec last() {
        Rec a = null;
        for (Rec r : backend().announces.values()) a = r;
        return a;
    }

    @Test
    public void firstHandAnnouncementIsPreviewedThenPublishedWithItsPictures() {
        String me = hunter("13800000001").getAgentId();
        PostAnnouncementActivity p = form();
        type(p, R.id.title_et, "春季新品平面拍摄");
        date(p, 2030, 2, 5);
        assertEquals("2030-03-05", text(p, R.id.start_time_et));
        click(p, R.id.city_et);
        pickCity(p, "广州");
        assertEquals("广州", text(p, R.id.city_et));
        click(p, R.id.select_from_map);
        MapActivity map = next(MapActivity.class);
        ((MapActivity.JSInterface) shadowOf((WebView) map.findViewById(R.id.navigation_map_view))
                .getJavascriptInterface("JavaScriptInterface")).send("23.12", "113.32", "天河路1号");
        // The JavaScript interface call above hands latitude, longitude and address to the map
        // screen as its web page would; confirming carries them back to the form.
        click(map, R.id.confirm);
        returnTo(p, map);
        assertEquals("天河路1号", text(p, R.id.address_detail_et));
        type(p, R.id.work_load_et, "2");
        click(p, R.id.work_load_unity);
        // Option 1 is the second unit in the list, which the record below stores as workMethod 2.
        choose(1);
        click(p, R.id.interview_yes);
        type(p, R.id.detail_description_et, "春装上新");
        jobType(p, "模特", "平面模特");
        click(p, R.id.female);
        type(p, R.id.number_of_people_prefix_et, "3");
        type(p, R.id.salary_et, "800");
        range(p, R.id.status, "165", "180");
        assertEquals("165-180cm", text(p, R.id.status));
        click(p, R.id.add_jobs);
        ((TabLayout) p.findViewById(R.id.job_tabs)).getTabAt(1).select();
        // Lets the tab switch settle, so the typing below goes into the second job rather than the
        // first.
        idle();
        jobType(p, "演艺", "主持人");
        type(p, R.id.number_of_people_prefix_et, "1");
        // With no upper bound, only heightMin is checked for this job below.
        range(p, R.id.status, "170", "");
        photo(p, 0);
        photo(p, 1);

        // The left button opens a preview without publishing. For a first-hand announcement, the
        // preview hides both action buttons and the contact block.
        click(p, R.id.left_button);
        AnnouncementDetailActivity preview = next(AnnouncementDetailActivity.class);
        assertEquals("春季新品平面拍摄", text(preview, R.id.announce_title));
        assertEquals(View.GONE, preview.findViewById(R.id.one).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.two).getVisibility());
        assertEquals("①手单、预赔担保", text(preview, R.id.attrs));
        assertEquals(View.GONE, preview.findViewById(R.id.contact_detail).getVisibility());

        publishes(p);
        assertEquals("上传完毕...", toast());
        Rec a = last();
        // type 1 is first-hand, and 广州 must give cityId 277. lat comes from the map bridge,
        // workMethod 2 from unit option 1, and needInterview 1 from interview_yes.
        assertEquals(me + "|1|春季新品平面拍摄|2030-03-05|277|23.12|2|1", a.s("agentId") + "|" + a.s("type") + "|" + a.s("title") + "|"
                + a.s("startTime") + "|" + a.s("cityId") + "|" + a.s("lat") + "|" + a.s("workMethod") + "|" + a.s("needInterview"));
        List<Rec> jobs = a.list("job");
        assertEquals(2, jobs.size());
        // The first job expects subJobId 1 for 平面模特, gender 2 after tapping female, 3 people and
        // heights 165 to 180. The second job had no gender tapped and expects 0.
        assertEquals("1|2|3|165|180", jobs.get(0).s("subJobId") + "|" + jobs.get(0).s("gender") + "|" + jobs.get(0).s("people") + "|"
                + jobs.get(0).s("heightMin") + "|" + jobs.get(0).s("heightMax"));
        assertEquals("6|0|170", jobs.get(1).s("subJobId") + "|" + jobs.get(1).s("gender") + "|" + jobs.get(1).s("heightMin"));
        assertEquals(2, a.list("photos").size());
    }

    @Test
    public void eachTabKeepsItsOwnFieldsAndTheFormRefusesWhatIsMissing() {
        hunter("13800000001");
        PostAnnouncementActivity p = form();
        TabLayout tabs = (TabLayout) p.findViewById(R.id.top_tabs);
        // Each press shows only the first missing item, in a fixed order: title, title length,
        // start time, city, interview choice, job type, height.
        click(p, R.id.right_button);
        assertEquals("标题不能为空", toast());
        // This title is longer than the 30 characters the form allows.
        type(p, R.id.title_et, "这是一个超过三十个字的通告标题这是一个超过三十个字的通告标题啊");
        click(p, R.id.right_button);
        assertEquals("标题长度不能超过30个字", toast());
        type(p, R.id.title_et, "一手单标题");
        click(p, R.id.right_button);
        assertEquals("开始时间不能为空", toast());
        date(p, 2030, 0, 1);
        click(p, R.id.right_button);
        assertEquals("请选择城市", toast());
        click(p, R.id.city_et);
        pickCity(p, "深圳");
        click(p, R.id.right_button);
        assertEquals("请选择是否需要面试", toast());
        click(p, R.id.interview_no);
        click(p, R.id.right_button);
        assertEquals("职业①未选择职业类型", toast());
        jobType(p, "其他", "摄影师");
        click(p, R.id.right_button);
        assertEquals("身高要求必填", toast());
        // 最多五个职位；删掉一个后又可以添加
        TabLayout jobs = (TabLayout) p.findViewById(R.id.job_tabs);
        // Four presses from one tab reach the cap of five. At five, add_jobs is hidden; deleting
        // tab 4 leaves four and shows it again.
        for (int i = 0; i < 4; i++) click(p, R.id.add_jobs);
        assertEquals(5, jobs.getTabCount());
        assertEquals(View.GONE, p.findViewById(R.id.add_jobs).getVisibility());
        jobs.getTabAt(4).select();
        click(p, R.id.delete_job);
        assertEquals(4, jobs.getTabCount());
        assertEquals(View.VISIBLE, p.findViewById(R.id.add_jobs).getVisibility());
        click(p, R.id.add_jobs);

        // 转单：有联系方式一栏，自己的标题和职位；切回一手单时一手单的内容还在
        tabs.getTabAt(1).select();
        // The forwarded tab starts with its own single job tab and an empty title. Unlike the
        // first-hand tab, it shows the contact block.
        idle();
        assertEquals(1, jobs.getTabCount());
        assertEquals(View.VISIBLE, p.findViewById(R.id.add_jobs).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.contact_detail).getVisibility());
        assertEquals("", text(p, R.id.title_et));
        type(p, R.id.title_et, "转单标题");
        tabs.getTabAt(0).select();
        idle();
        assertEquals("一手单标题", text(p, R.id.title_et));
        // The first-hand tab still has five job tabs after the earlier delete and re-add, so
        // add_jobs is hidden there.
        assertEquals(View.GONE, p.findViewById(R.id.add_jobs).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.contact_detail).getVisibility());
        tabs.getTabAt(1).select();
        idle();
        assertEquals("转单标题", text(p, R.id.title_et));

        date(p, 2030, 0, 2);
        click(p, R.id.city_et);
        pickCity(p, "上海");
        click(p, R.id.interview_no);
        jobType(p, "模特", "车展模特");
        click(p, R.id.right_button);
        // A forwarded announcement needs at least one contact and then a description, but no
        // height.
        assertEquals("联系方式至少填写一种", toast());
        type(p, R.id.wechat_et, "wx_fwd");
        click(p, R.id.right_button);
        assertEquals("转发单详细信息必须填写", toast());
        type(p, R.id.detail_description_et, "朋友转来的单");
        publishes(p); // 转单不要求身高
        assertEquals("发送成功", toast());
        Rec a = last();
        assertEquals("2", a.s("type"));
        assertEquals("转单标题", a.s("title"));
        // 上海 must give cityId 2, and no photo slot was used on this tab.
        assertEquals("2", a.s("cityId"));
        assertEquals("wx_fwd", a.s("wechat"));
        assertTrue(a.list("photos").isEmpty());
    }

    @Test
    public void aFailedAnnouncementIsEditedAgainAndRepublished() {
        String token = hunter("13800000001").getToken();
        // publish creates an announcement directly; setting state 1 with a failReason turns it
        // into a rejected one for the detail screen.
        String id = publish(token, "1", "被驳回的通告", "2030-05-01");
        backend().announces.get(id).set("state", 1).set("failReason", "标题不规范"); // 运营审核不通过
        idleUntil(() -> !app().getJobTypes().isEmpty() && !app().getHotCitiesInList().isEmpty());

        final AnnouncementDetailActivity d = start(AnnouncementDetailActivity.class,
                new Intent(app(), AnnouncementDetailActivity.class).putExtra("id", id));
        // The detail loads asynchronously, and the edit button only means anything once detail is
        // set.
        idleUntil(() -> d.detail != null);
        assertEquals("重新编辑", text(d, R.id.one_button));
        assertEquals("标题不规范", text(d, R.id.feedback));
        click(d, R.id.one_button);
        PostAnnouncementActivity p = next(PostAnnouncementActivity.class);
        assertEquals("被驳回的通告", text(p, R.id.title_et));
        assertEquals("2030-05-01", text(p, R.id.start_time_et));
        // The stored job's height has a lower bound of 165 and no upper, so it reads "165-cm".
        assertEquals("165-cm", text(p, R.id.status));

        type(p, R.id.title_et, "修改后的通告");
        click(p, R.id.city_et);
        pickCity(p, "广州");
        publishes(p);
        Rec a = last();
        assertEquals("修改后的通告", a.s("title"));
        assertEquals("1", a.s("type"));
        // Only the title and city were changed, so the job's subtype and minimum height carry over
        // unchanged.
        assertEquals("1", a.<Rec>list("job").get(0).s("subJobId"));
        assertEquals("165", a.<Rec>list("job").get(0).s("heightMin"));

        // 被驳回的转单：在转单一栏里重新编辑
        String fwd = publish(token, "2", "被驳回的转单", "2030-05-02");
        backend().announces.get(fwd).set("state", 1).set("failReason", "联系方式无效");
        final AnnouncementDetailActivity d2 = start(AnnouncementDetailActivity.class,
                new Intent(app(), AnnouncementDetailActivity.class).putExtra("id", fwd));
        idleUntil(() -> d2.detail != null);
        click(d2, R.id.one_button);
        p = next(PostAnnouncementActivity.class);
        // A rejected forwarded announcement reopens on top tab 1, with the contact that was
        // published with it.
        assertEquals(1, ((TabLayout) p.findViewById(R.id.top_tabs)).getSelectedTabPosition());
        assertEquals("被驳回的转单", text(p, R.id.title_et));
        assertEquals("wx_post", text(p, R.id.wechat_et));
        assertEquals(View.VISIBLE, p.findViewById(R.id.contact_detail).getVisibility());
        type(p, R.id.wechat_et, "wx_new");
        click(p, R.id.city_et);
        pickCity(p, "广州");
        publishes(p);
        // last is read twice, and both reads reach the same newest record.
        assertEquals("2", last().s("type"));
        assertEquals("wx_new", last().s("wechat"));
    }
}
