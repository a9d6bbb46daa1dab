/*
 * Builds the attendance clock-in page as a view: the constructor inflates its layout, wires the
 * top bar and fills an expandable two-level list. The back button pops the owning fragment, so
 * GetFragment must have been called before it is tapped. The right-hand button hides the list
 * panel, shows the calendar panel and marks two fixed sets of days on the calendar in red and
 * green. The date strings are turned into calendar days by parsing them to epoch milliseconds with
 * stringToLong and back into Date. Child view state is neither saved nor restored.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.BaseRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.RecyclerViewHolder;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class dutypage2 extends HomeContorllerFather {
    /**
     * Optional host callback; startFragment silently does nothing until setHomeControlListener
     * supplies one.
     */
    private HomeControlListener mHomeControlListener;
    private ItemAdapter mItemAdapter;
    /**
     * Owning fragment, set by GetFragment and needed by the back button's popBackStack2 call.
     */
    private BaseFragment mBaseFragment;

    private ExpandableListView expandableListView;
    private MyAdapter myAdapter;
    /**
     * Group titles; entry i is the header whose children sit at childList index i.
     */
    private List<String> groupList;
    /**
     * One list per group, kept index-aligned with groupList by addData.
     */
    private List<List<String>> childList;

    private int mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId();
    public SimpleAdapter mAdapter = null;
    public Map<String, Object> mMap = null;
    public List<Map<String, Object>> mList = new ArrayList<>();

    public dutypage2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dutyinfo2, this);
        // The inflate must run first because both init methods look views up with findViewById
        // inside the inflated layout.
        initTopBar();
        initView();
    }

    //保存所属的 Fragment
    public void GetFragment(BaseFragment Fragment) {
        mBaseFragment = Fragment;
    }

    protected void startFragment(BaseFragment fragment) {
        // Without a listener the request is dropped rather than failing.
        if (mHomeControlListener != null) {
            mHomeControlListener.startFragment(fragment);
        }
    }

    public void setHomeControlListener(HomeControlListener listener) {
        mHomeControlListener = listener;
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        mTopBar = findViewById(R.id.topbar);

        mTopBar.setTitle("考勤打卡");

        //添加左边"返回"键
        mTopBar.addLeftBackImageButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一次Fragment页面
                mBaseFragment.popBackStack2();
            }
        });
        //添加左边空白按钮
        mTopBar.addLeftTextButton("", R.mipmap.icon_topbar_about);

        //添加右边"打卡月历"按钮
        mTopBar.addRightTextButton("打卡月历", R.mipmap.icon_topbar_about).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollView1 holds the list panel and scrollView2 the calendar panel; the two are
                // swapped by visibility rather than by replacing views.
                ScrollView l1 = (ScrollView) findViewById(R.id.scrollView1);
                ScrollView l2 = (ScrollView) findViewById(R.id.scrollView2);
                //先隐藏列表面板
                l1.setVisibility(View.GONE);

                MaterialCalendarView widget= (MaterialCalendarView) findViewById(R.id.mcv) ;
                //再显示日历面板
                l2.setVisibility(View.VISIBLE);
                //添加打卡时间与颜色
                String dateBegin3 = "2018-5-4";//每日打卡时间
                // Each string is parsed with the yyyy-MM-dd pattern; single-digit months and days
                // still parse, because SimpleDateFormat reads numeric fields by their digit count
                // when parsing.
                String dateBegin = "2018-5-5";
                String dateBegin1 = "2018-5-7";
                String dateBegin2 = "2018-5-8";
                String dateBegin4 = "2018-5-20";
                Collection<CalendarDay> CalendarDays2 = new ArrayList<>();

                // One try covers all five adds, so a parse failure skips the remaining days, keeps
                // those already added, and the decorator is still added with the partial
                // collection.
                try {
                    CalendarDays2.add(new CalendarDay(new Date(stringToLong(dateBegin3,"yyyy-MM-dd"))));
                    CalendarDays2.add(new CalendarDay(new Date(stringToLong(dateBegin,"yyyy-MM-dd"))));
                    CalendarDays2.add(new CalendarDay(new Date(stringToLong(dateBegin1,"yyyy-MM-dd"))));
                    CalendarDays2.add(new CalendarDay(new Date(stringToLong(dateBegin2,"yyyy-MM-dd"))));
                    CalendarDays2.add(new CalendarDay(new Date(stringToLong(dateBegin4,"yyyy-MM-dd"))));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Red marks the regular clock-in days collected above.
                widget.addDecorator(new EventDecorator(Color.RED, CalendarDays2));

                //迟到打卡时间与颜色
                String dateBegin8 = "2018-5-11";
                String dateBegin9 = "2018-5-12";
                String dateBegin0 = "2018-5-13";
                String dateBegin00 = "2018-5-14";
                String dateBegin7 = "2018-5-25";

                // The late days get their own collection so that they can take a different colour
                // from the red set.
                Collection<CalendarDay> CalendarDays3 = new ArrayList<>();
                try {
                    CalendarDays3.add(new CalendarDay(new Date(stringToLong(dateBegin8,"yyyy-MM-dd"))));
                    CalendarDays3.add(new CalendarDay(new Date(stringToLong(dateBegin9,"yyyy-MM-dd"))));
                    CalendarDays3.add(new CalendarDay(new Date(stringToLong(dateBegin0,"yyyy-MM-dd"))));
                    CalendarDays3.add(new CalendarDay(new Date(stringToLong(dateBegin00,"yyyy-MM-dd"))));
                    CalendarDays3.add(new CalendarDay(new Date(stringToLong(dateBegin7,"yyyy-MM-dd"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Green marks the late clock-in days.
                widget.addDecorator(new EventDecorator(Color.GREEN, CalendarDays3));
            }
        });

    }

    public static Date stringToDate(String dateStr,String format) throws ParseException
    {
        // The parser uses the default locale and time zone, so a date-only string yields local
        // midnight of that day.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.parse(dateStr);
    }

    public static long dateToLong(Date date)
    {
        return date.getTime();
    }

    public static long stringToLong(String dateStr,String format) throws ParseException
    {
        // Chains the two helpers: string to Date, then Date to milliseconds since the epoch, which
        // the calendar code wraps in a Date again.
        Date date = stringToDate(dateStr, format);
        if(date==null)
        {
            // A null date maps to 0, i.e. the epoch itself.
            return 0;
        }
        else{
            return dateToLong(date);
        }
    }

    private void initRecyclerView() {
        ListView t= findViewById(R.id.listView1);
    }

    private void initView() {
        expandableListView = (ExpandableListView)findViewById(R.id.expendablelistview);
        // Bounds are pixel offsets from the left edge, so the group expand indicator sits between
        // 950 and 1000 px from the left whatever the screen width.
        expandableListView.setIndicatorBounds(950, 1000);
        groupList = new ArrayList<String>();
        childList = new ArrayList<List<String>>();

        // Groups appear in call order; each call appends one header and its children at the same
        // index in both lists.
        addData("幼稚园同学", new String[]{"周杰伦","江一燕 ","佟丽娅","高圆圆","刘诗诗","刘亦菲","angleBaby","张静初","张含韵"});
        addData("小学同学", new String[]{"光头强","熊大","熊二","妙蛙种子","比卡丘","双蛋瓦斯","贪吃蛇"});
        addData("初中同学", new String[]{"苍井空","小泽玛利亚","吉泽明步","波多野结衣","爱川美里菜","小川阿佐美","桃谷绘里香","泷泽萝拉","北原多香子","石川施恩惠","北条麻妃","麻仓优","羽田爱","保坂绘里"});
        addData("高中同学", new String[]{"习近平","胡锦涛","江泽民","毛泽东","秦始皇","李世民","武则天","曹操","刘备","孙权"});
        addData("大学同学", new String[]{"周杰伦","江一燕 ","佟丽娅","高圆圆","刘诗诗","刘亦菲","angleBaby","张静初","张含韵"});
        addData("研究生同学", new String[]{"光头强","熊大","熊二","妙蛙种子","比卡丘","双蛋瓦斯","贪吃蛇"});
        addData("博士同学", new String[]{"苍井空","小泽玛利亚","吉泽明步","波多野结衣","爱川美里菜","小川阿佐美","桃谷绘里香","泷泽萝拉","北原多香子","石川施恩惠","北条麻妃","麻仓优","羽田爱","保坂绘里"});
        addData("教授同事", new String[]{"习近平","胡锦涛","江泽民","毛泽东","秦始皇","李世民","武则天","曹操","刘备","孙权"});
        addData("众仙家名册", new String[]{"苍井空","小泽玛利亚","吉泽明步","波多野结衣","爱川美里菜","小川阿佐美","桃谷绘里香","泷泽萝拉","北原多香子","石川施恩惠","北条麻妃","麻仓优","羽田爱","保坂绘里","习近平","胡锦涛","江泽民","毛泽东","秦始皇","李世民","武则天","曹操","刘备","孙权"});

        // The adapter receives the same list objects, so it reads whatever addData has put into
        // them before this point.
        myAdapter = new MyAdapter(this.getContext(), groupList, childList);
        expandableListView.setAdapter(myAdapter);
    }

    private void addData(String fatherName, String[] sons){
        /**
         * 添加一组数据：一个一级表头及其二级数据
         */
        groupList.add(fatherName);
        List<String> childTemp;
        childTemp = new ArrayList<String>();
        // Copies the array into a new mutable list so that each group owns its own child list.
        for(int i = 0 ; i < sons.length ; ++ i){
            childTemp.add(sons[i]);
        }
        /**
         * childTemp 是本组的二级数据；
         * childList 承装所有组的二级数据，与 groupList 按下标一一对应；
         */
        childList.add(childTemp);
    }


    /**
     * Binds QDItemDescription entries to home_item_layout rows, writing the name text and, when
     * present, the icon.
     */
    static class ItemAdapter extends BaseRecyclerAdapter<QDItemDescription> {

        public ItemAdapter(Context context, List<QDItemDescription> data) {
            super(context, data);
        }

        /**
         * 数据绑定
         */
        @Override
        public void bindData(RecyclerViewHolder holder, int position, QDItemDescription itemDescription) {
            holder.getTextView(R.id.item_name).setText(itemDescription.getName());
            // A zero icon resource means there is no icon; setImageResource is then skipped and
            // the image view is left untouched.
            if (itemDescription.getIconRes() != 0)
                holder.getImageView(R.id.item_icon).setImageResource(itemDescription.getIconRes());
        }

        /**
         * 获取Item的布局
         */
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.home_item_layout;
        }
    }

    /**
     * 不恢复子 View 的状态
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

    }

    /**
     * 不保存子 View 的状态
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {

    }

    /**
     * Implemented by the host so that this view can ask it to open another fragment.
     */
    public interface HomeControlListener{
        void startFragment(BaseFragment fragment);
    }


}
