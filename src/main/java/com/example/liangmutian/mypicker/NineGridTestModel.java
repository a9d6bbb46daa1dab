/*
 * Serializable row model for the StudentName dialog's list; StudentNameRecycleView uses type as
 * each row's view type and the three isBlack flags to choose which of the row's buttons get the
 * dark style.
 */
package com.example.liangmutian.mypicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * All three flags start false, so a new model shows every button in its layout's default
     * style.
     */
    public boolean isBlack1 = false;
    public boolean isBlack2 = false;
    public boolean isBlack3 = false;

}
