/*
 * Lists companies by shop name for selection and forwards a tap on a row, with its position, to
 * the listener the host registers. Rows have no button, so the clicked view is always the row
 * itself. The adapter holds the caller's list directly, so changes need a notify call to appear.
 */
package ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.CompanyInfo;

import com.garraro.passand.R;

import java.util.List;

public class MultiComAdapter extends RecyclerView.Adapter<MultiComAdapter.ViewHolder>{

    public
    OnItemClickListener mOnItemClickListener;
    private List<CompanyInfo> mCompany;

    private Context context;

    public MultiComAdapter(List<CompanyInfo> companyInfos, Context context) {
        mCompany = companyInfos;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_multi_company, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding only sets the name text; click wiring is done once in the holder, so recycled
        // rows need nothing more.
        holder.companyName.setText(mCompany.get(position).getShopName());
    }

    @Override
    public int getItemCount() {
        return mCompany.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView companyName;

        public ViewHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.tv_company_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null) {
                // The position may be NO_POSITION (-1) during a pending update, so listeners
                // should guard against it.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    public void setOnItemClickListener(MultiComAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
