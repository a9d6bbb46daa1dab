/*
 * Adds two things to SimpleAdapter's normal row binding: an image loaded with Glide into the view
 * with id img, and a background colour that alternates from row to row. SimpleAdapter fills the
 * text views from the data maps. The image URL comes from a separate list, mlist, and row N uses
 * mlist entry N. When isround is set, every image is cropped with GlideCircleTransform.
 */
package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;

public class SpecialAdapter extends SimpleAdapter{

    /**
     * URL list that runs parallel to the data maps by position. Rows at or past its size get no
     * image request.
     */
    private List<String> mlist = null;
    private int[] colors = new int[] { Color.parseColor("#f5f8fc"), Color.parseColor("#FFFFFFFF") };
    private boolean Fisround;
    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so new URLs appear the next
     * time the list redraws those rows.
     */
    public void SetList(List<String>list){
        mlist=list;
    }

    public SpecialAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, List<String> list,boolean isround) {
        super(context, data, resource, from, to);
        mlist=list;
        Fisround=isround;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        ImageView image = (ImageView)view.findViewById(R.id.img);
        // Loads an image only if the row layout has an img view and a URL exists for this
        // position. Otherwise the row keeps whatever the recycled view last showed.
        if (image != null && mlist.size() > position) {
            String url = (String) mlist.get(position);
            RequestOptions requestOptions;
            // Both branches use the same placeholder and cache all variants on disk. The only
            // difference is the circle transform.
            if(Fisround)//如果设置是圆角
                requestOptions=new RequestOptions().placeholder(R.mipmap.png_head_teacher).transform(new GlideCircleTransform(MyApplication.getContext())).diskCacheStrategy(DiskCacheStrategy.ALL);
            else
                requestOptions=new RequestOptions().placeholder(R.mipmap.png_head_teacher).diskCacheStrategy(DiskCacheStrategy.ALL);
            //这里使用Glide来异步加载图片
            Glide.with(MyApplication.getContext()).load(url).apply(requestOptions).into(image);
        }

        // Alternates by position parity: position 0 gets the first colour, 1 gets white, 2 gets
        // the first colour again.
        int colorPos = position % colors.length;
        view.setBackgroundColor(colors[colorPos]);
        return view;
    }
}
