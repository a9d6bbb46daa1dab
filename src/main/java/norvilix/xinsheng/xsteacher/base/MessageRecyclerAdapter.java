package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import com.example.liangmutian.mypicker.NineGridTestModel;

/**
 * The messages of one category (fragment/home/MessageDetail). Each model's urlList holds, by
 * position: friendly time, title, message, category id ("2" 考勤打卡, "3" 请假通知, "4" 系统通知)
 * and detail id. Tapping a row keeps the detail id in MyApplication.temp_id and sends
 * MessageDetail + category id, which MessageDetail turns into the screen of that category.
 */
public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NineGridTestModel> mList;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    public MessageRecyclerAdapter(Context context, List<NineGridTestModel> mList) {
        mContext = context;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_item_messagedetail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int mposition) {
        final List<String> row = mList.get(mposition).urlList;
        ((ItemViewHolder) holder).time.setText(row.get(0));
        ((ItemViewHolder) holder).title1.setText(row.get(1));
        ((ItemViewHolder) holder).title2.setText(row.get(2));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.temp_id = row.get(4);
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.MessageDetail" + row.get(3));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView title1;
        TextView title2;

        ItemViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            title1 = (TextView) view.findViewById(R.id.title1);
            title2 = (TextView) view.findViewById(R.id.title2);
        }
    }
}
