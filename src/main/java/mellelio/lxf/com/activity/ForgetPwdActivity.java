/*
 * First step of password recovery. The user enters a phone number, asks for an SMS code, then
 * submits the phone number and code together. The loading dialog and the countdown timer are built
 * in initResource, which must run before reg uses them. Both requests post a JSON body through
 * newHttpUtils.post and dismiss the dialog in each callback path. When the server answers the code
 * check with "SUC000", the phone number and code are handed to ForgetPwdActivity2 as extras, and
 * this screen finishes.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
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

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.et_verify)
    public EditText et_verify;
    @BindView(R.id.et_accounts)
    public EditText et_accounts;
    /**
     * The send-code button. Besides receiving clicks, it is handed to TimeCount in initResource.
     */
    @BindView(R.id.get_verify)
    public TextView getVerify;
    /**
     * Shown just before each request and dismissed in both onFailure and onResponse. Every outcome
     * therefore closes it.
     */
    public ShapeLoadingDialog dialog;
    /**
     * Created once in initResource. It is started only after a send request returns "SUC000".
     */
    private TimeCount time;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_pwd;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Built here, not at field declaration, because getVerify is filled in by view binding
        // only before initResource runs.
        time = new TimeCount(60000, 1000, getVerify, this);
        et_accounts.requestFocus();
    }

    /**
     * Handles all three buttons, told apart by view id. Both fields are read and trimmed on every
     * click, even for back, so a number typed with surrounding spaces still passes the format
     * check.
     */
    @OnClick({R.id.btv_back, R.id.get_verify, R.id.button_reg})
    public void reg(View view) {
        final String phone = et_accounts.getText().toString().trim();
        final String ver = et_verify.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.get_verify:
                // The format check runs before any network work. A rejected number shows a toast
                // and returns without showing the dialog.
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                JSONObject j = new JSONObject();
                try {
                    j.put("mobileNo", phone);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // The body is a single-key object: {"mobileNo": phone}.
                String s = j.toString();
                dialog.show();
                L.e("发送验证码json" + s);
                newHttpUtils.post(AllUrl.sendSMS, s, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ForgetPwdActivity.this, "网络错误！", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("发送验证码" + response);
                        // The countdown starts only when the code was sent.
                        dialog.dismiss();

                        try {
                            JSONObject j = new JSONObject(response);
                            // Only the "SUC000" code counts as success and shows the server's
                            // message. Any other code shows a fixed failure toast instead. A
                            // non-JSON reply or a missing "code" key throws and lands in the
                            // catch, which shows the same failure toast.
                            switch (j.getString("code")) {
                                case "SUC000":
                                    time.start();
                                    Toast.makeText(ForgetPwdActivity.this, j.getString("message"), Toast.LENGTH_SHORT)
                                            .show();
                                    break;

                                default:
                                    Toast.makeText(ForgetPwdActivity.this, "短信发送失败", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetPwdActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
            case R.id.button_reg:
                // Submitting needs a valid phone number and a non-empty code. The code's length
                // and content are not checked here beyond emptiness.
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if (ver.length() == 0) {
                    Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The body carries mobileNo and verificationCode, the same key names the extras
                // use below.
                JSONObject j2 = new JSONObject();

                try {
                    j2.put("mobileNo", phone);
                    j2.put("verificationCode", ver);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String s2 = j2.toString();

                // the request body carries the verification code, so it is not logged
                L.e("找回密码json");
                dialog.show();

                newHttpUtils.post(AllUrl.SMSVerificationCode, s2, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ForgetPwdActivity.this, "网络错误！", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("找回密码" + response);
                        dialog.dismiss();

                        try {
                            JSONObject j = new JSONObject(response);
                            // On success, phone and ver are the final locals captured at click
                            // time, not a fresh read of the fields. ForgetPwdActivity2 reads the
                            // extras by these exact keys, so the key names must match on both
                            // sides. Calling finish afterwards removes this screen, so going back
                            // from the next step does not return here.
                            switch (j.getString("code")) {
                                case "SUC000":
                                    startActivity(new Intent(ForgetPwdActivity.this, ForgetPwdActivity2.class)
                                            .putExtra("verificationCode", ver)
                                            .putExtra("mobileNo", phone));
                                    finish();
                                    break;

                                default:
                                    // Any non-success code shows the server's message. If
                                    // "message" is absent, getString throws and the catch shows
                                    // the network error toast instead.
                                    Toast.makeText(ForgetPwdActivity.this, j.getString("message"), Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetPwdActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;

            default:
                break;
        }
    }

}
