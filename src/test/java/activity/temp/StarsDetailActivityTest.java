/*
 * Robolectric tests in which a model edits her own detail page. Each test opens the page through
 * ownPage(), drives one editing screen, and checks both the backend record that saved() returns
 * and the text shown once control returns to the page. open() clicks a view and takes the activity
 * that click starts, texts() reads the visible labels of a container, and tap() sends a touch down
 * and up at one point. Image picks are answered by hand: the test reads the EXTRA_OUTPUT path the
 * page asked for, moves a picture there, then answers the result. Media tests fill FakeMediaStore
 * before the page opens.
 */
package activity.temp;

import static activity.temp.ModelFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import view.CalendarView;

/** M5: a model edits her own page; each change reaches the backend and shows on the page. */
@RunWith(RobolectricTestRunner.class)
public class StarsDetailActivityTest {

    /** The model's own page, as the personal centre's avatar opens it. */
    StarsDetailActivity ownPage() {
        // The id comes from the account that model(...) returns, so the page opened belongs to
        // that same account.
        String id = model("13200000001").getModelId();
        StarsDetailActivity page = start(StarsDetailActivity.class, new Intent(app(), StarsDetailActivity.class).putExtra("id", id));
        // Tests read page.details and views filled from it, so the helper returns only once
        // details is set.
        idleUntil(() -> page.details != null);
        return page;
    }

    static Rec saved() {
        // Each call looks the record up again, so it reflects any writes made since the last call.
        return backend().userByMobile("13200000001").rec("model");
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return next(screen);
    }

    static List<String> texts(ViewGroup box) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            // Hidden children are skipped. A child that is not itself a TextView is read through
            // its tag_body view, so plain labels and skill rows with a delete button both yield
            // their text.
            if (v.getVisibility() == View.VISIBLE) l.add(((TextView) (v instanceof TextView ? v : v.findViewById(R.id.tag_body))).getText().toString());
        }
        return l;
    }

    static void tap(View v, float x, float y) {
        // Both events share one down time; the up event is stamped 50 ms later, so the view
        // receives a short tap at a single point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void changesAvatarAndBackground() {
        StarsDetailActivity page = ownPage();
        assertEquals("个人主页", text(page, R.id.title));
        click(page, R.id.avatar);
        // Option 02 is answered below with a picked file's URI; option 01, further down, is
        // answered through the camera intent's output file.
        tapInDialog(R.id.choose_image_selection_02);
        answer(page, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me.png"))));
        // the crop screen writes the square crop where the page asked
        Intent crop = shadowOf(page).peekNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Moving the picture to the requested path does the crop screen's job; the answer then
        // only carries that same URI back.
        picture("me.png").renameTo(new File(out.getPath()));
        answer(page, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        idleUntil(() -> "上传成功".equals(toast()));
        assertFalse(saved().s("avatar").isEmpty());

        click(page, R.id.change_background);
        tapInDialog(R.id.choose_image_selection_01);
        Intent camera = shadowOf(page).peekNextStartedActivityForResult().intent;
        // Does the camera's part: the shot is put at the output path named in the camera intent,
        // so the answer that follows carries no data.
        picture("shot.png").renameTo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        answer(page, Activity.RESULT_OK, null);
        idleUntil(() -> "修改成功".equals(toast()));
        // The saved background is a URL under the backend's files/ path, and the page's details
        // hold that same string.
        assertTrue(saved().s("background").startsWith(backend().base() + "files/"));
        assertEquals(saved().s("background"), page.details.getBackground());

        // 再换背景、再换头像：传的都是这次选的图，不是上次的压缩件
        String first = saved().s("background");
        click(page, R.id.change_background);
        tapInDialog(R.id.choose_image_selection_01);
        // HunterKit.shoot is handed the camera intent. HunterKit.shot(...) is then true for this
        // background but false for the avatar uploaded after it, which tells the two uploads
        // apart.
        HunterKit.shoot(shadowOf(page).peekNextStartedActivityForResult().intent);
        answer(page, Activity.RESULT_OK, null);
        // Waits on a changed value rather than a toast, since the same success text already
        // appeared after the first change.
        idleUntil(() -> !first.equals(saved().s("background")));
        assertTrue(HunterKit.shot(saved().s("background")));
        click(page, R.id.avatar);
        tapInDialog(R.id.choose_image_selection_02);
        answer(page, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me.png"))));
        crop = shadowOf(page).peekNextStartedActivityForResult().intent;
        out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture("me.png").renameTo(new File(out.getPath()));
        answer(page, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        idleUntil(() -> "上传成功".equals(toast()));
        assertFalse(HunterKit.shot(saved().s("avatar")));
    }

    @Test
    public void changesCity() {
        StarsDetailActivity page = ownPage();
        assertEquals("所在地 广州", text(page, R.id.current_location));
        LocationSelectionActivity cities = open(page, R.id.current_location, LocationSelectionActivity.class);
        // The hot-city row is the first list row holding hot_city_container. The button for 深圳 is
        // picked by the index of its label among the visible children.
        ViewGroup hot = (ViewGroup) rows((ViewGroup) cities.findViewById(R.id.refresh), R.id.hot_city_container).get(0)
                .findViewById(R.id.hot_city_container);
        hot.getChildAt(texts(hot).indexOf("深圳")).performClick();
        // Picking a city finishes the selection screen at once; returnTo then hands its result
        // back to the page.
        assertTrue(cities.isFinishing());
        returnTo(page, cities);
        idleUntil(() -> "所在地 深圳".equals(text(page, R.id.current_location)));
        assertEquals("278", saved().s("cityId"));
    }

    @Test
    public void editsBodyData() {
        StarsDetailActivity page = ownPage();
        ModelEditProfileActivity edit = open(page, R.id.basic_info, ModelEditProfileActivity.class);
        // The height field opens filled with 170 from the existing record.
        assertEquals("170", text(edit, R.id.status_et));
        type(edit, R.id.weight_et, "48");
        type(edit, R.id.shoes_et, "37");
        type(edit, R.id.xw_et, "84");
        type(edit, R.id.yw_et, "60");
        type(edit, R.id.tw_et, "88");
        click(edit, R.id.zb_et);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("C", text(edit, R.id.zb_et));
        click(edit, R.id.one_button);
        // Saving finishes the edit screen, and the success toast is checked only after that.
        idleUntil(edit::isFinishing);
        assertEquals("修改成功", toast());
        returnTo(page, edit);
        idleUntil(() -> "48kg".equals(text(page, R.id.weight)));
        assertEquals("170cm", text(page, R.id.status));
        assertEquals("Ccup", text(page, R.id.cup));
        // The page joins chest, waist and hip as 84-60-88 and adds units: cm to height, kg to
        // weight, and cup after C.
        assertEquals("84-60-88", text(page, R.id.three_d));
        assertEquals("37", saved().s("shoesize"));
    }

    @Test
    public void editsSkills() {
        StarsDetailActivity page = ownPage();
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.flow_container);
        // The model starts with one skill, shown as category/skill.
        assertEquals("[模特/平面模特]", texts(tags).toString());
        ModelEditSkillsActivity skills = open(page, R.id.job_title, ModelEditSkillsActivity.class);
        ModelAddJobSkillsActivity add = open(skills, R.id.add_image, ModelAddJobSkillsActivity.class);
        TabLayout tabs = (TabLayout) add.findViewById(R.id.job_tabs);
        // The tab is chosen by its text rather than by a fixed position.
        for (int i = 0; i < tabs.getTabCount(); i++) if ("演艺".equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        ViewGroup choices = (ViewGroup) add.findViewById(R.id.skills_container);
        choices.getChildAt(texts(choices).indexOf("主持人")).performClick();
        click(add, R.id.one_button);
        idleUntil(add::isFinishing);
        returnTo(skills, add);
        ViewGroup mine = (ViewGroup) skills.findViewById(R.id.skills_container);
        assertEquals("[模特/平面模特, 演艺/主持人]", texts(mine).toString());
        // Deletes the first row, the original skill, leaving only the one just added.
        mine.getChildAt(0).findViewById(R.id.delete).performClick();
        idleUntil(() -> "删除成功".equals(toast()));
        assertEquals("[演艺/主持人]", texts(mine).toString());
        click(skills, R.id.left_icon);
        returnTo(page, skills);
        idleUntil(() -> "[演艺/主持人]".equals(texts(tags).toString()));
        // The backend's jobs list keeps only id "6", the skill that was added.
        assertEquals(Arrays.asList("6"), saved().list("jobs"));
    }

    @Test
    public void addsAndDeletesPhotos() {
        // FakeMediaStore is installed and filled before the page opens, so the gallery finds
        // exactly these two images.
        FakeMediaStore.install();
        FakeMediaStore.images.add(picture("a.png"));
        FakeMediaStore.images.add(picture("b.png"));
        StarsDetailActivity page = ownPage();
        assertEquals("照片 (共0张)", text(page, R.id.photo_pager));
        EditMyImageAndVideoActivity edit = open(page, R.id.photo_pager, EditMyImageAndVideoActivity.class);
        click(edit, R.id.add_image);
        tapInDialog(R.id.choose_image_selection_02);
        GalleryActivity gallery = next(GalleryActivity.class);
        ViewGroup grid = (ViewGroup) gallery.findViewById(R.id.gallery_grid);
        // Waits until the gallery grid shows both images as selectable cells.
        idleUntil(() -> rows(grid, R.id.selected_circle).size() == 2);
        // Confirming with nothing selected only gives the prompt toast; the cells are then
        // selected one by one and confirmed again.
        click(gallery, R.id.right_icon);
        assertEquals("请选择图片", toast());
        for (View cell : rows(grid, R.id.selected_circle)) cell.performClick();
        click(gallery, R.id.right_icon);
        returnTo(edit, gallery);
        idleUntil(() -> "上传完毕".equals(toast()));
        ViewGroup list = (ViewGroup) edit.findViewById(R.id.h_list);
        // Both uploads appear as rows with a delete button and as two entries in the backend list.
        assertEquals(2, rows(list, R.id.large_delete_button).size());
        assertEquals(2, saved().list("photos").size());
        // Deleting the first row removes one entry from the screen and one from the record; the
        // page's count then reads 1.
        rows(list, R.id.large_delete_button).get(0).findViewById(R.id.large_delete_button).performClick();
        idleUntil(() -> rows(list, R.id.large_delete_button).size() == 1);
        assertEquals(1, saved().list("photos").size());
        click(edit, R.id.left_icon);
        returnTo(page, edit);
        idleUntil(() -> "照片 (共1张)".equals(text(page, R.id.photo_pager)));
    }

    @Test
    public void addsAVideo() throws Exception {
        FakeMediaStore.install();
        File clip = new File(app().getCacheDir(), "walk.mp4");
        // A 4096-byte file of zeros is enough here, because the test checks only the video's name.
        Files.write(clip.toPath(), new byte[4096]);
        FakeMediaStore.videos.add(clip);
        StarsDetailActivity page = ownPage();
        EditMyImageAndVideoActivity edit = open(page, R.id.video_title, EditMyImageAndVideoActivity.class);
        VideosListActivity videos = open(edit, R.id.add_image, VideosListActivity.class);
        ViewGroup list = (ViewGroup) videos.findViewById(R.id.video_list);
        idleUntil(() -> rows(list, R.id.content).size() == 1);
        assertEquals("walk.mp4", ((TextView) rows(list, R.id.content).get(0).findViewById(R.id.content)).getText().toString());
        rows(list, R.id.content).get(0).performClick();
        // Tapping the video row opens a confirm dialog, and dialog_yes accepts it before the
        // result goes back to the edit screen.
        tapInDialog(R.id.dialog_yes);
        returnTo(edit, videos);
        idleUntil(() -> saved().list("videos").size() == 1);
        assertEquals("walk.mp4", saved().<Rec>list("videos").get(0).s("name"));
        click(edit, R.id.left_icon);
        returnTo(page, edit);
        idleUntil(() -> "视频 (共1个)".equals(text(page, R.id.video_title)));
    }

    @Test
    public void marksADayInTheSchedule() {
        StarsDetailActivity page = ownPage();
        MyTimeTableActivity table = open(page, R.id.time_table_title, MyTimeTableActivity.class);
        CalendarView cv = (CalendarView) table.findViewById(R.id.calendar_pager);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Grid index of the 15th in a Monday-first month. (DAY_OF_WEEK + 5) % 7 is the column of
        // the 1st: Sunday (1) gives 6 and Monday (2) gives 0. The 15th is 14 cells later. For
        // example, a month that starts on a Wednesday (4) gives 2 + 14 = 16, which is row 2,
        // column 2.
        int index = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 14; // the 15th
        // Cells are square and one seventh of the width wide. Six rows fill the bottom of the
        // view, the height left above them is the title, and the tap lands at the centre of the
        // cell.
        float w = cv.getWidth() / 7, title = cv.getHeight() - 6 * w;
        tap(cv, (index % 7) * w + w / 2, title + (index / 7) * w + w / 2);
        click(table, R.id.right_icon);
        idleUntil(() -> "修改成功".equals(toast()));
        // Calendar.MONTH counts from 0, hence the +1; this gives the 15th of the current month.
        String day = String.format("%d-%02d-15", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        assertEquals(day, saved().<Rec>list("schedules").get(0).s("date"));
        // The marked day is saved with state 1.
        assertEquals(1, saved().<Rec>list("schedules").get(0).i("state"));
        click(table, R.id.left_icon);
        returnTo(page, table);
        idleUntil(() -> page.details.getSchedules().size() == 1);
        assertEquals(day, page.details.getSchedules().get(0).getDate());
    }

    @Test
    public void editsContacts() {
        StarsDetailActivity page = ownPage();
        EditContactActivity edit = open(page, R.id.contacts_title, EditContactActivity.class);
        type(edit, R.id.qq_et, "123456");
        type(edit, R.id.wechat_et, "wx_model");
        type(edit, R.id.email_et, "mei.li@mail.x.cn");
        type(edit, R.id.phone_et, "13200000009");
        click(edit, R.id.one_button);
        idleUntil(edit::isFinishing);
        // The edit screen also hands its values back in the result intent, wechat among them.
        assertEquals("wx_model", shadowOf(edit).getResultIntent().getStringExtra("wechat"));
        returnTo(page, edit);
        // Each contact is shown with its own prefix on the page, while email is checked only on
        // the backend.
        idleUntil(() -> "微信：wx_model".equals(text(page, R.id.wechat)));
        assertEquals("QQ:123456", text(page, R.id.qq));
        assertEquals("手机：13200000009", text(page, R.id.phone));
        assertEquals("mei.li@mail.x.cn", saved().s("email"));
    }
}
