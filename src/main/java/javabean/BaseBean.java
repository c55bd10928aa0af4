package javabean;

/**
 * What every answer of the server holds: status "success" or "fail", a message and its result.
 */
public class BaseBean<R> {

    private String status;
    private String message;
    private R result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public R getResult() {
        return result;
    }

    public void setResult(R result) {
        this.result = result;
    }
}
