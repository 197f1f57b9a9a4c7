/*
 * Shows one of three text pages picked by the "xieyi_type" intent extra: it sets the toolbar title
 * and posts a JSON body {"type": code} to AllUrl.update. When the reply's code is "SUC000", the
 * HTML in date.title is loaded into the WebView. For type 1, that HTML is also kept in the static
 * AllUrl.zhucexy. A RichText helper can render HTML into a TextView and open tapped images in
 * PhotoBrowserActivity. The back button closes the screen.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import com.zzhoujay.richtext.RichText;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.callback.MyStringCallback;

import com.zzhoujay.richtext.callback.OnImageClickListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class XieyiAvtivity extends BaseActivity {

    public static boolean search;

    /**
     * Despite its name, this is the WebView that shows the fetched HTML page.
     */
    @BindView(R.id.tv_exam_title)
    public WebView tv_exam_title;

    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;


    /**
     * Only 1, 2 and 3 are handled. Any other value leaves the title empty and sends no request.
     */
    private int xieyi_type;

    /**
     * Renders HTML into a TextView through RichText; a tapped image opens PhotoBrowserActivity
     * with every image URL plus the tapped one.
     */
    private void setHtmlTv(TextView textView, String str) {
        RichText.fromHtml(str)  // 设置需要显示的内容
                .autoFix(false)
                .imageClick(new OnImageClickListener() { // 设置图片被点击事件
                    @Override
                    public void imageClicked(List<String> imgList, int position) {
                        try {
                            Intent intent = new Intent();
                            // The intent extra needs a String array, so the list is copied into
                            // one of the same size.
                            String[] stringimg = imgList.toArray(new String[imgList.size()]);
                            intent.putExtra("imageUrls", stringimg);
                            // position indexes imgList; an out-of-range index is swallowed by the catch
                            // below and nothing opens.
                            intent.putExtra("curImageUrl", imgList.get(position));
                            intent.setClass(XieyiAvtivity.this, PhotoBrowserActivity.class);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }).bind(this).into(textView);
    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_xieyi;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {

        // When the extra is missing, the default of 1 shows the registration agreement.
        xieyi_type = getIntent().getIntExtra("xieyi_type",1);

        // There is no default branch. An unknown type shows an empty screen.
        switch (xieyi_type) {
            case 1:
                toolbar_title.setText("用户注册协议");
                upadate3();
                break;
            case 2:
                toolbar_title.setText("隐私条款");
                upadate2();
                break;
            case 3:
                toolbar_title.setText("购买须知");
                // Types 1 and 2 use their own helpers, with codes "1005" and "1006". Type 3 goes
                // through the generic upadate with "1009".
                upadate("1009");
                break;
        }
    }

    /**
     * Builds a body holding only the type code, for example {"type":"1009"}, and fills the WebView
     * from the reply.
     */
    private void upadate(String type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        newHttpUtils.post(AllUrl.update, json, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                L.e("upadate查询结果"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "code", or one that is not JSON, throws into the catch below
                    // and is only logged.
                    String code = jsonObject.getString("code");
                    // Only "SUC000" is acted on. Any other code leaves the WebView empty and shows
                    // nothing to the user.
                    switch (code){
                        case "SUC000":
                            // The page lives under the key "date". Both title and versionName must
                            // be present, because a missing versionName throws before anything is
                            // loaded.
                            JSONObject js = jsonObject.getJSONObject("date");
                            String title  = js.getString("title");
                            String versionName  = js.getString("versionName");

                            // With a null base URL, the title string is rendered as UTF-8 HTML.
                            // Relative links in it have no base to resolve against.
                            tv_exam_title.loadDataWithBaseURL(null, title, "text/html", "utf-8", null);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // A network failure is ignored, so the page simply stays blank.
            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }

    /**
     * Same request and handling as upadate("1006"), used for the privacy terms.
     */
    private void upadate2(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type","1006");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        newHttpUtils.post(AllUrl.update, json, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                L.e("upadate查询结果"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    switch (code){
                        case "SUC000":
                            JSONObject js = jsonObject.getJSONObject("date");
                            String title  = js.getString("title");
                            String versionName  = js.getString("versionName");
                            tv_exam_title.loadDataWithBaseURL(null, title, "text/html", "utf-8", null);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }

    /**
     * Same as upadate("1005"), except that the HTML is also saved to AllUrl.zhucexy.
     */
    private void upadate3(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type","1005");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        newHttpUtils.post(AllUrl.update, json, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                L.e("upadate查询结果"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    switch (code){
                        case "SUC000":
                            JSONObject js = jsonObject.getJSONObject("date");
                            String title  = js.getString("title");
                            String versionName  = js.getString("versionName");
                            // Other code can read the registration agreement from this static
                            // field once the reply has arrived. Until then it holds whatever was
                            // there before.
                            AllUrl.zhucexy = title;
                            tv_exam_title.loadDataWithBaseURL(null, title, "text/html", "utf-8", null);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }

    /**
     * The only bound button is btv_back, which closes this activity.
     */
    @OnClick({R.id.btv_back})
    public void onBackClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btv_back:
                finish();
                break;
        }
    }
}
