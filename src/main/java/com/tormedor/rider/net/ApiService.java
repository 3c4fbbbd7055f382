/*
 * Declares the rider app's HTTP endpoints, which RetrofitClient turns into a live implementation
 * bound to its base path, client and Gson converter. Each method returns an unexecuted Call; Gson
 * maps its body into ApiResponse around the declared data type, and the caller runs it with
 * execute or enqueue. Form methods send url-encoded fields, while multipart methods send
 * RequestBody text parts plus file parts. Paths without a leading slash resolve under the rider
 * base path. Token, rider id and version headers come from the client and are not declared here.
 */
package com.tormedor.rider.net;

import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.bean.RouteResultBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    // ===== 认证 =====

    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse<Map<String, Object>>> login(
            @Field("phone") String phone,
            @Field("password") String password);

    /**
     * Registration is sent as multipart, so the caller must wrap each text value in a RequestBody.
     */
    @Multipart
    @POST("register")
    Call<ApiResponse<Map<String, Object>>> register(
            @Part("name") RequestBody name,
            @Part("phone") RequestBody phone,
            @Part("password") RequestBody password
    );

    /**
     * The type string is sent unchanged alongside the phone; nothing here limits its values.
     */
    @FormUrlEncoded
    @POST("sendSms")
    Call<ApiResponse<String>> sendSms(
            @Field("phone") String phone,
            @Field("type") String type);

    @FormUrlEncoded
    @POST("reset_password")
    Call<ApiResponse<String>> resetPassword(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("new_password") String newPassword);

    // ===== 骑手状态 =====

    @FormUrlEncoded
    @POST("status")
    Call<ApiResponse<String>> setStatus(@Field("status") int status);

    /** Logout: the session is cleared before the client's interceptor runs, so its headers go along here. */
    @FormUrlEncoded
    @POST("status")
    Call<ApiResponse<String>> setStatus(@Header("Authorization") String token, @Header("Rider-Id") String riderId, @Field("status") int status);

    // ===== 订单 =====

    @FormUrlEncoded
    @POST("order/arrive_store")
    Call<ApiResponse<String>> arriveStore(@Field("order_id") String orderId);

    // ===== 地图路线 =====

    @GET("route")
    Call<ApiResponse<RouteResultBean>> getRoute(
            @Query("orig_lng") double origLng,
            @Query("orig_lat") double origLat,
            @Query("dest_lng") double destLng,
            @Query("dest_lat") double destLat);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, not under the
     * rider base path that the other endpoints share.
     */
    @GET("/api/app/service-phone")
    Call<ApiResponse<Map<String, Object>>> getServicePhone();

    // ===== 钱包 =====

    @GET("wallet/")
    Call<ApiResponse<Map<String, Object>>> getWalletAccount();

    /**
     * Differs from getWalletAccount only by path; that call keeps its trailing slash in the
     * request URL.
     */
    @GET("wallet/info")
    Call<ApiResponse<Map<String, Object>>> getWalletInfo();

    /**
     * The double is written into the form by its string form, e.g. 12.5 goes out as "12.5".
     */
    @FormUrlEncoded
    @POST("wallet/withdraw")
    Call<ApiResponse<Map<String, Object>>> withdraw(
            @Field("amount") double amount);

    @GET("wallet/withdraw/list")
    Call<ApiResponse<List<Map<String, Object>>>> getWithdrawList();

    // ===== 更新 =====

    @FormUrlEncoded
    @POST("delete")
    Call<ApiResponse<Map<String, Object>>> deleteRider(
            @Field("rider_id") String riderId,
            @Field("password") String password);

    /**
     * Retrofit drops a form field only when its value is null, so a caller can leave out an
     * unchanged name, phone or password by passing null.
     */
    @FormUrlEncoded
    @POST("update")
    Call<ApiResponse<Map<String, Object>>> updateRider(
            @Field("rider_id") String riderId,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword
    );

    // ===== 订单 =====
    @FormUrlEncoded
    @POST("order/take")
    Call<ApiResponse<RiderOrderBean>> takeOrder(@Field("order_id") String orderId, @Field("rider_id") String riderId);

    /**
     * The reason is free text sent in the form together with the order and rider ids.
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Call<ApiResponse<Map<String, Object>>> cancelOrder(@Field("order_id") String orderId, @Field("rider_id") String riderId, @Field("reason") String reason);

    /**
     * Form variant of the pickup call; getGoodsWithPhotos posts to the same path as multipart, so
     * the server receives either encoding there.
     */
    @FormUrlEncoded
    @POST("order/get_goods")
    Call<ApiResponse<RiderOrderBean>> getGoods(@Field("order_id") String orderId, @Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * Coordinates travel as text parts, so the caller converts the doubles to RequestBody. The
     * photo list is unnamed, so each Part must carry its own form name.
     */
    @Multipart
    @POST("order/get_goods")
    Call<ApiResponse<Map<String, Object>>> getGoodsWithPhotos(
            @Part("order_id") RequestBody orderId,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part java.util.List<MultipartBody.Part> photos
    );

    /**
     * Shares its path with completeOrderWithCode, which adds a finish_code part; this one
     * completes without that part.
     */
    @Multipart
    @POST("order/complete")
    Call<ApiResponse<Map<String, Object>>> completeOrder(
            @Part("order_id") RequestBody orderId,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part java.util.List<MultipartBody.Part> photos
    );

    @Multipart
    @POST("order/complete")
    Call<ApiResponse<Map<String, Object>>> completeOrderWithCode(
            @Part("order_id") RequestBody orderId,
            @Part("finish_code") RequestBody finishCode,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part List<MultipartBody.Part> photos
    );

    /**
     * Retrofit URL-encodes the tid before it replaces the placeholder, so a value with a slash or
     * space stays one path segment.
     */
    @GET("order/help/{tid}")
    Call<ApiResponse<RiderOrderBean>> getHelpOrderDetail(@Path("tid") String tid);

    /**
     * Form twin of helpPickupWithPhotos, which posts to the same path with photo parts.
     */
    @FormUrlEncoded
    @POST("help/pickup")
    Call<ApiResponse<Map<String, Object>>> helpPickup(
            @Field("order_id") String orderId,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude
    );

    /**
     * Sends the finish code together with the rider's position; helpVerifyFinishCode sends a code
     * without any location.
     */
    @FormUrlEncoded
    @POST("help/finish")
    Call<ApiResponse<Map<String, Object>>> helpFinish(
            @Field("order_id") String orderId,
            @Field("finish_code") String finishCode,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude
    );

    /**
     * Latitude and longitude are boxed Doubles so a caller can pass null. Retrofit leaves out
     * every null query parameter, so each filter here is optional.
     */
    @GET("order/list")
    Call<ApiResponse<List<RiderOrderBean>>> getOrderList(
            @Query("status") String status,
            @Query("rider_id") String riderId,
            @Query("rider_lat") Double riderLat,
            @Query("rider_lng") Double riderLng,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate
    );

    @GET("order/{order_id}")
    Call<ApiResponse<RiderOrderBean>> getOrderDetail(@Path("order_id") String orderId);

    // ===== 取消申诉 =====

    @Multipart
    @POST("order/appeal")
    Call<ApiResponse<Map<String, Object>>> appealCancel(
            @Part("order_id") RequestBody orderId,
            @Part("rider_id") RequestBody riderId,
            @Part("reason") RequestBody reason,
            @Part("description") RequestBody description,
            @Part List<MultipartBody.Part> images
    );

    // ===== 取消通知 =====

    @GET("cancel_notices")
    Call<ApiResponse<java.util.List<com.tormedor.rider.bean.RiderCancelNoticeBean>>> getCancelNotices(
            @Query("unread") int unread
    );

    /**
     * A POST with no body; only the notice id in the path says which notice is marked read.
     */
    @POST("cancel_notices/{notice_id}/read")
    Call<ApiResponse<String>> markCancelNoticeRead(
            @Path("notice_id") int noticeId
    );

    // ===== 区域数据 =====

    @GET("buildings")
    Call<ApiResponse<java.util.List<com.tormedor.rider.bean.BuildingPoiBean>>> getBuildings();

    /**
     * Returns typed bean lists, as getBuildings and getCustomRoutes do, not the loose maps most
     * calls here return.
     */
    @GET("zones")
    Call<ApiResponse<java.util.List<com.tormedor.rider.bean.ZoneBean>>> getZones();

    @GET("custom-routes")
    Call<ApiResponse<java.util.List<com.tormedor.rider.bean.CustomRouteBean>>> getCustomRoutes();

    // ===== 地址报错 =====

    @FormUrlEncoded
    @POST("order/address-error")
    Call<ApiResponse<Map<String, Object>>> reportAddressError(
            @Field("order_id") String orderId,
            @Field("side") String side,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude,
            @Field("note") String note
    );

    // ===== 订单反馈 =====

    @Multipart
    @POST("order/report")
    Call<ApiResponse<Map<String, Object>>> reportOrderProblem(
            @Part("order_id") RequestBody orderId,
            @Part("problem_type") RequestBody problemType,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part MultipartBody.Part image
    );

    // ===== 接单设置 =====

    @GET("perms")
    Call<ApiResponse<Map<String, Object>>> getRiderPerms();

    /**
     * All order ids travel in a single string field, so the caller must join them into the form
     * the server expects.
     */
    @FormUrlEncoded
    @POST("order/batch/take")
    Call<ApiResponse<Map<String, Object>>> takeBatchOrders(
            @Field("order_ids") String orderIds,
            @Field("rider_id") String riderId
    );

    /**
     * The annotation gives the image part no name, so the Part passed in must already hold its
     * form name.
     */
    @Multipart
    @POST("perm/submit_homecare")
    Call<ApiResponse<Map<String, Object>>> submitHomecareQual(
            @Part MultipartBody.Part image,
            @Part("homecare_exp") RequestBody exp
    );

    @GET("settings")
    Call<ApiResponse<Map<String, Object>>> getRiderSettings();

    /**
     * The Gson converter serializes the map into a JSON request body, so its keys become the JSON
     * field names.
     */
    @POST("settings")
    Call<ApiResponse<String>> updateRiderSettings(
            @Body Map<String, Object> paramsMap
    );

    // ===== 骑手信息 =====

    @GET("info")
    Call<ApiResponse<Map<String, Object>>> getRiderInfo(
            @Query("rider_id") String riderId
    );

    @GET("certify/status")
    Call<ApiResponse<Map<String, Object>>> certifyStatus();

    /**
     * Sends the name and id number as form fields; certifyStatus is a separate GET that takes no
     * parameters.
     */
    @FormUrlEncoded
    @POST("certify/init")
    Call<ApiResponse<Map<String, Object>>> certifyInit(
            @Field("name") String name,
            @Field("id_card") String idCard
    );

    @GET("delete/check")
    Call<ApiResponse<Map<String, Object>>> checkDelete();

    // ===== 保证金 =====

    @GET("deposit/info")
    Call<ApiResponse<Map<String, Object>>> getDepositInfo();

    /**
     * Like updateRiderSettings, the options map is sent as a JSON body.
     */
    @POST("deposit/pay")
    Call<ApiResponse<Map<String, Object>>> payDeposit(@Body Map<String, Object> options);

    @POST("deposit/sync")
    Call<ApiResponse<Map<String, Object>>> syncDeposit();

    // ===== 联系方式 =====

    @GET("contact/user/{order_id}")
    Call<ApiResponse<java.util.Map<String, String>>> contactUser(
            @Path("order_id") String orderId
    );

    /**
     * Returns a string-to-string map, as contactUser does, not the Object-valued maps most calls
     * return.
     */
    @GET("contact/merchant/{order_id}")
    Call<ApiResponse<java.util.Map<String, String>>> contactMerchant(
            @Path("order_id") String orderId
    );

    // ===== 随心送 =====

    @FormUrlEncoded
    @POST("help/goods/quote")
    Call<ApiResponse<Map<String, Object>>> helpGoodsQuote(
            @Field("task_id") String taskId,
            @Field("goods_real") String goodsReal
    );

    /**
     * Multipart twin of helpPickup on the same path, with coordinates as text parts and unnamed
     * photo parts.
     */
    @Multipart
    @POST("help/pickup")
    Call<ApiResponse<Map<String, Object>>> helpPickupWithPhotos(
            @Part("order_id") RequestBody orderId,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part java.util.List<MultipartBody.Part> photos
    );

    @FormUrlEncoded
    @POST("help/verify-finish-code")
    Call<ApiResponse<Map<String, Object>>> helpVerifyFinishCode(
            @Field("order_id") String orderId,
            @Field("finish_code") String finishCode
    );

    // ===== 支付宝 =====

    @GET("wallet/alipay/auth-url")
    Call<ApiResponse<Map<String, Object>>> getAlipayAuthUrl();

    /**
     * Binding takes the account and name as form fields; unbindAlipay takes no parameters.
     */
    @FormUrlEncoded
    @POST("wallet/bind")
    Call<ApiResponse<Map<String, Object>>> bindAlipay(
            @Field("alipayLogin") String alipayLogin,
            @Field("alipayName") String alipayName
    );

    @POST("wallet/unbind")
    Call<ApiResponse<Map<String, Object>>> unbindAlipay();

}
