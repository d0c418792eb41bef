/*
 * Single no-argument callback, onScrollToBottom, with no return value.
 */
package com.valvovik.dbtransport.v2.myInterface;

public interface OnLoadMore {
    void onScrollToBottom();
}
