/*
 * Registration screen keyed on a phone number: the user asks for an SMS code, then submits the
 * phone number, password and code. reg serves all three buttons. It reads the three inputs,
 * validates them, builds a JSON body, shows the loading dialog and posts through newHttpUtils.
 * Each callback dismisses the dialog and looks at the response's "code", where "SUC000" is the
 * only success value. A sent code starts the countdown, and a successful registration closes the
 * screen.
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
import mellelio.lxf.com.MyApplication;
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

public class RegActivity extends BaseActivity{
    public ShapeLoadingDialog dialog;
    /**
     * Built with a 60000 ms span and 1000 ms step on the getVerify view.
     */
    private TimeCount time;

    @BindView(R.id.get_verify)
    public TextView getVerify;

    @BindView(R.id.et_verify)
    public EditText et_verify;
    @BindView(R.id.et_pwd)
    public EditText et_pwd;
    @BindView(R.id.et_accounts)
    public EditText et_accounts;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_reg;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog=new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        time= new TimeCount(60000, 1000,getVerify,this);
        et_accounts.requestFocus();
    }


    @OnClick({R.id.btv_back,R.id.get_verify,R.id.button_reg})
    public void reg(View view) {
        // All three inputs are read and trimmed for every button, so a password of only spaces
        // counts as empty.
        String phone=et_accounts.getText().toString().trim();
        String password=et_pwd.getText().toString().trim();
        String verifyCode=et_verify.getText().toString().trim();
        switch (view.getId()){
            case R.id.btv_back:
                 finish();
                break;
            case R.id.get_verify:
                // The same phone format check guards both the code request and registration.
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    Toast.makeText(RegActivity.this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jso = new JSONObject();
                try {
                    jso.put("mobileNo", phone);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String josnverify=jso.toString();
                dialog.show();
                L.e("发送验证码json"+josnverify);
                newHttpUtils.post(MyApplication.isShownewsms?AllUrl.sendSMS:AllUrl.sendSMS, josnverify, new MyStringCallback() {

                    @Override
                    public void onResponse(String string) {
                        L.e("发送验证码"+string);
                        // The countdown starts only when the code was sent.
                        dialog.dismiss();
                     try {

                        JSONObject jsonObject = new JSONObject(string);
                        String code=jsonObject.getString("code");
                        // Any code other than "SUC000" shows a fixed failure toast and leaves the
                        // countdown off, so the button can be pressed again.
                        switch (code) {
                            case "SUC000":
                                time.start();
                                Toast.makeText(RegActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(RegActivity.this, "短信发送失败",Toast.LENGTH_SHORT).show();
                                break;
                        }

                     } catch (Exception e) {
                         e.printStackTrace();
                    }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(RegActivity.this, "网络错误！",Toast.LENGTH_SHORT).show();
                    }
                });



                break;
            case R.id.button_reg:
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    Toast.makeText(RegActivity.this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is checked after trimming: 6 characters pass, 5 are rejected.
                if(password.length()<6){
                    Toast.makeText(RegActivity.this, "密码长度必须大于6位!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked here; whether the code is right is left to the server.
                if(verifyCode.length()==0){
                    Toast.makeText(RegActivity.this, "请输入验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mobileNo", phone);
                    jsonObject.put("password", password);
                    jsonObject.put("verificationCode", verifyCode);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String josn=jsonObject.toString();
                dialog.show();
                newHttpUtils.post(AllUrl.register, josn, new MyStringCallback() {

                    @Override
                    public void onResponse(String string) {
                        L.e("注册"+string);
                       dialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(string);
                            String code=jsonObject.getString("code");
                            // On any other code the server's message is shown and the screen stays
                            // open so the input can be corrected; a missing "message" throws and
                            // shows nothing.
                            switch (code) {
                                case "SUC000":
                                    Toast.makeText(RegActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    finish();
                                    break;
                                default:
                                    Toast.makeText(RegActivity.this, jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(RegActivity.this, "网络错误！",Toast.LENGTH_SHORT).show();
                    }
                });


                break;
        }
    }

}
