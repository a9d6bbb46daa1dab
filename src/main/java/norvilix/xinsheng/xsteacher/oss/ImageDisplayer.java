package norvilix.xinsheng.xsteacher.oss;

/**
 * Where an uploaded picture would be shown. UploadImageService hands OssService an ImageDisplayer
 * field it never sets, so no picture is shown by the upload itself.
 */
public class ImageDisplayer {
}
