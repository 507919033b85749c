/*
 * Image view that turns raw touches into tap, long-press, leave, re-enter, long-press-release and
 * cancel callbacks for one ActionEventListener. A down event selects the view and schedules the
 * long press after 200 ms. Move events compare the pointer with the view's hit rectangle to report
 * leaving and re-entering. An up event picks tap, long-press release or cancel from the flags, and
 * the finished flag closes the gesture.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selravo.wjz.common.AppLog;

public class TouchActionView extends AppCompatImageView implements View.OnClickListener, View.OnTouchListener {
    private final String tag = "TouchActionView";

    public interface ActionEventListener {
        void onTap();

        void onLongPress();

        void onReenter();

        void onLeave();

        void onLongPressRelease();

        void onCancel();
    }

    /**
     * 长按 Runnable
     */
    private Runnable longPressRunnable;

    /**
     * 长按是否被触发
     */
    private boolean longPressTriggered;

    /**
     * Handler
     */
    private Handler handler;

    /**
     * 是否离开本组件
     */
    private boolean outside;

    /**
     * 是否完全处理完毕
     */
    private boolean finished;

    /**
     * 事件监听器
     */
    private ActionEventListener listener;

    /**
     * 构造函数
     * @param context 上下文环境
     * @param attrs 外部属性
     * @param defStyleAttr 默认样式属性
     */
    public TouchActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        longPressTriggered = false;

        outside = false;
        finished = true;

        // Marks the gesture as a long press only when a listener exists to hear it; the up event
        // then reports onLongPressRelease instead of onTap.
        this.longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    longPressTriggered = true;
                    listener.onLongPress();
                }
            }
        };
        handler = new Handler();

        setOnTouchListener(this);
        // onTouch returns true for every event, so the view's own click handling never sees the
        // gesture.
        setOnClickListener(this);


    }

    public TouchActionView(Context context) {
        this(context, null);
    }

    public TouchActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                outside = false;
                finished = false;
                handler.postDelayed(longPressRunnable, 200);
                setSelected(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!finished) {
                    AppLog.log(tag, "event.getX() = " + event.getX() + "; event.getRawX() = " + event.getRawX());
                    AppLog.log(tag, "event.getY() = " + event.getY() + "; event.getRawY() = " + event.getRawY());

                        // getX and getY are relative to this view. Adding getLeft and getTop moves
                        // them into the parent coordinates that getHitRect uses, so a view at left
                        // 40 touched at x 10 is tested at x 50.
                        if (!isInside((int) event.getX() + getLeft(), (int) event.getY() + getTop())) {
                            // The outside flag makes onLeave and onReenter fire once per crossing,
                            // not on every move.
                            if (listener != null && !outside) {
                                outside = true;
                                listener.onLeave();
                            }
                        } else {
                            if (listener != null && outside) {
                                outside = false;
                                listener.onReenter();
                            }
                        }
                } else {
                    // Once the gesture is finished, every further move reports onCancel.
                    listener.onCancel();
                }
                break;

            case MotionEvent.ACTION_UP:

                if (!finished) {
                    finished = true;
                    if (listener != null) {
                        if (outside) {
                            // Releasing outside the view cancels even a long press that has
                            // already fired.
                            longPressTriggered = false;
                            listener.onCancel();
                        } else {
                            if (!longPressTriggered) {
                                listener.onTap();
                            } else {
                                listener.onLongPressRelease();
                            }

                            longPressTriggered = false;
                        }
                    }
                }
                setSelected(false);
                // Removing the runnable keeps a pending long press from firing after an early
                // release, for example an up at 150 ms.
                handler.removeCallbacks(longPressRunnable);
                break;

            case MotionEvent.ACTION_CANCEL:
                // A system cancel reports onCancel whatever the finished flag is, but leaves the
                // finished and outside flags as they were.
                longPressTriggered = false;
                if (listener != null) {
                    listener.onCancel();
                }
                handler.removeCallbacks(longPressRunnable);
                setSelected(false);
                break;

        }

        return true;
    }

    /**
     * True makes the next up report nothing and every move report onCancel; false opens the
     * gesture again.
     */
    public void setFinish(boolean finish){
        finished = finish;
    }


    /**
     * 取消事件处理并相关状态
     */
    public void cancelAction() {
        // Clears the flags and any pending long press like resetState, then reports onCancel.
        longPressTriggered = false;
        outside = false;
        finished = true;
        handler.removeCallbacks(longPressRunnable);

        if (listener != null) {
            listener.onCancel();
        }
    }

    public void resetState() {
        // Returns the view to idle without calling the listener.
        longPressTriggered = false;
        outside = false;
        finished = true;
        handler.removeCallbacks(longPressRunnable);
    }

    /**
     * 坐标是否在本组件的矩形区域内
     * @param x x坐标
     * @param y y坐标
     * @return 是否在本组件的矩形区域内
     */
    private boolean isInside(int x, int y) {
        Rect rect = new Rect();
        getHitRect(rect);

        AppLog.log(tag, "left = " + rect.left
                + "; right = " + rect.right
                + "; top = " + rect.top
                + " bottom = " + rect.bottom);
        return rect.contains(x, y);
    }

    /**
     * 设置事件监听器
     * @param listener 事件监听器
     */
    public void setActionEventListener(ActionEventListener listener) {
        this.listener = listener;
    }

}
