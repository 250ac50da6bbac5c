/*
 * Base activity that wires a layout to lifecycle hooks and offers shared helpers for views,
 * resources, toasts, fragments, dialogs and images. onCreate runs the onCreate() hook, sets the
 * layout from contentViewResource, registers a one-shot layout listener that later calls
 * onViewDidload, then calls initUI. onResume and onPause toggle a flag that silences showToast
 * while the activity is paused, and onResume also hands the activity to the application. Fragment
 * switching keeps one fragment shown at a time and tracks its index in shownPage.
 */
package base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import application.XingmiApplication;

import com.vellavia.starshunter.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.List;

import utils.ImageUtils;

public abstract class BaseUIActivity extends BaseActivity implements ContextController, ViewTreeObserver.OnGlobalLayoutListener
{
    //显示的页面(index)
    protected int shownPage = 0;
    // 弹框
    protected ProgressDialog progressDialog;

    /**
     * Set to the activity's local class name in onCreate, after the onCreate() hook, so it is
     * still null inside that hook.
     */
    protected String TAG;

    /**
     * Root of the inflated layout; refreshed as a side effect of each getContentView call.
     */
    protected View contentView;

    /**
     * Filled by subclasses before initFragment or switchFragment; page indices passed to those
     * methods must be in range.
     */
    protected List<Fragment> fragments;

    /**
     * Cached by the no-argument showChooseImageDialog so repeated calls reuse one dialog.
     */
    protected Dialog chooseImageDialog;

    /**
     * Single reused toast, so a new message replaces the text of one still on screen instead of
     * queuing another.
     */
    private Toast simpleToast;

    /**
     * False between onPause and onResume; while false, showToast drops messages.
     */
    private boolean canToastShow=true;

    protected XingmiApplication app=XingmiApplication.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The hook runs before setContentView, so find returns null and contentView is unset
        // inside it.
        onCreate();
        setContentView(contentViewResource());
        // getContentView also assigns contentView, which the next line relies on; when it returns
        // null no listener is added and onViewDidload is never called.
        if (getContentView() != null)
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        TAG=getLocalClassName();
        // initUI runs after the layout is set but before the first layout pass, so view sizes are
        // not known yet.
        initUI();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Hands this activity to the application's setCurrentActivity on each resume.
        getApp().setCurrentActivity(this);
        canToastShow=true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        canToastShow=false;
    }

    @Override
    public void onGlobalLayout()
    {
        // Removing the listener first makes onViewDidload run only once, after the first layout
        // pass; removeOnGlobalLayoutListener exists from API 16, older versions use the deprecated
        // name.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        onViewDidload();
    }

    @Override
    public <T extends View> T find(int id)
    {
        return (T)findViewById(id);
    }
    public static <T extends View> T find(int id, View v)
    {
        return (T)v.findViewById(id);
    }
    /**
     * Sets the view to VISIBLE or GONE before returning it; the id must exist in the current
     * layout, or findViewById yields null and setVisibility throws.
     */
    public <T extends View> T find(int id,boolean visible)
    {
        View v = findViewById(id);
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
        return (T)v;
    }

    @Override
    public String string(int id)
    {
        return getString(id);
    }

    @Override
    @SuppressLint("NewApi")
    public Drawable drawable(int id)
    {
        // Context.getDrawable(int) exists from Lollipop; older versions go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return getDrawable(id);
        else
            return getResources().getDrawable(id);
    }

    @Override
    @SuppressLint("NewApi")
    public int color(int id)
    {
        // Context.getColor exists from API 23; older versions go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return getColor(id);
        else
            return getResources().getColor(id);
    }

    @Override
    @SuppressLint("NewApi")
    public ColorStateList colorStateList(int id)
    {
        // Context.getColorStateList exists from API 23; older versions go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return getColorStateList(id);
        else
            return getResources().getColorStateList(id);
    }

    @Override
    public View getContentView()
    {
        // Takes the first child of the window's content frame, which is the root of the layout
        // passed to setContentView; null if the frame is not a ViewGroup or holds no child yet.
        if (getWindow().getDecorView() != null && getWindow().getDecorView().findViewById(android.R.id.content) instanceof ViewGroup)
        {
            contentView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            return contentView;
        }
        return null;
    }
    public void loadImage(String url,ImageView imageView)
    {
        ImageUtils.loadImage(this, url, imageView);
    }

    /**
     * Looks the application up again on each call, from the same getInstance used for the app
     * field.
     */
    public XingmiApplication getApp()
    {
        return XingmiApplication.getInstance();
    }

    @Override
    public void showToast(String msg)
    {
        if (canToastShow)
        {
            // The toast is created lazily with the first message and reused afterwards.
            if (simpleToast == null )
                simpleToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            simpleToast.setText(msg);
            simpleToast.show();
        }
    }
    public boolean isNewApi()
    {
        // True on API 19 (KitKat) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public void showToast(int res)
    {
        showToast(getString(res));
    }

    // 初始化碎片
    protected void initFragment(int fragmentContainerId, int startIndex)
    {
        // Does nothing when the list is null or empty; if the start fragment is already added,
        // shownPage is left unchanged.
        if (fragments != null && fragments.size() > 0)
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (!fragments.get(startIndex).isAdded())
            {
                fragmentTransaction.add(fragmentContainerId, fragments.get(startIndex)).show(fragments.get(startIndex)).commit();
                shownPage = startIndex;
            }
        }
    }
    // 切换碎片
    protected void switchFragment(int page, int fragmentContainerId)
    {
        // Exits early for the page already shown and for a null or empty list.
        if (page == shownPage)
            return;
        if (fragments == null || fragments.size() == 0)
            return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // A fragment is added only the first time it is shown; later switches only show and hide,
        // so hidden fragments keep their views. Example: shownPage 0, page 2 not yet added: add 2,
        // show 2, hide 0, shownPage becomes 2; switching back to 0 just shows 0 and hides 2.
        if (!fragments.get(page).isAdded())
            fragmentTransaction
                    .add(fragmentContainerId, fragments.get(page))
                    .show(fragments.get(page)).hide(fragments.get(shownPage))
                    .commit();
        else
            fragmentTransaction.show(fragments.get(page))
                    .hide(fragments.get(shownPage)).commit();
        shownPage = page;
    }
    // 切换碎片
    protected void switchFragmentWithAnimation(int page, int fragmentContainerId,int enter, int exit)
    {
        if (page == shownPage)
            return;
        if (fragments == null || fragments.size() == 0)
            return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Custom animations apply to the add, show and hide operations that follow, so they must
        // be set before them.
        fragmentTransaction.setCustomAnimations(enter, exit);
        if (!fragments.get(page).isAdded())
            fragmentTransaction
                    .add(fragmentContainerId, fragments.get(page))
                    .show(fragments.get(page)).hide(fragments.get(shownPage)).commit();
        else
            fragmentTransaction.show(fragments.get(page))
                    .hide(fragments.get(shownPage)).commit();
        shownPage = page;
    }
    // 局部替换控制器的内容
    protected View replacePartWith(int id, View view)
    {
        // Returns null when there is no content view; the id must exist in it, or findViewById
        // yields null and getParent throws.
        ViewGroup contentView = (ViewGroup) ((getContentView() != null) ? getContentView() : null);
        if (contentView == null)
            return null;
        View oldView = contentView.findViewById(id);
        // A view without a parent cannot be swapped in place, so it is returned untouched.
        if (oldView.getParent() == null)
            return oldView;
        ViewGroup parent = (ViewGroup) oldView.getParent();
        // The new view goes into the same index so sibling order in the parent is kept.
        int index = parent.indexOfChild(oldView);
        parent.removeView(oldView);
        parent.addView(view, index);
        return oldView;
    }
    // 键盘
    public void closeSoftKeyboard(View focus)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token; HIDE_NOT_ALWAYS keeps a keyboard that was shown with
        // SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 弹出进度
    public Dialog showProgressDialog(String msg)
    {
        // One dialog is created lazily and reused; the user cannot cancel it, so the caller must
        // dismiss the returned dialog.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

    protected void showChooseImageDialog()
    {
        if (chooseImageDialog == null)
        {
            View chooseImgView = View.inflate(this, R.layout.popup_choose_image, null);
            View takePhoto = chooseImgView.findViewById(R.id.choose_image_selection_01);
            View existingImgs = chooseImgView.findViewById(R.id.choose_image_selection_02);
            View cancel = chooseImgView.findViewById(R.id.choose_image_selection_03);
            // The activity itself is the click listener, so a subclass handles the three choices
            // in its onClick.
            takePhoto.setOnClickListener(this);
            existingImgs.setOnClickListener(this);
            cancel.setOnClickListener(this);
            chooseImageDialog = createBottomUpDialog(chooseImgView);
        }
        chooseImageDialog.show();
    }
    /**
     * Unlike the overload, builds a new dialog on each call, does not cache it and does not show
     * it; the caller calls show.
     */
    public Dialog showChooseImageDialog(View.OnClickListener listener)
    {
        View chooseImgView = View.inflate(this, R.layout.popup_choose_image, null);
        View takePhoto = chooseImgView.findViewById(R.id.choose_image_selection_01);
        View existingImgs = chooseImgView.findViewById(R.id.choose_image_selection_02);
        View cancel = chooseImgView.findViewById(R.id.choose_image_selection_03);
        takePhoto.setOnClickListener(listener);
        existingImgs.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        return createBottomUpDialog(chooseImgView);
    }
    public Dialog createBottomUpDialog(View view)
    {
        // Builds but does not show a dialog anchored to the screen bottom, full width and wrapped
        // to content height, that closes on an outside touch.
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(view);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //去掉界面背景色
        window.getDecorView().setBackgroundResource(android.R.color.transparent);
        //设置dialog弹出时的动画效果，从屏幕底部向上弹出
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    // 拍照
    public String takePhoto(int requestCode)
    {
        // Names the file by the current milliseconds in the app cache directory; the camera writes
        // the full image there, and the returned path is what the caller reads once the result for
        // requestCode arrives.
        File file = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    // 选择照片
    public void chooseImageFromGallery(int requestCode)
    {
        // The picked image comes back to onActivityResult under requestCode, with its Uri in the
        // result data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    // 裁剪图片
    public void needCrop(String rawUrl, Uri outPutUri, int requestCode)
    {
        // rawUrl is a file path, not a URI; the crop is forced square, written to outPutUri, and
        // its result arrives under requestCode.
        Uri rawUri = Uri.fromFile(new File(rawUrl));
        Crop.of(rawUri, outPutUri).asSquare().start(this, requestCode);
    }

    public String saveImageToGallery(ImageView imv,String title,String description)
    {
        // The drawing cache supplies the bitmap the view currently shows and is turned off again
        // after the insert; returns the MediaStore URL string, or null if the insert fails.
        imv.setDrawingCacheEnabled(true);
        Bitmap bt = imv.getDrawingCache();
        String url= MediaStore.Images.Media.insertImage(getContentResolver(), bt, title,description);
        imv.setDrawingCacheEnabled(false);
        return url;
    }

    /**
     * 判断App是否处于前台
     */
    public boolean isAppOnForeground()
    {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // getRunningAppProcesses can return null, which counts as not foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            // Only a process named after this package at IMPORTANCE_FOREGROUND counts.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }
    protected void systemOut(String msg)
    {
        // Prints to standard error behind a fixed dashed prefix.
        System.err.println("-------------------------|"+msg);
    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    protected abstract int contentViewResource();
    /**
     * Called once, after the first layout pass of the content view.
     */
    protected abstract void onViewDidload();

}
