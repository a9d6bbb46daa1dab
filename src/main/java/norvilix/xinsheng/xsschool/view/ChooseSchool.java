/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package norvilix.xinsheng.xsschool.view;

public class ChooseSchool {
}
