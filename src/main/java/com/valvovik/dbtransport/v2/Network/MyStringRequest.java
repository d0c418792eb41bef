package com.valvovik.dbtransport.v2.Network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose body is the raw response text. headers and params may be null: null
 * headers send none of our own, and null params send no form body. For POST the params go out as
 * an application/x-www-form-urlencoded form.
 */
public class MyStringRequest extends Request<String> {

    private Context context;
    private HashMap<String, String> headers;
    private HashMap<String, String> params;
    private final Response.Listener<String> listener;

    public MyStringRequest(Context context, HashMap<String, String> headers, HashMap<String, String> params,
                           int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley needs a map here, so no headers means the default empty one.
        if (headers == null) {
            return super.getHeaders();
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The replies are JSON, which is UTF-8 unless the server names another charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
