package com.valvovik.dbtransport.v2.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast-like message drawn in the activity's own window. Util.showToast uses it when the app's
 * notifications are off, because the system may then hold back the app's toasts. The message sits
 * near the bottom over the current screen and goes away after the toast duration; touches pass
 * through it.
 */
public class ToastUtils {

    private static final long SHORT_DURATION = 2000;
    private static final long LONG_DURATION = 3500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int duration;
    private TextView messageView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private ToastUtils(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    /**
     * Same arguments as Toast.makeText; the text may be null and set later with setText.
     */
    public static ToastUtils makeText(Context context, CharSequence text, int duration) {
        return new ToastUtils(context, text, duration);
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    /**
     * Shows the current text, replacing a message that is still showing. Nothing is shown when the
     * context leads to no running activity.
     */
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }

        Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        handler.removeCallbacks(hideRunnable);
        if (messageView == null) {
            messageView = createMessageView(activity);
        }
        messageView.setText(text);
        if (messageView.getParent() != decor) {
            hide();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = dp(activity, 64);
            params.leftMargin = dp(activity, 24);
            params.rightMargin = dp(activity, 24);
            decor.addView(messageView, params);
        }
        messageView.bringToFront();
        handler.postDelayed(hideRunnable, duration == Toast.LENGTH_LONG ? LONG_DURATION : SHORT_DURATION);
    }

    private void hide() {
        if (messageView != null && messageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) messageView.getParent()).removeView(messageView);
        }
    }

    private TextView createMessageView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        int padH = dp(context, 16);
        int padV = dp(context, 10);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6323232);
        background.setCornerRadius(dp(context, 20));
        view.setBackground(background);
        return view;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Unwraps the context down to its activity, or returns null when there is none.
     */
    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
