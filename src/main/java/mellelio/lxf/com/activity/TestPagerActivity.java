/*
 * Shows a paged list of test papers for the tid and type passed in the intent and opens a chosen
 * paper as an exam. setttt posts tid, type, the next page number and a size of 20, appends the
 * returned rows to testPagers and passes the whole list to the adapter through initData.
 * Pull-to-refresh empties the list and restarts at page 1, and scrolling to the end loads the next
 * page. Tapping a paper, once a user is stored, posts its topic ids, builds TopicBean objects from
 * the reply and starts ExamMain with them.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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
import mellelio.lxf.com.View.DividerItemDecoration;
import mellelio.lxf.com.View.EndLessOnScrollListener;
import mellelio.lxf.com.adapter.TestPagerAdapter;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TestPager;
import mellelio.lxf.com.bean.TopicBean;
import mellelio.lxf.com.bean.TopiceSelectInfos;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPagerActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;

    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;

    @BindView(R.id.no_bean)
    public View no_bean;

    /**
     * Shared by the RecyclerView and both end-of-list scroll listeners, which track the scroll
     * position through it.
     */
    private LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.layout_swipe_refresh)
    public SwipeRefreshLayout layout_swipe_refresh;


    /**
     * Read from the intent; shown in the title and sent with every list request.
     */
    private String type = "";

    private TestPagerAdapter adapter = null;

    /**
     * -1 when the intent carries no tid extra.
     */
    private int tid;
    /**
     * Rebuilt on each successful question fetch and handed to ExamMain as a Serializable extra.
     */
    public List<TopicBean> GotopicBeens = new ArrayList<>();

    /**
     * Holds every row loaded since the last refresh; when a paper is tapped, the adapter position
     * indexes into this list.
     */
    private List<TestPager> testPagers = new ArrayList<>();

    /**
     * Number of the last page requested. setttt increments it before building the request, so the
     * first call sends page 1 and the next scroll load sends page 2. A refresh resets it to 0, so
     * the refresh request sends page 1 again.
     */
    private int page = 0;

    public ShapeLoadingDialog dialog;

    /**
     * 0 until the first successful list reply; only that reply can switch to the empty view.
     */
    private int isfrist = 0;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_test_pager;
    }

    /**
     * Requests the next page and, on success, appends its rows and refreshes the list. page is not
     * rolled back when the request fails, so the next load asks for the page after it.
     */
    private void setttt() {
        page++;
        JSONObject jo1 = new JSONObject();
        try {
            jo1.put("tid", tid);
            jo1.put("type", type);
            jo1.put("page", page);
            jo1.put("size", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String json = jo1.toString();
        L.e("试卷查询json" + json);
        // Dismissed in both callbacks before the reply is handled.
        dialog.show();
        newHttpUtils.post(AllUrl.pageTestPaperList, json, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                L.e("试卷查询结果" + response);
                dialog.dismiss();
                try {
                    // A reply that is not valid JSON is printed and swallowed, and nothing is
                    // added.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArr;
                    // SUC000 is the only success code here; any other code shows the server's
                    // message and adds nothing.
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            // data is read as a string and parsed again, which accepts either a
                            // JSON array or a string containing one.
                            dataArr = new JSONArray(jsonObject.getString("data"));
                            // Every key below is required. A row missing one throws and ends the
                            // loop before initData, so rows already appended stay in testPagers
                            // but appear only after a later page succeeds.
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject object = dataArr.getJSONObject(i);
                                TestPager testPager = new TestPager();
                                testPager.setId(object.getInt("id"));
                                testPager.setTid(object.getInt("tid"));
                                testPager.setTname(object.getString("tname"));
                                testPager.setType(object.getString("type"));
                                testPager.setTitle(object.getString("title"));
                                testPager.setSj(object.getString("sj"));
                                testPager.setSjzf(object.getString("sjzf"));
                                testPager.setDate(object.getString("date"));
                                testPager.setEnddate(object.getString("enddate"));
                                testPager.setSjtime(object.getString("sjtime"));
                                testPager.setIds(object.getString("ids"));
                                testPagers.add(testPager);
                            }
                            L.e("试卷查询结果" + testPagers.toString());
                            // Passes the full accumulated list, not just this page.
                            initData();
                            break;
                        default:
                            Toast.makeText(TestPagerActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(TestPagerActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        // Built before setttt, which shows it.
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        type = getIntent().getStringExtra("type");
        toolbar_title.setText(type.replace("用户试卷", "高分密卷"));
        tid = getIntent().getIntExtra("tid", -1);
        adapter = new TestPagerAdapter(this);
        mLinearLayoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_main_bg_height_1));
        mRecyclerview.addItemDecoration(divider);

        mRecyclerview.setAdapter(adapter);
        // First load: page goes from 0 to 1.
        setttt();

        layout_swipe_refresh.setColorSchemeColors(Color.parseColor("#0383B0"), Color.parseColor("#0383B0"));
        layout_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request means the reply fills the list from page 1 instead
                // of appending to the old rows.
                testPagers.clear();
                page = 0;
                setttt();
                // The swipe spinner stops at once; the loading dialog shows progress for the
                // request instead.
                layout_swipe_refresh.setRefreshing(false);
                // replace the old load-more listener so each scroll end loads only one page
                mRecyclerview.clearOnScrollListeners();
                mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        //上拉加载
                        setttt();
                    }
                });
            }
        });
        // currentPage from the listener is ignored; paging follows this activity's own page
        // counter.
        mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                //上拉加载
                setttt();
            }
        });


        adapter.setOnItemClickListener(new TestPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, List<TestPager> listBeen) {
                // Without a stored user, the tap only opens the login screen.
                if (Storageutil.getObjectFromShare(TestPagerActivity.this, "user") == null) {
                    startActivity(new Intent(TestPagerActivity.this, LoginActivity.class));
                } else {
                    JSONObject jo = new JSONObject();
                    try {
                        MyUser user = (MyUser) Storageutil.getObjectFromShare(TestPagerActivity.this, "user");
                        // The paper's id list is looked up by position in testPagers, with all
                        // spaces removed before sending.
                        jo.put("topicIds", testPagers.get(position).getIds().replace(" ", ""));
                        jo.put("userName", user.getUserName());
                        // Also needs a stored kemu object; its subject id is sent as memberId.
                        jo.put("memberId", ((Kemu) Storageutil.getObjectFromShare(TestPagerActivity.this, "kemu")).getSubjectId());
                        jo.put("memberType", "K");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String getByTopicIds = jo.toString();
                    L.e("获取题目json" + getByTopicIds);
                    // Dismissed at the end of onResponse, after every code branch and any parse
                    // error, or in onFailure.
                    dialog.show();
                    newHttpUtils.post(AllUrl.getByTopicIds, getByTopicIds, new MyStringCallback() {
                        @Override
                        public void onResponse(String response) {
                            L.e("获取题目结果" + response);
                            try {
                                JSONObject JAALL = new JSONObject(response);
                                switch (JAALL.getString("code")) {
                                    case "SUC000":
                                        // Cleared first so ExamMain receives only this paper's
                                        // questions.
                                        GotopicBeens.clear();
                                        JSONArray topicArray = new JSONArray(JAALL.getString("data"));
                                        for (int i = 0; i < topicArray.length(); i++) {
                                            JSONObject jo = topicArray.getJSONObject(i);
                                            TopicBean topicBean = new TopicBean();
                                            topicBean.setTopicId(jo.getInt("topicId"));
                                            topicBean.setSection_id(jo.getInt("sectionId"));
                                            topicBean.setTopicName(jo.getString("topicName"));
                                            topicBean.setTopicContent(jo.getString("topicContent"));
                                            topicBean.setTopiceType(jo.getString("topiceType"));
                                            topicBean.setAnswerExp(jo.getString("answerExp"));
                                            topicBean.setIsCorrectSelect(jo.getString("isCorrectSelect"));
                                            // Only selectContent is read from each option.
                                            JSONArray topiceSelectInfos = new JSONArray(jo.getString("topiceSelectInfos"));
                                            ArrayList<TopiceSelectInfos> infosList = new ArrayList<>();
                                            for (int j = 0; j < topiceSelectInfos.length(); j++) {
                                                JSONObject jo2 = topiceSelectInfos.getJSONObject(j);
                                                TopiceSelectInfos info = new TopiceSelectInfos();
                                                info.setSelectContent(jo2.getString("selectContent"));
                                                infosList.add(info);
                                            }
                                            topicBean.setTopiceSelectInfos(infosList);
                                            // When the reply's encrycode is 1, the content,
                                            // explanation and correct-answer fields are replaced
                                            // by their decrypted text. A missing encrycode or a
                                            // failed decryption is swallowed and leaves whatever
                                            // fields were already set.
                                            try {
                                                if (JAALL.getInt("encrycode") == 1) {//加密状态
                                                    topicBean.setTopicContent(AESUtil.decryption(jo.getString("topicContent"), "YOUR_AES_KEY"));
                                                    topicBean.setAnswerExp(AESUtil.decryption(jo.getString("answerExp"), "YOUR_AES_KEY"));
                                                    topicBean.setIsCorrectSelect(AESUtil.decryption(jo.getString("isCorrectSelect"), "YOUR_AES_KEY"));
                                                }
                                            } catch (Exception e) {

                                            }
                                            GotopicBeens.add(topicBean);
                                        }
                                        L.e("章节进度结果" + GotopicBeens.toString());
                                        Intent intent = new Intent(TestPagerActivity.this, ExamMain.class);
                                        // The cast holds because GotopicBeens is an ArrayList,
                                        // which is Serializable.
                                        intent.putExtra("topicBeens", (Serializable) GotopicBeens);
                                        intent.putExtra("testpager", true);
                                        startActivity(intent);
                                        break;
                                    // SUC001 builds no questions; it shows the server message and
                                    // opens VIPUpActivity.
                                    case "SUC001":
                                        Toast.makeText(TestPagerActivity.this, JAALL.getString("message"), Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(TestPagerActivity.this, VIPUpActivity.class));
                                        break;
                                    default:
                                        Toast.makeText(TestPagerActivity.this, JAALL.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(TestPagerActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        });
    }

    /**
     * Hands testPagers to the adapter. On the first reply only, an empty list swaps the list area
     * for no_bean; because that hides the swipe layout, pull-to-refresh stays unavailable for the
     * rest of the activity. Later replies always refresh the adapter, even when a page adds no
     * rows.
     */
    private void initData() {

        if (isfrist == 0) {
            if (testPagers.size() == 0) {
                no_bean.setVisibility(View.VISIBLE);
                layout_swipe_refresh.setVisibility(View.GONE);
            } else {
                adapter.notifyAdapter(testPagers, false);
            }
            isfrist = 1;
        } else {
            adapter.notifyAdapter(testPagers, false);
        }

    }


    /**
     * Bound only to the back button, which closes the activity.
     */
    @OnClick({R.id.btv_back})
    public void reg(View v) {
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
