/*
 * Stand-in for the WheelPicker of the single-date-and-time-picker library, which no registry here
 * serves. Written for this project from its callers (CustomView/DayPicker, MinutePicker,
 * AmPmPicker, HourPicker and dialog/DateTimePicker), with only the members they call or override.
 */
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item under the centre line is the selected one and is drawn
 * in the selected colour. It scrolls by drag and fling, settles on the nearest item and reports it
 * through {@link #onItemSelected}; while it moves, {@link #onItemCurrentScroll} gets the item under
 * the centre line whenever that item changes.
 */
public abstract class WheelPicker extends View {

    private static final int SETTLE_DURATION = 250;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private Adapter adapter = new Adapter();

    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int visibleItemCount = 7;
    private boolean cyclic;
    private boolean curved;

    /** Selected position, set when the wheel settles or is set from code. */
    private int selectedPosition;
    /** Scroll distance in pixels: position p sits on the centre line when offset == p * itemHeight. */
    private int offset;
    /** Item under the centre line while scrolling, to report only changes. */
    private int scrollPosition = -1;
    private float lastY;
    private float downY;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    /** Called when the wheel settles on an item after a drag or fling. */
    protected abstract void onItemSelected(int position, Object item);

    /** Called while the wheel moves, each time another item comes under the centre line. */
    protected abstract void onItemCurrentScroll(int position, Object item);

    /** The position a newly set adapter starts on. */
    public int getDefaultItemPosition() {
        return 0;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setSelectedItemPosition(getDefaultItemPosition());
        requestLayout();
    }

    /** Clamps the position into the adapter's range and selects it at once, reporting nothing. */
    public void setSelectedItemPosition(int position) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        int count = adapter.getItemCount();
        // An empty adapter leaves the wheel on position 0 with nothing to show.
        selectedPosition = Math.max(0, Math.min(position, count - 1));
        offset = selectedPosition * getItemHeight();
        scrollPosition = selectedPosition;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    /** Text size in pixels. */
    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        offset = selectedPosition * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        return Math.max(1, Math.round(paint.getTextSize() * 1.6f));
    }

    /** Maps a raw index to an adapter position: wraps when cyclic, -1 when outside the list. */
    private int toPosition(int index) {
        int count = adapter.getItemCount();
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return (index % count + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private int nearestIndex() {
        return Math.round(offset / (float) getItemHeight());
    }

    private int clampOffset(int value) {
        if (cyclic) {
            return value;
        }
        int max = Math.max(0, adapter.getItemCount() - 1) * getItemHeight();
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(adapter.getItemText(i)));
        }
        int width = (int) Math.ceil(textWidth) + getItemHeight() + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter.getItemCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float textCentre = (paint.descent() + paint.ascent()) / 2f;
        int half = visibleItemCount / 2 + 1;
        float span = half * itemHeight;
        // On the curved wheel an item's straight distance from the centre is an arc length.
        float radius = (float) (span * 2 / Math.PI);
        int base = (int) Math.floor(offset / (double) itemHeight);
        int fraction = offset - base * itemHeight;
        int centreIndex = nearestIndex();

        for (int k = -half; k <= half; k++) {
            int position = toPosition(base + k);
            if (position < 0) {
                continue;
            }
            float distance = k * itemHeight - fraction;
            float y = centreY + distance;
            float scale = 1f;
            if (curved) {
                double angle = Math.max(-1f, Math.min(1f, distance / span)) * Math.PI / 2;
                y = centreY + (float) (radius * Math.sin(angle));
                scale = (float) Math.cos(angle);
                if (scale <= 0.05f) {
                    continue;
                }
            }
            paint.setColor(base + k == centreIndex ? selectedItemTextColor : itemTextColor);
            canvas.save();
            canvas.scale(1f, scale, centreX, y);
            canvas.drawText(adapter.getItemText(position), centreX, y - textCentre, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter.getItemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    dragging = true;
                } else {
                    dragging = false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = clampOffset(offset + Math.round(lastY - event.getY()));
                    reportScroll();
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : clampOffset(Integer.MAX_VALUE);
                    scroller.fling(0, offset, 0, (int) -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else if (dragging) {
                    settle();
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                releaseTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = clampOffset(scroller.getCurrY());
            reportScroll();
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    /** Scrolls to the nearest item, or selects and reports it once the wheel rests on it. */
    private void settle() {
        int index = nearestIndex();
        int target = clampOffset(index * getItemHeight());
        if (offset != target) {
            scroller.startScroll(0, offset, 0, target - offset, SETTLE_DURATION);
            postInvalidateOnAnimation();
            return;
        }
        int position = toPosition(index);
        if (position < 0) {
            return;
        }
        selectedPosition = position;
        // A cyclic wheel that went round comes back into the first turn.
        offset = position * getItemHeight();
        scrollPosition = position;
        invalidate();
        onItemSelected(position, adapter.getItem(position));
    }

    private void reportScroll() {
        int position = toPosition(nearestIndex());
        if (position >= 0 && position != scrollPosition) {
            scrollPosition = position;
            onItemCurrentScroll(position, adapter.getItem(position));
        }
    }

    /** The wheel's list of text items. */
    public static class Adapter {

        private final List<String> data = new ArrayList<>();

        public Adapter() {
        }

        public Adapter(List<String> data) {
            setData(data);
        }

        public void setData(List<String> data) {
            this.data.clear();
            this.data.addAll(data);
        }

        public int getItemCount() {
            return data.size();
        }

        public String getItem(int position) {
            return data.get(position);
        }

        public String getItemText(int position) {
            return String.valueOf(getItem(position));
        }
    }
}
