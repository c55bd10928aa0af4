/*
 * Answer of ApiStores.userCreate, bindMobile and getUserInfo: the result is the user, with
 * identity fields, a level_tag and two nested groups, money and attr. ConfigData.saveUserInfo
 * copies six of the flat strings into prefs. AppClient.getFixedMapParams reads user_id and token
 * back from there for every call, so the saved pair decides whose data each later call asks for.
 */
package javabean;

/**
 * The user as the server returns it.
 */
public class UserInfoBean extends BaseBean<UserInfoBean.ResultBean> {

    public static class ResultBean {

        private String user_id;
        /**
         * Stored under the pref key token by ConfigData.saveUserInfo and sent with every call;
         * after ConfigData.clearUserInfo it goes out as an empty string.
         */
        private String token;
        private String nick;
        private String head_ico;
        private String mobile;
        /**
         * Saved to prefs like the other identity fields and removed by clearUserInfo.
         */
        private String father_id;
        /**
         * Not stored by ConfigData.saveUserInfo, and neither are money and attr, so these are only
         * as current as the latest answer held in memory.
         */
        private String level_tag;
        private MoneyBean money;
        private AttrBean attr;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getFather_id() {
            return father_id;
        }

        public void setFather_id(String father_id) {
            this.father_id = father_id;
        }

        public String getLevel_tag() {
            return level_tag;
        }

        public void setLevel_tag(String level_tag) {
            this.level_tag = level_tag;
        }

        public MoneyBean getMoney() {
            return money;
        }

        public void setMoney(MoneyBean money) {
            this.money = money;
        }

        public AttrBean getAttr() {
            return attr;
        }

        public void setAttr(AttrBean attr) {
            this.attr = attr;
        }

        /**
         * Three money figures kept as strings and passed on as sent; parse them before any sum or
         * comparison.
         */
        public static class MoneyBean {

            private String amount;
            private String balance;
            private String settlement;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getSettlement() {
                return settlement;
            }

            public void setSettlement(String settlement) {
                this.settlement = settlement;
            }
        }

        /**
         * The counts card, agent and fans are ints, while amount is a string; it is separate from
         * MoneyBean.amount, and nothing here ties the two together.
         */
        public static class AttrBean {

            private int card;
            private int agent;
            private int fans;
            private String amount;

            public int getCard() {
                return card;
            }

            public void setCard(int card) {
                this.card = card;
            }

            public int getAgent() {
                return agent;
            }

            public void setAgent(int agent) {
                this.agent = agent;
            }

            public int getFans() {
                return fans;
            }

            public void setFans(int fans) {
                this.fans = fans;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
