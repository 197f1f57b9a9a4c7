/*
 * Unlocks an account after SMS verification of a phone number passed in by the caller. The number
 * arrives as the "mobileNo" intent extra and is shown read-only. One button posts it to request a
 * code. When that send succeeds, the counter on the get-verify view is started. The other button
 * first posts the number and the typed code for verification. Only when that reply's "code" is
 * "SUC000" does it post the "userName" extra to the unlock endpoint. Each reply is parsed as JSON
 * with "code" and "message". One loading dialog is shown before each post and dismissed in both
 * outcomes of every callback.
 */
package mellelio.lxf.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.PhoneFormatCheckUtils;
import mellelio.lxf.com.Utils.TimeCount;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解锁界面
 */

public class UnlockActivity extends BaseActivity {
    @BindView(R.id.et_verify)
    public EditText et_verify;
    @BindView(R.id.et_accounts)
    public EditText et_accounts;


    @BindView(R.id.get_verify)
    public TextView getVerify;

    /**
     * Built in initResource with 60000, 1000 and the get-verify view, and started only after a
     * send-code reply with code "SUC000".
     */
    private TimeCount time;
    /**
     * The three requests share this dialog: each post is preceded by show() and both callbacks
     * call dismiss() before doing anything else.
     */
    public ShapeLoadingDialog dialog;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_unlock;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {

        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...").build();
        // Needs getVerify to be bound already, so this must run after view binding and before any
        // click can call time.start().
        time = new TimeCount(60000, 1000, getVerify, this);

        // The phone is fixed by the caller's extra and made non-focusable, so the code is sent for
        // and checked against that number only; a missing extra leaves the field empty and every
        // request fails the phone check.
        et_accounts.setText(getIntent().getStringExtra("mobileNo"));
        et_accounts.setFocusable(false);
        // Focus goes to the code field because the account field cannot take it.
        et_verify.requestFocus();
    }

    /**
     * One handler for all three views, branching on the clicked id; phone and code are read for
     * every click, including back, where they go unused.
     */
    @OnClick({R.id.btv_back, R.id.button_reg, R.id.get_verify})
    public void reg(View v) {
        String phone = et_accounts.getText().toString().trim();
        String verify = et_verify.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btv_back://返回
                finish();
                break;
            case R.id.button_reg://解锁
                JSONObject jsonObjects;
                // The phone is checked before the code, and either failure shows a toast and
                // returns before the dialog is shown or any request is sent.
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {//验证手机号的合法性
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (verify.length() == 0) {
                    Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Request body has two keys, e.g.
                // {"mobileNo":"13800000000","verificationCode":"1234"}.
                jsonObjects = new JSONObject();
                try {
                    jsonObjects.put("mobileNo", phone);
                    jsonObjects.put("verificationCode", verify);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String json = jsonObjects.toString();
                L.e("验证短信json" + json);

                dialog.show();
                //验证验证码
                newHttpUtils.post(AllUrl.SMSVerificationCode, json, new MyStringCallback() {

                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(UnlockActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("验证短信" + response);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // "SUC000" is the only success code; any other value shows the
                            // server's "message" instead.
                            switch (object.getString("code")) {
                                case "SUC000":
                                    //代表验证成功
                                    JSONObject json = new JSONObject();
                                    try {
                                        // The unlock request is keyed by the "userName" extra
                                        // rather than the phone number, so the caller must supply
                                        // both extras.
                                        json.put("userName", getIntent().getStringExtra("userName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    final String result = json.toString();
                                    L.e("异常解锁json" + result);
                                    // Shown again because the verify callback dismissed it at the
                                    // start, so the unlock call gets its own show/dismiss pair.
                                    dialog.show();
                                    //解锁
                                    newHttpUtils.post(AllUrl.userDeblocking, result, new MyStringCallback() {
                                        @Override
                                        public void onFailure(Call call, Exception e) {
                                            dialog.dismiss();
                                            Toast.makeText(UnlockActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            L.e("异常解锁结果" + response);
                                            dialog.dismiss();
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                switch (object.getString("code")) {
                                                    case "SUC000"://解锁成功
                                                        Toast.makeText(UnlockActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                                        // The screen closes only on a successful unlock; on
                                                        // any other code it stays open so the user can try
                                                        // again.
                                                        finish();
                                                        break;
                                                    default:
                                                        Toast.makeText(UnlockActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                                        break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    break;
                                default:
                                    //验证验证码失败
                                    Toast.makeText(UnlockActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.get_verify://发送验证码
                // Sending a code only needs a valid phone; the code field is not checked here.
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {//验证手机号的合法性
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobileNo", phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String sendJson = jsonObject.toString();
                    dialog.show();
                    L.e("发送验证码json" + sendJson);
                    newHttpUtils.post(AllUrl.sendSMS, sendJson, new MyStringCallback() {

                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(UnlockActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("发送验证码" + response);
                            dialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(response);
                                switch (object.getString("code")) {
                                    case "SUC000":
                                        // The counter starts only on success, so a failed send
                                        // does not hold the user back from retrying.
                                        time.start();
                                        Toast.makeText(UnlockActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        // On failure a fixed text is shown, not the server's
                                        // "message".
                                        Toast.makeText(UnlockActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
