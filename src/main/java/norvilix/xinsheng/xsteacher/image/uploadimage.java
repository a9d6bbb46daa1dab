/*
 * Declares uploadimage, a class with no fields or methods.
 */
package norvilix.xinsheng.xsteacher.image;

public class uploadimage {
}
