/*
 * Tests the model's profile-completion screen under Robolectric. Each test starts from a freshly
 * registered and logged-in model, except the last, which builds the same state by hand without
 * cached lists. Fields, city, job tags and a gallery photo are filled, and submitting uploads the
 * profile and logs in again. The screen then finishes with RESULT_OK, and a failed login leaves it
 * open. The other tests cover an avatar upload that fails offline and is retried, the order of
 * required-field toasts, and tags tapped before their lists load.
 */
package activity.temp;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import application.XingmiApplication;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterModelProfileActivityTest {

    /**
     * Same setup as the hunter's profile test, but with the model role.
     */
    private static RegisterModelProfileActivity open(String mobile) {
        register(mobile, "123456");
        logIn(mobile, XingmiApplication.ROLE_MODEL);
        appDataLoaded();
        return start(RegisterModelProfileActivity.class,
                new Intent(app(), RegisterModelProfileActivity.class).putExtra("title", "完善资料"));
    }

    /** Adds one photo through the photo slots (gallery). */
    private static void addPhoto(RegisterModelProfileActivity profile) {
        ((ViewGroup) profile.findViewById(R.id.add_imgs_container)).getChildAt(0).performClick();
        // The second dialog entry opens GalleryActivity, which answers with a "data" array of file
        // paths.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_image_selection_02).performClick();
        Intent gallery = started();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("data", new String[]{png("photo.png").getPath()}));
    }

    @Test
    public void modelFillsTheProfileAndTheBackendHoldsIt() {
        RegisterModelProfileActivity profile = open("13800000401");
        assertEquals("完善资料", text(profile, R.id.title));
        type(profile, R.id.nickname_et, "小雨");
        type(profile, R.id.status_et, "172");
        type(profile, R.id.weight_et, "51");
        click(profile, R.id.location_et);
        LocationSelectionActivity cities = next(LocationSelectionActivity.class);
        pickHotCity(cities, "上海");
        returnTo(profile, cities);
        pickJob(profile, "模特", "车展模特");
        pickJob(profile, "演艺", "主持人");
        addPhoto(profile);
        Rec model = backend().userByMobile("13800000401").rec("model");
        // The photo upload runs asynchronously, so the wait is on the backend holding exactly one
        // photo.
        idleUntil(() -> model.list("photos").size() == 1);
        // 密码在别处改了：资料交上去了，自动登录失败，进度框关掉，还在本页
        Rec user = backend().userByMobile("13800000401");
        // The stored value is kept so it can be put back below. The replacement goes through
        // encrypted to match how the backend holds passwords.
        String password = user.s("password");
        user.set("password", encrypted("654321"));
        click(profile, R.id.one_button);
        idleUntil(() -> "密码错误".equals(toast()));
        // The failed login closes the progress dialog and leaves the screen open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(profile.isFinishing());
        user.set("password", password);
        // With the password restored, the second submit logs in and finishes the screen.
        click(profile, R.id.one_button);
        idleUntil(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // 上海 must give cityId 2, together with height 172, weight 51 and perfected "1".
        assertEquals("小雨|2|172|51|1", String.join("|", model.s("nickname"), model.s("cityId"), model.s("height"),
                model.s("weight"), model.s("perfected")));
        // The two picked subtypes are stored as job ids 2 and 6, in the order they were tapped.
        assertEquals(Arrays.asList("2", "6"), model.list("jobs"));
        assertTrue(app().getCurrentUser().getModelInfo().isPerfected());
    }

    @Test
    public void afterAFailedUploadTheNewAvatarIsSent() {
        final RegisterModelProfileActivity profile = open("13800000403");
        click(profile, R.id.avatar);
        // The first dialog entry is the camera, and the flow goes camera, then crop, then upload.
        tapInDialog(R.id.choose_image_selection_01);
        Intent camera = started();
        HunterKit.shoot(camera);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        final Intent crop = started();
        // Moving old.png to the crop's output path gives the crop result a file to upload.
        png("old.png").renameTo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Without a network, the upload fails and the screen shows its parse-error toast.
        offline(() -> {
            shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
            idleUntil(() -> "数据解析错误，请检查网络后重试".equals(toast()));
        });
        click(profile, R.id.avatar);
        tapInDialog(R.id.choose_image_selection_01);
        camera = started();
        HunterKit.shoot(camera);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        // This second request is the crop, which is answered by shooting into its output as well.
        Intent again = started();
        HunterKit.shoot(again);
        shadowOf(profile).receiveResult(again, Activity.RESULT_OK, null);
        idleUntil(() -> "上传成功".equals(toast()));
        // The avatar stored in the backend must pass HunterKit.shot, which ties it to the second
        // round's picture.
        assertTrue(HunterKit.shot(backend().userByMobile("13800000403").rec("model").s("avatar")));
    }

    @Test
    public void cityJobAndPhotoAreRequired() {
        RegisterModelProfileActivity profile = open("13800000402");
        type(profile, R.id.nickname_et, "小雨");
        type(profile, R.id.status_et, "172");
        type(profile, R.id.weight_et, "51");
        // With nickname, height and weight filled, the remaining checks run in order: city, job,
        // photo.
        click(profile, R.id.one_button);
        assertEquals("请选择城市", toast());
        click(profile, R.id.location_et);
        LocationSelectionActivity cities = next(LocationSelectionActivity.class);
        pickHotCity(cities, "上海");
        returnTo(profile, cities);
        click(profile, R.id.one_button);
        assertEquals("请选择职业", toast());
        pickJob(profile, "模特", "车展模特");
        click(profile, R.id.one_button);
        assertEquals("请上传靓照", toast());
        assertFalse(profile.isFinishing());
        // None of the refused submits reached the backend, so perfected stays the empty string.
        assertEquals("", backend().userByMobile("13800000402").rec("model").s("perfected"));
    }

    @Test
    public void aTagOrTheCityTappedBeforeTheirListsLoad() {
        register("13800000403", "123456");
        logIn("13800000403", XingmiApplication.ROLE_MODEL);
        appDataLoaded();
        // Removing the cached job types and hot cities makes the screen start without its lists.
        app().getCache().edit().remove("jobTypes").remove("hotCity").commit();
        RegisterModelProfileActivity profile = start(RegisterModelProfileActivity.class,
                new Intent(app(), RegisterModelProfileActivity.class).putExtra("title", "完善资料"));
        View tag = ((ViewGroup) profile.findViewById(R.id.skills_container)).getChildAt(0);
        tag.performClick();
        // A tag tapped before the lists load does not become selected, yet the city field still
        // opens the location screen.
        assertFalse(tag.isSelected());
        click(profile, R.id.location_et);
        next(LocationSelectionActivity.class);
    }
}
