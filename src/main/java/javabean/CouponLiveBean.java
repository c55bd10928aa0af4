/*
 * Answer of ApiStores.getScrollDate; its result holds an int second and a list of ScrollBean, each
 * of which carries one news text, kept in the order the server sends them.
 */
package javabean;

import java.util.List;

/**
 * Scroll messages of the live marquee.
 */
public class CouponLiveBean extends BaseBean<CouponLiveBean.ResultBean> {

    public static class ResultBean {

        private int second;
        private List<ScrollBean> scroll;

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public List<ScrollBean> getScroll() {
            return scroll;
        }

        public void setScroll(List<ScrollBean> scroll) {
            this.scroll = scroll;
        }

        /**
         * Only news is bound; any other key in a scroll entry is dropped.
         */
        public static class ScrollBean {

            private String news;

            public String getNews() {
                return news;
            }

            public void setNews(String news) {
                this.news = news;
            }
        }
    }
}
