package javabean;

import java.util.List;

/**
 * Apply card page data.
 */
public class ApplyCardBean {

    private String status;
    private String message;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ActivityBean> activity;
        private List<RecommendBean> recommend;
        private List<BankBean> bank;

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityBean> activity) {
            this.activity = activity;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public List<BankBean> getBank() {
            return bank;
        }

        public void setBank(List<BankBean> bank) {
            this.bank = bank;
        }
    }

    public static class RecommendBean {

        private String title;
        private int show_model;
        private List<TemplateInfo> template;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getShow_model() {
            return show_model;
        }

        public void setShow_model(int show_model) {
            this.show_model = show_model;
        }

        public List<TemplateInfo> getTemplate() {
            return template;
        }

        public void setTemplate(List<TemplateInfo> template) {
            this.template = template;
        }
    }

    public static class TemplateInfo {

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
}
