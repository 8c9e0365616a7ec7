/*
 * Binds an ItemBdjw into the item_bdcom row layout. It shows only the building name in the tv_bd
 * text view and logs the adapter data position on each bind.
 */
package ui.viewHolder;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.ItemBdjw;

import com.garraro.passand.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ApplyBdjwHolder extends BaseViewHolder<ItemBdjw> {

    // 建筑名称
    private TextView buildingNameView;

    public ApplyBdjwHolder(ViewGroup parent) {
        super(parent, R.layout.item_bdcom);

        buildingNameView = $(R.id.tv_bd  );

    }

    @Override
    public void setData(ItemBdjw d) {
        Log.i("ViewHolder", "position" + getDataPosition());
        buildingNameView.setText(d.getBuildingName());
    }
}
