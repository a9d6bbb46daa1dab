/*
 * Turns a list of NineGridTestModel rows into two kinds of RecyclerView rows, chosen only by each
 * model's type field. getItemViewType hands that type to onCreateViewHolder, which inflates a
 * two-line header for 9 and a photo row for anything else. onBindViewHolder then branches on the
 * holder's class and fills in text or builds one square thumbnail per URL. Tapping a thumbnail
 * opens the image pager. A listener given to setItemClickListener receives taps on the whole row,
 * but only for holders created after it was set.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import com.example.liangmutian.mypicker.NineGridTestModel;

/**
 * Photos of a day's lessons. Rows come in pairs: a type 9 header (urlList = time range, urlList1 =
 * lesson), then a row whose urlList holds that lesson's picture URLs; tapping a picture opens them
 * full screen at that picture.
 */
public class classtablePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final LayoutInflater mLayoutInflater;
	private final Context mContext;
	private List<NineGridTestModel> mList;
	/**
	 * Read only in onCreateViewHolder, so a listener set after rows were created never reaches
	 * those holders.
	 */
	private MyItemClickListener mItemClickListener;

	public classtablePhotoAdapter(Context mContext, List<NineGridTestModel> list) {
		this.mContext = mContext;
		this.mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only type 9 gets the header layout; every other type value, including unknown ones,
		// falls through to the photo row.
		if (viewType == 9) {
			return new HeadViewHolder(mLayoutInflater.inflate(R.layout.list_item_classtablephoto_title, parent, false));
		}
		return new ItemViewHolder(mLayoutInflater.inflate(R.layout.list_item_classtablephoto, parent, false), mItemClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		final NineGridTestModel model = mList.get(pos);
		// The header shows the first element of urlList and of urlList1, so an empty list in a
		// type 9 model throws here.
		if (holder instanceof HeadViewHolder) {
			((HeadViewHolder) holder).title1.setText(model.urlList.get(0));
			((HeadViewHolder) holder).title2.setText(model.urlList1.get(0));
		} else if (holder instanceof ItemViewHolder) {
			LinearLayout images = ((ItemViewHolder) holder).images;
			// Holders are recycled, so thumbnails left from an earlier position are removed first;
			// without this a reused row would pile up images.
			images.removeAllViews();
			RequestOptions options = new RequestOptions()
					.placeholder(R.mipmap.png_img)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			// 96 dp converted to pixels, e.g. density 2.0 gives 192 px squares with a right margin
			// of 192 / 12 = 16 px.
			int size = (int) (96 * mContext.getResources().getDisplayMetrics().density);
			for (int i = 0; i < model.urlList.size(); i++) {
				// A final copy of the loop counter for the click listener, so the pager opens at
				// the tapped picture rather than at the last one.
				final int index = i;
				ImageView img = new ImageView(mContext);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.rightMargin = size / 12;
				images.addView(img, lp);
				Glide.with(mContext).load(model.urlList.get(i)).apply(options).into(img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tapped thumbnail's measured size is passed on to the pager together
						// with the full URL list.
						ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
						ImagePagerActivity.startImagePagerActivity(MyApplication.getContext(), model.urlList, index, imageSize);
					}
				});
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The model's own type becomes the view type, so the list content alone decides header
		// versus photo row.
		return mList.get(position).type;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void setItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public interface MyItemClickListener {
		void onItemClick(View view, int pos);
	}

	public static class HeadViewHolder extends RecyclerView.ViewHolder {
		TextView title1, title2;

		HeadViewHolder(View itemView) {
			super(itemView);
			title1 = itemView.findViewById(R.id.title1);
			title2 = itemView.findViewById(R.id.title2);
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		LinearLayout images;
		private MyItemClickListener mListener;

		ItemViewHolder(View itemView, MyItemClickListener listener) {
			super(itemView);
			images = itemView.findViewById(R.id.images);
			mListener = listener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// With no listener set, taps on the row are ignored.
			if (mListener != null) {
				mListener.onItemClick(view, getAdapterPosition());
			}
		}
	}
}
