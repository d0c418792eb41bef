/*
 * Back-press hook with no arguments that returns a boolean to its caller.
 */
package com.valvovik.dbtransport.v2.myInterface;

public interface OnBackPressListener {
    boolean onBackPressed();
}
