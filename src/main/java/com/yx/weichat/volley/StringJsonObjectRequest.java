/*
 * A Volley POST request that sends form parameters and parses the text reply with Gson into
 * ObjectResult<T>. On success it hands the result to the listener.
 */
package com.yx.weichat.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class StringJsonObjectRequest<T> extends StringRequest {
    /**
     * The form fields, sent as the POST body through getParams.
     */
    private final Map<String, String> mParams;

    public interface Listener<T> {
        void onResponse(ObjectResult<T> result);
    }

    public StringJsonObjectRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
            Class<T> clazz, Map<String, String> params) {
        // Builds the runtime type ObjectResult<clazz> so that Gson fills data as T rather than as
        // a generic map. For example, clazz User[] makes data a User array. A reply that fails to
        // parse throws inside this success callback rather than reaching errorListener.
        super(Method.POST, url, json -> listener.onResponse(new Gson().fromJson(json,
                TypeToken.getParameterized(ObjectResult.class, clazz).getType())), errorListener);
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes these as the body; a null or empty map sends no body.
        return mParams;
    }
}
