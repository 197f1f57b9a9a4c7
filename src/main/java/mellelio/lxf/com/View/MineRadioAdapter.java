/*
 * Binds a list of TopicBean to item_mine_radio rows. Each row shows the name with its HTML markup
 * turned into plain text and a bracketed type label taken from ToolAll.topicTypeNames.
 * notifyAdapter replaces or extends the list, and setEditMode redraws every row with the check box
 * shown or hidden. A row tap passes its current adapter position and the held list to the
 * OnItemClickListener. The check box only shows isSelect; nothing here writes it back.
 */
package mellelio.lxf.com.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.R;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.bean.TopicBean;

/**
 * Rows of wrong answers or favourites: the topic name and its type. In edit mode (1) each row
 * shows a check mark for its TopicBean.isSelect(); in check mode (0) the mark is hidden.
 */
public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder> {

    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;

    private List<TopicBean> mMyLiveList = new ArrayList<>();
    private Context context;
    /**
     * Public, so callers can read the mode; changing it through setEditMode also refreshes the
     * rows.
     */
    public int mEditMode = MYLIVE_MODE_CHECK;
    private OnItemClickListener mOnItemClickListener;

    public MineRadioAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }

    /**
     * Returns the held list itself, so a caller's changes show on the next refresh. The null check
     * covers notifyAdapter having been given null.
     */
    public List<TopicBean> getMyLiveList() {
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    /**
     * append false keeps the caller's list itself; append true adds its items to the held list.
     */
    public void notifyAdapter(List<TopicBean> lists, boolean append) {
        if (!append) {
            // The caller's list object becomes the adapter's list, so later changes the caller
            // makes to it are shown after the next notify.
            mMyLiveList = lists;
        } else {
            mMyLiveList.addAll(lists);
        }
        // A full refresh is used for both replace and append, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Gets the whole held list along with the position, so the handler can read or change the bean
     * at that index.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<TopicBean> myLiveList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_radio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TopicBean bean = mMyLiveList.get(position);
        String name = bean.getTopicName() == null ? "" : bean.getTopicName();
        // A null name becomes "" first. fromHtml turns markup and entities into text, toString
        // drops the spans, and trim removes the line breaks that block tags leave, so "<p>Q1</p>"
        // shows as "Q1".
        holder.mTvTitle.setText(Html.fromHtml(name).toString().trim());
        holder.mTvType.setText(typeLabel(bean.getTopiceType()));
        // Both branches set visibility because holders are reused, and a recycled row would
        // otherwise keep the state of an earlier mode.
        if (mEditMode == MYLIVE_MODE_EDIT) {
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mCheck.setChecked(bean.isSelect());
        } else {
            holder.mCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since rows can shift after binding;
                // NO_POSITION means a pending removal or change, and that click is dropped.
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList);
                }
            }
        });
    }

    /**
     * For type "2" it returns "[" + topicTypeNames[2] + "]". A null or non-numeric type, or an
     * index outside the array, throws, and the label becomes "".
     */
    private static String typeLabel(String type) {
        try {
            return "[" + ToolAll.topicTypeNames[Integer.parseInt(type)] + "]";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Looks up the three row views once per inflated layout, so binding does no findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mCheck;
        public TextView mTvTitle;
        public TextView mTvType;

        public ViewHolder(View view) {
            super(view);
            mCheck = (CheckBox) view.findViewById(R.id.mine_radio_check);
            mTvTitle = (TextView) view.findViewById(R.id.mine_radio_title);
            mTvType = (TextView) view.findViewById(R.id.mine_radio_type);
        }
    }
}
