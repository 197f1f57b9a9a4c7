/*
 * Shows subjects two levels deep in an ExpandableListView. It first fetches parent id "0", then
 * for each top subject whose isLeafSubject is "1" fetches its children into maplist, keyed by the
 * subject id as a String. Tapping a group without "1", or a child without "1", makes that subject
 * the current one: a broadcast, stored preferences and then MainActivity. A child with "1" opens
 * Kemu2Activity one level further down. parents and maplist are the very objects handed to the
 * adapter, so they are changed in place and the adapter is then notified.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MainActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.adapter.KemuExpandableListView;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level subject picker: the top subjects as groups with their child subjects, and a search by
 * subject name whose result Kemu2Activity lists.
 */
public class KemuActivity extends BaseActivity {
    @BindView(R.id.kemu_lv)
    public ExpandableListView kemu_lv;
    @BindView(R.id.ed_sousuo)
    public EditText ed_sousuo;
    @BindView(R.id.linearLayout)
    public View linearLayout;
    @BindView(R.id.search)
    public View search;
    /**
     * One loading dialog serves both the first load and the search. The child-subject requests do
     * not use it.
     */
    public ShapeLoadingDialog dialog;
    /**
     * The adapter holds this list, so it must be cleared and refilled, never reassigned.
     */
    private List<Kemu> parents = new ArrayList<>();
    private Map<String, List<Kemu>> maplist = new HashMap<>();
    private KemuExpandableListView adapter;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_kemu;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Built on empty collections; the replies fill them later.
        adapter = new KemuExpandableListView(parents, maplist, this);
        kemu_lv.setAdapter(adapter);
        kemu_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Kemu k = parents.get(groupPosition);
                // A top subject with children expands; one without is chosen at once.
                if ("1".equals(k.getIsLeafSubject())) {
                    // false lets ExpandableListView run its own expand and collapse for this
                    // group.
                    return false;
                }
                chooseKemu(k);
                // true consumes the click, so a subject that is being chosen does not also toggle.
                return true;
            }
        });
        kemu_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The key is built the same way getChildren stores it: the parent's subjectId
                // joined to "".
                Kemu k = maplist.get(parents.get(groupPosition).getSubjectId() + "").get(childPosition);
                // isLeafSubject "1" opens the next level in Kemu2Activity, as Kemu2Activity does.
                if ("1".equals(k.getIsLeafSubject())) {
                    // The extra name "prantid" must match the one Kemu2Activity reads.
                    startActivity(new Intent(KemuActivity.this, Kemu2Activity.class).putExtra("prantid", "" + k.getSubjectId()));
                } else {
                    chooseKemu(k);
                }
                return true;
            }
        });

        dialog.show();
        // Parent id "0" asks for the top level.
        getKemu("0", new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(KemuActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                L.e("获取顶级科目" + response);
                // Clear-then-addAll keeps the adapter's list object and replaces its contents.
                parents.clear();
                parents.addAll(parseKemu(response));
                adapter.notifyDataSetChanged();
                // One request per top subject marked "1". Replies may come in any order, but each
                // fills only its own key: subjects 3 and 7 give entries "3" and "7".
                for (Kemu k : parents) {
                    if ("1".equals(k.getIsLeafSubject())) {
                        getChildren(k);
                    }
                }
            }
        });
    }

    /**
     * Fetches the child subjects of one top subject into the map the adapter reads, keyed by the
     * subject id as a String.
     */
    private void getChildren(final Kemu parent) {
        getKemu("" + parent.getSubjectId(), new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed child request only shows a toast, and that group's children stay
                // missing.
                Toast.makeText(KemuActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("获取下级科目" + response);
                // Children from a new reply replace any earlier ones stored for the same id.
                maplist.put("" + parent.getSubjectId(), parseKemu(response));
                // The same map object is passed back so the adapter refreshes with it.
                adapter.setMaplist(maplist);
            }
        });
    }

    private void getKemu(String parentSubjectId, MyStringCallback callback) {
        // Sends {"parentSubjectId": id} as the JSON body of the post.
        JSONObject j = new JSONObject();
        try {
            j.put("parentSubjectId", parentSubjectId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String s = j.toString();
        L.e("获取下级科目" + s);
        newHttpUtils.post(AllUrl.getByParentSubjectId, s, callback);
    }

    /**
     * Reads the data array of subjects the way Kemu2Activity does; bad JSON gives what was read.
     */
    private List<Kemu> parseKemu(String response) {
        // getString on "data" gives a JSON array's text as well as a plain string, so both reply
        // forms parse. The first missing field stops the loop, and the items already read are
        // kept.
        List<Kemu> kemus = new ArrayList<>();
        try {
            JSONObject j = new JSONObject(response);
            JSONArray a = new JSONArray(j.getString("data"));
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kemus;
    }

    /**
     * Makes the subject the current one exactly as Kemu2Activity does.
     */
    private void chooseKemu(Kemu k) {
        Intent intent = new Intent();
        // The "changeKemu" broadcast goes out first, so receivers learn of the change before the
        // new screen opens.
        intent.setAction("changeKemu");
        sendBroadcast(intent);
        // finish only marks the activity to close, so the writes and the startActivity call below
        // still run.
        finish();
        // defSelect is reset to "0" whenever a subject is chosen here.
        Storageutil.newInstance().writeString(KemuActivity.this, "defSelect", "0");
        // The chosen Kemu is stored under "kemu" before MainActivity starts.
        Storageutil.setObjectToShare(KemuActivity.this, k, "kemu");
        Intent i = new Intent(KemuActivity.this, MainActivity.class);
        startActivity(i);
    }

    private void searchKemu() {
        String text = ed_sousuo.getText().toString().trim();
        // An empty or blank search text only shows a toast and sends no request.
        if (text.length() == 0) {
            Toast.makeText(this, "请输入科目名称！", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject j = new JSONObject();
        try {
            // The trimmed text is sent as subjectName.
            j.put("subjectName", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = j.toString();
        L.e("搜索科目" + s);
        dialog.show();
        newHttpUtils.post(AllUrl.searchSubject, s, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(KemuActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                L.e("搜索科目结果" + response);
                // Kemu2Activity lists the raw response given as the search extra.
                startActivity(new Intent(KemuActivity.this, Kemu2Activity.class).putExtra("search", response));
            }
        });
    }

    @OnClick({R.id.search, R.id.btv_back, R.id.btv_search})
    public void reg(View view) {
        // The search row and the search button both call searchKemu.
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.search:
            case R.id.btv_search:
                searchKemu();
                break;
            default:
                break;
        }
    }
}
