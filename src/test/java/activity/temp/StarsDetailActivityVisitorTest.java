/*
 * Robolectric tests of a model's detail page as a hunter sees it. open() starts
 * StarsDetailActivity with the model id, adds canChat only when asked, and waits until details are
 * loaded. The first test sets the model's body data and contacts through direct posts, then checks
 * the shown fields and the hidden sections, and that collecting adds and removes the model id in
 * the hunter's likeModels list. The other tests check that buttons do nothing when loading fails
 * offline, and that with canChat the chat icon starts a one-to-one chat.
 */
package activity.temp;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.vellavia.starshunter.R;

import im.pager.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H2: a hunter looks at a model's page. */
@RunWith(RobolectricTestRunner.class)
public class StarsDetailActivityVisitorTest {

    static StarsDetailActivity open(String modelId, boolean canChat) {
        Intent it = new Intent(app(), StarsDetailActivity.class).putExtra("id", modelId);
        if (canChat) it.putExtra("canChat", true);
        final StarsDetailActivity d = start(StarsDetailActivity.class, it);
        idleUntil(() -> d.details != null);
        return d;
    }

    @Test
    public void detailsAreShownAndCollectingReachesTheBackend() {
        String token = model("13900000001").getToken();
        // The body data and wechat are set by posting straight to the backend, so the page shows
        // values no screen was used to enter.
        post("Model/UpdateBase.php", "token", token, "height", "172", "weight", "48", "shoesize", "37", "chest", "84",
                "waistline", "60", "hipline", "88", "cup", "B");
        post("Model/UpdateContact.php", "token", token, "wechat", "wx_model");
        // hunter(...) is called after the model's posts; me is its agent id, used below as the key
        // into backend().users.
        String me = hunter("13800000001").getAgentId(), model = id("13900000001");

        StarsDetailActivity d = open(model, false);
        assertEquals("模特0001", text(d, R.id.name));
        assertEquals("172cm", text(d, R.id.status));
        assertEquals("48kg", text(d, R.id.weight));
        assertEquals("84-60-88", text(d, R.id.three_d));
        assertEquals("Bcup", text(d, R.id.cup));
        assertEquals("所在地 广州", text(d, R.id.current_location));
        // With no reviews, the count reads 0.
        assertEquals("0条评价", text(d, R.id.stars_number_of_comments));
        assertEquals("模特/平面模特", ((TextView) ((android.view.ViewGroup) d.findViewById(R.id.flow_container)).getChildAt(0)).getText().toString());
        // 访客看不到联系方式，也看不到空的照片和视频栏；没有 canChat 时不能聊天
        assertEquals(View.GONE, d.findViewById(R.id.contacts).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.middle_photos).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.middle_video).getVisibility());
        // Without canChat, the chat icon gets no click listener at all.
        assertFalse(d.findViewById(R.id.right_icon).hasOnClickListeners());

        click(d, R.id.collections);
        idleUntil(() -> "收藏成功".equals(toast()));
        // The first click adds the model id to the hunter's likeModels, and the second click
        // removes it, leaving the list empty.
        assertTrue(backend().users.get(me).<String>list("likeModels").contains(model));
        click(d, R.id.collections);
        idleUntil(() -> "取消收藏成功".equals(toast()));
        assertTrue(backend().users.get(me).<String>list("likeModels").isEmpty());
    }

    @Test
    public void whenTheDetailsFailToLoadTheirButtonsDoNothing() {
        model("13900000001");
        hunter("13800000001");
        final Intent it = new Intent(app(), StarsDetailActivity.class).putExtra("id", id("13900000001")).putExtra("canChat", true);
        // The page is started and each button is clicked inside offline(...), so details never
        // load; afterwards no activity has been started.
        offline(() -> {
            StarsDetailActivity d = start(StarsDetailActivity.class, it);
            for (int id : new int[]{R.id.stars, R.id.right_icon, R.id.invite_him_or_her, R.id.collections}) click(d, id);
        });
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void chatOpensOnlyWhenTheCallerAllowsIt() {
        model("13900000001");
        hunter("13800000001");
        StarsDetailActivity d = open(id("13900000001"), true);
        click(d, R.id.right_icon);
        // The chat screen is checked only through its intent: the class name, the model's mobile
        // number as identify, and a C2C conversation type.
        Intent chat = nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000001", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));
    }
}
