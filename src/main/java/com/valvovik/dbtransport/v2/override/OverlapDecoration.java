/*
 * Item decoration that pulls each RecyclerView row upward with a negative top offset, so it
 * overlaps the row above, except the row at position size-1. Each offset, -130 dp on tablets or
 * -60 dp otherwise, is recorded per adapter position in one shared map, which is handed to the
 * optional OverlapInterface after every update.
 */
package com.valvovik.dbtransport.v2.override;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.myInterface.OverlapInterface;

import java.util.HashMap;
import java.util.Map;

public class OverlapDecoration extends RecyclerView.ItemDecoration {

    private int size = 0;
    private int vertOverlap = 0;
    private Map<Integer, Integer> heightMap;
    private OverlapInterface overlapInterface;
    private Context context;

    public OverlapDecoration(int count, Context context) {
        size = count;
        this.heightMap = new HashMap<>();
        this.context = context;
    }

    public OverlapDecoration(int count, Context context, OverlapInterface overlapInterface) {
        size = count;
        this.heightMap = new HashMap<>();
        this.overlapInterface = overlapInterface;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // The row at size-1 keeps a zero offset and stays out of heightMap; size is fixed at
        // construction, so it must match the adapter's item count.
        if (itemPosition == size - 1) {
            return;
        }

        if (context.getResources().getBoolean(R.bool.isTablet))
            vertOverlap = -130; // For android Tablet
        else
            vertOverlap = -60; //For android Mobile

        heightMap.put(itemPosition, vertOverlap);
        outRect.set(0, Math.round(Util.convertDpToPixel(vertOverlap, context)), 0, 0);
        if (overlapInterface != null) {
            overlapInterface.marginY(heightMap);
        }
    }
}
