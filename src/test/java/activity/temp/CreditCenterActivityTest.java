/*
 * Tests CreditCenterActivity for a model and for a hunter. centre passes the id under "modelId" or
 * "agentId", chosen by isModel. Comments are posted straight to the backend; the tests then check
 * the average stars, the order count, the tag chips and each comment row, and open
 * CommentDetailActivity from a row. row and shows from ExtrasSetup wait for a list row with a
 * given text and search a view tree for that text.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static support.App.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditCenterActivityTest {

    /** As StarsPersonalCenterFragment and StarsDetailActivity open it. */
    static CreditCenterActivity centre(String id, boolean isModel) {
        return start(CreditCenterActivity.class, new Intent(app(), CreditCenterActivity.class)
                .putExtra(isModel ? "modelId" : "agentId", id).putExtra("isModel", isModel));
    }

    @Test
    public void modelSeesHerCreditAndOpensAComment() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        String aid = endedAnnounce(h, m);
        // A level-4 comment with tags "2" and "5" should show as "4星" and as two tag chips.
        post("Agent/AddModelComment.php", "token", h.getToken(), "announceId", aid, "modelId", m.getModelId(),
                "level", "4", "content", "表现很好", "tag", "[\"2\",\"5\"]");
        Rec c = backend().comments.get(0);

        CreditCenterActivity a = centre(m.getModelId(), true);
        View comment = row((ViewGroup) a.findViewById(R.id.refresh), "表现很好");
        assertEquals("4星", text(a, R.id.average_stars));
        assertEquals("共接单：1单", text(a, R.id.total_orders));
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.tags_container);
        assertEquals(2, tags.getChildCount());
        assertTrue(shows(tags, "专业") && shows(tags, "配合度高"));
        // The comment row shows the hunter's name, the announcement title and the same createTime
        // that the backend stored.
        assertTrue(shows(comment, "经纪人0001") && shows(comment, "车展模特") && shows(comment, c.s("createTime")));
        comment.performClick();
        CommentDetailActivity d = next(CommentDetailActivity.class);
        idleUntil(() -> "表现很好".equals(text(d, R.id.comment_content)));
        assertEquals(c.s("createTime"), text(d, R.id.time));
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.tags_container)).getChildCount());
    }

    @Test
    public void hunterCentreShowsNoCommentsUntilRatedThenTheHunterComment() {
        UserEntity m = model("13900000002");
        UserEntity h = hunter("13800000001");
        String aid = endedAnnounce(h, m);
        CreditCenterActivity empty = centre(h.getAgentId(), false);
        // Before any comment exists, a placeholder row appears, the average reads "5星", and the
        // ended announcement still counts as one order.
        row((ViewGroup) empty.findViewById(R.id.refresh), "还未收到评论");
        assertEquals("5星", text(empty, R.id.average_stars));
        assertEquals("共接单：1单", text(empty, R.id.total_orders));

        post("Model/AddAgentComment.php", "token", m.getToken(), "announceId", aid, "agentId", h.getAgentId(),
                "level", "2", "content", "结算拖延", "tag", "[\"6\"]");
        // The centre is started again so that it loads the new level-2 comment, which changes the
        // average to "2星".
        CreditCenterActivity a = centre(h.getAgentId(), false);
        row((ViewGroup) a.findViewById(R.id.refresh), "结算拖延").performClick();
        CommentDetailActivity d = next(CommentDetailActivity.class);
        idleUntil(() -> "结算拖延".equals(text(d, R.id.comment_content)));
        assertTrue(shows(d.findViewById(R.id.tags_container), "结算及时"));
        assertEquals("2星", text(a, R.id.average_stars));
    }
}
