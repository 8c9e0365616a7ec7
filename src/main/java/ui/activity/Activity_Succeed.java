/*
 * Confirmation screen that shows the text passed in the "msg" extra and closes when fini is
 * triggered.
 */
package ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.garraro.passand.R;

public class Activity_Succeed extends AppCompatActivity {
    private String tag = "Activity_Succeed";

    TextView tv;
    Intent i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed);

        tv=findViewById(R.id.textView5);
        i=getIntent();
        if(i!=null){
            tv.setText(i.getStringExtra("msg"));
        }
    }

    /**
     * The View parameter fits a layout onClick handler; finishing returns to the screen below on
     * the back stack.
     */
    public void fini(View view){
        finish();
    }
}
