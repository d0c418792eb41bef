/*
 * Measures a RecyclerView by measuring every item, so the list takes the size of its content. Item
 * sizes, margins included, are added up along the orientation, and the first item's size is used
 * across it. The list's padding is then added, and an exact size from the parent overrides the
 * result.
 */
package com.valvovik.dbtransport.v2.CustomView;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    private int[] mMeasuredDimension = new int[2];

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // With auto-measure off, RecyclerView calls this onMeasure instead of running its own
        // measuring pass.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int nWidthSpec, int nHeightSpec) {
        final int widthMode = MeasureSpec.getMode(nWidthSpec);
        final int heightMode = MeasureSpec.getMode(nHeightSpec);

        final int widthSize = MeasureSpec.getSize(nWidthSpec);
        final int heightSize = MeasureSpec.getSize(nHeightSpec);

        int width = 0;
        int height = 0;

        // An empty adapter skips the loop, leaving a size of just the padding.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i,
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);

            // For example, a vertical list of three items, each 100 high and 200 wide, with top
            // and bottom padding of 8 measures 316 high; its width is 200 plus the left and right
            // padding.
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }

        // The list's own padding is part of its size.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        // Only EXACTLY replaces the computed size; AT_MOST and UNSPECIFIED keep the summed content
        // size.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Child specs take the list's padding off the available space and apply the item's
                // own width and height layout params, the way a ViewGroup measures a child.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The measured view is handed back to the recycler so layout can reuse it.
                recycler.recycleView(view);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // No item at this position: it adds nothing, not the previous item's size again.
            measuredDimension[0] = 0;
            measuredDimension[1] = 0;
        }
    }
}
