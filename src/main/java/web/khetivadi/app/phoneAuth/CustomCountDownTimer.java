/*
 * Wraps a platform CountDownTimer so the same fixed countdown can be restarted; each start()
 * builds a new timer that forwards ticks and finish to the abstract methods.
 */
package web.khetivadi.app.phoneAuth;

import android.os.CountDownTimer;

/**
 * A count-down that can be started again from its full length with renew().
 */
public abstract class CustomCountDownTimer {
    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private CountDownTimer mTimer;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    /**
     * start() overwrites mTimer, so calling it twice without cancel() leaves the first timer
     * running out of cancel()'s reach; renew() restarts instead.
     */
    public void start() {
        mTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CustomCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CustomCountDownTimer.this.onFinish();
            }
        }.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void renew() {
        // Cancelling first stops the old timer, so it fires no further onTick or onFinish.
        cancel();
        start();
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
