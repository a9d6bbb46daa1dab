/*
 * ListView adapter for SortModel rows. A row whose sort letters are empty gets a title layout.
 * Every other row reads its images from the local cookbookImage table by row position, shows the
 * first cover through Glide, opens an image pager on a thumbnail tap, and opens todayFoodAdd with
 * the row's cook_id on an edit-icon tap. Row backgrounds alternate between two colors.
 */
package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import norvilix.xinsheng.xsteacher.view.todayFoodAdd;

public class ComListAdapter extends BaseAdapter {
	/**
	 * Swapped as a whole by updateListView; getCount reads its size, so it must not be null.
	 */
	private List<SortModel> list = null;
	private Context mContext;
	/**
	 * Picked by position % 2: even rows get #f5f8fc and odd rows get white.
	 */
	private int[] colors = new int[] {Color.parseColor("#f5f8fc"), Color.parseColor("#FFFFFFFF")};
	private List<String> photoUrls = new ArrayList<>();
	/**
	 * Overwritten by each item row that getView builds.
	 */
	private ViewHolder lastHolder = null;


	public ComListAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the given list reference; notifyDataSetChanged then makes the ListView call
		// getView again for the rows it shows.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a row when the list changes.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		final SortModel mContent = list.get(position);
		// 每次都新建视图，不复用 convertView
		ViewHolder viewHolder = new ViewHolder();

		// getSortLetters must not be null. Title rows bind only title1 and title2, and get no
		// image or edit handlers.
		if (mContent.getSortLetters().equals("")) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_todayfood_title, null);

		} else {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_todayfood, null);
			viewHolder.image = (ImageView) view.findViewById(R.id.img);
			viewHolder.title3 = (TextView) view.findViewById(R.id.title3);
			//获取该位置对应的图片链接
			String query = "select *  from cookbookImage where memo='" + String.valueOf(position) + "'";
			Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(query);

			String img_cover = "";
			final List<String> rowPhotoUrls = new ArrayList<>();
			// The first img_cover found is used for the thumbnail. Every img is appended to
			// rowPhotoUrls, which holds only this row's images.
			while (cursor.moveToNext()){
				String img_url = cursor.getString(cursor.getColumnIndex("img"));
				// For rows (imgA, coverA) and (imgB, coverB), the thumbnail uses coverA and the
				// pager gets [imgA, imgB]. If the first cover is empty, a later row's cover is
				// taken.
				if (img_cover.equals("")) {
					img_cover = cursor.getString(cursor.getColumnIndex("img_cover"));
				}
				rowPhotoUrls.add(img_url);

			}
			cursor.close();

			// This drawable is set before the Glide request, so Glide's placeholder or the
			// loaded cover replaces it.
			viewHolder.image.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), list.get(position).getImage()));
			RequestOptions options = new RequestOptions()
					.placeholder(R.mipmap.png_img)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.with(MyApplication.getContext()).load(img_cover).apply(options).into(viewHolder.image);

			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The tapped thumbnail's measured size is passed to the pager.
					final ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
					// The pager opens with this row's images, starting at index 0.
					ImagePagerActivity.startImagePagerActivity(MyApplication.getActivity(), rowPhotoUrls, 0, imageSize);
					System.out.println("点击了图像。。。。");
				}
			});

			//获取编辑图标
			viewHolder.img2 = (ImageView) view.findViewById(R.id.img2);
			lastHolder = viewHolder;

			viewHolder.img2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is read at tap time, so after updateListView the position indexes
					// the new list.
					String cook_id1 = list.get(position).getCook_id();
					Intent it = new Intent(MyApplication.getContext(), todayFoodAdd.class);
					it.putExtra("cook_id", cook_id1);
					System.out.println("传递参数cook_id："+cook_id1);

					// Starting from the application context rather than an Activity requires a new
					// task.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.getContext().startActivity(it);
					System.out.println("点击了图像。。。。");
				}
			});
		}

		viewHolder.tvTitle = (TextView) view.findViewById(R.id.title1);
		viewHolder.tvLetter = (TextView) view.findViewById(R.id.title2);
		// getView ignores the passed-in view and inflates a new one every time, so this tag is
		// never read back here.
		view.setTag(viewHolder);



		viewHolder.tvTitle.setText(this.list.get(position).getName());
		viewHolder.tvLetter.setText(this.list.get(position).getSortLetters());

		String cook_id = this.list.get(position).getCook_id();
		if (cook_id != null){
			viewHolder.title3.setText(cook_id);
		}


		// Position 5 gives 5 % 2 = 1, so that row is white.
		int colorPos = position % colors.length;
		view.setBackgroundColor(colors[colorPos]);

		return view;

	}


	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView image;
		ImageView img2;//编辑
		TextView title3;
	}
}
