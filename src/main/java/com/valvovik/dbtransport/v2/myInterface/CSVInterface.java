/*
 * Callback pair: onFail with no data, or onSuccess carrying an int version.
 */
package com.valvovik.dbtransport.v2.myInterface;

public interface CSVInterface {
    void onFail();
    void onSuccess(int version);
}
