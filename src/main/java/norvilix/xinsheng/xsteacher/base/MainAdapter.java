package norvilix.xinsheng.xsteacher.base;

/**
 * Type of HomeController's mAdapter field, which nothing fills or reads.
 */
public class MainAdapter {
}
