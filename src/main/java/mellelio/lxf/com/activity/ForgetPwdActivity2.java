/*
 * Second step of password recovery: the user types a new password twice. The entries are checked
 * locally before a request is sent. Together with the mobileNo and verificationCode extras
 * supplied by ForgetPwdActivity, the password is then posted to updatePassword. On "SUC000" the
 * screen shows the server's message and finishes. Other replies leave it open for another try.
 */
package mellelio.lxf.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity2 extends BaseActivity {
    @BindView(R.id.et_pwd)
    public EditText et_pwd;
    @BindView(R.id.et_pwd2)
    public EditText et_pwd2;

    public ShapeLoadingDialog dialog;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_pwd2;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        et_pwd.requestFocus();
    }

    @OnClick({R.id.btv_back, R.id.button_reg})
    public void reg(View view) {
        // Both entries are trimmed, so spaces at either end never become part of the password.
        // Both are read even when back is pressed.
        final String pwd = et_pwd.getText().toString().trim();
        final String pwd2 = et_pwd2.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.button_reg:
                // The match check runs before the length check. A length of at least six
                // characters after trimming is accepted: "12345" is rejected and "123456" passes.
                if (!pwd.equals(pwd2)) {
                    Toast.makeText(this, "2次密码输入不一致!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if (pwd.length() < 6) {
                    Toast.makeText(this, "密码长度必须大于6位!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                JSONObject j2 = new JSONObject();

                try {
                    // These extras come from ForgetPwdActivity. If the screen is started without
                    // them, getStringExtra returns null, and JSONObject.put with a null value
                    // leaves that key out of the body.
                    j2.put("mobileNo", getIntent().getStringExtra("mobileNo"));
                    j2.put("password", pwd);
                    j2.put("verificationCode", getIntent().getStringExtra("verificationCode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String s2 = j2.toString();

                // the request body carries the new password, so it is not logged
                L.e("找回密码json");
                dialog.show();

                newHttpUtils.post(AllUrl.updatePassword, s2, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ForgetPwdActivity2.this, "网络错误！", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("找回密码" + response);
                        dialog.dismiss();

                        try {
                            JSONObject j = new JSONObject(response);
                            // Success and failure both show the server's message; only success
                            // finishes the screen. A missing "code" or "message" key throws into
                            // the catch, which shows the network error toast.
                            switch (j.getString("code")) {
                                case "SUC000":
                                    Toast.makeText(ForgetPwdActivity2.this, j.getString("message"), Toast.LENGTH_SHORT)
                                            .show();
                                    finish();
                                    break;

                                default:
                                    Toast.makeText(ForgetPwdActivity2.this, j.getString("message"), Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetPwdActivity2.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;

            default:
                break;
        }
    }

}
