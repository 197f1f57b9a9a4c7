/*
 * Shows the signed-in user's answered questions for the current subject as a growing list read
 * from the local xUtils database, and opens a tapped one in ExamMain. initResource sets up the
 * list and loads the first page through setttt. Pull-to-refresh resets page to 0 and reloads, and
 * the endless-scroll listener loads one more page each time the end is reached. setttt re-runs the
 * query with a larger limit rather than appending, so topicBeens is replaced each time and
 * initData hands the whole list to the adapter.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.lidroid.xutils.db.sqlite.Selector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.View.DividerItemDecoration;
import mellelio.lxf.com.View.EndLessOnScrollListener;
import mellelio.lxf.com.View.RecordRadioAdapter;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TopicBean;
import mellelio.lxf.com.bean.TopiceSelectInfos;
import mellelio.lxf.com.bean.UserTopicBean;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordMakingActivity extends BaseActivity {

    public ShapeLoadingDialog dialog;

    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;
    @BindView(R.id.no_bean)
    public View no_bean;
    @BindView(R.id.layout_swipe_refresh)
    public SwipeRefreshLayout layout_swipe_refresh;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;

    /**
     * Holds the one question passed to ExamMain; it is cleared before each tap so only the tapped
     * question is sent.
     */
    public List<TopicBean> GotopicBeens = new ArrayList<>();
    /**
     * Rows of the latest query, replaced wholesale by setttt and read by position in the
     * item-click handler.
     */
    public List<UserTopicBean> topicBeens =new ArrayList<>();
    /**
     * 0 until initData has run once; only that first run can switch to the no_bean view.
     */
    private int isfrist=0;
    /**
     * Count of 20-row pages requested; setttt increments it before querying, so the first query
     * uses limit 20.
     */
    private int page=0;
    private LinearLayoutManager mLinearLayoutManager;
    private RecordRadioAdapter mRadioAdapter = null;


    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_record;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog=new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        toolbar_title.setText("做题记录");
        mRadioAdapter = new RecordRadioAdapter(RecordMakingActivity.this);
        mLinearLayoutManager = new LinearLayoutManager(RecordMakingActivity.this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(RecordMakingActivity.this, LinearLayoutManager.VERTICAL);
        divider.setDividerDrawable(ContextCompat.getDrawable(RecordMakingActivity.this, R.drawable.divider_main_bg_height_1));
        mRecyclerview.addItemDecoration(divider);
        mRecyclerview.setAdapter(mRadioAdapter);

        // First load: page goes from 0 to 1, so at most 20 rows.
        setttt();

        layout_swipe_refresh.setColorSchemeColors(Color.parseColor("#0383B0"), Color.parseColor("#0383B0"));
        // 设置swipeRefreshLayout的竖直动画的刷新监听
        layout_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Emptied first so that if the reload query throws, initData gets an empty
                    // list rather than the old rows.
                    topicBeens.clear();
                }catch (Exception e){
                }
                page=0;
                setttt();
                // findAll returns its rows directly, so the spinner is stopped only after the new
                // data has reached the adapter.
                layout_swipe_refresh.setRefreshing(false);

                // replace the old load-more listener so each scroll end loads only one page
                mRecyclerview.clearOnScrollListeners();
                mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                            setttt();
                    }
                });
            }
        });

        // current_page is ignored; the page count lives in the page field, which setttt advances.
        mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                    setttt();
            }
        });

        mRadioAdapter.setOnItemClickListener(new RecordRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, List<UserTopicBean> list) {

                // Converts the tapped UserTopicBean into a TopicBean. The section id is stored as
                // text and parsed here, so a non-numeric value throws and nothing opens. The
                // options are stored as a JSON array string; each element's "option" becomes one
                // TopiceSelectInfos, so '[{"option":"A"},{"option":"B"}]' yields two entries.
                try {
                    GotopicBeens.clear();
                    TopicBean bean = new TopicBean();
                    bean.setTopicId(topicBeens.get(position).getTopicId());
                    bean.setSection_id(Integer.parseInt(topicBeens.get(position).getSection_id()));
                    bean.setTopicName(topicBeens.get(position).getTopicName());
                    bean.setTopicContent(topicBeens.get(position).getTopicContent());
                    bean.setTopiceType(topicBeens.get(position).getTopiceType());
                    bean.setAnswerExp(topicBeens.get(position).getAnswerExp());
                    bean.setIsCorrectSelect(topicBeens.get(position).getIsCorrectSelect());
                    JSONArray jsonArray = new JSONArray(topicBeens.get(position).getTopiceSelectInfos());
                    ArrayList<TopiceSelectInfos> selectInfos = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        TopiceSelectInfos bs = new TopiceSelectInfos();
                        JSONObject js = jsonArray.getJSONObject(j);
                        String source = js.getString("option");
                        bs.setSelectContent(source);
                        selectInfos.add(bs);
                    }
                    bean.setTopiceSelectInfos(selectInfos);
                    GotopicBeens.add(bean);
                    L.e("章节进度结果" + GotopicBeens.toString());
                    Intent mintent = new Intent(RecordMakingActivity.this, ExamMain.class);
                    // Sent as a Serializable list holding the single built question, with "search"
                    // set to true.
                    mintent.putExtra("topicBeens", (Serializable) GotopicBeens);
                    mintent.putExtra("search", true);
                    startActivity(mintent);
                } catch (Exception e) {
                }


            }

        });
    }


    /**
     * Only the first call can hide the list: if that first result is empty, no_bean is shown and
     * the refresh layout is hidden. Every later call pushes the current list to the adapter even
     * when it is empty.
     */
    private void initData() {
        if (isfrist == 0) {
            if (topicBeens.size() == 0) {
                no_bean.setVisibility(View.VISIBLE);
                layout_swipe_refresh.setVisibility(View.GONE);
            } else {
                mRadioAdapter.notifyAdapter(topicBeens, false);
            }
            isfrist=1;
        }else {
            mRadioAdapter.notifyAdapter(topicBeens, false);
        }
    }

    /**
     * Loads one more page by widening the query rather than fetching an offset. For example, the
     * third call sets page to 3 and asks for up to 60 rows, newest id first.
     */
    private void setttt() {
        try {
            page++;
            // Requires "kemu" and "user" in shared storage; if either is missing the cast or call
            // throws, the list is left unchanged and shown as it is.
            Selector selector = Selector.from(UserTopicBean.class).where("curriculumId", "=", ((Kemu) Storageutil.getObjectFromShare(RecordMakingActivity.this, "kemu")).getSubjectId()).and("username", "=", ((MyUser) Storageutil.getObjectFromShare(RecordMakingActivity.this, "user")).getUserName()).orderBy("id", true).limit(page * 20);
            topicBeens = MyApplication.dbUtils.findAll(selector);
            L.e("topicBeens" + topicBeens.toString());
            initData();

        } catch (Exception e) {
            // If the failed step left topicBeens null, an empty list is swapped in so initData and
            // the adapter always get a list; page stays incremented either way.
            if (topicBeens == null) {
                topicBeens = new ArrayList<>();
            }
            initData();
        }
    }

    /**
     * Only the back button is routed here, and it closes the screen.
     */
    @OnClick({R.id.btv_back})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
        }
    }



}
