/*
 * Binds a list of NineGridTestModel rows to one health-report item layout and forwards row taps to
 * an optional listener. Each row's text comes from the model's urlList1 by index. The listener is
 * handed to each holder at creation time, not looked up on each tap.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class HealthListRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NineGridTestModel> mList;
    private final LayoutInflater mLayoutInflater;

    private final Context mContext;

    /**
     * Read only in onCreateViewHolder, so holders created before setItemClickListener runs keep a
     * null listener and drop their taps; set it before the list first lays out.
     */
    private MyItemClickListener mItemClickListener;
    private String[] mTitles;
    public HealthListRecycleView(Context context, List<NineGridTestModel> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_setting_healthreportlist, parent, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder3(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ItemViewHolder3. Each model needs
        // at least four urlList1 entries: 0 goes to the aatext4 view, 1 to the name, 2 to the
        // group text and 3 into the sentence, e.g. "3" shows 还有3人没有报备.
        ItemViewHolder3 realHolder = (ItemViewHolder3) holder;
        realHolder.text4.setText(mList.get(position).urlList1.get(0));
        realHolder.name_text.setText(mList.get(position).urlList1.get(1));
        realHolder.group_textview.setText(mList.get(position).urlList1.get(2));
        realHolder.group_number.setText("还有" + mList.get(position).urlList1.get(3) + "人没有报备");
    }

    public void setItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type is reported to RecyclerView, but onCreateViewHolder ignores viewType,
        // so every type gets the same layout.
        return mList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the item's text views once per inflated view; this adapter never writes to
     * group_number2.
     */
    public static class ItemViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView group_textview = null;
        TextView group_number = null;
        TextView group_number2 = null;
        TextView name_text = null;
        TextView text4 = null;

        private MyItemClickListener mListener;

        ItemViewHolder3(View view, MyItemClickListener listener) {
            super(view);
            group_textview = (TextView) view.findViewById(R.id.group_textview);
            group_number = (TextView) view.findViewById(R.id.group_number);
            group_number2 = (TextView) view.findViewById(R.id.group_number2);
            name_text = (TextView) view.findViewById(R.id.name_text);
            text4 = (TextView) view.findViewById(R.id.aatext4);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Passes the tapped item view, not the RecyclerView, together with the holder's
                // position from getPosition().
                mListener.onItemClick(v,getPosition());
            }

        }

    }
}
