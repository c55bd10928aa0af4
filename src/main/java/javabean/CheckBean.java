/*
 * Describes the answer of ApiStores.checkUpdate; its result carries the title, content and url of
 * the update and an int status.
 */
package javabean;

/**
 * Version check answer; status 2 is a forced update.
 */
public class CheckBean extends BaseBean<CheckBean.ResultBean> {

    public static class ResultBean {

        private String title;
        private String content;
        private String url;
        /**
         * This int is separate from the String status of BaseBean, which tells whether the call
         * itself succeeded or failed.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
