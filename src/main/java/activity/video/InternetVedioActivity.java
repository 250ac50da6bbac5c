/*
 * Plays a remote video whose address is fetched at runtime from a file id carried in the launching
 * intent. startInternetVedioActivity stores the id under the "fileId" extra. onCreate reads it
 * back and passes it to NetRequest.getVideoUrl, and the success callback hands the returned string
 * to addVideo, which points the VideoView at it and starts playback. The error and state-change
 * callbacks only show a toast.
 */
package activity.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import base.BaseActivity;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.RequestCallback;

public class InternetVedioActivity extends BaseActivity {
    private VideoView videoView;

    public static void startInternetVedioActivity(Context context, String fileId) {
        Intent intent = new Intent(context, InternetVedioActivity.class);
        intent.putExtra("fileId", fileId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_vedio);
        Uri uri = Uri.parse("rtsp://v2.cache2.c.youtube.com/CjgLENy73wIaLwm3JbT_%ED%AF%80%ED%B0%819HqWohMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNg_vSmsbeSyd5JDA==/0/0/0/video.3gp");
        videoView = (VideoView) findViewById(R.id.video_view);
        // Attaching the controller gives the user play, pause and seek controls once a source has
        // been set.
        videoView.setMediaController(new MediaController(this));
        NetRequest.getVideoUrl(getIntent().getStringExtra("fileId"), new RequestCallback() {
            @Override
            public void success(String data) {
                addVideo(data);
                Toast.makeText(InternetVedioActivity.this, "成功获取到视频资源，稍后开始播放", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(Throwable ex) {
                Toast.makeText(InternetVedioActivity.this, "视频获取失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSateChanged(String state, String addon) {
                Toast.makeText(InternetVedioActivity.this, "视频获取失败:" + addon, Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Relies on videoView having been found in onCreate. The string from the request is parsed as
     * a URI and playback starts at once.
     */
    private void addVideo(String videoUrl) {
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        videoView.requestFocus();
    }
}
