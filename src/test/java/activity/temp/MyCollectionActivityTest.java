/*
 * Tests the hunter's grid of collected models. The hunter collects three models through the
 * backend, then opens the screen. In normal mode, tapping a model opens its page. The right icon
 * enters edit mode and then submits the ticked models to be uncollected, and the result is checked
 * in the hunter's likeModels on the backend. The left icon first leaves edit mode and then closes
 * the screen.
 */
package activity.temp;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellavia.starshunter.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H7: the hunter's collected models. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Test
    public void collectedModelsOpenTheirPageAndEditModeUncollects() {
        for (int i = 1; i <= 3; i++) model("1390000000" + i);
        String m1 = id("13900000001"), m2 = id("13900000002"), m3 = id("13900000003");
        String t = hunter("13800000001").getToken(), me = id("13800000001");
        // State "1" collects each model for the hunter.
        for (String m : new String[]{m1, m2, m3}) post("Agent/LikeModel.php", "token", t, "modelId", m, "state", "1");

        final MyCollectionActivity c = start(MyCollectionActivity.class, new Intent(app(), MyCollectionActivity.class));
        final RecyclerView grid = (RecyclerView) c.findViewById(R.id.refresh);
        idleUntil(() -> rows(grid).size() == 3);
        assertEquals("模特0002", text(rows(grid).get(1), R.id.name));
        // The tick marks stay hidden until edit mode.
        assertEquals(View.GONE, rows(grid).get(0).findViewById(R.id.hook).getVisibility());
        tap(rows(grid).get(1));
        assertEquals(m2, next(StarsDetailActivity.class).getIntent().getStringExtra("id"));

        click(c, R.id.right_icon); // 编辑
        assertEquals("提交", text(c, R.id.right_icon));
        assertEquals(View.VISIBLE, rows(grid).get(0).findViewById(R.id.hook).getVisibility());
        click(c, R.id.right_icon);
        // Submitting with nothing ticked only shows a toast.
        assertEquals("未选择要取消的模特", toast());
        tap(rows(grid).get(0));
        tap(rows(grid).get(2));
        click(c, R.id.right_icon);
        idleUntil(() -> "取消成功".equals(toast()));
        // Rows 0 and 2 were ticked, so only the middle model, m2, stays collected and the grid
        // shrinks to one cell.
        assertEquals(Collections.singletonList(m2), backend().users.get(me).<String>list("likeModels"));
        assertEquals(1, rows(grid).size());

        click(c, R.id.left_icon); // 退出编辑
        assertEquals("编辑", text(c, R.id.right_icon));
        assertEquals(View.GONE, rows(grid).get(0).findViewById(R.id.hook).getVisibility());
        click(c, R.id.right_icon); // 剩下的模特落在刚才选中过的格子里，点一下就选上
        tap(rows(grid).get(0));
        click(c, R.id.right_icon);
        // This waits on the backend itself, because the last model leaves no row whose state could
        // be read.
        idleUntil(() -> backend().users.get(me).<String>list("likeModels").isEmpty());
        assertEquals(0, rows(grid).size());
        click(c, R.id.left_icon);
        // The first left click ends edit mode and the second closes the screen.
        click(c, R.id.left_icon);
        assertTrue(c.isFinishing());
    }
}
