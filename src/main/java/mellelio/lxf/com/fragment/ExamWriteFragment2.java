/*
 * Shows one exam question from fragment arguments and lets the user answer it, grade it and see
 * the reference answer and analysis. onViewCreated reads the arguments and derives wenti, the
 * reference answer without separators. It then calls one builder per examType, and each builder
 * fills lv_write with a type-specific adapter and installs click or confirm handlers. Each handler
 * compares the user's input with wenti or the reference text, reports 2 (correct) or 1 (wrong) to
 * the hosting ExamMain, and posts the result through sendDaan. The kaoshis field decides whether
 * the results panel ll_write is then hidden with the list unlocked (non-zero), or shown with the
 * list locked (zero). kan reveals the answer without grading, except for types 11 and 12.
 */
package mellelio.lxf.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.support.annotation.Nullable;

import com.zzhoujay.richtext.RichText;

import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.Utils.tool.StringUtils;
import mellelio.lxf.com.activity.ExamMain;
import mellelio.lxf.com.activity.PhotoBrowserActivity;
import mellelio.lxf.com.adapter.examadapter.BaoGuanAdapter;
import mellelio.lxf.com.adapter.examadapter.DanXuanAdapter2;
import mellelio.lxf.com.adapter.examadapter.DuoXuanAdapter;
import mellelio.lxf.com.adapter.examadapter.PanDuanAdapter;
import mellelio.lxf.com.adapter.examadapter.PeiWuAdapter;
import mellelio.lxf.com.adapter.examadapter.TianKongAdapter;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TopiceSelectInfos;
import mellelio.lxf.com.callback.MyStringCallback;

import com.zzhoujay.richtext.callback.OnImageClickListener;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 答题卡2
 */

public class ExamWriteFragment2 extends Fragment {
    /**
     * Result of the most recent grading, shared by every handler in this fragment and passed on to
     * sendDaan.
     */
    private boolean isTrue = false;
    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.tv_exam_title)
    public TextView tv_exam_title;
    @BindView(R.id.tv_exam_type)
    public TextView tv_exam_type;
    @BindView(R.id.btn_confirm)
    public TextView btnConfirm;
    @BindView(R.id.lv_write)
    public ListView lv_write;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    /**
     * Read by every grading handler. Zero locks the list and reveals ll_write with the analysis.
     * Any other value re-enables input and hides ll_write, so the user can answer again.
     */
    public int kaoshis = 0;// 1:考试
    public int examId;
    /**
     * Indexes ToolAll.topicTypeNames and picks the builder in onViewCreated. Types 6, 7 and 13 are
     * always submitted as correct by sendDaan.
     */
    public int examType;
    public String examWenti;
    /**
     * Raw reference answer as passed in. Separators are stripped from it to give wenti, and it is
     * split on '|' for types 11/12 and parsed as an integer for type 4.
     */
    public String answer;
    public List<TopiceSelectInfos> option;
    /**
     * Scratch row data, rebuilt by each builder, in which each row map holds one key/value pair.
     * The field map is overwritten with every row.
     */
    public List<Map<String, String>> lists;
    public Map<String, String> map;
    public String analysis;
    /**
     * Reference answer with commas, full-width commas and whitespace removed, and with <p>/</p>
     * later turned into spaces. Most handlers compare against this value.
     */
    public String wenti = "";
    /**
     * HTML list of lettered options shown as the title for types 11/12. It stays empty for other
     * types.
     */
    public String peiwu_title = "";
    public PeiWuAdapter peiWuAdapter;//配伍
    public BaoGuanAdapter baoGuanAdapter;//报关
    public TianKongAdapter tianKongAdapter;//填空
    public DanXuanAdapter2 danXuanAdapter;
    public DuoXuanAdapter duoXuanAdapter;
    public PanDuanAdapter panDuanAdapter;
    public String anlitxt;
    @BindView(R.id.ll_write)
    public LinearLayout ll_write;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;//回答正确错误
    @BindView(R.id.tv_my_answer)
    public TextView tvMyAnswer;//我的答案
    @BindView(R.id.tv_cankao_answer)
    public TextView tvCankaoAnswer;//参考答案
    @BindView(R.id.tv_analysis)
    public TextView tvAnalysis;//解析
    //背景颜色
    @BindView(R.id.write_allbg)
    public View write_allbg;
    @BindView(R.id.write_view01)
    public View write_view01;
    @BindView(R.id.write_view02)
    public View write_view02;
    @BindView(R.id.write_tv01)
    public TextView write_tv01;
    @BindView(R.id.write_tv02)
    public TextView write_tv02;
    private Unbinder unbinder;
    /**
     * Set to true by kan, even when kan throws partway through.
     */
    private boolean DtkKan = false;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it. kan
     * uses it to scroll after the visibility changes have been queued.
     */
    private Handler handler = new Handler();

    /**
     * 报关编码
     */
    private void baoguanbianma() {
        // Each character of wenti is treated as one digit, and the reference answer shown is the
        // sum of those digits.
        char[] chars = wenti.toCharArray();
        int sum = 0;
        // The try wraps the whole loop, so the first non-digit ends the summation and keeps the
        // partial sum. For example, "12a3" gives 1+2 = 3, and an empty wenti gives 0.
        try {
            for (int i = 0; i < chars.length; i++) {
                sum += Integer.parseInt("" + chars[i]);
            }
        } catch (Exception e) {
        }
        // A copy of sum that the anonymous listener below can capture.
        int finalSum = sum;
        tvCankaoAnswer.setText("" + sum);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The maps are keyed by row index. For each map, only the value at the highest
                // index with a non-null entry survives the loops.
                HashMap r0 = baoGuanAdapter.r0;
                HashMap r1 = baoGuanAdapter.r1;
                String r0s = "";
                String r1s = "";
                // 只保留最后一个非空的值
                for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                    if (r0.get(i) != null) {
                        r0s = "" + r0.get(i);
                    }
                }
                for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                    if (r1.get(i) != null) {
                        r1s = "" + r1.get(i);
                    }
                }
                // The two kept values are concatenated as text. For example, r0s "2" and r1s "0"
                // give "20", which matches a digit sum of 20.
                String bianma = r0s + r1s;
                tvMyAnswer.setText(bianma);
                // Input is locked before grading. The kaoshis branch below may unlock it again.
                lv_write.setEnabled(false);

                // When both maps are empty, only "-" is shown. Nothing is graded or submitted, and
                // the panel is left as it was.
                if ("".equals(bianma)) {
                    tvMyAnswer.setText("-");
                } else {

                    if (bianma.equals(String.valueOf(finalSum))) {//正确
                        isTrue = true;
                        ((ExamMain) getActivity()).show(2);
                        tvAnswer.setText("回答正确");
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    } else {//错误
                        isTrue = false;
                        ((ExamMain) getActivity()).show(1);
                    }
                    sendDaan(isTrue);
                    // In exam mode the list and button stay usable and the panel is hidden.
                    // Otherwise the adapter is switched to answer display and everything is
                    // locked.
                    if (kaoshis != 0) {
                        lv_write.setEnabled(true);
                        btnConfirm.setClickable(true);
                        ll_write.setVisibility(View.GONE);
                    } else {
                        baoGuanAdapter.answer(1);
                        lv_write.setEnabled(false);
                        btnConfirm.setClickable(false);
                        ll_write.setVisibility(View.VISIBLE);
                        // "".equals(null) is false, so the null check placed second still yields
                        // GONE for a null analysis.
                        if (!"".equals(analysis) && analysis != null) {
                            tvAnalysis.setVisibility(View.VISIBLE);
                        } else {
                            tvAnalysis.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
        // The adapter is created after the listener is installed. This order works because the
        // listener reads the baoGuanAdapter field only when clicked.
        setHtmlTv(tv_exam_title, examWenti);
        baoGuanAdapter = new BaoGuanAdapter(getActivity());
        lv_write.setAdapter(baoGuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    /**
     * 比较题、配伍题
     */
    private void bijiaoti_peiwuti() {
        L.e("配伍题");
        // Grading happens only on the confirm button, which bijiao_peiwu handles, and kan reuses
        // the same method.
        btnConfirm.setVisibility(View.VISIBLE);


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bijiao_peiwu();
            }
        });

        // The options are listed in the title as lettered lines, with ToolAll.optionLetters supplying the
        // letters. ToolAll.optionLetters therefore needs at least as many entries as there are options.
        peiwu_title = "";
        for (int j = 0; j < option.size(); j++) {
            peiwu_title += ToolAll.optionLetters[j] + ". " + option.get(j).getSelectContent() + "<br />";
        }

        // Removes the trailing "<br />". If option is empty, peiwu_title is "" and substring(0,
        // -6) throws, so at least one option is required.
        peiwu_title = peiwu_title.substring(0, peiwu_title.length() - "<br />".length());
        setHtmlTv(tv_exam_title, peiwu_title);
        lists = new ArrayList<>();
        // Question stems and answers are both split on '|' and paired by index. A stem with no
        // matching answer throws inside the try and is dropped. For example, 3 stems with 2
        // answers give 2 rows.
        String[] w = examWenti.split("\\|");
        Log.d("wenti", "" + w.length);
        String[] an = answer.split("\\|");
        for (int j = 0; j < w.length; j++) {
            try {
                map = new HashMap<>();
                map.put(w[j], an[j]);
                lists.add(map);
            } catch (Exception e) {
            }
        }
        // PeiWuAdapter receives the option count alongside the stem-to-answer rows, and it
        // collects the user's picks in mData.
        peiWuAdapter = new PeiWuAdapter(option.size(), lists, getActivity());
        lv_write.setAdapter(peiWuAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    /**
     * 单选
     */
    private void danxuan() {
        // One row per option is built in option order, so row position equals the index into
        // ToolAll.optionLetters.
        lists = new ArrayList<>();
        for (int j = 0; j < option.size(); j++) {
            map = new HashMap<>();
            // Each option is keyed by its letter from ToolAll.optionLetters, in order. The selected letter is
            // matched against wenti.
            map.put(ToolAll.optionLetters[j], ". " + option.get(j).getSelectContent());
            lists.add(map);
        }


        setHtmlTv(tv_exam_title, examWenti);
        danXuanAdapter = new DanXuanAdapter2(lists, getActivity());
        lv_write.setAdapter(danXuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        // Each tap grades and submits at once, without a confirm step. In practice mode the list
        // is disabled right after, but in exam mode every new tap submits again.
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                danXuanAdapter.setSelectIndex(position);
                tvMyAnswer.setText(Html.fromHtml(ToolAll.optionLetters[position]));
                tvMyAnswer.setTextColor(getResources().getColor(R.color.maincolor));
                // The single letter at the tapped position must equal the whole of wenti. A
                // reference answer holding more than one letter can never match.
                if (ToolAll.optionLetters[position].equals(wenti)) {
                    isTrue = true;
                    ((ExamMain) getActivity()).show(2);
                    tvAnswer.setText("回答正确");
                    tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                } else {
                    isTrue = false;
                    ((ExamMain) getActivity()).show(1);
                    tvAnswer.setText("回答错误");
                    tvAnswer.setTextColor(getResources().getColor(R.color.red));
                }
                sendDaan(isTrue);

                if (kaoshis != 0) {
                    lv_write.setEnabled(true);
                    ll_write.setVisibility(View.GONE);
                } else {
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);

                    if (!"".equals(analysis) && analysis != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 多选
     */
    private void duoxuan() {
        // Multi-select is graded only from the confirm button, and row taps merely toggle
        // checkboxes.
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any index with a non-null entry in state counts as selected, whatever its
                // Boolean value.
                HashMap<Integer, Boolean> state = duoXuanAdapter.state;
                String t = "";
                String tt = "";

                // Letters are appended in ascending row order, so the reference answer must list
                // its letters in option order to match.
                for (int i = 0; i < duoXuanAdapter.getCount(); i++) {
                    if (state.get(i) != null) {
                        t += ToolAll.optionLetters[i];
                        tt += ToolAll.optionLetters[i] + ",";
                    }
                }

                if ("".equals(t)) {
                    tvMyAnswer.setText("-");
                } else {

                    tvMyAnswer.setText(Html.fromHtml(t));
                    // tt is the comma-separated form of the same letters, with its trailing comma
                    // removed. For example, two picks give "X,Y,", which becomes "X,Y".
                    tt = tt.substring(0, tt.length() - 1);

                    // The comparison is exact. For example, picking rows 0 and 2 matches only a
                    // wenti made of letters 0 and 2 in that order.
                    if (t.equals(wenti)) {
                        isTrue = true;
                        ((ExamMain) getActivity()).show(2);
                        tvAnswer.setText("回答正确");
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    } else {
                        isTrue = false;
                        ((ExamMain) getActivity()).show(1);
                    }
                    sendDaan(isTrue);


                }
                // This branch also runs when nothing was selected, so an empty confirm still locks
                // or unlocks the list according to kaoshis.
                if (kaoshis != 0) {
                    lv_write.setEnabled(true);
                    btnConfirm.setClickable(true);
                    ll_write.setVisibility(View.GONE);
                } else {
                    lv_write.setEnabled(false);
                    btnConfirm.setClickable(false);
                    duoXuanAdapter.answer(1);
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(analysis) && analysis != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
        lists = new ArrayList<>();
        for (int i = 0; i < option.size(); i++) {
            map = new HashMap<>();
            map.put(ToolAll.optionLetters[i], ". " + option.get(i).getSelectContent());
            lists.add(map);
        }

        setHtmlTv(tv_exam_title, examWenti);
        duoXuanAdapter = new DuoXuanAdapter(lists, getActivity());
        lv_write.setAdapter(duoXuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);

        // Tapping anywhere on a row flips that row's checkbox, so the row acts like the checkbox
        // itself.
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_duoxuan_check);
                if (cb.isChecked()) {
                    cb.setChecked(false);

                } else {
                    cb.setChecked(true);
                }

            }
        });
    }

    /**
     * 简答题，名词解释
     */
    private void jiandati_mingcijieshi() {
        // tvAnswer is filled with the reference text here, and onViewCreated hides it afterwards
        // for types 7 and 13.
        setHtmlTv(tv_exam_title, examWenti);
        tvAnswer.setText("");
        setHtmlTv(tvAnswer, wenti);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text field of the first visible row, which must already be laid out,
                // or getChildAt(0) returns null.
                EditText editText = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
                lv_write.setEnabled(false);
                // This handler never grades or calls sendDaan. In practice mode it only passes the
                // typed text to the adapter and shows the panel.
                if (kaoshis == 0) {
                    tianKongAdapter.answer(1, editText.getText().toString());
                    btnConfirm.setClickable(false);
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                }
            }
        });

        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }

    /**
     * 判断题
     */
    private void panduanti() {
        setHtmlTv(tv_exam_title, examWenti);
        lists = new ArrayList<>();
        // Two fixed rows: row 0 keyed "0" shows 对 and row 1 keyed "1" shows 错.
        for (int i = 0; i < 2; i++) {
            map = new HashMap<>();
            if (i == 0) {
                map.put("0", "对");
                lists.add(map);
            } else {
                map.put("1", "错");
                lists.add(map);
            }

        }

        panDuanAdapter = new PanDuanAdapter(lists, getActivity());
        lv_write.setAdapter(panDuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list is locked at once, so a second tap is ignored until the kaoshis branch
                // below re-enables it.
                lv_write.setEnabled(false);
                tvMyAnswer.setTextColor(getResources().getColor(R.color.maincolor));
                setHtmlTv(tvAnalysis, analysis);
                // Reference label: answer "0" shows 错误 and any other value shows 正确.
                tvCankaoAnswer.setText("0".equals(answer) ? "错误" : "正确");
                tvMyAnswer.setText(position == 0 ? "正确" : "错误");
                panDuanAdapter.setSelectIndex(position);
                // 位置0为“正确”，答案1为“正确”，位置与答案相等即回答错误
                if (position == Integer.parseInt(answer)) {//回答错误
                    isTrue = false;
                    ((ExamMain) getActivity()).show(1);
                    tvAnswer.setText("回答错误");
                    tvAnswer.setTextColor(getResources().getColor(R.color.red));
                } else {//回答正确
                    isTrue = true;
                    ((ExamMain) getActivity()).show(2);
                    tvAnswer.setText("回答正确");
                    tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                }
                sendDaan(isTrue);
                if (kaoshis != 0) {
                    lv_write.setEnabled(true);
                    ll_write.setVisibility(View.GONE);
                } else {
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(analysis) && analysis != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 填空题
     */
    private void tiankongti() {
        // Fill-in shares its layout with short answer, but this handler grades by comparing text.
        setHtmlTv(tv_exam_title, examWenti);
        tvAnswer.setText("");
        setHtmlTv(tvAnswer, wenti);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
                // Exact, case- and whitespace-sensitive match against wenti, whose separators were
                // already stripped. Typing "a b" therefore fails against a reference of "a,b",
                // which became "ab".
                if (editText.getText().toString().equals(wenti)) {
                    tvAnswer.setVisibility(View.GONE);
                    ((ExamMain) getActivity()).show(2);

                    isTrue = true;
                } else {
                    ((ExamMain) getActivity()).show(1);
                    isTrue = false;
                }
                lv_write.setEnabled(false);
                // An empty input is still reported to ExamMain as wrong but is not submitted.
                if (!"".equals(editText.getText().toString())) {
                    sendDaan(isTrue);
                }

                // The typed text is passed to the adapter so that it can show it beside the
                // reference. Doing this only when kaoshis is zero keeps exam mode hidden.
                if (kaoshis == 0) {
                    tianKongAdapter.answer(1, editText.getText().toString());
                    btnConfirm.setClickable(false);
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                }
            }
        });

        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }

    /**
     * 发送答案
     *
     * @param isTrue 是否正确
     */
    private void sendDaan(boolean isTrue) {
        // In free mode nothing is sent and the wrong-answer record through setJilu is skipped.
        if (ExamMain.free) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // The stored "user" object must be present. If it is missing or getUserName fails, the
            // exception is caught and the JSON is sent with only the fields put so far.
            object.put("userName", ((MyUser) Storageutil.getObjectFromShare(getActivity(), "user")).getUserName());
            // Wrong answers give topicStatus 0 and setJilu(true). Types 6, 7 and 13 always take
            // the else branch, whatever isTrue is.
            if (!isTrue && examType != 6 && examType != 7 && examType != 13) { //错误
                object.put("topicStatus", 0);
                setJilu(true);
            } else {
                object.put("topicStatus", 1);
                setJilu(false);
            }
            object.put("topicId", examId);
            // sectionId is a field declared near the end of the class and is filled from the
            // arguments in onViewCreated.
            object.put("sectionId", sectionId);
            object.put("topicName", examWenti);
            object.put("topicType", "" + examType);
            object.put("topicContent", examWenti);
            object.put("isCorrectSelect", analysis);//解析
            object.put("answerExp", answer);//正确答案
            object.put("anlitxt", "");
            object.put("anliList", "");//案例
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = object.toString();
        L.e("提交答案json" + s);
        // The request is sent without waiting for its result. Failures are ignored and the
        // response is only logged.
        newHttpUtils.post(AllUrl.saveTopicStatus, s, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                L.e("提交答案结果" + response);
            }
        });

    }

    /**
     * 收藏
     */
    public int collection() {
        // Returns the question id that the caller uses to collect this question.
        return examId;
    }

    /**
     * Packs every input into the argument Bundle, which Android keeps across fragment re-creation.
     * onViewCreated reads it back by the same keys.
     */
    public static ExamWriteFragment2 getInstance(int examId,
                                                int examType,
                                                String examWenti,
                                                String answer,
                                                ArrayList<TopiceSelectInfos> option,
                                                String jiexi,
                                                int sectionId) {
        ExamWriteFragment2 fragment = new ExamWriteFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("examId", examId);
        bundle.putInt("examType", examType);
        bundle.putString("examWenti", examWenti);
        bundle.putString("answer", answer);
        // option must be an ArrayList of Parcelables, because onViewCreated reads it back with
        // getParcelableArrayList.
        bundle.putParcelableArrayList("option", option);
        bundle.putString("analysis", jiexi);

        bundle.putInt("sectionId", sectionId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 看答案
     */
    public void kan() {
        try {
            DtkKan = true;
            btnConfirm.setClickable(false);
            lv_write.setClickable(false);
            lv_write.setFocusable(false);
            lv_write.setEnabled(false);
            // Types 6 and 7 hand the typed text to the adapter for display. Type 13 takes the
            // generic branch below.
            if (examType == 6 || examType == 7) {//填空和简答
                ll_write.setVisibility(View.VISIBLE);
                // Reads the first visible row's input, so that the adapter can show it next to the
                // reference answer; before the list has laid out a row, the adapter keeps its text.
                View row = lv_write.getChildAt(0);
                tianKongAdapter.answer(1, row == null ? tianKongAdapter.text : ((EditText) row.findViewById(R.id.et)).getText().toString());
            } else if (examType == 11 || examType == 12) {//比较和配伍
                bijiao_peiwu();
            } else {
                L.e("看答案1");
                ll_write.setVisibility(View.VISIBLE);
                if (!"".equals(analysis) && analysis != null) {
                    L.e("看答案3");
                    tvAnalysis.setVisibility(View.VISIBLE);

                } else {
                    tvAnalysis.setVisibility(View.GONE);
                    L.e("看答案2");
                }
            }
            // The scroll is posted so that it runs after the visibility changes above have been
            // queued. A failure while scrolling is swallowed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            // Any failure above, such as a null adapter, still marks the answer as revealed.
            DtkKan = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, but argument-based setup waits for onViewCreated.
        View view = inflater.inflate(R.layout.activity_write2, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Keeps the list from taking focus, and the two calls below start both the ScrollView and
        // the list at the top.
        lv_write.setFocusable(false);
        scrollView.smoothScrollTo(0, 0);
        lv_write.setSelection(0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings created in onCreateView, since the view goes away
        // here.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must come from getInstance. examWenti, answer and analysis must be
        // non-null, because split and replaceAll are called on them below.
        Bundle bundle = getArguments();
        examId = bundle.getInt("examId");
        examType = bundle.getInt("examType");
        examWenti = bundle.getString("examWenti");
        answer = bundle.getString("answer");
        option = bundle.getParcelableArrayList("option");
        analysis = bundle.getString("analysis");
        sectionId = bundle.getInt("sectionId");

        tv_exam_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        //根据类型设置
        tv_exam_type.setText(" [" + ToolAll.topicTypeNames[examType] + "]");
        btnConfirm.setVisibility(View.GONE);
        //参考答案用于提交关键字
        String t[] = answer.split(",|，|\\s+");
        wenti = "";
        for (int i = 0; i < t.length; i++) {
            wenti += t[i];
        }
        // Shows wenti before the <p> replacement below, so the reference view keeps those tags as
        // HTML.
        setHtmlTv(tvCankaoAnswer, wenti);
        tvCankaoAnswer.setTextColor(getResources().getColor(R.color.red));
        // <p> and </p> become spaces in the question, reference and analysis. Comparisons against
        // wenti therefore see spaces where paragraph tags were.
        examWenti = examWenti.replaceAll("<p>", " ");
        examWenti = examWenti.replaceAll("</p>", " ");
        wenti = wenti.replaceAll("<p>", " ");
        wenti = wenti.replaceAll("</p>", " ");
        analysis = analysis.replaceAll("<p>", " ");
        analysis = analysis.replaceAll("</p>", " ");
        setHtmlTv(tvAnalysis, analysis);
        L.e("html:" + analysis);
        if (examType == 1) {//单选
            danxuan();
            // In search mode the correct option is preselected. kan at the end then reveals the
            // panel without user input.
            if (ExamMain.search) {
                for (int i = 0; i < lists.size(); i++) {
                    if (ToolAll.optionLetters[i].equals(wenti)) {
                        danXuanAdapter.setSelectIndex(i);
                    }
                }
            }
        } else if (examType == 2) {//多选
            duoxuan();
            if (ExamMain.search) {
                duoXuanAdapter.setState(wenti);
                duoXuanAdapter.answer(1);
            }
        } else if (examType == 3) {//不定项选择
            duoxuan();
            if (ExamMain.search) {
                duoXuanAdapter.setState(wenti);
                duoXuanAdapter.answer(1);
            }
        } else if (examType == 4) {//判断题
            // wenti must parse as an integer here. A value of 1 means 对, which is row 0, and
            // anything else means 错, which is row 1.
            if (Integer.parseInt(wenti) == 1) {
                setHtmlTv(tvCankaoAnswer, "对");
            } else {
                setHtmlTv(tvCankaoAnswer, "错");
            }
            panduanti();
            if (ExamMain.search) {
                // Each pass sets the same index, so the result equals a single call.
                for (int i = 0; i < lists.size(); i++) {
                    if (Integer.parseInt(wenti) == 1) {
                        panDuanAdapter.setSelectIndex(0);
                    } else {
                        panDuanAdapter.setSelectIndex(1);
                    }
                }
            }
        } else if (examType == 5) {//报关编码
            baoguanbianma();
        } else if (examType == 6) {//填空题
            // Fill-in hides the correct/wrong line and the user-answer row, and grading shows only
            // through ExamMain.show.
            tiankongti();
            tvAnswer.setVisibility(View.GONE);
            write_tv02.setVisibility(View.GONE);
            tvMyAnswer.setVisibility(View.GONE);
        } else if (examType == 7) {//简答题
            jiandati_mingcijieshi();
            tvAnswer.setVisibility(View.GONE);
            write_tv02.setVisibility(View.GONE);
            tvMyAnswer.setVisibility(View.GONE);
        } else if (examType == 13) {//名词解释
            jiandati_mingcijieshi();
            tvAnswer.setVisibility(View.GONE);
            write_tv02.setVisibility(View.GONE);
            tvMyAnswer.setVisibility(View.GONE);
        } else if (examType == 11) {//比较题
            bijiaoti_peiwuti();
        } else if (examType == 12) {//配伍题
            bijiaoti_peiwuti();
        }
        // Runs after the type setup, so kan finds the adapter created for this type.
        if (ExamMain.search) {
            btnConfirm.setVisibility(View.GONE);
            kan();
        }
        // Theme and text size are applied last, so that the adapter created above also receives
        // them.
        changeTheme(MyApplication.isNight);
        setTvSize(MyApplication.textsize);
    }

    /**
     * 比较题、配伍题：拼接所填答案并与参考答案比较
     */
    public void bijiao_peiwu() {
        // Input is locked before reading mData, and the kaoshis branch at the end may unlock it.
        lv_write.setClickable(false);
        lv_write.setFocusable(false);
        lv_write.setEnabled(false);
        HashMap<Integer, String> mData = peiWuAdapter.mData;
        String t = "";
        String tt = "";
        // Reads keys 0 to size-1 in order, so mData is expected to hold consecutive row indexes.
        for (int i = 0; i < mData.size(); i++) {
            String s = mData.get(i);
            t += s;


            // Empty or missing picks become "-" in the displayed answer but add nothing to t. For
            // example, picks "B", none and "A" give t "BA" and the display "B|-|A".
            if ("".equals(s) || s == null) {
                tt += "-|";
            } else {
                tt += s + "|";
            }
        }
        // Grading and submission happen only when at least one pick is non-empty.
        if ("".equals(t)) {
            tvMyAnswer.setText("-");
        } else {
            tt = tt.substring(0, tt.length() - 1);
            tvMyAnswer.setText(Html.fromHtml(tt));


            // Compares the rendered texts of the two views, so the reference "B|C|A" matches only
            // when every row is filled the same way.
            if (tvCankaoAnswer.getText().toString().equals(tvMyAnswer.getText().toString())) {
                isTrue = true;
                ((ExamMain) getActivity()).show(2);
                tvAnswer.setText("回答正确");
                tvAnswer.setTextColor(getResources().getColor(R.color.correct));
            } else {
                isTrue = false;
                ((ExamMain) getActivity()).show(1);
            }
            sendDaan(isTrue);

        }
        if (kaoshis != 0) {
            lv_write.setEnabled(true);
            btnConfirm.setClickable(true);
            ll_write.setVisibility(View.GONE);
        } else {
            // Switches the adapter into answer display.
            peiWuAdapter.setSelectIndex(1);
            ll_write.setEnabled(false);
            btnConfirm.setClickable(false);
            ll_write.setVisibility(View.VISIBLE);
            if (!"".equals(analysis) && analysis != null) {
                tvAnalysis.setVisibility(View.VISIBLE);
            } else {
                tvAnalysis.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reports whether the question should be recorded as wrong. Any exception, including a host
     * that is not an ExamMain, is ignored.
     */
    private void setJilu(boolean is) {
        try {
            ((ExamMain) getActivity()).saveUserTopic(is);
        } catch (Exception e) {

        }
    }


    /**
     * Only the three adapters that support text sizing are updated. Null checks are needed because
     * each builder creates just one adapter.
     */
    public void setTvSize(float size) {
        tv_exam_title.setTextSize(size);
        btnConfirm.setTextSize(size);
        write_tv01.setTextSize(size);
        write_tv02.setTextSize(size);
        if (danXuanAdapter != null) {
            danXuanAdapter.setTvSize(size);
        }
        if (duoXuanAdapter != null) {
            duoXuanAdapter.setTvSize(size);

        }
        if (panDuanAdapter != null) {
            panDuanAdapter.setTvSize(size);

        }
    }

    /**
     * Every adapter is null-checked, since only the one built for the current examType exists.
     */
    public void changeTheme(boolean isNight) {
        if (isNight) {
            write_allbg.setBackgroundResource(R.drawable.round_allblack);
            write_view01.setBackgroundResource(R.drawable.round_nightblack);
            write_view02.setBackgroundResource(R.color.night_black2);
            tvAnalysis.setBackgroundResource(R.color.night_black2);
            tvAnswer.setBackgroundResource(R.color.night_black2);
            tv_exam_title.setTextColor(getResources().getColor(R.color.night_text));
            btnConfirm.setTextColor(getResources().getColor(R.color.night_text));
            write_tv01.setTextColor(getResources().getColor(R.color.night_text));
            write_tv02.setTextColor(getResources().getColor(R.color.night_text));
            tvAnalysis.setTextColor(getResources().getColor(R.color.night_text));

            if (peiWuAdapter != null)
                peiWuAdapter.setTheme(true);
            if (danXuanAdapter != null)
                danXuanAdapter.setTheme(true);
            if (duoXuanAdapter != null)
                duoXuanAdapter.setTheme(true);
            if (panDuanAdapter != null)
                panDuanAdapter.setTheme(true);
            if (baoGuanAdapter != null)
                baoGuanAdapter.setTheme(true);
            if (tianKongAdapter != null)
                tianKongAdapter.setTheme(true);

        } else {
            write_allbg.setBackgroundResource(R.drawable.round_white);
            write_view01.setBackgroundResource(R.drawable.round);
            write_view02.setBackgroundResource(R.color.white);
            tvAnalysis.setBackgroundResource(R.color.white);
            tvAnswer.setBackgroundResource(R.color.white);
            tv_exam_title.setTextColor(getResources().getColor(R.color.all_black));
            btnConfirm.setTextColor(getResources().getColor(R.color.all_black));
            write_tv01.setTextColor(getResources().getColor(R.color.all_black));
            write_tv02.setTextColor(getResources().getColor(R.color.all_black));
            if (peiWuAdapter != null)
                peiWuAdapter.setTheme(false);
            if (danXuanAdapter != null)
                danXuanAdapter.setTheme(false);
            if (duoXuanAdapter != null)
                duoXuanAdapter.setTheme(false);
            if (panDuanAdapter != null)
                panDuanAdapter.setTheme(false);
            if (baoGuanAdapter != null)
                baoGuanAdapter.setTheme(false);
            if (tianKongAdapter != null)
                tianKongAdapter.setTheme(false);
        }
    }

    /**
     * Set from the arguments in onViewCreated and sent as sectionId by sendDaan.
     */
    public int sectionId;
    /**
     * Field initializers run at construction, before onViewCreated, so both fields are computed
     * from the initial empty strings.
     */
    private String[] imageUrls = StringUtils.getImgs(peiwu_title);//只封装题目，配伍
    private String[] imageUrls2 = StringUtils.getImgs(wenti);//只封装答案

    // 显示 html 文本，点击图片时打开图片浏览
    private void setHtmlTv(final TextView tv, String html) {
        // Renders the HTML into tv. Tapping an image opens PhotoBrowserActivity with every image
        // URL in the text and the tapped one.
        RichText.fromHtml(html)
                .autoFix(false)
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        // A failure when opening the browser is swallowed.
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("imageUrls",
                                    imageUrls.toArray(new String[imageUrls.size()]));
                            intent.putExtra("curImageUrl", imageUrls.get(position));
                            intent.setClass(getActivity(), PhotoBrowserActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                        }

                    }
                }).bind(getActivity()).into(tv);

    }

    /**
     * Recomputes both URL arrays from the current question and reference text.
     */
    private void setWebview() {
        imageUrls = StringUtils.returnImageUrlsFromHtml(examWenti);
        imageUrls2 = StringUtils.returnImageUrlsFromHtml(wenti);
    }

}
