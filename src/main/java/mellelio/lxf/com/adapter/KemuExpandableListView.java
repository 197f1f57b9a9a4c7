/*
 * Two-level list adapter for subjects. Groups come from the parents list, and each group's child
 * rows come from the map entry keyed by that parent's subjectId as a string. Group rows show the
 * subject name plus an icon chosen by position; child rows show only a name. Both row kinds reuse
 * recycled views through holder objects stored in the view tag, and setMaplist swaps the child
 * data and triggers a redraw.
 */
package mellelio.lxf.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mellelio.lxf.com.R;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.widget.BaseTextView;

/**
 * 功能：科目适配器
 */
public class KemuExpandableListView extends BaseExpandableListAdapter {

    private int not = 1;
    private boolean flag = false;

    private Context context;

    /**
     * Keys are subjectId turned into a string, e.g. subjectId 12 looks up "12".
     */
    private Map<String, List<Kemu>> maplist;
    private List<Kemu> parents;

    private boolean canCheck = false;

    public KemuExpandableListView(List<Kemu> parent, Map<String, List<Kemu>> child, Context context) {
        this.maplist = child;
        this.parents = parent;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, nothing guards this: a parent with no map entry throws here.
        String name = parents.get(groupPosition).getSubjectId() + "";
        return maplist.get(name).get(childPosition).getSubjectName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childholder = null;
       // A recycled row carries its ChildHolder as a tag, so the TextView lookup only happens when
       // a row is first inflated.
       if (convertView == null) {
            childholder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kemu2, null);
            childholder.tiku_name = (TextView) convertView.findViewById(R.id.tiku_name);
            convertView.setTag(childholder);
        } else {
            childholder = (ChildHolder) convertView.getTag();
        }

        String name = parents.get(groupPosition).getSubjectId() + "";
        String title = maplist.get(name).get(childPosition).getSubjectName();
        childholder.tiku_name.setText(title);

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        String name = parents.get(groupPosition).getSubjectId() + "";
        try {
            // A missing map entry makes get return null and size throw; the catch turns that into
            // zero children, so such a group shows no rows.
            return maplist.get(name).size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupholder = null;

        if (convertView == null) {
            groupholder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kemu, null);
            groupholder.tiku_name = (TextView) convertView.findViewById(R.id.tiku_name);
            groupholder.tiku_icon = (BaseTextView) convertView.findViewById(R.id.tiku_icon);
            convertView.setTag(groupholder);
        } else {
            groupholder = (GroupHolder) convertView.getTag();
        }
        groupholder.tiku_name.setText(parents.get(groupPosition).getSubjectName());

        // The icon follows the position, not the subject: positions 0 to 5 use kemu_icon1 to
        // kemu_icon5 and then kemu_icon7, and every later group shares kemu_icon8. Reordering
        // parents therefore changes which icon a subject gets.
        switch (groupPosition){
            case 0:
                groupholder.tiku_icon.setText(R.string.kemu_icon1);
                groupholder.tiku_icon.setTextSize(20);
                break;
            case 1:
                groupholder.tiku_icon.setText(R.string.kemu_icon2);
                groupholder.tiku_icon.setTextSize(20);
                break;
            case 2:
                groupholder.tiku_icon.setText(R.string.kemu_icon3);
                groupholder.tiku_icon.setTextSize(20);
                break;
            case 3:
                groupholder.tiku_icon.setText(R.string.kemu_icon4);
                groupholder.tiku_icon.setTextSize(20);
                break;
            case 4:
                groupholder.tiku_icon.setText(R.string.kemu_icon5);
                groupholder.tiku_icon.setTextSize(20);
                break;
            case 5:
                groupholder.tiku_icon.setText(R.string.kemu_icon7);
                groupholder.tiku_icon.setTextSize(20);
                break;
            default:
                groupholder.tiku_icon.setText(R.string.kemu_icon8);
                groupholder.tiku_icon.setTextSize(20);
                break;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Replaces only the child map; parents stays the list given to the constructor.
     */
    public void setMaplist(Map<String, List<Kemu>> maplist) {
        this.maplist = maplist;
        notifyDataSetChanged();
    }


    /**
     * Cached in the row tag. Group rows hold the name and icon, while child rows hold just the
     * name.
     */
    public class GroupHolder {
        public TextView tiku_name;
        public BaseTextView tiku_icon;

    }

    public class ChildHolder{
        public TextView tiku_name;
    }
}
