// Stand-in for the com.jude easyrecyclerview library: a view holder that inflates its own layout and binds one item.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    public void setData(M data) {
    }

    protected int getDataPosition() {
        return getAdapterPosition();
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
