/*
 * Drives AnnouncementDetailActivity as a model and checks the buttons and toasts she sees at each
 * step of her part in an announcement. It also checks the records the backend keeps: part status,
 * sign, photos, likes and contacts. accounts() creates a hunter and then logs in a model, either
 * complete or only registered, and stores the tokens and the model id in fields for later backend
 * calls, so every test calls it first. open() builds the screen from an id alone and waits for the
 * detail. reload() pauses and resumes so the screen fetches again, then waits for an expected
 * text. part() reads the model's entry in the announcement's "parts" map.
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
import android.view.View;
import android.view.ViewGroup;

import application.XingmiApplication;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** M3: a model acts on an announcement on its detail screen, and the states the screen shows her. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailModelTest {

    /**
     * These fields are set by accounts() and stay null until it runs.
     */
    String hunterToken;
    String modelToken;
    String modelId;

    /**
     * The model is logged in last, so the current user read below is the model rather than the
     * hunter.
     */
    void accounts(boolean completeModel) {
        hunterToken = hunter("13900000001").getToken();
        if (completeModel) {
            model("13900000002");
        } else {
            // Registered only, with no model profile, which is how applying leads to the profile
            // form.
            register("13900000002", "123456");
            logIn("13900000002", XingmiApplication.ROLE_MODEL);
        }
        modelToken = app().getCurrentUser().getToken();
        modelId = app().getCurrentUser().getModelId();
    }

    /** As a list row opens it: the announcement id only. */
    ActivityController<AnnouncementDetailActivity> open(final String id) {
        final ActivityController<AnnouncementDetailActivity> c = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                new Intent(app(), AnnouncementDetailActivity.class).putExtra("id", id)).setup();
        idleUntil(() -> c.get().detail != null);
        return c;
    }

    /** Back on the screen: it fetches the detail again. */
    static void reload(ActivityController<AnnouncementDetailActivity> c, String expected, int id) {
        c.pause().resume();
        // Requiring isShown as well stops a matching text left on a hidden bar from passing.
        idleUntil(() -> expected.equals(text(c.get(), id)) && c.get().findViewById(id).isShown());
    }

    /**
     * Returns null while the model has no entry, as the incomplete-profile test expects.
     */
    Rec part(String announceId) {
        return (Rec) backend().announces.get(announceId).rec("parts").get(modelId);
    }

    @Test
    public void modelAppliesForAnAnnouncement() {
        accounts(true);
        String id = publish(hunterToken, "车展招模特", "1", "2", "2099-01-01");
        AnnouncementDetailActivity detail = open(id).get();
        assertEquals("车展招模特", text(detail, R.id.announce_title));
        assertEquals("报名", text(detail, R.id.one_button));
        click(detail, R.id.one_button);
        // Applying asks for confirmation in a dialog first; after that the button turns to a
        // disabled "已报名" and the part status becomes 1.
        tapInDialog(R.id.dialog_yes);
        idleUntil(() -> "已报名".equals(text(detail, R.id.one_button)));
        assertEquals("申请成功", toast());
        assertFalse(detail.findViewById(R.id.one_button).isEnabled());
        assertEquals(1, part(id).i("status"));
    }

    @Test
    public void applyingWithAnIncompleteProfileOffersTheProfileForm() {
        accounts(false);
        String id = publish(hunterToken, "礼仪", "1", "3", "2099-01-01");
        AnnouncementDetailActivity detail = open(id).get();
        click(detail, R.id.one_button);
        tapInDialog(R.id.dialog_yes);
        // With an incomplete profile, confirming opens RegisterModelProfileActivity and no part is
        // recorded.
        next(RegisterModelProfileActivity.class);
        assertEquals(null, part(id));
    }

    @Test
    public void invitedModelRefusesOneInviteAndAcceptsAnother() {
        accounts(true);
        String refused = publish(hunterToken, "走秀", "1", "4", "2099-01-01");
        String accepted = publish(hunterToken, "平面拍摄", "1", "1", "2099-01-01");
        // The invitations are sent straight to the backend, so the detail opens on the refuse and
        // confirm pair.
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", refused, "modelAccountId", modelId);
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", accepted, "modelAccountId", modelId);

        AnnouncementDetailActivity detail = open(refused).get();
        assertEquals("拒绝参加", text(detail, R.id.left_button));
        assertEquals("确认参加", text(detail, R.id.right_button));
        click(detail, R.id.left_button);
        // Refusing returns the single bar offering "报名" and sets the part status to 6.
        idleUntil(() -> "报名".equals(text(detail, R.id.one_button)) && detail.findViewById(R.id.one).isShown());
        assertEquals("已拒绝", toast());
        assertEquals(6, part(refused).i("status"));

        AnnouncementDetailActivity other = open(accepted).get();
        click(other, R.id.right_button);
        // Accepting shows "已确认", sets status 5, and adds the hunter's user id to the model's
        // contacts.
        idleUntil(() -> "已确认".equals(text(other, R.id.one_button)) && other.findViewById(R.id.one).isShown());
        assertEquals(5, part(accepted).i("status"));
        assertTrue(backend().users.get(modelId).rec("contacts").containsKey(backend().userByMobile("13900000001").s("id")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded as on a device
    public void pickedModelChecksInOnSiteAndUploadsAPhoto() throws Exception {
        accounts(true);
        String id = publish(hunterToken, "今日活动", "1", "2", today());
        // The start is today and the model is picked, so the single button offers check-in.
        pick(hunterToken, modelToken, id, modelId);
        ActivityController<AnnouncementDetailActivity> c = open(id);
        AnnouncementDetailActivity detail = c.get();
        assertEquals("签到", text(detail, R.id.one_button));

        click(detail, R.id.one_button);
        // The intent is peeked before next() takes it, so that the same request can have its
        // result delivered back to the detail later.
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        MapActivity map = next(MapActivity.class);
        // The map opens in state 2 for check-in, while the hunter's view-map tap uses state 0.
        assertEquals(2, started.getIntExtra("state", 0));
        assertEquals("签到", text(map, R.id.confirm));
        click(map, R.id.confirm);
        idleUntil(map::isFinishing);
        assertEquals("签到成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("1", part(id).s("sign"));
        // The map's RESULT_OK reaches the detail only when passed back here; it then switches to
        // uploading an on-site photo.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
        idleUntil(() -> "上传现场照".equals(text(detail, R.id.one_button)));

        click(detail, R.id.one_button);
        tapInDialog(R.id.choose_image_selection_02);
        File unreadable = new File(app().getCacheDir(), "unreadable.jpg"); // an empty file: no picture can be read from it
        unreadable.createNewFile();
        answer(detail, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(unreadable)));
        // The unreadable file is not uploaded, so the announcement's photo list stays empty.
        settled(detail);
        assertEquals(0, backend().announces.get(id).list("photos").size());
        click(detail, R.id.one_button);
        tapInDialog(R.id.choose_image_selection_02);
        // A readable PNG is uploaded, leaving one photo, and after a reload the gallery is shown.
        answer(detail, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("onsite.png"))));
        idleUntil(() -> "上传成功..".equals(toast()));
        assertEquals(1, backend().announces.get(id).list("photos").size());
        c.pause().resume();
        idleUntil(() -> detail.findViewById(R.id.gallery).isShown());
    }

    @Test
    public void modelCollectsAndUncollectsAnAnnouncement() {
        accounts(true);
        String id = publish(hunterToken, "收藏我", "1", "1", "2099-01-01");
        AnnouncementDetailActivity detail = open(id).get();
        click(detail, R.id.collections);
        idleUntil(() -> "收藏成功".equals(toast()));
        // Waiting for the toast and also for the detail's collected flag checks both the message
        // and the screen's state.
        idleUntil(() -> detail.detail.isCollected());
        assertTrue(backend().users.get(modelId).list("likeAnnounces").contains(id));
        click(detail, R.id.collections);
        idleUntil(() -> "取消收藏成功".equals(toast()));
        idleUntil(() -> !detail.detail.isCollected());
        assertFalse(backend().users.get(modelId).list("likeAnnounces").contains(id));
    }

    /** unregistered → invited → confirmed → going (not yet signing) → ended → rates the hunter → complains. */
    @Test
    public void screenFollowsTheModelThroughTheAnnouncement() {
        accounts(true);
        String id = publish(hunterToken, "长期合作", "1", "1", "2099-01-01");
        ActivityController<AnnouncementDetailActivity> c = open(id);
        AnnouncementDetailActivity detail = c.get();
        assertEquals("报名", text(detail, R.id.one_button));
        // Each step below is made on the backend and followed by reload, so the screen is checked
        // after each refetch.
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", id, "modelAccountId", modelId);
        reload(c, "确认参加", R.id.right_button);
        as(modelToken, "Announce/AnnounceInviteConfirmed.php", "announceId", id);
        reload(c, "已确认", R.id.one_button);
        as(hunterToken, "Announce/ConfirmFinalMember.php", "announceId", id, "modelIds", modelId);
        reload(c, "2099-01-01开始签到", R.id.one_button);
        // After the final pick, with the 2099 start ahead, the check-in date button is disabled.
        assertFalse(detail.findViewById(R.id.one_button).isEnabled());
        as(hunterToken, "Announce/AnnounceEnd.php", "announceId", id);
        reload(c, "评价", R.id.left_button);
        assertEquals("已结束", text(detail, R.id.right_button));
        // The comment tags are waited for before the rating screen is opened.
        idleUntil(() -> !app().getCommentTagsWithList().isEmpty());
        click(detail, R.id.left_button);
        CommentActivity rate = next(CommentActivity.class);
        type(rate, R.id.comment_et, "很好");
        click(rate, R.id.one_button);
        idleUntil(rate::isFinishing);
        // Hands the finished rating screen back to the detail, which then shows "已评论".
        returnTo(detail, rate);
        idleUntil(() -> "已评论".equals(text(detail, R.id.left_button)));
        // The rating appears as a row in the hunter's credit centre.
        ExtrasSetup.row((ViewGroup) CreditCenterActivityTest.centre(backend().userByMobile("13900000001").s("id"), false)
                .findViewById(R.id.refresh), "很好");
        backend().users.get(modelId).set("userAuth", "1"); // real name checked
        as(modelToken, "Model/AddAppeal.php", "announceId", id, "appealer", "模特", "contact", "13900000002",
                "cardId", "440101199001011234", "reason", "1");
        c.pause().resume();
        idleUntil(() -> detail.findViewById(R.id.complaint_chat) != null && detail.findViewById(R.id.complaint_chat).isShown());
        assertFalse(detail.findViewById(R.id.one).isShown() || detail.findViewById(R.id.two).isShown());
    }

    @Test
    public void othersSeeClosedOrTransferredAnnouncements() {
        accounts(true);
        // applied but not picked when the hunter closed the list
        String closed = publish(hunterToken, "已终选的单", "1", "1", "2099-01-01");
        // The first model only applies and is never picked before the list is closed.
        as(modelToken, "Model/AnnounceSignup.php", "announceId", closed);
        String late = model("13900000004").getModelId(); // invited, but answers too late
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", closed, "modelAccountId", late);
        model("13900000003");
        String picked = app().getCurrentUser().getModelId();
        // Picking the third model closes the list.
        pick(hunterToken, app().getCurrentUser().getToken(), closed, picked);
        logIn("13900000002", XingmiApplication.ROLE_MODEL);
        // Both the applicant left unpicked and the late invitee see "通告已终选", and the late invitee
        // gets no bar for answering.
        assertEquals("通告已终选", text(open(closed).get(), R.id.one_button));
        logIn("13900000004", XingmiApplication.ROLE_MODEL);
        AnnouncementDetailActivity detail = open(closed).get();
        assertEquals("通告已终选", text(detail, R.id.one_button));
        assertFalse(detail.findViewById(R.id.two).isShown());

        String transferred = publish(hunterToken, "转发单", "2", "5", "2099-01-01");
        AnnouncementDetailActivity second = open(transferred).get();
        // A transferred announcement shows the model no bars but shows the hunter's contact,
        // wechat included.
        assertFalse(second.findViewById(R.id.one).isShown());
        assertFalse(second.findViewById(R.id.two).isShown());
        assertEquals(View.VISIBLE, second.findViewById(R.id.contact_detail).getVisibility());
        assertEquals("wx_hunter", text(second, R.id.wechat_et));
    }
}
