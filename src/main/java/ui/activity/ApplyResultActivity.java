/*
 * Shows an application result screen with the shared title bar. The state icon, phone, building
 * and reason views are looked up but not filled in this code. Tapping back closes the screen.
 * Tapping the state icon opens ApplyProcessActivity with no extras, so that screen receives no
 * applyId.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.passand.R;

public class ApplyResultActivity extends Activity implements View.OnClickListener {
    private ImageView ivState;
    private TextView tvState;
    private TextView tvPhone;
    private TextView tvBuilding;
    private TextView tvReason;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_result);
        initTop();
        initView();
    }

    /**
     * Must run before initView, which sets a listener on the ivBack found here.
     */
    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        ((TextView) findViewById(R.id.tv_title)).setText("申请处理");
        findViewById(R.id.tv_usage).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        ivState = findViewById(R.id.iv_state);
        tvState = findViewById(R.id.tv_state);
        tvPhone = findViewById(R.id.tv_phone);
        tvBuilding = findViewById(R.id.tv_building);
        tvReason = findViewById(R.id.tv_reason);
        ivBack.setOnClickListener(this);
        ivState.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_state:
                // The Intent carries no extras.
                startActivity(new Intent(getApplicationContext(), ApplyProcessActivity.class));
                break;
        }
    }
}
