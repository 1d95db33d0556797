package com.torvalor.module.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "get code" button of the SMS forms. startCountdown disables it and counts down a minute in
 * its text; at the end it shows "重新获取", is enabled again and tells the listener, which may
 * disable it again by its own rules. Clicks go to the listener's onClick.
 */
public class GetVerificationCodeButton extends AppCompatTextView {

    private static final long COUNTDOWN_MILLIS = 60 * 1000L;
    private static final long INTERVAL_MILLIS = 1000L;

    private CountDownTimer timer;
    private long millisUntilFinished;
    private OnGetCodeButtonClickListener onGetCodeButtonClickListener;

    public GetVerificationCodeButton(Context context) {
        this(context, null);
    }

    public GetVerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetCodeButtonClickListener(OnGetCodeButtonClickListener listener) {
        this.onGetCodeButtonClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetCodeButtonClickListener != null) {
                    onGetCodeButtonClickListener.onClick(v);
                }
            }
        });
    }

    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        millisUntilFinished = COUNTDOWN_MILLIS;
        setText(COUNTDOWN_MILLIS / 1000 + "s");
        timer = new CountDownTimer(COUNTDOWN_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millis) {
                millisUntilFinished = millis;
                setText((millis + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                millisUntilFinished = 0;
                timer = null;
                setText("重新获取");
                setEnabled(true);
                if (onGetCodeButtonClickListener != null) {
                    onGetCodeButtonClickListener.onCountdownFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * 0 when no countdown runs.
     */
    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
            millisUntilFinished = 0;
        }
    }

    public interface OnGetCodeButtonClickListener {
        void onClick(View view);

        void onCountdownFinish();
    }
}
