/*
 * Lets a user search questions three ways: typed keywords are sent straight to
 * SearchDetailsActivity2, a photo taken through the OCR camera has its recognized text sent there
 * the same way, and voice search opens YuyingActivity. The photo path runs through reg, then
 * requestPermissions for camera and storage, then setCancheck. setCancheck posts the user name to
 * the server and opens the camera only when the reply code is SUC000, and onActivityResult then
 * runs text recognition on the saved file. Both permission paths share the oldtime tap throttle
 * and request code 1001, and denials arrive through the EasyPermissions callbacks.
 */
package mellelio.lxf.com.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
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

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.FileUtil;
import mellelio.lxf.com.Utils.RecognizeService;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.PhotoVIPUpActivity;
import mellelio.lxf.com.activity.SearchDetailsActivity2;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.activity.YuyingActivity;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Search fragment offering three entry points: typed keyword search, photo search through the OCR
 * camera, and voice search. Receives runtime permission results through EasyPermissions
 * callbacks.
 */
public class Search2Fragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code that ties the camera launch in setCancheck to its handling in onActivityResult;
     * results with any other code are ignored there.
     */
    private static final int REQUEST_CODE_GENERAL = 105;
    private Unbinder unbinder;
    private Dialog dialog;
    /**
     * Request code for the audio request in getPermissionByDynamic, separate from the 1001 used by
     * the EasyPermissions requests.
     */
    private int GET_YOUMENG_PERMISSON=9;
    /**
     * Time in whole seconds of the last accepted photo or voice tap, with 0 meaning none yet.
     * requestPermissions and requestPermissions2 both read and write it, so a tap on either button
     * blocks both for the window.
     */
    private long oldtime=0;
    @BindView(R.id.search_title)
    public TextView search_title;
    @BindView(R.id.tv_keyword)
    public EditText tv_keyword;
    @BindView(R.id.search)
    public View search;
    /**
     * Single click handler for the three buttons wired up by the binding class; the case is picked
     * by the clicked view's id.
     */
    @OnClick({R.id.btv_search,R.id.btv_photo,R.id.btv_yuying})public void reg(View v){
        switch (v.getId()){

            case R.id.btv_search:
                // Whitespace-only input counts as empty, and the trimmed text is what goes into
                // the words extra.
                if (tv_keyword.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(), "请输入题目标题查询！", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(getActivity(), SearchDetailsActivity2.class);
                    startActivity(intent.putExtra("words",tv_keyword.getText().toString().trim()));
                }

                break;

            case R.id.btv_photo:
                // Photo search needs a stored user because setCancheck sends its user name;
                // without one the login screen opens and nothing else runs.
                if (Storageutil.getObjectFromShare(getActivity(), "user")==null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // A token is requested again on every photo tap, on top of the one in
                    // onCreateView; the permission step does not wait for it.
                    initAccessTokenWithAkSk();
                requestPermissions();
                }

                break;
            case R.id.btv_yuying:
                // Voice search has no login check and goes straight to the audio permission step.
                requestPermissions2();
                break;

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchframent2, container, false);
        // Binding has to happen before any bound field is touched below; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Alpha is on a 0–255 scale, so 150 draws the background at about 59% opacity.
        search.getBackground().setAlpha(150);
        // One dialog per view, shared by the server check in setCancheck and the OCR recognition
        // in onActivityResult.
        dialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("正在加载中...")
                .build();

        initAccessTokenWithAkSk();

        // Makes the keyboard show a search action, which the listener below handles the same way
        // as the search button.
        tv_keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled=false;
                if(actionId== EditorInfo.IME_ACTION_SEARCH ){
                    if (tv_keyword.getText().toString().trim().equals("")){
                        Toast.makeText(getActivity(), "请输入题目标题查询！", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent=new Intent(getActivity(), SearchDetailsActivity2.class);
                        startActivity(intent.putExtra("words",tv_keyword.getText().toString().trim()));
                    }


                    // Returning true consumes only the search action; any other action returns
                    // false and falls through to the editor's default handling.
                    handled=true;
                }
                return handled;
            }
        });
        return view;
    }

    /**
     * Asks the OCR SDK for an access token from the key pair. The success callback reads the token
     * into a local and keeps nothing, and a failure is only printed and logged.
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
        }, getActivity(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }


    /**
     * Asks for RECORD_AUDIO through the framework, only on API 23 and later and only when it is
     * not yet granted.
     */
    private void getPermissionByDynamic(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            List<String> needPermissonList=new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                needPermissonList.add(Manifest.permission.RECORD_AUDIO);
            }
            int listsize=needPermissonList.size();
            if (listsize>0){
                String[] needpermeission=needPermissonList.toArray(new String[listsize]);
                ActivityCompat.requestPermissions(getActivity(),needpermeission,GET_YOUMENG_PERMISSON);
                L.e("GET_YOUMENG_PERMISSON"+GET_YOUMENG_PERMISSON);
            }
        }
    }


    private void requestPermissions() {
        // Ignore repeated taps within two seconds
        long deltatime=System.currentTimeMillis()/1000-oldtime;
        // Seconds are truncated, so with oldtime 100 a tap at 102.9 s gives a delta of 2 and is
        // dropped, while a tap at 103.0 s gives 3 and passes.
        if (oldtime==0||deltatime>2){
            // The timestamp is updated before the permission check, so a tap that ends in a
            // permission prompt also starts a new window.
            oldtime=System.currentTimeMillis()/1000;
            String[]perms={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // On an earlier run, when EasyPermissions asks the user for permissions,
            // onPermissionsGranted does nothing, so the user has to tap again to reach
            // setCancheck.
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                setCancheck();
            } else {
                Toast.makeText(getActivity(), "拍照搜题需要照相机和相册权限，请勾选权限！", Toast.LENGTH_SHORT).show();
                // Request code 1001 is also used by the voice request; onPermissionsDenied does
                // not look at the code.
                EasyPermissions.requestPermissions(this, "拍照搜题需要照相机和相册权限，请勾选权限！", 1001, perms);
            }
        }
    }

    /**
     * Same throttle and flow as requestPermissions, but for audio. When the permission is granted
     * it opens the voice screen directly, with no server check.
     */
    private void requestPermissions2() {
        long deltatime=System.currentTimeMillis()/1000-oldtime;
        if (oldtime==0||deltatime>2){
            oldtime=System.currentTimeMillis()/1000;
            String[]perms={Manifest.permission.RECORD_AUDIO};
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                startActivity(new Intent(getActivity(), YuyingActivity.class));
            } else {
                Toast.makeText(getActivity(), "语音搜题需要录音权限，请勾选权限！", Toast.LENGTH_SHORT).show();
                EasyPermissions.requestPermissions(this, "语音搜题需要录音权限，请勾选权限！", 1001, perms);
            }
        }
    }




    /**
     * Asks the server whether this user may photo-search and routes by the reply code. If the
     * stored user name cannot be read, the exception is printed and an empty object "{}" is
     * posted.
     */
    private void setCancheck() {
        JSONObject o = new JSONObject();
        try {
            o.put("userName", ((MyUser)Storageutil.getObjectFromShare(getActivity(), "user")).getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the failure and the response callbacks hide this dialog first, so a reply of either
        // kind takes it down.
        showProgressDialog();
        String json = o.toString();
        newHttpUtils.post(AllUrl.getuserphotonum, json, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                mellelio.lxf.com.Utils.L.e("getuserphotonum"+response);
                hideProgressDialog();
                try {
                    JSONObject o = new JSONObject(response);
                    String code = o.getString("code");
                    switch (code) {
                        case "SUC000":
                            Intent intent = new Intent(getActivity(), CameraActivity.class);
                            // The camera writes its photo to this path, and onActivityResult reads
                            // the same path back for recognition.
                            intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                            intent.putExtra("contentType", "general");
                            startActivityForResult(intent, REQUEST_CODE_GENERAL);
                            break;
                        // The two failure codes show the server message and then open their
                        // upgrade screen; any other code only shows the message.
                        case "F00001":
                            Toast.makeText(getActivity(), o.getString("message"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), PhotoVIPUpActivity.class));
                            break;
                        case "F00006":
                            Toast.makeText(getActivity(), o.getString("message"), Toast.LENGTH_SHORT).show();
                           startActivity(new Intent(getActivity(), VIPUpActivity.class));
                            break;

                        default:
                            Toast.makeText(getActivity(), o.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks code or message, is printed here and
                    // otherwise ignored, leaving the user on this screen.
                    e.printStackTrace();
                }
            }
        });
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful return from the camera started with REQUEST_CODE_GENERAL;
        // cancelled captures and other codes do nothing beyond the super call.
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == FragmentActivity.RESULT_OK) {
            // The loading dialog stays up until recognition reports either a result or an error.
            dialog.show();

            RecognizeService.recGeneralBasic(getActivity(), FileUtil.getSaveFile(getActivity()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            dialog.dismiss();
                            mellelio.lxf.com.Utils.L.e("图片识别的文字是" + result);

                            try {
                                JSONObject object = new JSONObject(result);
                                // words_result is read as a string and parsed again into an array.
                                // Each entry's words value is appended with no separator, so
                                // [{"words":"ab"},{"words":"cd"}] becomes "abcd".
                                JSONArray words_result = new JSONArray(object.getString("words_result"));
                                StringBuffer words_str = new StringBuffer();
                                for (int i = 0; i < words_result.length(); i++) {
                                    JSONObject int_content = words_result.getJSONObject(i);
                                    String words = int_content.getString("words");
                                    words_str.append(words);
                                }
                                    // An empty words_result still opens the search screen, with an
                                    // empty words extra.
                                    Intent intent = new Intent(getActivity(), SearchDetailsActivity2.class);
                                    startActivity(intent.putExtra("words", words_str.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "图片识别失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            dialog.dismiss();
                            mellelio.lxf.com.Utils.L.e("图片识别失败"+message);
                            try {
                                // Only the text before the first "]" is shown: for "abc]def" the
                                // toast adds "abc", and a message with no "]" is shown whole. A
                                // null message throws, and the catch below drops it with no toast.
                                String error_mes=message.split("]")[0];
                                Toast.makeText(getActivity(), "图片识别失败"+error_mes, Toast.LENGTH_SHORT).show();
                            }catch (Exception e){

                            }

                        }
                    });


        }


    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only when the user has chosen not to be asked again does this open a dialog that leads
        // to the app's system settings; an ordinary denial leaves the screen as it was.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限已经被您拒绝")
                    .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                    .setRequestCode(10001)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to the permission helper
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the dialog before unbinding keeps it from staying on screen after the view it
        // belongs to is gone.
        hideProgressDialog();
        // After this the bound fields are null and the three buttons no longer call reg.
        unbinder.unbind();
    }

    public void showProgressDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The isShowing check makes extra hide calls do nothing, for example onDestroyView after a
     * reply has already hidden the dialog.
     */
    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
