/*
 * Hosts a two-page health report screen: a tab strip over a ViewPager whose pages are controller
 * views, plus a broadcast receiver that lets other screens close this one or make a page reload
 * its date. onCreateView binds the layout, builds the tabs, then the pages, and only then
 * registers the receiver, so on this path the controller fields are set before a broadcast can
 * reach them. onDestroy unregisters the receiver. Both pages get a listener that forwards
 * startFragment to this fragment.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.HashMap;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;

/**
 * 健康报备界面
 */
public class HealthReport extends BaseFragment {
    private static final String TAG = "HealthReport";
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;
    private ReadHealthClass homeComponentsController = null;
    private EverydayReportClass homeComponentsController1 = null;
    /**
     * Maps each pager slot to its page view; it is filled once in initPagers and read lazily by
     * mPagerAdapter, which uses its size as the page count.
     */
    private HashMap<Pager, HomeContorllerFather2> mPages;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.healthreport, null);
        ButterKnife.bind(this, root);

        initTabs();

        initPagers();

        //注册广播接收器
        IntentFilter filter=new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.HealthReportQuit");
        filter.addAction("norvilix.xinsheng.xsteacher.SetEveryDay");
        filter.addAction("norvilix.xinsheng.xsteacher.SetYuqiDay");
        filter.addAction("norvilix.xinsheng.xsteacher.ReflashHealth");

        getContext().registerReceiver(receiver, filter);
        return root;
    }
    /**
     * SetEveryDay reloads EverydayReportClass (the second page), SetYuqiDay reloads
     * ReadHealthClass (the first page), ReflashHealth reloads both, and HealthReportQuit pops this
     * fragment.
     */
    private final  BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(action.equals("norvilix.xinsheng.xsteacher.HealthReportQuit")){
                popBackStack();
            }
            if (action.equals("norvilix.xinsheng.xsteacher.SetEveryDay"))
            {
                if(homeComponentsController1!=null)
                    homeComponentsController1.SetDate();
            }

            if (action.equals("norvilix.xinsheng.xsteacher.SetYuqiDay"))
            {
                if(homeComponentsController!=null)
                    homeComponentsController.SetDate();
            }

            if (action.equals("norvilix.xinsheng.xsteacher.ReflashHealth"))
            {
                // Only the first controller is null-checked; both are assigned in the same
                // initPagers call, before the receiver is registered.
                if(homeComponentsController!=null) {
                    homeComponentsController.SetDate();

                    homeComponentsController1.SetDate();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // receiver is a final field set at construction, so this check always passes; the
        // unregister pairs with the register in onCreateView.
        if (receiver!=null)
            getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initTabs() {
        int normalColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_6);
        int selectColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_blue);
        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectColor);
        // Tab order must match pager positions, since the tab segment links tab index to page
        // index: 填写 is position 0 (ReadHealthClass) and 查看 is position 1 (EverydayReportClass).
        // Each tab takes an unselected and a selected icon.
        QMUITabSegment.Tab component = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icons_health_fill_off),
                ContextCompat.getDrawable(getContext(), R.mipmap.icons_health_fill_on),
                "填写", false
        );
        QMUITabSegment.Tab util = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icons_health_check_off),
                ContextCompat.getDrawable(getContext(), R.mipmap.icons_health_check_on),
                "查看", false
        );
        mTabSegment.addTab(component).addTab(util);
    }

    private void initPagers() {
        HomeContorllerFather2.HomeControlListener listener = new HomeContorllerFather2.HomeControlListener() {
            @Override
            public void startFragment(BaseFragment fragment) {
                HealthReport.this.startFragment(fragment);
            }
        };

        mPages = new HashMap<>();

        // Each controller is kept both in its own field, for the receiver, and in mPages, for the
        // adapter.
        homeComponentsController = new ReadHealthClass(getActivity());
        homeComponentsController.setHomeControlListener(listener);
        mPages.put(Pager.COMPONENT,homeComponentsController);

        homeComponentsController1 = new EverydayReportClass(getActivity());
        homeComponentsController1.setHomeControlListener(listener);
        mPages.put(Pager.UTIL,homeComponentsController1);


        mViewPager.setAdapter(mPagerAdapter);
        // Passing false keeps the tabs built in initTabs rather than taking titles from the
        // adapter.
        mTabSegment.setupWithViewPager(mViewPager, false);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the ready-made page views directly: instantiateItem attaches the stored view at full
     * size and returns the view itself as its key. That is why isViewFromObject compares by
     * identity and destroyItem only detaches the view.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        // Zero until notifyDataSetChanged runs. While it is zero, getItemPosition reports every
        // page as POSITION_NONE, so the pager rebuilds it.
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HomeContorllerFather2 component = mPages.get(Pager.getPagerFromPositon(position));
            container.addView(component, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return component;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount == 0)
                return POSITION_NONE;
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the page count, e.g. 2 with both pages present, so later getItemPosition
            // calls fall through to the default handling.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
    };


    enum Pager {
        COMPONENT, UTIL, LAB, LAB1;

        /**
         * Position 0 maps to COMPONENT and 1 to UTIL. Any other position, such as 2, falls back to
         * COMPONENT, so LAB and LAB1 are never returned.
         */
        public static Pager getPagerFromPositon(int position) {
            switch (position) {
                case 0:
                    return Pager.COMPONENT;
                case 1:
                    return Pager.UTIL;
                default:
                    return Pager.COMPONENT;
            }
        }
    }
}
