// Stand-in for the okhttputils library's StringCallback (not served by any registry): the
// callback that receives a request's body as a String, or the failure.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** The request failed; id is the request's id. */
    public abstract void onError(Call call, Exception e, int id);

    /** The response body; id is the request's id. */
    public abstract void onResponse(String response, int id);
}
