package norvilix.xinsheng.xsteacher.base;

/**
 * One cell of the home menu grid: its label, a local icon (0 when the icon is a URL), the icon
 * URL, and the "new" tag ("1" shows the new mark; local menu items pass "0").
 */
public class ProdctBean {
    private String name;
    private int iconRes;
    private String iconUrl;
    private String newTag;

    public ProdctBean(String name, int iconRes, String iconUrl, String newTag) {
        this.name = name;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
        this.newTag = newTag;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNewTag() {
        return newTag;
    }
}
