/*
 * Lets a logged-in user photograph text, recognizes the text and opens a search screen with it. A
 * click on search_photo reaches reg, which sends users with no stored user object to login and
 * otherwise calls setCancheck; that posts the user name to the getuserphotonum address and, on
 * code SUC000, starts CameraActivity for request 105 with a file path from FileUtil.
 * onActivityResult then runs RecognizeService on that path and starts SearchDetailsActivity2 with
 * the joined words. One loading dialog, built in onCreateView, covers both the request and the
 * recognition, and the OCR access token is requested each time the view is created.
 */
package mellelio.lxf.com.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.FileUtil;
import mellelio.lxf.com.Utils.RecognizeService;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.SearchDetailsActivity2;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFragment extends Fragment {

    /**
     * Request code tying the camera launch in setCancheck to the result check in onActivityResult;
     * both must use this value.
     */
    private static final int REQUEST_CODE_GENERAL = 105;

    private boolean canCheck = false;

    /**
     * getPermissionByDynamic sends this as the request code, while onRequestPermissionsResult
     * matches the literal 9, so the two must stay equal.
     */
    private int GET_YOUMENG_PERMISSON = 9;
    private Unbinder unbinder;
    @BindView(R.id.search_photo)
    public View search_photo;
    /**
     * Created in onCreateView and shared by the request in setCancheck and the recognition in
     * onActivityResult; onActivityResult uses it directly, so the view must have been created
     * first.
     */
    private Dialog dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the camera launched for request 105 that finished with RESULT_OK triggers
        // recognition; a cancelled camera does nothing here.
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == Activity.RESULT_OK) {
            dialog.show();
            // The path comes from the same FileUtil.getSaveFile call that supplied outputFilePath
            // to CameraActivity, which is how the photo reaches the recognizer.
            RecognizeService.recGeneralBasic(getActivity(),FileUtil.getSaveFile(getActivity()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    dialog.dismiss();
                    mellelio.lxf.com.Utils.L.e("图片识别的文字是"+result);
                    try {
                        JSONObject job = new JSONObject(result);
                        // The result must hold a words_result array; a missing key or malformed
                        // JSON lands in the catch and shows a failure toast.
                        JSONArray array = new JSONArray(job.getString("words_result"));
                        StringBuffer buf = new StringBuffer();
                        // Entries are joined with no separator: words "ab" and "cd" become "abcd",
                        // which is passed on as the words extra.
                        for(int i=0;i<array.length();i++)
                        {
                            buf.append(array.getJSONObject(i).getString("words"));
                        }
                        startActivity(new Intent(getActivity(), SearchDetailsActivity2.class).putExtra("words",buf.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "图片识别失败", Toast.LENGTH_SHORT).show();
                    }

                }
                @Override
                public void onError(String error) {
                    dialog.dismiss();
                    mellelio.lxf.com.Utils.L.e("图片识别失败"+error);
                    // Only the text before the first "]" is shown: "abc]def" gives "abc", a
                    // message with no "]" is shown whole, and one starting with "]" leaves an
                    // empty suffix.
                    String s[] = error.split("]");
                    Toast.makeText(getActivity(),"图片识别失败"+s[0],Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photoframent,container,false);
        // Binding must precede any use of search_photo; the unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        dialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("正在加载中...").build();
        // The token request runs every time the view is created; a failure is only logged.
        initAccessTokenWithAkSk();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed before unbinding so it is not left showing after the view is
        // gone.
        hideProgressDialog();
        unbinder.unbind();
    }


    private void getPermissionByDynamic() {
        // Runtime permission requests exist only from Android M; on older versions nothing is
        // asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            int size = permissionsList.size();


            // Only permissions not yet granted are requested; with RECORD_AUDIO already granted
            // the list is empty and no request is made.
            if (size > 0) {
                String[] permissions = new String[size];
                permissionsList.toArray(permissions);
                ActivityCompat.requestPermissions(getActivity(), permissions, GET_YOUMENG_PERMISSON);
                L.e("GET_YOUMENG_PERMISSON"+GET_YOUMENG_PERMISSON);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 9:
                // An empty grantResults array means the request was interrupted, so it is skipped.
                if(grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                    }

                }
                break;
        }
    }

    /**
     * 以AK，SK方式初始化
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(getActivity()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                mellelio.lxf.com.Utils.L.e("AK，SK方式获取token失败" + error.getMessage());
            }
        }, getActivity(),  "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }
    private void setCancheck() {
        canCheck = false;
        JSONObject jsonObject = new JSONObject();

        try {
            // If no user is stored, the call throws before put, the exception is caught, and the
            // request is still sent as "{}" without userName.
            jsonObject.put("userName", ((MyUser) Storageutil.getObjectFromShare(getActivity(), "user")).getUserName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before posting; both callbacks hide it.
        showProgressDialog();
        String param = jsonObject.toString();
        newHttpUtils.post(AllUrl.getuserphotonum, param, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                mellelio.lxf.com.Utils.L.e("getuserphotonum"+response);
                hideProgressDialog();
                // A non-JSON body or a missing code or message key lands in the catch and shows
                // the same network-error toast as a failed request.
                try {
                    JSONObject job = new JSONObject(response);
                    String  code = job.getString("code");
                    switch (code)
                    {
                        // SUC000 opens the camera; F00006 shows the message and opens the
                        // VIP upgrade screen; other codes only show the message.
                        case "SUC000":
                            startActivityForResult(new Intent(getActivity(), CameraActivity.class)
                                    .putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath())
                                    .putExtra("contentType", "general"), REQUEST_CODE_GENERAL);
                            break;
                        case "F00006":
                            Toast.makeText(getActivity(),job.getString("message"),Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), VIPUpActivity.class));
                            break;
                        default:
                            Toast.makeText(getActivity(),job.getString("message"),Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void showProgressDialog(){

        if(dialog != null){

            dialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    public void hideProgressDialog(){

        // The isShowing check makes a repeated hide, as in onDestroyView after a callback already
        // hid it, do nothing.
        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
        }
    }
    @OnClick(R.id.search_photo)
    public void reg(View view) {
        if (view.getId() == R.id.search_photo) {
            // No stored user sends the user to login; the server check only runs for a stored
            // user.
            if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                setCancheck();
            }

        }
    }

}
