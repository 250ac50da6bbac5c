/*
 * Tests HunterDetailActivity seen by a model and by the hunter it belongs to: header text,
 * announcement count and list, the chat button, and an avatar change through camera and crop.
 * Announcements and applications are set up with HunterKit's backend posts. For the avatar, each
 * camera or crop intent the page starts is read without launching, shoot writes a picture into its
 * EXTRA_OUTPUT file, and the result is then delivered back to the page.
 */
package activity.temp;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import application.XingmiApplication;

import com.tencent.TIMConversationType;
import com.vellavia.starshunter.R;

import im.pager.ChatActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N2: a hunter's page, seen by a model and by the hunter. */
@RunWith(RobolectricTestRunner.class)
public class HunterDetailActivityTest {

    @Test
    public void aModelOpensTheHuntersPageFromAnAnnouncement() {
        String mt = model("13900000001").getToken(), m = id("13900000001");
        String ht = hunter("13800000001").getToken();
        // a uses the default gender "2" and b gender "1", so their rows show 女 and 男.
        String a = publish(ht, "1", "夏装拍摄", "2030-01-01");
        String b = publish(ht, "2", "秋装转单", "2030-01-01", "1");
        // A third announcement is put in state 1; the list must hide it from the model, so only a
        // and b count.
        backend().announces.get(publish(ht, "1", "审核中", "2030-01-01")).set("state", 1);

        AnnouncementDetailActivity d = AnnouncementDetailHunterTest.as("13900000001", XingmiApplication.ROLE_MODEL, a);
        click(d, R.id.avatar);
        final HunterDetailActivity page = next(HunterDetailActivity.class);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.refresh);
        // Header and list are filled once the profile arrives, so every read waits for it.
        idleUntil(() -> page.profile != null);
        assertEquals("经纪人0001", text(page, R.id.title));
        assertEquals("经纪人0001", text(page, R.id.name));
        assertEquals("共发2条通告", text(page, R.id.number_of_comments));
        assertEquals(2, rows(list).size()); // 别人看不到审核中的
        assertEquals("秋装转单", text(rows(list).get(0), R.id.title));
        assertEquals("男", text(rows(list).get(0), R.id.gender_label));
        assertEquals("女", text(rows(list).get(1), R.id.gender_label));
        // The chat icon stays hidden while the model has not taken part in any of this hunter's
        // announcements.
        assertEquals(View.GONE, page.findViewById(R.id.right_icon).getVisibility());
        // Tapping the row for b must open its detail with b's id.
        tap(rows(list).get(0));
        assertEquals(b, next(AnnouncementDetailActivity.class).getIntent().getStringExtra("id"));

        // 确认参加后，从通告进经纪人主页可以单聊
        applies(mt, a);
        // Posts both the hunter's accept and the model's confirm, the state in which the icon
        // works.
        accepted(ht, mt, m, a);
        d = AnnouncementDetailHunterTest.as("13900000001", XingmiApplication.ROLE_MODEL, a);
        click(d, R.id.avatar);
        HunterDetailActivity chatty = next(HunterDetailActivity.class);
        click(chatty, R.id.right_icon);
        // Reads the started intent without bringing ChatActivity up.
        Intent chat = nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The peer is identified by the hunter's mobile number, not the account id.
        assertEquals("13800000001", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));
    }

    @Test
    public void onTheirOwnPageTheHunterChangesTheAvatar() {
        String ht = hunter("13800000001").getToken(), me = id("13800000001");
        // On their own page the hunter's count includes the state-1 announcement the model could
        // not see.
        backend().announces.get(publish(ht, "1", "审核中", "2030-01-01")).set("state", 1);
        final HunterDetailActivity page = start(HunterDetailActivity.class,
                new Intent(app(), HunterDetailActivity.class).putExtra("title", "我的详情").putExtra("id", me));
        idleUntil(() -> page.profile != null);
        assertEquals("我的详情", text(page, R.id.title));
        assertEquals("共发1条通告", text(page, R.id.number_of_comments));

        click(page, R.id.avatar);
        tapInDialog(R.id.choose_image_selection_01);
        Intent camera = nextIntent();
        // shoot must run before receiveResult, since the page reads the file it named in
        // EXTRA_OUTPUT.
        shoot(camera);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextIntent();
        shoot(crop);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
        idleUntil(() -> "上传成功".equals(toast()));
        // The uploaded avatar is stored on the user's "agent" record as a URL served under
        // /files/.
        String avatar = backend().users.get(me).rec("agent").s("avatar");
        assertTrue(avatar.contains("/files/"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void afterTheNetworkDropsChatAndANewAvatarStillWork() {
        hunter("13800000001");
        String me = id("13800000001");
        final Intent it = new Intent(app(), HunterDetailActivity.class).putExtra("id", me).putExtra("needChat", true);
        // Offline the profile never loads, so the tap starts nothing, as the next line checks.
        offline(() -> click(start(HunterDetailActivity.class, it), R.id.right_icon)); // 资料没拿到：不进聊天
        assertNull(shadowOf(app()).getNextStartedActivity());

        final HunterDetailActivity page = start(HunterDetailActivity.class, it);
        click(page, R.id.avatar);
        tapInDialog(R.id.choose_image_selection_01);
        Intent camera = nextIntent();
        shoot(camera);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        final Intent crop = nextIntent();
        // Puts old.png where the crop was told to write, so the offline attempt has a file to
        // upload.
        ModelFixtures.picture("old.png").renameTo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        offline(() -> {
            shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
            // The failed upload shows this toast and leaves the page open for another try.
            idleUntil(() -> "数据解析错误，请检查网络后重试".equals(toast()));
        });
        click(page, R.id.avatar); // 换一张再传：传的是新裁的图
        tapInDialog(R.id.choose_image_selection_01);
        camera = nextIntent();
        shoot(camera);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Intent again = nextIntent();
        shoot(again);
        shadowOf(page).receiveResult(again, Activity.RESULT_OK, null);
        idleUntil(() -> "上传成功".equals(toast()));
        // shoot's corner pixel is 0x3E7BD8, blue 0xD8 = 216 above shot's 0x80 threshold, so this
        // passes only if the second crop, not old.png, was stored.
        assertTrue(shot(backend().users.get(me).rec("agent").s("avatar")));
    }
}
