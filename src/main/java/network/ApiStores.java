/*
 * Declares the backend's form-posted calls for Retrofit. Each returns an Observable that sends its
 * request only when subscribed, and each takes one map that becomes the form fields. The paths are
 * relative and resolve against the base URL set in AppClient.retrofit.
 */
package network;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import javabean.ApplyCardBean;
import javabean.CheckBean;
import javabean.CodeBean;
import javabean.CouponLiveBean;
import javabean.HomeBean;
import javabean.InviteBean;
import javabean.QueryBean;
import javabean.UpStaticsBean;
import javabean.UserInfoBean;
import javabean.VipCenterBottomBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls. Every call posts the fixed params of AppClient plus its own, signed.
 */
public interface ApiStores {

    /**
     * This call, bindMobile and getUserInfo answer with the user, in the shape that
     * ConfigData.saveUserInfo stores.
     */
    @FormUrlEncoded
    @POST("user/create")
    Observable<UserInfoBean> userCreate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/bindMobile")
    Observable<UserInfoBean> bindMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("sms/code")
    Observable<CodeBean> getMobilePhoneNumCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/invite")
    Observable<InviteBean> inviteFriend(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/info")
    Observable<UserInfoBean> getUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/checkUpdate")
    Observable<CheckBean> checkUpdate(@FieldMap Map<String, String> map);

    /**
     * This call and getShareData answer as a raw JSONObject, so ConfigData checks the status and
     * result itself instead of going through BaseBean.
     */
    @FormUrlEncoded
    @POST("app/common")
    Observable<JSONObject> getCommonData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/share")
    Observable<JSONObject> getShareData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/scroll")
    Observable<CouponLiveBean> getScrollDate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("stat/upload")
    Observable<UpStaticsBean> upStaticsData(@FieldMap Map<String, String> map);

    /**
     * This call and the next two back the page presenters, which reach them through
     * LoadPresenter.request with the map already signed.
     */
    @FormUrlEncoded
    @POST("page/home")
    Observable<HomeBean> getHomeData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("page/applyCard")
    Observable<ApplyCardBean> getApplyCardData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("page/queryCard")
    Observable<QueryBean> getQueryCardData(@FieldMap Map<String, String> map);

    /**
     * Its result is a list, not an object; see VipCenterBottomBean.
     */
    @FormUrlEncoded
    @POST("page/vipCenter")
    Observable<VipCenterBottomBean> getVipCenterBottomData(@FieldMap Map<String, String> map);
}
