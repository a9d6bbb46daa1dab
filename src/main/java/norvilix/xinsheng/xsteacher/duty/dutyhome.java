/*
 * Builds a two-tab screen: a tab strip above a ViewPager whose two pages are views built once and
 * kept in a map keyed by the Pager enum. onCreateView inflates the layout, adds the tab titles,
 * and then creates the pages, sets the adapter and links the tabs to the pager. The adapter never
 * creates views. It attaches the stored page for a position and detaches it again, so each page
 * keeps its state while the ViewPager adds and removes it.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.HashMap;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.fragment.home.Homedutypage1;
import norvilix.xinsheng.xsteacher.fragment.home.dutypage1;
import norvilix.xinsheng.xsteacher.fragment.home.dutypage2;

/**
 * 考勤：两页，"考勤打卡"（当天打卡记录，dutypage1）和"考勤统计"（打卡月历，dutypage2）。
 * Each page gets this fragment through GetFragment, so its back button (popBackStack2) leaves
 * this screen, and a listener so the pages can open other fragments (e.g. Invitation).
 */
public class dutyhome extends BaseFragment {

    ViewPager mViewPager;
    QMUITabSegment mTabSegment;

    private Homedutypage1 dutyPage1 = null;
    private dutypage2 dutyPage2 = null;
    /**
     * Filled in initPagers before the adapter is attached; getCount returns its size, which is 2
     * once both pages are put.
     */
    private HashMap<Pager, View> mPages;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dutyhome, null);
        mViewPager = (ViewPager) root.findViewById(R.id.pager);
        mTabSegment = (QMUITabSegment) root.findViewById(R.id.tabs);

        // Tabs go in before the pager is linked in initPagers, so setupWithViewPager finds the
        // titles already present.
        initTabs();
        initPagers();
        return root;
    }

    private void initTabs() {
        int normalColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_6);
        int selectColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_blue);
        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectColor);
        // The tab order must match Pager.getPagerFromPositon.
        mTabSegment.addTab(new QMUITabSegment.Tab("考勤打卡"))
                .addTab(new QMUITabSegment.Tab("考勤统计"));
    }

    private void initPagers() {
        mPages = new HashMap<>();

        // The pages inflate views that cast their context to Activity (dutyholiday), so they get
        // the activity, not the application context.
        dutyPage1 = new Homedutypage1(getActivity());
        dutyPage1.GetFragment(this);
        // Forwards the page's request to this fragment's startFragment, so fragments opened from a
        // page go onto this fragment's stack.
        dutyPage1.setHomeControlListener(new dutypage1.HomeControlListener() {
            @Override
            public void startFragment(BaseFragment fragment) {
                dutyhome.this.startFragment(fragment);
            }
        });
        mPages.put(Pager.DAY, dutyPage1);

        dutyPage2 = new dutypage2(getActivity());
        dutyPage2.GetFragment(this);
        dutyPage2.setHomeControlListener(new dutypage2.HomeControlListener() {
            @Override
            public void startFragment(BaseFragment fragment) {
                dutyhome.this.startFragment(fragment);
            }
        });
        mPages.put(Pager.MONTH, dutyPage2);

        mViewPager.setAdapter(mPagerAdapter);
        // Passing false keeps the tabs added in initTabs instead of taking titles from the
        // adapter, which defines none.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the position to a key, e.g. 1 gives MONTH and so dutyPage2; the same stored
            // view is returned each time.
            View page = mPages.get(Pager.getPagerFromPositon(position));
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the page stays in mPages and is attached again on the next
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }
    };

    enum Pager {
        DAY, MONTH;

        public static Pager getPagerFromPositon(int position) {
            // Only position 1 gives MONTH; every other value, including out-of-range ones, gives
            // DAY.
            return position == 1 ? MONTH : DAY;
        }
    }
}
