package mellelio.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.R;

/**
 * Adapter for a multiple-choice question: one row per option map {letter → ". " + option html},
 * each with the CheckBox cb_duoxuan_check. Ticking option i puts state(i) = true and unticking
 * removes it, so a non-null state.get(i) means option i is ticked.
 */
public class DuoXuanAdapter extends BaseAdapter {

    private List<Map<String, String>> lists;
    private Context context;
    //选中的选项：有值即选中
    public HashMap<Integer, Boolean> state = new HashMap<>();
    //大于0时锁定选项
    public int i = 0;
    //选项字号(sp)
    private float tvSize = 16f;
    //是否是夜间模式
    private boolean isNightMode = false;

    public DuoXuanAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Ticks the options whose letters appear in answerLetters, e.g. "AC" ticks A and C.
     */
    public void setState(String answerLetters) {
        state.clear();
        for (int j = 0; j < lists.size(); j++) {
            for (String letter : lists.get(j).keySet()) {
                if (answerLetters != null && answerLetters.contains(letter)) {
                    state.put(j, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Any position above 0 locks the ticks as they are (the ticked options stay shown).
     */
    public void answer(int position) {
        this.i = position;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_duoxuan, null);
            holder.duoxuan_allbg = convertView.findViewById(R.id.duoxuan_allbg);
            holder.cb_duoxuan_check = (CheckBox) convertView.findViewById(R.id.cb_duoxuan_check);
            holder.tv_duoxuan_letter = (TextView) convertView.findViewById(R.id.tv_duoxuan_letter);
            holder.tv_duoxuan_content = (TextView) convertView.findViewById(R.id.tv_duoxuan_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // As with single choice, the last entry of the option map sets the row's letter and text.
        for (Map.Entry<String, String> entry : lists.get(position).entrySet()) {
            holder.tv_duoxuan_letter.setText(entry.getKey());
            holder.tv_duoxuan_content.setText(Html.fromHtml(entry.getValue()));
        }
        holder.tv_duoxuan_letter.setTextSize(tvSize);
        holder.tv_duoxuan_content.setTextSize(tvSize);

        // The listener is cleared before the tick is restored, so binding a reused row does not
        // write into state.
        holder.cb_duoxuan_check.setOnCheckedChangeListener(null);
        // State values are only ever true, because unticking removes the key. Whether the key is
        // present is what counts.
        holder.cb_duoxuan_check.setChecked(state.get(position) != null);
        // While locked, the box is disabled. The listener also checks i, in case the tick changes
        // anyway.
        holder.cb_duoxuan_check.setEnabled(i <= 0);
        // A new listener is made on every bind, capturing this row's position; position is final
        // so the anonymous class can use it.
        holder.cb_duoxuan_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (i > 0) {
                    // Locked: the tick goes back to what state holds.
                    buttonView.setChecked(state.get(position) != null);
                    return;
                }
                if (isChecked) {
                    state.put(position, true);
                } else {
                    state.remove(position);
                }
                // The redraw makes the text colour follow the tick. This does not loop, because
                // the listener is cleared before the tick is restored.
                notifyDataSetChanged();
            }
        });

        int textColor;
        //设置夜间模式
        if (isNightMode) {
            holder.duoxuan_allbg.setBackgroundResource(R.color.night_black2);
            textColor = context.getResources().getColor(R.color.night_text);
        } else {
            holder.duoxuan_allbg.setBackgroundResource(R.color.white);
            textColor = context.getResources().getColor(R.color.all_black);
        }
        // A ticked option is shown in the main colour in both day and night mode.
        if (state.get(position) != null) {
            textColor = context.getResources().getColor(R.color.maincolor);
        }
        holder.tv_duoxuan_letter.setTextColor(textColor);
        holder.tv_duoxuan_content.setTextColor(textColor);
        return convertView;
    }

    //字体大小
    public void setTvSize(float size) {
        this.tvSize = size;
        notifyDataSetChanged();
    }

    //主题色
    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public View duoxuan_allbg;
        public CheckBox cb_duoxuan_check;
        public TextView tv_duoxuan_letter, tv_duoxuan_content;
    }
}
