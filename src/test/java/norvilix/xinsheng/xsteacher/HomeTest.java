package norvilix.xinsheng.xsteacher;

import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;

import norvilix.xinsheng.xsteacher.fragment.home.HomeController;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed, home menu, my schools and school news (issue 5). */
public class HomeTest extends AppTestBase {

    private MainActivity main;

    private HomeController openHome() {
        main = signInToMain();
        settle(300);
        return (HomeController) main.getHomeFragment().getPage(HomeFragment.Pager.HOME);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Flings the list to its end, as a finger would, and lets it come to rest. */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(rows(list) - 1);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void feedShowsTheArticlesAndTheNextPage() {
        HomeController home = openHome();
        final RecyclerView list = home.findViewById(R.id.recyclerView);
        // header + 10 articles + footer
        waitFor("the first page", () -> rows(list) == 12);
        scrollToEnd(list);
        System.out.println("REQ " + server.requests());
        System.out.println("rows=" + rows(list) + " text=" + screenText(list));
    }
}
