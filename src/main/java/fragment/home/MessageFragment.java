/*
 * Shows a list with a banner header driven by BannerWrapper and ten placeholder chat rows whose
 * holders bind no data. The header's ViewPager is found in addHeader, the three banner pages are
 * inflated in onCreate, and onViewDidLoad hands both to BannerWrapper and starts it; onDestroy
 * stops it. Refresh and load-more end at once, since nothing is fetched.
 */
package fragment.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import fragment.RefreshableListFragment;

import java.util.ArrayList;
import java.util.List;

import view.BannerWrapper;

public class MessageFragment extends RefreshableListFragment {

    private BannerWrapper banner;
    private ViewPager pager;

    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.system_white);
    }

    @Override
    protected View addHeader() {
        ViewGroup pagercontainer = (ViewGroup) getLayoutInflater().inflate(R.layout.child_banner, (ViewGroup) contentView, false);
        pager = (ViewPager) pagercontainer.findViewById(R.id.pager);
        return pagercontainer;
    }

    @Override
    protected List<RecyclerView.ItemDecoration> addDecor() {
        return null;
    }

    @Override
    protected void onViewDidLoad() {
        recycler.setAdapter(new LVAdapter());
        // Reads pager from addHeader and items from onCreate, so both need to have run before this
        // point.
        banner = new BannerWrapper(pager, items);
        banner.start();
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
        // Three pages, each a fresh inflation of the same banner layout.
        items.add(new BannerItem(R.layout.child_banner_item));
        items.add(new BannerItem(R.layout.child_banner_item));
        items.add(new BannerItem(R.layout.child_banner_item));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onViewDidLoad created the banner.
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onRefresh() {
        completeRefresh();
    }

    @Override
    public void onLoadMore() {
        completeLoadMore();
    }

    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_chat_infos, parent, false));
        }

        @Override
        public int getItemCount() {
            // Fixed row count: ten rows are always shown, none bound to data.
            return 10;
        }

        class ViewHolder extends BaseViewHolder{

            public ViewHolder(View itemView) {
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

    private ArrayList<BannerWrapper.BannerItem> items;

    /**
     * One banner page; its view is inflated with pager as parent for layout params but not
     * attached, and its image view is looked up once here.
     */
    class BannerItem extends BannerWrapper.BannerItem {
        ImageView img;

        public BannerItem(int resourceId) {
            setItemView(getLayoutInflater().inflate(resourceId, pager, false));
            img = (ImageView) getItemView().findViewById(R.id.img);
        }
    }

}
