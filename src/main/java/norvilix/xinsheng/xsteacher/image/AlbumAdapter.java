/*
 * Backs a list view in which each String[] entry becomes a row: slot 0 is an image URL loaded by
 * Glide, and slots 1 to 3 fill three text views. getCount follows the list size, and getView
 * builds each row from the meunitem layout.
 */
package norvilix.xinsheng.xsteacher.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;

public class AlbumAdapter extends BaseAdapter {
	/**
	 * Stored by reference, so changes the caller makes to the list show up once the view
	 * refreshes; every element needs at least four slots.
	 */
	private List<String[]> list=null;
	private Context mContext;


	public AlbumAdapter(Context context,List<String[]> arrylist){
		this.mContext=context;
		this.list=arrylist;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//初始化要用的到各种
		String ItemImage="";
		String ItemText="";
		String ItemText2="";
		String ItemText3="";
		// If the list is empty the four values stay empty strings; otherwise an element with fewer
		// than four slots throws ArrayIndexOutOfBoundsException.
		if(list.size()>0){
			ItemImage=list.get(position)[0];
			ItemText=list.get(position)[1];
			ItemText2=list.get(position)[2];
			ItemText3=list.get(position)[3];
		}

		ViewHolder holder = new ViewHolder();
		//初始化要用的控件
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.meunitem, null);
		holder.imageView1 = (ImageView) convertView.findViewById(R.id.ItemImage);
		holder.ItemText = (TextView) convertView.findViewById(R.id.ItemText);
		holder.ItemText2 = (TextView) convertView
				.findViewById(R.id.ItemText2);
		holder.ItemText3 = (TextView) convertView
				.findViewById(R.id.ItemText3);




		RequestOptions options = new RequestOptions()
				.placeholder(R.mipmap.png_img)//加载成功之前占位图
				.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全尺寸


		// Glide shows png_img until the URL in slot 0 finishes loading into the row's image.
		Glide.with( mContext )
				.load( ItemImage )
				.apply(options)
				.into( holder.imageView1 );
		//控件填值
		holder.ItemText.setText(ItemText);
		holder.ItemText2.setText(ItemText2);
		holder.ItemText3.setText(ItemText3);

		return convertView;
	}

	//初始化各种控件
	static final class ViewHolder {
		TextView ItemText;
		TextView ItemText2;
		TextView ItemText3;
		ImageView imageView1;
	}

}
