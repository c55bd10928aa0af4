/*
 * Holds one click event as five strings: key, id, p, date and count. It is a plain item, not a
 * BaseBean answer. Date and count stay strings, so any counting or ordering by time needs them
 * parsed first.
 */
package javabean;

/**
 * One click event.
 */
public class StatisticsInfo {

    private String key;
    private String id;
    private String p;
    private String date;
    private String count;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
