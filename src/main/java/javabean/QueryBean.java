/*
 * Answer of ApiStores.getQueryCardData, which QueryCardPresenter hands to its view: banners and
 * bank entries as lists, plus one KfBean object. kf is a single object, not a list, so an answer
 * without it leaves getKf() returning null.
 */
package javabean;

import java.util.List;

/**
 * Query card page data with the customer-service contact.
 */
public class QueryBean extends BaseBean<QueryBean.ResultBean> {

    public static class ResultBean {

        private List<ActivityBean> activity;
        private List<BankBean> bank;
        private KfBean kf;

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

        public KfBean getKf() {
            return kf;
        }

        public void setKf(KfBean kf) {
            this.kf = kf;
        }

        /**
         * Holds name, mobile and weChat as plain strings; no format of the number or the account
         * is checked here.
         */
        public static class KfBean {

            private String name;
            private String mobile;
            private String weChat;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getWeChat() {
                return weChat;
            }

            public void setWeChat(String weChat) {
                this.weChat = weChat;
            }
        }
    }
}
