/*
 * Binds a HomeTxItem_Jl into the item_txjl row. It shows the request time and passageway name and
 * picks one of two icons from the record's in/out value.
 */
package ui.viewHolder;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.HomeTxItem_Jl;

import com.garraro.passand.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class TxjlHolder extends BaseViewHolder<HomeTxItem_Jl> {

    // 放行时间
    private TextView questTimeView;
    // 放行通道
    private TextView passagewayView;
    // 放行类型
    private ImageView inOutIcon;

    public TxjlHolder(ViewGroup parent) {
        super(parent, R.layout.item_txjl);

        questTimeView   = $(R.id.textView4);
        passagewayView  = $(R.id.textView7);
        inOutIcon       = $(R.id.imageView4);

    }

    @Override
    public void setData(HomeTxItem_Jl record) {
        Log.i("ViewHolder", "position" + getDataPosition());
        questTimeView.setText(record.getQuestTime());
        passagewayView.setText(record.getPassagewayName());
        // Only a value of exactly 1 picks item_txjl1. Every other value, including 0 or anything
        // unexpected, falls back to item_txjl0.
        if (record.getInOut()==1){
            inOutIcon.setImageResource(R.mipmap.item_txjl1);
        }else{
            inOutIcon.setImageResource(R.mipmap.item_txjl0);
        }

    }
}
