/*
 * Drives the hunter's profile-completion screen under Robolectric and checks what reaches the
 * in-memory backend. Each test first calls open with its own mobile number, which gives it a
 * freshly registered and logged-in hunter. The first test fills every field, sets an avatar
 * through pickAndCrop, picks a city on the location screen and saves. It then expects the main
 * page and the stored agent record. The second test presses save after each partial step and reads
 * the field errors and toasts; pickAndCrop is package-visible and needs the image-source dialog to
 * be the latest dialog shown.
 */
package activity.temp;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.home.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import application.XingmiApplication;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalProfileActivityTest {

    /**
     * Registration, login and the app-data load all happen before the screen starts, so it opens
     * for a logged-in hunter; each test passes a different number so their backend users stay
     * apart.
     */
    private static PersonalProfileActivity open(String mobile) {
        register(mobile, "123456");
        logIn(mobile, XingmiApplication.ROLE_HUNTER);
        appDataLoaded();
        return start(PersonalProfileActivity.class,
                new Intent(app(), PersonalProfileActivity.class).putExtra("title", "完善资料"));
    }

    /** Picks a picture from the gallery for the screen and crops it, as the user does. */
    static void pickAndCrop(Activity screen) throws Exception {
        // The caller must already have opened the image-source dialog, here by tapping the avatar;
        // the second entry is the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_image_selection_02).performClick();
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a file URI makes the screen start a crop request that names its
        // own output location.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("gallery.png"))));
        Intent crop = started();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No cropping app runs, so the source file is copied to the output path the screen asked
        // for; REPLACE_EXISTING lets that path already exist.
        Files.copy(new File(crop.getData().getPath()).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    @Test
    public void hunterFillsTheProfileWithCityAndAvatarThenTheMainPageOpens() throws Exception {
        PersonalProfileActivity profile = open("13800000301");
        assertEquals("完善资料", text(profile, R.id.title));
        click(profile, R.id.avatar);
        pickAndCrop(profile);
        Rec agent = backend().userByMobile("13800000301").rec("agent");
        // The avatar upload finishes asynchronously, and waiting for a non-empty avatar keeps the
        // later save from overlapping it.
        idleUntil(() -> !agent.s("avatar").isEmpty());
        type(profile, R.id.nickname_et, "星探老王");
        type(profile, R.id.real_name_et, "王大明");
        type(profile, R.id.email_et, "wang@star.cn");
        type(profile, R.id.qq_et, "10086");
        type(profile, R.id.we_chat_et, "wang_2024");
        click(profile, R.id.location_et);
        LocationSelectionActivity cities = next(LocationSelectionActivity.class);
        pickHotCity(cities, "深圳");
        returnTo(profile, cities);
        assertEquals("深圳", text(profile, R.id.location_et));
        click(profile, R.id.right_button);
        next(MainActivity.class);
        assertTrue(profile.isFinishing());
        // Joining with "|" reports every field in one assertion. Picking 深圳 must store cityId 278,
        // and perfected must become "1".
        assertEquals("星探老王|278|王大明|wang@star.cn|10086|wang_2024|1", String.join("|", agent.s("nickname"), agent.s("cityId"),
                agent.s("realname"), agent.s("email"), agent.s("qq"), agent.s("wechat"), agent.s("perfected")));
        assertTrue(app().getCurrentUser().getHunterInfo().isPerfected());
    }

    @Test
    public void eachFieldIsCheckedBeforeSaving() {
        PersonalProfileActivity profile = open("13800000302");
        // An empty form fails on the nickname first, as a field error, and also raises the city
        // toast.
        click(profile, R.id.right_button);
        assertEquals("昵称不能为空", ((EditText) profile.findViewById(R.id.nickname_et)).getError().toString());
        assertEquals("请选择城市", toast());
        type(profile, R.id.nickname_et, "星探");
        type(profile, R.id.real_name_et, "王");
        // A one-character real name passes, and the email without "@" is the next field refused
        // once a city is chosen.
        type(profile, R.id.email_et, "wang.star.cn");
        click(profile, R.id.location_et);
        LocationSelectionActivity cities = next(LocationSelectionActivity.class);
        pickHotCity(cities, "北京");
        returnTo(profile, cities);
        click(profile, R.id.right_button);
        assertEquals("邮箱格式不正确", ((EditText) profile.findViewById(R.id.email_et)).getError().toString());
        type(profile, R.id.email_et, "wang.da@mail.star.com.cn");
        // "0123" is refused for its leading zero, while "123" below passes and lets the WeChat
        // check run.
        type(profile, R.id.qq_et, "0123");
        click(profile, R.id.right_button);
        assertEquals("QQ号格式不正确", ((EditText) profile.findViewById(R.id.qq_et)).getError().toString());
        type(profile, R.id.qq_et, "123");
        type(profile, R.id.we_chat_et, "wx");
        click(profile, R.id.right_button);
        assertEquals("微信号格式不正确", ((EditText) profile.findViewById(R.id.we_chat_et)).getError().toString());
        assertFalse(profile.isFinishing());
        // None of the refused saves reached the backend, so perfected stays the empty string.
        assertEquals("", backend().userByMobile("13800000302").rec("agent").s("perfected"));
    }
}
