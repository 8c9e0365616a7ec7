/*
 * Binds a MsgListBean into the item_msg row, showing the title, the creation time and an unread
 * dot. In edit mode it also shows a toggle whose checked state is stored in the bean, so the state
 * is restored when the row is bound again.
 */
package ui.viewHolder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import bean.MsgListBean;

import com.garraro.passand.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MsgHolder extends BaseViewHolder<MsgListBean> {

    // 消息标题
    private TextView titleView;

    // 创建时间
    private TextView createTimeView;

    // 未读标识
    private ImageView unreadDot;

    // 编辑状态
    private ToggleButton hitToggle;

    public MsgHolder(ViewGroup parent) {
        super(parent, R.layout.item_msg);

        titleView = $(R.id.tv1);
        createTimeView = $(R.id.tv2);
        unreadDot = $(R.id.tsts);
        hitToggle = $(R.id.toggleButton0);

    }

    @Override
    public void setData(final MsgListBean msg) {
        Log.i("ViewHolder", "position" + getDataPosition());
        titleView.setText(msg.getTitle());
        createTimeView.setText(msg.getCreateTime());

        // Only the exact value "N" shows the dot. Any other value hides it with INVISIBLE, which
        // keeps its space in the layout.
        if (msg.getRecordIsRead().equals("N")){
            unreadDot.setVisibility(View.VISIBLE);
        }else{
            unreadDot.setVisibility(View.INVISIBLE);
        }

        final boolean isShow = msg.isShow();
        final boolean isHit = msg.isHit();

        if (isShow) {
            hitToggle.setVisibility(View.VISIBLE);
            hitToggle.setChecked(isHit);
            // A fresh listener is set on each bind, so it writes to the item now shown rather than
            // to a recycled row's item. The button has already flipped when onClick runs, so
            // isChecked reports the new state.
            hitToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hitToggle.isChecked()) {
                        msg.setHit(true);
                    } else {
                        msg.setHit(false);
                    }
                }
            });
        }else {
            hitToggle.setVisibility(View.GONE);
        }

    }
}
