package update;

import io.reactivex.Observer;

/**
 * @param <T> 泛型
 */
public abstract class ProgressSubscriber<T> implements Observer<T> {
}
