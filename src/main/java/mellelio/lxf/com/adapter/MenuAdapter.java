/*
 * Binds a list of KeCheng to rows that each show the item's curriculum name, reusing row views
 * through a ViewHolder kept in the view's tag. setDefSelect stores one chosen position and
 * triggers a redraw, after which getView colours that row differently from the rest.
 */
package mellelio.lxf.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mellelio.lxf.com.R;
import mellelio.lxf.com.bean.KeCheng;

/**
 * Course list of the title drop-down: one row per course name, with the chosen course
 * ({@link #setDefSelect(int)}) shown in the main colour.
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Full-opacity ARGB ints that go straight to setTextColor, so no colour resource lookup is
     * needed.
     */
    private static final int CHOSEN_COLOR = 0xFF0383B0;
    private static final int NORMAL_COLOR = 0xFF333333;

    private List<KeCheng> lists;
    private Context context;
    //选中的课程
    private int defSelect = 0;

    public MenuAdapter(List<KeCheng> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * There is no bounds check: a position outside 0..size-1 matches no row, so every row is drawn
     * in NORMAL_COLOR.
     */
    public void setDefSelect(int position) {
        this.defSelect = position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; a recycled view already carries
        // its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_kecheng, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.menu_kecheng_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(lists.get(position).getCurriculumName());
        // The colour is set on every bind, because a recycled view would otherwise keep the colour
        // of the row it last showed.
        holder.tv_name.setTextColor(position == defSelect ? CHOSEN_COLOR : NORMAL_COLOR);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_name;
    }
}
