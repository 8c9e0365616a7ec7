/*
 * Shows one message whose title, sender, time and content arrive as Intent extras. If the
 * "is_read" extra is "N", it sends the "mri" id to the server to mark the message read. The reply
 * is only printed and errors are only logged, so the screen never shows the outcome.
 */
package ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.NetConstant;

import okhttp3.Call;

import utils.PreferencesUtils;

public class Activity_Msg_Def extends AppCompatActivity {
    private String tag = "Activity_Msg_Def";
    TextView tvTitle, from, time, con;
    Intent i;
    String isRead, mri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_def);
        tvTitle = findViewById(R.id.tv_msg_title);
        from = findViewById(R.id.tv_from);
        time = findViewById(R.id.tv_time);
        con = findViewById(R.id.tv_content);

        // Kept in a field, though every value is read from it within onCreate.
        i = getIntent();
        tvTitle.setText(i.getStringExtra("tit"));
        from.setText(i.getStringExtra("from"));
        time.setText(i.getStringExtra("time"));
        con.setText(i.getStringExtra("con"));

        isRead = i.getStringExtra("is_read");
        mri=i.getStringExtra("mri");
        // Only the exact string "N" sends the request, so any other value leaves the message
        // unchanged on the server.
        if (isRead.equals("N")) {
            netWork_Read();
        }
    }
    //设置消息已读网络访问
    private void netWork_Read(){
        OkHttpUtils
                .get()
                .url(NetConstant.MSG.MSG_RE)
                .addHeader("token", PreferencesUtils.getString(Activity_Msg_Def.this,"token"))
                .addParams("messageRecordId",mri)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("RegisterActivity",e.toString());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        System.out.println(response);

                    }
                });
    }
}
