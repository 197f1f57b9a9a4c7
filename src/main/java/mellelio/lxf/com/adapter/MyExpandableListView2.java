/*
 * Backs an expandable list in which each group row is a `Zhangjie` from `parent`, and that group's
 * children are the list stored in `maplist` under the group's section id turned into a string.
 * Group rows show the section name, an expand icon and a check marker, while child rows show the
 * child name and a progress text. `getChildrenCount` reports no children for groups whose leaf
 * flag is "0" or whose list is missing, and `getGroupView` calls it so that such groups never show
 * the expanded-state icon. `setMaplist` and `setCanCheck` replace shared state and call
 * `notifyDataSetChanged`, so every visible row is bound again.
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
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mellelio.lxf.com.R;
import mellelio.lxf.com.activity.ZhangJieActivity;
import mellelio.lxf.com.bean.Zhangjie;
import mellelio.lxf.com.widget.BaseTextView;

public class MyExpandableListView2 extends BaseExpandableListAdapter {

    private  List<Zhangjie> parent;
    private Map<String,List<Zhangjie>> maplist;
    private  Context context;

    private  int not=1;
    private  boolean  flag=false;
    private  boolean canCheck=false;
    /**
     * A 1000-entry view cache keyed by Long; nothing in this class reads or writes it.
     */
    private LruCache<Long, View> vcache = new LruCache<Long, View>(1000);

    public MyExpandableListView2(List<Zhangjie> parent,
                                               Map<String,List<Zhangjie>> maplist, Context context,boolean canCheck) {
        super();
        this.maplist=maplist;
        this.parent = parent;
        this.context = context;
        this.canCheck = canCheck;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's section name as a String, not the `Zhangjie` itself. The map key is
        // the group's section id with "" appended, so section id 7 looks up the list stored under
        // "7".
        return maplist.get(parent.get(groupPosition).getSectionId() + "").get(childPosition).getSectionName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's position within its group, so children at the same index in
        // different groups share an id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup viewGroup) {
        // Applies the holder pattern: a new row is inflated once and its views are looked up and
        // stored in the row's tag, and a recycled `convertView` gets its holder back from that
        // tag.
        ChildHolder childHolder = null;
        if(convertView == null){
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_group_child2, null);
              childHolder.tv_child_title= (TextView) convertView
                    .findViewById(R.id.tv_child_title);

            childHolder.tv_child_subject= (TextView) convertView
                    .findViewById(R.id.tv_child_subject);

            childHolder.textView2= (BaseTextView) convertView
                    .findViewById(R.id.textView2);

            childHolder.lineView  = convertView
                    .findViewById(R.id.lineView);

            convertView.setTag(childHolder);
        }
        else{
            childHolder = (ChildHolder) convertView.getTag();
        }
        final  String key =parent.get(groupPosition).getSectionId()+"";
        // The framework asks for child views only in groups where `getChildrenCount` was above 0,
        // which needs a non-null list for this key.
        final  String childText =maplist.get(key).get(childPosition).getSectionName();
        final   String  childCount =maplist.get(key).get(childPosition).getTopicCount()+"";
        childHolder.tv_child_title.setText(childText);
        // The progress text is still set below but stays hidden. `INVISIBLE` rather than `GONE`
        // keeps its space in the row layout.
        childHolder.tv_child_subject.setVisibility(View.INVISIBLE);
        // Both branches give the same form, done count then total then a fixed suffix. For
        // example, stnum 3 and topicCount 20 give "3/20" plus the suffix, and stnum 0 gives "0/20"
        // plus the suffix.
        if (maplist.get(key).get(childPosition).getStnum()==0){
            childHolder.tv_child_subject.setText("0"+"/"+childCount+"题");
        }else{
            childHolder.tv_child_subject.setText((maplist.get(key).get(childPosition).getStnum()+"/"+childCount+"题"));
        }
        // hide the divider under the last child of the group
        if(isLastChild) {
            childHolder.lineView.setVisibility(View.INVISIBLE);
        }else{
            childHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The key is built the same way as in `getChild`, from the section id plus "".
        final  String key =parent.get(groupPosition).getSectionId()+"";
        // A group whose leaf flag is exactly "0" reports no children, whatever `maplist` holds for
        // it.
        if (parent.get(groupPosition).getIsLeafSection().equals("0")){
            not=0;
            return 0;
        }
        // If `maplist` has no list for this key, `size()` throws on null, and the catch turns that
        // into 0 children.
        try {
            return maplist.get(key).size();
        }catch (Exception e){
          return 0;
        }

    }
    @Override
    public Object getGroup(int groupPosition) {
        // Unlike `getChild`, this returns the whole `Zhangjie` entry rather than its name.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup viewGroup) {
        GroupHolder groupHolder = null;
        if(convertView == null){
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_group2, null);
            groupHolder.tv_group_title = (TextView) convertView
                    .findViewById(R.id.tv_group_title);

            groupHolder.book_zj_icon= (TextView) convertView
                    .findViewById(R.id.book_zj_icon);

            groupHolder.ll_lianxi= (LinearLayout) convertView
                    .findViewById(R.id.ll_lianxi);

            groupHolder.cancheck= (BaseTextView) convertView
                    .findViewById(R.id.cancheck);

            groupHolder.book_fragment_ll= (LinearLayout) convertView
                    .findViewById(R.id.book_fragment_ll);

            groupHolder.ll_onclick_ll= (LinearLayout) convertView
                    .findViewById(R.id.ll_onclick_ll);

            groupHolder.view  = convertView
                    .findViewById(R.id.view);

            convertView.setTag(groupHolder);
        }
        else{
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The row's practice area carries the section id in its tag, so the id can be read back
        // from the view itself.
        groupHolder.ll_lianxi.setTag(parent.get(groupPosition).getSectionId());
        groupHolder.tv_group_title.setText(parent.get(groupPosition).getSectionName());
        String  groupCount=parent.get(groupPosition).getStnum()+"";
        String  groupCount2=parent.get(groupPosition).getTopicCount()+"";
        double piont=0;
        try {
             piont=Double.parseDouble(groupCount)/Double.parseDouble(groupCount2);
        }catch (Exception e){
        }
        // The open icon and the separator appear only when the group is expanded and also has
        // children. An expanded group that reports 0 children falls to the collapsed look.
        if (isExpanded&&getChildrenCount(groupPosition)!=0) {
            groupHolder.book_zj_icon.setText(R.string.icon_close);
            groupHolder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
            groupHolder.view.setVisibility(View.VISIBLE);
        }else{
            groupHolder.book_zj_icon.setText(R.string.book_close2);
            groupHolder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
            groupHolder.view.setVisibility(View.GONE);
        }
        final  int sectionId=parent.get(groupPosition).getSectionId();
          // The listener captures this bind's `sectionId`, so a recycled row opens the section it
          // is showing now. It starts `ZhangJieActivity` with that id under the "sectionId" extra.
          groupHolder.ll_lianxi.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  context.startActivity(new Intent(context, ZhangJieActivity.class).putExtra("sectionId",sectionId));
              }
          });
           // A leaf flag of "0" or empty overrides the icon chosen above, whether or not the group
           // is expanded, and hides the separator.
           if(parent.get(groupPosition).getIsLeafSection().equals("0")||parent.get(groupPosition).getIsLeafSection().equals("")){
               groupHolder.book_zj_icon.setText(R.string.icon_close);
               groupHolder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
               groupHolder.view.setVisibility(View.GONE);
           }
                    // The first group and every group in can-check mode hide the marker with
                    // `INVISIBLE`, which keeps its space. Other groups show it. The practice area
                    // is set to `GONE` in both branches.
                    if(canCheck||(groupPosition==0)){
                        groupHolder.ll_lianxi.setVisibility(View.GONE);
                        groupHolder.cancheck.setVisibility(View.INVISIBLE);
                    }else{
                        groupHolder.ll_lianxi.setVisibility(View.GONE);
                        groupHolder.cancheck.setVisibility(View.VISIBLE);
            }
        return convertView;
    }
    /**
     * Views found once per inflated group row and kept in the row's tag for reuse.
     */
    public class GroupHolder {
        public TextView tv_group_title;
        public TextView book_zj_icon;
        public LinearLayout ll_lianxi;
        public LinearLayout ll_onclick_ll;
        public LinearLayout book_fragment_ll;
        public  View view;
        public  View lianxi;
        public BaseTextView cancheck;
        public  View divliner;
    }
    /**
     * Views found once per inflated child row and kept in the row's tag for reuse.
     */
    public class ChildHolder {
        public TextView tv_child_title;
        public TextView tv_child_subject;
        public BaseTextView textView2;
        public  View lineView;
        public int type;
    }
    /**
     * Rebinding after the change lets each group's marker visibility pick up the new flag.
     */
    public void setCanCheck(boolean flag){
        this.canCheck=flag;
        this.notifyDataSetChanged();
    }
    /**
     * Child counts and child rows are read from the new map on the next layout pass started by
     * `notifyDataSetChanged`.
     */
    public  void  setMaplist(Map<String,List<Zhangjie>> maplist){
        this.maplist=maplist;
        this.notifyDataSetChanged();
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
