package javabean;

/**
 * A picture that opens a page: a banner, and the base of the other entries.
 */
public class ActivityBean {

    private String id;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
