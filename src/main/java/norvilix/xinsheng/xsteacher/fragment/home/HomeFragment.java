package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.EnumMap;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;

/**
 * 主界面: the home pages of fragment/home (首页, 家园, 消息, 我的) over a row of tabs, the way
 * healthcare/HealthReport hosts its pages. MainActivity shows it first. Every page opens its
 * screens through its own HomeControlListener, which starts them in MainActivity on top of this
 * fragment, so Back comes back here with the pages as they were.
 */
public class HomeFragment extends BaseFragment {

    /** The pages in tab order. */
    public enum Pager {
        HOME("首页"), CIRCLE("家园"), MESSAGE("消息"), ME("我的");

        final String title;

        Pager(String title) {
            this.title = title;
        }
    }

    private ViewPager mViewPager;
    private QMUITabSegment mTabSegment;
    /**
     * Each page view is made once in initPagers and then reused; the pager adapter never makes
     * pages.
     */
    private final EnumMap<Pager, View> mPages = new EnumMap<>(Pager.class);

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.main_home, null);
        mViewPager = root.findViewById(R.id.main_pager);
        mTabSegment = root.findViewById(R.id.main_tabs);
        // The pages and the adapter must exist before initTabs ties the tab segment to the pager.
        initPagers();
        initTabs();
        return root;
    }

    private void initTabs() {
        for (Pager p : Pager.values()) {
            mTabSegment.addTab(new QMUITabSegment.Tab(p.title));
        }
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // false keeps the tabs added above instead of taking titles from the pager adapter, which
        // provides none.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    private void initPagers() {
        Context context = getActivity();
        // The screens that HomeControllerMe, MainRecycleAdapter and the album open through friendQuan.
        friendQuan.setHomeControlListener(this::openScreen);
        for (Pager p : Pager.values()) {
            mPages.put(p, createPage(context, p));
        }
        // The limit equals the page count (4), so every page stays attached and keeps its state
        // while tabs switch.
        mViewPager.setOffscreenPageLimit(Pager.values().length);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * The view of one page, with its listener:
     * <ul>
     * <li>HOME: {@code HomeLabController} (HomeController is abstract; HomeLabController is the one
     * concrete page used, since HomeController registers a receiver and keeps static state), with
     * {@code setHomeControlListener(new HomeController.HomeControlListener() {...})}.</li>
     * <li>CIRCLE: {@code friendQuanClass} with {@code friendQuan}'s listener;
     * HomeControllerMe and MainRecycleAdapter open most screens through {@code friendQuan.startFragment}.</li>
     * <li>MESSAGE: {@code MessageClass}, with the static {@code Message.setHomeControlListener(...)}.</li>
     * <li>ME: {@code HomeMeController}, with {@code setHomeControlListener(new HomeControllerMe.HomeControlListener() {...})}.</li>
     * </ul>
     * Each listener's startFragment calls {@link #openScreen(BaseFragment)}.
     */
    private View createPage(Context context, Pager pager) {
        switch (pager) {
            case HOME:
                HomeController home = new HomeLabController(context);
                home.setHomeControlListener(this::openScreen);
                // School info is loaded on a background thread each time the HOME page is made.
                loadSchoolInfo();
                return home;
            case CIRCLE:
                // Its listener is friendQuan's static one, set in initPagers.
                return new friendQuanClass(context);
            case MESSAGE:
                // The message page reads the local database once, when made: a holder lets
                // reloadPages put a fresh one in its place.
                Message.setHomeControlListener(this::openScreen);
                FrameLayout messages = new FrameLayout(context);
                messages.addView(new MessageClass(context));
                return messages;
            case ME:
                HomeMeController me = new HomeMeController(context);
                me.setHomeControlListener(this::openScreen);
                return me;
            default:
                // Unreachable for the four constants; a new Pager constant needs its own case
                // here.
                throw new IllegalArgumentException(pager.name());
        }
    }

    /** What every page listener does: the screen opens in MainActivity on top of the pages. */
    void openScreen(BaseFragment fragment) {
        startFragment(fragment);
    }

    /** The view of a page. */
    public View getPage(Pager pager) {
        return mPages.get(pager);
    }

    /** Shows a page, as tapping its tab does. */
    public void selectPage(Pager pager) {
        // The tab segment is null until onCreateView has run, and then the call does nothing.
        if (mTabSegment != null) {
            // The tab index is the ordinal, because the tabs were added in Pager order.
            mTabSegment.selectTab(pager.ordinal());
        }
    }

    /**
     * Reloads the pages from the local database, after the sync (HideLoading) or a new sign-in /
     * school change (LoginSucess): HomeController.ReflashALL() and HomeControllerMe.Reflash() once
     * those pages are in createPage.
     */
    public void reloadPages() {
        ((HomeController) mPages.get(Pager.HOME)).ReflashALL();
        // Only valid after onCreateView has filled mPages. The casts rely on the view types
        // createPage returns for each page.
        loadSchoolInfo();
        ((HomeMeController) mPages.get(Pager.ME)).Reflash();
        FrameLayout messages = (FrameLayout) mPages.get(Pager.MESSAGE);
        messages.removeAllViews();
        // A fresh MessageClass replaces the old one, so the messages are read again from the
        // database.
        messages.addView(new MessageClass(messages.getContext()));
        ((friendQuan) mPages.get(Pager.CIRCLE)).Reflash();
    }

    /**
     * Reads the current school's introduction (School/info) into the local table SchoolInfo, which
     * the home menu's 校园介绍 screen (teacher/Schoolinfo) shows; the sync does not fetch it.
     */
    private static void loadSchoolInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is refreshed before it is read for the request.
                publicUse.GetToken();
                GetUrlData2DB.GetSchoolInfo(publicUse.GetSystemParam("token"));
            }
        }).start();
    }

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is the Pager ordinal; getCount equals the number of constants, because
            // every page is in the map.
            View page = mPages.get(Pager.values()[position]);
            // A page may still be attached to an earlier container, and adding a view that already
            // has a parent throws.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in mPages and is added back later.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
}
