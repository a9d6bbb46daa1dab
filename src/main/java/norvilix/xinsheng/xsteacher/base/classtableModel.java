package norvilix.xinsheng.xsteacher.base;

/**
 * One row of the class table list (classtableAdapter): a header when title2 is "" (title1 is its
 * text), otherwise a row of six columns.
 */
public class classtableModel {

    private final String title1;
    private final String title2;
    private final String title3;
    private final String title4;
    private final String title5;
    private final String title6;

    public classtableModel(String title1, String title2, String title3, String title4, String title5, String title6) {
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
        this.title5 = title5;
        this.title6 = title6;
    }

    public String gettitle1() {
        return title1;
    }

    public String gettitle2() {
        return title2;
    }

    public String gettitle3() {
        return title3;
    }

    public String gettitle4() {
        return title4;
    }

    public String gettitle5() {
        return title5;
    }

    public String gettitle6() {
        return title6;
    }
}
