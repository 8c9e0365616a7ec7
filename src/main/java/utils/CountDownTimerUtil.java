package utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Drives a verification-code button: disabled and counting down while ticking, clickable again
 * when finished.
 */
public class CountDownTimerUtil extends CountDownTimer {
    private TextView mTv;
    private int sColor;
    private int eColor;

    /**
     * 参数依次为总时长,和计时的时间间隔,计时显示的控件
     * @param millisInFuture
     * @param countDownInterval
     * @param tv
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval,TextView tv) {
        // With this constructor both onTick and onFinish keep the text colour the view has now.
        super(millisInFuture, countDownInterval);
        mTv = tv;
        sColor = eColor = tv.getCurrentTextColor();
    }

    /**
     * 参数依次为总时长,和计时的时间间隔,计时显示的控件
     * @param millisInFuture
     * @param countDownInterval
     * @param tv
     * @param scolor 开始颜色
     * @param ecolor 结束颜色
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval,TextView tv,int scolor,int ecolor) {
        super(millisInFuture, countDownInterval);
        mTv = tv;
        sColor = scolor;
        eColor = ecolor;
    }

    /**
     *
     * @param millisUntilFinished 剩余时间
     */
    @Override
    public void onTick(long millisUntilFinished) {
        mTv.setClickable(false);  //设置不能点击
        // Integer division truncates, so 4999 ms left shows "4s".
        mTv.setText("重新获取( "+millisUntilFinished / 1000+"s )");  //设置倒计时时间

        mTv.setTextColor(sColor);
    }

    @Override
    public void onFinish() {
        mTv.setText("获取验证码");
        mTv.setClickable(true);//重新获得点击
        mTv.setTextColor(eColor);
    }
}
