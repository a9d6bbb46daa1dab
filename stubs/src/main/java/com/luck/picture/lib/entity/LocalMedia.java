// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia): one chosen media file (its
// path and MIME type), carried in the picker's result Intent.
package com.luck.picture.lib.entity;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final String pictureType;

    /** A media file whose type follows from its extension ("x.mp4" is a video, "x.jpg" an image). */
    public LocalMedia(String path) {
        this(path, PictureMimeType.fromPath(path));
    }

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** MIME type, e.g. "image/jpeg" or "video/mp4". */
    public String getPictureType() {
        return pictureType;
    }

    @Override
    public String toString() {
        return "LocalMedia{" + path + ", " + pictureType + "}";
    }
}
