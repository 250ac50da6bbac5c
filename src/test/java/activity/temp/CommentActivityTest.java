/*
 * Tests CommentActivity in both directions: a hunter rating a picked model, and a model rating the
 * hunter. rate first waits until the application holds comment tags, then starts the screen with
 * the id, announcement id, name and isModel extras. After the comment is submitted, each test
 * reads the stored comment from the backend. endedAnnounce from ExtrasSetup supplies an
 * announcement that has ended.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import view.FlowLayout;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /** The extras CandidatesActivity (hunter, isModel) and AnnouncementDetailActivity (model) pass. */
    static CommentActivity rate(String id, String aid, String name, boolean isModel) {
        // The wait ends once getCommentTagsWithList is no longer empty.
        idleUntil(() -> !app().getCommentTagsWithList().isEmpty());
        return start(CommentActivity.class, new Intent(app(), CommentActivity.class).putExtra("id", id)
                .putExtra("announceId", aid).putExtra("name", name).putExtra("isModel", isModel));
    }

    static int icon(Activity a, int id) {
        // Gives the resource id that the ImageView's current drawable was created from, which is
        // how lit and grey stars are told apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hunterRatesThePickedModel() {
        UserEntity m = model("13900000002");
        UserEntity h = hunter("13800000001");
        String aid = endedAnnounce(h, m);
        CommentActivity a = rate(m.getModelId(), aid, "模特0002", true);
        assertEquals("模特0002", text(a, R.id.name));

        // Clicking the third star lights it and leaves the fourth grey, and the stored level is
        // "3".
        click(a, R.id.star_3);
        assertEquals(R.mipmap.icon_lips, icon(a, R.id.star_3));
        assertEquals(R.mipmap.grey_lips, icon(a, R.id.star_4));
        FlowLayout tags = (FlowLayout) a.findViewById(R.id.tags_container);
        assertEquals(6, tags.getChildCount());
        // Tapping chips 0 and 2 stores the tags "守时" and "形象好", in that order.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        // The surrounding spaces are typed on purpose: the stored content is trimmed.
        type(a, R.id.comment_et, " 很专业，准时到场 ");
        click(a, R.id.one_button);

        waitToast("评论成功");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Rec c = backend().comments.get(0);
        assertEquals("model", c.s("about"));
        assertEquals(m.getModelId(), c.s("targetId"));
        assertEquals("3", c.s("level"));
        assertEquals(Arrays.asList("守时", "形象好"), c.get("tags"));
        assertEquals("很专业，准时到场", c.s("content"));
    }

    @Test
    public void modelRatesTheHunterWithFullStarsByDefaultOnlyOnce() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        String aid = endedAnnounce(h, m);
        CommentActivity a = rate(h.getAgentId(), aid, "经纪人0001", false);
        FlowLayout tags = (FlowLayout) a.findViewById(R.id.tags_container);
        // Tapping the same tag twice clears it, so the stored tags are empty. With no star
        // clicked, the level is "5".
        tags.getChildAt(1).performClick();
        tags.getChildAt(1).performClick(); // a second tap takes the tag back
        assertFalse(tags.getChildAt(1).isSelected());
        click(a, R.id.one_button);
        waitToast("评论成功");
        Rec c = backend().comments.get(0);
        assertEquals("agent", c.s("about"));
        assertEquals(h.getAgentId(), c.s("targetId"));
        assertEquals("5", c.s("level"));
        assertEquals(Collections.emptyList(), c.get("tags"));

        // A second rating on the same announcement gets a refusal toast, the screen stays open,
        // and the backend still holds one comment.
        CommentActivity again = rate(h.getAgentId(), aid, "经纪人0001", false);
        click(again, R.id.one_button);
        waitToast("您已经评价过了");
        assertFalse(again.isFinishing());
        assertEquals(1, backend().comments.size());
    }
}
