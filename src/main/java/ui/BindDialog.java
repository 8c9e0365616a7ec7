/*
 * Dialog with one message and one OK button, telling the user the binding request waits for the
 * company's review; OK only dismisses it.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garraro.passand.R;

/**
 * Tells the user the bind request was sent. Call onCreateView() and then setUiBeforShow() before
 * show().
 */
public class BindDialog extends Dialog {
    private TextView tvMsg;
    private Button btnOk;

    public BindDialog(Context context) {
        super(context);
    }

    public View onCreateView() {
        // Must come before setContentView, because a window feature request made after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bind, null);
        tvMsg = view.findViewById(R.id.tv_dialog_msg);
        btnOk = view.findViewById(R.id.btn_dialog_ok);
        setContentView(view);
        return view;
    }

    public void setUiBeforShow() {
        // Uses tvMsg and btnOk, which onCreateView sets; calling this first throws a
        // NullPointerException.
        tvMsg.setText("绑定申请已发送，请等待企业审核");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
