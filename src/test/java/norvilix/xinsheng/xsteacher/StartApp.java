package norvilix.xinsheng.xsteacher;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import norvilix.xinsheng.xsteacher.activity.LauncherActivity;

/**
 * The app's start, the way its host runs it: LauncherActivity under Robolectric with the stand-in
 * school server up, then each activity it starts in turn; prints the screen that stays open.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity shown = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // setup() creates, starts and resumes the launcher, so its start logic has run.
        settle(1500);
        // Follows each started activity in turn; once none is pending, shown is the screen that
        // stays open.
        while (app().peekNextStartedActivity() != null) {
            Intent next = app().peekNextStartedActivity();
            System.out.println("started: " + next.getComponent().getClassName());
            shown = followStartedActivity();
            settle(1500);
        }
        System.out.println("== screen: " + shown.getClass().getName());
        System.out.println(screenText(shown.getWindow().getDecorView()).trim());
    }
}
