/*
 * Shows ExamFragment's shared chapter tree in an expandable list. Choosing a section opens
 * Error_inActivity, passing the section's sectionId and the IntentType this screen was started
 * with. IntentType 0 titles the screen for wrong-question practice and 1 for favourites. The
 * adapter is built in setttt only after initResource has swapped in the shared lists.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.adapter.MyExpandableListView2;
import mellelio.lxf.com.bean.Zhangjie;
import mellelio.lxf.com.fragment.ExamFragment;
import mellelio.lxf.com.widget.My_ExpandableListView;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

public class ErrorActivity extends BaseActivity {

    @BindView(R.id.expandableListView)
    public My_ExpandableListView expandableListView;
    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;
    public ShapeLoadingDialog dialog;
    public MyExpandableListView2 myExpandableListView;
    /**
     * These start empty and are replaced by ExamFragment's static lists in initResource before the
     * adapter is built.
     */
    private List<Zhangjie> parents = new ArrayList<>();
    private Map<String, List<Zhangjie>> maplist = new HashMap<>();
    /**
     * Read from the launching intent, with a default of 0, and passed through unchanged on every
     * click.
     */
    private int IntentType;

    private void setttt() {
        myExpandableListView = new MyExpandableListView2(parents, maplist, ErrorActivity.this, true);
        // Removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(myExpandableListView);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only groups whose isLeafSection is "0" open a section screen. Returning false
                // still lets the list expand or collapse the group.
                if (parents.get(groupPosition).getIsLeafSection().equals("0")) {
                    startActivity(new Intent(ErrorActivity.this, Error_inActivity.class).putExtra("sectionId", parents.get(groupPosition).getSectionId()).putExtra("IntentType", IntentType));
                }
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are stored in maplist under the parent's sectionId as a string; for
                // example, section 12's children are under key "12".
                String key = "" + parents.get(groupPosition).getSectionId();
                maplist.get(key).get(childPosition).getSectionName();
                startActivity(new Intent(ErrorActivity.this, Error_inActivity.class).putExtra("sectionId", maplist.get(key).get(childPosition).getSectionId()).putExtra("IntentType", IntentType));
                // Returning true marks the child click as handled.
                return true;
            }
        });

    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(ErrorActivity.this)
                .loadText("加载中...")
                .build();
        // These are the same list objects as ExamFragment's static fields, so the list shows
        // whatever ExamFragment last stored there.
        parents = ExamFragment.parents;
        maplist = ExamFragment.maplist;

        IntentType = getIntent().getIntExtra("IntentType",0);
        // Any other value leaves the layout's default title in place.
        switch (IntentType){
            case 0:
                toolbar_title.setText("错题练习");
                break;
            case 1:
                toolbar_title.setText("我的收藏");
                break;
        }
        setttt();
    }


    @OnClick(R.id.btv_back)
    public void reg(View v) {
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
        }

    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_error;
    }
}
