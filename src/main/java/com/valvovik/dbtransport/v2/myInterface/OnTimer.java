/*
 * Single no-argument callback, OnTime, with no return value.
 */
package com.valvovik.dbtransport.v2.myInterface;

public interface OnTimer {
    void OnTime();
}
