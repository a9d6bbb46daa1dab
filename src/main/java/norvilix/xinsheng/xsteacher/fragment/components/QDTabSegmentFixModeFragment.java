package norvilix.xinsheng.xsteacher.fragment.components;

/**
 * What is left of the QMUI demo's fixed-mode tab segment page: the names of its content pages,
 * which the timetable screens use to key a page map.
 */
public class QDTabSegmentFixModeFragment {

    /**
     * The ordinals follow the declared order, from Item1 = 0 to Item4 = 3.
     */
    public enum ContentPage {
        Item1, Item2, Item3, Item4
    }
}
