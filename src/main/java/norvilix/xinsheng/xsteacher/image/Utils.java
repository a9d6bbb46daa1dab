package norvilix.xinsheng.xsteacher.image;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 工具类。
 */
public class Utils {

    /**
     * Copies the input stream to the output stream in 1024-byte chunks. Both streams are closed
     * only on a normal end of stream; any exception is rethrown unchecked and leaves them open.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            byte[] bytes = new byte[1024];
            while (true) {
                int count = is.read(bytes, 0, 1024);
                if (count == -1) {
                    is.close();
                    os.close();
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
