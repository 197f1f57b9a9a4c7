/*
 * Shows the stored user's name and avatar on a profile screen and sends its menu rows to other
 * screens, a chat link or a WeChat share. Creation, unhiding and resuming each reread the object
 * stored under "user" and redraw both views, so the screen shows what is in storage at that
 * moment. Clicks reach reg through the ButterKnife binding made in onCreateView and released in
 * onDestroyView. reg opens settings with request code 1, and onActivityResult answers that code.
 * Rows that need a signed-in user open login while no "user" object is stored.
 */
package mellelio.lxf.com.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import mellelio.lxf.com.MainActivity;
import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.activity.ErrorActivity;
import mellelio.lxf.com.activity.Error_inActivity;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.RecordMakingActivity;
import mellelio.lxf.com.activity.SettingActivity;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.widget.CircleImageView;

public class UserFragment extends Fragment {
    private Unbinder unbinder;
    @BindView(R.id.user_phote)
    public CircleImageView user_phote;
    @BindView(R.id.user_name)
    public TextView user_name;
    /**
     * Holds the last user read from storage; each refresh overwrites it.
     */
    private MyUser user;

    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userframent, container, false);
        // Fills user_phote and user_name and wires the seven click rows; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        try {
            // A failure here is caught and leaves the name and picture as the layout set them;
            // with no stored user, user is null and getName throws.
            user = (MyUser) Storageutil.getObjectFromShare(getActivity(), "user");
            user_name.setText(user.getName());
        /*获取图片url*/
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(getActivity()).displayImage(user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets user_phote and user_name back to null and detaches the row listeners.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden is not checked, so the views refresh both when the fragment is hidden and when it
        // is shown.
        try {
            user = (MyUser) Storageutil.getObjectFromShare(getActivity(), "user");
            user_name.setText(user.getName());
        /*获取图片url*/
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(getActivity()).displayImage(user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        } catch (Exception e) {

        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        try {
            user = (MyUser) Storageutil.getObjectFromShare(getActivity(), "user");
            user_name.setText(user.getName());
        /*获取图片url*/
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(getActivity()).displayImage(user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        } catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e("收到回调" + requestCode);
        // Request code 1 is used only for the SettingActivity start in reg; a result code of 2
        // from it makes the host call show(0), and the cast requires the host activity to be
        // MainActivity.
        if (requestCode == 1) {
            if (resultCode == 2) {
                ((MainActivity) getActivity()).show(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler serves all seven rows and picks the action by the clicked view's id.
     */
    @OnClick({R.id.ll_setting, R.id.ll_vip_up, R.id.ll_kefu, R.id.ll_message3, R.id.ll_message2, R.id.ll_message, R.id.ll_fenxiang})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.ll_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_vip_up:
                Intent intent2 = new Intent(getActivity(), VIPUpActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_kefu:
                try {
                    // Starting the chat URI throws when no installed app handles it; the catch
                    // turns that into a toast asking the user to install the app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "请安装QQ后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_message3:
                // A null stored "user" means nobody is signed in, so login opens instead of the
                // requested screen; the next two rows use the same test.
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent3 = new Intent(getActivity(), RecordMakingActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_message2:
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent4 = new Intent(getActivity(), Error_inActivity.class);
                    // The two error rows differ in target activity and in the IntentType extra: 1
                    // here, 0 for ErrorActivity below.
                    startActivity(intent4.putExtra("IntentType", 1));
                }
                break;
            case R.id.ll_message:
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent1 = new Intent(getActivity(), ErrorActivity.class);
                    startActivity(intent1.putExtra("IntentType", 0));
                }

                break;
            case R.id.ll_fenxiang:
                String url = "https://sj.qq.com/appdetail/mellelio.lxf.com";
                String title = "搜题宝";
                String thumbId = "";
                String con = "职业考试搜题就上搜题宝";
                wxHyShare(url, title, thumbId, con);
                break;
        }
    }

    public void wxHyShare(String url, String title, String thumbId, String con) {
        // Builds a web-page message and sends it through a fresh IWXAPI made with APP_ID on each
        // call.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;//你的网站地址
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;//你的标题
        msg.description = con;//你的内容
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds as text, so shares made in
        // different milliseconds get different ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the page to a chat conversation rather than to the timeline or
        // favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }
}
