/*
 * Shows one model's profile, loaded by id, and lets the signed-in user edit it when that id is
 * their own model. The id read in onCreate decides the layout, the title, the toolbar icons and
 * which click targets are wired. initViews then fetches the profile through getModelDetails, whose
 * callback stores it in details and calls updateUI to fill the text views, job tags, schedule
 * calendar and the two horizontal image and video lists. Edit taps open other screens for a
 * result, and onActivityResult either reloads the profile or, for the location, sends the picked
 * city. Avatar and background changes run a chain of shoot or pick, an optional crop, compression
 * and upload, and the steps of that chain share the tempPath, avatarUrl and compressed fields.
 */
package activity.temp;

import activity.ToolbarActivity;
import activity.video.InternetVedioActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversationType;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import entity.City;
import entity.ScheduleEntity;
import entity.StarDetailEntity;
import entity.UploadImageResultEntity;
import entity.VideoEntity;

import im.pager.ChatActivity;

import java.io.File;
import java.util.Calendar;

import netrequest.NetRequest;
import netrequest.callbacks.CollectModelCallback;
import netrequest.callbacks.EditModelLocationCallback;
import netrequest.callbacks.GetModelDetailCallback;
import netrequest.callbacks.UploadBackgroundCallback;
import netrequest.callbacks.UploadModelAvatarCallback;

import utils.ImageUtils;
import utils.Utils;

import view.CalendarView;
import view.FlowLayout;
import view.LinearDrawableView;

public class StarsDetailActivity extends ToolbarActivity {

    /**
     * Opens the profile without the chat icon, because canChat then reads as false in
     * initLeftAndRightIcon.
     */
    public static void comeHere(Activity from, String id) {
        Intent it = new Intent(from, StarsDetailActivity.class);
        it.putExtra("id", id);
        from.startActivity(it);
    }

    /**
     * canChat matters only when id is not the signed-in user's model, and it then shows the chat
     * icon in the toolbar.
     */
    public static void comeHere(Activity from, String id, boolean canChat) {
        Intent it = new Intent(from, StarsDetailActivity.class);
        it.putExtra("id", id);
        it.putExtra("canChat", canChat);
        from.startActivity(it);
    }

    /**
     * When the layout has a photo_pager view, this is that same view, which the own-profile branch
     * of initViews also wires as editImg.
     */
    TextView photoPrefix;
    ImageView background;
    ImageView avatar;
    LinearDrawableView stars;
    TextView wechat, email, phone, qqTv;
    TextView name;
    TextView collections;
    TextView numberOfComments;
    TextView status; // 身高
    TextView weight; // 体重
    TextView shoesSize; // 鞋码
    TextView threeD; // 3d
    TextView cup; // 杯型
    FlowLayout tagsContainer; //标签
    TextView currentLocation; // 所在地
    TextView inviteHimOrHer; // 邀约他/她
    TextView dateTv;
    CalendarView calendar; //档期
    View contactsContainer; //联系方式
    ImageView right, left;  // 日期调整

    TextView editBasic, editLocation, editJob, editContacts, editTimeTable, editImg, editVideo;
    ImageView editBackground;
    RecyclerView imgList, videoList;
    View imgContainer, videoContainer;

    /**
     * Null until the first successful load, and the click handlers that read it check it first.
     */
    StarDetailEntity details;
    String id;
    /**
     * Set by the avatar and background taps. onActivityResult reads it to send a picked or shot
     * image either straight to uploadBackground or through the crop step to uploadAvatar.
     */
    boolean isChangeBackground = false;
    LVAdapter imgAdapter;
    VideoLVAdapter videoAdapter;
    Calendar cal;
    /**
     * The displayed month, with month kept in the range 1 to 12 rather than Calendar's 0 to 11;
     * cal is only a scratch object for stepping between months.
     */
    int year, month;
    /**
     * Stays true until the first successful load, so the blocking progress dialog appears on that
     * first fetch and again on later fetches if the first one failed.
     */
    boolean isFirstIn = true;
    /**
     * Compressed JPEG in the cache dir, shared by the avatar and background uploads; each upload
     * replaces it and onDestroy deletes whatever is left.
     */
    File compressed;
    /**
     * File URI in the cache dir, made fresh on each own-avatar tap; the crop writes into it and
     * uploadAvatar compresses from it.
     */
    Uri avatarUrl;
    /**
     * Source image path: either the camera target returned by takePhoto or the gallery file
     * resolved in onActivityResult.
     */
    String tempPath;
    /**
     * Codes 3 to 9 belong to the edit screens, and each of them except location only triggers a
     * reload when it returns OK.
     */
    final int REQUEST_TO_CHANGE_TIME_TABLE = 3; // 改变日历
    final int REQUEST_TO_CHANGE_CONTANCTS = 4; // 改变联系方式
    final int REQUEST_TO_CHANGE_SKILLS = 5; // 改变技能标签
    final int REQUEST_TO_CHANGE_BASIC_INFO = 6; // 改变基本信息
    final int REQUEST_TO_CHANGE_IMG = 7; // 改变图片
    final int REQUEST_TO_LOCATION = 8; // 改变地址
    final int REQUEST_TO_CHANGE_VIDEO = 9; // 改变视频
    /**
     * Codes 0 to 2 drive the image chain: shoot or pick, then crop, with the crop used for the
     * avatar only.
     */
    final int REQUEST_TO_TAKE_PHOTO = 0;
    final int REQUEST_TO_CHOOSE_PHOTO = 1;
    final int REQUEST_TO_CROP = 2;
    final int REQUEST_TO_INVITE = 3;
    /**
     * Each callback is built lazily on first use and reused for later requests of the same kind.
     */
    UploadModelAvatarCallback uploadModelAvatarCallback;
    GetModelDetailCallback getModelDetailCallback;
    CollectModelCallback collectModelCallback;
    EditModelLocationCallback editModelLocationCallback;
    UploadBackgroundCallback uploadModelBackgroundCallback;

    @Override
    protected void onDestroy() {
        // Removes the crop output and any compressed copy still in the cache; avatarUrl is set
        // only after an own-avatar tap.
        super.onDestroy();
        if (avatarUrl != null) new File(avatarUrl.getPath()).delete();
        if (compressed != null) {
            if (compressed.exists()) {
                compressed.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the screen keeps its current data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_CHOOSE_PHOTO:
                    // The gallery result is turned into a file path, which both compression and
                    // cropping need; an empty path stops the chain with a toast.
                    tempPath = Utils.getUrlPath(this, data.getData());
                    if (TextUtils.isEmpty(tempPath)) {
                        showToast("图片地址获取失败");
                    } else {
                        if (isChangeBackground) {
                            uploadBackground();
                        } else {
                            needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                        }
                    }
                    break;
                case REQUEST_TO_TAKE_PHOTO:
                    // The camera writes to the tempPath stored when the shot was requested, so no
                    // data from the result intent is read here.
                    if (isChangeBackground) {
                        uploadBackground();
                    } else {
                        needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                    }
                    break;

                case REQUEST_TO_CROP:
                    // The crop wrote into avatarUrl, which uploadAvatar compresses and sends.
                    uploadAvatar();
                    break;

                // REQUEST_TO_INVITE shares this request code
                case REQUEST_TO_CHANGE_TIME_TABLE:
                case REQUEST_TO_CHANGE_CONTANCTS:
                case REQUEST_TO_CHANGE_SKILLS:
                case REQUEST_TO_CHANGE_BASIC_INFO:
                case REQUEST_TO_CHANGE_IMG:
                case REQUEST_TO_CHANGE_VIDEO:
                    // Returning OK from any of these edit screens only refetches the profile, so
                    // that updateUI shows the new values.
                    getModelDetails();
                    break;

                case REQUEST_TO_LOCATION:
                    // The location picker hands the chosen City back through the app's bridge data
                    // rather than the result intent, and its id is sent with editCity.
                    City city = (City) getApp().getBridgeData();
                    editCity(city.getId());
                    break;

            }
        }
    }

    @Override
    protected int layoutResource() {
        // The own profile gets the editable layout. id must already be read by this point; a null
        // id compares unequal and gives the viewer layout.
        return getApp().getCurrentUser().getModelId().equals(id) ? R.layout.activity_stars_edit_detail : R.layout.activity_stars_detail;
    }

    @Override
    protected String setTitle() {
        // The title follows the same own-or-other test as the layout, and updateUI later replaces
        // it with the nickname for other users.
        return getApp().getCurrentUser().getModelId().equals(id) ? "个人主页" : string(R.string.stars_detail_title);
    }

    @Override
    protected void initLeftAndRightIcon(TextView left, TextView right) {
        left.setOnClickListener(this);
        left.setText("");
        left.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.back_arrow), null, null, null);
        right.setText("");
        // The chat icon and its click handler appear only for another user's profile opened with
        // canChat set; otherwise the right slot is left blank with no listener.
        if (!getApp().getCurrentUser().getModelId().equals(id) && getIntent().getBooleanExtra("canChat", false)) {
            right.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.icon_groups), null, null, null);
            right.setOnClickListener(this);
        } else {
            right.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected void initViews() {
        photoPrefix = find(R.id.photo_pager);
        // When the layout has no photo_pager view, the photo count goes to left_title_02 instead.
        if (photoPrefix == null) {
            photoPrefix = find(R.id.left_title_02);
        }
        background = find(R.id.detail_background);
        contactsContainer = find(R.id.contacts);
        name = find(R.id.name);
        collections = find(R.id.collections);
        numberOfComments = find(R.id.stars_number_of_comments);
        status = find(R.id.status);
        weight = find(R.id.weight);
        cup = find(R.id.cup);
        shoesSize = find(R.id.shoes_size);
        threeD = find(R.id.three_d);
        currentLocation = find(R.id.current_location);
        inviteHimOrHer = find(R.id.invite_him_or_her);
        tagsContainer = find(R.id.flow_container);
        calendar = find(R.id.calendar);
        imgList = find(R.id.gallery);
        videoList = find(R.id.videos);
        avatar = find(R.id.avatar);
        stars = find(R.id.stars);
        wechat = find(R.id.wechat);
        email = find(R.id.email);
        phone = find(R.id.phone);
        left = find(R.id.left_switch);
        right = find(R.id.right_switch);
        dateTv = find(R.id.time_display);
        qqTv = find(R.id.qq);
        imgContainer = find(R.id.middle_photos);
        videoContainer = find(R.id.middle_video);
        // Both lists scroll horizontally and get their adapters now, before any data arrives, so
        // each first shows its placeholder item.
        imgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imgList.setAdapter(imgAdapter = new LVAdapter());
        videoList.setAdapter(videoAdapter = new VideoLVAdapter());
        // The divider paint is transparent, so the 10 dp stroke only spaces the items apart.
        Paint paint = new Paint();
        paint.setStrokeWidth(Utils.dip2px(this, 10)); // 10 DP
        paint.setColor(color(R.color.transparent));
        paint.setAntiAlias(true);
        imgList.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).paint(paint).build());
        videoList.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).paint(paint).build());
        avatar.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);

        stars.setOnClickListener(this);
        // cal starts at the current time, and year and month take the current month with MONTH
        // shifted from 0-based to 1-12; for example, Calendar month 2 becomes 3 and shows as 03.
        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        dateTv.setText(String.valueOf(year));
        dateTv.append("-");
        dateTv.append(month < 10 ? "0" + month : String.valueOf(month));
        calendar.setYearAndMonth(year, month);

        if (getApp().getCurrentUser().getModelId().equals(id)) { // 是自己
            // An unfinished own profile sends the user to the registration screen and closes this
            // one. finish does not return, so the lines below still run for this instance.
            if (!getApp().getCurrentUser().getModelInfo().isPerfected()) {
                RegisterModelProfileActivity.comeHere(this, "完善资料");
                finish();
            }

            editBasic = find(R.id.basic_info);
            // editLocation and editImg are the same views as currentLocation and photoPrefix, so
            // in the own layout those views act as edit buttons.
            editLocation = find(R.id.current_location);
            editJob = find(R.id.job_title);
            editContacts = find(R.id.contacts_title);
            editTimeTable = find(R.id.time_table_title);
            editImg = find(R.id.photo_pager);
            editVideo = find(R.id.video_title);
            editBackground = find(R.id.change_background);
            editBasic.setOnClickListener(this);
            editLocation.setOnClickListener(this);
            editJob.setOnClickListener(this);
            editContacts.setOnClickListener(this);
            editTimeTable.setOnClickListener(this);
            editImg.setOnClickListener(this);
            editVideo.setOnClickListener(this);
            editBackground.setOnClickListener(this);
        } else {
            // Another user's profile wires the collect and invite taps and hides the contact
            // block.
            collections.setOnClickListener(this);
            inviteHimOrHer.setOnClickListener(this);
            leftIcon.setOnClickListener(this);
            contactsContainer.setVisibility(View.GONE);
        }

        // First load: isFirstIn is still true, so the callback shows a blocking progress dialog.
        getModelDetails();
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        // The target model id; the layout, title, icon and click-wiring choices all compare
        // against it.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void updateUI() {
        // Nothing is drawn until a profile has loaded, so calls made before then do nothing.
        if (details != null) {

            ImageUtils.loadTransHolder(details.getBackground(), background);
            ImageUtils.loadAvatar(this, details.getAvatar(), avatar);

            photoPrefix.setText("照片 (共" + details.getImages().size() + "张)");
            // The video header is looked up under two ids, and its count is skipped if neither
            // exists in the layout.
            TextView videoTitle = find(R.id.left_title_03);
            if (videoTitle == null) {
                videoTitle = find(R.id.video_title);
            }
            if (videoTitle != null) {
                videoTitle.setText("视频 (共" + details.getVideos().size() + "个)");
            }
            name.setText(details.getNickname());
            stars.setNumber(details.getLevel());
            status.setText(details.getHeight());
            status.append("cm");
            weight.setText(details.getWeight());
            weight.append("kg");
            shoesSize.setText(details.getShoesize());
            threeD.setText(details.get3D());
            cup.setText(details.getCup());
            cup.append("cup");
            email.setText("邮箱：");
            email.append(details.getEmail());
            wechat.setText("微信：");
            wechat.append(details.getWechat());
            phone.setText("手机：");
            phone.append(details.getMobile());
            if (qqTv != null) {
                qqTv.setText("QQ:");
                qqTv.append(details.getQq());
            }
            currentLocation.setText("所在地 " + getApp().getCityNameWithCityId(details.getCityId()));
            // Tags are rebuilt from scratch on each refresh, so a reload after editing skills does
            // not duplicate them; each tag shows job/sub-job with 10 dp top and left margins.
            tagsContainer.removeAllViews();
            for (StarDetailEntity.Job job : details.getJobs()) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.child_tag, tagsContainer, false);
                tv.setText(job.getJobName());
                tv.append("/");
                tv.append(job.getJobSubName());
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(tv.getLayoutParams());
                params.topMargin = Utils.dip2px(this, 10);
                params.leftMargin = Utils.dip2px(this, 10);
                tv.setLayoutParams(params);
                tagsContainer.addView(tv);
            }

            // For another user the toolbar title becomes their nickname and the review count is
            // shown.
            if (!getApp().getCurrentUser().getModelId().equals(id)) {
                titleTv.setText(details.getNickname());
                numberOfComments.setText(details.getCommentNumber() + "条评价");
            }

            updateCalendar();

            // Another user's empty image or video section is hidden entirely. The own profile
            // keeps both sections visible, so their placeholders and edit headers remain.
            if (!getApp().getCurrentUser().getModelId().equals(id)) {
                if (details.getImages() == null || details.getImages().size() == 0) {
                    imgContainer.setVisibility(View.GONE);
                } else {
                    imgContainer.setVisibility(View.VISIBLE);
                    imgAdapter.notifyDataSetChanged();
                }

                if (details.getVideos() == null || details.getVideos().size() == 0) {
                    videoContainer.setVisibility(View.GONE);
                } else {
                    videoContainer.setVisibility(View.VISIBLE);
                    videoAdapter.notifyDataSetChanged();
                }
            } else {
                imgAdapter.notifyDataSetChanged();
                videoAdapter.notifyDataSetChanged();
            }

            // collections is looked up only by id, so this guard covers a layout without it; the
            // filled icon marks a collected model.
            if (collections != null) {
                collections.setCompoundDrawablesWithIntrinsicBounds(drawable(details.isCollected() ? R.mipmap.icon_collects : R.mipmap.icon_collect), null, null, null);
            }
        }
    }

    private void updateCalendar() {
        // Redraws the calendar for year and month and rewrites the year-month label with a
        // zero-padded month.
        calendar.setYearAndMonth(year, month);
        dateTv.setText(String.valueOf(year));
        dateTv.append("-");
        dateTv.append(month < 10 ? "0" + month : String.valueOf(month));
        // 更新档期
        if (details != null) {
            for (int i = 0; i < details.getSchedules().size(); i++) {
                ScheduleEntity sch = details.getSchedules().get(i);
                calendar.setBlockSate(sch.getDate(), sch.getState());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar: {
                isChangeBackground = false;
                // Only the owner can change the avatar, and each tap makes a new timestamped crop
                // target in the cache dir.
                if (getApp().getCurrentUser().getModelId().equals(id)) {
                    avatarUrl = Uri.fromFile(new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg"));
                    showChooseImageDialog();
                }
            }
            break;

            case R.id.stars: {
                // 资料没拿到（请求失败）时，要用资料的按钮都不响应
                if (details != null)
                    CreditCenterActivity.comeHere(this, details.getModelId(), true);
            }
            break;

            case R.id.left_icon: {
                finish();
            }
            break;

            case R.id.right_icon: {
                if (details != null)
                    ChatActivity.navToChat(this, details.getAccount(), details.getNickname(), TIMConversationType.C2C);
            }
            break;

            case R.id.invite_him_or_her: {
                if (details != null)
                    ModelReceiveOrderActivity.comeHere(this, details.getModelId(), REQUEST_TO_INVITE);
            }
            break;

            case R.id.collections: {
                if (details != null)
                    collectModel();
            }
            break;

            case R.id.job_title: {
                if (details != null)
                    ModelEditSkillsActivity.comeHere(this, details.getJobs(), REQUEST_TO_CHANGE_SKILLS);
            }
            break;

            case R.id.photo_pager: {
                if (details != null)
                    EditMyImageAndVideoActivity.comeHere(this, EditMyImageAndVideoActivity.EDIT_IMAGE, details.getImages(), REQUEST_TO_CHANGE_IMG);
            }
            break;

            case R.id.time_table_title: {
                if (details != null)
                    MyTimeTableActivity.comeHere(this, details.getSchedules(), REQUEST_TO_CHANGE_TIME_TABLE);
            }
            break;

            case R.id.left_switch: {
                // The day is pinned to 1 before stepping, so the move lands in the neighbouring
                // month. From month 1, Calendar month 0 minus one gives December of the previous
                // year, so year drops by one and month becomes 12.
                cal.set(year, month - 1, 1);
                cal.add(Calendar.MONTH, -1);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                updateCalendar();
            }
            break;

            case R.id.right_switch: {
                // Steps forward the same way: month 12 becomes Calendar month 11, and adding one
                // rolls over to January, so year rises by one and month becomes 1.
                cal.set(year, month - 1, 1);
                cal.add(Calendar.MONTH, 1);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                updateCalendar();
            }
            break;

            case R.id.video_title: {
                if (details != null)
                    EditMyImageAndVideoActivity.comeHere(this, details.getVideos(), REQUEST_TO_CHANGE_VIDEO);
            }
            break;

            case R.id.contacts_title: {
                if (details != null)
                    EditContactActivity.comeHere(this, 0, details.getEmail(), details.getQq(), details.getWechat(), details.getMobile(), REQUEST_TO_CHANGE_CONTANCTS);
            }
            break;

            case R.id.basic_info: {
                if (details != null)
                    ModelEditProfileActivity.comeHere(this, details.getHeight(), details.getWeight(), details.getShoesize(), details.getChest(), details.getWaistline(), details.getHipline(), details.getCup(), REQUEST_TO_CHANGE_BASIC_INFO);
            }
            break;

            // Opens the city picker, whose result arrives as REQUEST_TO_LOCATION and is read from
            // bridge data.
            case R.id.current_location: {
                LocationSelectionActivity.comeHere(this, REQUEST_TO_LOCATION);
            }
            break;

            case R.id.change_background: {
                // Unlike the avatar, no crop target is made here; the picked image goes straight
                // to uploadBackground.
                isChangeBackground = true;
                showChooseImageDialog();
            }
            break;

            case R.id.choose_image_selection_01: {
                // The returned path is where the camera will write, and it is kept for
                // onActivityResult.
                tempPath = takePhoto(REQUEST_TO_TAKE_PHOTO);
            }
            break;

            case R.id.choose_image_selection_02: {
                chooseImageFromGallery(REQUEST_TO_CHOOSE_PHOTO);
            }
            break;

            case R.id.choose_image_selection_03: {
                // The third choice only closes the dialog without starting a pick.
                chooseImageDialog.cancel();
            }
            break;
        }
    }

    /**
     * With no profile or no images, this adapter reports one item of view type 1, a hint at screen
     * width; otherwise it reports one type-0 thumbnail per image. For example, 0 images gives a
     * count of 1 and type 1, and 4 images gives a count of 4 and type 0.
     */
    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ?
                    new LVAdapter.ViewHolder(getLayoutInflater().inflate(R.layout.child_gallery_img, parent, false)) :
                    new LVAdapter.ViewHolder(getLayoutInflater().inflate(R.layout.item_default_no_data, parent, false));
        }

        @Override
        public int getItemCount() {
            return details == null || details.getImages().size() == 0 ? 1 : details.getImages().size();
        }

        @Override
        public int getItemViewType(int position) {
            return details == null || details.getImages().size() == 0 ? 1 : 0;
        }

        class ViewHolder extends BaseViewHolder {

            ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // The placeholder has no image to load, so only type-0 rows bind a picture.
                if (LVAdapter.this.getItemViewType(position) == 0) {
                    ImageUtils.loadVideoThumbnail(StarsDetailActivity.this, details.getImages().get(position).getRealImg(), img);
                }
            }

            @Override
            public void initUI() {
                img = find(R.id.gallery_img);
                // The placeholder row is the hint TextView itself, stretched to the screen width
                // so that it fills the strip.
                if (LVAdapter.this.getItemViewType(position) == 1) {
                    TextView hint = (TextView) itemView;
                    ViewGroup.LayoutParams params = hint.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = Utils.getScreenWidth(StarsDetailActivity.this);
                    hint.setLayoutParams(params);
                    hint.setText("您还未上传任何图片");
                } else {
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    img.setLayoutParams(params);
                }

                // Only real images open the full-size viewer on tap.
                if (LVAdapter.this.getItemViewType(position) == 0) img.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v == img) {
                    ImageDetailActivity.comeHere(StarsDetailActivity.this, details.getImages().get(position).getRealImg());
                }
            }
        }
    }

    /**
     * Uses the same placeholder rule as LVAdapter: one type-1 hint when there is nothing to show,
     * otherwise one first-frame item per video.
     */
    class VideoLVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? new VideoLVAdapter.ViewHolder(getLayoutInflater().inflate(R.layout.child_video_img, parent, false))
                    : new VideoLVAdapter.ViewHolder(getLayoutInflater().inflate(R.layout.item_default_no_data, parent, false));
        }

        @Override
        public int getItemCount() {
            return details == null || details.getVideos().size() == 0 ? 1 : details.getVideos().size();
        }

        @Override
        public int getItemViewType(int position) {
            return details == null || details.getVideos() == null || details.getVideos().size() == 0 ? 1 : 0;
        }

        class ViewHolder extends BaseViewHolder {

            ImageView firstFrame;
            TextView period;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                if (VideoLVAdapter.this.getItemViewType(position) == 0) {
                    ImageUtils.loadImage(StarsDetailActivity.this, details.getVideos().get(position).getImageUrl(), firstFrame);
                }
            }

            @Override
            public void initUI() {
                firstFrame = find(R.id.first_frame);
                // Any exception from finding play_img or attaching its listener is printed and
                // ignored, so the rest of the row still binds.
                try {
                    find(R.id.play_img).setOnClickListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                period = find(R.id.period);
                // The placeholder hint is widened to the screen and given the no-video text, while
                // real rows get a first-frame image at screen width.
                if (VideoLVAdapter.this.getItemViewType(position) == 1) {
                    TextView hint = (TextView) itemView;
                    ViewGroup.LayoutParams params = hint.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = Utils.getScreenWidth(StarsDetailActivity.this);
                    hint.setLayoutParams(params);
                    hint.setText("您还未上传任何视频");
                } else {
                    ViewGroup.LayoutParams params = firstFrame.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = Utils.getScreenWidth(StarsDetailActivity.this);
                    firstFrame.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                // Plays the tapped video by its file id in the player screen and logs the entry.
                final VideoEntity item = details.getVideos().get(position);
                InternetVedioActivity.startInternetVedioActivity(StarsDetailActivity.this, item.getFileId());
                Log.i(StarsDetailActivity.this.TAG, "onClick: "+item.toString());
            }
        }
    }

    private void collectModel() {
        if (collectModelCallback == null) {
            collectModelCallback = new CollectModelCallback(this) {
                @Override
                public void success() {
                    // On success the local flag is set to the opposite of the old state, which is
                    // the same value that was sent, so the toast and icon follow without a
                    // refetch.
                    details.setIsLike(details.isCollected() ? "0" : "1");
                    showToast(details.isCollected() ? "收藏成功" : "取消收藏成功");
                    updateUI();
                }
            };
        }
        // Sends "0" to remove a model that is collected now and "1" to add one that is not.
        NetRequest.hunterCollectModel(
                getApp().getCurrentUser().getToken(),
                id,
                details.isCollected() ? "0" : "1",
                collectModelCallback
        );
    }

    private void getModelDetails() {
        if (getModelDetailCallback == null) {
            getModelDetailCallback = new GetModelDetailCallback() {
                @Override
                public void start() {
                    // Only the first load blocks with a dialog, and later refreshes after edits
                    // run without one.
                    if (isFirstIn) {
                        showProgressDialog("正在更新信息....").setCanceledOnTouchOutside(false);
                    }
                }

                @Override
                public void success(StarDetailEntity detail) {
                    if (isFirstIn) {
                        progressDialog.cancel();
                    }
                    // The new profile replaces the old one wholesale and updateUI redraws from it;
                    // isFirstIn is cleared only after this success.
                    details = detail;
                    updateUI();
                    isFirstIn = false;
                }

                @Override
                public void error(Throwable ex) {
                    // A failure leaves details as it was, so the screen keeps showing the last
                    // loaded profile, if any.
                    if (isFirstIn) {
                        progressDialog.cancel();
                    }
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    if (isFirstIn) {
                        progressDialog.cancel();
                    }
                    showToast(error);
                }
            };
        }
        // The request carries the signed-in user's token and the model id from the intent.
        NetRequest.getModelDetails(getApp().getCurrentUser().getToken(), id, getModelDetailCallback);
    }

    // 上传头像
    private void uploadAvatar() {
        // The image chooser is closed here because the upload starts as soon as a crop returns.
        chooseImageDialog.cancel();
        if (uploadModelAvatarCallback == null) {
            uploadModelAvatarCallback = new UploadModelAvatarCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.changing_avatar));
                }

                @Override
                public void success(UploadImageResultEntity data) {
                    progressDialog.cancel();
                    showToast("上传成功");
                    // After a successful upload the compressed copy is removed, and the new file
                    // name updates both the avatar view and the cached user's model info.
                    compressed.delete();
                    compressed = null;
                    ImageUtils.loadImage(StarsDetailActivity.this, data.getFileName(), avatar);
                    getApp().getCurrentUser().getModelInfo().setAvatar(data.getFileName());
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

        // Each crop is compressed afresh; a copy left by a failed upload or by a background
        // upload is deleted first, so it is never sent instead of the new avatar.
        if (compressed != null) {
            compressed.delete();
            compressed = null;
        }
        if (compressed == null) {
            compressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            // The target size is the avatar view's measured width and height.
            Utils.compressImageAndWriteToFile(
                    avatarUrl.getPath(),
                    compressed.getPath(),
                    avatar.getMeasuredWidth(),
                    avatar.getMeasuredHeight()
            );
        }

        // The upload runs only when compression produced a non-empty file; otherwise nothing is
        // sent and no message is shown.
        if (compressed.exists()) {
            if (compressed.length() > 0) {
                // Logs the size in whole kilobytes; for example, 153600 bytes prints 150kb.
                System.err.println("------头像大小:" + compressed.length() / 1024 + "kb");
                NetRequest.uploadModelAvatar(
                        getApp().getCurrentUser().getToken(),
                        compressed,
                        uploadModelAvatarCallback
                );
            }
        }
    }

    // 更变地址
    private void editCity(String cityId) {
        // On success the profile is refetched, so the location line shows the new city name.
        if (editModelLocationCallback == null) {
            editModelLocationCallback = new EditModelLocationCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在上传地址...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("上传成功");
                    getModelDetails();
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
        // The city id comes from the picker's bridge data in onActivityResult.
        NetRequest.editModelLocation(
                getApp().getCurrentUser().getToken(),
                cityId,
                editModelLocationCallback
        );
    }

    private void uploadBackground() {
        // Closes the chooser before uploading, the same as the avatar path.
        chooseImageDialog.cancel();
        if (uploadModelBackgroundCallback == null) {
            uploadModelBackgroundCallback = new UploadBackgroundCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在上传...");
                }

                @Override
                public void success(UploadImageResultEntity data) {
                    progressDialog.cancel();
                    // Only the background URL changes, so it is patched into details and redrawn
                    // locally instead of refetching the profile.
                    details.setBackground(data.getFileName());
                    showToast("修改成功");
                    updateUI();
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

        // Each picked background is compressed afresh; a copy left by an earlier upload is deleted
        // first, so it is never sent instead of the new picture.
        if (compressed != null) {
            compressed.delete();
            compressed = null;
        }
        if (compressed == null) {
            compressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            // The background is compressed from the picked or shot file toward the screen's width
            // and height, with no crop step.
            Utils.compressImageAndWriteToFile(
                    tempPath,
                    compressed.getPath(),
                    Utils.getScreenWidth(this),
                    Utils.getScreenHeight(this)
            );
        }

        // Uses the same non-empty guard as the avatar upload. After success the compressed file is
        // kept until the next upload or onDestroy removes it.
        if (compressed.exists()) {
            if (compressed.length() > 0) {
                System.err.println("------背景大小:" + compressed.length() / 1024 + "kb");
                NetRequest.uploadBackground(
                        getApp().getCurrentUser().getToken(),
                        compressed,
                        uploadModelBackgroundCallback
                );
            }
        }
    }
}
