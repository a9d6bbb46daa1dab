package norvilix.xinsheng.xsteacher;

/**
 * The login screen shown at first start (LauncherActivity opens it when no token is stored). It is
 * the SMS / one-tap login form of LoginActivity.
 */
public class LoginActivity1 extends LoginActivity {
}
