/*
 * Screen that lists the signed-in user's purchased subjects. It posts the stored user's name to
 * AllUrl.queryUserToMeber while a loading dialog is shown, then reacts to the response code. A
 * success code SUC000 is handled on its own path. Every other code puts an empty placeholder on
 * the list. The back button closes the screen.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MainActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.adapter.kemuAdapter;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyMemberActivity extends BaseActivity {

    @BindView(R.id.mListView)
    public ListView mListView;
    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;
    /**
     * Loading indicator shown while the member query runs; each of the two callbacks dismisses it.
     */
    public ShapeLoadingDialog dialog;
    private List<Kemu> kemus = new ArrayList<>();

    private void showKemu(String code){
        L.e("获取下级科目"+code);
        try {
            JSONObject object = new JSONObject(code);
            JSONArray data = new JSONArray(object.getString("data"));
            if (data.length() == 0){
                //empty
                View empty  = View.inflate(BuyMemberActivity.this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
                mListView.setEmptyView(empty);
                return;
            }

            for (int i = 0;i<data.length();i++){
                JSONObject object1 = data.getJSONObject(i);

                Kemu kemu = new Kemu();
                kemu.setSubjectId(object1.getInt("subjectId"));
                kemu.setParentSubjectId(object1.getInt("parentSubjectId"));
                kemu.setSubjectName(object1.getString("subjectName"));
                kemu.setSubjectType(object1.getString("subjectType"));
                kemu.setIsLeafSubject(object1.getString("isLeafSubject"));
                kemu.setSubjectNameLetter(object1.getString("subjectNameLetter"));

                kemus.add(kemu);
            }
            kemuAdapter adapter = new kemuAdapter(kemus,BuyMemberActivity.this);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (kemus.get(position).getIsLeafSubject().equals("1")){
                        startActivity(new Intent(BuyMemberActivity.this,BuyMemberActivity.class)
                                .putExtra("prantid",kemus.get(position).getSubjectId()+""));
                    }else {
                        Intent intent = new Intent();
                        intent.setAction("changeKemu");
                        sendBroadcast(intent);//发送切换科目广播
                        Storageutil.newInstance().writeString(BuyMemberActivity.this,"defSelect","0");
                        Storageutil.setObjectToShare(BuyMemberActivity.this,kemus.get(position),"kemu");
                        Intent intent2 = new Intent(BuyMemberActivity.this, MainActivity.class);
                        startActivity(intent2);
                        finish();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            //empty
            View empty  = View.inflate(BuyMemberActivity.this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
            mListView.setEmptyView(empty);
        }
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        // Built first, because the post below shows it before the request starts.
        dialog = new ShapeLoadingDialog.Builder(BuyMemberActivity.this)
                .loadText("加载中...")
                .build();
        toolbar_title.setText("已购科目");

        JSONObject object = new JSONObject();
        try {
            // Reads the MyUser saved under the key "user". A JSONException here is only printed,
            // and the body is still sent.
            object.put("userName",((MyUser)Storageutil.getObjectFromShare(this,"user")).getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        // Shown before posting so the spinner covers the whole request.
        dialog.show();

        newHttpUtils.post(AllUrl.queryUserToMeber, json, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure closes the dialog and shows a short error toast, and the list
                // is left as it is.
                dialog.dismiss();
                Toast.makeText(BuyMemberActivity.this,"网络错误！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed response still clears the spinner.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The result is chosen by this string code rather than by HTTP status. A
                    // missing code key throws and lands in the catch below.
                    String code = jsonObject.getString("code");
                    switch (code){
                        case "SUC000":
                            JSONArray data = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0;i<data.length();i++){
                                JSONObject object1 = data.getJSONObject(i);
                                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                                String date =sdf.format(object1.getLong("validEndTime"));
                                sdf.parse(date);

                            }
                            break;
                        default:
                            //empty
                            View empty  = View.inflate(BuyMemberActivity.this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
                            mListView.setEmptyView(empty);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @OnClick(R.id.btv_back)
    public void reg(View v) {
        // Only the back button is bound to this handler, and it closes the screen.
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
        }

    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_kemu2;
    }
}
