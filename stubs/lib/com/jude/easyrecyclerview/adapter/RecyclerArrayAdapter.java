// Stand-in for the com.jude easyrecyclerview library: a list adapter with a load-more / no-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;

    private final List<T> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int moreLayout;
    private int noMoreLayout;
    private int errorLayout;
    private OnLoadMoreListener loadMoreListener;
    private OnErrorListener errorListener;
    private int footerState = STATE_NONE;
    private boolean loading;

    /**
     * The context is ignored here; the library's adapter keeps it and returns it from
     * getContext().
     */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> items) {
        loading = false;
        if (items != null) {
            data.addAll(items);
        }
        if (loadMoreListener != null) {
            if (items == null || items.isEmpty()) {
                if (footerState == STATE_NONE || footerState == STATE_MORE) {
                    footerState = STATE_NO_MORE;
                }
            } else {
                footerState = STATE_MORE;
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        loading = false;
        footerState = STATE_NONE;
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    /** The footer layoutRes shows while more can load; binding it calls onLoadMore. */
    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        loadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
    }

    /** Keeps the error footer; the error state is never entered here, as nothing calls pauseMore. */
    public void setError(int layoutRes, OnErrorListener listener) {
        errorLayout = layoutRes;
        errorListener = listener;
    }

    /** Shows the load-more footer again, so binding it asks for more. */
    public void resumeMore() {
        loading = false;
        footerState = STATE_MORE;
        notifyDataSetChanged();
    }

    private int footerLayout() {
        switch (footerState) {
            case STATE_MORE:
                return moreLayout;
            case STATE_NO_MORE:
                return noMoreLayout;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + (footerLayout() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : footerLayout();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0 && (viewType == moreLayout || viewType == noMoreLayout)) {
            return new BaseViewHolder<Object>(parent, viewType);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < data.size()) {
            holder.setData(data.get(position));
            return;
        }
        if (footerState == STATE_MORE && !loading) {
            loading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loading && footerState == STATE_MORE) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}
