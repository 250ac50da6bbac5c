/*
 * Binds RecyclerView rows by storing the position in the holder, then letting it redraw.
 */
package base;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>
{

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        holder.position = position;
        holder.updateUI();
    }
}
