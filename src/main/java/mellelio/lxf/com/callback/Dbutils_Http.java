package mellelio.lxf.com.callback;

import com.lidroid.xutils.db.sqlite.Selector;

import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.bean.bookBean;

import okhttp3.Call;

public class Dbutils_Http {
    /**
     * Serves a cached copy when a bookBean row keyed by url+param exists; any exception in reading
     * it, including a missing row leaving item01 null, falls through to a live POST.
     */
    public static void lixian_http(String url,String param,final Return callback)
    {
        String result;
        try {
            bookBean item01 =
                    MyApplication.dbUtils.findFirst(Selector.from(bookBean.class).where("key", "=", url+param));
            result = item01.getJson();
        } catch (Exception e) {
            // The network result is handed to the callback but not written back, so later calls
            // only hit the cache if another path saved it.
            newHttpUtils.post(url, param, new MyStringCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    callback.onFailure1(call,e);
                }

                @Override
                public void onResponse(String str) {
                    callback.onResponse1(str);
                }
            });
            return;
        }
        callback.onResponse1(result);
    }



    /**
     * Callback pair; exactly one of the two methods is called per request.
     */
    public interface Return{
        public void onFailure1(Call call, Exception e);
        public void onResponse1(String str);


    }
}
