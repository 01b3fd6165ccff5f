/*
 * Abstract subclass of the platform CountDownTimer that only forwards the constructor, so callers
 * still implement onTick and onFinish.
 */
package com.sydetro.user.utils;

/**
 * 倒计时（获取验证码）
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
