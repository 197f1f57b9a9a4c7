/*
 * Shows a single fill-in-the-blank answer box as a one-row list. answer stores a lock value and an
 * HTML text and redraws. getView then writes that text into the EditText, enables the box only
 * while i is 0 or below, and applies the night or day colours chosen through setTheme.
 */
package mellelio.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import mellelio.lxf.com.R;

public class TianKongAdapter extends BaseAdapter {

    private Context context;
    //填空题答案
    public int i = 0;
    public String text = "";

    private boolean isNightMode = false;

    public TianKongAdapter(Context context) {
        this.context = context;
    }

    /**
     * The position argument becomes the lock: any value above 0 makes the box read-only on the
     * next redraw, while answer(0, text) leaves it editable.
     */
    public void answer(int position,String text) {
        this.i = position;
        this.text = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always exactly one row, whatever has been set.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // There is no backing item; the row draws only from the fields i and text.
        return null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_tiankong_item, null);
            holder.et = (EditText) convertView.findViewById(R.id.et);
            holder.tiankong_allbg = convertView.findViewById(R.id.tiankong_allbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused view is enabled again once i goes back to 0 or below.
        holder.et.setEnabled(this.i <= 0);
        // Parsed as HTML on every redraw, so the box is reset to the stored text each time the
        // list redraws, and an empty text gives an empty box.
        holder.et.setText(Html.fromHtml(text));

        //设置夜间模式
        if (isNightMode) {
            holder.tiankong_allbg.setBackgroundResource(R.color.night_black2);
            holder.et.setHintTextColor(context.getResources().getColor(R.color.night_text));
            holder.et.setTextColor(context.getResources().getColor(R.color.night_text));
        } else {
            holder.tiankong_allbg.setBackgroundResource(R.color.white);
            holder.et.setHintTextColor(context.getResources().getColor(R.color.all_black));
            holder.et.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        return convertView;
    }

    //主题色
    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views so a reused convertView skips findViewById.
     */
    public class ViewHolder {
        public View tiankong_allbg;
        public EditText et;
    }
}
