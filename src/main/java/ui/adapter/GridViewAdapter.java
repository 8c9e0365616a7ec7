/*
 * ArrayAdapter that turns ImageItem objects into grid cells. getView inflates the given layout
 * only when there is no recycled view to reuse. It caches the cell's image and text views in a
 * ViewHolder stored as the view's tag, then binds them to the item at the position.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ImageItem;

import com.garraro.passand.R;

import java.util.ArrayList;

/**
 * One grid cell per item: its picture over its title, in the layout passed in.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {
    /**
     * The layout has to contain views with ids image and text, or getView fails when it binds
     * them.
     */
    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the grid adds the view itself; parent is passed only
            // so the layout params resolve.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.imageTitle = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so the findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = getItem(position);
        holder.imageTitle.setText(item.getTitle());
        holder.image.setImageBitmap(item.getImage());
        return convertView;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
