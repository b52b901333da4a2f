package com.alvivik.helpers;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;

/** A JsonObjectRequest that also accepts the answers of action endpoints: a successful (2xx) answer with an empty body,
 *  or with a body that is not a JSON object (true, "Success", null), is delivered as an empty JSONObject.
 **/
public class CustomJsonObjectRequest extends JsonObjectRequest {

    public CustomJsonObjectRequest(int method, String url, @Nullable JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = response.data == null ? "" : new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            JSONObject result = new JSONObject();
            if (body.trim().length() > 0) {
                Object value = new JSONTokener(body).nextValue();
                if (value instanceof JSONObject) {
                    result = (JSONObject) value;
                }
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
