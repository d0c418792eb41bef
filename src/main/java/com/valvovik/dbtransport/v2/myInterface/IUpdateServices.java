/*
 * Single-method callback, onCheckLatestUpdateVersion, taking no arguments and returning nothing.
 */
package com.valvovik.dbtransport.v2.myInterface;

public interface IUpdateServices {
    void onCheckLatestUpdateVersion();
}
