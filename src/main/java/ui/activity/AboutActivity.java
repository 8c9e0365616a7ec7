/*
 * About screen that shows the app label and installed version name under a title bar whose back
 * arrow closes it. onCreate sets the layout, then initTop wires the header and initView fills the
 * two text views. This order is needed because both init methods look up views that exist only
 * once setContentView has run.
 */
package ui.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.passand.R;

/**
 * Shows the app's name and installed version name.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTop();
        initView();
    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        findViewById(R.id.tv_usage).setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this);
    }

    /**
     * If the package info cannot be read, the version shows as just "v".
     */
    private void initView() {
        TextView tvAppName = findViewById(R.id.tv_app_name);
        TextView tvVersion = findViewById(R.id.tv_version);
        PackageManager manager = getPackageManager();
        // loadLabel resolves the application's label resource to text through the package manager.
        tvAppName.setText(getApplicationInfo().loadLabel(manager));
        String versionName = "";
        try {
            // Flags 0 ask only for the basic package info, which is all versionName needs.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, version name 1.2 shows as v1.2.
        tvVersion.setText("v" + versionName);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is given this listener, so no other id arrives here.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
