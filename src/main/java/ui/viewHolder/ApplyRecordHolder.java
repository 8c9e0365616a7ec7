/*
 * Binds an ApplyRec into the item_my_apply0 row. The constructor looks up the text views once, and
 * setData fills in the pass name, reason, time and result text, then styles the result according
 * to that text.
 */
package ui.viewHolder;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.ApplyRec;

import com.garraro.passand.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ApplyRecordHolder extends BaseViewHolder<ApplyRec> {

    //申请类型
    private TextView tempPassNameView;

    //申请理由
    private TextView reasonView;

    //申请时间
    private TextView applyTimeView;

    //申请结果
    private TextView resultView;

    private TextView extraView;

    public ApplyRecordHolder(ViewGroup parent) {
        super(parent, R.layout.item_my_apply0);

        tempPassNameView = $(R.id.ap_re_tv1);
        reasonView = $(R.id.ap_re_tv2);
        applyTimeView = $(R.id.ap_re_tv3);
        resultView = $(R.id.ap_re_tv4);
        extraView = $(R.id.ap_re_tv5);
    }

    @Override
    public void setData(ApplyRec d) {
        tempPassNameView.setText(d.getApplyTempPassName());
        reasonView.setText(d.getApplyReason());
        applyTimeView.setText(d.getApplyTime());
        resultView.setText(d.getApplyResultName());
        // The style is chosen by comparing the text just set with three exact strings, each paired
        // with its own colour and background drawable. Any other result text leaves the colour and
        // background the view already had, which after recycling may be the ones set for an
        // earlier item.
        if (resultView.getText().toString().equals("已发放")){
            resultView.setTextColor(ContextCompat.getColor(getContext(),R.color.font_send));
            resultView.setBackgroundResource(R.drawable.apply_record_item_bg1);
        }else if (resultView.getText().toString().equals("已拒绝")){
            resultView.setTextColor(ContextCompat.getColor(getContext(),R.color.font_refuse));
            resultView.setBackgroundResource(R.drawable.apply_record_item_bg2);
        }else if (resultView.getText().toString().equals("待发放")){
            resultView.setTextColor(ContextCompat.getColor(getContext(),R.color.font_wait_send));
            resultView.setBackgroundResource(R.drawable.apply_record_item_bg3);
        }
    }
}
