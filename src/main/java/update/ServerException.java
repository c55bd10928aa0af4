/*
 * Checked exception that carries only a server-side error message.
 */
package update;

public class ServerException extends Exception {

    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
