/*
 * Lets a presenter hand itself to its view, typed by T.
 */
package presenter;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
