/*
 * Describes the apply card answer that ApiStores.getApplyCardData returns: BaseBean carries the
 * status and message, and ResultBean carries the page's three lists of banners, recommendation
 * groups and bank entries. Each list stays null unless the answer sets it, so check it before
 * iterating.
 */
package javabean;

import java.util.List;

/**
 * Apply card page data.
 */
public class ApplyCardBean extends BaseBean<ApplyCardBean.ResultBean> {

    public static class ResultBean {

        private List<ActivityBean> activity;
        /**
         * recommend holds groups, not single entries; each group holds its own template list.
         */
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

    /**
     * A recommendation group: a title and an int show_model over a list of TemplateInfo entries,
     * each of which carries only the id, img and url of ActivityBean.
     */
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

    /**
     * A picture that opens a page.
     */
    public static class TemplateInfo extends ActivityBean {
    }
}
