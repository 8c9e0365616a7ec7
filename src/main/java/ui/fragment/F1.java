/*
 * Messages tab. On each resume, unless MainActivity1.isone equals "one", and on every
 * pull-to-refresh, it sends two separate requests: one puts the unread count in the title and one
 * replaces the list. msgs and the adapter hold the same rows in the same order. The editing flag,
 * copied into each row through setShow, decides whether a tap opens the message or is left to the
 * row's toggle. A delete joins the checked record ids with commas, leaves edit mode at once and
 * reloads both views after the server answers.
 */
package ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.MsgListBean;

import com.garraro.passand.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.NetConstant;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.activity.Activity_Msg_Def;
import ui.activity.ApplyProcessActivity;
import ui.activity.MainActivity1;
import ui.viewHolder.MsgHolder;

import utils.PreferencesUtils;
import utils.ToastUtils;
import utils.Util;

/**
 * Messages tab: the message list with the unread count in the title. "编辑" shows a toggle on every
 * row; "删除" then deletes the checked messages and leaves edit mode.
 */
public class F1 extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag under which request errors are logged.
     */
    private String tag = "F1";
    View rootView;
    TextView tvTitle;
    TextView tvUsage;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<MsgListBean> adapter;
    /**
     * Rows in adapter order; tap positions and the delete loop both read from this list, so it
     * must be filled in step with the adapter.
     */
    ArrayList<MsgListBean> msgs = new ArrayList<MsgListBean>();
    /**
     * Switched only by setEditing; rows loaded while it is true also get their toggles shown.
     */
    boolean editing = false;

    public F1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView so onViewCreated can look up the header and list views from the
        // inflated tree.
        rootView = inflater.inflate(R.layout.f1, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab has nowhere to go back to.
        rootView.findViewById(R.id.iv_left).setVisibility(View.GONE);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText("消息");
        tvUsage = rootView.findViewById(R.id.tv_usage);
        tvUsage.setText("编辑");
        // One header button with two roles: its label and action follow the editing flag, and only
        // setEditing changes that flag.
        tvUsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    deleteChecked();
                } else {
                    setEditing(true);
                }
            }
        });
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One-dp divider with no side padding and no line under the last row.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.rvbgline), Util.dip2px(getActivity(), 1f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // The progress view shows until the first load hands the adapter its rows.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<MsgListBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                final MsgHolder holder = new MsgHolder(parent);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition can be -1 or point past a list that shrank after a
                        // reload, so the bounds check guards msgs.get.
                        int position = holder.getAdapterPosition();
                        // While editing a tap only goes to the row's toggle.
                        if (!editing && position >= 0 && position < msgs.size()) {
                            open(msgs.get(position));
                        }
                    }
                });
                return holder;
            }
        });
        // The load-more footer calls onLoadMore, and view_nomore is the footer shown once a load
        // adds nothing.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Both showing and tapping the error footer call resumeMore, so loading retries straight
        // away.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Pull-to-refresh calls onRefresh.
        recyclerView.setRefreshListener(this);
    }

    /**
     * Reloads on every return to the host, so a message read in its detail screen shows as read.
     * In "one" mode there is no user to load for.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isone is dereferenced here, so it must not be null by the time the tab resumes.
        if (!MainActivity1.isone.equals("one")) {
            // The count and the list are separate requests, so their replies can arrive in either
            // order.
            netWork_noRT();
            netWork();
        }
    }

    @Override
    public void onRefresh() {
        netWork_noRT();
        netWork();
    }

    @Override
    public void onLoadMore() {
        // Adding an empty list tells the adapter that nothing more came, so the footer switches to
        // the no-more view; no further page is fetched.
        adapter.addAll(new ArrayList<MsgListBean>());
    }

    /**
     * A message about an application opens its handling screen; any other opens the plain detail.
     * Both screens mark an unread message read.
     */
    private void open(MsgListBean msg) {
        Intent i = new Intent();
        // applyId is read with optInt, so a message without one gets 0 and opens the plain detail
        // screen.
        if (msg.getApplyId() > 0) {
            i.setClass(getActivity(), ApplyProcessActivity.class);
            // Sent as a string: an applyId of 42 goes as "42".
            i.putExtra("applyId", "" + msg.getApplyId());
        } else {
            i.setClass(getActivity(), Activity_Msg_Def.class);
            i.putExtra("tit", msg.getTitle());
            i.putExtra("from", msg.getSend());
            i.putExtra("time", msg.getCreateTime());
            i.putExtra("con", msg.getInfo());
        }
        i.putExtra("is_read", msg.getRecordIsRead());
        // The record id is sent as a string too, in the same way as applyId.
        i.putExtra("mri", "" + msg.getMessageRecordId());
        startActivity(i);
    }

    /**
     * Sets every row's toggle visibility; leaving edit mode also clears every check, so the next
     * edit starts with nothing checked.
     */
    private void setEditing(boolean edit) {
        editing = edit;
        tvUsage.setText(edit ? "删除" : "编辑");
        for (MsgListBean msg : msgs) {
            msg.setShow(edit);
            if (!edit) {
                msg.setHit(false);
            }
        }
        // A full refresh, because any row may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * With nothing checked this only leaves edit mode.
     */
    private void deleteChecked() {
        // For example, checked rows with ids 5 and 9 give "5,9": a comma is written before every
        // id except the first.
        StringBuilder ids = new StringBuilder();
        for (MsgListBean msg : msgs) {
            if (msg.isHit()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(msg.getMessageRecordId());
            }
        }
        // Edit mode ends before the request is sent, so the toggles go away even if the delete
        // then fails.
        setEditing(false);
        if (ids.length() == 0) {
            return;
        }
        // The ids go as one comma-joined parameter, together with the user id and token from
        // preferences.
        OkHttpUtils
                .get()
                .url(NetConstant.MSG.DMORE)
                .addHeader("token", PreferencesUtils.getString(getActivity(), "token"))
                .addParams("customerUserId", PreferencesUtils.getString(getActivity(), "customerUserId"))
                .addParams("messageRecordIds", ids.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(tag, e.toString());
                        ToastUtils.showShortToast(getActivity(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject job = new JSONObject(response);
                            // optString gives an empty string when resultCodeDesc is missing, so
                            // the toast still shows.
                            ToastUtils.showShortToast(getActivity(), job.optString("resultCodeDesc"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after any reply, even one that fails to parse, so the list and
                        // count show what the server now holds.
                        netWork_noRT();
                        netWork();
                    }
                });
    }

    /**
     * Replaces the list with the server's. Safe to call before the view exists: it does nothing.
     */
    public void netWork() {
        // Also returns when the fragment is detached, because the preference lookups below need
        // the activity.
        if (adapter == null || getActivity() == null) {
            return;
        }
        OkHttpUtils
                .get()
                .url(NetConstant.MSG.XXLB)
                .addHeader("token", PreferencesUtils.getString(getActivity(), "token"))
                .addParams("customerUserId", PreferencesUtils.getString(getActivity(), "customerUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(tag, e.toString());
                        ToastUtils.showShortToast(getActivity(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared here rather than before the request, so two overlapping loads
                        // do not both append.
                        msgs.clear();
                        adapter.clear();
                        // A missing or malformed result array stops the parse; rows read before
                        // the failure are still shown.
                        try {
                            JSONObject job = new JSONObject(response);
                            JSONArray jsr = job.getJSONArray("result");
                            for (int i = 0; i < jsr.length(); i++) {
                                JSONObject job1 = jsr.getJSONObject(i);
                                // optInt and optString fill missing fields with 0 and empty
                                // strings, so an entry with gaps still becomes a row.
                                MsgListBean msg = new MsgListBean(job1.optInt("messageRecordId"), job1.optString("createTime"), job1.optString("recordIsRead"),
                                        job1.optString("title"), job1.optString("send"), job1.optString("info"), job1.optString("module"), job1.optInt("applyId"));
                                // Rows loaded during edit mode get toggles too, matching the rows
                                // already on screen.
                                msg.setShow(editing);
                                msgs.add(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter gets the same rows as msgs, which keeps tap and delete
                        // positions aligned.
                        adapter.addAll(msgs);
                    }
                });
    }

    /**
     * Shows the unread count in the title, e.g. "消息(3)"; "消息" when there is none.
     */
    public void netWork_noRT() {
        // tvTitle is set in onViewCreated, so this guard plays the same role as the adapter check
        // in netWork.
        if (tvTitle == null || getActivity() == null) {
            return;
        }
        OkHttpUtils
                .get()
                .url(NetConstant.MSG.MSG_N_TOTAL)
                .addHeader("token", PreferencesUtils.getString(getActivity(), "token"))
                .addParams("customerUserId", PreferencesUtils.getString(getActivity(), "customerUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed count request is only logged, and the title keeps its last
                        // text.
                        Log.d(tag, e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // optInt gives 0 when result is missing, so the title falls back to
                            // plain 消息.
                            int count = new JSONObject(response).optInt("result");
                            tvTitle.setText(count > 0 ? "消息(" + count + ")" : "消息");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
