/*
 * Shows an agent's profile, with a header for avatar, nickname, star rating and announcement
 * count, above a list of that agent's announcements and their jobs. The profile is requested on
 * view load and on pull to refresh, and its success callback stores it in profile and calls
 * updateUI, which refills items and the header. When the shown id is the current user's agent id,
 * tapping the avatar runs a photo flow: take or pick, then crop into avatarUrl, then compress into
 * compressed and upload. An optional chat button opens a C2C conversation with the profile's
 * account.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversationType;

import entity.HunterDetailAnnounceEntity;
import entity.HunterProfileEntity;
import entity.JobInListEntity;
import entity.UploadImageResultEntity;

import im.pager.ChatActivity;

import java.io.File;
import java.util.ArrayList;

import netrequest.NetRequest;
import netrequest.callbacks.GetHunterProfileCallback;
import netrequest.callbacks.UploadHunterAvatarCallback;

import utils.ImageUtils;
import utils.Utils;

import view.LinearDrawableView;

public class HunterDetailActivity extends RefreshListActivity {
    /**
     * Null until the first profile request succeeds; updateUI reads it without a check, so it must
     * only run after success has set it.
     */
    HunterProfileEntity profile;
    /**
     * Both callbacks are created on first use and then reused for every later request of their
     * kind.
     */
    UploadHunterAvatarCallback uploadHunterAvatarCallback;
    GetHunterProfileCallback getHunterProfileCallback;
    /**
     * Backing list for LVAdapter, replaced as a whole from the profile's announces in each
     * updateUI.
     */
    ArrayList<HunterDetailAnnounceEntity> items;
    String id;
    // 头部
    ImageView avatar;
    TextView nickname;
    LinearDrawableView stars;
    TextView numberOfComments;
    LVAdapter adapter;
    /**
     * Default title, overwritten in onCreate by the "title" extra, which is null when the extra is
     * absent; updateUI then falls back to the nickname.
     */
    String title = "经纪人";
    boolean needChat = false;
    boolean needShowStars = true;

    /**
     * Opens the screen without the chat button (needChat defaults to false) and with stars shown
     * (needShowStars defaults to true).
     */
    public static void comeHere(Activity from, String title, String id) {
        Intent it = new Intent(from, HunterDetailActivity.class);
        it.putExtra("title", title);
        it.putExtra("id", id);
        from.startActivity(it);
    }

    /**
     * Same as the three-argument form, but also controls whether the right-hand chat icon is
     * shown.
     */
    public static void comeHere(Activity from, String title, String id, boolean needChat) {
        Intent it = new Intent(from, HunterDetailActivity.class);
        it.putExtra("title", title);
        it.putExtra("id", id);
        it.putExtra("needChat", needChat);
        from.startActivity(it);
    }


    public static void comeHere(Activity from, String title, String id, boolean needChat, boolean needShowStars) {
        Intent it = new Intent(from, HunterDetailActivity.class);
        it.putExtra("title", title);
        it.putExtra("id", id);
        it.putExtra("needChat", needChat);
        it.putExtra("needShowStars", needShowStars);
        from.startActivity(it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the crop output file made for this screen and any compressed copy still left,
        // since both live in the app cache directory.
        if (avatarUrl != null)
            new File(avatarUrl.getPath()).delete();

        if (compressed != null)
            compressed.delete();
    }

    //==============================================================================================相机部分
    final int REQUEST_TO_TAKE_PHOTO = 0;
    final int REQUEST_TO_CHOOSE_PHOTO = 1;
    final int REQUEST_TO_CROP = 2;

    /**
     * Path of the image to be cropped: the camera output from takePhoto, or the file path resolved
     * from the gallery URI.
     */
    String tempPath;
    /**
     * Crop destination, given a fresh timestamp-named file in the cache directory on every avatar
     * tap; uploadHunterAvatar reads its path as the compression source.
     */
    Uri avatarUrl;
    /**
     * Compressed copy of the crop that is actually uploaded; set to null after a successful
     * upload.
     */
    File compressed;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed camera, gallery and crop steps leave the flow with nothing changed.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_TO_TAKE_PHOTO: {//拍摄回调
                // The camera wrote to tempPath earlier, so that file is cropped into avatarUrl.
                needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                break;
            }
            case REQUEST_TO_CHOOSE_PHOTO: {//从相册选取后回调
                // The gallery returns a content URI, so it is turned into a file path first; an
                // empty result stops the flow with a toast.
                tempPath = Utils.getUrlPath(this, data.getData());

                if (TextUtils.isEmpty(tempPath)) {
                    showToast("图片地址获取失败");
                    return;
                }

                needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                break;
            }
            case REQUEST_TO_CROP: {
                // Cropping has written avatarUrl, which is now compressed and uploaded.
                uploadHunterAvatar();
                break;
            }
        }
    }


//==============================================================================================相机结束

    //==============================================================================================点击、刷新、加载
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // 仅限自己的头像
                if (getApp().getCurrentUser().getAgentId().equals(id)) {
                    // Only the owner gets a new crop target and the image dialog; for other agents
                    // the tap does nothing.
                    avatarUrl = Uri.fromFile(new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg"));
                    showChooseImageDialog();
                }
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                // 资料还没拿到（请求未回或失败）时没有聊天对象
                if (profile != null)
                    ChatActivity.navToChat(this, profile.getAccount(), profile.getNickname(), TIMConversationType.C2C);
                break;
            case R.id.choose_image_selection_01:
                // Keeps the camera's output path so the result handler can crop that file.
                tempPath = takePhoto(REQUEST_TO_TAKE_PHOTO);
                break;
            case R.id.choose_image_selection_02:
                chooseImageFromGallery(REQUEST_TO_CHOOSE_PHOTO);
                break;
            case R.id.choose_image_selection_03:
                chooseImageDialog.cancel();
                break;
        }
    }


    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    public void onRefresh() {
        getHunterProfile();
    }

    @Override
    public void onLoadMore() {
        // Load more is disabled in onViewDidload and every announcement arrives with the profile,
        // so the footer is closed at once.
        completeLoadMore();
    }
    //==============================================================================================View
    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected View addHeader() {
        View header = getLayoutInflater().inflate(R.layout.child_hunter_detail_top, recycler, false);
        avatar = find(R.id.avatar, header);
        avatar.setOnClickListener(this);

        stars = find(R.id.stars, header);
        // Stars are made INVISIBLE rather than GONE, so they still take up space in the header
        // layout.
        stars.setVisibility(needShowStars ? View.VISIBLE : View.INVISIBLE);
        nickname = find(R.id.name, header);
        numberOfComments = find(R.id.number_of_comments, header);
        return header;
    }

    @Override
    protected void onViewDidload() {
        // Starts the first profile load; the result fills the header views made in addHeader and
        // the adapter set up below.
        getHunterProfile();
        //头
        leftIcon.setOnClickListener(this);
        // recycler
        recycler.setLoadingMoreEnabled(false);
        recycler.setAdapter(adapter);

        // 右边按钮
        if (needChat) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
            rightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(R.mipmap.icon_groups), null);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        needChat = getIntent().getBooleanExtra("needChat", false);
        needShowStars = getIntent().getBooleanExtra("needShowStars", true);
        // The adapter exists before onViewDidload attaches it to the recycler.
        adapter = new LVAdapter();
    }

    @Override
    public void updateUI() {
        items.clear();
        items.addAll(profile.getAnnounces());
        ImageUtils.loadAvatar(this, profile.getAvatarUrl(), avatar);
        nickname.setText(profile.getNickname());
        // The star count comes as a string and is parsed to an int for the stars view.
        stars.setNumber(Integer.valueOf(profile.getStars()));
        stars.setVisibility(needShowStars ? View.VISIBLE : View.INVISIBLE);
        numberOfComments.setText("共发" + profile.getAnnounceNum() + "条通告");
        adapter.notifyDataSetChanged();
        // When no title extra was given, the agent's nickname becomes the screen title once it is
        // known.
        if (TextUtils.isEmpty(title))
            titleTv.setText(profile.getNickname());
    }
    //==============================================================================================网络

    private void uploadHunterAvatar() {

        if (uploadHunterAvatarCallback == null) {
            uploadHunterAvatarCallback = new UploadHunterAvatarCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.changing_avatar));
                }

                @Override
                public void success(UploadImageResultEntity data) {
                    progressDialog.cancel();
                    showToast("上传成功");
                    // The uploaded copy is no longer needed; nulling it keeps onDestroy and the
                    // next upload from touching a deleted file.
                    compressed.delete();
                    compressed = null;
                    System.err.println("-------------Filename=" + data.getFileName());
                    ImageUtils.loadAvatar(HunterDetailActivity.this, data.getFileName(), avatar);
                    // Writes the returned file name into the in-memory current user, so the app's
                    // user data matches the new avatar.
                    getApp().getCurrentUser().getHunterInfo().setAvatar(data.getFileName());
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

        // Each crop result is compressed into a fresh file. A copy left by a failed upload, or an
        // empty one from a failed compression, is deleted first so it is never sent instead of
        // the new crop.
        if (compressed != null) {
            compressed.delete();
            compressed = null;
        }
        if (compressed == null) {
            compressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            // The target size is the avatar ImageView's measured width and height, which are
            // non-zero only once the header has been laid out.
            Utils.compressImageAndWriteToFile(avatarUrl.getPath(), compressed.getPath(), avatar.getMeasuredWidth(), avatar.getMeasuredHeight());
        }

        // Only a compressed file that exists and has content is sent. The log divides with
        // integers, so 1536 bytes prints as 1kb.
        if (compressed.exists() && compressed.length() > 0) {
            System.err.println("------" + "头像大小:" + compressed.length() / 1024 + "kb");
            NetRequest.uploadHunterAvatar(getApp().getCurrentUser().getToken(), compressed, uploadHunterAvatarCallback);
        }
    }

    /**
     * Requests the profile for id with the current user's token. Each outcome closes the progress
     * dialog and ends the refresh spinner, and only success stores the profile and redraws.
     */
    private void getHunterProfile() {
        if (getHunterProfileCallback == null) {
            getHunterProfileCallback = new GetHunterProfileCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.loading));
                }

                @Override
                public void success(HunterProfileEntity hunterProfile) {
                    profile = hunterProfile;
                    progressDialog.cancel();
                    // The refresh is completed before updateUI so the list redraws out of the
                    // refreshing state.
                    completeRefresh();
                    updateUI();
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    completeRefresh();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    completeRefresh();
                    showToast(error);
                }
            };
        }
        NetRequest.getHunterProfile(getApp().getCurrentUser().getToken(), id, getHunterProfileCallback);
    }

//==============================================================================================Adapter

    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            // View type 0 is the no-data placeholder and type 1 an announcement, matching
            // getItemViewType below.
            if (viewType == 0) {
                System.err.println("------------------no data");
                holder = new NoDataHolder(getLayoutInflater().inflate(R.layout.item_default_no_data, parent, false));
            } else {
                holder = new ViewHolder(getLayoutInflater().inflate(R.layout.item_announcement_body, parent, false));
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row so the placeholder shows: no announcements gives
            // 1 row of type 0, and 3 announcements give 3 rows of type 1.
            return items.size() == 0 ? 1 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.size() == 0 ? 0 : 1;
        }


        class ViewHolder extends BaseViewHolder {
            TextView title, attr, location, time, workPeriod, workLocation;
            /**
             * The five fixed job slots from the item layout, filled in order and hidden when
             * unused.
             */
            ArrayList<Holder> jobViews;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // Binds the announcement at this holder's position, then fills one job slot per
                // job and hides the rest.
                HunterDetailAnnounceEntity item = items.get(position);
                title.setText(item.getTitle());
                attr.setText(item.getAttr());
                location.setText(item.getAnnounceLocation());
                time.setText(string(R.string.work_time_dots) + item.getStartTime());
                workPeriod.setText(string(R.string.work_period_plus_dots) + item.getWorkload());
                workLocation.setText(string(R.string.work_location_plus_dots) + item.getWorkLocation());

                // Number of slots left empty. With 2 jobs and 5 slots, remain is 3, the first loop
                // fills slots 0 and 1, and the second hides slots 2 to 4.
                int remain = jobViews.size() - item.getJobs().size();
                int i = 0;
                for (; i < item.getJobs().size(); i++) {
                    Holder hold = jobViews.get(i);
                    JobInListEntity job = item.getJobs().get(i);

                    // Slots are made visible again because a recycled holder may have hidden them
                    // for an announcement with fewer jobs.
                    hold.item.setVisibility(View.VISIBLE);
                    hold.type.setText(string(R.string.job_position) + "：" + job.getParentJobName());
                    hold.number.setText(job.getPeople());
                    hold.status.setText(string(R.string.status_plus_dots) + job.getHeight());
                    hold.salary.setText(string(R.string.salary_plus_dots) + job.getPayment());
                    // Gender code "1" and "2" pick the two string resources; any other value, null
                    // included, gets the fixed fallback text.
                    if ("1".equals(job.getGender())) {
                        hold.gender.setText(string(R.string.gender_male_label));
                    } else if ("2".equals(job.getGender())) {
                        hold.gender.setText(string(R.string.gender_female_label));
                    } else {
                        hold.gender.setText("性别不限");
                    }
                }
                // Starts at jobViews.size() minus remain, which equals the job count, so only the
                // slots after the filled ones are hidden.
                for (i = jobViews.size() - remain; i < jobViews.size(); i++) {
                    jobViews.get(i).item.setVisibility(View.GONE);
                }
            }

            @Override
            public void initUI() {
                title = find(R.id.title);
                attr = find(R.id.attrs);
                location = find(R.id.location);
                time = find(R.id.work_time);
                workLocation = find(R.id.work_location);
                workPeriod = find(R.id.work_period);

                jobViews = new ArrayList<>();
                jobViews.add(new Holder(find(R.id.job_1)));
                jobViews.add(new Holder(find(R.id.job_2)));
                jobViews.add(new Holder(find(R.id.job_3)));
                jobViews.add(new Holder(find(R.id.job_4)));
                jobViews.add(new Holder(find(R.id.job_5)));
                // The whole row is clickable and is handled in onClick below.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v == itemView) {
                    HunterDetailAnnounceEntity ano = items.get(position);
                    // Opens the announcement's detail screen using its id.
                    AnnouncementDetailActivity.comeHere(HunterDetailActivity.this, ano.getId());
                }
            }

            /**
             * Groups the five text views of one job slot so updateUI can fill or hide them
             * together.
             */
            class Holder {
                View item;
                TextView type, number, gender, status, salary;

                Holder(View v) {
                    item = v;
                    type = (TextView) v.findViewById(R.id.job_title);
                    number = (TextView) v.findViewById(R.id.number_and_gender);
                    gender = (TextView) v.findViewById(R.id.gender_label);
                    status = (TextView) v.findViewById(R.id.status);
                    salary = (TextView) v.findViewById(R.id.salary);
                }
            }
        }

        /**
         * Placeholder row for an empty list; it binds no data and ignores clicks.
         */
        class NoDataHolder extends BaseViewHolder {
            public NoDataHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {

            }

            @Override
            public void initUI() {

            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
