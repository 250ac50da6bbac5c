/*
 * Robolectric tests of the video player. One test uploads a video as a model, opens her page as a
 * hunter, taps the video's play button, and checks that InternetVedioActivity plays the URL the
 * backend stored for it. The other starts the player with fileId 404 and expects the failure
 * toast.
 */
package activity.video;

import static activity.temp.ModelFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.temp.StarsDetailActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** V1: a hunter watches a video on a model's page. */
@RunWith(RobolectricTestRunner.class)
public class InternetVedioActivityTest {

    @Test
    public void tappingAVideoPlaysItsAddress() {
        String modelToken = model("13600000001").getToken();
        // The id is read from the current user, which at this point is the model just created.
        String modelId = app().getCurrentUser().getModelId();
        upload("Model/UploadVideo.php", modelToken, "mvideo", "walk.mp4", new byte[2048]);
        // The expected URL is taken from the backend's record rather than built by the test.
        String url = backend().users.get(modelId).rec("model").<backend.Backend.Rec>list("videos").get(0).s("url");
        hunter("13600000002");

        StarsDetailActivity page = start(StarsDetailActivity.class, new Intent(app(), StarsDetailActivity.class).putExtra("id", modelId));
        RecyclerView videos = (RecyclerView) page.findViewById(R.id.videos);
        // Waits for the single video row before tapping its play button.
        idleUntil(() -> rows(videos, R.id.play_img).size() == 1);
        rows(videos, R.id.play_img).get(0).findViewById(R.id.play_img).performClick();
        InternetVedioActivity player = next(InternetVedioActivity.class);
        VideoView view = (VideoView) player.findViewById(R.id.video_view);
        // Waits until the VideoView's URI equals the stored URL, and only then checks the success
        // toast.
        idleUntil(() -> url.equals(shadowOf(view).getVideoURIString()));
        assertEquals("成功获取到视频资源，稍后开始播放", toast());
    }

    @Test
    public void aVideoThatIsGoneIsReported() {
        model("13600000001");
        // No video has been uploaded in this test, so fileId "404" matches none.
        start(InternetVedioActivity.class, new Intent(app(), InternetVedioActivity.class).putExtra("fileId", "404"));
        idleUntil(() -> "视频获取失败:视频不存在".equals(toast()));
    }
}
