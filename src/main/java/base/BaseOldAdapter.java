/*
 * Adapts AdapterView's BaseAdapter to BaseViewHolder: subclasses supply a row layout, the host
 * activity and a holder factory, and getView recycles rows before asking the holder to redraw.
 */
package base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseOldAdapter extends BaseAdapter
{
    protected abstract int getItemViewResource(int position);
    protected abstract BaseUIActivity context();
    protected abstract BaseViewHolder createHolder(View convertView,int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BaseViewHolder vh;
        if (convertView == null)
        {
            convertView = context().getLayoutInflater().inflate(getItemViewResource(position), parent, false);
            vh = createHolder(convertView, position);
            convertView.setTag(vh);
        } else
        vh = (BaseViewHolder)convertView.getTag();

        // Position is rewritten on every call because a recycled holder still carries the row it
        // showed before.
        vh.position = position;
        vh.updateUI();
        return convertView;
    }
}
