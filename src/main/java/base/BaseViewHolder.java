/*
 * Base holder whose constructor runs onCreate then initUI on the item view; adapters set position
 * before each updateUI call.
 */
package base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements Controller
{
    protected int position;
    public BaseViewHolder(View itemView)
    {
        super(itemView);
        onCreate();
        initUI();
    }

    @Override
    public <T extends View> T find(int id)
    {
        return (T) itemView.findViewById(id);
    }

    @Override
    public View getContentView()
    {
        return itemView;
    }
}
