/*
 * Binds UserTopicBean answer records to item_record_radio rows. Each row shows the HTML-stripped
 * topic name, a bracketed type label from ToolAll.topicTypeNames, and a result text whose wording
 * and colour depend on isErr. notifyAdapter replaces or extends the held list, and a row tap
 * reports the current adapter position and that list to the OnItemClickListener.
 */
package mellelio.lxf.com.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.R;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.bean.UserTopicBean;

/**
 * Rows of saved answer records: the topic name, its type and whether it was answered wrongly.
 */
public class RecordRadioAdapter extends RecyclerView.Adapter<RecordRadioAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<UserTopicBean> mMyLiveList = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public RecordRadioAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }

    /**
     * append false keeps the caller's list itself; append true adds its items to the held list.
     */
    public void notifyAdapter(List<UserTopicBean> lists, boolean append) {
        if (!append) {
            // The caller's list object is kept rather than copied, so its later changes appear on
            // the next notify.
            mMyLiveList = lists;
        } else {
            mMyLiveList.addAll(lists);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<UserTopicBean> myLiveList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_radio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        UserTopicBean bean = mMyLiveList.get(position);
        // A null name is turned into "" before fromHtml, and trim strips the trailing line breaks
        // that block tags leave.
        String name = bean.getTopicName() == null ? "" : bean.getTopicName();
        holder.mTvTitle.setText(Html.fromHtml(name).toString().trim());
        String type;
        try {
            // A type of "1" gives "[" + topicTypeNames[1] + "]". Null, non-numeric or out-of-range
            // values throw and leave the label empty.
            type = "[" + ToolAll.topicTypeNames[Integer.parseInt(bean.getTopiceType())] + "]";
        } catch (Exception e) {
            type = "";
        }
        holder.mTvType.setText(type);
        // isErr is stored as "true" or "false".
        if ("true".equals(bean.getIsErr())) {
            // Wrong answers read "答错" (answered wrong) in the first colour.
            holder.mTvResult.setText("答错");
            holder.mTvResult.setTextColor(Color.parseColor("#E53935"));
        } else {
            // Reached for "false", null or any other string, because the literal-side equals never
            // throws and is case-sensitive.
            holder.mTvResult.setText("答对");
            holder.mTvResult.setTextColor(Color.parseColor("#43A047"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the click happens, not when the row was bound, and
                // clicks on rows pending removal are ignored.
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList);
                }
            }
        });
    }

    /**
     * Caches the title, type and result views for one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public TextView mTvType;
        public TextView mTvResult;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.record_radio_title);
            mTvType = (TextView) view.findViewById(R.id.record_radio_type);
            mTvResult = (TextView) view.findViewById(R.id.record_radio_result);
        }
    }
}
