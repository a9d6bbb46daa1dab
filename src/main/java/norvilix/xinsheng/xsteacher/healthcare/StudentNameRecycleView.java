/*
 * Shows rows of up to three student buttons from NineGridTestModelhealth rows, where urlList holds
 * names, urlList1 student ids, urlList2 tags and urlList3 record ids at the same index. For each
 * slot, onBindViewHolder applies one of two looks: a tag other than "1" gets dark text, the
 * black_button background and a click that writes the student into MyApplication and broadcasts
 * the studentname action that StudentName listens for. A tag of "1" gets the button's original
 * look and no click action, and slots past the row's size are hidden. Because holders are reused,
 * every bind sets visibility, look and listener again for each slot it shows.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;

public class StudentNameRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        Button button1;
        Button button2;
        Button button3;
        /**
         * Text colours and backgrounds read from the inflated layout before any bind changes them,
         * indexed by slot 0 to 2, so restoreDefaultLook can undo a previous bind's styling.
         */
        ColorStateList[] defaultTextColors;
        Drawable[] defaultBackgrounds;
        private OnItemClickListener mListener;

        ItemViewHolder(View itemView) {
            super(itemView);
            button1=(Button)itemView.findViewById(R.id.button1);
            button2=(Button)itemView.findViewById(R.id.button2);
            button3=(Button)itemView.findViewById(R.id.button3);
            defaultTextColors = new ColorStateList[]{button1.getTextColors(), button2.getTextColors(), button3.getTextColors()};
            defaultBackgrounds = new Drawable[]{button1.getBackground(), button2.getBackground(), button3.getBackground()};
            // Empty listeners mark button2 and button3 clickable. onBindViewHolder replaces them
            // for every shown student.
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getPosition(), v);

            }
        }
    }

    private final Context mContext;
    private List<NineGridTestModelhealth> mList;
    private final LayoutInflater mLayoutInflater;
    private String[] mTitles;

    public StudentNameRecycleView(Context context, List<NineGridTestModelhealth> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_study, parent, false);
        return new ItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Slot 0 shows when the row has at least one student, and slots 1 and 2 need two and
        // three, so a row of two students hides button3.
        if (mList.get(position).urlList.size()>=1) {
            ((ItemViewHolder) holder).button1.setText((mList.get(position).urlList).get(0));
            ((ItemViewHolder) holder).button1.setVisibility(View.VISIBLE);
            // Views are recycled, so each bind sets visibility, colour and listener again.
            if(!(mList.get(position).urlList2).get(0).equals("1")) {
                ((ItemViewHolder) holder).button1.setTextColor(Color.parseColor("#333333"));
                ((ItemViewHolder) holder).button1.setBackgroundResource(R.drawable.black_button);
                ((ItemViewHolder) holder).button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("aaaa:"+ (mList.get(position).urlList).get(0));
                        // The click reads the row at the position captured when it was bound; the
                        // three statics are written before the broadcast so they are already set
                        // when the StudentName receiver runs.
                        MyApplication.studentName= (mList.get(position).urlList).get(0);
                        MyApplication.studentID= (mList.get(position).urlList1).get(0);
                        MyApplication.studentWriteReportID=(mList.get(position).urlList3).get(0);
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.studentname");
                    }
                });
            } else {
                // For tag "1" the original colour and background come back and the listener is
                // cleared, so a click on this student does nothing.
                restoreDefaultLook((ItemViewHolder) holder, ((ItemViewHolder) holder).button1, 0);
            }
        }else {
            ((ItemViewHolder) holder).button1.setVisibility(View.GONE);
        }
        if (mList.get(position).urlList.size()>=2) {
            ((ItemViewHolder) holder).button2.setText((mList.get(position).urlList).get(1));
            ((ItemViewHolder) holder).button2.setVisibility(View.VISIBLE);
            // Index 1 of urlList2 exists whenever urlList has two entries, because initGroup fills
            // all four lists together.
            if(!(mList.get(position).urlList2).get(1).equals("1")) {
                ((ItemViewHolder) holder).button2.setTextColor(Color.parseColor("#333333"));
                ((ItemViewHolder) holder).button2.setBackgroundResource(R.drawable.black_button);
                ((ItemViewHolder) holder).button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("aaaa:"+ (mList.get(position).urlList).get(1));
                        MyApplication.studentName=(mList.get(position).urlList).get(1);
                        MyApplication.studentID=(mList.get(position).urlList1).get(1);
                        MyApplication.studentWriteReportID=(mList.get(position).urlList3).get(1);
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.studentname");
                    }
                });
            } else {
                // Same reset as slot 0, using the saved look at index 1.
                restoreDefaultLook((ItemViewHolder) holder, ((ItemViewHolder) holder).button2, 1);
            }
        }else {
            ((ItemViewHolder) holder).button2.setVisibility(View.GONE);
        }
        if (mList.get(position).urlList.size()>=3) {
            ((ItemViewHolder) holder).button3.setText((mList.get(position).urlList).get(2));
            ((ItemViewHolder) holder).button3.setVisibility(View.VISIBLE);
            // Slot 2 reads index 2 of all four lists, present whenever urlList has three entries.
            if(!(mList.get(position).urlList2).get(2).equals("1")) {
                ((ItemViewHolder) holder).button3.setTextColor(Color.parseColor("#333333"));
                ((ItemViewHolder) holder).button3.setBackgroundResource(R.drawable.black_button);
                ((ItemViewHolder) holder).button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("aaaa:"+ (mList.get(position).urlList).get(2));
                        MyApplication.studentName=(mList.get(position).urlList).get(2);
                        MyApplication.studentID=(mList.get(position).urlList1).get(2);
                        MyApplication.studentWriteReportID=(mList.get(position).urlList3).get(2);
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.studentname");
                    }
                });
            } else {
                restoreDefaultLook((ItemViewHolder) holder, ((ItemViewHolder) holder).button3, 2);
            }
        }else {
            ((ItemViewHolder) holder).button3.setVisibility(View.GONE);
        }
    }

    /**
     * Puts one slot back to the look saved in the holder's constructor; slot must match the
     * button, from 0 for button1 to 2 for button3.
     */
    private static void restoreDefaultLook(ItemViewHolder holder, Button button, int slot) {
        button.setTextColor(holder.defaultTextColors[slot]);
        button.setBackgroundDrawable(holder.defaultBackgrounds[slot]);
        button.setOnClickListener(null);
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the model's type field; onCreateViewHolder builds the same view for any value.
        return mList.get(position).type;
    }
    @Override
    public int getItemCount() {
        // One item per row of up to three students, so seven students give three items.
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Returns true only for null; an empty string returns false.
     */
    public boolean isnull(String string){
        if(string==null){

            return true;
        }

        return false;
    }
}
