/*
 * Hosts the home screen. onCreate takes the application's role and picks the tab labels, then
 * builds a four-page fragment list with the conversation page second and the personal center last.
 * initViews binds the four tab views to those labels, writes the default city into the first tab's
 * filter params and shows page 0, so it needs the tabNames and first-tab fragment that onCreate
 * sets. Tab clicks switch pages and refresh the highlight and title. The filter button hands the
 * first tab's params to a filter screen through the application's bridge data, and a successful
 * result reloads that tab.
 */
package activity.home;

import activity.ToolbarActivity;
import activity.temp.AnnounceFilterActivity;
import activity.temp.ModelFilterActivity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import entity.City;

import fragment.home.HunterTabOneFragment;
import fragment.home.HunterTabThreeFragment;
import fragment.home.ModelTabOneFragment;
import fragment.home.ModelTabThreeFragment;
import fragment.home.StarsPersonalCenterFragment;

import im.pager.NewConversationFragment;

import java.util.ArrayList;

/**
 * 主页：按角色加载四个标签页，第一页的标题栏左边是城市，右边是筛选
 */
public class MainActivity extends ToolbarActivity {

    /**
     * Request code for the filter screen; a RESULT_OK with it refreshes the city label and reloads
     * the first tab.
     */
    private final int REQUEST_TO_FILTER = 1;
    /**
     * A RESULT_OK with this code means the user logged out, so onActivityResult ends the IM
     * session and restarts at role selection.
     */
    private final int REQUEST_TO_SETTINGS = 2;

    /**
     * Index i labels tab i and fragment i, so this order must match the fragments built in
     * onCreate.
     */
    private final String[] HUNTER_TABS = {"模特", "消息", "通告", "我的"};
    private final String[] MODEL_TABS = {"通告", "消息", "订单", "我的"};

    /**
     * Exactly one of these is set in onCreate, depending on the role; the rest of the class tests
     * hunterTabOne for null to tell the roles apart.
     */
    HunterTabOneFragment hunterTabOne;
    ModelTabOneFragment modelTabOne;
    TextView[] tabs;
    String[] tabNames;

    @Override
    public void onCreate() {
        getApp().mainPageStarted(this);
        // LoginActivity 关闭自己的标志
        XingmiApplication.loginFinish = true;
        // 从登录页进来时 LoginActivity 已经登录了 IM
        if (!(getApp().currentActivity() instanceof LoginActivity)) {
            getApp().IMLogin();
        }
        // A fragment's list position is its page index for initFragment and switchFragment, and
        // updateUI indexes tabNames with the same shownPage.
        fragments = new ArrayList<Fragment>();
        if (getApp().role == XingmiApplication.ROLE_HUNTER) {
            tabNames = HUNTER_TABS;
            fragments.add(hunterTabOne = new HunterTabOneFragment());
            fragments.add(NewConversationFragment.newInstance());
            fragments.add(new HunterTabThreeFragment());
        } else {
            tabNames = MODEL_TABS;
            fragments.add(modelTabOne = new ModelTabOneFragment());
            fragments.add(NewConversationFragment.newInstance());
            fragments.add(new ModelTabThreeFragment());
        }
        fragments.add(new StarsPersonalCenterFragment());
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        leftIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightIcon.setText("筛选");
        rightIcon.setOnClickListener(this);
        tabs = new TextView[]{find(R.id.tab_one), find(R.id.tab_two),
                find(R.id.tab_three), find(R.id.tab_four)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(tabNames[i]);
            tabs[i].setOnClickListener(this);
        }
        // Runs before the first page is attached, so the first tab's params already hold the
        // default city.
        changeToDefaultLocation();
        initFragment(R.id.main_container, 0);
        updateUI();
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void updateUI() {
        // With shownPage 2, tab 2 is selected and tinted with the toolbar color, the rest turn
        // gray, and the title becomes tabNames[2].
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == shownPage);
            tabs[i].setTextColor(i == shownPage ? color(R.color.tool_bar_background_color) : Color.GRAY);
        }
        titleTv.setText(tabNames[shownPage]);
        // 城市和筛选只在第一页显示
        leftIcon.setVisibility(shownPage == 0 ? View.VISIBLE : View.INVISIBLE);
        rightIcon.setVisibility(shownPage == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 把城市恢复成应用的默认定位
     */
    public void changeToDefaultLocation() {
        String cityName = getApp().location.getCity();
        leftIcon.setText(cityName);
        String cityId = null;
        // There is no break, so if two cities share the name, the last one in the list wins.
        for (City city : getApp().getCitiesInList()) {
            if (cityName.equals(city.getName())) {
                cityId = city.getId();
            }
        }
        // Without a match the label still shows the located city, but the first tab's params keep
        // their previous city.
        if (cityId == null) {
            return;
        }
        if (hunterTabOne != null) {
            hunterTabOne.getParams().setCityId(cityId);
            hunterTabOne.getParams().setCityName(cityName);
        } else {
            modelTabOne.getParams().setCityId(cityId);
            modelTabOne.getParams().setCityName(cityName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightIcon) {
            // 筛选页直接修改 getParams() 返回的对象
            if (hunterTabOne != null) {
                getApp().setBridgeData(hunterTabOne.getParams());
                startActivityForResult(new Intent(this, ModelFilterActivity.class), REQUEST_TO_FILTER);
            } else {
                getApp().setBridgeData(modelTabOne.getParams());
                startActivityForResult(new Intent(this, AnnounceFilterActivity.class), REQUEST_TO_FILTER);
            }
            return;
        }
        // Any other click is matched against the four tabs; a match switches the page and then
        // refreshes the bar.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                switchFragment(i, R.id.main_container);
                updateUI();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TO_FILTER:
                if (hunterTabOne != null) {
                    leftIcon.setText(hunterTabOne.getParams().getCityName());
                    hunterTabOne.needFilt();
                } else {
                    // The hunter branch always copies the name, even null; here a null name keeps
                    // the current label.
                    if (modelTabOne.getParams().getCityName() != null) {
                        leftIcon.setText(modelTabOne.getParams().getCityName());
                    }
                    modelTabOne.filtAnnounce();
                }
                break;
            case REQUEST_TO_SETTINGS:
                // 设置页点了退出登录
                getApp().IMLogout();
                Intent intent = new Intent(this, RoleSelectionActivity.class);
                // Clearing the task drops this screen and everything under it, so back cannot
                // return to the logged-out home.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        getApp().mainPageEnded(this);
        super.onDestroy();
    }
}
