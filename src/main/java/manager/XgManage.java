package manager;

/**
 * Values of the device shared by the screens.
 */
public class XgManage {

    /**
     * Screen width in pixels, set when the application starts.
     */
    public static int screenWidth;
}
