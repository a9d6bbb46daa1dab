/*
 * Serializable holder for image URL lists, from urlList to urlList7, plus an integer type, two
 * integers named i and j, and three boolean flags that start false.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NineGridTestModelhealth implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 2189052605715370758L;
	public List<String> urlList = new ArrayList<String>();
	public List<String> urlList1 = new ArrayList<String>();
	public List<String> urlList2 = new ArrayList<String>();
	public List<String> urlList3 = new ArrayList<String>();
	public List<String> urlList4 = new ArrayList<String>();
	public List<String> urlList5 = new ArrayList<String>();
	public List<String> urlList6 = new ArrayList<String>();
	public List<String> urlList7 = new ArrayList<String>();
	public int type;
	public int i;
	public int j;
	public boolean isBlack1 = false;
	public boolean isBlack2 = false;
	public boolean isBlack3 = false;
}
