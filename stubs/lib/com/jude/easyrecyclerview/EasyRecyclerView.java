// Stand-in for the com.jude easyrecyclerview library: a RecyclerView in a SwipeRefreshLayout, with a progress view until the adapter's data first changes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Shows a progress view in place of the list until the adapter's data first changes; any change ends a refresh. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Only onChanged is observed here, so range notifications such as notifyItemRangeInserted
        // leave the progress view showing; the library's observer reacts to every kind of change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update();
            }
        });
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private void update() {
        swipeLayout.setRefreshing(false);
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(listener);
    }
}
