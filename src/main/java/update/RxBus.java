package update;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxBus无保留数据，也就是说即使RxBus可以跨线程能实现和Handler同样的效果，但是它不可能像 Handler那样有 sendMessageDelayed()那样的方法了，这个只能自己去定义处理。
 */
public class RxBus {

    /**
     * volatile lets the double-checked lock in getDefault publish a fully built instance.
     */
    private static volatile RxBus mDefaultInstance;
    /** 继承Observable, 同时也是一个Observer
     * Thread safe subject which broadcast its events to multiple Observers.*/
    private final Subject<Object> _bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getDefault() {
        if (mDefaultInstance == null) {
            synchronized (RxBus.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new RxBus();
                }
            }
        }
        return mDefaultInstance;
    }

    /**
     * 发送事件
     *
     * @param o 发送的实体
     */
    public void send(Object o) {
        // Subscribers see only events sent after they subscribe, and nothing is replayed.
        _bus.onNext(o);
    }

    /**
     * 基于Object、同时不指定类型，不带 filter 的 最基础的 Observable
     * @return bus
     */
    public Observable<Object> toObservable() {
        return _bus;
    }

    /**
     * 基于 ofType 操作符来 接受指定类型的消息（带filter的 Observable）
     * @param eventType 事件类名
     * @param <T> 泛型
     * @return 过滤后的返回
     */
    public <T> Observable<T> toObservable(final Class<T> eventType) {
        return _bus.ofType(eventType);
    }

    /**
     * 发送带code的事件
     */
    public void post(int code, Object o) {
        _bus.onNext(new RxEvent(code, o));
    }

    /**
     * 接收指定code且内容为指定类型的事件
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        // An event passes only if both the code and the object type match. A null object fails
        // isInstance and is dropped, so the cast after this filter never throws.
        return _bus.ofType(RxEvent.class)
                .filter(new Predicate<RxEvent>() {
                    @Override
                    public boolean test(RxEvent o) throws Exception {
                        return o.getCode() == code && eventType.isInstance(o.getObject());
                    }
                })
                .map(new Function<RxEvent, Object>() {
                    @Override
                    public Object apply(RxEvent o) throws Exception {
                        return o.getObject();
                    }
                }).cast(eventType);
    }

    /**
     * 如果有两种及以上的订阅者类型，判断 hasObservers
     *
     * @return true
     */
    public boolean hasObservers() {
        return _bus.hasObservers();
    }
}
