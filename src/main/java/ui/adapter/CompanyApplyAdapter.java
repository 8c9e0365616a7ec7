/*
 * Shows companies by shop name, each row with a bind button, and reports clicks to one listener
 * that the host sets. The list is kept by reference, not copied, so the owner must notify the
 * adapter after changing it.
 */
package ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bean.CompanyInfo;

import com.garraro.passand.R;

import java.util.List;

public class CompanyApplyAdapter extends RecyclerView.Adapter<CompanyApplyAdapter.ViewHolder>{

    public
    OnItemClickListener mOnItemClickListener;
    private List<CompanyInfo> mCompany;

    private Context context;

    public CompanyApplyAdapter(List<CompanyInfo> companyInfos, Context context) {
        mCompany = companyInfos;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_apply_company, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvComName.setText(mCompany.get(position).getShopName());
    }

    @Override
    public int getItemCount() {
        return mCompany.size();
    }

    /**
     * The row and its bind button share this one handler, so a listener must check the passed
     * view, for example its id, to tell a bind tap from a row tap.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvComName;
        Button btnBind;

        public ViewHolder(View itemView) {
            super(itemView);

            tvComName = itemView.findViewById(R.id.tv_company_name);
            btnBind = itemView.findViewById(R.id.btn_bind);

            itemView.setOnClickListener(this);
            btnBind.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
                // laid out again, so listeners should check it before indexing the list.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
