/*
 * Two-level list adapter for chapters and sections with progress counts. Groups come from the
 * parent list, and children from the map keyed by each parent's sectionId string. Drawing a group
 * sums its children's done counts (stnum) into the parent, then setUsernum totals all parents into
 * the host screen's total, done and wave-progress views. Each group row gets a progress bar, an
 * expand icon and a practice button that opens ZhangJieActivity with the section's id. Rows reuse
 * views through holders in the view tag, and canCheck switches which marker views show.
 */
package mellelio.lxf.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mellelio.lxf.com.R;
import mellelio.lxf.com.activity.ZhangJieActivity;
import mellelio.lxf.com.bean.Zhangjie;
import mellelio.lxf.com.widget.BaseTextView;
import mellelio.lxf.com.widget.water.WaterWaveProgress;

/**
 * 功能：章节的适配器
 */
public class MyExpandableListView extends BaseExpandableListAdapter {

    private int not = 1;
    private boolean flag = false;

    private Context context;

    /**
     * Keyed by the parent's sectionId as a string. Parent entries are also changed by this
     * adapter, since getGroupView writes summed stnum back into them.
     */
    private Map<String, List<Zhangjie>> maplist;
    private List<Zhangjie> parent;
    /**
     * Views owned by the host screen; setUsernum rewrites them each time a group row is drawn.
     */
    private TextView tv_all;
    private TextView tv_to_learn;
    private WaterWaveProgress waveProgress;

    private LruCache<Long,View> vcache = new LruCache<Long,View>(1000);

    private boolean canCheck = false;

    public MyExpandableListView(List<Zhangjie> parent, Map<String, List<Zhangjie>> child, Context context, boolean canCheck, TextView tv_all, TextView tv_to_learn, WaterWaveProgress waveProgress) {
        this.maplist = child;
        this.parent = parent;
        this.context = context;
        this.canCheck = canCheck;
        this.tv_all =tv_all;
        this.tv_to_learn =tv_to_learn;
        this.waveProgress =waveProgress;

    }

    /**
     * 功能：更新题库总题数和完成度
     */
    private void setUsernum(){
        // Totals topicCount and stnum over every parent in the list, whether or not its row is
        // drawn.
        int all = 0;
        int donetop = 0;
        try {
            for (int i = 0; i < parent.size(); i++) {
                 all = all + parent.get(i).getTopicCount() ;
                donetop =donetop +  parent.get(i).getStnum();
                tv_all.setText( all + "道");
                tv_to_learn.setText(donetop  + "道");
            }
            // Example: groups of 40 and 60 topics with 10 and 20 done give 30/100, so progress is
            // 30. With no topics and none done, 0/0 gives NaN, which the int cast turns into 0.
            waveProgress.setProgress((int)((Double.parseDouble(donetop+""))/(Double.parseDouble(all+""))*100));
        } catch (Exception e) {
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws when the group has no map entry; only getChildrenCount guards against that.
        String name = parent.get(groupPosition).getSectionId() + "";
        return maplist.get(name).get(childPosition).getSectionName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childholder = null;
       if (convertView == null) {
            childholder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_child, null);
            childholder.tv_child_title = (TextView) convertView.findViewById(R.id.tv_child_title);
            childholder.tv_child_subject = (TextView) convertView.findViewById(R.id.tv_child_subject);
            childholder.textView2 = (BaseTextView) convertView.findViewById(R.id.textView2);
           childholder.lineView = convertView.findViewById(R.id.lineView);
            convertView.setTag(childholder);
        } else {
            childholder = (ChildHolder) convertView.getTag();
        }

       try {
           // The method's parent parameter shadows the field, hence this.parent here.
           String name = this.parent.get(groupPosition).getSectionId() + "";
           String title = maplist.get(name).get(childPosition).getSectionName();
           String subject = maplist.get(name).get(childPosition).getTopicCount() + "";
           childholder.tv_child_title.setText(title);
           // The count shows as done/total, e.g. 0/15 or 4/15.
           if (maplist.get(name).get(childPosition).getStnum() == 0) {
               childholder.tv_child_subject.setText("0" + "/" + subject);
           } else {
               childholder.tv_child_subject.setText(maplist.get(name).get(childPosition).getStnum() + "/" + subject);
           }
           // The line under a row is hidden when its title equals the last child's title, so the
           // final row, and any row with the same title, has no divider.
           String TitleStr = maplist.get(name).get(maplist.get(name).size() - 1).getSectionName();
           if (title.equals(TitleStr)) {
               childholder.lineView.setVisibility(View.INVISIBLE);
           } else {
               childholder.lineView.setVisibility(View.VISIBLE);
           }
       }catch (Exception e){}



        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        String name = parent.get(groupPosition).getSectionId() + "";
        // isLeafSection "0" gives no rows whatever the map holds. Any other value uses the map
        // entry's size, or 0 when there is no entry.
        if(parent.get(groupPosition).getIsLeafSection().equals("0")){
            not =0;
            return 0;
        }else{
            try {
                return maplist.get(name).size();
            } catch (Exception e) {
                return 0;
            }
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parent.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup group) {

        GroupHolder groupholder = null;
        if (convertView == null) {
            groupholder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
            groupholder.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
            groupholder.tv_group_subject = (TextView) convertView.findViewById(R.id.tv_group_subject);
            groupholder.book_zj_icon = (TextView) convertView.findViewById(R.id.book_zj_icon);//展开/收起图标
            groupholder.ll_lianxi = (LinearLayout) convertView.findViewById(R.id.ll_lianxi);
            groupholder.Bar = (ProgressBar)convertView.findViewById(R.id.ProgressBar);
            groupholder.cancheck= (BaseTextView) convertView.findViewById(R.id.cancheck);
            groupholder.book_fragment_ll = (LinearLayout)convertView.findViewById(R.id.book_fragment_ll);
            groupholder.ll_onclick_ll= (LinearLayout) convertView.findViewById(R.id.ll_onclick_ll);
            groupholder.view=convertView.findViewById(R.id.view);
            convertView.setTag(groupholder);
        } else {
            groupholder = (GroupHolder) convertView.getTag();
        }
       try {
           int ints = 0;
           // For isLeafSection "1", the group's stnum is replaced by the sum of its children's,
           // e.g. children with 3, 0 and 5 done give 8; setUsernum then totals these written-back
           // values.
           if (parent.get(groupPosition).getIsLeafSection().equals("1")) {
               try {
                   for (int i = 0; i < maplist.get(parent.get(groupPosition).getSectionId() + "").size(); i++) {
                       ints += maplist.get(parent.get(groupPosition).getSectionId() + "").get(i).getStnum();
                   }
                   parent.get(groupPosition).setStnum(ints);
               } catch (Exception e) {}
           }
       }catch (Exception e){
           // If this check itself throws, the row is returned without being refilled, so a
           // recycled view keeps what it last showed.
           return convertView;
       }
        try {
            // Recomputed on every group draw, so the header totals follow the latest summed stnum
            // values.
            setUsernum();
            groupholder.ll_lianxi.setTag(parent.get(groupPosition).getSectionId());
            groupholder.tv_group_title.setText(parent.get(groupPosition).getSectionName());
            if (parent.get(groupPosition).getStnum() == 0) {
                groupholder.tv_group_subject.setText("0" + "/" + parent.get(groupPosition).getTopicCount());
            } else {
                groupholder.tv_group_subject.setText(parent.get(groupPosition).getStnum() + "/" + parent.get(groupPosition).getTopicCount());
            }
            int baifenbi = 0;
            try {
                // Truncated percentage for the bar: 3 done of 12 gives 25, and 0 of 0 gives NaN,
                // which casts to 0.
                baifenbi = (int) ((Double.parseDouble(parent.get(groupPosition).getStnum() + "")) / (Double.parseDouble(parent.get(groupPosition).getTopicCount() + "")) * 100);
            } catch (Exception e) {
            }
            groupholder.Bar.setProgress(baifenbi);

            // When expanded with rows, the icon is icon_close and the divider view is shown;
            // otherwise it is book_close2 and the divider is hidden.
            if (isExpanded) {
                if(getChildrenCount(groupPosition) == 0){
                    groupholder.book_zj_icon.setText(R.string.book_close2);
                    groupholder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
                    groupholder.view.setVisibility(View.GONE);
                }else{
                    groupholder.book_zj_icon.setText(R.string.icon_close);
                    groupholder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
                    groupholder.view.setVisibility(View.VISIBLE);
                }


            } else {
                groupholder.book_zj_icon.setText(R.string.book_close2);
                groupholder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
                groupholder.view.setVisibility(View.GONE);
            }

            //获取当前父条目的sectionId
            final int sectionId = parent.get(groupPosition).getSectionId();
            //为练习按钮绑定点击事件
            groupholder.ll_lianxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    context.startActivity(new Intent(context, ZhangJieActivity.class).putExtra("sectionId", sectionId));
                }
            });

            // Overrides the icon state above for isLeafSection "0" or empty: icon_close, with the
            // divider hidden whatever isExpanded says.
            if(parent.get(groupPosition).getIsLeafSection().equals("0")||parent.get(groupPosition).getIsLeafSection().equals("")){
                groupholder.book_zj_icon.setText(R.string.icon_close);
                groupholder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
                groupholder.view.setVisibility(View.GONE);
            }

            // cancheck is visible only when canCheck is false; otherwise it is INVISIBLE, so it
            // still takes up space.
            if (!canCheck) {
                groupholder.ll_lianxi.setVisibility(View.GONE);
                groupholder.cancheck.setVisibility(View.VISIBLE);
            } else {
                groupholder.ll_lianxi.setVisibility(View.GONE);
                groupholder.cancheck.setVisibility(View.INVISIBLE);

            }
       }catch (Exception e){}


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
     * Returns the live list, including the stnum values written back by getGroupView.
     */
    public List<Zhangjie> getPrent() {
        return parent;
    }

    /**
     * The redraw applies the new flag to every visible group row.
     */
    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        notifyDataSetChanged();
    }


    /**
     * Replaces the child map; the parent list and the summary views stay as given to the
     * constructor.
     */
    public void setMaplist(Map<String, List<Zhangjie>> maplist) {
        this.maplist = maplist;
        notifyDataSetChanged();
    }

    public class GroupHolder {
        public TextView tv_group_title;
        public TextView tv_group_subject;
        public BaseTextView cancheck;
        public TextView book_zj_icon;
        public ProgressBar Bar;
        public LinearLayout ll_lianxi;
        public LinearLayout book_fragment_ll;
        public LinearLayout ll_onclick_ll;
        public View divliner;
        public View lianxi;
        public View view;
    }

    public class ChildHolder {
        public int type;
        public TextView tv_child_title;
        public TextView tv_child_subject;
        public BaseTextView textView2;
        public View lineView;


    }
}
