// Stand-in for PictureSelector 2.x (com.luck.picture.lib.compress.Luban): the compression level constant
// the app passes to compressGrade (the app also passes the literal 3).
package com.luck.picture.lib.compress;

public final class Luban {
    public static final int THIRD_GEAR = 3;

    private Luban() {
    }
}
