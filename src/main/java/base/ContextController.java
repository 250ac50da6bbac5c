/*
 * Adds resource lookups, a layout inflater and toasts to Controller; BaseUIActivity implements
 * them directly and BaseUIFragment delegates to its activity.
 */
package base;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

public interface ContextController extends Controller
{
    String string(int id);

    Drawable drawable(int id);

    int color(int id);

    ColorStateList colorStateList(int id);

    LayoutInflater getLayoutInflater();

    void showToast(int id);

    void showToast(String msg);
}
