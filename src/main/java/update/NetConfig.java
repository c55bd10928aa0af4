/*
 * Holds the server base URL and the connect timeout in milliseconds.
 */
package update;

public class NetConfig {

    public static final String BASE_URL = "http://app.example/MyGoWebEdu/";

    public static final int CONNECT_TIME_OUT = 8000;//ms
}
