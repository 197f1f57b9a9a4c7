/*
 * Lists matching questions as rows, one per map in lists, each showing a number, a title and a
 * horizontal row of option radio buttons. getView builds a row once per position and caches it in
 * m. After that it only refreshes the row's enabled state and colours, so the chosen button
 * survives scrolling. Releasing a touch on a button checks it in that row's group, whose listener
 * writes the button's label into mData under the row's position. setSelectIndex and setTheme
 * change shared fields and redraw the list, which reaches cached rows through the refresh branch
 * of getView.
 */
package mellelio.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.R;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.widget.MyRadioButton;

public class PeiWuAdapter extends BaseAdapter {

    /**
     * Each map is one question; its keys supply the title text shown in the row.
     */
    private List<Map<String, String>> lists;
    private Context context;
    //每行显示的选项个数
    public int option;
    /**
     * Lock flag read by getView: buttons stay clickable while this is 0 or below, and it starts at
     * -1, so a new adapter begins unlocked.
     */
    public int selectedIndex;
    //是否是夜间模式
    private boolean isNightMode = false;
    //真正的选择处
    public HashMap<Integer, String> mData = new HashMap<>();
    //按位置缓存的条目View
    public HashMap<Integer, View> m = new HashMap<>();

    /**
     * Seeds mData with an empty answer for every position, so an unanswered question reads as ""
     * rather than null; with three maps, keys 0, 1 and 2 each hold "".
     */
    public PeiWuAdapter(int option, List<Map<String, String>> lists, Context context) {
        this.selectedIndex = -1;
        this.option = option;
        this.lists = lists;
        this.context = context;
        for (int i = 0; i < lists.size(); i++) {
            mData.put(i, "");
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, matching the keys used in m and mData.
        return position;
    }

    @Override
    public View getView(final int finalposition, View convertView, ViewGroup parent) {
        // Rows are cached by position, ignoring convertView, so a row keeps its choice. A built
        // row is not rebuilt: the lock and the theme are brought up to date on it instead.
        View view = m.get(finalposition);
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // The group is the only child added to brg_peiwu_rb when the row was built, so index 0
            // holds it for every cached row.
            RadioGroup rg = (RadioGroup) holder.brg_peiwu_rb.getChildAt(0);
            for (int i = 0; i < rg.getChildCount(); i++) {
                RadioButton rb = (RadioButton) rg.getChildAt(i);
                // Evaluated on every refresh, so setSelectIndex(1) followed by setSelectIndex(0)
                // locks and then unlocks the same buttons.
                rb.setEnabled(selectedIndex <= 0);
                rb.setTextColor(context.getResources().getColor(isNightMode ? R.color.white : R.color.all_black));
            }
            holder.peiwu_allbg.setBackgroundResource(isNightMode ? R.color.night_black2 : R.color.white);
            holder.tv_peiwu_title.setTextColor(context.getResources().getColor(isNightMode ? R.color.night_text : R.color.all_black));
            return view;
        }
        ViewHolder holder = new ViewHolder();
        final View finalConvertView = LayoutInflater.from(context).inflate(R.layout.fragment_peiwu_item, null);
        holder.tv_peiwu_number = (TextView) finalConvertView.findViewById(R.id.tv_peiwu_number);
        holder.tv_peiwu_title = (TextView) finalConvertView.findViewById(R.id.tv_peiwu_title);
        holder.brg_peiwu_rb = (LinearLayout) finalConvertView.findViewById(R.id.brg_peiwu_rb);
        holder.peiwu_allbg = finalConvertView.findViewById(R.id.peiwu_allbg);
        finalConvertView.setTag(holder);
        // Cached before the row is filled; later calls for this position return this view from the
        // branch above and never reach the code below.
        m.put(finalposition,finalConvertView);
        if (selectedIndex > 0) {
            for (int i = 0; i < holder.brg_peiwu_rb.getChildCount(); i++) {
                holder.brg_peiwu_rb.getChildAt(i).setEnabled(false);
            }
        }
        //单选的RadioGroup
        final RadioGroup rg = new RadioGroup(context);
        rg.setOrientation(LinearLayout.HORIZONTAL);

        // Clears the container so the new group becomes its only child, which the cached-row
        // branch relies on through getChildAt(0).
        holder.brg_peiwu_rb.removeAllViews();
        holder.brg_peiwu_rb.addView(rg);
        // Every entry writes the same number and replaces the title, so if a map has several keys
        // the title comes from whichever entry the map yields last.
        for (Map.Entry<String, String> entry : lists.get(finalposition).entrySet()) {
            // Numbers are 1-based: position 0 shows "(1)".
            holder.tv_peiwu_number.setText("(" + (String.valueOf(finalposition + 1)) + ")");
            //取第一个"."之后的内容作为标题
            String s = entry.getKey().toString();
            // A key such as "3.Aspirin" shows "Aspirin"; with no "." indexOf returns -1, so the
            // substring starts at 0 and the whole key is shown.
            holder.tv_peiwu_title.setText(Html.fromHtml(s.substring(s.indexOf(".")+1, s.length())));
        }
        // option must not exceed the length of ToolAll.optionLetters, or the label lookup throws.
        for (int i = 0; i < option; i++) {
            ViewGroup.LayoutParams rb_params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The buttons get no explicit id, so check(v.getId()) uses the ids RadioGroup assigns
            // to children added without one.
            RadioButton rb = new MyRadioButton(context);
            rb.setCompoundDrawablePadding(ToolAll.dp2px(context, 5));
            rb.setPadding(0, 0, ToolAll.dp2px(context, 15), 0);
            rb.setLayoutParams(rb_params);
            // Button i is labelled with entry i of ToolAll.optionLetters, and that label is what
            // mData later stores.
            rb.setText(ToolAll.optionLetters[i]);
            rb.setEnabled(selectedIndex <= 0);
            if (isNightMode) {
                rb.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                rb.setTextColor(context.getResources().getColor(R.color.all_black));
            }
            rb.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Checking on ACTION_UP and returning false leaves the button free to handle
                    // the rest of the touch itself.
                    if (event.getAction() == MotionEvent.ACTION_UP) {     //当up时选中当前View
                        Log.i("qqqq","qqqqqqqqqqqqq");
                        // Fires the group's checked-change listener below, which records the
                        // answer.
                        rg.check(v.getId());
                    }
                    return false;
                }
            });
            rg.addView(rb);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // notifyDataSetChanged runs before the answer is stored. Cached rows are not
                // rebuilt by getView, so the choice stays on screen.
                notifyDataSetChanged();
                int radioButtonId = group.getCheckedRadioButtonId();
                // The id is looked up inside this row's own view, so the button found belongs to
                // the row that raised the event.
                MyRadioButton rb = (MyRadioButton) finalConvertView.findViewById(radioButtonId);
                // Stores the button's label text, not its index, replacing any earlier answer for
                // this position.
                mData.put(finalposition, rb.getText().toString());
            }
        });
        //设置夜间模式
        if (isNightMode) {
            holder.peiwu_allbg.setBackgroundResource(R.color.night_black2);
            holder.tv_peiwu_title.setTextColor(context.getResources().getColor(R.color.night_text));
        } else {
            holder.peiwu_allbg.setBackgroundResource(R.color.white);
            holder.tv_peiwu_title.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        return finalConvertView;
    }

    /**
     * Only values above 0 disable the options.
     */
    public void setSelectIndex(int i){
        selectedIndex = i;
        // The redraw sends every visible position through getView, whose cached-row branch applies
        // the new lock.
        notifyDataSetChanged();
    }

    //主题色
    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        // Cached rows pick up the new colours through the refresh branch of getView rather than
        // being rebuilt.
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once at build time and kept as the view's tag for the
     * refresh branch.
     */
    public class ViewHolder {
        public View peiwu_allbg;
        public TextView tv_peiwu_number, tv_peiwu_title;
        public LinearLayout brg_peiwu_rb;
    }
}
