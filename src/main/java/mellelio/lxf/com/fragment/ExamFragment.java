/*
 * Shows the practice home screen for the subject kept in shared storage under "kemu", with that
 * subject's course list in a title popup and its section tree in an expandable list. onCreateView
 * creates the popup in setKecheng before changeKemu, which needs it; changeKemu fetches the
 * courses, restores or picks one, and passes its id (or the subject id when there are no courses)
 * to setCancheck. setCancheck queries membership into canCheck and testTid, and each of its
 * outcomes calls getZhangjie, whose answer fills the static parents and maplist that setttt hands
 * to a new MyExpandableListView adapter. Pull-to-refresh and the "changge" broadcast both rerun
 * changeKemu, so the whole chain repeats.
 */
package mellelio.lxf.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.SystemUtil;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.View.Title_Popw;
import mellelio.lxf.com.activity.ErrorActivity;
import mellelio.lxf.com.activity.Error_inActivity;
import mellelio.lxf.com.activity.ExamMain;
import mellelio.lxf.com.activity.KemuActivity;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.RecordMakingActivity;
import mellelio.lxf.com.activity.TestPagerActivity;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.activity.ZhangJieActivity;
import mellelio.lxf.com.adapter.MenuAdapter;
import mellelio.lxf.com.adapter.MyExpandableListView;
import mellelio.lxf.com.bean.KeCheng;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TopicBean;
import mellelio.lxf.com.bean.TopiceSelectInfos;
import mellelio.lxf.com.bean.Zhangjie;
import mellelio.lxf.com.bean.bookBean;
import mellelio.lxf.com.callback.Dbutils_Http;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.BaseTextView;
import mellelio.lxf.com.widget.My_ExpandableListView;
import mellelio.lxf.com.widget.WaveSwipeRefreshLayout;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;
import mellelio.lxf.com.widget.water.WaterWaveProgress;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

/**
 * Registered as its own refresh listener in initView, so a pull on the wave layout calls onRefresh
 * below.
 */
public class ExamFragment extends Fragment implements WaveSwipeRefreshLayout.OnRefreshListener {
    private Unbinder unbinder;
    @BindView(R.id.book_btv)
    public BaseTextView bookBtv;
    @BindView(R.id.btn_1)
    public Button btn_1;
    @BindView(R.id.toolbar2)
    public View toolbar2;
    @BindView(R.id.expandableListView)
    public My_ExpandableListView expandableListView;
    @BindView(R.id.main_swipe)
    public WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    @BindView(R.id.tv_all)
    public TextView tv_all;
    @BindView(R.id.tv_to_learn)
    public TextView tv_to_learn;
    @BindView(R.id.waterWaveProgress1)
    public WaterWaveProgress waveProgress;
    /**
     * Static, so it is shared by every instance of this fragment; group positions in the
     * expandable list index into this list, and getZhangjie clears and refills it on each section
     * answer.
     */
    public static List<Zhangjie> parents = new ArrayList<Zhangjie>();
    /**
     * Keys are a parent section id written as a decimal string, e.g. section 12 under "12"; the
     * child click handler looks children up with that same key.
     */
    public static Map<String, List<Zhangjie>> maplist = new HashMap<String, List<Zhangjie>>();
    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;
    @BindView(R.id.tv_book_content)
    public TextView tv_book_content;
    /**
     * Read fresh from shared storage at the start of each changeKemu; its id is the fallback
     * section root and is compared with memberId in the membership check.
     */
    private Kemu mykemu;
    /**
     * Stays null until the first section answer reaches setttt; runSum and getZhangjie2
     * dereference it, and their callers wrap those calls in try blocks.
     */
    public MyExpandableListView myExpandableListView;
    /**
     * Built in onCreateView before changeKemu runs, because changeKemu shows it through
     * showProgressDialog, which skips a null dialog.
     */
    public ShapeLoadingDialog dialog;
    /**
     * Created in setKecheng; changeKemu reads title_foot and book_lv from it, so setKecheng must
     * run first.
     */
    private Title_Popw popwindow;
    /**
     * Non-null while registered with the activity; guangBo uses this to avoid a second
     * registration, and onDestroy clears it.
     */
    private InternetDynamicBroadCastReceiver mReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of calls below matters: the views must be bound before initView and the wave
        // setup, and dialog and popwindow must exist before changeKemu starts its request.
        View view = inflater.inflate(R.layout.examframent, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        waveProgress.setShowProgress(false);
        waveProgress.setShowNumerical(true);
        waveProgress.animateWave();
        // The wave starts at zero; the same view is later passed to the section adapter in setttt.
        waveProgress.setProgress(0);
        dialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("加载中...").build();
        setKecheng();
        changeKemu();
        guangBo();
        return view;
    }

    private void initView() {
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        mWaveSwipeRefreshLayout.setOnRefreshListener(this);
        mWaveSwipeRefreshLayout.setWaveColor(Color.argb(100, 0x03, 0x83, 0xB0));
        // The maximum drop height is 30% of the layout's current height, e.g. a 1000 px layout
        // gives (int) 300.0 = 300 px.
        mWaveSwipeRefreshLayout.setMaxDropHeight((int) (mWaveSwipeRefreshLayout.getHeight() * 0.3));
    }

    @OnClick({R.id.btv_gokemu, R.id.exam_button01, R.id.exam_button02, R.id.exam_button03, R.id.exam_button04,
            R.id.exam_button05, R.id.exam_button06, R.id.exam_button07})
    public void reg(View view) {
        // Buttons 02 to 04 need a stored "user" and otherwise open LoginActivity and return
        // without starting their target; the other buttons open their screens with no such check.
        switch (view.getId()) {
            case R.id.exam_button01:
                goMianfei();
                break;
            case R.id.exam_button02:
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), ErrorActivity.class).putExtra("IntentType",0));
                break;
            case R.id.exam_button03:
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), Error_inActivity.class).putExtra("IntentType",1));
                break;
            case R.id.exam_button04:
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), RecordMakingActivity.class));
                break;
            case R.id.exam_button05:
                // testTid is the id last passed to setCancheck, either a course id or the subject
                // id, and is 0 until the first call.
                startActivity(new Intent(getActivity(), TestPagerActivity.class).putExtra("type","历年真题").putExtra("tid",testTid));
                break;
            case R.id.exam_button06:
                startActivity(new Intent(getActivity(), TestPagerActivity.class).putExtra("type","模拟试题").putExtra("tid",testTid));
                break;
            case R.id.exam_button07:
                startActivity(new Intent(getActivity(), TestPagerActivity.class).putExtra("type","用户试卷").putExtra("tid",testTid));
                break;
            case R.id.btv_gokemu:
                startActivity(new Intent(getActivity(), KemuActivity.class));
                break;
        }
    }


    /**
     * The popup only toggles when the last course answer held at least one course, which is when
     * changeKemu sets isKecheng.
     */
    @OnClick({R.id.toolbar})
    public void toolbar() {
        if (isKecheng) {
            close_openDrawer();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views bound by ButterKnife are released here. Network callbacks that finish once the
        // fragment has gone leave those fields alone.
        unbinder.unbind();
    }

    /**
     * Filled by goMianfei and handed to ExamMain; it is cleared only when a free-topic answer
     * succeeds.
     */
    private List<TopicBean> topicBeens = new ArrayList<TopicBean>();
    /**
     * Reset to false at each changeKemu start and set true only for a non-empty course list; it
     * gates the toolbar toggle and picks the fallback root in getZhangjie.
     */
    private boolean isKecheng = false;

    /**
     * Both flags are reset first, so membership and course state from the previous subject do not
     * carry over until the new answers arrive.
     */
    public void changeKemu() {
        isKecheng = false;
        canCheck = false;
        // A "kemu" object must already be in shared storage; the next line dereferences it without
        // a null check.
        mykemu = (Kemu) Storageutil.getObjectFromShare(getActivity(), "kemu");
        toolbar_title.setText(mykemu.getSubjectName());
        tv_book_content.setText(mykemu.getSubjectName());
        // Listeners are set again on every call and replace the earlier ones on the same popup
        // views.
        popwindow.title_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KemuActivity.class);
                startActivity(intent);
            }
        });
        // position indexes keChengList as it stands at click time, which the latest course answer
        // has filled.
        popwindow.book_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                close_openDrawer();
                // Storing the course and its position lets the next changeKemu answer restore the
                // same selection through "defSelect".
                Storageutil.setObjectToShare(getActivity(), keChengList.get(position), "Kecheng");
                Storageutil.newInstance().writeString(getActivity(), "defSelect", position + "");
                adapter.setDefSelect(position);
                toolbar_title.setText(keChengList.get(position).getCurriculumName());
                tv_book_content.setText(keChengList.get(position).getCurriculumName());
                // Membership and sections are then reloaded for the chosen course id.
                setCancheck(keChengList.get(position).getCurriculumId());
            }
        });
        JSONObject json = new JSONObject();
        try {
            // The request body is a single field, e.g. {"subjectId":3}.
            json.put("subjectId", mykemu.getSubjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        String abc = json.toString();
        // The cache key is the URL with the JSON body appended, e.g. the getByCurriculumInfoPos
        // URL followed by {"subjectId":3}.
        String urlword = AllUrl.getByCurriculumInfoPos + abc;
        Dbutils_Http.lixian_http(AllUrl.getByCurriculumInfoPos, abc, new Dbutils_Http.Return() {
            @Override
            public void onFailure1(Call call, Exception e) {
                // Both callbacks return early once the fragment is no longer attached, since
                // getActivity() and the views are used below.
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse1(String s) {
                if (!isAdded()) {
                    return;
                }
                L.e("获取课程" + s);
                // The raw answer is saved under urlword before parsing, whatever its code.
                setJson(urlword,s);
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // "data" is parsed as an array before the code is checked; if it is not one,
                    // the JSONException skips the whole update and only the stack trace is
                    // printed.
                    JSONArray jsonArr = new JSONArray(jsonObject.getString("data"));
                    // The old adapter is removed before the answer is applied; on an empty or
                    // failed answer the popup list stays empty.
                    popwindow.book_lv.setAdapter(null);
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "SUC000": //成功
                            if (jsonArr.length() > 0) {
                                isKecheng = true;
                                bookBtv.setVisibility(View.VISIBLE);
                                // Cleared only here, so an empty course answer leaves the previous
                                // entries in the list.
                                keChengList.clear();
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject j = jsonArr.getJSONObject(i);
                                    KeCheng keCheng = new KeCheng();
                                    keCheng.setCurriculumId(j.getInt("curriculumId"));
                                    keCheng.setCurriculumName(j.getString("curriculumName"));
                                    keChengList.add(keCheng);
                                }
                                adapter = new MenuAdapter(keChengList, getActivity());
                                popwindow.book_lv.setAdapter(adapter);

                                L.e("课程长度" + keChengList.toString());
                                // With more than five courses the popup gets a fixed 265 dp height
                                // so the list scrolls inside it; with five or fewer it wraps its
                                // content.
                                if (keChengList.size() > 5) {
                                    popwindow.popupWindow.setHeight(SystemUtil.dipTopx(getActivity(), 265.0F));
                                } else {
                                    popwindow.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                                String a = Storageutil.newInstance().readString(getActivity(), "defSelect");
                                // "0" is the stored position after the first course was chosen.
                                // Any other stored value is parsed as a list index. If it is not a
                                // number, or is past the end of the new list, the first course is
                                // chosen as for "0".
                                if (a.equals("0")) {
                                    Storageutil.setObjectToShare(getActivity(), keChengList.get(0), "Kecheng");
                                    setCancheck(keChengList.get(0).getCurriculumId());
                                    toolbar_title.setText(keChengList.get(0).getCurriculumName());
                                    tv_book_content.setText(keChengList.get(0).getCurriculumName());
                                } else {
                                    try {
                                        int x = Integer.parseInt(Storageutil.newInstance().readString(getActivity(), "defSelect"));
                                        // The highlight is set before get(x), so for a stored "7"
                                        // and a four-course list the IndexOutOfBoundsException
                                        // lands in the catch, which resets both the highlight and
                                        // "defSelect" to 0.
                                        adapter.setDefSelect(x);
                                        // This branch does not write "Kecheng"; the course object
                                        // stored by the earlier item click stays in storage.
                                        setCancheck(keChengList.get(x).getCurriculumId());
                                        toolbar_title.setText(keChengList.get(x).getCurriculumName());
                                        tv_book_content.setText(keChengList.get(x).getCurriculumName());
                                    } catch (Exception e) {
                                        Storageutil.newInstance().writeString(getActivity(), "defSelect", "0");
                                        adapter.setDefSelect(0);
                                        Storageutil.setObjectToShare(getActivity(), keChengList.get(0), "Kecheng");
                                        setCancheck(keChengList.get(0).getCurriculumId());
                                        toolbar_title.setText(keChengList.get(0).getCurriculumName());
                                        tv_book_content.setText(keChengList.get(0).getCurriculumName());
                                    }
                                }
                            } else {//没课程
                                // With no courses, "Kecheng" is stored as null and the subject id
                                // stands in for the course id in setCancheck and getZhangjie.
                                isKecheng = false;
                                bookBtv.setVisibility(View.GONE);
                                Storageutil.setObjectToShare(getActivity(), null, "Kecheng");
                                setCancheck(mykemu.getSubjectId());
                            }

                            break;
                        default:
                            // Any other code shows the server's "message" and leaves the popup
                            // without an adapter.
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Replaced by a new adapter on each non-empty course answer; its selected position marks the
     * chosen course.
     */
    private MenuAdapter adapter;
    private List<KeCheng> keChengList = new ArrayList<KeCheng>();

    /**
     * Reruns the full course, membership and section chain; the spinner is stopped after a fixed
     * delay, not when those requests finish.
     */
    @Override
    public void onRefresh() {
        changeKemu();
        refresh();
    }

    private void refresh() {
        // The Handler is bound to the looper of the calling thread, here the UI thread that
        // delivers onRefresh, and stops the spinner after 1000 ms.
        new Handler().postDelayed((new Runnable() {
            @Override
            public void run() {
                mWaveSwipeRefreshLayout.setRefreshing(false);
            }
        }), 1000);
    }

    /**
     * The argument is not read; the call only copies the current canCheck into the adapter and
     * throws if the adapter is still null.
     */
    private void runSum(Zhangjie zhangjie) {
        myExpandableListView.setCanCheck(canCheck);
    }

    /**
     * Set true only by setCancheck and reset only by changeKemu, so one valid membership entry
     * keeps it true until the next subject or course reload.
     */
    private boolean canCheck = false;

    private void setCancheck(int id) {
        // Stored first so the test buttons use this id even if the membership request fails.
        testTid = id;
        JSONObject json = new JSONObject();
        try {
            // With no stored user the cast result is null, getUserName throws, the catch swallows
            // it, and the body stays {}.
            json.put("userName", ((MyUser) (Storageutil.getObjectFromShare(getActivity(), "user")))
                    .getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog();
        String abc = json.toString();
        newHttpUtils.post(AllUrl.queryUserToMeber, abc, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Each outcome of this request, failure, any code, or a parse error, ends in
                // getZhangjie(id), so sections load whether or not membership is known.
                hideProgressDialog();
                getZhangjie(id);
            }

            @Override
            public void onResponse(String s) {
                L.e("获取会员" + s);
                hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray dataArray = new JSONArray(object.getString("data"));
                    String code = object.getString("code");
                    switch (code) {
                        case "SUC000": //成功
                            L.e("获取会员1");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject json2 = dataArray.getJSONObject(i);
                                // Formatting the epoch milliseconds and parsing them back gives
                                // endTime with the milliseconds dropped, e.g. 1500 ms after a
                                // whole second becomes that whole second.
                                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                L.e("获取会员2");
                                String a = ft.format(json2.getLong("validEndTime"));
                                L.e("获取会员3");
                                Date endTime = ft.parse(a);
                                // An entry with memberId 0 counts for any subject, while another
                                // entry counts only when memberId equals the current subject id;
                                // in both cases ToolAll.isDateBefore(endTime) must hold.
                                if (json2.getInt("memberId") == 0) {
                                    if (ToolAll.isDateBefore(endTime)) {
                                        L.e("获取会员4");
                                        canCheck = true;
                                    }
                                }
                                if (json2.getInt("memberId") == mykemu.getSubjectId()) {
                                    if (ToolAll.isDateBefore(endTime)) {
                                        L.e("获取会员5");
                                        canCheck = true;
                                    }
                                }
                            }
                            getZhangjie(id);
                            break;
                        default:
                            getZhangjie(id);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getZhangjie(id);
                }
            }
        });

    }
    /**
     * Sent as "tid" by the three test-paper buttons in reg.
     */
    private int testTid=0;
    /**
     * parents is static and cleared when the answer arrives, but maplist is not; a child list
     * stays until a new list arrives for the same section id.
     */
    private void getZhangjie(final int id) {
        // This body uses the key "username" where setCancheck uses "userName"; with no stored user
        // the catch leaves only curriculumId in it.
        JSONObject json = new JSONObject();
        try {
            json.put("curriculumId", id);
            json.put("username", ((MyUser) (Storageutil.getObjectFromShare(getActivity(), "user"))).getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String abc = json.toString();
        showProgressDialog();
        L.e("获取章节" + "getSectionInfos:" + abc.toString());
        // Unlike changeKemu, this answer is not passed to setJson.
        Dbutils_Http.lixian_http(AllUrl.getSectionInfos, abc, new Dbutils_Http.Return() {

            @Override
            public void onFailure1(Call call, Exception e) {
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse1(String s) {
                if (!isAdded()) {
                    return;
                }
                L.e("获取章节" + s);
                // Cleared before parsing, so an answer that fails to parse leaves no parents while
                // the adapter from the last setttt still refers to this list.
                parents.clear();
                hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray dataArray = new JSONArray(object.getString("data"));
                    String code = object.getString("code");
                    switch (code) {
                        case "SUC000": //成功
                            // Each entry becomes a group, and its nested "sectionInfoPos" array,
                            // when present, becomes that group's children under the group's id.
                            if (dataArray.length()>0) {
                           for (int i = 0; i < dataArray.length(); i++) {
                               JSONObject json = dataArray.getJSONObject(i);
                               Zhangjie parentSection = new Zhangjie();
                               parentSection.setSectionId(json.getInt("sectionId"));
                               parentSection.setParentSectionId(json.getInt("parentSectionId"));
                               parentSection.setSectionName(json.getString("sectionName"));
                               parentSection.setIsLeafSection(json.getString("isLeafSection"));
                               parentSection.setTopicCount(json.getInt("topicCount"));
                               parentSection.setStnum(json.getInt("mycount"));
                               parents.add(parentSection);

                               try {
                                   // get throws when the key is missing and the inner catch
                                   // swallows it, so such a group is kept with no children; isNull
                                   // handles an explicit JSON null.
                                   if (json.get("sectionInfoPos")!= null && !json.isNull("sectionInfoPos")){
                                       JSONArray jsonArr2 = json.getJSONArray("sectionInfoPos");
                                       List<Zhangjie> children = new ArrayList<Zhangjie>();
                                       if (dataArray.length()>0) {
                                           for (int k = 0; k < jsonArr2.length(); k++) {
                                               JSONObject jk = jsonArr2.getJSONObject(k);
                                               Zhangjie zhangjie = new Zhangjie();
                                               zhangjie.setSectionId(jk.getInt("sectionId"));
                                               zhangjie.setParentSectionId(jk.getInt("parentSectionId"));
                                               zhangjie.setSectionName(jk.getString("sectionName"));
                                               zhangjie.setIsLeafSection(jk.getString("isLeafSection"));
                                               zhangjie.setTopicCount(jk.getInt("topicCount"));
                                               zhangjie.setStnum(jk.getInt("mycount"));
                                               children.add(zhangjie);
                                           }
                                           maplist.put("" + parentSection.getSectionId(), children);
                                       }
                                   }
                               }catch (Exception e){
                                   e.printStackTrace();
                               }
                           }
                                // Returning here skips the break below, with the same effect.
                                setttt();
                                return;
                            }else {
                                // With no sections a single synthetic group is built from the
                                // stored course, or from the subject when there are no courses,
                                // marked "0" so that clicking it opens ZhangJieActivity with that
                                // id.
                                if (isKecheng) {
                                    Zhangjie parentSection = new Zhangjie();
                                    // Reads the course stored by changeKemu or the item click
                                    // before setCancheck was called.
                                    KeCheng keCheng=(KeCheng) Storageutil.getObjectFromShare(getActivity(), "Kecheng");
                                    parentSection.setSectionId(keCheng.getCurriculumId());
                                    parentSection.setParentSectionId(keCheng.getCurriculumId());
                                    parentSection.setSectionName(keCheng.getCurriculumName());
                                    parentSection.setIsLeafSection("0");
                                    parents.add(parentSection);
                                }else {
                                    Zhangjie parentSection = new Zhangjie();
                                    parentSection.setSectionId(mykemu.getSubjectId());
                                    parentSection.setParentSectionId(mykemu.getSubjectId());
                                    parentSection.setSectionName(mykemu.getSubjectName());
                                    parentSection.setIsLeafSection("0");
                                    parents.add(parentSection);
                                }
                                setttt();
                            }
                            break;
                        default:
                            // Other codes show the server message and leave the previous adapter
                            // in place.
                            Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the children of one parent section and stores them in maplist under that parent's id;
     * the adapter receives the map only when at least one child came back.
     */
    private void getZhangjie2(final int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("parentSectionId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String abc = json.toString();
        showProgressDialog();
        // Cache key for setJson, built as in changeKemu from the URL and the body, e.g.
        // {"parentSectionId":12}.
        String urlword = AllUrl.getSectionInfosByParentSectionId + abc;

        Dbutils_Http.lixian_http(AllUrl.getSectionInfosByParentSectionId, abc, new Dbutils_Http.Return() {

            @Override
            public void onFailure1(Call call, Exception e) {
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse1(String s) {
                if (!isAdded()) {
                    return;
                }
                setJson(urlword,s);
                hideProgressDialog();
                hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray dataArray = new JSONArray(object.getString("data"));
                    String code = object.getString("code");
                    switch (code) {
                        case "SUC000": //成功
                            List<Zhangjie> children = new ArrayList<Zhangjie>();
                            if (dataArray.length()>0) {
                            for (int k = 0; k < dataArray.length(); k++) {
                                JSONObject jk = dataArray.getJSONObject(k);
                                Zhangjie zhangjie = new Zhangjie();
                                zhangjie.setSectionId(jk.getInt("sectionId"));
                                zhangjie.setParentSectionId(jk.getInt("parentSectionId"));
                                zhangjie.setSectionName(jk.getString("sectionName"));
                                zhangjie.setIsLeafSection(jk.getString("isLeafSection"));
                                zhangjie.setTopicCount(jk.getInt("topicCount"));
                                children.add(zhangjie);
                                try {
                                    // Only pushes canCheck into the adapter; the empty catch
                                    // covers an adapter that does not exist yet.
                                    runSum(zhangjie);
                                } catch (Exception e) {
                                }
                            }
                                maplist.put("" + id, children);
                            myExpandableListView.setMaplist(maplist);
                            }else {
                                // An empty answer still stores an empty list under the id, but the
                                // adapter is not given the map.
                                maplist.put("" + id, children);
                            }
                            break;
                        default:
                            Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the free topics for the stored subject and opens them in ExamMain in free mode; it
     * uses the dialog field directly rather than the null-checking helpers.
     */
    private void goMianfei() {
        JSONObject json = new JSONObject();
        try {
            json.put("subjectId", ((Kemu) Storageutil.getObjectFromShare(getActivity(), "kemu"))
                    .getSubjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String abc = json.toString();
        L.e("获取题目json" + abc);
        dialog.show();
        newHttpUtils.post(AllUrl.findFreeTopicAll, abc, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                if (!isAdded()) {
                    return;
                }
                L.e("章节进度结果" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    switch (code) {
                        case "SUC000": //成功
                            // Cleared only on success, so the list always holds topics from a
                            // single answer when it is sent.
                            topicBeens.clear();
                            JSONArray jsonArr = new JSONArray(object.getString("data"));
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject json = jsonArr.getJSONObject(i);
                                TopicBean topicBean = new TopicBean();
                                topicBean.setTopicId(json.getInt("topicId"));
                                // The topic's "subjectId" is stored in its section_id field.
                                topicBean.setSection_id(json.getInt("subjectId"));
                                topicBean.setTopicName(json.getString("topicName"));
                                topicBean.setTopicContent(json.getString("topicContent"));
                                topicBean.setTopiceType(json.getString("topiceType"));
                                topicBean.setAnswerExp(json.getString("answerExp"));
                                topicBean.setIsCorrectSelect(json.getString("isCorrectSelect"));
                                JSONArray jsonArr2 = new JSONArray(json.getString("topiceSelectInfos"));
                                // Only "selectContent" is kept from each option.
                                ArrayList<TopiceSelectInfos> infos = new ArrayList<TopiceSelectInfos>();
                                for (int j = 0; j < jsonArr2.length(); j++) {
                                    JSONObject j2 = jsonArr2.getJSONObject(j);
                                    TopiceSelectInfos select = new TopiceSelectInfos();
                                    select.setSelectContent(j2.getString("selectContent"));
                                    infos.add(select);
                                }
                                topicBean.setTopiceSelectInfos(infos);
                                topicBeens.add(topicBean);
                            }

                            L.e("章节进度结果" + topicBeens.toString());

                            Intent in = new Intent(getActivity(), ExamMain.class);
                            // Sent as one Serializable extra together with the free flag.
                            in.putExtra("topicBeens",(Serializable) topicBeens);
                            in.putExtra("free",true);
                            startActivity(in);

                            break;
                        default:
                            Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after every answer that reaches this point, whatever its code or parse
                // result.
                dialog.dismiss();
            }
        });
    }


    /**
     * Rebuilds the section list: pushes canCheck to the current adapter, creates a new adapter
     * over the static parents and maplist with the progress views, and installs fresh group and
     * child click handlers.
     */
    private void setttt() {
        try {
            for (int i = 0; i < parents.size(); i++) {
                // Only groups whose isLeafSection is "0" are passed to runSum; the loop runs
                // before the new adapter below is created, and the empty catch swallows any
                // exception it throws.
                if (parents.get(i).getIsLeafSection().equals("0")) {
                    runSum(parents.get(i));
                }
            }
        } catch (Exception e) {
        }
        L.e("设置章节" + parents.toString());
        myExpandableListView = new MyExpandableListView(parents, maplist, getActivity(),
                canCheck, tv_all, tv_to_learn, waveProgress);

        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(myExpandableListView);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Only "0" groups act on a click; returning false lets the list still expand or
                // collapse the group as usual.
                if (parents.get(i).getIsLeafSection().equals("0")) {
                    if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return false;
                    } else {
                        // Members open the group's own section; non-members get a two-button
                        // dialog where position 0 starts free practice and position 1 opens
                        // VIPUpActivity.
                        if (canCheck) {
                            startActivity(new Intent(getActivity(), ZhangJieActivity.class)
                                    .putExtra("sectionId", parents.get(i).getSectionId()));
                        } else {
                            new AlertView("提示", "您还没有开通会员\n是否进入体验练习？", null, new String[]{"免费练习", "购买会员"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object object, int position) {
                                    switch (position) {
                                        case 0:
                                            goMianfei();
                                            break;
                                        case 1:
                                            startActivity(new Intent(getActivity(), VIPUpActivity.class));
                                            break;
                                    }
                                }
                            }).show();
                        }
                    }
                }
                return false;
            }
        });
        // Returning true marks every child click as handled, including the login redirect.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return true;
                } else {
                    if (canCheck) {
                        // Group i's section id is the maplist key, e.g. section 12 gives "12", and
                        // i1 is the child's index in that list.
                        String id = "" + parents.get(i).getSectionId();
                        L.e("进入章节" + maplist.get(id).get(i1).getSectionName());
                        startActivity(new Intent(getActivity(), ZhangJieActivity.class)
                                .putExtra("sectionId", maplist.get(id).get(i1).getSectionId()));

                    } else {
                        new AlertView("提示", "您还没有开通会员\n是否进入体验练习？", null, new String[]{"免费练习", "购买会员"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object object, int position) {
                                switch (position) {
                                    case 0:
                                        goMianfei();
                                        break;
                                    case 1:
                                        startActivity(new Intent(getActivity(), VIPUpActivity.class));
                                        break;
                                }
                            }
                        }).show();
                    }
                    return true;
                }
            }
        });
    }


    private void setKecheng() {
        // Built with toolbar2 and bookBtv; changeKemu then sets its footer and list listeners.
        popwindow = new Title_Popw(getActivity(), toolbar2, bookBtv);
        popwindow.getPopupWindow();
    }

    /**
     * 打开或关闭弹出窗
     */
    public void close_openDrawer() {
        // isShow picks the action; the arrow turns to 180° when the popup opens and to 360°, which
        // looks the same as 0°, when it closes.
        if (!popwindow.isShow) {
            popwindow.showpop();
            bookBtv.setRotation(180);
        } else {
            popwindow.dismiss();
            bookBtv.setRotation(360);
        }
    }

    /**
     * Stores one key and raw JSON pair in the application's database; a DbException is only
     * printed, so the caller carries on.
     */
    private void setJson(String key,String json) {
        bookBean myboke=new bookBean();
        myboke.setKey(key);
        myboke.setJson(json);
        try {
            MyApplication.dbUtils.saveOrUpdate(myboke);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void showProgressDialog() {
        // Does nothing while dialog is still null.
        if (dialog != null)
            dialog.show();
    }


    public void hideProgressDialog() {
        // Dismisses only a dialog that is showing, so an extra call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void guangBo() { //注册广播
        // The receiver field outlives the view, so when onCreateView runs again on the same
        // fragment this avoids registering a second receiver.
        if (mReceiver != null) { // registered by an earlier view of this fragment
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("changge");
        mReceiver = new InternetDynamicBroadCastReceiver();
        // Registered on the activity and undone only in onDestroy, not in onDestroyView.
        getActivity().registerReceiver(mReceiver, filter);

    }

    /**
     * An inner class, so it calls changeKemu on the fragment that registered it.
     */
    public class InternetDynamicBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits "changge", so broadcasts received through this registration
            // pass this check and reload the subject and everything that depends on it.
            if (intent.getAction().equals("changge")) {
                changeKemu();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any exception thrown while unregistering is swallowed, so super.onDestroy() still runs.
        try {
            if (mReceiver != null) {
                getActivity().unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
