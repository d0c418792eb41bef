/*
 * Paints the line_divider drawable under every visible RecyclerView child in onDrawOver, so it
 * sits on top of item content. The divider spans the parent's width inside its padding, and no
 * item offsets are reserved for it.
 */
package com.valvovik.dbtransport.v2.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovik.dbtransport.v2.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

   @Override
   public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
      int left = parent.getPaddingLeft();
      int right = parent.getWidth() - parent.getPaddingRight();

      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
         View child = parent.getChildAt(i);

         RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

         // A bottom of 100, a margin of 8 and an intrinsic height of 2 put the divider from 108 to
         // 110; translations are ignored.
         int top = child.getBottom() + params.bottomMargin;
         int bottom = top + mDivider.getIntrinsicHeight();

         mDivider.setBounds(left, top, right, bottom);
         mDivider.draw(c);
      }
   }
}
