package javabean;

/**
 * Answer to entering an inviter id.
 */
public class InviteBean extends BaseBean<Object> {
}
