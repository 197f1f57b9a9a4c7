/*
 * Chapter-practice screen: the user picks a question type and a count (30, 50 or 100), then
 * go_exam posts a JSON query for the section id carried by the launching Intent. The response is
 * parsed into TopicBean objects with their answer options, optionally decrypted with AESUtil, and
 * the list is handed to ExamMain. A loading dialog and the static isLoading flag bracket each
 * request. reg is the single click handler for every button, and initResource must run first
 * because it creates the dialog.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.AESUtil;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TopicBean;
import mellelio.lxf.com.bean.TopiceSelectInfos;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：章节练习
 */

public class ZhangJieActivity extends BaseActivity {
    /**
     * Refilled on each successful response: it is cleared before parsing, then passed whole to
     * ExamMain as a Serializable extra.
     */
    private List<TopicBean> topicBeens=new ArrayList<TopicBean>();
    /**
     * Question-type filter sent as topicType: "ALL" by default or after tx_all, and "1" or "2"
     * after tx_danxuan or tx_duoxuan.
     */
    public String topicTyle = "ALL";
    public int size = 30;//默认30道题
    public ShapeLoadingDialog dialog;
    /**
     * Static, so it is shared by every instance of this screen; initResource resets it to false,
     * and while it is true a go_exam tap sends nothing.
     */
    public static boolean isLoading;//是否正在加载

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_zhangjie;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        // Shown when a request starts and dismissed in both callbacks, so it must exist before any
        // click reaches reg.
        dialog = new ShapeLoadingDialog.Builder(ZhangJieActivity.this)
                .loadText("加载中...").build();
        isLoading = false;
    }

    /**
     * The filter and size buttons only change state, and nothing is fetched until go_exam is
     * tapped, which sends whatever topicTyle and size hold at that moment.
     */
    @OnClick({R.id.btv_back, R.id.go_exam,R.id.tx_duoxuan, R.id.tx_danxuan,R.id.tx_all, R.id.a, R.id.b, R.id.c})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.tx_all:
                topicTyle = "ALL";
                break;
            case R.id.tx_duoxuan:
                topicTyle = "2";
                break;
            case R.id.tx_danxuan:
                topicTyle = "1";
                break;
            case R.id.a:
                size = 30;
                break;
            case R.id.b:
                size = 50;
                break;
            case R.id.c:
                size = 100;
                break;
            case R.id.go_exam:
                if (isLoading == false) {
                    //开始章节练习
                    JSONObject jsonObject = new JSONObject();
                    try {
                        MyUser user = (MyUser) Storageutil.getObjectFromShare(this, "user");
                        // The id is put there by MyExpandableListView's practice button; without
                        // the extra the query asks for section 0.
                        jsonObject.put("sectionId",getIntent().getIntExtra("sectionId",0));
                        jsonObject.put("userName", user.getUserName());
                        jsonObject.put("page", 1);
                        jsonObject.put("size", size);
                        jsonObject.put("topicType", topicTyle);
                        jsonObject.put("memberId", 0);
                        jsonObject.put("memberType", "K");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If a put throws JSONException, the error is only printed and the partly
                    // filled object is still sent.
                    String json = jsonObject.toString();
                    L.e("获取题目json" + json);
                    dialog.show();
                    // Both callbacks dismiss the dialog and clear isLoading, so the button works
                    // again after a failure or a response.
                    newHttpUtils.post(AllUrl.findTopicInfoBySectionId, json, new MyStringCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            isLoading = false;
                            Toast.makeText(ZhangJieActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("章节进度结果" + response);
                            try {
                                JSONObject temp = new JSONObject(response);
                                // Only code SUC000 counts as success; any other code shows the
                                // server's message field in a toast and opens nothing.
                                switch (temp.getString("code")) {
                                    case "SUC000":
                                        topicBeens.clear();
                                        JSONArray arry = new JSONArray(temp.getString("data"));
                                        for (int i = 0; i < arry.length(); i++) {
                                            JSONObject post_object = arry.getJSONObject(i);
                                            TopicBean bean = new TopicBean();
                                            bean.setTopicId(post_object.getInt("topicId"));
                                            bean.setSection_id(post_object.getInt("sectionId"));
                                            bean.setTopicName(post_object.getString("topicName"));
                                            bean.setTopicContent(post_object.getString("topicContent"));
                                            bean.setTopiceType(post_object.getString("topiceType"));
                                            bean.setAnswerExp(post_object.getString("answerExp"));
                                            bean.setIsCorrectSelect(post_object.getString("isCorrectSelect"));
                                            // topiceSelectInfos arrives as a string holding a JSON
                                            // array; only each option's selectContent is kept, in
                                            // server order.
                                            JSONArray topice_array = new JSONArray(post_object.getString("topiceSelectInfos"));
                                            ArrayList<TopiceSelectInfos> select_arry = new ArrayList<TopiceSelectInfos>();
                                            for (int j = 0; j < topice_array.length(); j++) {
                                                TopiceSelectInfos selectInfos = new TopiceSelectInfos();
                                                selectInfos.setSelectContent(topice_array.getJSONObject(j).getString("selectContent"));
                                                select_arry.add(selectInfos);
                                            }
                                            bean.setTopiceSelectInfos(select_arry);

                                            // When encrycode is 1, the three fields set above in
                                            // plain form are overwritten with decrypted values. If
                                            // encrycode is absent or a decryption throws, the
                                            // exception is swallowed, so any field not yet
                                            // replaced keeps its value as received.
                                            try {
                                                if (temp.getInt("encrycode") == 1) {
                                                    //需要解密传过来的数据
                                                    bean.setTopicContent(AESUtil.decryption(post_object.getString("topicContent"), "Initializing"));
                                                    bean.setAnswerExp(AESUtil.decryption(post_object.getString("answerExp"), "Initializing"));
                                                    bean.setIsCorrectSelect(AESUtil.decryption(post_object.getString("isCorrectSelect"), "Initializing"));
                                                }
                                            } catch (Exception e) {
                                            }
                                            topicBeens.add(bean);
                                        }
                                        L.e("章节进度结果" + topicBeens.toString());
                                        // Reached only after every item has parsed; one missing
                                        // key throws into the outer catch, and then no screen
                                        // opens.
                                        Intent intent = new Intent(ZhangJieActivity.this, ExamMain.class);
                                        intent.putExtra("topicBeens", (Serializable) topicBeens);
                                        startActivity(intent);
                                        break;
                                    default:
                                        Toast.makeText(ZhangJieActivity.this, temp.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after every parsing outcome, including errors caught above, so
                            // the dialog is dismissed after each response.
                            dialog.dismiss();
                            isLoading = false;
                        }
                    });
                }
                // Set after the post is queued on any go_exam tap; the callbacks above reset it.
                isLoading = true;
                break;
        }

    }
}
