/*
 * Adapts StringCallback so subclasses implement onFailure(call, e) and onResponse(str), which
 * receive the same values with the request id dropped.
 */
package mellelio.lxf.com.callback;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public abstract class MyStringCallback extends StringCallback {
    @Override
    public void onError(Call call, Exception e, int id) {
        onFailure(call,e);
    }
    public abstract void onFailure(Call call, Exception e);

    @Override
    public void onResponse(String response, int id) {
        onResponse(response);
    }
    public abstract void onResponse(String str);
}
