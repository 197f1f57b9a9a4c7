/*
 * Runs a paged practice session over a list of topics passed in the intent. Each topic gets one
 * ExamWriteFragment2 in a ViewPager, and the page listeners keep the counter, type label and
 * collect label in step with the shared selectedPage index. The bottom buttons collect the current
 * topic on the server, open DatikaActivity as an answer sheet built from the page-to-value map
 * that show() fills, reveal the analysis, or open a settings popup for theme and font size.
 * Fragments call back through tiao(), show() and saveUserTopic(). The static entry flags read in
 * initResource decide which buttons show and whether answers are saved locally.
 */
package mellelio.lxf.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zzhoujay.richtext.RichText;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.SystemUtil;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.adapter.MyZhangjieFragmentPagerAdapter;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TopicBean;
import mellelio.lxf.com.bean.UserTopicBean;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.fragment.ExamWriteFragment2;
import mellelio.lxf.com.widget.BaseTextView;

import okhttp3.Call;

import org.json.JSONObject;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class ExamMain extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.exam_text02) public TextView exam_text02;
    @BindView(R.id.ll_buttom_01) public View ll_buttom_01;
    @BindView(R.id.ll_buttom_02) public View ll_buttom_02;
    @BindView(R.id.exam_basetv01) public BaseTextView exam_basetv01;
    @BindView(R.id.examtype) public TextView examtype;
    @BindView(R.id.toolbar) public View toolbar;
    @BindView(R.id.toolbar_title) public TextView toolbar_title;
    @BindView(R.id.examnum) public TextView examnum;
    @BindView(R.id.exam_text01) public TextView exam_text01;
    @BindView(R.id.vp_zhangjie_fragments) public ViewPager horzontalviewpager;
    @BindView(R.id.main_exam_ll01) public View main_exam_ll01;
    @BindView(R.id.main_exam_ll02) public View main_exam_ll02;
    @BindView(R.id.exam_text03) public TextView exam_text03;
    @BindView(R.id.exam_text04) public TextView exam_text04;
    @BindView(R.id.ll_type_num) public View ll_type_num;
    /**
     * Holds the most recently created fragment from initViewPager; after the loop this is the
     * fragment for the last topic.
     */
    public Fragment writes;
    private Dialog dialog;
    /**
     * Number of topics, taken from mTopicBeans.size() in initViewPager; every page bound and
     * counter text uses it.
     */
    public Integer examCount;
    public int selectedPage = 0;        //记录滑动卷子位置的坐标
    /**
     * Not read or written anywhere in this class.
     */
    public Map<String, String> map = new HashMap<>();
    public ArrayList<Fragment> fragments;
    private PopupWindow popupWindow;
    private List<TopicBean> mTopicBeans = new ArrayList<>();
    /**
     * Page index to the value a fragment reports through show(). A later call for the same page
     * overwrites the earlier value. The whole map is sent to the answer sheet under the key "KEY".
     */
    public Map<Integer, Integer> main = new HashMap<>();
    /**
     * Starts at 0 and is set to 1 only when the answer sheet returns result code 3, after every
     * fragment has been told to show its analysis.
     */
    public int sblb = 0;
    /**
     * These entry flags are static, so they outlive this activity. Each start overwrites them from
     * its own intent extras in initResource.
     */
    public static boolean free = false;
    public static boolean search = false;
    public static boolean testpager = false;
    public String examIdList = null;
    public static String linktid = "";

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_zhangjie_main3;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        // The topic list must arrive as a Serializable extra named "topicBeens"; initViewPager
        // calls size() on it, so an intent without it fails here.
        ZhangJieActivity.isLoading = false;
        mTopicBeans = (List<TopicBean>) getIntent().getSerializableExtra("topicBeens");
        // Must run before changeTheme below, because changeTheme loops over the fragments list
        // that initViewPager creates.
        initViewPager();

        // changeTheme toggles the theme, so flipping the flag first makes it re-apply the current
        // saved mode instead of switching. For example, isNight true becomes false, changeTheme
        // then takes its night branch and sets isNight back to true.
        MyApplication.isNight = !MyApplication.isNight;
        changeTheme();
        RichText.initCacheDir(this);
        free = getIntent().getBooleanExtra("free", false);
        search = getIntent().getBooleanExtra("search", false);
        testpager = getIntent().getBooleanExtra("testpager", false);

        // Free entry hides both the collect button and the answer-sheet button. Search hides only
        // the answer sheet, and test-paper mode hides only collect and renames the title.
        if (free) {
            ll_buttom_01.setVisibility(View.GONE);
            ll_buttom_02.setVisibility(View.GONE);
        }

        if (search) {
            ll_buttom_02.setVisibility(View.GONE);
        }

        if (testpager) {
            ll_buttom_01.setVisibility(View.GONE);
            toolbar_title.setText("试卷练习");
        }
    }

    /**
     * Registers this activity as the page listener and starts on the first topic. The header
     * labels are also filled directly in initViewPager.
     */
    private void SettingViewPager(PagerAdapter adapter) {
        horzontalviewpager.setAdapter(adapter);
        horzontalviewpager.setOnPageChangeListener(this);
        horzontalviewpager.setCurrentItem(0);
    }

    private void initViewPager() {
        examCount = mTopicBeans.size();
        fragments = new ArrayList<>();
        // Each topic type string is parsed with Integer.parseInt, so a non-numeric type throws
        // here, outside any try block.
        for (int i = 0; i < examCount; i++) {
            writes = ExamWriteFragment2.getInstance(mTopicBeans.get(i).getTopicId(),
                    Integer.parseInt(mTopicBeans.get(i).getTopiceType()),
                    mTopicBeans.get(i).getTopicContent(),
                    mTopicBeans.get(i).getAnswerExp(),
                    mTopicBeans.get(i).getTopiceSelectInfos(),
                    mTopicBeans.get(i).getIsCorrectSelect(),
                    mTopicBeans.get(i).getSection_id());
            fragments.add(writes);
        }
        // With an empty list the counter reads "1/0" and then get(0) throws. The catch leaves the
        // type label unset and the pager is still given an empty adapter.
        try {
            examnum.setText((selectedPage + 1) + "/" + examCount);
            // The parsed topic type is used as an index into ToolAll.topicTypeNames.
            examtype.setText(ToolAll.topicTypeNames[Integer.parseInt(mTopicBeans.get(selectedPage).getTopiceType())]);
        } catch (Exception e) {
        }
        SettingViewPager(new MyZhangjieFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }


    @OnClick({R.id.btv_back, R.id.ll_buttom_01, R.id.ll_buttom_02, R.id.ll_buttom_03, R.id.ll_buttom_04})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.ll_buttom_01://收藏
                if (mTopicBeans.get(selectedPage).isEnshrine()) {
                    Toast.makeText(ExamMain.this, "取消收藏请到“我的收藏”中点击删除！", Toast.LENGTH_SHORT).show();
                } else {
                    // The local flag and the label switch before the request is sent; a failed
                    // request switches them back.
                    mTopicBeans.get(selectedPage).setEnshrine(true);
                    exam_basetv01.setText(R.string.exam07);
                    exam_basetv01.setTextColor(getResources().getColorStateList(R.color.yellow));
                    sendShoucang();
                }
                break;
            case R.id.ll_buttom_02:
                bundle = new Bundle();
                // The HashMap is passed as Serializable so DatikaActivity can rebuild which pages
                // have recorded values. Request code 1 routes the result to onActivityResult.
                bundle.putSerializable("KEY", (Serializable) main);
                Intent intent = new Intent(this, DatikaActivity.class);
                intent.putExtra("examCount", examCount);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_buttom_03://解析
                try {
                    ((ExamWriteFragment2) fragments.get(selectedPage)).kan();
                } catch (Exception e) {
                }
                break;
            case R.id.ll_buttom_04://设置
                showPopupWindow(view);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        // The answer sheet returns a 1-based page number as a string, so "5"
                        // selects index 4.
                        L.e("答题卡返回page=" + Integer.parseInt(data.getStringExtra("page")));
                        selectedPage = Integer.parseInt(data.getStringExtra("page")) - 1;
                        // Jumps without animation. onPageSelected then reads the pager's current
                        // item and refreshes the header.
                        horzontalviewpager.setCurrentItem(selectedPage, false);
                        break;
                    case 3:
                        sblb = 1;
                        // Reveals the analysis on every fragment and then returns to the first
                        // topic, so the whole set can be reviewed from the start.
                        for (int i = 0; i < examCount; i++) {
                            ((ExamWriteFragment2) fragments.get(i)).kan();
                        }
                        selectedPage = 0;
                        horzontalviewpager.setCurrentItem(0, false);
                        break;
                    case 4:
                        // The result code is passed straight through to whoever started this
                        // activity.
                        setResult(10001);
                        finish();
                        break;
                }
                break;
        }
    }

    private void showPopupWindow(View view) {
        // get popupwindow content
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_exam_setting, null);
        // A new popup and content view are inflated on every click. Passing true makes the popup
        // focusable, so it takes key and touch input while shown.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View exam_setting_bg = content.findViewById(R.id.exam_setting_bg);
        BaseTextView btv_night = (BaseTextView) content.findViewById(R.id.exam_setting_icon02);
        BaseTextView btv_day = (BaseTextView) content.findViewById(R.id.exam_setting_icon01);
        BaseTextView big = (BaseTextView) content.findViewById(R.id.exam_setting_icon03);
        BaseTextView small = (BaseTextView) content.findViewById(R.id.exam_setting_icon04);
        TextView tv_night = (TextView) content.findViewById(R.id.exam_setting_tv02);
        TextView tv_day = (TextView) content.findViewById(R.id.exam_setting_tv01);
        TextView big_tv = (TextView) content.findViewById(R.id.exam_setting_tv03);
        TextView small_tv = (TextView) content.findViewById(R.id.exam_setting_tv04);

        // The popup's own colours follow the current theme. In night mode the night icon is
        // highlighted in the main colour; in day mode the day icon is.
        if (MyApplication.isNight) {
            exam_setting_bg.setBackgroundResource(R.color.all_black);
            btv_night.setTextColor(getResources().getColor(R.color.maincolor));
            btv_day.setTextColor(getResources().getColor(R.color.white));
            big.setTextColor(getResources().getColor(R.color.white));
            small.setTextColor(getResources().getColor(R.color.white));
            tv_night.setTextColor(getResources().getColor(R.color.white));
            tv_day.setTextColor(getResources().getColor(R.color.white));
            big_tv.setTextColor(getResources().getColor(R.color.white));
            small_tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            exam_setting_bg.setBackgroundResource(R.color.all_bg);
            btv_night.setTextColor(getResources().getColor(R.color.all_black));
            btv_day.setTextColor(getResources().getColor(R.color.maincolor));
            big.setTextColor(getResources().getColor(R.color.all_black));
            small.setTextColor(getResources().getColor(R.color.all_black));
            tv_night.setTextColor(getResources().getColor(R.color.all_black));
            tv_day.setTextColor(getResources().getColor(R.color.all_black));
            big_tv.setTextColor(getResources().getColor(R.color.all_black));
            small_tv.setTextColor(getResources().getColor(R.color.all_black));
        }

        // set touch outside listener
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //白天模式
        content.findViewById(R.id.exam_setting_night).setOnClickListener(v -> {
            // Switches only from night to day, because changeTheme toggles and would otherwise
            // turn day into night.
            if (MyApplication.isNight) {
                changeTheme();
            }
            popupWindow.dismiss();
        });

        //夜间模式
        content.findViewById(R.id.exam_setting_yejian).setOnClickListener(v -> {
            // Switches only from day to night.
            if (!MyApplication.isNight) {
                changeTheme();
            }
            popupWindow.dismiss();
        });
        //减小字体
        content.findViewById(R.id.exam_setting_4).setOnClickListener(v -> {
            // Font size stays within 14 to 22 in steps of 1. From 15 one press gives 14, and the
            // next press only shows the toast.
            if (MyApplication.textsize > 14) {
                MyApplication.textsize -= 1;
                for (int i = 0; i < fragments.size(); i++) {
                    try {
                        ((ExamWriteFragment2) fragments.get(i)).setTvSize(MyApplication.textsize);
                    } catch (Exception e) {
                    }
                }
            } else {
                Toast.makeText(ExamMain.this, "已经是最小字体了！", Toast.LENGTH_SHORT).show();
            }
        });
        //增大字体
        content.findViewById(R.id.exam_setting_3).setOnClickListener(v -> {
            if (MyApplication.textsize < 22) {
                MyApplication.textsize += 1;
                for (int i = 0; i < fragments.size(); i++) {
                    try {
                        ((ExamWriteFragment2) fragments.get(i)).setTvSize(MyApplication.textsize);
                    } catch (Exception e) {
                    }
                }
            } else {
                Toast.makeText(ExamMain.this, "已经是最大字体了！", Toast.LENGTH_SHORT).show();
            }
        });
        // transparent background
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // add OnDismissListener
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // show the popupwindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM, SystemUtil.px2dip(this, view.getX()) - 80, view.getHeight());
    }

    /**
     * Toggles between night and day. It applies the colours for the opposite of
     * MyApplication.isNight, pushes the same mode to every fragment, stores it through Storageutil
     * and only then updates the flag.
     */
    private void changeTheme() {
        if (!MyApplication.isNight) {
            main_exam_ll01.setBackgroundResource(R.color.night_black);
            toolbar.setBackgroundResource(R.color.night_black2);
            main_exam_ll02.setBackgroundResource(R.color.night_black);
            ll_type_num.setBackgroundResource(R.color.all_black);
            exam_text01.setTextColor(getResources().getColor(R.color.night_text));
            exam_text02.setTextColor(getResources().getColor(R.color.night_text));
            exam_text03.setTextColor(getResources().getColor(R.color.night_text));
            exam_text04.setTextColor(getResources().getColor(R.color.night_text));
            for (int i = 0; i < fragments.size(); i++) {
                try {
                    ((ExamWriteFragment2) fragments.get(i)).changeTheme(true);
                } catch (Exception e) {
                }
            }
            Storageutil.newInstance().writeNight(ExamMain.this, true);
            MyApplication.isNight = true;
        } else {
            main_exam_ll01.setBackgroundResource(R.color.all_bg);
            toolbar.setBackgroundResource(R.color.maincolor);
            main_exam_ll02.setBackgroundResource(R.color.all_bg);
            ll_type_num.setBackgroundResource(R.color.all_bg);
            exam_text01.setTextColor(getResources().getColor(R.color.all_black));
            exam_text02.setTextColor(getResources().getColor(R.color.all_black));
            exam_text03.setTextColor(getResources().getColor(R.color.all_black));
            exam_text04.setTextColor(getResources().getColor(R.color.all_black));
            for (int i = 0; i < fragments.size(); i++) {
                try {
                    ((ExamWriteFragment2) fragments.get(i)).changeTheme(false);
                } catch (Exception e) {
                }
            }
            Storageutil.newInstance().writeNight(ExamMain.this, false);
            MyApplication.isNight = false;
        }
    }

    /**
     * Sets the whole window's alpha; values from 0.0 (fully transparent) to 1.0 (opaque) are the
     * valid range.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        // Once the pager rests on the last topic, canJumpPage is cleared. The flag starts true and
        // this is the only place that changes it.
        if (selectedPage == examCount - 1 && positionOffsetPixels == 0) {
            if (canJumpPage) {
                canJumpPage = false;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Reads the pager's current item instead of the position argument, so calling this
            // with any argument, as sendShoucang does, refreshes the header for the page actually
            // shown.
            selectedPage = horzontalviewpager.getCurrentItem();
            examnum.setText((selectedPage + 1) + "/" + examCount);
            examtype.setText(ToolAll.topicTypeNames[Integer.parseInt(mTopicBeans.get(selectedPage).getTopiceType())]);
            // The collect label mirrors the bean's local enshrine flag: exam07 in yellow when
            // collected, exam06 in black when not.
            if (mTopicBeans.get(selectedPage).isEnshrine()) {
                exam_basetv01.setText(R.string.exam07);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.yellow));
            } else {
                exam_basetv01.setText(R.string.exam06);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.all_black));
            }
        } catch (Exception e) {
        }
    }

    private boolean canJumpPage = true;
    @Override
    public void onPageScrollStateChanged(int state) {
        // Repeats the header refresh on each scroll state change, using selectedPage as last set
        // by onPageSelected or tiao.
        try {
            examnum.setText((selectedPage + 1) + "/" + examCount);
            examtype.setText(ToolAll.topicTypeNames[Integer.parseInt(mTopicBeans.get(selectedPage).getTopiceType())]);
            if (mTopicBeans.get(selectedPage).isEnshrine()) {
                exam_basetv01.setText(R.string.exam07);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.yellow));
            } else {
                exam_basetv01.setText(R.string.exam06);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.all_black));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called to move to the next topic with animation. From index 2 of 5 it goes to 3; on the last
     * index it stays and re-selects the same page.
     */
    public void tiao() {
        if (selectedPage < examCount - 1) {
            horzontalviewpager.setCurrentItem(++selectedPage, true);
        } else {
            horzontalviewpager.setCurrentItem(selectedPage, true);
        }

    }

    /**
     * Stores the value for the page shown now, so it must be called before the pager moves on.
     */
    public void show(int i) {
        main.put(selectedPage, i);
    }


    public void saveUserTopic(boolean isErr) {
        try {
            // Local saving is skipped for free, search and test-paper entries.
            if (!free && !search && !testpager) {//判断是否为免费入口或者是模拟考试入口
                int page = selectedPage;
                UserTopicBean userTopic = new UserTopicBean();
                userTopic.setTopicId(mTopicBeans.get(page).getTopicId());
                // The user name and subject ID come from objects stored under "user" and "kemu".
                // If either is missing the cast or call fails, the catch swallows it and nothing
                // is saved.
                userTopic.setUsername(((MyUser) Storageutil.getObjectFromShare(this, "user")).getUserName());
                userTopic.setAnswerExp(mTopicBeans.get(page).getAnswerExp());
                userTopic.setTopicName(mTopicBeans.get(page).getTopicName());
                userTopic.setTopicContent(mTopicBeans.get(page).getTopicContent());
                userTopic.setTopiceType(mTopicBeans.get(page).getTopiceType());
                userTopic.setIsCorrectSelect(mTopicBeans.get(page).getIsCorrectSelect());
                userTopic.setSection_id(mTopicBeans.get(page).getSection_id() + "");
                userTopic.setTopiceSelectInfos(mTopicBeans.get(page).getTopiceSelectInfos().toString());
                // isErr is stored as the string "true" or "false".
                userTopic.setIsErr(isErr + "");
                userTopic.setCurriculumId(((Kemu) Storageutil.getObjectFromShare(this, "kemu")).getSubjectId() + "");
                // saveOrUpdate writes a new record or replaces an existing one for the same topic,
                // so answering the same topic again updates it instead of adding a duplicate.
                MyApplication.dbUtils.saveOrUpdate(userTopic);
            }
        } catch (Exception e) {
        }
    }

    //发送收藏给服务器
    private void sendShoucang() {
        // The bean is captured before the async request, so a failure resets the topic that was
        // collected even if the user has paged on since.
        final TopicBean topic = mTopicBeans.get(selectedPage);
        JSONObject jo = new JSONObject();
        // A JSONException is only printed. The request is still sent with whatever fields were
        // added before the failure.
        try {
            jo.put("userName", ((MyUser) (Storageutil.getObjectFromShare(this, "user"))).getUserName());
            // topicStatus is always 0 here. topicName gets two leading spaces, topicType is sent
            // as a string, and both case fields are sent empty.
            jo.put("topicStatus", 0);
            jo.put("topicId", mTopicBeans.get(selectedPage).getTopicId());
            jo.put("sectionId", mTopicBeans.get(selectedPage).getSection_id());
            jo.put("topicName", "  " + mTopicBeans.get(selectedPage).getTopicName());
            jo.put("topicType", "" + mTopicBeans.get(selectedPage).getTopiceType());
            jo.put("topicContent", mTopicBeans.get(selectedPage).getTopicContent());
            jo.put("isCorrectSelect", mTopicBeans.get(selectedPage).getIsCorrectSelect());
            jo.put("answerExp", mTopicBeans.get(selectedPage).getAnswerExp());
            jo.put("anlitxt", "");
            jo.put("anliList", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = jo.toString();
        L.e("收藏json" + json);
        newHttpUtils.post(AllUrl.saveTopicEnshrine, json, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                topic.setEnshrine(false);
                // The argument is ignored by onPageSelected. The call re-reads the current page
                // and redraws its collect label, which reverts to uncollected only if that page is
                // the one that failed.
                onPageSelected(selectedPage);
                Toast.makeText(ExamMain.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // A successful response is only logged; the local flag was already set before
                // sending.
                L.e("收藏结果" + response);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Search entries close at once; all others ask for confirmation first.
            if (!search) {
                new AlertView("提示", "您确定退出练习吗？", null, new String[]{"取消", "确定"},
                        null, this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Index 0 is the cancel button and does nothing. Index 1 confirms.
                                switch (position) {
                                    case 0:
                                        break;
                                    case 1:
                                        // The "changge" broadcast is sent only when leaving a
                                        // regular practice entry.
                                        if (!(free || search || testpager)) {
                                            Intent intent1 = new Intent();
                                            intent1.setAction("changge");
                                            sendBroadcast(intent1);
                                        }
                                        finish();
                                        break;
                                }
                            }
                        }).show();
            } else {

                finish();
            }

            // super.onKeyDown is not called for back, so the default back handling does not close
            // the activity before the user confirms.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Both lists are cleared and nulled after RichText.clear(this), so the page callbacks must not
     * run after this point.
     */
    @Override
    public void onDestroy() {
        RichText.clear(this);
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (mTopicBeans != null) {
            mTopicBeans.clear();
            mTopicBeans = null;
        }
        super.onDestroy();
    }

    //显示进度对话框
    public void showProgressDialog() {
        // Does nothing while no dialog has been assigned.
        if (dialog != null) {
            dialog.show();
        }
    }

    //隐藏进度对话框
    public void hideProgressDialog() {
        // Dismisses only a dialog that is currently showing, so repeated calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
