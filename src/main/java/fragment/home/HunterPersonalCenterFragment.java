/*
 * Builds a personal-center screen whose body holds a grid of image tiles. onCreate makes seven
 * tiles from mipmap resources, so it must run before initUI lays them out. initUI hides the
 * working switch, finds the header views, and packs the tiles in order into inflated row layouts
 * of up to three each. Clicks reach onClick, which does nothing yet.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseUIFragment;

import com.vellavia.starshunter.R;

import java.util.ArrayList;

import view.LinearDrawableView;

public class HunterPersonalCenterFragment extends BaseUIFragment {
	@Override
	protected int contentViewResource() {
		return R.layout.fragment_stars_personal_center;
	}

	@Override
	protected void onViewDidLoad() {

	}

	@Override
	public void onCreate() {
		// The order of the adds is the order the tiles appear, read left to right and row by row.
		items = new ArrayList<>();
		Item item = new Item();
		item.resourceId = R.mipmap.stars_personl_center_red_envelope;
		item.item = createItem(item.resourceId);
		items.add(item);

		item = new Item();
		item.resourceId = R.mipmap.stars_personl_center_scores_shop;
		item.item = createItem(item.resourceId);
		items.add(item);

		item = new Item();
		item.resourceId = R.mipmap.stars_personl_center_my_collections;
		item.item = createItem(item.resourceId);
		items.add(item);

		item = new Item();
		item.resourceId = R.mipmap.stars_personl_center_my_complaints;
		item.item = createItem(item.resourceId);
		items.add(item);

		item = new Item();
		item.resourceId = R.mipmap.stars_personl_center_chat_black_list;
		item.item = createItem(item.resourceId);
		items.add(item);

		item = new Item();
		item.resourceId = R.mipmap.stars_personl_center_complete_my_profile;
		item.item = createItem(item.resourceId);
		items.add(item);

		item = new Item();
		item.resourceId = R.mipmap.stars_personl_center_settings;
		item.item = createItem(item.resourceId);
		items.add(item);
	}

	@Override
	public void updateUI() {

	}

	private LinearLayout body;
	private ArrayList<Item> items;
	private TextView name, identification, signIn, workingSwitch;
	private ImageView avatar;
	private LinearDrawableView stars;

	@Override
	public void initUI() {
		body = find(R.id.body);
		find(R.id.working_switch).setVisibility(View.GONE);
		name = find(R.id.name);
		identification = find(R.id.identification);
		signIn = find(R.id.sign_in);
		avatar = find(R.id.avatar);
		stars = find(R.id.stars);

		identification.setOnClickListener(this);
		signIn.setOnClickListener(this);

		// Rows go in starting at index 1, which keeps body's first child ahead of them. With seven
		// tiles, rows land at indices 1, 2 and 3 holding 3, 3 and 1 tiles.
		int index = 1;
		LinearLayout sub = null;
		for (int i = 0; i < items.size(); ++i) {
			// A new row is inflated when none exists yet or the current one already holds three
			// tiles.
			if (sub == null || sub.getChildCount() >= 3) {
				sub = (LinearLayout) getLayoutInflater().inflate(R.layout
																	 .child_stars_personal_center_item, body, false);
				body.addView(sub, index++);
			}
			if (sub.getChildCount() < 3)
				sub.addView(items.get(i).item);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Width 0 with weight 1 splits a row equally; the height wraps the content.
	 */
	private ImageView createItem(int resource) {
		ImageView iv = new ImageView(activity());
		iv.setImageResource(resource);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		iv.setLayoutParams(lp);
		return iv;
	}

	/**
	 * Pairs a tile's image resource with the view built for it in onCreate.
	 */
	class Item {
		int resourceId;

		View item;
	}
}
