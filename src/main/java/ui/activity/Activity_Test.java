/*
 * Test screen for permissions and location. On Android 6.0 and later, onCreate requests the
 * missing location, storage and phone-state permissions in one batch. The ok handler registers the
 * inner listener on the shared location client from ExampleApplication and starts it, and each fix
 * then shows its city code in a toast. onStop unregisters the listener and stops the client, so
 * fixes arrive only between an ok tap and the next stop.
 */
package ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.example.jpushdemo.ExampleApplication;
import com.garraro.passand.R;

import java.util.ArrayList;

public class Activity_Test extends AppCompatActivity {

    private String tag = "Activity_Test";
    /**
     * A single listener instance, so the object removed in onStop is the same one registered in
     * ok.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private TextView locationResult;

    private String permissionInfo;
    /**
     * Request code handed to requestPermissions and passed back to onRequestPermissionsResult,
     * which here only forwards the result to super.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        locationResult = findViewById(R.id.textView1);
        locationResult.setMovementMethod(ScrollingMovementMethod.getInstance());

        getPermissions();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            // 读取电话状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // requestPermissions is called only when at least one permission was collected, so a
            // fully granted app sees no dialog.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)){
                return true;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void showCityCode(String cityCode) {
        Toast.makeText(this,"城市编码："+cityCode,Toast.LENGTH_SHORT).show();
    }
    /**
     * An inner class so a fix can call showCityCode(). The fields keep the last fix as strings.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        String jingDu;
        String weiDu;
        String cityCode;
        @Override
        public void onReceiveLocation(BDLocation location) {


            // Each fix overwrites the previous city code and coordinates; the coordinates are kept
            // as text and are not shown.
            cityCode=location.getCityCode();
            weiDu = String.valueOf(location.getLatitude());
            jingDu = String.valueOf(location.getLongitude());
            showCityCode(cityCode);

        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        ExampleApplication.getMyApp().getLocationClient().unRegisterLocationListener(myListener);
        ExampleApplication.getMyApp().getLocationClient().stop();
    }

    public void ok(View view){
        ExampleApplication.getMyApp().getLocationClient().registerLocationListener(myListener);
        ExampleApplication.getMyApp().getLocationClient().start();
    }
}
