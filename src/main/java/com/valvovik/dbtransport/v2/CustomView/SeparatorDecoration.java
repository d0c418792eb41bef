/*
 * Draws a horizontal line under RecyclerView children and reserves that space through item
 * offsets. The line's thickness is the paint's stroke width, and its opacity follows each child's
 * alpha, so lines fade together with animated items.
 */
package com.valvovik.dbtransport.v2.CustomView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class SeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mAlpha;

    public SeparatorDecoration(@ColorInt int color, float width) {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        // Base alpha taken from the colour, scaled later by each child's alpha.
        mAlpha = mPaint.getAlpha();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewAdapterPosition();
        // The bottom gap is the stroke width cut to an int, so a width of 2.5 reserves 2 px.
        if (position < state.getItemCount())
            outRect.set(0, 0, 0, (int) mPaint.getStrokeWidth());
        else
            outRect.setEmpty(); // item does not have any space around it
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke below the child's bottom centres the line in the gap: a width of 4 gives
        // an offset of 2.
        int offset = (int) (mPaint.getStrokeWidth() / 2);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewAdapterPosition();
            if (position < state.getItemCount()) {
                // A base alpha of 255 and a view alpha of 0.5 give 127.
                mPaint.setAlpha((int) (view.getAlpha() * mAlpha));
                // Adding the translations makes the line follow items as they move during
                // animations.
                float height = view.getBottom() + offset + view.getTranslationY();
                float left = view.getLeft() + view.getTranslationX();
                float right = view.getRight() + view.getTranslationX();

                // The last visible child gets no line, though its gap is still reserved.
                if (i != parent.getChildCount() - 1) {
                    // don't draw a seperator line if it's the last one
                    c.drawLine(left, height, right, height, mPaint);
                }
            }
        }
    }
}
