/*
 * Shows a two-column grid of star entries, with 10 spacing and transparent dividers. Each cell
 * shows an image, a name and a star rating, and a tap opens StarsDetailActivity. onCreate creates
 * the items list that the adapter reads, and onViewDidLoad works out the cell height and attaches
 * the adapter. The refresh and load-more gestures here only end their indicator after two seconds.
 * getModels asks NetRequest for a page and ends both indicators on every outcome.
 */
package fragment.home;

import activity.temp.StarsDetailActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.StarEntity;
import entity.StarsInListEntity;

import fragment.RefreshableGridFragment;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetModelsCallback;

import utils.Utils;

import view.Stars;

public class HunterModelFragment extends RefreshableGridFragment {
	/*
		分页设计
	*/
	int currentPage = 1;
	/**
	 * Holds which kind of request getModels last sent.
	 */
	boolean isRefresh = true;
	GetModelsCallback getModelCallback;

	@Override
	protected void onViewDidLoad() {
		// Screen width minus dip2px(30), halved. If the screen is 1080 and dip2px gives 90, the
		// width is 990 and the height is 495, so images become 594 tall.
		int width = Utils.getScreenWidth(activity()) - Utils.dip2px(activity(), 30);
		height = width / 2;
		recycler.setAdapter(adapter = new SGAdapter());
	}

	@Override
	protected int spanCount() {
		return 2;
	}


	@Override
	protected int verticalSpace() {
		return 10;
	}

	@Override
	protected int horizontalSpace() {
		return 10;
	}

	@Override
	protected int spaceColor() {
		return color(R.color.transparent);
	}

	private SGAdapter adapter;
	private List<StarEntity> items;
	private int height;
	@Override
	public void onCreate() {
		items = new ArrayList<>();
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void onRefresh() {
		// The 2000 ms delay is posted on contentView, so the indicator stops on the UI thread.
		contentView.postDelayed(new Runnable() {
				@Override
				public void run() {
					completeRefresh();
				}
			}, 2000);
	}

	@Override
	public void onLoadMore() {
		contentView.postDelayed(new Runnable() {
				@Override
				public void run() {
					completeLoadMore();
				}
			}, 2000);
	}

	private void getModels(boolean isRefresh) {
		this.isRefresh = isRefresh;
		// The callback is built once and reused for every later request.
		if (getModelCallback == null)
			getModelCallback = new GetModelsCallback() {
				@Override
				public void success(StarsInListEntity stars) {
					// Both indicators are stopped because the same callback serves refresh and
					// load-more requests.
					completeRefresh();
					completeLoadMore();
				}

				@Override
				public void error(Throwable ex) {
					showToast(R.string.alert_parse_error);
					completeLoadMore();
					completeRefresh();
				}

				@Override
				public void onSateChanged(String state, String error) {
					showToast(error);
					completeLoadMore();
					completeRefresh();
				}
			};
		// A refresh asks for currentPage, and any other call asks for currentPage + 1. With
		// currentPage at 1 that is "1" or "2".
		NetRequest.getMainPageModels(isRefresh ? String.valueOf(currentPage) : String.valueOf(currentPage + 1), getModelCallback);
	}

	class SGAdapter extends BaseRecyclerAdapter {
		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(getLayoutInflater().inflate(R.layout.item_model, parent, false));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		class ViewHolder extends BaseViewHolder {
			public ViewHolder(View itemView) {
				super(itemView);
			}

			private Stars star;
			private ImageView img;
			private TextView name;

			@Override
			public void onCreate() {

			}

			@Override
			public void updateUI() {
				// position comes from BaseViewHolder and indexes the shared items list.
				StarEntity item = items.get(position);
				loadImage(item.getImgUrl(), img);
				name.setText(item.getName());
				star.setStars(item.getStars());
			}

			@Override
			public void initUI() {
				img = find(R.id.img);
				star = find(R.id.stars);
				name = find(R.id.name);
				ViewGroup.LayoutParams lp = img.getLayoutParams();
				// The image is 1.2 times the height worked out in onViewDidLoad, which must run
				// before any holder is created.
				lp.height = (int) (height * 1.2);
				img.setLayoutParams(lp);
				// Shows five stars until updateUI sets the entry's own value.
				star.setStars(5);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Only taps on the whole cell open the detail screen.
				if (v == itemView) {
					startActivity(new Intent(activity(), StarsDetailActivity.class));
				}
			}
		}
	}
}
