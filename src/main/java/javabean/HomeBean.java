/*
 * Answer of ApiStores.getHomeData, which HomePresenter hands to its view. The result holds four
 * lists: banners as plain ActivityBean, BankBean entries, ThemeBean entries and CardBean entries.
 * ThemeBean adds nothing to ActivityBean, while CardBean adds a title, feature and tag. Each list
 * stays null unless the answer sets it.
 */
package javabean;

import java.util.List;

/**
 * Home page data.
 */
public class HomeBean extends BaseBean<HomeBean.ResultBean> {

    public static class ResultBean {

        private List<ActivityBean> activity;
        private List<BankBean> bank;
        private List<ThemeBean> theme;
        /**
         * card holds CardBean, not BankBean; the two share only id, img and url.
         */
        private List<CardBean> card;

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityBean> activity) {
            this.activity = activity;
        }

        public List<BankBean> getBank() {
            return bank;
        }

        public void setBank(List<BankBean> bank) {
            this.bank = bank;
        }

        public List<ThemeBean> getTheme() {
            return theme;
        }

        public void setTheme(List<ThemeBean> theme) {
            this.theme = theme;
        }

        public List<CardBean> getCard() {
            return card;
        }

        public void setCard(List<CardBean> card) {
            this.card = card;
        }

        /**
         * A picture that opens a page.
         */
        public static class ThemeBean extends ActivityBean {
        }

        /**
         * A card entry: the id, img and url of ActivityBean plus three display strings, all passed
         * on as sent.
         */
        public static class CardBean extends ActivityBean {

            private String title;
            private String feature;
            private String tag;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFeature() {
                return feature;
            }

            public void setFeature(String feature) {
                this.feature = feature;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
