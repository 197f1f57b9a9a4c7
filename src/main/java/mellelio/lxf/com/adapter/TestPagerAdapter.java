/*
 * Shows `TestPager` entries in a `RecyclerView`. `notifyAdapter` replaces or extends the backing
 * list and redraws, and `onBindViewHolder` fills each row's title, type label and icon. A row
 * click passes the row's current position and the whole list to the listener set through
 * `setOnItemClickListener`. Each `ViewHolder` gets its views through ButterKnife binding.
 */
package mellelio.lxf.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.R;
import mellelio.lxf.com.bean.TestPager;
import mellelio.lxf.com.widget.BaseTextView;

public class TestPagerAdapter extends RecyclerView.Adapter<TestPagerAdapter.ViewHolder> {

    private List<TestPager> mMyLiveList = new ArrayList<>();
    private Context context;

    private static final int MYLIVE_MODE_CHECK = 0;
    public int mEditMode = MYLIVE_MODE_CHECK;
    private int secret  = 0;
    private String title = "";
    public TestPagerAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }

    public List<TestPager> getMyLiveList() {
        // `notifyAdapter(null, false)` can leave the list null, so this getter puts an empty list
        // back before returning it.
        if(mMyLiveList==null){
            mMyLiveList=new ArrayList<>();
        }
        return mMyLiveList;
    }

    /**
     * With append false, the caller's list object is adopted without a copy, so later changes made
     * by the caller show up here. With append true, the items are added to the current list, which
     * may be a list the caller handed in earlier.
     */
    public void notifyAdapter(List<TestPager> lists, boolean append){
        if(!append) {
            mMyLiveList = lists;
        } else{
            mMyLiveList.addAll(lists);
        }
        this.notifyDataSetChanged();
    }


    /**
     * Stores the mode and rebinds every row.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClickListener(int position, List<TestPager> myLiveList);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is read at the holder's current adapter position rather than the `position`
        // argument.
        final TestPager myLive = mMyLiveList.get(holder.getAdapterPosition());
        // One fixed phrase in the title is replaced with another before the title is shown.
        holder.mTvTitle.setText(myLive.getTitle().replace("提分密卷","高分密卷"));
        try {
            // If reading the type throws, the source label is hidden instead of filled in.
            holder.mTvSource.setText(" ["+myLive.getType()+"]");
        }catch (Exception e){
           holder.mTvSource.setVisibility(View.INVISIBLE);
        }
        holder.mCheckBox.setText(R.string.shijuan);
        holder.mCheckBox.setTextColor(context.getResources().getColor(R.color.maincolor));
        // The position is read when the click happens, so it stays right after items shift. A
        // listener must be set before any click, because a null listener would throw here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(),mMyLiveList);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the parent's layout params without adding
        // the view; `RecyclerView` adds it itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_record, parent, false);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.tv_source)
        public TextView mTvSource;
        @BindView(R.id.root_view)
        public LinearLayout mRootView;
        @BindView(R.id.check_box)
        public BaseTextView mCheckBox;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills the `@BindView` fields through
            // `TestPagerAdapter$ViewHolder_ViewBinding`.
            ButterKnife.bind(this, view);
        }
    }
}
