/*
 * Shows the device's stored images in a grid and lets the user pick up to a limit, returning the
 * chosen file paths to the caller. onCreate() reads the limit and starts a background query of the
 * media store. The results replace items on the main thread, sorted newest first. The adapter
 * binds each cell to items by position, and a tap toggles an image's selected flag and adds it to
 * or removes it from chosen. The confirm button packs the chosen paths into a String[] "data"
 * extra with RESULT_OK.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import base.BaseUIActivity;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.ImageUtils;
import utils.Utils;

public class GalleryActivity extends ToolbarActivity
{

    /**
     * Starts the picker for a result; the caller receives the paths under "data" with the given
     * requestCode.
     */
    public static void comeHere(BaseUIActivity from, int maxSelect, int requestCode)
    {
        Intent it = new Intent(from, GalleryActivity.class);
        it.putExtra("maxSelect", maxSelect);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * Projection for the media query; the background task reads column 0 as the time taken and
     * column 1 as the file path.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DATE_TAKEN, // 照片的时间
            MediaStore.Images.Media.DATA// 照片的地址
    };


    GridView grid;
    GVAdapter adapter;
    List<ImageEntity> items = new ArrayList<>();
    /**
     * Selected images in the order they were tapped, which is also the order of the returned
     * paths.
     */
    List<ImageEntity> chosen = new ArrayList<>();
    /**
     * Side length in pixels of each square cell, set in onViewDidload().
     */
    int width;
    /**
     * Without a "maxSelect" extra the limit stays 0, and then every tap on an unselected image
     * shows the limit message.
     */
    int max=0;

    @Override
    protected int layoutResource() {
        return R.layout.activity_gallery;
    }

    @Override
    protected String setTitle() {
        return "本机图片";
    }

    @Override
    protected void initViews() {
        rightIcon.setText("确认");
        grid = find(R.id.gallery_grid);
        adapter = new GVAdapter();
    }

    @Override
    protected void onViewDidload() {
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        int screenWidth = Utils.getScreenWidth(this);
        // One column's share of the screen: a 1080-pixel screen with 3 columns gives 360-pixel
        // cells. It is set before the adapter is attached, because each new cell reads it when
        // created.
        width=screenWidth/grid.getNumColumns();
        grid.setAdapter(adapter);
    }

    @Override
    public void onCreate()
    {
        max = getIntent().getIntExtra("maxSelect",max);
        new AsyncTask<Void, Void, List<ImageEntity>>()
        {
            @Override
            protected List<ImageEntity> doInBackground(Void... params) {
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , STORE_IMAGES
                        , null
                        , null
                        , null);

                List<ImageEntity> imgs = new ArrayList<>();
                // A null cursor skips the loop and yields an empty list.
                while (cursor != null && cursor.moveToNext())
                {
                    String path = cursor.getString(cursor.getColumnIndex(STORE_IMAGES[1]));// 获取该图片的路径

                    // 跳过已不存在的文件
                    if (!new File(path).exists()) {
                        continue;
                    }
                    ImageEntity img = new ImageEntity();
                    // An image with no time taken (a null column, e.g. a screenshot) reads as 0.
                    long timeTaken= cursor.getLong(cursor.getColumnIndex(STORE_IMAGES[0]));
                    img.setTimeTaken(timeTaken);
                    img.setPath(path);
                    imgs.add(img);
                }
                if (cursor != null)
                    cursor.close();
                return imgs;
            }

            @Override
            protected void onPostExecute(List<ImageEntity> imageEntities)
            {
                items.clear();
                items.addAll(imageEntities);
                // Sorting uses ImageEntity.compareTo, which puts later times first, so images read
                // with time 0 end up last.
                Collections.sort(items);
                adapter.notifyDataSetChanged();
            }
        }.execute();

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:{
                finish();
                break;
            }
            case R.id.right_icon: {
                if (chosen.size()>0)
                {
                    Intent it =new Intent();
                    String[] paths = new String[chosen.size()];
                    for (int i = 0; i < chosen.size(); i++) {
                        paths[i] = chosen.get(i).getPath();
                    }
                    it.putExtra("data",paths);
                    setResult(RESULT_OK,it);
                    finish();
                }
                else
                    showToast("请选择图片");
                break;
            }
        }
    }

    class GVAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled cells reuse the holder stored as the view's tag in the ViewHolder
            // constructor. Position is reset and the cell rebound on every call.
            if(convertView==null) {
                convertView=getLayoutInflater().inflate(R.layout.item_gallery,parent,false);
                vh=new ViewHolder(convertView);
            }
            else {
                vh= (ViewHolder) convertView.getTag();
            }
            vh.position=position;
            vh.updateUI();
            return convertView;
        }


        class ViewHolder extends BaseViewHolder {
            ImageView img;
            View item;
            ImageView circle;
            int position;
            public ViewHolder(View itemView) {
                super(itemView);
                item=itemView;
                itemView.setTag(this);
                // This uses img, which only initUI() assigns, so initUI() must already have run by
                // this point. The image is then sized to width by width.
                ViewGroup.LayoutParams params= img.getLayoutParams();
                params.height=width;
                params.width=width;
                img.setLayoutParams(params);
                item.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v==item) {
                    ImageEntity im=items.get(position);
                    // The limit applies only to selecting. With max 3 and three chosen, a fourth
                    // unselected image is refused, while a selected one can still be tapped off.
                    if (!im.isSelected()&&chosen.size()>=max) {
                        showToast("最多只能选择:"+max+"张图片");
                        return;
                    }
                    // Both flags are flipped from the circle's state, which updateUI() keeps equal
                    // to the entity's, so the entity, the circle and chosen stay in agreement.
                    im.setSelected(!circle.isSelected());
                    circle.setSelected(!circle.isSelected());
                    // ImageEntity does not override equals, so removal finds this same object in
                    // chosen.
                    if (im.isSelected())
                        chosen.add(im);
                    else
                        chosen.remove(im);
                }
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                String tp=items.get(position).getPath();
                ImageUtils.loader("file://"+tp,img);
                circle.setSelected(items.get(position).isSelected());
            }

            @Override
            public void initUI() {
                img=(ImageView)itemView.findViewById(R.id.item_img);
                circle= (ImageView) itemView.findViewById(R.id.selected_circle);
            }
        }
    }

    class ImageEntity  implements Comparable<ImageEntity>,Serializable
    {
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        private boolean isSelected=false;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        private String thumb;

        public long getTimeTaken() {
            return timeTaken;
        }

        public void setTimeTaken(long timeTaken) {
            this.timeTaken = timeTaken;
        }

        private long timeTaken;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        private String path;

        @Override
        public int compareTo(ImageEntity another) {
            // Orders by descending time: with this at 100 and another at 200, re is 100 and the
            // result 1 places this after the newer image.
            long re =another.getTimeTaken()-timeTaken;
            return re>0?1:re==0?0:-1;
        }
    }
}
