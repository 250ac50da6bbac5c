/*
 * Lists the videos in the device's external media store and lets the user pick one, returning the
 * chosen file path to the caller in a result intent under the key "path". Videos are read through
 * the content resolver in a background AsyncTask. They are then added to items on the main thread,
 * where the adapter is attached on the first load. Tapping a row asks for confirmation before the
 * screen closes.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseOldAdapter;
import base.BaseUIActivity;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public class VideosListActivity extends ToolbarActivity{

    /**
     * Filled only by the load task's onPostExecute; the adapter reads it for the count and for
     * each row.
     */
    List<VideoEntity> items;
    ListView list;
    LVAdapter adapter;

    @Override
    protected int layoutResource() {
        return R.layout.activity_videos_list;
    }

    @Override
    protected String setTitle() {
        return "上传视频";
    }

    @Override
    protected void initViews() {
        list = find(R.id.video_list);

        leftIcon.setOnClickListener(this);
    }

    @Override
    protected void onViewDidload() {
        // The adapter is created here but attached only once the video list has loaded.
        adapter = new LVAdapter();

        loadVideos();
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
        }
    }

    private void loadVideos(){
        new AsyncTask<Void,Void,List<VideoEntity>>(){
            @Override
            protected List<VideoEntity> doInBackground(Void... params) {
                // A null projection, selection and sort order return every column of every
                // external video in the provider's default order. The query runs off the main
                // thread because it scans the whole store.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                List<VideoEntity> videos = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        VideoEntity video = new VideoEntity();

                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        // Bytes are divided by 1024 with integer division, so 2047 bytes becomes
                        // "1"; the size is kept as a string.
                        String size = String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)) / 1024);
                        // The file path is stored as the entity's file id, and this is the value
                        // the result intent returns.
                        video.setFileId(path);
                        video.setName(title);
                        video.setSize(size);
                        videos.add(video);
                        System.err.println("-------"+video.getName()+"-------"+video.getFileId());
                    }
                    cursor.close();
                }else {
                    // A null cursor leaves the list empty, so the screen shows no rows.
                    System.err.println("------哦豁");
                }
                return videos;
            }

            @Override
            protected void onPostExecute(List<VideoEntity> videoEntities) {
                // onPostExecute runs on the main thread, so the shared list and the adapter are
                // only changed there.
                items.addAll(videoEntities);
                // The adapter is set only if none is attached yet; later loads just notify it.
                if (list.getAdapter()==null)
                    list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Kept in a field so the answer callback can dismiss the dialog it belongs to.
     */
    Dialog yesOrNo;
    class LVAdapter extends BaseOldAdapter{

        @Override
        protected BaseUIActivity context() {
            return VideosListActivity.this;
        }

        @Override
        protected BaseViewHolder createHolder(View convertView, int position) {
            return new ViewHolder(convertView);
        }

        @Override
        protected int getItemViewResource(int position) {
            return R.layout.item_video;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder extends BaseViewHolder{
            ImageView img;
            TextView title,size;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                VideoEntity video = items.get(position);
                title.setText(video.getName());
                // The size, already turned from the media store's bytes into kilobytes when read,
                // is shown with a "kb" label.
                size.setText("大小："+video.getSize()+"kb");
                // The thumbnail is requested at 90 by 90, with each side passed through
                // Utils.dip2px with this activity.
                img.setImageBitmap(video.getImage(Utils.dip2px(VideosListActivity.this,90),Utils.dip2px(VideosListActivity.this,90)));
            }

            @Override
            public void initUI() {
                img = find(R.id.img);
                title = find(R.id.content);
                size = find(R.id.size);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(v== itemView){
                    // A tap asks for confirmation first; only a yes answer returns a result, and a
                    // no answer just closes the dialog.
                    yesOrNo = getYesOrNoDialog("提示", "确定要选择:" + items.get(position).getName() + " 上传吗?", "是", "否", new OnYesOrNo() {
                        @Override
                        public void onAction(boolean yes, Dialog dialog) {
                            yesOrNo.dismiss();
                            if (yes) {
                                Intent it = new Intent();
                                // The holder's position is read when the answer arrives, not when
                                // the dialog was built, and the path is returned under the key
                                // "path".
                                it.putExtra("path",items.get(ViewHolder.this.position).getFileId());
                                setResult(RESULT_OK,it);
                                finish();
                            }
                        }
                    });
                    yesOrNo.show();
                }
            }
        }
    }
}
