package norvilix.xinsheng.xsteacher.jiayuan.utils;

import java.util.Random;

/**
 * Small data helpers of the circle and upload screens.
 */
public class DatasUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random whole number from 0 to max - 1 (0 when max is not positive); appended to a time stamp
     * it keeps the names of files uploaded in the same millisecond apart.
     */
    public static int getRandomNum(int max) {
        // Random.nextInt throws for a bound of 0 or less, hence the guard. getRandomNum(1000)
        // gives 0 to 999.
        if (max <= 0) {
            return 0;
        }
        return RANDOM.nextInt(max);
    }
}
