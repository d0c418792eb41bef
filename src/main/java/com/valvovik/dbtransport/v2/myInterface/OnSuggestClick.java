/*
 * Callback passing an int position together with a display-name string.
 */
package com.valvovik.dbtransport.v2.myInterface;

public interface OnSuggestClick {
    void clickLocation(int position, String displayName);
}
