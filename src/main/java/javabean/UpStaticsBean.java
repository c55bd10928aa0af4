package javabean;

/**
 * Answer to the click statistics upload.
 */
public class UpStaticsBean extends BaseBean<Object> {
}
