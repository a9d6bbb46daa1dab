/*
 * Drives a list of lesson-entry rows, each a QMUIGroupListView section holding two chevron items:
 * one for the class date and one for the class period, labelled from urlList entries 0 and 1.
 * Tapping the date item opens a DatePickerDialog, and tapping the other opens a picker of eight
 * periods. Once both details of a row are filled, the pair is stored in the static
 * MyApplication.mMap_addLesson with the date text as key. The item views are kept per position in
 * two parallel arrays so chosen values survive rebinding. Deleting a row removes its map entry,
 * shifts both arrays and then removes the row from the list.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.example.liangmutian.mypicker.DataPickerDialog3;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class  addClassRecycleAdapter  extends RecyclerView.Adapter<addClassRecycleAdapter.MyViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor's argument; the adapter removes rows from that same caller-owned
     * list, and addData only notifies, so the caller inserts into it first.
     */
    private List<NineGridTestModel> list =new ArrayList<NineGridTestModel>();
    /**
     * The item views are cached by position in arrays of 30 that grow when a later position is
     * bound.
     */
    QMUICommonListItemView[] itemWithChevron5=new QMUICommonListItemView[30];
    /**
     * Parallel to itemWithChevron5: index i holds the period item of row i.
     */
    QMUICommonListItemView[] itemWithChevron6=new QMUICommonListItemView[30];
    public addClassRecycleAdapter( Context context, List<NineGridTestModel> listData) {
        this.context = context;
        this.list = listData;
    }
    //第一步：创建item界面
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_addclass, viewGroup, false));
    }

    //第二步：绑定item界面的值
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Grows both arrays just enough for this position: binding position 30 with length 30
        // gives length 31, keeping the two arrays the same size.
        if (position >= itemWithChevron5.length) {
            itemWithChevron5 = Arrays.copyOf(itemWithChevron5, position + 1);
            itemWithChevron6 = Arrays.copyOf(itemWithChevron6, position + 1);
        }
        // One listener serves both items and captures this bind's position, so the dialogs write
        // to the views cached for this row.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    final QMUICommonListItemView item = (QMUICommonListItemView) v;
                    item.getText();
                    // The date item is recognised by its label containing 上课日期 (class date); any
                    // other item, here the period item, opens the period picker.
                    if(item.getText().toString().indexOf("上课日期")!=-1)
                    {
                        // The date picker opens on today's date.
                        Calendar c = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1: year Y, month
                                // index 2, day 5 shows "Y-3-5".
                                itemWithChevron5[position].setDetailText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                // Only a complete pair is stored. A row with the same date as
                                // another overwrites that row's entry, and changing a date adds a
                                // new key without removing the old one.
                                if(!itemWithChevron6[position].getDetailText().equals(""))
                                MyApplication.mMap_addLesson.put(itemWithChevron5[position].getDetailText().toString(),itemWithChevron6[position].getDetailText().toString());
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    }
                    else {
                        List<String> mProvinceList = new ArrayList<>();
                        mProvinceList.add("第一节");
                        mProvinceList.add("第二节");
                        mProvinceList.add("第三节");
                        mProvinceList.add("第四节");
                        mProvinceList.add("第五节");
                        mProvinceList.add("第六节");
                        mProvinceList.add("第七节");
                        mProvinceList.add("第八节");
                        // The period choice is written back by showChooseDialog to this row's
                        // cached views.
                        showChooseDialog(mProvinceList,position);
                    }
                }}};
        // Item views are created once per position and reused afterwards, so the detail text
        // picked earlier is kept when the row scrolls back into view.
        if (itemWithChevron5[position] == null) {
            itemWithChevron5[position] = holder.groupListView.createItemView(null, list.get(position).urlList.get(0), "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemWithChevron5[position].setDetailText("");
            itemWithChevron5[position].setAccessoryType(1);
        }

        if (itemWithChevron6[position] == null) {
            itemWithChevron6[position] = holder.groupListView.createItemView(null, list.get(position).urlList.get(1), "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemWithChevron6[position].setDetailText("");
            itemWithChevron6[position].setAccessoryType(1);
        }
        // The holder may have shown another row before, so its section is cleared before this
        // row's items are added.
        holder.groupListView.removeAllViews();

        QMUIGroupListView.newSection(context)
                .addItemView(itemWithChevron5[position], onClickListener)
                .addItemView(itemWithChevron6[position] , onClickListener)
                .addTo(holder.groupListView);;
        // The first row has no delete button; every other row shows it.
        if(position==0){
            // Row 0 cannot start a delete; later rows can, and the size check below still blocks
            // removing the only remaining row.
            holder.tv_redround.setVisibility(View.GONE);
        } else {
            holder.tv_redround.setVisibility(View.VISIBLE);
        }


        // 自定义删除item
        holder.tv_redround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //当集合中有有多条item数据时，可（有权利）删除；当集合只剩一条item时，无权删除
                if (list.size() == 1) {
                    Snackbar.make(view, "此条目不能删除", Snackbar.LENGTH_SHORT).show();
                } else {
                    //启动动画删除当前项
                    Toast.makeText(context,itemWithChevron5[position].getDetailText(),Toast.LENGTH_SHORT).show();
                    // The row's map entry is found by its date text, before the views holding that
                    // text are shifted away.
                    MyApplication.mMap_addLesson.remove(itemWithChevron5[position].getDetailText());
                    // The cached views after the removed index are shifted down one place, so
                    // each row keeps its views under its new position.
                    System.arraycopy(itemWithChevron5, position + 1, itemWithChevron5, position, itemWithChevron5.length - position - 1);
                    System.arraycopy(itemWithChevron6, position + 1, itemWithChevron6, position, itemWithChevron6.length - position - 1);
                    // The freed last slot is cleared so a later bind there creates fresh views.
                    itemWithChevron5[itemWithChevron5.length - 1]=null;
                    itemWithChevron6[itemWithChevron6.length - 1]=null;
                    // removeData runs last, once the arrays already match the shortened list.
                    removeData(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //添加一个item数据
    public void addData(int position) {
        //局部刷新
        notifyItemInserted(position);
    }
    //删除一个item数据
    public void removeData(int position) {
        // Removes the row from the caller's list at the same index the arrays were shifted from.
        list.remove(position);
        notifyItemRemoved(position);
        // A full rebind is needed because click listeners keep the position they were bound with;
        // notifyItemRemoved alone would leave later rows pointing at old positions.
        notifyDataSetChanged();
    }

    //    第三步：自定义ViewHolder操作方法
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hosts the two-item section rebuilt on each bind; tv_redround is the delete button.
         */
        QMUIGroupListView groupListView;
        TextView tv_redround;

        //自定义ViewHolder构造器的使用方法，方便简洁外面的调用
        public MyViewHolder(View view) {
            super(view);
            //初始化item界面控件
            groupListView = (QMUIGroupListView) view.findViewById(R.id.groupListView);

            tv_redround = (TextView) view.findViewById(R.id.tv_redround);


        }
    }

    private void showChooseDialog(List<String> list,final int pos) {
        // The dialog is built on the activity returned by MyApplication.getActivity() rather than
        // on the adapter's context.
        DataPickerDialog3.Builder builder = new DataPickerDialog3.Builder(MyApplication.getActivity());
        builder.setData(list, list)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog3.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String mProvince, int values) {
                        // The chosen label, such as 第三节 (third period), becomes the period detail;
                        // the index argument is not read. The pair is stored only if the row
                        // already has a date, matching the date dialog.
                        itemWithChevron6[pos].setDetailText(mProvince);
                        if(!itemWithChevron5[pos].getDetailText().equals(""))
                        MyApplication.mMap_addLesson.put(itemWithChevron5[pos].getDetailText().toString(),itemWithChevron6[pos].getDetailText().toString());

                    }

                    @Override
                    public void onCancel() {

                    }


                }).create().show();
    }

}
