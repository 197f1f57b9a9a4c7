/*
 * Draws each option of a choice list as a letter and HTML-rendered text. The styling comes from
 * three pieces of adapter state: selectedIndex, tvSize and isNightMode. Each setter stores its
 * value and calls notifyDataSetChanged, so getView rebinds and restyles every visible row. The
 * theme picks the background and base text colour, and the selected row overrides the letter's
 * background and both text colours. selectedIndex is public, so it can be assigned directly, but
 * nothing redraws until the next notify.
 */
package mellelio.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mellelio.lxf.com.R;

/**
 * Adapter for a single-choice question: one row per option map {letter → ". " + option html}.
 * The row at selectedIndex is marked chosen (the letter on a main-colour disc, the text in the
 * main colour); -1 marks none.
 */
public class DanXuanAdapter2 extends BaseAdapter {

    /**
     * Each map is read as a single letter-to-text entry for one row.
     */
    private List<Map<String, String>> lists;
    private Context context;
    //选中的选项，-1为未选
    public int selectedIndex = -1;
    //选项字号(sp)
    private float tvSize = 16f;
    //是否是夜间模式
    private boolean isNightMode = false;

    public DanXuanAdapter2(List<Map<String, String>> lists, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_danxuan, null);
            holder.danxuan_allbg = convertView.findViewById(R.id.danxuan_allbg);
            holder.tv_danxuan_letter = (TextView) convertView.findViewById(R.id.tv_danxuan_letter);
            holder.tv_danxuan_content = (TextView) convertView.findViewById(R.id.tv_danxuan_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each pass overwrites both texts. If a map held several entries, the last one iterated
        // would be shown, and an empty map would leave the recycled row's old text.
        for (Map.Entry<String, String> entry : lists.get(position).entrySet()) {
            holder.tv_danxuan_letter.setText(entry.getKey());
            holder.tv_danxuan_content.setText(Html.fromHtml(entry.getValue()));
        }
        // setTextSize(float) takes scaled pixels, so 16f is 16sp.
        holder.tv_danxuan_letter.setTextSize(tvSize);
        holder.tv_danxuan_content.setTextSize(tvSize);

        // The base colour for unselected rows follows the theme. The selected row ignores it.
        int textColor;
        //设置夜间模式
        if (isNightMode) {
            holder.danxuan_allbg.setBackgroundResource(R.color.night_black2);
            textColor = context.getResources().getColor(R.color.night_text);
        } else {
            holder.danxuan_allbg.setBackgroundResource(R.color.white);
            textColor = context.getResources().getColor(R.color.all_black);
        }
        // For example, with selectedIndex 2 only the third row gets the maincolor background
        // behind its letter, a white letter and maincolor content.
        if (position == selectedIndex) {
            int main = context.getResources().getColor(R.color.maincolor);
            holder.tv_danxuan_letter.setBackgroundResource(R.color.maincolor);
            holder.tv_danxuan_letter.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_danxuan_content.setTextColor(main);
        } else {
            // The reset is needed because a recycled view may last have shown the selected row and
            // would otherwise keep its coloured letter background.
            holder.tv_danxuan_letter.setBackgroundResource(android.R.color.transparent);
            holder.tv_danxuan_letter.setTextColor(textColor);
            holder.tv_danxuan_content.setTextColor(textColor);
        }
        return convertView;
    }

    /**
     * Marks the option at position as chosen.
     */
    public void setSelectIndex(int position) {
        // -1, or any index outside the list, matches no row, so every row is drawn unselected.
        selectedIndex = position;
        notifyDataSetChanged();
    }

    //字体大小
    public void setTvSize(float size) {
        // The size applies to both the letter and the content of every row on the redraw.
        this.tvSize = size;
        notifyDataSetChanged();
    }

    //主题色
    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public View danxuan_allbg;
        public TextView tv_danxuan_letter, tv_danxuan_content;
    }
}
