// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType): which kinds of media the
// picker offers, and the image/video/audio code of a MIME type.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private static final int ALL = 0;
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;

    private PictureMimeType() {
    }

    /** Gallery shows everything. */
    public static int ofAll() {
        return ALL;
    }

    /** Gallery shows images only. */
    public static int ofImage() {
        return IMAGE;
    }

    /**
     * Media code of a picture type such as "image/jpeg": 1 image, 2 video, 3 audio. Anything else
     * (including null) counts as an image, as the picker only hands back those three kinds.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            String t = pictureType.toLowerCase(Locale.ROOT);
            if (t.startsWith("video")) {
                return VIDEO;
            }
            if (t.startsWith("audio")) {
                return AUDIO;
            }
        }
        return IMAGE;
    }

    /** MIME type guessed from a file name's extension, e.g. "a/b.mp4" gives "video/mp4". */
    public static String fromPath(String path) {
        String ext = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot > path.lastIndexOf('/')) {
                ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
            }
        }
        switch (ext) {
            case "mp4": case "3gp": case "avi": case "mkv": case "mov": case "webm":
                return "video/" + ("3gp".equals(ext) ? "3gpp" : ext);
            case "mp3": case "amr": case "aac": case "wav": case "m4a": case "ogg":
                return "audio/" + ("mp3".equals(ext) ? "mpeg" : ext);
            case "png": case "gif": case "webp": case "bmp":
                return "image/" + ext;
            default:
                return "image/jpeg";
        }
    }

    /** True when a gallery opened with {@code chooseMode} offers media of this picture type. */
    public static boolean isOffered(int chooseMode, String pictureType) {
        return chooseMode == ALL || pictureToVideo(pictureType) == chooseMode;
    }
}
