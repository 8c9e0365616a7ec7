/*
 * Captures a bank card photo, sends it for recognition and lets the user confirm the card number
 * before moving on. The pz tap handler starts a camera capture with crop and compression through
 * the TakePhoto base activity. The library then calls takeSuccess, which shows the compressed
 * image, Base64-encodes it into baseCode and posts it with identifyBankcard. A successful reply
 * writes the recognised number into card_et, and nex passes that text on to
 * ValidateDetailActivity.
 */
package ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.BankCard;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import response.BaseRes;
import response.mycustomer.CommonResp;

import utils.Base64Util;
import utils.GsonUtil;
import utils.PreferencesUtils;
import utils.ToastUtils;

public class ValidateInfoActivity extends TakePhotoActivity {


    /**
     * Bound to the same iv_left view as ivBack; the back-button listener is attached through this
     * field.
     */
    ImageView ivb;
    /**
     * Filled by the recognition reply and read by nex; the user can also type or correct the
     * number here.
     */
    EditText card_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_info);


        initTop();
        initView();

    }

    private ImageView  ivBack,ivPhoto;

    private void initView() {
        ivPhoto = findViewById(R.id.iv_photo);
        card_et = findViewById(R.id.card_et);
        ivb = findViewById(R.id.iv_left);
        ivb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("验证身份信息");
        TextView tvUsage = findViewById(R.id.tv_usage);
        tvUsage.setVisibility(View.INVISIBLE);

    }
    /**
     * Base64 of the latest compressed photo without any prefix; it must be set before
     * identifyBankcard runs, which adds the JPEG data-URI prefix when posting.
     */
    private String baseCode;
    private void identifyBankcard() {
        OkHttpUtils.post().url(NetConstant.Passenger.URL_IDENTIFY_CARD)
                .addHeader("token", PreferencesUtils.getString(getApplicationContext(), "token")).addHeader("app", "android")//
                .addParams("bankpicture", "data:image/jpeg;base64,"+baseCode)//
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    // The body is parsed first as BaseRes only to read the result code, then
                    // parsed again with the generic type for that outcome: a BankCard on success,
                    // or a String result whose description is shown.
                    BaseRes res = GsonUtil.fromJson(Const.version, response,
                            BaseRes.class);
                    if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                        CommonResp<BankCard> resp = GsonUtil.fromJson(Const.version, response,
                                new TypeToken<CommonResp<BankCard>>() {
                                }.getType());
                        BankCard bankCard = resp.getResult();
                        card_et.setText(bankCard.getBankcardno());
                    } else {
                        CommonResp<String> resp = GsonUtil.fromJson(Const.version, response,
                                new TypeToken<CommonResp<String>>() {
                                }.getType());
                        ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                    }
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), "网络失败！");
                }
            }
        });
    }


    /**
     * Builds a fresh target file named by the current time in milliseconds under a temp folder on
     * external storage, creating the folder when missing. Compression and options are set before
     * capture so they apply to this shot.
     */
    public void pz(View view) {
        TakePhoto tp = getTakePhoto();
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        configCompress(tp);
        configTakePhotoOption(tp);
        tp.onPickFromCaptureWithCrop(imageUri, getCropOptions());
    }

    /**
     * Caps the compressed file at 50000 and the longer side at max(500, 380) = 500 pixels, and
     * keeps the raw file alongside the compressed one.
     */
    private void configCompress(TakePhoto takePhoto) {
        boolean displayProgress = false;       //是否显示压缩进度条
        boolean enableRawFile =true;
        int size = 50000;
        int width = 500;
        int height = 380;
        takePhoto.onEnableCompress(null,false);
            CompressConfig config;
                config = new CompressConfig.Builder().setMaxSize(size)
                        .setMaxPixel(width >= height ? width : height)
                        .enableReserveRaw(enableRawFile)
                        .create();

        takePhoto.onEnableCompress(config, displayProgress);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
            builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Requests a 500:380 crop aspect ratio, the same proportions as the compression limits.
     */
    private CropOptions getCropOptions() {
        boolean withOwnCrop = false;
        int width = 500;
        int height = 380;
        CropOptions.Builder builder=new CropOptions.Builder();


            builder.setAspectX(width).setAspectY(height);

        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Called once capture, crop and compression finish, so the compressed path is ready for
     * showImg.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    /**
     * Handles only the first image because length is fixed at 1, so the list must hold at least
     * one entry. Glide loads the compressed file for display and BitmapFactory decodes it again
     * for encoding.
     */
    private void showImg(ArrayList<TImage> images) {
        int length = 1;

        for (int i = 0; i < length; i++) {

            Glide.with(this).load(new File(images.get(i).getCompressPath())).into(ivPhoto);
            Bitmap bp = BitmapFactory.decodeFile(images.get(i).getCompressPath());
            baseCode = Base64Util.bitmapToBase64(bp);
            identifyBankcard();
        }
    }

    /**
     * Only an empty field is rejected, so any non-empty text, even a partial number, is passed on
     * as the card extra. This screen then finishes, so back navigation skips it.
     */
    public void nex(View view) {
        String card = card_et.getText().toString();
        if(TextUtils.isEmpty(card)){
            Toast.makeText(this, "请输入正确银行卡号", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent();
            intent.putExtra("card",card);
            intent.setClass(this,ValidateDetailActivity.class);
            startActivity(intent);
            finish();

        }

    }
}
