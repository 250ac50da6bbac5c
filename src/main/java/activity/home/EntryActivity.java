/*
 * Shows a splash layout for three seconds, then either goes straight to RoleSelectionActivity or,
 * on a first run, swaps to a swipeable guide built from EntryGuideEntity.getDefaultEntry(). The
 * CountDownTimer started in initUI picks the path. On the guide path, updatePage binds the pager,
 * the PagerIndicator and the enter button. onPageSelected then keeps the indicator in step and
 * reveals the button only on the last page.
 */
package activity.home;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import entity.EntryGuideEntity;

import java.util.ArrayList;
import java.util.List;

import view.PagerIndicator;

public class EntryActivity extends BaseUIActivity implements ViewPager.OnPageChangeListener{

    TextView enterApp;
    ViewPager pager;
    PagerIndicator indicator;
    PVAdapter adapter;
    List<EntryGuideEntity> items;
    CountDownTimer countDownTimer;

    @Override
    protected int contentViewResource() {
        return R.layout.activity_entry_page;
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        // The adapter's page count and the last-page check in onPageSelected both read this list,
        // so it must be filled before updatePage runs.
        items = EntryGuideEntity.getDefaultEntry();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initUI(){
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.tool_bar_background_color);
        // Runs for 3000 ms with 1000 ms ticks; the ticks do nothing, so only onFinish acts, once,
        // after three seconds.
        countDownTimer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // When the app reports this is not the first run the guide is skipped; otherwise
                // the guide layout replaces the splash and the first-run mark is set, so the next
                // launch takes the direct path.
                if (!getApp().isFirstTime()){
                    startActivity(new Intent(EntryActivity.this,RoleSelectionActivity.class));
                    finish();
                }else{
                    // The pager, indicator and enter button exist only in this layout, so
                    // updatePage must come after setContentView for its find calls to reach them.
                    setContentView(R.layout.activity_entry);
                    updatePage();
                    getApp().setIsFirstTime();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed within the three seconds neither moves on nor swaps its layout.
        countDownTimer.cancel();
    }

    private void updatePage(){
        pager = find(R.id.pager);
        indicator = find(R.id.pager_indicator);
        enterApp = find(R.id.enter_app);
        enterApp.setOnClickListener(this);
        enterApp.setVisibility(View.GONE);
        // The indicator is sized to the item count and starts on the first dot, matching the page
        // the pager shows once the adapter is set; the enter button stays hidden until the last
        // page is selected.
        indicator.setIndicatorCount(items.size());
        indicator.setCurrentIndicator(0);
        pager.setAdapter(adapter = new PVAdapter());
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == enterApp){
            startActivity(new Intent(EntryActivity.this,RoleSelectionActivity.class));
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentIndicator(position);
        // With four items, for example, only position 3 shows the enter button, and swiping back
        // from it hides the button again.
        if (position == items.size() - 1){
            enterApp.setVisibility(View.VISIBLE);
        }else{
            enterApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inflates one view per position on first use and keeps it in pageViews, so a page destroyed
     * and later re-created reuses the same view instead of inflating again.
     */
    class PVAdapter extends PagerAdapter{
        List<View> pageViews;
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (pageViews == null){
                pageViews = new ArrayList<>();
            }
            View v;
            // This relies on positions being instantiated in order from 0 upwards; a first request
            // for a later position would append the view at a lower index and misalign pageViews.
            if (position >= pageViews.size()){
                v = getLayoutInflater().inflate(R.layout.item_entry_guide,container,false);
                pageViews.add(v);
            }else{
                v = pageViews.get(position);
            }

            ImageView img = (ImageView) v.findViewById(R.id.guide_img);
            ImageView cornerImg = (ImageView) v.findViewById(R.id.left_top);
            EntryGuideEntity item = items.get(position);
            img.setImageResource(item.getImgId());
            // A right image id of -1 marks an item with no corner image; INVISIBLE rather than
            // GONE keeps the corner's space in the layout.
            if (item.getRightImg() == -1){
                cornerImg.setVisibility(View.INVISIBLE);
            }else{
                cornerImg.setVisibility(View.VISIBLE);
                cornerImg.setImageResource(item.getRightImg());
            }

            container.addView(v);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews for reuse when the page is
            // instantiated again.
            container.removeView((View) object);
        }
    }
}
