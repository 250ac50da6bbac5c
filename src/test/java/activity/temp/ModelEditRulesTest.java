/*
 * Checks the rules that the model's page and edit screens enforce: an incomplete own profile sends
 * the model to the profile form, contacts are validated one field at a time, body data needs every
 * field and a cup, adding skills needs a new one, and the gallery caps its selection. Where
 * nothing may be saved, noRequestSent and an unchanged backend record confirm it.
 */
package activity.temp;

import static activity.temp.ModelFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the model's page and its edit screens keep. */
@RunWith(RobolectricTestRunner.class)
public class ModelEditRulesTest {

    /**
     * Null when the field shows no error.
     */
    static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    @Test
    public void ownPageWithAnIncompleteProfileAsksForTheProfileFirst() {
        register("13200000005", "123456");
        // The user is registered and logged in but has no model profile yet.
        String id = logIn("13200000005", 1).getModelId();
        StarsDetailActivity page = start(StarsDetailActivity.class, new Intent(app(), StarsDetailActivity.class).putExtra("id", id));
        next(RegisterModelProfileActivity.class);
        // The page hands over to the profile form and closes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactsAreCheckedFieldByFieldAndOneIsNeeded() {
        model("13200000001");
        EditContactActivity edit = start(EditContactActivity.class, new Intent(app(), EditContactActivity.class).putExtra("who", 4)
                .putExtra("qq", "").putExtra("wechat", "").putExtra("email", "").putExtra("phone", ""));
        // With every field empty the tap saves nothing.
        click(edit, R.id.one_button); // all empty: nothing to save
        type(edit, R.id.qq_et, "0123");
        type(edit, R.id.wechat_et, "a");
        click(edit, R.id.one_button);
        // Fields are checked in the order QQ, WeChat, phone, email, and only the first bad one is
        // flagged: here "a" is an invalid WeChat but gets no error until "0123" is fixed.
        assertEquals("QQ号格式不正确", error(edit, R.id.qq_et).toString());
        assertNull(error(edit, R.id.wechat_et));
        type(edit, R.id.qq_et, "123");
        type(edit, R.id.phone_et, "12345");
        click(edit, R.id.one_button);
        // Once QQ passes, "a" is reported, and the phone "12345" still waits its turn.
        assertEquals("微信号格式不正确", error(edit, R.id.wechat_et).toString());
        type(edit, R.id.wechat_et, "wx_ok");
        type(edit, R.id.email_et, "bad");
        click(edit, R.id.one_button);
        // WeChat now passes, so the bad phone comes next; "bad" for email waits until the phone is
        // fixed.
        assertEquals("手机号格式不正确", error(edit, R.id.phone_et).toString());
        type(edit, R.id.phone_et, "13200000009");
        click(edit, R.id.one_button);
        assertEquals("邮箱格式不正确", error(edit, R.id.email_et).toString());
        noRequestSent();
        // The stored WeChat stays empty, so none of the taps saved anything.
        assertEquals("", backend().userByMobile("13200000001").rec("model").s("wechat"));
    }

    @Test
    public void bodyDataNeedsEveryFieldAndACup() {
        model("13200000001");
        ModelEditProfileActivity edit = start(ModelEditProfileActivity.class, new Intent(app(), ModelEditProfileActivity.class)
                .putExtra("height", "170").putExtra("weight", "50").putExtra("shoesSize", "").putExtra("chest", "")
                .putExtra("yao", "").putExtra("tun", "").putExtra("cup", ""));
        click(edit, R.id.one_button);
        // A missing cup is reported by toast, empty measurements by field errors; the filled
        // status field has none.
        assertEquals("请选择罩杯", toast());
        assertEquals("鞋码不能为空", error(edit, R.id.shoes_et).toString());
        assertNull(error(edit, R.id.status_et));
        click(edit, R.id.zb_et);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        click(edit, R.id.one_button);
        noRequestSent();
        assertEquals("", backend().userByMobile("13200000001").rec("model").s("cup"));
    }

    @Test
    public void skillsAddOnlyNewOnesAndGalleryKeepsItsLimit() {
        FakeMediaStore.install();
        // Six pictures for a limit of five; the last has no date taken.
        for (int i = 0; i < 6; i++) FakeMediaStore.images.add(picture("p" + i + ".png"));
        FakeMediaStore.undated.add(FakeMediaStore.images.get(5));
        model("13200000001");
        entity.StarDetailEntity.Job held = new entity.StarDetailEntity.Job(); // as the skills screen passes them
        held.setId("1");
        held.setJobName("模特");
        held.setJobSubName("平面模特");
        // The skills already held are handed over through bridge data, so submitting without
        // picking a new one is refused.
        app().setBridgeData(new java.util.ArrayList<>(java.util.Arrays.asList(held)));
        ModelAddJobSkillsActivity add = start(ModelAddJobSkillsActivity.class, new Intent(app(), ModelAddJobSkillsActivity.class));
        click(add, R.id.one_button);
        assertEquals("没选择新增技能", toast());
        noRequestSent();

        GalleryActivity gallery = start(GalleryActivity.class, new Intent(app(), GalleryActivity.class).putExtra("maxSelect", 5));
        android.view.ViewGroup grid = (android.view.ViewGroup) gallery.findViewById(R.id.gallery_grid);
        // All six cells appear, the undated picture included.
        idleUntil(() -> rows(grid, R.id.selected_circle).size() == 6);
        for (View cell : rows(grid, R.id.selected_circle)) cell.performClick();
        // The sixth tap goes over the limit of five and is refused with this toast.
        assertEquals("最多只能选择:5张图片", toast());
        click(gallery, R.id.right_icon);
        // The result carries only the five accepted pictures.
        assertEquals(5, org.robolectric.Shadows.shadowOf(gallery).getResultIntent().getStringArrayExtra("data").length);
    }

    /** A request shows its progress dialog as it starts. */
    static void noRequestSent() {
        // Relies on every request showing a ProgressDialog; any other latest dialog, or none,
        // passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
    }
}
