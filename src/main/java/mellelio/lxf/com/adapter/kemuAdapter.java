/*
 * Lists `Kemu` subjects in a plain `ListView`-style adapter, with one row per list entry showing
 * the subject name. `getView` inflates a row only when no recycled view is given, and it keeps the
 * looked-up name view in the row's tag. That way a reused row is refilled without searching its
 * views again.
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
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.widget.BaseTextView;

public class kemuAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as given, so changes to it affect the count and the rows shown.
     */
    private List<Kemu>lists;
    private Context context;

    public kemuAdapter(List<Kemu> lists, Context context) {
        this.lists = lists;
        this.context = context;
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
        // Row ids are list positions, so an id follows the position rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

          kemuAdapter.ViewHolder viewHolder=null;
         // A new row is inflated with no parent and gets its holder stored in its tag. A recycled
         // row gets its holder back from that tag.
         if (convertView==null){
             viewHolder=new kemuAdapter.ViewHolder();
             convertView=LayoutInflater.from(context).inflate(R.layout.item_kemu2,null);
             viewHolder.tiku_name= (TextView) convertView.findViewById(R.id.tiku_name);
             convertView.setTag(viewHolder);
         }else {
             viewHolder= (ViewHolder) convertView.getTag();
         }
        viewHolder.tiku_name.setText(lists.get(position).getSubjectName());
         return convertView;
    }
    /**
     * Holds the subject name view for one row; `getView` looks up only `tiku_name`.
     */
    public class ViewHolder {
         public TextView tiku_name;
         public BaseTextView tiku_icon;
     }
}
