/*
 * Answer of ApiStores.getVipCenterBottomData; result is the list itself, and each entry adds a
 * name to id, img and url.
 */
package javabean;

import java.util.List;

/**
 * Entries of the VIP centre grid.
 */
public class VipCenterBottomBean extends BaseBean<List<VipCenterBottomBean.ResultBean>> {

    public static class ResultBean extends ActivityBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
