/*
 * Screen for changing the display name. It posts the trimmed text of et_accounts, together with
 * the stored user's userName, to AllUrl.updateUserInfo. On success, the locally stored MyUser gets
 * the new name and the screen closes. The loading dialog is shown just before the request and
 * dismissed in both callbacks. The back and submit buttons share one click handler, which tells
 * them apart by id.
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
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserNameActivity extends BaseActivity {

    @BindView(R.id.et_accounts)
    public EditText et_accounts;

    public ShapeLoadingDialog dialog;

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(ChangeUserNameActivity.this)
                .loadText("加载中...")
                .build();

        // Puts the cursor in the name field as soon as the screen is set up.
        et_accounts.requestFocus();
    }

    @OnClick({R.id.btv_back, R.id.button_reg})
    public void reg(View v) {
        // Read before the switch for either button. It is final so the response callback can store
        // it.
        final String s = et_accounts.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.button_reg:
                // Empty or all-whitespace input is rejected with a toast and no request is sent;
                // for example "  " trims to length 0.
                if (s.length()==0){
                    Toast.makeText(ChangeUserNameActivity.this,"呢称不能为空!",Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("userName",((MyUser)Storageutil.getObjectFromShare(this,"user")).getUserName());
                    // sex and address are sent as empty strings alongside the new name.
                    object.put("sex","");
                    object.put("name",s);
                    object.put("address","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String ss = object.toString();
                L.e("修改昵称json"+ss);
                // Shown only after the input check passes.
                dialog.show();

                newHttpUtils.post(AllUrl.updateUserInfo, ss, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ChangeUserNameActivity.this,"网络错误！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("修改昵称结果"+response);
                        // Dismissed before parsing, so a bad response cannot leave the spinner up.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            switch (code){
                                case "SUC000":
                                    Toast.makeText(ChangeUserNameActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();

                                    // Reloads the saved MyUser, sets its name, and writes it back
                                    // under the same key, so later reads of "user" see the new
                                    // name.
                                    MyUser user = (MyUser) Storageutil.getObjectFromShare(ChangeUserNameActivity.this,"user");
                                    user.setName(s);
                                    Storageutil.setObjectToShare(ChangeUserNameActivity.this,user,"user");

                                    finish();
                                    break;
                                default:
                                    // Any other code shows the server's message field, and the
                                    // screen stays open so the user can try again.
                                    Toast.makeText(ChangeUserNameActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, and the dialog is already
                            // dismissed.
                            e.printStackTrace();
                        }
                    }
                });
                break;

        }

    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_change_username;
    }

}
