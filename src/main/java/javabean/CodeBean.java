/*
 * Answer of ApiStores.getMobilePhoneNumCode; its result holds only msg, a text separate from
 * BaseBean's message.
 */
package javabean;

/**
 * Answer to an SMS code request.
 */
public class CodeBean extends BaseBean<CodeBean.ResultBean> {

    public static class ResultBean {

        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
