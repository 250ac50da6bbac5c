package activity.temp;

import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Set-up shared by the credit, complaint, mall and red-packet tests. */
public final class ExtrasSetup {
    private ExtrasSetup() {
    }

    /** A first-hand announcement of hunter h, in which model m was picked, now ended. */
    static String endedAnnounce(UserEntity h, UserEntity m) {
        String ht = h.getToken(), mt = m.getToken(), mid = m.getModelId();
        // Type "1" is a first-hand announcement. The reply is JSON carrying the new announceId.
        String aid = post("Announce/Publish.php", "token", ht, "type", "1", "title", "车展模特", "startTime", today(),
                "cityId", "277", "address", "琶洲展馆", "job", "[{\"subJobId\":\"2\",\"payment\":\"500\"}]")
                .getAsJsonObject().get("announceId").getAsString();
        // The steps run in the app's order: sign-up, the hunter's invitation (the model's id as
        // modelAccountId), the model's confirmation, the final pick (modelIds), then the end.
        post("Model/AnnounceSignup.php", "token", mt, "announceId", aid);
        post("Announce/AnnounceConfirmInvited.php", "token", ht, "announceId", aid, "modelAccountId", mid);
        post("Announce/AnnounceInviteConfirmed.php", "token", mt, "announceId", aid);
        post("Announce/ConfirmFinalMember.php", "token", ht, "announceId", aid, "modelIds", mid);
        post("Announce/AnnounceEnd.php", "token", ht, "announceId", aid);
        return aid;
    }

    /**
     * Starts a screen whose first layout runs before it resumes. On a device the reply to a request
     * sent in onResume waits behind the first layout (the traversal's sync barrier); Robolectric
     * may hand it over first, before onViewDidload has found the views the reply fills.
     */
    static <T extends Activity> T laidOut(Class<T> type, Intent it) {
        // visible() comes before resume(), so the views are attached and laid out by the time
        // onResume sends its request.
        return Robolectric.buildActivity(type, it).create().start().postCreate(null).visible().resume()
                .windowFocusChanged(true).get();
    }

    /** A model's appeal on that announcement, set to the given status as the operator would. */
    static Rec appeal(UserEntity m, String aid, int status) {
        // The model is marked userAuth "1" directly on the backend record before the appeal is
        // filed.
        backend().userByMobile(m.getPhoneNumber()).set("userAuth", "1");
        String id = post("Model/AddAppeal.php", "token", m.getToken(), "announceId", aid, "reason", "1", "appealer", "李模特",
                "contact", "13900000000", "cardId", "440101199001011234", "description", "活动结束后未付款")
                .getAsJsonObject().get("appealId").getAsString();
        // The status is written straight onto the stored appeal, and that record is returned so
        // callers can read later changes on it.
        return backend().appeals.get(id).set("status", status);
    }

    /** Registers an account that the user with id recommender invited. */
    public static void invitee(String mobile, String recommender) {
        // A code is requested first so that smsCode(mobile) has one to hand to Register.
        post("User/GetVerifyCode.php", "mobile", mobile, "type", "0");
        // The recommender's id goes under the key "recommond4user" as spelled. The password is
        // sent through encrypted().
        post("User/Register.php", "mobile", mobile, "password", encrypted("123456"), "gender", "2",
                "authCode", backend().smsCode(mobile), "recommond4user", recommender);
    }

    /** The row of a list (RecyclerView or ListView) that shows this text, once it is laid out. */
    public static View row(final ViewGroup list, final String text) {
        // A one-element array lets the lambda hand back the matching row.
        final View[] found = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The assignment stores the first matching direct child, and != null turns the
                // match into true for idleUntil.
                if (shows(list.getChildAt(i), text)) return (found[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    /**
     * Depth-first search for a TextView whose whole text equals text. A leaf that is not a
     * TextView never matches.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (!(v instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The first view of this type under root. */
    static <T extends View> T first(View root, Class<T> type) {
        // root itself counts. The search is depth-first and returns null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T t = first(((ViewGroup) root).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    static void waitToast(final String text) {
        idleUntil(() -> text.equals(toast()));
    }

    /** Adds a proof photo to a GetImageWraper container: tap the add slot, take a picture. */
    static void takeProofPhoto(Activity a) {
        ViewGroup slots = (ViewGroup) a.findViewById(R.id.image_proof_container);
        // The add slot is taken as the last visible child, so the walk starts at the end and steps
        // back past hidden slots.
        int add = slots.getChildCount() - 1;
        while (slots.getChildAt(add).getVisibility() != View.VISIBLE) add--;
        slots.getChildAt(add).performClick();
        tapInDialog(R.id.choose_image_selection_01);
        // The camera is never run. The test writes the picture at EXTRA_OUTPUT itself, then
        // answers RESULT_OK with no data, as a camera that writes to EXTRA_OUTPUT does.
        Intent camera = shadowOf(a).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(out.getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static void png(File f) {
        // A 40×30 bitmap in one colour, saved as PNG, where the quality 100 has no effect. An
        // IOException is rethrown unchecked so tests need no throws clause.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFD84E6A);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
