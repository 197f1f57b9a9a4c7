/*
 * Shows the results of a topic search for the words passed in the intent, loading them twenty per
 * page and, when a row is tapped, fetching that topic's full details before opening it. seach
 * posts the words and the current page and appends each returned id and name to topicBeens. On the
 * first successful reply it either attaches SearchDetailsAdapter or shows an empty view; later
 * replies only refresh the adapter. The scroll listener raises page and calls seach again whenever
 * the list settles with its last row visible. Each row renders its name through highlight, which
 * marks characters of the search words in red HTML.
 */
package mellelio.lxf.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zzhoujay.richtext.RichText;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.TopicBean2;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailsActivity2 extends BaseActivity {


    @BindView(R.id.lv_search_details)
    public ListView lvSearchDetails;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    /**
     * Search text from the "words" intent extra. It is sent as the request content and, with
     * spaces removed, supplies the characters to highlight.
     */
    public String words;

    /**
     * Created only by the first successful reply that returns rows. It reads topicBeens directly,
     * so later pages appear by appending to that list and calling notifyDataSetChanged.
     */
    public SearchDetailsAdapter adapter;


    /**
     * Stays 0 until the first successful search reply has been handled, then becomes 1. It decides
     * between setting up the adapter or empty view and just refreshing the adapter.
     */
    private int isfrist = 0;
    /**
     * Accumulates every loaded page in arrival order. List positions index straight into it, both
     * for drawing rows and for item clicks.
     */
    public List<TopicBean2> topicBeens = new ArrayList();
    /**
     * One loading dialog shared by the search request and the topic-details request; each shows it
     * before posting and dismisses it in its callbacks.
     */
    private Dialog dialog;
    /**
     * 1-based page number sent with each search; it is incremented before the request, and a failed
     * request takes it back, so the next scroll asks for that page again.
     */
    private int page = 1;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_search_details;
    }

    /**
     * 依次用每组替换规则替换字符串 str
     *
     * @param str 要转换的字符串
     * @param s   替换规则数组，每项为 {正则, 替换值}
     * @return 转换后的字符串
     */
    public static String replace(String str, Object[] s) {
        // Each entry of s must be a String[] holding {regex, replacement}. A bad cast or an
        // invalid pattern stops the loop, and str is returned with the earlier rules already
        // applied.
        try {
            for (int i = 0; i < s.length; i++) {
                String[] str1 = (String[]) s[i];
                Pattern pattern = Pattern.compile(str1[0]);
                Matcher matcher = pattern.matcher(str);
                // Rules apply in order, so a later rule also sees text inserted by earlier ones.
                str = matcher.replaceAll(str1[1]);
            }
            return str;
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 把 s 中以 | 分隔的各个片段在 str 中标红高亮（str 含 &lt;i 标签时不做高亮）
     *
     * @param str 要转换的字符串
     * @param s   以 | 分隔的关键字
     * @return 转换后的字符串
     */
    public static String highlight(String str, String s) {
        // matches() needs the whole name to fit .*<i.*. When it does, every rule below uses "$0",
        // which writes each match back unchanged, so such a name comes out unhighlighted.
        Pattern pattern = Pattern.compile(".*<i.*");
        Matcher matcher = pattern.matcher(str);
        // Keywords are matched as plain text, and not inside a tag, so a later keyword leaves the
        // tags that earlier ones inserted alone. An empty s yields one empty pattern.
        String[] s1 = s.split("\\|");
        String[][] s2 = new String[s1.length][];
        for (int i = 0; i < s1.length; i++) {
            // Pattern.quote makes characters such as . or * literal. Example: with keywords "a"
            // and "b", "abc" first becomes <font color='#ff0000'>a</font>bc. The b in "bc" still
            // matches, since no > follows it before a <, while letters inside the inserted font
            // tag are skipped.
            String keyword = Pattern.quote(s1[i]) + "(?![^<]*>)";
            s2[i] = matcher.matches() ? new String[]{keyword, "$0"} : new String[]{
                    keyword,
                    "<font color='#ff0000'>$0</font>"};//高亮替换值
        }
        return replace(str, s2);
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        // The starting intent must carry "words", because seach and getView both call String
        // methods on it.
        words = getIntent().getStringExtra("words");
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        seach(words);
        lvSearchDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.e("点击了");
                // Tapping a row needs a stored user; without one the login screen opens and
                // nothing is fetched.
                if (Storageutil.getObjectFromShare(SearchDetailsActivity2.this, "user") == null) {
                    startActivity(new Intent(SearchDetailsActivity2.this, LoginActivity.class));
                } else {
                    // The request body holds the tapped row's id, the stored user's name, memberId
                    // 0 and memberType "K". A failure while building it is only logged, so a
                    // partial body can still be posted.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        MyUser user = (MyUser) Storageutil.getObjectFromShare(SearchDetailsActivity2.this, "user");
                        jsonObject.put("topicId", topicBeens.get(position).getTopicid1());
                        jsonObject.put("userName", user.getUserName());
                        jsonObject.put("memberId", 0);
                        jsonObject.put("memberType", "K");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final String json = jsonObject.toString();
                    L.e("获取题目json" + json);
                    dialog.show();
                    newHttpUtils.post(AllUrl.newGetByTopicIdv2, json, new MyStringCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(SearchDetailsActivity2.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s) {
                            L.e("获取题目结果" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                // SUC000 carries the full topic in data, which is copied into a
                                // new TopicBean2 and passed to TopicAvtivity with search=true.
                                // SUC001 shows the server message and opens VIPUpActivity; any
                                // other code only shows the message.
                                switch (jsonObject.getString("code")) {
                                    case "SUC000":
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        TopicBean2 topicBean2 = new TopicBean2();
                                        topicBean2.setTopicid1(jsonObject1.getString("topicid1"));
                                        topicBean2.setTopic_content(jsonObject1.getString("topic_content"));
                                        topicBean2.setTopic_name(jsonObject1.getString("topic_name"));
                                        topicBean2.setAnswer_exp(jsonObject1.getString("answer_exp"));
                                        topicBean2.setIs_correct_select(jsonObject1.getString("is_correct_select"));
                                        topicBean2.setTopice_type(jsonObject1.getString("topice_type"));
                                        Intent intent = new Intent(SearchDetailsActivity2.this, TopicAvtivity.class);
                                        intent.putExtra("topicBeens", topicBean2);
                                        intent.putExtra("search", true);
                                        startActivity(intent);
                                        break;
                                    case "SUC001":
                                        Toast.makeText(SearchDetailsActivity2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(SearchDetailsActivity2.this, VIPUpActivity.class));
                                        break;
                                    default:
                                        Toast.makeText(SearchDetailsActivity2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Kept after the try so the dialog also closes when the reply can't be
                            // parsed or lacks a field.
                            dialog.dismiss();

                        }
                    });

                }

            }
        });

        lvSearchDetails.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops with the final row on screen.
                // Example: with 20 rows loaded, last visible position 19 equals getCount()-1, so
                // page goes from 1 to 2 and seach asks for page 2 of size 20.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (lvSearchDetails.getLastVisiblePosition() == (lvSearchDetails.getCount() - 1)) {
                        page++;
                        seach(words);

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * Rows come straight from the outer topicBeens list, so getCount and getItem follow its
     * current size.
     */
    public class SearchDetailsAdapter extends BaseAdapter {
        public Context context;


        public SearchDetailsAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return topicBeens.size();
        }

        @Override
        public Object getItem(int position) {
            return topicBeens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView tv_title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // For a fresh row, the layout is inflated and its title view is cached in a ViewHolder
            // tag; a recycled row reuses the cached view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_details2, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            String name = topicBeens.get(position).getTopic_name().toString();
            // Builds the keyword list one character at a time. Example: words "a b" gives "ab",
            // then "a|b|"; highlight's split drops the trailing empty part, so "a" and "b" are
            // each highlighted.
            String words1 = words.replace(" ", "");
            char[] chars = words1.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length ; i++) {
                sb.append(chars[i] + "|");
            }
            String souci;
            // Each character adds two to sb, so more than 10 non-space characters passes an empty
            // string instead of the per-character keywords.
            if (sb.length() > 20) {
                souci = highlight(name, "");
            } else {
                souci = highlight(name, sb.toString());
            }
            // The highlighted HTML string goes through RichText to fill the title view.
            RichText.fromHtml(String.valueOf(souci))

                    .clickable(false)
                    .placeHolder(true)
                    .bind(context)
                    .into(holder.tv_title);
            return convertView;
        }
    }


    @OnClick(R.id.btv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                SearchDetailsActivity2.this.finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Called before super.onDestroy() so the state that RichText keeps for this activity is
        // released while the activity is still whole.
        RichText.clear(this);
        super.onDestroy();
    }


    /**
     * Posts one request for s at the current page with size 20 and, on SUC000, appends the rows to
     * topicBeens. page must already hold the wanted page; the scroll listener arranges this by
     * incrementing before calling.
     */
    public void seach(String s) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Removes the two-character text backslash-n, not a newline: "\\n" in Java source is a
            // backslash followed by n, and String.replace matches it literally.
            jsonObject.put("topicContent", s.replace("\\n", ""));
            jsonObject.put("page", page);
            jsonObject.put("size", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String json = jsonObject.toString();
        L.e("搜题json" + json);
        dialog.show();

        newHttpUtils.post(AllUrl.findLikeByTopicContent, json, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                page--;
                Toast.makeText(SearchDetailsActivity2.this, "未找到结果！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                L.e("搜题结果" + s);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            // Only the id and name are kept from each row; the rest of a topic is
                            // fetched when its row is tapped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                TopicBean2 topicBean2 = new TopicBean2();
                                topicBean2.setTopicid1(jsonObject2.getString("topicid1"));
                                topicBean2.setTopic_name(jsonObject2.getString("topic_name"));
                                topicBeens.add(topicBean2);
                            }
                            L.e("搜题结果" + topicBeens.toString());
                            // The first successful reply decides how the list is set up. An empty
                            // first page installs layout_empty as the list's empty view; otherwise
                            // the adapter is created.
                            if (isfrist == 0) {
                                isfrist = 1;
                                if (topicBeens.size() == 0) {

                                    // Passing the list's parent as root adds the inflated empty
                                    // layout to that parent. setEmptyView then shows it in place
                                    // of the list while the list has no items.
                                    final View emptyView = View.inflate(SearchDetailsActivity2.this, R.layout.layout_empty, (ViewGroup) lvSearchDetails.getParent());
                                    lvSearchDetails.setEmptyView(emptyView);

                                } else {
                                    adapter = new SearchDetailsAdapter(SearchDetailsActivity2.this);
                                    lvSearchDetails.setAdapter(adapter);
                                }
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            break;
                        default:
                            Toast.makeText(SearchDetailsActivity2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // An error reply shows the empty view only on the first page. On later
                            // pages the loaded rows stay, and page is not taken back here.
                            if (page == 1) {
                                View emptyView = View.inflate(SearchDetailsActivity2.this, R.layout.layout_empty, (ViewGroup) lvSearchDetails.getParent());
                                lvSearchDetails.setEmptyView(emptyView);

                            }
                            break;

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
