/*
 * Shows the temporary pass detail layout and has no data loading or view logic of its own.
 */
package ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garraro.passand.R;

public class Activity_Tempass_Detail extends AppCompatActivity {
    private String tag = "Activity_Tempass_Detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempass_detail);
    }
}
