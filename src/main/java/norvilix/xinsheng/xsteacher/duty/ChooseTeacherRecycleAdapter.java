/*
 * Shows a searchable list of teachers in a RecyclerView, where each NineGridTestModel row is
 * either a header (type 99) or an item with a photo and two text fields. The model's type doubles
 * as the view type, so onCreateViewHolder picks the layout from it and onBindViewHolder fills the
 * matching holder from urlList. getFilter matches the search text against urlList entry 1 of the
 * full list kept in mListALL, stores the hits in mFilterList and then swaps mList to them.
 * getItemCount and binding read only mList. Item clicks reach a MyItemClickListener given through
 * setItemClickListener.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.R;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class ChooseTeacherRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
		private List<String> photoUrls=new ArrayList<>();
		private final LayoutInflater mLayoutInflater;
	/**
	 * Row backgrounds alternate by position: pos 0 gets the first color, pos 1 the second, pos 2
	 * the first again.
	 */
	private int [] colors={Color.parseColor("#f5f8fc"),Color.parseColor("#FFFFFFFF")};
			/**
			 * mList is what is displayed and counted; mFilterList holds the latest filter result
			 * until publishResults moves it into mList.
			 */
			private List<NineGridTestModel> mList,mFilterList;
			private final Context mContext;
			private MyItemClickListener mItemClickListener;
			/**
			 * Same list object the constructor receives, kept as the unfiltered source for
			 * searching and for clearing the search.
			 */
			private List<NineGridTestModel> mListALL;
			private String[] mTitles;
		public ChooseTeacherRecycleAdapter(Context mContext , List<NineGridTestModel> list) {
			this.mContext = mContext;
			this.mList = list;
			this.mListALL = list;
			mLayoutInflater = LayoutInflater.from(mContext);
		}
		public  enum ITEM_TYPE {
			ITEM_TYPE_HEAD,
			ITEM_TYPE_ITEM
		}

		@Override
		@RequiresApi(value = Build.VERSION_CODES.O)
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// 99 is the header type; every other type value gets the ordinary item layout.
			if (viewType == 99) {

				View headView = mLayoutInflater.inflate(R.layout.list_item_todayfood_title, null);
				HeadViewHolder holder = new HeadViewHolder(headView);
				return holder;
			}
			View itemView = mLayoutInflater.inflate(R.layout.list_item, null);
			// The listener is copied into the holder here, so setItemClickListener must run before
			// holders are created for it to reach them.
			ItemViewHolder holder = new ItemViewHolder(itemView, mItemClickListener);
			return holder;

		}

	//绑定数据
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
				int color_pos =pos % colors.length;
				if (holder instanceof HeadViewHolder) {
					((HeadViewHolder) holder).title1.setText(mList.get(pos).urlList.get(0));
				} else if (holder instanceof ItemViewHolder) {
					//给item绑定数据
					//设置背景颜色
					((ItemViewHolder) holder).RelativeLayout1.setBackgroundColor(colors[color_pos]);
				// urlList is read by index: 0 is the image address, 1 goes to title1 and 2 to
				// title3, so an item model needs at least three entries.
				String url = mList.get(pos).urlList.get(0);//网络图片地址
				RequestOptions options1 = new RequestOptions()
						.placeholder(R.mipmap.png_head_teacher)
						.diskCacheStrategy(DiskCacheStrategy.ALL);
				Glide.with(mContext)
						.load(url)
						.apply(options1)
						.into(((ItemViewHolder) holder).img);
				((ItemViewHolder) holder).title1.setText(mList.get(pos).urlList.get(1));

				((ItemViewHolder) holder).title3.setText(mList.get(pos).urlList.get(2));

				}
				}

	//动态刷新过滤器
		@Override
		public Filter getFilter() {

					final Filter filter = new Filter() {

					@Override
					protected FilterResults performFiltering(CharSequence charSequence) {
					String charString = charSequence.toString();
					// An empty query yields the current mList, which after an earlier search is
					// that search's result; publishResults shows mListALL for this case
					// regardless.
					if (charString.isEmpty()) {
					mFilterList = mList;
					} else {
					List<NineGridTestModel> filteredList = new ArrayList<NineGridTestModel>();
					// 始终在完整列表中搜索，而不是上一次的过滤结果
					for (NineGridTestModel list : mListALL) {
					//这里根据需求，添加匹配规则
					if (list.urlList.get(1).contains(charString)) {
						Log.i("搜索框",list.urlList.get(1)+"内容: "+charString);
					filteredList.add(list);
					}
					}
					mFilterList = filteredList;
					}

					FilterResults filterResults = new FilterResults();
					filterResults.values = mFilterList;
					return filterResults;
					}

					@Override
					protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
					// The passed result object is not read; mFilterList is used directly, and any
					// empty query shows the full list again.
					if (charSequence.length() != 0) {

						mList = mFilterList;

					} else {
						mList = mListALL;
					}
					Log.i("搜索框","过滤："+charSequence.length());
					// A full refresh, because the row count and order can change completely.
					notifyDataSetChanged();
					}
					};

				return filter;
		}


		@Override
		public int getItemViewType(int position) {
			// The model's type field is the view type, so only 99 selects the header layout.
			return mList.get(position).type;
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}

		//普通item的ViewHolder
		public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private MyItemClickListener mListener;
			ImageView img;

			TextView title1;
			TextView title_date;
			TextView title_cookid;
			TextView title2;
			TextView title3;
			ImageView img2;
			RelativeLayout RelativeLayout1;

			ItemViewHolder(View itemView, MyItemClickListener listener) {
				super(itemView);
				img = (ImageView) itemView.findViewById(R.id.img);
				title1 = (TextView) itemView.findViewById(R.id.title1);
				title2 = (TextView) itemView.findViewById(R.id.title2);
				title3 = (TextView) itemView.findViewById(R.id.title3);
				RelativeLayout1 =(RelativeLayout)itemView.findViewById(R.id.RelativeLayout1);

				this.mListener = listener;

				itemView.setOnClickListener(this);

			}

			@Override
			public void onClick(View view) {
				// Clicks are dropped when no listener was set before this holder was created.
				if (mListener != null) {
					mListener.onItemClick(view, getPosition());
				}
			}
		}

		//头布局的ViewHolder
		public static class HeadViewHolder extends RecyclerView.ViewHolder {
			private TextView title1;
			HeadViewHolder(View itemView) {

				super(itemView);
				title1 = (TextView) itemView.findViewById(R.id.title1);

			}
		}


		public void setItemClickListener(MyItemClickListener listener) {

			this.mItemClickListener = listener;

		}



		public interface MyItemClickListener {
			void onItemClick(View v, int position);
		}


}
