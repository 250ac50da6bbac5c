/*
 * Edits the user's image set or video list, picked by the "state" extra, as a horizontal list of
 * thumbnails that each carry a delete button. Callers hand the entity list over through the
 * application's bridge data. onCreate turns it into urls, a list of thumbnail addresses that the
 * adapter draws, so urls and imgs (or videos) must stay aligned index for index. Camera and
 * multi-pick gallery results land in onActivityResult and fill the temps queue, which uploadImg
 * drains one file at a time; videos are picked from VideosListActivity and uploaded singly. A
 * delete records the tapped index in toBeDeleted and removes that index from both lists once the
 * server confirms.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.google.gson.Gson;
import com.vellavia.starshunter.R;

import entity.StarDetailEntity;
import entity.VideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.DeleteModelImg;
import netrequest.callbacks.UploadModelImgCallback;
import netrequest.callbacks.UploadVideoCallback;

import utils.ImageUtils;
import utils.Utils;

/**
 * 编辑图集和视频
 */
public class EditMyImageAndVideoActivity extends ToolbarActivity {

    LVAdapter adapter;
    View addImg;
    RecyclerView recycler;
    /*0：编辑图集，1：编辑视频*/
    int currentState = 0;
    /*要拍照的temp路径*/
    String tempPath;
    /*压缩之后的图片文件*/
    File compressed;
    /*带上传的文件队列*/
    private List<String> temps;
    /** The two modes currentState can hold. */
    public static final int EDIT_IMAGE = 0, EDIT_VIDEO = 1;

    /**
     * The list travels as bridge data, not as an intent extra. onCreate casts it to an ArrayList
     * and reads it as images only when state is EDIT_IMAGE, so the list must be an ArrayList whose
     * element type matches state.
     */
    public static void comeHere(Activity from, int state, List<StarDetailEntity.Images> urls, int requestCode) {
        Intent it = new Intent(from, EditMyImageAndVideoActivity.class);
        it.putExtra("state", state);
        XingmiApplication.getInstance().setBridgeData(urls);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * Same hand-over, with state fixed to EDIT_VIDEO so that onCreate reads the list as
     * VideoEntity items.
     */
    public static void comeHere(Activity from, List<VideoEntity> videos, int requestCode) {
        Intent it = new Intent(from, EditMyImageAndVideoActivity.class);
        it.putExtra("state", EDIT_VIDEO);
        XingmiApplication.getInstance().setBridgeData(videos);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * Request codes that tell apart the sub-screens whose results arrive in onActivityResult.
     */
    final int REQUEST_TO_TAKE_PHOTO = 0;
    final int REQUEST_TO_CHOOSE_PHOTO = 1;
    final int REQUEST_TO_PICK_VIDEO = 2;
    final int REQUEST_TO_MULTI = 3;

    /**
     * Only one of imgs and videos is filled, depending on currentState; urls holds that list's
     * thumbnails in the same order.
     */
    private List<StarDetailEntity.Images> imgs;
    private List<String> urls;
    private List<VideoEntity> videos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored and leaves temps and tempPath unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_TO_CHOOSE_PHOTO:
                // Resolves the picked content URI to a file path; when the path is empty, only a
                // toast is shown.
                tempPath = Utils.getUrlPath(this, data.getData());
                if (TextUtils.isEmpty(tempPath)) {
                    showToast("图片地址获取失败");
                } else uploadImg();
                break;
            case REQUEST_TO_TAKE_PHOTO:
                // The camera wrote to the path that takePhoto returned when it was launched, so
                // that path becomes the only queued file.
                temps = new ArrayList<>();
                temps.add(tempPath);
                uploadImg();
                break;
            case REQUEST_TO_MULTI:
                temps = new ArrayList<>();
                // The gallery returns its paths as a string array under "data". Arrays.asList
                // throws if that extra is missing.
                temps.addAll(Arrays.asList(data.getStringArrayExtra("data")));
                uploadImg();
                break;
            case REQUEST_TO_PICK_VIDEO:
                // VideosListActivity returns the chosen file's path under "path".
                tempPath = data.getStringExtra("path");
                uploadVideo();
                break;
        }
    }

    /**
     * Index of the item whose delete is in progress. The success callbacks read it again when the
     * response arrives, so it must still hold the same index at that point.
     */
    int toBeDeleted;

    /**
     * Item count comes from urls. The item layout is chosen by currentState when each holder is
     * created.
     */
    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;
            switch (currentState) {
                case EDIT_IMAGE:
                    holder = new ViewHolder(getLayoutInflater().inflate(R.layout.child_large_image_with_delete_button, parent, false));
                    break;
                case EDIT_VIDEO:
                    holder = new ViewHolder(getLayoutInflater().inflate(R.layout.child_large_video_image_with_delete_button, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        class ViewHolder extends BaseViewHolder {

            ImageView img, delete;
            TextView period;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // img stays null if the inflated layout lacks the view for the current mode.
                if (img != null) {
                    if (currentState == EDIT_VIDEO) {
                        // In video mode, urls holds each video's image URL (see onCreate), drawn
                        // here as a thumbnail.
                        ImageUtils.loadVideoThumbnail(EditMyImageAndVideoActivity.this, urls.get(position), img);
                    } else {
                        ImageUtils.loadImage(EditMyImageAndVideoActivity.this, urls.get(position), img);
                    }
                }
            }

            @Override
            public void initUI() {
                // Both item layouts carry this delete button, and its clicks reach onClick below.
                delete = find(R.id.large_delete_button);
                if (delete != null) delete.setOnClickListener(this);
                switch (currentState) {
                    case EDIT_IMAGE:
                        img = find(R.id.inner_image);
                        break;
                    case EDIT_VIDEO:
                        img = find(R.id.first_frame);
                        // Widens the video frame to the screen width less 20 dp in pixels, at full
                        // height, so one video fills most of the horizontal list.
                        ViewGroup.LayoutParams params = img.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = Utils.getScreenWidth(EditMyImageAndVideoActivity.this) - Utils.dip2px(EditMyImageAndVideoActivity.this, 20);
                        img.setLayoutParams(params);
                        period = find(R.id.period);
                        break;
                }
            }

            @Override
            public void onClick(View v) {
                if (v == delete) {
                    switch (currentState) {
                        case EDIT_IMAGE:
                            // The holder's position is saved before the request, because the
                            // callbacks only get the response data.
                            toBeDeleted = position;
                            deleteModelImg();
                            break;
                        case EDIT_VIDEO:
                            toBeDeleted = position;
                            deleteModelVideo();
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_edit_my_image_or_video;
    }

    @Override
    protected String setTitle() {
        String s = "";
        // The title follows currentState, which onCreate sets from the intent.
        switch (currentState) {
            case EDIT_IMAGE:
                s = string(R.string.edit_my_image_and_video_image);
                break;
            case EDIT_VIDEO:
                s = string(R.string.edit_my_image_and_video_video);
                break;
        }
        return s;
    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
        addImg = find(R.id.add_image);
        recycler = find(R.id.h_list);
        addImg.setOnClickListener(this);
        // Horizontal layout, so items scroll sideways beside the add button.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter = new LVAdapter());
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        urls = new ArrayList<>();
        // Defaults to image mode when the caller passed no state.
        currentState = getIntent().getIntExtra("state", EDIT_IMAGE);
        if (currentState == EDIT_IMAGE) {
            // Bridge data must have been set by comeHere; a null list would throw in the loop
            // below.
            imgs = (ArrayList<StarDetailEntity.Images>) getApp().getBridgeData();
            for (StarDetailEntity.Images image : imgs) {
                // Builds urls in imgs order, so position i in the adapter maps to imgs.get(i).
                urls.add(image.getThumb());
            }
        } else {
            videos = (ArrayList<VideoEntity>) getApp().getBridgeData();
            for (VideoEntity video : videos) {
                urls.add(video.getImageUrl());
            }
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image:
                // Video mode picks an existing video of the user's; image mode opens the choose
                // dialog.
                if (currentState == EDIT_VIDEO) {
                    /*选择自有视频*/
                    startActivityForResult(new Intent(this, VideosListActivity.class), REQUEST_TO_PICK_VIDEO);
                } else {
                    showChooseImageDialog();
                }
                break;
            case R.id.choose_image_selection_01:
                // The choose_image_selection ids belong to the dialog from showChooseImageDialog.
                // The camera target path is kept for REQUEST_TO_TAKE_PHOTO.
                tempPath = takePhoto(REQUEST_TO_TAKE_PHOTO);
                break;
            case R.id.choose_image_selection_02:
                // Opens the multi-pick gallery, whose paths return under REQUEST_TO_MULTI.
                GalleryActivity.comeHere(this, 5, REQUEST_TO_MULTI);
                break;
            case R.id.choose_image_selection_03:
                chooseImageDialog.cancel();
                break;
            case R.id.left_icon:
                // Back always reports RESULT_OK, whether or not anything changed.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Created on first use and reused for every file in the queue.
     */
    UploadModelImgCallback uploadModelImgCallback;

    /**
     * Uploads temps.get(0). Its success callback removes that head and calls this method again
     * until the queue is empty. With three paths queued, three uploads run in turn, and only the
     * last success closes the dialog and sets temps to null.
     */
    private void uploadImg() {
        if (temps.size() == 0) {
            // An empty queue only closes any progress dialog still showing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
        } else {
            if (uploadModelImgCallback == null) {
                uploadModelImgCallback = new UploadModelImgCallback() {
                    @Override
                    public void start() {
                        // Closes the choose dialog opened for the camera or gallery flows.
                        chooseImageDialog.cancel();
                        showProgressDialog("正在上传...");
                    }

                    @Override
                    public void success(String data) {
                        // The server reply is parsed as a new image. It is appended to imgs and
                        // urls together to keep them aligned, and its full image is added to the
                        // current user's photo list.
                        StarDetailEntity.Images newImg = new Gson().fromJson(data, StarDetailEntity.Images.class);
                        imgs.add(newImg);
                        urls.add(newImg.getThumb());
                        getApp().getCurrentUser().getModelInfo().getPhoto().add(newImg.getRealImg());
                        // The compressed copy is deleted after each upload; compressed only ever
                        // holds the file in flight.
                        compressed.delete();
                        compressed = null;
                        isProcessing = false;
                        // The head is removed only on success. After an error the file stays
                        // queued and no further upload starts.
                        temps.remove(0);
                        if (temps.size() == 0) {
                            progressDialog.cancel();
                            temps = null;
                            showToast("上传完毕");
                        } else
                            uploadImg();
                        // Runs after the next upload has been started, so the list redraws with
                        // the image just added.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(Throwable ex) {
                        // Errors close the dialog and stop draining the queue.
                        progressDialog.cancel();
                        showToast(R.string.alert_parse_error);
                    }

                    @Override
                    public void onSateChanged(String state, String error) {
                        progressDialog.cancel();
                        showToast(error);
                    }
                };
            }
            File rawFile = new File(temps.get(0));
            if (rawFile.exists()) {
                // The compressed copy goes to the cache dir, named by the current time in
                // milliseconds. It is scaled to the list's measured size, which is zero before the
                // first layout.
                compressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
                Utils.compressImageAndWriteToFile(temps.get(0), compressed.getPath(), recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
                System.err.println("------图片大小:" + (compressed.length() / 1024) + "kb");
                NetRequest.uploadModelImg(getApp().getCurrentUser().getToken(), compressed, uploadModelImgCallback);
            } else {
                // A missing source file is skipped with a toast, and the next queued file is tried
                // at once.
                temps.remove(0);
                showToast("文件" + rawFile.getName() + "不存在");
                uploadImg();
            }
        }
    }

    DeleteModelImg deleteModelImg;

    /**
     * Deletes imgs.get(toBeDeleted) on the server by its photo id. Success then drops that same
     * index from urls and imgs, and drops the matching full image from the user's photo list.
     */
    private void deleteModelImg() {
        if (deleteModelImg == null) {
            deleteModelImg = new DeleteModelImg() {
                @Override
                public void start() {
                    showProgressDialog("正在删除...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    urls.remove(toBeDeleted);
                    // Read before imgs.remove below, since the removal shifts later entries down
                    // one index.
                    getApp().getCurrentUser().getModelInfo().getPhoto().remove(imgs.get(toBeDeleted).getRealImg());
                    imgs.remove(toBeDeleted);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        NetRequest.deleteImg(getApp().getCurrentUser().getToken(), imgs.get(toBeDeleted).getPhotoId(), deleteModelImg);
    }

    /**
     * Video version of the delete, by file id. Success drops the index from urls and videos and
     * leaves the user's photo list unchanged.
     */
    private void deleteModelVideo() {
        if (deleteModelVideo == null) {
            deleteModelVideo = new DeleteModelImg() {
                @Override
                public void start() {
                    showProgressDialog("正在删除...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    urls.remove(toBeDeleted);
                    videos.remove(toBeDeleted);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        NetRequest.deleteVideo(getApp().getCurrentUser().getToken(), videos.get(toBeDeleted).getFileId(), deleteModelVideo);
    }

    UploadVideoCallback uploadVideoCallback;
    DeleteModelImg deleteModelVideo;

    /**
     * Uploads the single file at tempPath. Success adds nothing to videos or urls, because the
     * server still has to transcode it; the toast tells the user to check back later.
     */
    private void uploadVideo() {
        if (uploadVideoCallback == null) {
            uploadVideoCallback = new UploadVideoCallback() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    showProgressDialog("开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("视频上传成功，视频转码需要花费较长时间，请稍后再查询视频");
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        NetRequest.uploadVideo(getApp().getCurrentUser().getToken(), new File(tempPath), uploadVideoCallback);
    }
}
