package mellelio.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.HashMap;

import mellelio.lxf.com.R;

/**
 * Adapter for a customs-code question: one row with two number inputs. What is typed in the first
 * is kept in r0 and in the second in r1, keyed by row position; an emptied input removes its
 * entry. The answer read back is r0's value followed by r1's.
 */
public class BaoGuanAdapter extends BaseAdapter {

    private Context context;
    //第一个输入框的值
    public HashMap<Integer, String> r0 = new HashMap<>();
    //第二个输入框的值
    public HashMap<Integer, String> r1 = new HashMap<>();
    //大于0时锁定输入
    public int i = 0;
    private boolean isNightMode = false;

    public BaoGuanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any position above 0 locks both inputs, keeping what was typed.
     */
    public void answer(int position) {
        this.i = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is always exactly one row, so 0 is the only key r0 and r1 ever hold.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_baoguan, null);
            holder.baoguan_allbg = convertView.findViewById(R.id.baoguan_allbg);
            holder.et_baoguan_r0 = (EditText) convertView.findViewById(R.id.et_baoguan_r0);
            holder.et_baoguan_r1 = (EditText) convertView.findViewById(R.id.et_baoguan_r1);
            // Each watcher is added once, when the view is inflated. It reads the holder's current
            // position, so it follows the row when the view is reused. Adding watchers on every
            // bind would stack them.
            holder.et_baoguan_r0.addTextChangedListener(new Keeper(holder, r0));
            holder.et_baoguan_r1.addTextChangedListener(new Keeper(holder, r1));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is unset while the stored values are put back, so that does not write.
        holder.position = -1;
        setIfChanged(holder.et_baoguan_r0, r0.get(position));
        setIfChanged(holder.et_baoguan_r1, r1.get(position));
        holder.position = position;

        // The inputs are enabled only while i is 0 or below.
        boolean editable = i <= 0;
        holder.et_baoguan_r0.setEnabled(editable);
        holder.et_baoguan_r1.setEnabled(editable);

        //设置夜间模式
        int textColor;
        if (isNightMode) {
            holder.baoguan_allbg.setBackgroundResource(R.color.night_black2);
            textColor = context.getResources().getColor(R.color.night_text);
        } else {
            holder.baoguan_allbg.setBackgroundResource(R.color.white);
            textColor = context.getResources().getColor(R.color.all_black);
        }
        holder.et_baoguan_r0.setTextColor(textColor);
        holder.et_baoguan_r0.setHintTextColor(textColor);
        holder.et_baoguan_r1.setTextColor(textColor);
        holder.et_baoguan_r1.setHintTextColor(textColor);
        return convertView;
    }

    /**
     * This skips setText when the text already matches. setText would move the cursor and fire the
     * watchers on each redraw, for example after setTheme or answer. A null value is shown as an
     * empty input.
     */
    private static void setIfChanged(EditText et, String value) {
        String text = value == null ? "" : value;
        if (!text.equals(et.getText().toString())) {
            et.setText(text);
        }
    }

    //主题色
    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    /**
     * Writes what is typed into its map under the row's position.
     */
    private static class Keeper implements TextWatcher {
        private final ViewHolder holder;
        private final HashMap<Integer, String> values;

        Keeper(ViewHolder holder, HashMap<Integer, String> values) {
            this.holder = holder;
            this.values = values;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A negative position means the row is being rebound, or has not been bound yet, so
            // typing is not stored.
            if (holder.position < 0) {
                return;
            }
            // The text is trimmed first. An input holding only spaces removes the entry, and " 12
            // " is stored as "12".
            String text = s.toString().trim();
            if (text.length() == 0) {
                values.remove(holder.position);
            } else {
                values.put(holder.position, text);
            }
        }
    }

    public class ViewHolder {
        public View baoguan_allbg;
        public EditText et_baoguan_r0, et_baoguan_r1;
        /**
         * This stays -1 until the first bind, so the watchers store nothing before then.
         */
        public int position = -1;
    }
}
