// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureConfig): the constants the app uses,
// plus the extra keys the stand-in picker passes between the caller and its activities.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Multiple selection mode (the app also passes the literal 2). */
    public static final int MULTIPLE = 2;
    /** The request code the app's onActivityResult switches on. */
    public static final int CHOOSE_REQUEST = 188;

    // Intent extras of the stand-in picker and preview screens.
    static final String EXTRA_PREFIX = "com.luck.picture.lib.";
    public static final String EXTRA_RESULT_SELECTION = EXTRA_PREFIX + "result_selection";
    public static final String EXTRA_SELECT_LIST = EXTRA_PREFIX + "select_list";
    public static final String EXTRA_MIME_TYPE = EXTRA_PREFIX + "mime_type";
    public static final String EXTRA_MAX_SELECT_NUM = EXTRA_PREFIX + "max_select_num";
    public static final String EXTRA_MIN_SELECT_NUM = EXTRA_PREFIX + "min_select_num";
    public static final String EXTRA_SELECTION_MODE = EXTRA_PREFIX + "selection_mode";
    public static final String EXTRA_THEME = EXTRA_PREFIX + "theme";
    public static final String EXTRA_POSITION = EXTRA_PREFIX + "position";
    public static final String EXTRA_PREVIEW_KIND = EXTRA_PREFIX + "preview_kind";
    public static final String EXTRA_PATH = EXTRA_PREFIX + "path";

    private PictureConfig() {
    }
}
