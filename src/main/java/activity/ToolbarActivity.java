/*
 * Base activity that tints the status and navigation bars, wraps the subclass layout with a
 * toolbar, and offers ready-made confirmation dialogs. initUI finds the toolbar views and inflates
 * layoutResource() into the content container at index 0, where myContent() later reads it.
 * onCreate then passes the icons to initLeftAndRightIcon and calls initViews. The dialog helpers
 * build a full-width, wrap-height Dialog with a transparent background and return it unshown,
 * reporting button presses through OnYesOrNo or OnYes.
 */
package activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import utils.Utils;

public abstract class ToolbarActivity extends BaseUIActivity {

    /**
     * Root view with the id content, found in initUI for subclasses to use.
     */
    protected ViewGroup outerContainer;
    private ViewGroup contentContainer;

    protected Toolbar toolbar;
    protected TextView titleTv;
    protected TextView leftIcon;
    protected TextView rightIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags change before super.onCreate runs, ahead of anything the base class
        // does; setTranslucentStatus is marked for API 19, so it is gated by isNewApi().
        if (isNewApi()) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.tool_bar_background_color);
        super.onCreate(savedInstanceState);
        // leftIcon and rightIcon are the fields assigned in initUI, so this hook gets real views
        // only if the base onCreate has already called initUI.
        initLeftAndRightIcon(leftIcon, rightIcon);
        initViews();
    }

    @Override
    protected int contentViewResource() {
        return R.layout.generic_content_view_with_toolbar;
    }

    protected View myContent() {
        // Returns the view inflated from layoutResource(), because initUI inserts it at index 0.
        return contentContainer.getChildAt(0);
    }

    protected abstract String setTitle();
    protected abstract int layoutResource();
    protected abstract void initViews();

    @Override
    public void initUI() {
        toolbar = find(R.id.generic_toolbar);
        contentContainer = find(R.id.content_container);
        titleTv = find(R.id.title);
        leftIcon = find(R.id.left_icon);
        rightIcon = find(R.id.right_icon);

        outerContainer = find(R.id.content);

        contentContainer.addView(getLayoutInflater().inflate(layoutResource(), contentContainer, false), 0);
        // Whatever setTitle() returns, null included, goes straight to setText.
        titleTv.setText(setTitle());
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With on, the OR sets the translucent-status bit and keeps the others; with off, the AND
        // with the complement clears only that bit.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void initLeftAndRightIcon(TextView left, TextView right) {

    }

    public Dialog getCustomizedDialog(View view, int left, int top, int right, int bottom) {
        final Dialog dialog = new Dialog(this);
        // The no-title feature is requested before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Padding on the decor view insets the content from the screen edges, because the window
        // itself spans the full width.
        dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    public Dialog getYesOrNoDialog(String title, String content, String yes, String no, final OnYesOrNo action) {
        // The view is inflated without a parent because the Dialog takes it over in
        // getCustomizedDialog.
        final View v = getLayoutInflater().inflate(R.layout.dialog_with_yes_and_no, null);
        final Dialog yesOrNo = getCustomizedDialog(v, Utils.dip2px(this, 30), 0, Utils.dip2px(this, 30), 0);
        // A null or empty title or message leaves the layout's own text in place, and the button
        // labels below follow the same rule.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) v.findViewById(R.id.dialog_title);
            tv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tv = (TextView) v.findViewById(R.id.dialog_message);
            tv.setText(content);
        }

        // One listener serves both buttons and tells them apart by id. The dialog is passed to the
        // callback, which has to dismiss it, since nothing here does.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_yes) {
                    action.onAction(true, yesOrNo);
                } else if (v.getId() == R.id.dialog_no) {
                    action.onAction(false, yesOrNo);
                }
            }
        };

        TextView tv = (TextView) v.findViewById(R.id.dialog_yes);
        tv.setOnClickListener(listener);
        if (!TextUtils.isEmpty(yes)) {
            tv.setText(yes);
        }

        tv = (TextView) v.findViewById(R.id.dialog_no);
        tv.setOnClickListener(listener);
        if (!TextUtils.isEmpty(no)) {
            tv.setText(no);
        }

        // Only this dialog turns off dismissal by an outside touch; getYesDialog keeps the Dialog
        // default.
        yesOrNo.setCanceledOnTouchOutside(false);
        return yesOrNo;
    }

    public interface OnYesOrNo {
        void onAction(boolean confirmed, Dialog dialog);
    }

    public Dialog getYesDialog(String title, String content, final OnYes action) {
        final View v = getLayoutInflater().inflate(R.layout.dialog_with_yes, null);
        final Dialog yesOrNo = getCustomizedDialog(v, Utils.dip2px(this, 30), 0, Utils.dip2px(this, 30), 0);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) v.findViewById(R.id.hint_title);
            tv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tv = (TextView) v.findViewById(R.id.hint_content);
            tv.setText(content);
        }

        TextView tv = (TextView) v.findViewById(R.id.sure_button);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the yes/no dialog, the single button only reports the press and leaves
                // dismissal to the callback.
                action.onAction(yesOrNo);
            }
        });

        return yesOrNo;
    }

    public interface OnYes {
        void onAction(Dialog dialog);
    }
}
