package norvilix.xinsheng.xsteacher.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the app's lists. type picks the row kind (99 = a header row); urlList … urlList7 hold
 * the row's values by position, as each adapter reads them back.
 */
public class NineGridTestModel implements Serializable {

    private static final long serialVersionUID = 2189052605715370758L;

    public int type;
    public int i;
    public int j;

    public List<String> urlList = new ArrayList<>();
    public List<String> urlList1 = new ArrayList<>();
    public List<String> urlList2 = new ArrayList<>();
    public List<String> urlList3 = new ArrayList<>();
    public List<String> urlList4 = new ArrayList<>();
    public List<String> urlList5 = new ArrayList<>();
    public List<String> urlList6 = new ArrayList<>();
    public List<String> urlList7 = new ArrayList<>();
}
