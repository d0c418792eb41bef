/*
 * Callback receiving a request code, a response code and a JSONObject response.
 */
package com.valvovik.dbtransport.v2.myInterface;

import org.json.JSONObject;

public interface OnApiCallBack {
    void ApiCallBack(int requestCode, int responseCode, JSONObject response);
}
