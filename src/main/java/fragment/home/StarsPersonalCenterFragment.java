/*
 * Drives the personal-center screen, whose header and menu change with the application's current
 * role. onCreate builds a fixed list of seven icon views, and initUI arranges them into rows
 * inside body, so onCreate must run first. updateUI fills the avatar, level and name from the
 * current user and is called again whenever the fragment is shown. onClick sends the header views
 * to their screens and maps each icon to an action by its position in items. The red-group icon
 * starts a chain of two requests: getGroupId first, then checkEnterRed, which decides which screen
 * opens.
 */
package fragment.home;

import activity.home.MainActivity;
import activity.temp.BlackListActivity;
import activity.temp.CreditCenterActivity;
import activity.temp.HunterDetailActivity;
import activity.temp.IdentityCheckActivity;
import activity.temp.MyAnnounceCollectActivity;
import activity.temp.MyCollectionActivity;
import activity.temp.MyComplaintActivity;
import activity.temp.PersonalProfileActivity;
import activity.temp.ReadyRedActivity;
import activity.temp.RedEnvelopeGroupActivity;
import activity.temp.RegisterModelProfileActivity;
import activity.temp.ScoreMallActivity;
import activity.temp.SettingsActivity;
import activity.temp.SignInActivity;
import activity.temp.StarsDetailActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseUIFragment;

import com.vellavia.starshunter.R;

import entity.GroupIdEntity;
import entity.UserEntity;

import java.util.ArrayList;

import netrequest.NetRequest;
import netrequest.callbacks.CanEnterRedCallback;
import netrequest.callbacks.GetGroupIdCallback;

import utils.ImageUtils;

import view.LinearDrawableView;

public class StarsPersonalCenterFragment extends BaseUIFragment {

    private LinearLayout body;
    private TextView workingSwitch;
    private TextView name;
    private TextView identification;
    private TextView signIn;
    private ImageView avatar;
    private LinearDrawableView stars;

    /**
     * Menu icons in display order. onClick picks an action by index into this list, so reordering
     * the adds in onCreate changes what each icon does.
     */
    private ArrayList<Item> items;
    /**
     * Created on first use by getGroupId and reused for later taps.
     */
    GetGroupIdCallback getGroupIdCallback;
    CanEnterRedCallback canEnterRedCallback;
    /**
     * Set by checkEnterRed before each enterRed request so the shared canEnterRedCallback opens
     * ReadyRedActivity with the ids of the latest lookup.
     */
    String redGroupId;
    String redImGroupId;

    @Override
    protected int contentViewResource() {
        return R.layout.fragment_stars_personal_center;
    }

    @Override
    protected void onViewDidLoad() {
        updateUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The role and current user can change while the fragment is hidden, so the header is
        // refreshed each time it becomes visible again.
        if (!hidden) {
            updateUI();
        }
        contentView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public void onCreate() {
        // Only the views are created here. Laying them into body happens in initUI, which iterates
        // this list.
        items = new ArrayList<>();

        Item item = new Item();
        item.resourceId = R.mipmap.to_red_group;
        item.item = createItem(item.resourceId);
        items.add(item);

        item = new Item();
        item.resourceId = R.mipmap.to_score_mall;
        item.item = createItem(item.resourceId);
        items.add(item);

        item = new Item();
        item.resourceId = R.mipmap.to_my_collection;
        item.item = createItem(item.resourceId);
        items.add(item);

        item = new Item();
        item.resourceId = R.mipmap.to_my_complaint;
        item.item = createItem(item.resourceId);
        items.add(item);

        item = new Item();
        item.resourceId = R.mipmap.to_blacklist;
        item.item = createItem(item.resourceId);
        items.add(item);

        item = new Item();
        item.resourceId = R.mipmap.to_accomplish_profile;
        item.item = createItem(item.resourceId);
        items.add(item);

        item = new Item();
        item.resourceId = R.mipmap.to_settings;
        item.item = createItem(item.resourceId);
        items.add(item);


        // The fragment itself handles every icon click; onClick tells icons apart by identity
        // against items.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).item.setOnClickListener(this);
        }
    }

    @Override
    public void updateUI() {
        UserEntity user = activity().getApp().getCurrentUser();
        // Hunters get hunter-specific fields, hide the level stars (the number is still set) and
        // lose the working switch. Any other role uses the model fields.
        if (activity().getApp().role == XingmiApplication.ROLE_HUNTER) {
            ImageUtils.loadAvatar(activity(), user.getHunterAvatar(), avatar);
            stars.setNumber(user.getHunterLevel());
            stars.setVisibility(View.INVISIBLE);
            name.setText(user.getHunterNickname());
            workingSwitch.setVisibility(View.GONE);
        } else {
            ImageUtils.loadAvatar(activity(), user.getModelAvatar(), avatar);
            stars.setNumber(user.getModelLevel());
            stars.setVisibility(View.VISIBLE);
            name.setText(user.getModelNickname());
            workingSwitch.setVisibility(View.VISIBLE);
        }
        // Shows the verified label when the user is authenticated, and otherwise the real-name
        // verification prompt, which doubles as the entry to IdentityCheckActivity.
        if (user.isUserAuth()) {
            identification.setText("已认证");
        } else {
            identification.setText("实名认证");
        }
    }

    @Override
    public void initUI() {
        body = find(R.id.body);
        workingSwitch = find(R.id.working_switch);
        name = find(R.id.name);
        identification = find(R.id.identification);
        signIn = find(R.id.sign_in);
        avatar = find(R.id.avatar);
        stars = find(R.id.stars);

        // The same fragment listener serves these header views and the menu icons.
        identification.setOnClickListener(this);
        signIn.setOnClickListener(this);
        workingSwitch.setOnClickListener(this);
        avatar.setOnClickListener(this);
        stars.setOnClickListener(this);


        // Lay the item icons out in rows of three, inserted after the first child of body
        LinearLayout view = null;
        // Rows are inserted at positions 1, 2, 3… of body, keeping body's original first child on
        // top. With seven items this gives rows of 3, 3 and 1.
        int index = 1;
        for (int i = 0; i < items.size(); i++) {
            // A new row is inflated for the first item and whenever the current row already holds
            // three icons.
            if (view == null || view.getChildCount() >= 3) {
                view = (LinearLayout) getLayoutInflater().inflate(R.layout.child_stars_personal_center_item, body, false);
                body.addView(view, index++);
            }
            if (view.getChildCount() < 3) {
                View item = items.get(i).item;
                view.addView(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.working_switch:
                // The label is chosen from the selected state before the toggle, then the state is
                // flipped. A selected switch gets the first label and becomes unselected.
                workingSwitch.setText(workingSwitch.isSelected() ? "正在接单" : "暂停接单");
                workingSwitch.setSelected(!workingSwitch.isSelected());
                break;
            case R.id.identification:
                IdentityCheckActivity.comeHere(activity(), activity().getApp().getCurrentUser().isUserAuth());
                break;
            case R.id.sign_in:
                activity().startActivity(new Intent(activity(), SignInActivity.class));
                break;
            case R.id.avatar:
                final MainActivity act = (MainActivity) activity();
                if (act.getApp().role == XingmiApplication.ROLE_HUNTER) {
                    HunterDetailActivity.comeHere(act, "我的详情", act.getApp().getCurrentUser().getAgentId());
                } else {
                    StarsDetailActivity.comeHere(act, act.getApp().getCurrentUser().getModelId());
                }
                // Returns rather than breaks, so the menu-icon loop below is skipped. The other
                // header cases fall through to it and find no matching icon.
                return;
            case R.id.stars:
                if (activity().getApp().role == XingmiApplication.ROLE_HUNTER) {
                    CreditCenterActivity.comeHere(activity(), activity().getApp().getCurrentUser().getAgentId(), false);
                } else {
                    CreditCenterActivity.comeHere(activity(), activity().getApp().getCurrentUser().getModelId(), true);

                }
                break;
        }
        // Matches the clicked view by reference against items, so each index below corresponds to
        // the order of adds in onCreate. Index 0 starts the red-group request chain instead of
        // opening a screen directly.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).item == v) {
                switch (i) {
                    case 0:
                        getGroupId();
                        break;
                    case 1:
                        activity().startActivity(new Intent(activity(), ScoreMallActivity.class));
                        break;
                    case 2:
                        // Hunters see their own collection screen; every other role sees the
                        // announcement collection screen.
                        if (activity().getApp().role == XingmiApplication.ROLE_HUNTER)
                            activity().startActivity(new Intent(activity(), MyCollectionActivity.class));
                        else
                            activity().startActivity(new Intent(activity(), MyAnnounceCollectActivity.class));
                        break;
                    case 3:
                        activity().startActivity(new Intent(activity(), MyComplaintActivity.class));
                        break;
                    case 4:
                        activity().startActivity(new Intent(activity(), BlackListActivity.class));
                        break;
                    case 5:
                        MainActivity act = (MainActivity) activity();
                        // Only the hunter and model roles open a profile screen. Any other role
                        // value does nothing here.
                        if (act.getApp().role == XingmiApplication.ROLE_HUNTER)
                            PersonalProfileActivity.comeHere(activity(), "完善资料");
                        else if (act.getApp().role == XingmiApplication.ROLE_MODEL) {
                            RegisterModelProfileActivity.comeHere(activity(), "完善资料");
                        }
                        break;
                    case 6:
                        // Request code 2 identifies the settings result when it returns to the
                        // host activity.
                        activity().startActivityForResult(new Intent(activity(), SettingsActivity.class), 2);
                        break;
                }
                break;
            }
        }
    }

    /**
     * Width 0 with weight 1 makes icons in the same row share its width equally, so a row holding
     * one icon gives that icon the whole width.
     */
    private ImageView createItem(int resource) {
        ImageView img = new ImageView(activity());
        img.setImageResource(resource);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        img.setLayoutParams(params);
        return img;
    }

    /**
     * Pairs an icon view with its image resource. Click handling uses only the view and its
     * position in items.
     */
    class Item {
        int resourceId;
        View item;
    }

    /**
     * Fetches the group ids for the current user's token. On success it hands them to
     * checkEnterRed. A parse error shows a generic toast, and a state change shows the server's
     * message.
     */
    private void getGroupId() {
        if (getGroupIdCallback == null) {
            getGroupIdCallback = new GetGroupIdCallback() {
                @Override
                public void success(GroupIdEntity data) {
                    checkEnterRed(data.getGroupId(), data.getImgroupId());
                }

                @Override
                public void error(Throwable ex) {
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String msg) {
                    showToast(msg);
                }
            };
        }
        NetRequest.getGroupId(activity().getApp().getCurrentUser().getToken(), getGroupIdCallback);
    }

    private void checkEnterRed(final String groupId, final String imGroupId) {
        // This callback is built once and reused, so it reads the ids of the latest call from
        // these fields.
        redGroupId = groupId;
        redImGroupId = imGroupId;
        // Created once and reused, like getGroupIdCallback.
        if (canEnterRedCallback == null) {
            canEnterRedCallback = new CanEnterRedCallback() {
                @Override
                public void success(String data) {
                    // An empty response opens ReadyRedActivity with the stored ids. Any non-empty
                    // response opens RedEnvelopeGroupActivity with an empty message.
                    if (TextUtils.isEmpty(data)) {
                        ReadyRedActivity.comeHere(activity(), redGroupId, redImGroupId);
                    } else {
                        RedEnvelopeGroupActivity.comHere(activity(), "");
                    }
                }

                @Override
                public void error(Throwable ex) {
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String msg) {
                    // A state change both toasts the message and passes it on to
                    // RedEnvelopeGroupActivity.
                    showToast(msg);
                    RedEnvelopeGroupActivity.comHere(activity(), msg);
                }
            };
        }
        NetRequest.enterRed(activity().getApp().getCurrentUser().getToken(), groupId, canEnterRedCallback);
    }
}
