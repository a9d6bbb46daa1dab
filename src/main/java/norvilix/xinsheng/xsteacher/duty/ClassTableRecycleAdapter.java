/*
 * Lays out a class timetable in a RecyclerView where each NineGridTestModel's type picks one of
 * four row kinds: 9 a two-text header, 8 and 98 single-text titles from different layouts, and
 * anything else a lesson cell with an image. Binding fills text from urlList by index, and lesson
 * cells load their photo with Glide. Tapping a lesson photo writes the lesson id into static
 * fields on MyApplication, and for rows without a photo the title as well. It then sends one of
 * two broadcasts through publicUse, so other code can either add a photo or open the existing one.
 * The list passed in is kept by reference and is not filtered.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class ClassTableRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<String> photoUrls=new ArrayList<>();
		private final LayoutInflater mLayoutInflater;
		private int [] colors={Color.parseColor("#f5f8fc"),Color.parseColor("#FFFFFFFF")};
		private List<NineGridTestModel> mList;
		private final Context mContext;
		private MyItemClickListener mItemClickListener;
		private String[] mTitles;
		public ClassTableRecycleAdapter(Context mContext , List<NineGridTestModel> list) {
			this.mContext = mContext;
			this.mList = list;
			mLayoutInflater = LayoutInflater.from(mContext);
		}
	public enum ITEM_TYPE{

		ITEM_TYPE_HEAD,
		ITEM_TYPE_ITEM
	}

	//创建viewholder
	@Override
	@RequiresApi(value = Build.VERSION_CODES.O)
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Type checks run in the order 9, 8, 98; any other value, including 0, falls through to
		// the lesson-cell layout.
		if (viewType == 9) {

			View headView = mLayoutInflater.inflate(R.layout.item_setting_classtable_title, null);
			HeadViewHolder holder = new HeadViewHolder(headView);

			return holder;}
		if (viewType == 8){
			View itemView = mLayoutInflater.inflate(R.layout.item_setting_classtable_title2, null);
			HeadViewHolderTitle2 holder = new HeadViewHolderTitle2(itemView);
			return holder;
		}
		if (viewType == 98) {

			View headView = mLayoutInflater.inflate(R.layout.list_item_classtablenew_title, null);
			HeadViewHolderTitle holder = new HeadViewHolderTitle(headView);

			return holder;}
		View itemView = mLayoutInflater.inflate(R.layout.list_item_classtablenew, null);
		HeadViewHolderNR holder = new HeadViewHolderNR(itemView);
		return holder;
	}

	//绑定数据
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
		 // Dispatch is by holder class rather than view type, matching the holder chosen in
		 // onCreateViewHolder.
		 if (holder instanceof HeadViewHolder) {
			 ((HeadViewHolder) holder).linearLayout1_title1.setText(mList.get(pos ).urlList.get(0));
			 ((HeadViewHolder) holder).linearLayout1_title2.setText(mList.get(pos ).urlList.get(1));

		 }

		 else if (holder instanceof HeadViewHolderTitle2) {
				((HeadViewHolderTitle2) holder).title1.setText(mList.get(pos ).urlList.get(0));}

					else if (holder instanceof HeadViewHolderTitle) {
					((HeadViewHolderTitle) holder).title1.setText(mList.get(pos ).urlList.get(0));}

					else if (holder instanceof HeadViewHolderNR) {
						((HeadViewHolderNR) holder).title1.setText(mList.get(pos).urlList.get(0));
						((HeadViewHolderNR) holder).title2.setText(mList.get(pos).urlList.get(2));
						((HeadViewHolderNR) holder).title3.setText(mList.get(pos).urlList.get(1));

						//加载图片
						RequestOptions options1;
					// title3 shows urlList entry 1, the photo address, so an empty string means
					// the lesson has no photo yet and gets the upload placeholder instead of the
					// generic image.
					if(((HeadViewHolderNR) holder).title3.getText().toString().equals("")) {

						options1 = new RequestOptions()
								.placeholder(R.mipmap.icons_class_uploadphoto)
								.diskCacheStrategy(DiskCacheStrategy.ALL);
					}
					else {
						options1 = new RequestOptions()
								.placeholder(R.mipmap.png_img)
								.diskCacheStrategy(DiskCacheStrategy.ALL);
					}
						// The photo is loaded from the same entry 1 into title_img, with the
						// placeholder chosen above and full disk caching.
						Glide.with(mContext)
								.load(mList.get(pos).urlList.get(1))
								.apply(options1)
								.into(((HeadViewHolderNR) holder).title_img);
						((HeadViewHolderNR) holder).title_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								// Values are read from the holder's views at click time, so they
								// belong to whatever row the holder shows then; entry 2, shown in
								// title2, becomes the lesson id.
								MyApplication.lesson_id=((HeadViewHolderNR)holder).title2.getText().toString();
								Log.e("qqq","((HeadViewHolderNR)h).title3.getText().toString()"+((HeadViewHolderNR)holder).title3.getText().toString());

								// With no photo address the lesson title is also stored and an
								// add-photo broadcast is sent; otherwise the open-photo broadcast
								// goes out. Receivers depend on the MyApplication fields set just
								// before.
								if(((HeadViewHolderNR)holder).title3.getText().toString().equals("")){
									MyApplication.classtable_title=((HeadViewHolderNR)holder).title1.getText().toString();
									publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.classtablePicAdd");
								}
								else publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.openclasstalbephoto");
								System.out.println("点击了图像。。。。");

							}
						});

			}
	}
		@Override
		public int getItemViewType(int position) {
			// The model's type field is the view type, so its value alone picks among the four
			// layouts above.
			return mList.get(position).type;
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}

	public void setItemClickListener(MyItemClickListener listener) {

		this.mItemClickListener = listener;

	}

		//普通item的ViewHolder
		public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private MyItemClickListener mListener;
			ImageView img;

			TextView title1;
			TextView title2;
			TextView title3;
			RelativeLayout RelativeLayout1;

			ItemViewHolder(View itemView, MyItemClickListener listener) {
				super(itemView);
				img = (ImageView) itemView.findViewById(R.id.img);
				title1 = (TextView) itemView.findViewById(R.id.title1);
				title2 = (TextView) itemView.findViewById(R.id.title2);
				title3 = (TextView) itemView.findViewById(R.id.title3);
				RelativeLayout1 = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout1);
				this.mListener = listener;

				itemView.setOnClickListener(this);

			}

			/**
			 * Forwards the click with the holder's position, only when a listener was passed to
			 * the constructor.
			 */
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					mListener.onItemClick(view, getPosition());
				}
			}
		}

		//头布局的ViewHolder
		public static class HeadViewHolder extends RecyclerView.ViewHolder {
			private TextView linearLayout1_title1, linearLayout1_title2;
			HeadViewHolder(View itemView) {

				super(itemView);
				linearLayout1_title1 = (TextView) itemView.findViewById(R.id.linearLayout1_title1);
				linearLayout1_title2 = (TextView) itemView.findViewById(R.id.linearLayout1_title2);



			}
		}


		public static class HeadViewHolderTitle2 extends RecyclerView.ViewHolder {
			private TextView title1;
			HeadViewHolderTitle2(View itemView) {

				super(itemView);
				title1 = (TextView) itemView.findViewById(R.id.title1);

			}
		}

		public static class HeadViewHolderTitle extends RecyclerView.ViewHolder {
			private TextView title1;
			HeadViewHolderTitle(View itemView) {

				super(itemView);
				title1 = (TextView) itemView.findViewById(R.id.title1);

			}
		}


	public static class HeadViewHolderNR extends RecyclerView.ViewHolder {
		/**
		 * title1 shows urlList entry 0, title2 entry 2 and title3 entry 1; title_img shows the
		 * photo and takes the tap.
		 */
		private TextView title1,title2,title3;
		private ImageView title_img;

		HeadViewHolderNR(View itemView) {

			super(itemView);
			title1 = (TextView) itemView.findViewById(R.id.title1);
			title2 = (TextView) itemView.findViewById(R.id.title2);
			title3 = (TextView) itemView.findViewById(R.id.title3);
			title_img=(ImageView) itemView.findViewById(R.id.title_img);

		}
	}

		public interface MyItemClickListener {
			void onItemClick(View v, int position);
		}


}
