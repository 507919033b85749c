package com.selravo.wjz.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * The "get code" button of the login and register screens. Once a code has been sent it counts
 * down a minute, showing the seconds left, and is enabled again at the end if the account typed
 * meanwhile is valid.
 */
public class TimerButton extends TextView {
    private static final long COUNT_DOWN_MS = 60 * 1000;

    public interface OnTimerListener {
        void onTimerStart();

        void onTimer(long second);

        void onTimerFinish();
    }

    private OnTimerListener timerListener;
    private CountDownTimer timer;
    private boolean counting;
    private boolean accountValid;
    private String account;
    private boolean phoneStyle = true;

    public TimerButton(Context context) {
        this(context, null);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnTimerListener(OnTimerListener listener) {
        this.timerListener = listener;
    }

    /** Back to the idle state: the "get code" text, disabled until a valid account is typed. */
    public void init() {
        stopTimer();
        setText(idleText());
        setEnabled(accountValid);
    }

    /** Whether the code goes by phone (true) or by email; it picks the idle text. */
    public void setPhoneBackTime(boolean isPhone) {
        this.phoneStyle = isPhone;
        if (!counting) {
            setText(idleText());
        }
    }

    public void setPhone(String phone, boolean valid) {
        updateAccount(phone, valid);
    }

    /** The account typed now; the button is enabled for a valid one unless it is counting down. */
    public void updateAccount(String account, boolean valid) {
        this.account = account;
        this.accountValid = valid;
        if (!counting) {
            setEnabled(valid);
        }
    }

    public String getAccount() {
        return account;
    }

    public boolean isCounting() {
        return counting;
    }

    /** With true (a code was sent) the countdown starts. */
    public void setClick(boolean clicked) {
        if (clicked) {
            startTimer();
        } else {
            init();
        }
    }

    private String idleText() {
        return getContext().getString(phoneStyle ? R.string.timer_get_code : R.string.timer_send_email);
    }

    private void startTimer() {
        stopTimer();
        counting = true;
        setEnabled(false);
        if (timerListener != null) {
            timerListener.onTimerStart();
        }
        timer = new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = (millisUntilFinished + 999) / 1000;
                setText(getContext().getString(R.string.timer_seconds_left, second));
                if (timerListener != null) {
                    timerListener.onTimer(second);
                }
            }

            @Override
            public void onFinish() {
                counting = false;
                setText(idleText());
                setEnabled(accountValid);
                if (timerListener != null) {
                    timerListener.onTimerFinish();
                }
            }
        }.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
