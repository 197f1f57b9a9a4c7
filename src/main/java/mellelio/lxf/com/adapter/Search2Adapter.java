/*
 * Shows a list of strings, one TextView row each. It starts from the list passed to the
 * constructor, and setLists later swaps in whatever Storageutil.getInfo returns for the context,
 * then redraws. getCount treats a null list as empty, so the list may start as null or be reloaded
 * as null.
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
import mellelio.lxf.com.Utils.Storageutil;

/**
 * Search history list: one row per stored keyword, newest first as stored.
 */
public class Search2Adapter extends BaseAdapter {

    private List<String> lists;
    private Context context;

    public Search2Adapter(List<String> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Re-reads the stored history and redraws, after a new keyword has been saved.
     */
    public void setLists() {
        // The returned list replaces the old reference outright, so it is not merged with the
        // earlier contents.
        this.lists = Storageutil.newInstance().getInfo(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the list never asks getView or getItem for a row.
        return lists == null ? 0 : lists.size();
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
        // A view is inflated only when none is recycled. A reused view brings its holder back
        // through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            holder.tv_word = (TextView) convertView.findViewById(R.id.search_history_word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, overwriting whatever word the recycled view showed
        // before.
        holder.tv_word.setText(lists.get(position));
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_word;
    }
}
