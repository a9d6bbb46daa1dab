/*
 * Holds a name, a memo text and a list of Classes entries, all as public mutable fields.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import java.util.List;

public class College {
    public String name;
    public String memo;
    public List<Classes> classList;

}
