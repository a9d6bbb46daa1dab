package norvilix.xinsheng.xsteacher.base;

/**
 * One row of the cookbook list: a title row when sortLetters is "", otherwise a dish with its
 * picture (drawable id) and cook_id.
 */
public class SortModel {

    private final String name;
    private final String sortLetters;
    private final int image;
    private final String cook_id;

    public SortModel(String name, String sortLetters, int image, String cook_id) {
        this.name = name;
        this.sortLetters = sortLetters;
        this.image = image;
        this.cook_id = cook_id;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getImage() {
        return image;
    }

    public String getCook_id() {
        return cook_id;
    }
}
