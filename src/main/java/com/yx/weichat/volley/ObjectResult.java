/*
 * Envelope for server replies of the form {"data": ...}; the request fills data with the type it
 * names.
 */
package com.yx.weichat.volley;

public class ObjectResult<T> {
    private T data;

    public T getData() {
        return data;
    }
}
