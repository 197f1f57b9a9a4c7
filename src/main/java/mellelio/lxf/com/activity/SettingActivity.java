/*
 * Runs the settings screen for the user kept in shared storage under "user". initResource and
 * onResume read that user to show the name and avatar, and initResource also shows the stored uid.
 * The six bound buttons all go through reg. Logging out, and deleting an account whose login type
 * is not 1, clear the stored user, set result code 2 and finish; deleting a type-1 account first
 * asks the server through cancel. post, showShopDialog and Bitmap2Bytes are separate helpers for
 * an avatar update request, a full-screen privacy dialog and PNG encoding.
 */
package mellelio.lxf.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.CircleImageView;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

/**
 * Settings screen: shows the stored user and offers logout, account deletion, renaming, the
 * privacy page and the registration agreement.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Loading dialog used by post; it is shown before the avatar request and dismissed in both
     * callbacks.
     */
    public ShapeLoadingDialog dialog;
    /**
     * Last user read from storage. The account-deletion choice reads its login type, mobile number
     * and user name.
     */
    private MyUser user;
    /**
     * Sent by post as imageUrl.
     */
    private String uploadURL;
    public Handler handler = new Handler();
    @BindView(R.id.tv_username1)
    public TextView user_name;

    @BindView(R.id.setting_user_phote)
    public CircleImageView user_phote;

    @BindView(R.id.gone_imageview)
    public ImageView gone_imageview;

    @BindView(R.id.tv_uid)
    public TextView tv_uid;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_setting;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // With no stored user there is nothing to show; onResume guards the same step.
        try {
            user = (MyUser) Storageutil.getObjectFromShare(this, "user");
            user_name.setText(user.getName());
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(this).displayImage(user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        } catch (Exception e) {

        }
        try {
            // Read in its own try, so a failure here doesn't undo the name and avatar above, and a
            // failure there doesn't stop the uid.
            String uid = Storageutil.newInstance().readString(this, "uid");
            tv_uid.setText(uid);
        } catch (Exception e) {

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics takes onPause and onResume calls in pairs to time how long this screen
        // is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-reads the stored user every time the screen comes to the front, so the name and
        // avatar match what is stored at that moment.
        try {
            user = (MyUser) Storageutil.getObjectFromShare(this, "user");
            user_name.setText(user.getName());
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(this).displayImage(user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        } catch (Exception e) {

        }
    }

    /**
     * One handler serves the six bound views; the view id picks the action.
     */
    @OnClick({R.id.btv_back, R.id.go_exit, R.id.loginout, R.id.set_username, R.id.set_yinsi, R.id.set_yinsi2})
    public void reg(View v) {
        switch (v.getId()) {
            case R.id.btv_back:
                SettingActivity.this.finish();
                break;
            case R.id.go_exit:

                // The buttons are 取消 at index 0 and 确定 at index 1, so only position 1 logs out. It
                // sets the stored user to null, returns result code 2 to the caller and closes the
                // screen.
                final AlertView exitAlertView = new AlertView("提示", "确定退出账号吗？", null, new String[]{"取消", "确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            Storageutil.setObjectToShare(SettingActivity.this, null, "user");
                            Intent intent = new Intent();
                            SettingActivity.this.setResult(2, intent);
                            SettingActivity.this.finish();

                        }


                    }
                });
                exitAlertView.show();
                break;
            case R.id.loginout:
                final AlertView cancelAlertView = new AlertView("注销账号", "注销后账号信息将无法找回！", null, new String[]{"取消", "确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // Accounts with login type 1 are deleted on the server through cancel,
                            // which clears local state only after success. Any other type just
                            // clears the stored user, as logging out does.
                            if (SettingActivity.this.user.getLoginType() == 1) {
                                cancel(user.getMoblie(), user.getUserName());
                            } else {
                                Storageutil.setObjectToShare(SettingActivity.this, null, "user");
                                Intent intent = new Intent();
                                SettingActivity.this.setResult(2, intent);
                                SettingActivity.this.finish();
                            }

                        }
                    }
                });
                cancelAlertView.show();
                break;

            case R.id.set_username:
                startActivity(new Intent(SettingActivity.this, ChangeUserNameActivity.class));
                break;
            case R.id.set_yinsi:

                Intent intent3 = new Intent(SettingActivity.this, XieyiAvtivity.class);
                // The two agreement buttons open the same XieyiAvtivity and differ only in
                // xieyi_type: 2 here, 1 for set_yinsi2.
                intent3.putExtra("xieyi_type", 2);
                startActivity(intent3);

                break;
            case R.id.set_yinsi2:
                startActivity(new Intent(SettingActivity.this, XieyiAvtivity.class).putExtra("xieyi_type", 1));
                break;

        }
    }

    /**
     * Asks the server to delete the account by mobile number and user name, with no loading
     * dialog. On SUC000 it clears the stored user, returns result code 2 and finishes, then shows
     * the server's message; any other code only shows the message.
     */
    private void cancel(String mobileNo, String username) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobileNo", mobileNo);
            params.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = params.toString();


        newHttpUtils.post(AllUrl.cancel, json, new MyStringCallback() {
            @Override
            public void onResponse(String s) {
                L.e("cancel结果" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            Storageutil.setObjectToShare(SettingActivity.this, null, "user");
                            Intent intent = new Intent();
                            SettingActivity.this.setResult(2, intent);
                            SettingActivity.this.finish();
                            Toast.makeText(SettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            break;
                        default:
                            Toast.makeText(SettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the account and the screen as they are.
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(SettingActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends uploadURL as the new avatar for the stored user's name. The dialog stays up until
     * either callback runs, and a code other than SUC000 shows a fixed failure text instead of the
     * server message.
     */
    private void post() {
        JSONObject params = new JSONObject();
        try {
            MyUser user = (MyUser) Storageutil.getObjectFromShare(this, "user");
            params.put("imageUrl", uploadURL);
            params.put("userName", user.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = params.toString();
        dialog.show();
        L.e("修改头像json" + json);
        newHttpUtils.post(AllUrl.updateHeadPortrait, json, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(SettingActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                L.e("修改头像结果" + s);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            Toast.makeText(SettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(SettingActivity.this, "修改头像失败!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a dialog from show_dialog that fills its window and sits at the bottom over a
     * transparent background, animated with DialogWindowStyle, and shows the HTML in AllUrl.yinsi.
     * The close area, the button, the back key or a tap outside all dismiss it.
     */
    private void showShopDialog() {

        final Dialog mDialog = new Dialog(this, R.style.DialogWindowStyle_Shop_bg);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against the content view with attachToRoot false gives the layout matching
        // layout params without adding it to the activity.
        View view = inflater.inflate(R.layout.show_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        // The dialog fills the width and height of its window.
        int[] value = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT};
        Window mWindow = mDialog.getWindow();
        //设置对话框显示的动画的style
        mWindow.setWindowAnimations(R.style.DialogWindowStyle);
        //显示在底部
        mWindow.setGravity(Gravity.BOTTOM);
        //设置透明度
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = value[0];
        lp.height = value[1];
        mWindow.setAttributes(lp);

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView dialogtv = (TextView) view.findViewById(R.id.dialog_tv);
        dialogtv.setText(Html.fromHtml(AllUrl.yinsi));

        view.findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });

    }

    /**
     * Encodes the bitmap as PNG in memory. PNG is lossless, so the quality value 100 has no
     * effect.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


}
