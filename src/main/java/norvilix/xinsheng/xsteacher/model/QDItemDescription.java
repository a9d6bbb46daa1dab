package norvilix.xinsheng.xsteacher.model;

import norvilix.xinsheng.xsteacher.base.BaseFragment;

/**
 * Describes one screen for the home item lists: the fragment class, its name and its icon
 * (0 = no icon).
 */
public class QDItemDescription {
    private final Class<? extends BaseFragment> mDemoClass;
    private final String mName;
    /**
     * 0 means no icon. None of the three values is checked when the description is built.
     */
    private final int mIconRes;

    public QDItemDescription(Class<? extends BaseFragment> demoClass, String name, int iconRes) {
        mDemoClass = demoClass;
        mName = name;
        mIconRes = iconRes;
    }

    public Class<? extends BaseFragment> getDemoClass() {
        return mDemoClass;
    }

    public String getName() {
        return mName;
    }

    public int getIconRes() {
        return mIconRes;
    }
}
