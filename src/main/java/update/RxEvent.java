package update;

/**
 * An RxBus event: a code and the object it carries.
 */
public class RxEvent {

    private int code;
    private Object object;

    public RxEvent(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
