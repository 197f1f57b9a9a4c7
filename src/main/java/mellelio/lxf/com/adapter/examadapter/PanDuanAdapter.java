/*
 * Shows each row's map value as plain text beside a RadioButton, checked only on the row equal to
 * selectedIndex. Which radio is checked is decided entirely by selectedIndex on each bind, and
 * every setter calls notifyDataSetChanged so all visible rows are re-checked. Night mode changes
 * the background and the unselected text colour, while the selected row always uses maincolor.
 */
package mellelio.lxf.com.adapter.examadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mellelio.lxf.com.R;

/**
 * Adapter for a true/false question: two rows, {"0":"对"} then {"1":"错"}, each a radio mark and
 * the word. The row at selectedIndex is marked chosen; -1 marks none.
 */
public class PanDuanAdapter extends BaseAdapter {

    private List<Map<String, String>> lists;
    private Context context;
    //选中的行，-1为未选
    public int selectedIndex = -1;
    //选项字号(sp)
    private float tvSize = 16f;
    //是否是夜间模式
    private boolean isNightMode = false;

    public PanDuanAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_panduan, null);
            holder.panduan_allbg = convertView.findViewById(R.id.panduan_allbg);
            holder.rb_panduan = (RadioButton) convertView.findViewById(R.id.rb_panduan);
            holder.tv_panduan_content = (TextView) convertView.findViewById(R.id.tv_panduan_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the value is shown and the key is ignored. Each pass overwrites the text, so with
        // several entries the last one iterated wins.
        for (Map.Entry<String, String> entry : lists.get(position).entrySet()) {
            // The value is set as plain text, so unlike the single-choice rows any HTML in it is
            // not rendered.
            holder.tv_panduan_content.setText(entry.getValue());
        }
        holder.tv_panduan_content.setTextSize(tvSize);
        // Checking or unchecking on every bind keeps a recycled radio from carrying over its
        // earlier checked state.
        holder.rb_panduan.setChecked(position == selectedIndex);

        //设置夜间模式
        if (isNightMode) {
            holder.panduan_allbg.setBackgroundResource(R.color.night_black2);
        } else {
            holder.panduan_allbg.setBackgroundResource(R.color.white);
        }
        // The selection is tested first, so the main colour wins over both theme colours. For
        // example, in night mode with selectedIndex 0, row 0 is maincolor and row 1 is night_text.
        if (position == selectedIndex) {
            holder.tv_panduan_content.setTextColor(context.getResources().getColor(R.color.maincolor));
        } else if (isNightMode) {
            holder.tv_panduan_content.setTextColor(context.getResources().getColor(R.color.night_text));
        } else {
            holder.tv_panduan_content.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        return convertView;
    }

    /**
     * Marks row position (0 对, 1 错) as chosen.
     */
    public void setSelectIndex(int position) {
        // A value outside the rows, such as -1, leaves every radio unchecked and every text in its
        // theme colour.
        selectedIndex = position;
        notifyDataSetChanged();
    }

    //字体大小
    public void setTvSize(float size) {
        // The size applies only to the text; the radio mark keeps its own size.
        this.tvSize = size;
        notifyDataSetChanged();
    }

    //主题色
    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public View panduan_allbg;
        public RadioButton rb_panduan;
        public TextView tv_panduan_content;
    }
}
