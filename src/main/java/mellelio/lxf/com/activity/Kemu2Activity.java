/*
 * Lists the child subjects of one parent subject. The list comes either from a ready JSON reply
 * passed in the "search" extra or from posting the "prantid" extra as parentSubjectId. showKemu
 * parses the reply into kemus, sets the adapter, and installs an item click handler that indexes
 * into that same list. Tapping an item whose isLeafSubject is "1" opens another instance of this
 * screen for that subject. Any other value stores the item as the selected subject, broadcasts
 * "changeKemu", and starts MainActivity.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kemu2Activity extends BaseActivity {
    @BindView(R.id.mListView)
    public ListView mListView;
    public ShapeLoadingDialog dialog;
    /**
     * Filled by showKemu in response order, which is also the adapter's order. The click handler
     * relies on that shared order when it uses the position as an index. showKemu appends to the
     * list without clearing it.
     */
    private List<Kemu> kemus = new ArrayList<>();

    /**
     * Expects an object whose "data" value is read as a string and parsed again as a JSON array.
     * An empty array, and any parse error, both install the empty layout. If an item fails
     * mid-loop, items added before it stay in kemus, but no adapter is set.
     */
    private void showKemu(String response) {
        L.e("获取下级科目" + response);
        JSONObject j = null;
        try {
            j = new JSONObject(response);
            JSONArray a = new JSONArray(j.getString("data"));
            if (a.length() == 0) {
                // View.inflate with a non-null root attaches the empty layout to the list's
                // parent. setEmptyView then lets the ListView show it while the list has no items.
                View emptyView = View.inflate(this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
                mListView.setEmptyView(emptyView);
            } else {
                for (int i = 0; i < a.length(); i++) {
                    JSONObject j2 = a.getJSONObject(i);
                    Kemu k = new Kemu();
                    k.setSubjectId(j2.getInt("subjectId"));
                    k.setParentSubjectId(j2.getInt("parentSubjectId"));
                    k.setSubjectName(j2.getString("subjectName"));
                    k.setSubjectType(j2.getString("subjectType"));
                    k.setIsLeafSubject(j2.getString("isLeafSubject"));
                    k.setSubjectNameLetter(j2.getString("subjectNameLetter"));
                    kemus.add(k);
                }
                kemuAdapter adapter = new kemuAdapter(kemus, this);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // For a "1" item, the subject id is turned into a string for the "prantid"
                        // extra, which initResource of the new instance reads. finish only marks
                        // this screen for closing, so the preference writes and the MainActivity
                        // start below still run.
                        if(kemus.get(position).getIsLeafSubject().equals("1")){
                            startActivity(new Intent(Kemu2Activity.this, Kemu2Activity.class).putExtra("prantid", "" + kemus.get(position).getSubjectId()));
                        }else{
                            Intent intent = new Intent();
                            intent.setAction("changeKemu");
                            sendBroadcast(intent);
                            finish();
                            // defSelect is reset to "0", and the tapped Kemu is saved under "kemu"
                            // before MainActivity starts.
                            Storageutil.newInstance().writeString(Kemu2Activity.this,"defSelect","0");
                            Storageutil.setObjectToShare(Kemu2Activity.this, kemus.get(position), "kemu");
                            Intent i = new Intent(Kemu2Activity.this, MainActivity.class);
                            startActivity(i);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            View emptyView = View.inflate(this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
            mListView.setEmptyView(emptyView);
        }
    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_kemu2;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        // May be null when the extra is absent. put then drops the key, and the body sent is an
        // empty object.
        String prantId = getIntent().getStringExtra("prantid");
        String getKemu = getIntent().getStringExtra("search");
        // A supplied "search" reply takes priority, and no request is made.
        if (getKemu != null) {
            showKemu(getKemu);
        } else {
            JSONObject j = new JSONObject();
            try {
                j.put("parentSubjectId", prantId);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String s = j.toString();
            L.e("获取下级科目" + s);
            dialog.show();
            newHttpUtils.post(AllUrl.getByParentSubjectId, s, new MyStringCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    dialog.dismiss();
                    Toast.makeText(Kemu2Activity.this, "网络错误！", Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onResponse(String response) {
                    // The dialog is dismissed before parsing, so it closes even when showKemu hits
                    // a parse error.
                    dialog.dismiss();
                    showKemu(response);
                }
            });
        }
    }

    /**
     * Bound only to btv_back, and its only action is finishing the screen.
     */
    @OnClick(R.id.btv_back)
    public void reg(View view) {
        if (view.getId() == R.id.btv_back) {
            finish();
        }
    }

}
