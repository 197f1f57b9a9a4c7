/*
 * Runs a search screen where a typed query or text recognized from a photo ends by launching
 * SearchDetailsActivity2 with the query under the "words" extra. Typed queries are put at the
 * front of a history list kept through Storageutil, which also fills the list adapter, and tapping
 * a history row reuses that entry as the query. The photo path needs a stored user, posts the user
 * name to the photo-count endpoint, and opens CameraActivity for a result only on code SUC000.
 * onActivityResult then runs general text recognition on the saved file and joins the recognized
 * words. One loading dialog, built in onCreateView, is shared by the network and recognition
 * callbacks.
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
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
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

import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.FileUtil;
import mellelio.lxf.com.Utils.RecognizeService;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.SystemUtil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.PhotoVIPUpActivity;
import mellelio.lxf.com.activity.SearchDetailsActivity2;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.adapter.MyViewPagerAdapter;
import mellelio.lxf.com.adapter.Search2Adapter;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.BaseTextView;
import mellelio.lxf.com.widget.MyListview;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    @BindView(R.id.viewpaer)
    public ViewPager viewpaer;
    /**
     * Request code shared by startActivityForResult in setCancheck and the check in
     * onActivityResult; the two must match or a finished photo is never recognized.
     */
    private static final int REQUEST_CODE_GENERAL = 105;
    private Unbinder unbinder;
    @BindView(R.id.search_title)
    public TextView search_title;
    @BindView(R.id.tv_keyword)
    public EditText tv_keyword;
    @BindView(R.id.lv_search)
    public MyListview lv_search;
    @BindView(R.id.btv_photo)
    public BaseTextView btv_photo;
    @BindView(R.id.btv_search)
    public BaseTextView btv_search;
    @BindView(R.id.search)
    public View search;
    /**
     * Created in onCreateView; saveSearch and the history click handler read the stored history
     * through it, so both depend on onCreateView having run first.
     */
    private Storageutil util;
    private Search2Adapter adapter;
    @BindView(R.id.book_rb_01)
    public RadioButton book_rb_01;
    @BindView(R.id.book_rb_02)
    public RadioButton book_rb_02;
    /**
     * Built in onCreateView and used by showProgressDialog, hideProgressDialog and the recognition
     * callbacks, which call show and dismiss on it directly.
     */
    private Dialog dialog;
    /**
     * Pages handed to MyViewPagerAdapter; onCreateView appends a YuyingFragment before the adapter
     * is set.
     */
    private ArrayList<Fragment> mViewList = new ArrayList<>();
    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    private void getPermissionByDynamic() {
        // Runtime permission requests exist only from API 23. Each permission still missing is
        // collected, and here that is only RECORD_AUDIO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            int permissionSize = permissionList.size();
            // The request is skipped when nothing is missing; toArray fills the presized array and
            // returns it.
            if (permissionSize > 0) {
                String[] permissions = permissionList.toArray(new String[permissionSize]);
                // GET_YOUMENG_PERMISSON holds 9, which is the value onRequestPermissionsResult
                // matches.
                ActivityCompat.requestPermissions(getActivity(),
                        permissions, GET_YOUMENG_PERMISSON);
                L.e("GET_YOUMENG_PERMISSON" + GET_YOUMENG_PERMISSON);
            }
        }
    }
    /**
     * Instance field initialized to 9; it must stay equal to the literal case 9 in
     * onRequestPermissionsResult, which does not refer to this field.
     */
    private int GET_YOUMENG_PERMISSON = 9;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {

            case 9:
                // Only the first grant result is read. An empty array, which Android passes when
                // the request is interrupted, is passed over by this length check.
                if (grantResults.length > 0) {
                    int readPhone = grantResults[0];

                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the OCR SDK singleton for an access token built from an API key and secret key. The
     * reply comes through the listener; a failure is only printed and logged. Called from
     * onCreateView and again before each photo quota check.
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
        }, getActivity(), "YOUR_OCR_API_KEY",
                "YOUR_OCR_SECRET_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchframent, container, false);
        unbinder = ButterKnife.bind(this, view);
        mViewList.add(new YuyingFragment());
        // setAlpha takes 0 to 255, so 150 leaves the search bar background about 59% opaque.
        search.getBackground().setAlpha(150);
        dialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("正在加载中...")
                .build();
        initAccessTokenWithAkSk();
        // getChildFragmentManager is used because the pages are fragments nested inside this one.
        viewpaer.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), mViewList, getActivity()));
        // Must run after viewpaer is bound, since setdian attaches the page listener to it.
        setdian();
        util = Storageutil.newInstance();
        // The adapter starts from the saved history list.
        adapter = new Search2Adapter(util.getInfo(getActivity()), getActivity());
        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The history is reloaded from storage and indexed by the tapped position, so
                    // the adapter's row order must match util.getInfo. Any exception, such as an
                    // out-of-range index, abandons the tap with no message.
                    tv_keyword.setText(util.getInfo(getActivity()).get(position));
                    // A history tap does not call saveSearch, so the history order stays as it is.
                    startActivity(new Intent(getActivity(), SearchDetailsActivity2.class)
                            .putExtra("words", tv_keyword.getText().toString().trim()));
                } catch (Exception e) {

                }
            }
        });
        tv_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no network the two buttons keep whatever visibility they had.
                if (!SystemUtil.isNetworkAvailable(getActivity())) {
                } else {
                    // Non-empty text swaps the photo button for the search button, and clearing
                    // the text swaps them back. The text is not trimmed, so a single space already
                    // shows the search button.
                    if (tv_keyword.getText().toString().getBytes().length > 0) {
                        btv_search.setVisibility(View.VISIBLE);
                        btv_photo.setVisibility(View.GONE);
                    } else {
                        btv_search.setVisibility(View.GONE);
                        btv_photo.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Puts a search key on the soft keyboard so that onEditorAction receives
        // IME_ACTION_SEARCH.
        tv_keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        //设置edittext的搜索事件
        tv_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The search action is consumed by returning true even when the query is blank;
                // any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (tv_keyword.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "请输入题目查询！", Toast.LENGTH_SHORT).show();
                    } else {
                        // saveSearch runs before the launch so the query is already first in the
                        // history when the user comes back.
                        saveSearch();
                        startActivity(new Intent(getActivity(), SearchDetailsActivity2.class)
                                .putExtra("words", tv_keyword.getText().toString().trim()));
                    }
                    flag = true;
                }
                return flag;
            }
        });
        return view;
    }

    /**
     * The null and isShowing checks let onDestroyView and the request callbacks call this whether
     * or not the dialog is up.
     */
    public void hideProgressDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a new list with the trimmed query first and the stored entries after it, saves it,
     * then updates the adapter. Duplicates are kept and there is no length cap: searching "abc"
     * with history [abc, xyz] saves [abc, abc, xyz].
     */
    private void saveSearch() {
        List<String> lists = new ArrayList<String>();
        List<String> lists2 = util.getInfo(getActivity());
        lists.add(tv_keyword.getText().toString().trim());
        for (int i = 0; i < lists2.size(); i++) {
            lists.add(lists2.get(i));
        }
        util.saveInfo(lists, getActivity());
        adapter.setLists();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a visible dialog from outliving the fragment's view; it has to
        // come before unbind.
        hideProgressDialog();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，通用文字识别
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == Activity.RESULT_OK) {
            // The dialog stays up until recognition reports a result or an error, and both
            // callbacks dismiss it.
            dialog.show();
            // This must be the same FileUtil.getSaveFile path that setCancheck passes to
            // CameraActivity as outputFilePath.
            RecognizeService.recGeneralBasic(getActivity(), FileUtil.getSaveFile(getActivity()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            dialog.dismiss();
                            mellelio.lxf.com.Utils.L.e("图片识别的文字是" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // Each object in words_result supplies a "words" string, and these
                                // are joined with no separator: [{words:"1+1"},{words:"=?"}] gives
                                // "1+1=?". An empty array launches a search with "". A missing key
                                // throws JSONException, which ends in the failure toast.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("words_result"));
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    stringBuffer.append(jsonArray.getJSONObject(i).getString("words"));
                                }
                                // Recognized text is not added to the search history.
                                startActivity(new Intent(getActivity(), SearchDetailsActivity2.class)
                                        .putExtra("words", stringBuffer.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "图片识别失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dialog.dismiss();
                            mellelio.lxf.com.Utils.L.e("图片识别失败" + error);
                            try {
                                // Only the text before the first ']' is shown, so "a]b" shows "a"
                                // and a string without ']' is shown whole. The catch also absorbs
                                // a null error string.
                                String[] str1 = error.split("]");
                                Toast.makeText(getActivity(), "图片识别失败" + str1[0], Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    });
        }
    }

    public void showProgressDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Click target for both buttons, wired through debounced listeners in
     * SearchFragment_ViewBinding.
     */
    @OnClick({R.id.btv_search, R.id.btv_photo})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_photo:
                // A null stored "user" means nobody is logged in, so the photo flow stops and
                // LoginActivity opens instead.
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // A fresh token request starts before the quota check, and setCancheck proceeds
                // without waiting for it.
                initAccessTokenWithAkSk();
                setCancheck();

                break;
            case R.id.btv_search:
                // Same handling as the keyboard search action: a blank query only shows a prompt;
                // otherwise the query is saved and then searched.
                if (tv_keyword.getText().toString().trim().equals("")) {

                    Toast.makeText(getActivity(), "请输入题目查询！", Toast.LENGTH_SHORT).show();
                } else {
                    saveSearch();
                    startActivity(new Intent(getActivity(), SearchDetailsActivity2.class)
                            .putExtra("words", tv_keyword.getText().toString().trim()));
                }
                break;

        }
    }

    /**
     * Posts {"userName": ...} to the photo-count endpoint and routes on the response code. SUC000
     * opens the camera for a result. F00006 and F00001 show the server message, then open
     * VIPUpActivity or PhotoVIPUpActivity. Any other code only shows the message.
     */
    private void setCancheck() {
        JSONObject jsonObject = new JSONObject();
        // If the stored user is missing or is not a MyUser, the exception is printed and "{}" is
        // posted instead.
        try {
            jsonObject.put("userName", ((MyUser) Storageutil.getObjectFromShare(getActivity(), "user")).getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before the request starts; both the response and failure callbacks hide it.
        showProgressDialog();
        String data = jsonObject.toString();
        newHttpUtils.post(AllUrl.getuserphotonum, data, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                mellelio.lxf.com.Utils.L.e("getuserphotonum" + response);
                hideProgressDialog();
                try {
                    JSONObject jsonObject2 = new JSONObject(response);
                    String code = jsonObject2.getString("code");
                    switch (code) {
                        case "SUC000":
                            Intent intent = new Intent(getActivity(), CameraActivity.class);
                            // CameraActivity writes the photo to this path, and onActivityResult
                            // reads it back for recognition.
                            intent.putExtra("outputFilePath",
                                    FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                            intent.putExtra("contentType", "general");
                            startActivityForResult(intent, REQUEST_CODE_GENERAL);
                            break;
                        case "F00006":
                            Toast.makeText(getActivity(), jsonObject2.getString("message"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), VIPUpActivity.class));
                            break;
                        case "F00001":
                            Toast.makeText(getActivity(), jsonObject2.getString("message"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), PhotoVIPUpActivity.class));
                            break;
                        default:
                            Toast.makeText(getActivity(), jsonObject2.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A failed request only hides the dialog; the user gets no message.
                hideProgressDialog();

            }
        });
    }

    /**
     * Keeps the two radio buttons in step with the pager. While page 0 is the left page of a
     * scroll the first button is checked, and page 1 checks the second; higher positions change
     * nothing. onPageScrolled fires repeatedly during a drag, so the check follows the scroll
     * rather than waiting for it to settle.
     */
    private void setdian() {
        viewpaer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position != 0) {
                    if (position == 1) {
                        book_rb_02.setChecked(true);
                    }
                } else {
                    book_rb_01.setChecked(true);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
    }
}
