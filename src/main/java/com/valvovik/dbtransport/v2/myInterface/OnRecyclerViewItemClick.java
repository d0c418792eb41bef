/*
 * Item-click callback that passes only the clicked item's int position.
 */
package com.valvovik.dbtransport.v2.myInterface;

public interface OnRecyclerViewItemClick {
    void OnItemClick(int position);
}
