package manager;

/**
 * Marker of classes that use the app's constants; it holds none of its own.
 */
public interface AppConstant {
}
