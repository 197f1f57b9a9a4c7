/*
 * Signs the user in by phone and password, by WeChat or by QQ, but only once the agreement box is
 * ticked. Phone login posts a JSON body with the MD5 of the password and the device ID. A success
 * code stores a MyUser under "user", opens MainActivity and sends a broadcast. QQ login runs
 * through BaseUiListener, which first fetches a union ID and then posts to the QQ login endpoint.
 * A shared loading dialog covers each request, and onResume hides it. The agreement text appears
 * as two clickable spans and, through showShopDialog, in a bottom dialog that can tick the box.
 */
package mellelio.lxf.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MainActivity;
import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.MD5;
import mellelio.lxf.com.Utils.RecordClickSpan;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.MyCheckBox;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_accounts)
    public EditText etAccounts;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.login_check)
    public MyCheckBox login_check;
    @BindView(R.id.login_xy)
    public TextView login_xy;
    private Dialog mDialog;
    private Map<String, String> map = new HashMap<>();
    /**
     * Kept in a field because onActivityResult must hand the QQ SDK the same listener that started
     * the login.
     */
    private BaseUiListener listener;

    /**
     * Static so isWeixinAvilible can reach it. It stays null until Weixin runs in initResource.
     */
    private static IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    //申请 微信 登录
    private void Weixin() {
        // Creates the WeChat API client and registers the app ID with it; later auth requests in
        // reg go through this instance.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Walks every installed package looking for the QQ client's package name. A null package list
     * returns false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs api to have been created by Weixin first; otherwise the call throws a
     * NullPointerException.
     */
    public static boolean isWeixinAvilible() {
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The loading dialog shared by every login path. It is built in initResource, and
     * showProgressDialog and hideProgressDialog skip it while it is null.
     */
    public ShapeLoadingDialog dialog;

    /**
     * Gate for every login path: returns true only when the agreement box is already ticked.
     */
    private boolean ischeck() {
        if (login_check.isChecked()) {
            return true;
        } else {
            // Position 1 (agree) ticks the box and position 0 (cancel) leaves it alone. Either way
            // this call has already returned false, so the user must tap login again.
            new AlertView("提醒", "登录需要同意《用户注册协议》和《隐私协议》", null, new String[]{"取消", "同意"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {

                    switch (position) {
                        case 0:
                            break;
                        case 1:
                            login_check.setChecked(true);
                            break;
                        default:
                            break;
                    }

                }
            }).show();
            return false;
        }
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();

        // Must run before any WeChat click, because the weixin branch and isWeixinAvilible use the
        // static api.
        Weixin();
        // Prefills the account field with the number saved after the last successful phone login.
        etAccounts.setText(Storageutil.newInstance().readString(this, "mobileNo"));
        xiyi();
    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_login;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ authorization screen's result to the SDK, which reports it to the listener
        // stored in the qqlogin branch.
        Tencent.onActivityResultData(requestCode, resultCode,
                data, listener);
    }

    /**
     * One handler for all six clickable views, chosen by view ID.
     */
    @OnClick({R.id.btv_back, R.id.login, R.id.fast_reg, R.id.forget_pwd, R.id.qqlogin, R.id.weixin})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.login:

                // Both inputs are trimmed, so a field holding only spaces counts as empty.
                String mobileNo2 = etAccounts.getText().toString().trim();
                String password2 = etPwd.getText().toString().trim();

                if (mobileNo2.length() == 0) {
                    Toast.makeText(LoginActivity.this, "账号不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password2.length() == 0) {
                    Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked after the empty-field checks, so the agreement prompt appears only when
                // both fields are filled.
                if (!ischeck()) {
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("mobileNo", mobileNo2);
                    // The request carries the MD5 digest of the trimmed password, not the typed
                    // text.
                    object.put("password", MD5.md5(password2));
                    object.put("deviceNumber", MyApplication.DEVICE_ID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = object.toString();
                L.e("登陆json");
                // Shown before the post and dismissed first thing in both callbacks.
                dialog.show();
                newHttpUtils.post(AllUrl.mobilePhonelogin, json, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(LoginActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("登陆结果");
                        dialog.dismiss();
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // SUC000 means logged in. SUC001 opens UnlockActivity with the
                            // returned userName and the typed number. Any other code shows the
                            // server's message.
                            switch (code) {
                                case "SUC000":
                                    // data arrives as a JSON string and is parsed a second time. A
                                    // missing key throws, and the catch below ends the callback
                                    // before anything is opened.
                                    JSONObject obj2 = new JSONObject(obj.getString("data"));
                                    Storageutil.newInstance().writeString(LoginActivity.this, "mobileNo", mobileNo2);
                                    MyUser user = new MyUser();
                                    // Login type 1 marks a phone login; the QQ path uses 3.
                                    user.setLoginType(1);
                                    user.setMoblie(mobileNo2);
                                    user.setName(obj2.getString("name"));
                                    user.setImageUrl(obj2.getString("imageUrl"));
                                    user.setUserName(obj2.getString("userName"));
                                    user.setToke(obj.getString("toke"));
                                    Storageutil.setObjectToShare(LoginActivity.this, user, "user");
                                    // This screen closes, MainActivity starts, and a broadcast
                                    // with action changge tells registered receivers that the user
                                    // changed.
                                    finish();
                                    Intent LoginSuccess = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(LoginSuccess);
                                    Intent bbb = new Intent();
                                    bbb.setAction("changge");
                                    sendBroadcast(bbb);

                                    break;
                                case "SUC001":
                                    JSONObject obj3 = new JSONObject(obj.getString("data"));
                                    startActivity(new Intent(LoginActivity.this, UnlockActivity.class).putExtra("userName", obj3.getString("userName")).putExtra("mobileNo", mobileNo2));
                                    return;

                                default:
                                    // Non-success codes leave the user on this screen with the
                                    // server's message.
                                    Toast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();

                                    return;
                            }
                        } catch (Exception e) {
                            // A malformed response is only logged. The dialog was already
                            // dismissed, so the screen stays usable.
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // Reached only after SUC000, because every other case returns. A
                            // missing uid is silently ignored.
                            Storageutil.newInstance().writeString(LoginActivity.this, "uid", obj.getString("uid"));
                        } catch (Exception e) {
                        }

                    }
                });

                break;
            case R.id.weixin:
                L.e("微信登录");
                if (ischeck()) {
                    showProgressDialog();
                    // Sends a WeChat authorization request for user info. The answer does not come
                    // back to this method, so onResume is what hides the loading dialog when the
                    // user returns.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
                break;
            case R.id.qqlogin:
                if (ischeck()) {
                    showProgressDialog();
                    listener = new BaseUiListener();
                    // If the QQ session is still valid, no login screen opens and the dialog is
                    // hidden at once. Otherwise listener receives the result through
                    // onActivityResult.
                    Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    if (!mTencent.isSessionValid()) {
                        mTencent.login(LoginActivity.this, "all", listener);
                    } else {
                        hideProgressDialog();
                    }


                }
                break;
            case R.id.fast_reg:
                // Registration and password recovery open their own screens without the agreement
                // check.
                startActivity(new Intent(LoginActivity.this, RegActivity.class));
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the dialog when the user comes back from the WeChat or QQ screens, so it does not
        // stay up after they back out.
        hideProgressDialog();
    }

    public void showProgressDialog() {
        if (dialog != null) {
            dialog.show();
            L.e("微信登录showProgressDialog2");
        }
    }

    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Asks the update endpoint for type 1002. On SUC000 it shows the title and versionName from
     * the date object in showShopDialog. Failures and other codes are silent.
     */
    private void upadate2() {
        JSONObject object = new JSONObject();

        try {
            object.put("type", "1002");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        newHttpUtils.post(AllUrl.update, json, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                L.e("upadate查询结果" + response);
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    String code = obj.getString("code");

                    switch (code) {
                        case "SUC000":
                            JSONObject obj2 = obj.getJSONObject("date");
                            String title = obj2.getString("title");
                            String versionName = obj2.getString("versionName");
                            showShopDialog(versionName, title);
                            break;

                        default:

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }

    /**
     * Same as upadate2 but for type 1003. It also stores the returned title in AllUrl.zhucexy
     * before showing it.
     */
    private void upadate3() {
        JSONObject object = new JSONObject();

        try {
            object.put("type", "1003");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        newHttpUtils.post(AllUrl.update, json, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                L.e("upadate查询结果" + response);
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    String code = obj.getString("code");

                    switch (code) {
                        case "SUC000":
                            JSONObject obj2 = obj.getJSONObject("date");
                            String title = obj2.getString("title");
                            String versionName = obj2.getString("versionName");
                            AllUrl.zhucexy = title;
                            showShopDialog(versionName, title);
                            break;

                        default:

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }

    /**
     * QQ 授权登录结果回调
     */
    public class BaseUiListener implements IUiListener {
        private BaseUiListener() {
        }

        @Override
        public void onWarning(int i) {

        }

        /**
         * Receives QQ's authorization JSON and chains two requests. The first fetches the union ID
         * for the access token. The second posts the openId, unionId, token, a fixed name and an
         * image URL to the QQ login endpoint.
         */
        @Override
        public void onComplete(Object response) {
            L.e("qq登录");
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            JSONObject obj = (JSONObject) response;
            String openId = null;
            final String token;
            String expires;
            final String name = "Q搜题宝用户";
            String url;

            try {
                openId = obj.getString("openid");
                // If openid, access_token or expires_in is missing, the outer catch only logs the
                // error and no request is sent.
                token = obj.getString("access_token");
                expires = obj.getString("expires_in");
                url = "https://graph.qq.com/oauth2.0/me?access_token=" + token + "&unionid=1";


                try {
                    dialog.show();
                } catch (Exception e) {
                }
                final String finalOpenId = openId;
                newHttpUtils.okHttpGet(url, new MyStringCallback() {
                    @Override
                    public void onResponse(String response) {
                        L.e("qq登录获取unionid： " + response);
                        JSONObject obj = null;
                        String unionid = null;
                        try {
                            // The reply is wrapped as callback( … ); and both ends are stripped.
                            // For example, callback( {"unionid":"u1"} ); becomes {"unionid":"u1"}
                            // with surrounding spaces, which JSONObject still parses.
                            response = response.replace("callback(", "");
                            response = response.replace(");", "");
                            obj = new JSONObject(response);
                            unionid = obj.getString("unionid");
                        } catch (Exception e) {
                            // If the unionid cannot be parsed, the user sees a failure toast and
                            // the second request is never sent.
                            dialog.dismiss();
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("opendId", finalOpenId);
                            jsonObject.put("unionId", unionid);
                            jsonObject.put("token", token);
                            jsonObject.put("qqImageUrl", "");
                            jsonObject.put("qqName", name);
                            // This second put replaces the empty qqImageUrl set above, so the
                            // request carries the fixed image URL.
                            jsonObject.put("qqImageUrl", "https://static.app.example/images/qq.png");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String json = jsonObject.toString();
                        L.e("qqjson");
                        newHttpUtils.post(AllUrl.qqLogin, json, new MyStringCallback() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception ee) {
                                }
                                Toast.makeText(LoginActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                L.e("qq登陆结果");
                                try {
                                    // dismiss is wrapped so a dialog that is already gone or
                                    // detached does not stop the response handling.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(response);
                                    String code = obj.getString("code");

                                    switch (code) {
                                        case "SUC000":
                                            JSONObject obj2 = new JSONObject(obj.getString("data"));
                                            MyUser user = new MyUser();
                                            // Login type 3 marks a QQ login. Unlike the phone
                                            // path, no mobile number is stored.
                                            user.setLoginType(3);
                                            user.setName(obj2.getString("qqName"));
                                            user.setImageUrl(obj2.getString("qqImageUrl"));
                                            user.setUserName(obj2.getString("userName"));
                                            user.setToke(obj.getString("toke"));
                                            Storageutil.setObjectToShare(LoginActivity.this, user, "user");

                                            Intent LoginSuccess = new Intent(LoginActivity.this, MainActivity.class);
                                            startActivity(LoginSuccess);
                                            LoginActivity.this.finish();
                                            break;

                                        // On any non-success code the message is shown and this
                                        // screen closes as well.
                                        default:
                                            Toast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                            LoginActivity.this.finish();
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failed union-ID request only hides the dialog, with no message to the
                        // user.
                        dialog.dismiss();

                    }
                });

            } catch (Exception e) {
                L.e("77 " + e);
            }
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {
        }


    }

    /**
     * Shows a bottom dialog with the HTML title in tv_money and the HTML text in dialog_tv. Agree
     * ticks the agreement box and closes it; reject and the close view only close it.
     */
    private void showShopDialog(String versonName, String xiyi) {

        //构造对话框
        mDialog = new Dialog(this, R.style.DialogWindowStyle_Shop_bg);
        View v = LayoutInflater.from(this).inflate(R.layout.show_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        mDialog.setContentView(v);        //设置显示的view
        mDialog.setCanceledOnTouchOutside(true);   //设置点击外部是否消失
        mDialog.setCancelable(true);             //设置是否可以键盘关闭
        //获取window
        Window mWindow = mDialog.getWindow();
        mWindow.setWindowAnimations(R.style.DialogWindowStyle); //设置动画
        mWindow.setGravity(Gravity.BOTTOM);                    //设置位置
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);  //setLayout的生效必不可少的

        WindowManager.LayoutParams params = mWindow.getAttributes();

        // Both dimensions match the parent, so the dialog window covers the full screen width and
        // height.
        int[] mScreenPx = {ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT};
        params.width = mScreenPx[0];
        params.height = mScreenPx[1];

        mWindow.setAttributes(params);
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        if (v != null) {
            v.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });

            TextView tvMonth = (TextView) v.findViewById(R.id.tv_money);
            tvMonth.setText(Html.fromHtml(versonName));

            TextView dialoyTv = (TextView) v.findViewById(R.id.dialog_tv);
            dialoyTv.setText(Html.fromHtml(xiyi));

            TextView dialogBtn = (TextView) v.findViewById(R.id.dialog_button);
            dialogBtn.setText("同意");
            TextView dialogbtn2 = (TextView) v.findViewById(R.id.dialog_button2);
            dialogbtn2.setText("拒绝");
            dialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login_check.setChecked(true);
                    mDialog.dismiss();


                }
            });
            dialogbtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Appends 同意, the registration-agreement link, 和 and the privacy link to login_xy. Each link
     * opens XieyiAvtivity with xieyi_type 1 or 2 to pick the text.
     */
    private void xiyi() {
        SpannableString spannableString = new SpannableString("用户注册协议");

        SpannableString s2 = new SpannableString("隐私条款");

        RecordClickSpan myc = new RecordClickSpan(this)
        {
            @Override
            public void onClick(View view)
            {
                Intent intent=new Intent(LoginActivity.this, XieyiAvtivity.class);
                intent.putExtra("xieyi_type",1);
                startActivity(intent);

            }
        };

        RecordClickSpan myc2 = new RecordClickSpan(this)
        {
            @Override
            public void onClick(View view)
            {
                Intent intent=new Intent(LoginActivity.this, XieyiAvtivity.class);
                intent.putExtra("xieyi_type",2);
                startActivity(intent);

            }
        };

        // The ranges cover each whole string: 0 to 6 for the six characters of the first and 0 to
        // 4 for the four of the second.
        spannableString.setSpan(myc, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s2.setSpan(myc2, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        login_xy.append("同意");
        login_xy.append(spannableString);
        login_xy.append("和");
        login_xy.append(s2);
        // Without LinkMovementMethod, the TextView would not pass taps on to the click spans.
        login_xy.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
