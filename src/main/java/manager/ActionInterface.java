package manager;

/**
 * Marker of classes that send or receive the app's broadcast actions; it holds none of its own.
 */
public interface ActionInterface {
}
