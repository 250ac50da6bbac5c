/*
 * Base fragment that inflates its layout once and keeps it across view recreation, then defers
 * resources, inflater and toasts to the host activity. onCreateView calls the onCreate() hook
 * every time, but inflates, registers a one-shot layout listener and calls initUI only while
 * contentView is null. The first layout pass removes the listener and calls onViewDidLoad. The
 * host activity must be a BaseUIActivity, since activity() casts to it.
 */
package base;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public abstract class BaseUIFragment extends BaseFragment implements ContextController, ViewTreeObserver.OnGlobalLayoutListener {
    protected View contentView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Runs on every view creation, unlike initUI, which runs only with the first inflation.
        onCreate();
        if (contentView == null)
        {
            contentView = inflater.inflate(contentViewResource(), container, false);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            initUI();
        }
        return contentView;
    }

    @Override
    public void onGlobalLayout()
    {
        if (android.os.Build.VERSION.SDK_INT >= 16)
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        onViewDidLoad();
    }

    public BaseUIActivity activity(){
        // Throws ClassCastException if the host is not a BaseUIActivity; returns null while
        // detached, so the delegating methods then throw.
        return (BaseUIActivity) getActivity();
    }

    public void loadImage(String url, ImageView imageView)
    {
        activity().loadImage(url, imageView);
    }

    @Override
    public <T extends View> T find(int id)
    {
        // Returns null before the layout is inflated.
        return contentView != null ? (T) contentView.findViewById(id) : null;
    }

    @Override
    public String string(int id)
    {
        return activity().string(id);
    }

    @Override
    public Drawable drawable(int id)
    {
        return activity().drawable(id);
    }

    @Override
    public int color(int id)
    {
        return activity().color(id);
    }

    @Override
    public ColorStateList colorStateList(int id) {
        return activity().colorStateList(id);
    }

    @Override
    public View getContentView()
    {
        return contentView;
    }

    @Override
    public LayoutInflater getLayoutInflater()
    {
        return activity().getLayoutInflater();
    }

    @Override
    public void showToast(int id)
    {
        activity().showToast(id);
    }

    @Override
    public void showToast(String msg)
    {
        activity().showToast(msg);
    }

    protected abstract int contentViewResource();
    protected abstract void onViewDidLoad();

}
