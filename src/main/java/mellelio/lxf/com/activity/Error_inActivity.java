/*
 * Shows either the user's wrong-answer topics or their saved topics, chosen by the IntentType
 * extra, and lets the user select and delete them. Rows are paged from the server 20 at a time.
 * initResource reads the extras and requests the first page through setttt, then sets up the
 * adapter, pull-to-refresh and a load-more scroll listener, and both of those call setttt again.
 * Each successful reply appends its rows to topicBeens and hands the whole list to the adapter
 * through initData. The field index counts selected rows and must stay in step with each row's
 * select flag, which the item-click listener, selectAllMain, clearAll and deleteSelected all
 * change. Outside edit mode, tapping a row fetches that full topic and opens ExamMain with it.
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
import android.widget.Button;
import android.widget.LinearLayout;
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
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.View.DividerItemDecoration;
import mellelio.lxf.com.View.EndLessOnScrollListener;
import mellelio.lxf.com.View.MineRadioAdapter;
import mellelio.lxf.com.bean.MyId;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TopicBean;
import mellelio.lxf.com.bean.TopiceSelectInfos;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class Error_inActivity extends BaseActivity {

    @BindView(R.id.layout_swipe_refresh)
    public SwipeRefreshLayout layout_swipe_refresh;

    @BindView(R.id.btn_editor)
    public TextView mBtnEditor;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;

    @BindView(R.id.select_all)
    public TextView mSelectAll;
    @BindView(R.id.tv_select_num)
    public TextView mTvSelectNum;
    @BindView(R.id.btn_delete)
    public Button mBtnDelete;
    /**
     * Shown in place of the refresh layout only when the first reply brings no rows; nothing here
     * hides it again afterwards.
     */
    @BindView(R.id.no_bean)
    public View no_bean;
    /**
     * The bottom bar with select-all, the selected count and the delete button; it is visible only
     * in edit mode and is hidden once the last row is deleted.
     */
    @BindView(R.id.ll_mycollection_bottom_dialog)
    public LinearLayout mLlMycollectionBottomDialog;
    /**
     * Collects every page fetched since the last refresh: onRefresh empties it, and each
     * successful reply appends to it before initData passes it to the adapter.
     */
    public List<TopicBean> topicBeens = new ArrayList<>();
    /**
     * Stays 0 until the first reply reaches initData and is 1 from then on; a refresh does not
     * reset it.
     */
    private int isfrist=0;
    /**
     * Page number of the latest request. setttt increments it before building the body, so the
     * first request sends 1; onRefresh sets it back to 0, so the next request sends 1 again.
     */
    private int page=0;

    private MineRadioAdapter mRadioAdapter = null;
    /**
     * Holds MYLIVE_MODE_CHECK or MYLIVE_MODE_EDIT; updataEditMode flips it and passes it on to the
     * adapter.
     */
    private int mEditMode = 0;
    /**
     * Decides which way selectAllMain toggles; the item-click listener also sets it once every row
     * has been selected one by one.
     */
    private boolean isSelectAll = false;
    /**
     * Mirrors edit mode; the item-click listener uses it to choose between toggling a row's
     * selection and opening the topic.
     */
    private boolean editorStatus = false;
    /**
     * Number of currently selected rows. It drives the count label and the delete button; for
     * example, selecting 3 rows makes it 3 and deleting them brings it back to 0.
     */
    private int index = 0;

    /**
     * Holds exactly the one topic that was tapped; it is cleared and refilled on each successful
     * detail reply and then sent to ExamMain.
     */
    public List<TopicBean> GotopicBeens = new ArrayList<>();
    private final static int MYLIVE_MODE_CHECK = 0;
    private final static int MYLIVE_MODE_EDIT = 1;
    public ShapeLoadingDialog dialog;
    @BindView(R.id.toolbar_title)
    public  TextView toolbar_title;

    private LinearLayoutManager mLinearLayoutManager;

    private int IntentType;//进入页面类型 0:查看错题，1:查看我的收藏
    private int sectionId;//章节id
    /**
     * 删除错题或收藏
     *
     */
    private void delete(List<MyId> list) {
        // IntentType picks the endpoint: 0 posts to batchDeleteTopicError and 1 posts to
        // batchDeleteTopicEnshrine; any other value sends nothing.
        switch (IntentType){
            case 0:
                // The request body is the list's toString, so what the server receives is the
                // bracketed, comma-separated text of each MyId's toString.
                String s = list.toString();
                L.e("删除错题json" + s);
                dialog.show();
                newHttpUtils.post(AllUrl.batchDeleteTopicError, s, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("删除错题结果"+response);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a code other than SUC000 gets a reaction, the server's message;
                            // on success there is nothing left to update on screen.
                            if (!"SUC000".equals(object.getString("code"))) {
                                Toast.makeText(Error_inActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 1:
                String s1 = list.toString();
                L.e("删除收藏json" + s1);
                dialog.show();
                newHttpUtils.post(AllUrl.batchDeleteTopicEnshrine, s1, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("删除收藏结果"+response);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!"SUC000".equals(object.getString("code"))) {
                                Toast.makeText(Error_inActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }

    }

    /**
     * With at least one row selected, asks for confirmation and then removes every selected row
     * from the adapter's list and sends their ids to delete.
     */
    private void deleteSelected() {
        // A count of 0 means nothing is selected, so the delete button is disabled and no dialog
        // appears.
        if (index == 0) {
            mBtnDelete.setEnabled(false);
            return;
        } else {
            // For example, with 3 selected the prompt names the count 3; with exactly 1 it uses
            // the singular wording instead.
            String content = "是否删除这" + index + "个条目？";
            if (index == 1) {
                content = "是否删除该条目？";
            }
            new AlertView("提示", content, null, new String[]{"取消", "确定"}, null,
                    this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object caller, int index) {
                    // This index parameter shadows the field and holds the button position; 1 is
                    // the second entry of the button array, 确定, and any other position does
                    // nothing.
                    if (index == 1) {
                        List<MyId> list = new ArrayList<>();
                        // Walks from the end so that removing a row does not shift the positions
                        // still to be visited; with 4 rows it reads positions 3, 2, 1 and 0.
                        for (int i = mRadioAdapter.getMyLiveList().size(); i > 0; i--) {
                            TopicBean info = mRadioAdapter.getMyLiveList().get(i - 1);
                            if (info.isSelect()) {
                                MyId myId = new MyId();
                                myId.setId(info.getId());
                                list.add(myId);
                                mRadioAdapter.getMyLiveList().remove(info);
                                Error_inActivity.this.index--;
                            }
                        }
                        L.e("删除"+list.toString());
                        // The list is removed locally before the server replies; a failed request
                        // or an error reply shows a toast but does not restore the items.
                        delete(list);
                        // No row is selected after removal, so the count is forced to 0 and
                        // setBtnBackground disables the delete button.
                        Error_inActivity.this.index = 0;
                        mTvSelectNum.setText(String.valueOf(Error_inActivity.this.index));
                        setBtnBackground(Error_inActivity.this.index);

                        // Once nothing is left to select, the edit bar is hidden, although
                        // mEditMode stays in edit mode.
                        if (mRadioAdapter.getMyLiveList().size() == 0) {
                            mLlMycollectionBottomDialog.setVisibility(View.GONE);
                        }
                        // Rows were removed at several positions, so a single full refresh redraws
                        // the list.
                        mRadioAdapter.notifyDataSetChanged();
                    }

                }
            }).show();
        }
    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_error_1;
    }

    /**
     * initData needs mRadioAdapter but runs only from setttt's reply callback, so setttt is
     * started here before the adapter is created.
     */
    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        // Missing extras default to 0, which means the wrong-topic list with sectionId 0.
        IntentType=getIntent().getIntExtra("IntentType",0);
        sectionId=getIntent().getIntExtra("sectionId",0);

        // An IntentType other than 0 or 1 leaves the title unset, and setttt and delete send
        // nothing for it either.
        switch (IntentType){
            case 0:
                toolbar_title.setText("错题练习");
                break;
            case 1:
                toolbar_title.setText("我的收藏");
                break;
        }
        setttt();
        mRadioAdapter = new MineRadioAdapter(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_main_bg_height_1));
        mRecyclerview.addItemDecoration(itemDecoration);

        mRecyclerview.setAdapter(mRadioAdapter);
        initListener();

        layout_swipe_refresh.setColorSchemeColors(
                Color.parseColor("#0383B0"), Color.parseColor("#0383B0"));
        layout_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging: the collected rows are dropped, page returns to 0 so setttt
                // sends page 1, and clearAll clears any selection.
                topicBeens.clear();
                page=0;
                clearAll();
                setttt();
                // The spinner stops at once instead of waiting for the reply; the loading dialog
                // shown by setttt covers the wait.
                layout_swipe_refresh.setRefreshing(false);
                // replace the old load-more listener so each scroll end loads only one page
                mRecyclerview.clearOnScrollListeners();
                mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        setttt();
                    }
                });
            }
        });

        // When the end of the list is reached, setttt fetches the next page; it works out the page
        // from its own page field.
        mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                setttt();
            }
        });
    }

    /**
     * Requests the next page for the current IntentType and appends the rows on success. page is
     * incremented before the request, so it advances whether or not the request succeeds.
     */
    private void setttt() {
        page++;
        switch (IntentType){
            case 0:
                JSONObject jsonObject = new JSONObject();
                try {

                    // Any exception here, including one from a null user, is caught and printed,
                    // and the request still goes out with only the fields put before it.
                    MyUser user = (MyUser) Storageutil.getObjectFromShare(this,"user");
                    jsonObject.put("userName", user.getUserName());
                    jsonObject.put("sectionId",sectionId);
                    jsonObject.put("page", page);
                    // With page 1 and size 20 the server is asked for the first 20 rows, and page
                    // 2 asks for the next 20.
                    jsonObject.put("size", 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String s = jsonObject.toString();

                L.e("错题查询json" + s);
                // Each request shows the dialog, and both callbacks dismiss it.
                dialog.show();
                newHttpUtils.post(AllUrl.pageTopicErr, s, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("错题查询结果"+response);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");

                            // SUC000 is the only success code; any other code shows the server's
                            // message and leaves the list unchanged.
                            switch (code) {
                                case "SUC000":

                                    // data is read as text and parsed again as an array. Each
                                    // element becomes a TopicBean appended after the earlier
                                    // pages, so page 2's rows follow page 1's 20.
                                    JSONArray data = new JSONArray(object.getString("data"));
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject j = data.getJSONObject(i);
                                        TopicBean topicBean = new TopicBean();
                                        topicBean.setId(j.getInt("id"));
                                        topicBean.setTopicId(j.getInt("topicId"));
                                        topicBean.setSection_id(j.getInt("sectionId"));
                                        topicBean.setTopicName(j.getString("topicName"));
                                        topicBean.setTopicContent(j.getString("topicContent"));
                                        topicBean.setTopiceType(j.getString("topicType"));
                                        topicBean.setAnswerExp(j.getString("answerExp"));
                                        // A missing key throws and ends the loop: rows already
                                        // parsed stay in topicBeens, but initData is not called
                                        // for this reply.
                                        topicBean.setIsCorrectSelect(j.getString("isCorrectSelect"));

                                        topicBeens.add(topicBean);
                                    }
                                    L.e("错题查询结果"+topicBeens.toString());
                                    // Hands over the whole collected list, not just this page.
                                    initData();
                                    break;
                                default:
                                    Toast.makeText(Error_inActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 1:
                // Saved topics are not filtered by section, so sectionId is not sent for this
                // type.
                JSONObject jsonObject1 = new JSONObject();
                try {
                    MyUser user = (MyUser) Storageutil.getObjectFromShare(this,"user");
                    jsonObject1.put("userName", user.getUserName());
                    jsonObject1.put("page", page);
                    jsonObject1.put("size", 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String s1 = jsonObject1.toString();

                L.e("收藏查询json" + s1);
                dialog.show();
                newHttpUtils.post(AllUrl.pageTopicEn, s1, new MyStringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("收藏查询结果"+response);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");

                            switch (code) {
                                case "SUC000":

                                    JSONArray data = new JSONArray(object.getString("data"));
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject j = data.getJSONObject(i);
                                        TopicBean topicBean = new TopicBean();
                                        topicBean.setId(j.getInt("id"));
                                        topicBean.setTopicId(j.getInt("topicId"));
                                        topicBean.setSection_id(j.getInt("sectionId"));
                                        topicBean.setTopicName(j.getString("topicName"));
                                        topicBean.setTopicContent(j.getString("topicContent"));
                                        topicBean.setTopiceType(j.getString("topicType"));
                                        topicBean.setAnswerExp(j.getString("answerExp"));
                                        topicBean.setIsCorrectSelect(j.getString("isCorrectSelect"));

                                        topicBeens.add(topicBean);
                                    }
                                    L.e("收藏查询结果"+topicBeens.toString());
                                    initData();
                                    break;
                                default:
                                    Toast.makeText(Error_inActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }


    /**
     * On the first reply an empty list shows no_bean and hides the list; otherwise, and on every
     * later reply, the adapter receives the whole collected list.
     */
    private void initData() {
        if (isfrist == 0) {
            if (topicBeens.size() == 0) {
                no_bean.setVisibility(View.VISIBLE);
                layout_swipe_refresh.setVisibility(View.GONE);
            } else {
                mRadioAdapter.notifyAdapter(topicBeens, false);
            }
            // Set after the first reply whatever its size, so a later empty page never shows
            // no_bean.
            isfrist = 1;

        } else {
            mRadioAdapter.notifyAdapter(topicBeens, false);
        }
    }

    @OnClick({R.id.btv_back, R.id.btn_editor, R.id.btn_delete, R.id.select_all})
    public void reg(View v) {
        // Dispatches on the clicked view's id; a view with any other id does nothing.
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;

            case R.id.btn_editor:
                updataEditMode();
                break;
            case R.id.btn_delete:
                deleteSelected();
                break;
            case R.id.select_all:
                selectAllMain();
                break;

        }
    }

    /**
     * Toggles between check mode and edit mode; leaving edit mode clears the selection through
     * clearAll.
     */
    private void updataEditMode() {
        int mode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT :
                MYLIVE_MODE_CHECK;
        mEditMode = mode;
        // Entering edit mode shows the bottom bar, and from then on a tap on a row toggles its
        // selection instead of opening it.
        if (mEditMode == MYLIVE_MODE_EDIT) {
            mBtnEditor.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {

            mBtnEditor.setText("编辑");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
        }
        mRadioAdapter.setEditMode(mEditMode);
    }

    /**
     * Deselects every row in the adapter's list and resets the count, the select-all label and the
     * delete button; it runs when edit mode ends and on refresh.
     */
    private void clearAll() {
        for (int i = 0, j = mRadioAdapter.getMyLiveList().size(); i < j; i++) {
            mRadioAdapter.getMyLiveList().get(i).setSelect(false);
        }
        index = 0;
        mRadioAdapter.notifyDataSetChanged();
        mTvSelectNum.setText(String.valueOf(0));
        isSelectAll = false;
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    private void selectAllMain() {
        // Does nothing if the adapter has not been created yet.
        if (mRadioAdapter == null) {
            return;
        }
        if (!isSelectAll) {
            for (int i = 0, j = mRadioAdapter.getMyLiveList().size(); i < j; i++) {
                TopicBean Topicbean = mRadioAdapter.getMyLiveList().get(i);
                Topicbean.setSelect(true);
            }
            // The count becomes the row count; for example, 7 rows give 7, the same value the
            // item-click listener reaches by selecting each row.
            index = mRadioAdapter.getMyLiveList().size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText("取消全选");
            isSelectAll = true;
        } else {
            for (int i = 0, j = mRadioAdapter.getMyLiveList().size(); i < j; i++) {
                TopicBean Topicbean = mRadioAdapter.getMyLiveList().get(i);
                Topicbean.setSelect(false);
            }
            index = 0;
            mBtnDelete.setEnabled(false);
            mSelectAll.setText("全选");
            isSelectAll = false;
        }
        mRadioAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }

    //通过综合数量的多少来判断是否按钮的状态
    private void setBtnBackground(int selectNumber) {
        // Zero shows the non-clickable background and disables the button; any other value enables
        // it with the normal background.
        if (selectNumber == 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        }
    }

    private void initListener() {
        mRadioAdapter.setOnItemClickListener(new MineRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, List<TopicBean> list) {
                // In edit mode a tap toggles that row and moves index by one; otherwise it fetches
                // the topic and opens it.
                if (editorStatus) {
                    TopicBean Topicbean = list.get(position);
                    if (!Topicbean.isSelect()) {
                        index++;
                        Topicbean.setSelect(true);
                        // Selecting the last unselected row flips select-all to deselect-all; for
                        // example, selecting the 5th of 5 rows makes index equal list.size().
                        if (index == list.size()) {
                            isSelectAll = true;
                            mSelectAll.setText("取消全选");
                        }
                    } else {
                        // Any deselection means not every row is selected, so isSelectAll is
                        // cleared.
                        Topicbean.setSelect(false);
                        index--;
                        isSelectAll = false;
                        mSelectAll.setText("全选");
                    }

                    setBtnBackground(index);
                    mTvSelectNum.setText(String.valueOf(index));
                    mRadioAdapter.notifyDataSetChanged();
                } else {
                    JSONObject j = new JSONObject();
                    try {
                        MyUser user = (MyUser) Storageutil.getObjectFromShare(Error_inActivity.this,"user");
                        // The topic id comes from topicBeens at the tapped position, not from the
                        // list that the adapter passes in.
                        j.put("topicId", topicBeens.get(position).getTopicId());
                        j.put("userName",user.getUserName());
                        j.put("memberId",0);
                        j.put("memberType","K");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = j.toString();
                    L.e("获取题目json" + s);
                    dialog.show();
                    newHttpUtils.post(AllUrl.getByTopicId, s, new MyStringCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("获取题目结果"+response);

                            try {
                                JSONObject object = new JSONObject(response);
                                String code = object.getString("code");

                                switch (code) {
                                    case "SUC000":
                                        // Builds a one-topic list from the detail reply, including
                                        // its options, and opens ExamMain with it and search set
                                        // to true.
                                        JSONObject data = new JSONObject(object.getString("data"));
                                        GotopicBeens.clear();
                                        TopicBean bean = new TopicBean();
                                        bean.setTopicId(data.getInt("topicId"));
                                        bean.setSection_id(data.getInt("sectionId"));
                                        bean.setTopicName(data.getString("topicName"));
                                        bean.setTopicContent(data.getString("topicContent"));
                                        bean.setTopiceType(data.getString("topiceType"));
                                        bean.setAnswerExp(data.getString("answerExp"));
                                        bean.setIsCorrectSelect(data.getString("isCorrectSelect"));
                                        JSONArray topiceSelectInfos = new JSONArray(data.getString("topiceSelectInfos"));
                                        ArrayList<TopiceSelectInfos> mTopiceSelectInfos = new ArrayList<>();
                                        // Only selectContent is copied for each option.
                                        for (int j1 = 0; j1 < topiceSelectInfos.length(); j1++) {
                                            JSONObject ob = topiceSelectInfos.getJSONObject(j1);
                                            TopiceSelectInfos info = new TopiceSelectInfos();
                                            info.setSelectContent(ob.getString("selectContent"));
                                            mTopiceSelectInfos.add(info);
                                        }
                                        bean.setTopiceSelectInfos(mTopiceSelectInfos);
                                        GotopicBeens.add(bean);
                                        L.e("章节进度结果"+GotopicBeens.toString());
                                        Intent intent = new Intent(Error_inActivity.this, ExamMain.class);
                                        // The cast is needed because putExtra takes a
                                        // Serializable; writing the extra also requires every
                                        // TopicBean in the list to be serializable.
                                        intent.putExtra("topicBeens", (Serializable) GotopicBeens);
                                        intent.putExtra("search", true);
                                        startActivity(intent);
                                        break;

                                    // SUC001 shows the server's message and opens VIPUpActivity
                                    // instead of the topic.
                                    case "SUC001":
                                        Toast.makeText(Error_inActivity.this,
                                                object.getString("message"), Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(Error_inActivity.this,VIPUpActivity.class));
                                        break;
                                    default:
                                        Toast.makeText(Error_inActivity.this,
                                                object.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Dismissed after the switch, so the dialog closes on every reply
                            // path, including when parsing throws.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

}
