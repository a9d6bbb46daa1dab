/*
 * Passes the fragment given to GetFragment on to the parent, then keeps it so that SetFragment can
 * return it later; SetFragment returns null before any GetFragment call.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;

import norvilix.xinsheng.xsteacher.base.BaseFragment;

public class Homedutypage1 extends dutypage1 {
    private BaseFragment mBaseFragment;
    public Homedutypage1(Context context) {
        super(context);
    }


    @Override
    public void GetFragment(BaseFragment baseFragment) {
        super.GetFragment(baseFragment);
        this.mBaseFragment=baseFragment;
    }


    @Override
    protected BaseFragment SetFragment() {
        return mBaseFragment;
    }
}
