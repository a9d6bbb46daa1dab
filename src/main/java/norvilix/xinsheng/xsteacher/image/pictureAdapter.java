/*
 * Adapts a list of image URLs for a list-style view. Position 0 always shows the upload icon, and
 * each other position loads its URL with Glide, using a placeholder and full disk caching. Tapping
 * an image toggles its check overlay and moves a selection counter up or down.
 */
package norvilix.xinsheng.xsteacher.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;

public class pictureAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list = null;
    /**
     * Starts at 1 and is shared by all rows: each check shown adds one and each check hidden takes
     * one away.
     */
    private int count=1;
    /**
     * One holder is shared by every row, so each click listener keeps a reference to its own
     * row's check view.
     */
    private ViewHolder viewHolder = new ViewHolder();
    /**
     * The list is kept by reference, so changes to the caller's list show up on the next getView.
     */
    public pictureAdapter(Context mContext, List<String> list){
        this.mContext = mContext;
        this.list = list;
    }

    static final class ViewHolder {

        ImageView imageView1;

        LinearLayout ll_check;

    }

    @Override
    public int getCount()
    {
        // The size includes the fixed upload tile at position 0.
        return list.size();
    }

    @Override
    public Object getItem(int arg0){
        return null;
    }

    @Override
    public long getItemId(int arg0){
        return 0;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent)
    {
        String str = list.get(position);
        // A new row is inflated on every call, ignoring convertView, so the holder fields always
        // point at the row being built.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.meunitem2, null);
        viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.ItemImage);
        viewHolder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
        if (position==0){//暂时先写死
            viewHolder.imageView1.setImageResource(R.mipmap.png_uploadpics);
        }else{
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(str).apply(options).into(viewHolder.imageView1);
        }
        // 点击图片时切换选中标志的显示，并更新选中计数
        final LinearLayout ll_check = viewHolder.ll_check;
        viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with count at 1, two taps on the same image show the check and make it
                // 2, then hide it and make it 1 again.
                if (ll_check.getVisibility() == View.VISIBLE) {
                    //有check，再次点击，去掉check
                    count=count-1;
                    ll_check.setVisibility(View.GONE); //设置选中标志图片组件不可见
                } else {
                    //点击前没有check
                    count=count+1;
                    ll_check.setVisibility(View.VISIBLE); //设置选中标志图片组件可见

                }
                System.out.println("点击了添加。。。。");
            }
        });
        return convertView;
    }


}
