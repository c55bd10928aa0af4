/*
 * Holds one bank card entry as the home, apply card and query card answers list it: the id, img
 * and url of ActivityBean, plus a name, tag, short intro, commission and a nested BonusBean. The
 * commission and every bonus amount are strings, passed on as the server sends them, so any
 * arithmetic needs parsing first.
 */
package javabean;

/**
 * Bank card entry with its bonus for each member level.
 */
public class BankBean extends ActivityBean {

    private String name;
    private String tag;
    private String short_intro;
    private String commission;
    private BonusBean bonus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShort_intro() {
        return short_intro;
    }

    public void setShort_intro(String short_intro) {
        this.short_intro = short_intro;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public BonusBean getBonus() {
        return bonus;
    }

    public void setBonus(BonusBean bonus) {
        this.bonus = bonus;
    }

    /**
     * Bonus figures of one entry: one string per level field (intern, commissioner, manager,
     * boss), a content text, and the level in two forms, the int level and the string level_tag.
     * The two are set independently and are never checked against each other.
     */
    public static class BonusBean {

        private String intern;
        private String commissioner;
        private String manager;
        private String boss;
        private String content;
        /**
         * UserInfoBean.ResultBean has a level_tag of the same name; nothing here links the two.
         */
        private String level_tag;
        private int level;

        public String getIntern() {
            return intern;
        }

        public void setIntern(String intern) {
            this.intern = intern;
        }

        public String getCommissioner() {
            return commissioner;
        }

        public void setCommissioner(String commissioner) {
            this.commissioner = commissioner;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getBoss() {
            return boss;
        }

        public void setBoss(String boss) {
            this.boss = boss;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLevel_tag() {
            return level_tag;
        }

        public void setLevel_tag(String level_tag) {
            this.level_tag = level_tag;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
