/*
 * Declares the app's server calls as a Retrofit 1 service: ServiceGenerator turns this interface
 * into a live client, and each method sends one request and hands the parsed reply to its Callback
 * instead of returning it. Paths are appended to the endpoint chosen in ServiceGenerator, so
 * "/login" is requested under that endpoint's index.php. Request objects marked @Body are
 * serialized by the adapter's converter, and each reply body is parsed into the named response
 * model.
 */
package com.sysarix.api;

import com.sysarix.model.AddBid;
import com.sysarix.model.AddJodiBid;
import com.sysarix.model.BankData;
import com.sysarix.model.BankResponse;
import com.sysarix.model.BaseResponse;
import com.sysarix.model.CancelPoints;
import com.sysarix.model.ChuttaValueResponse;
import com.sysarix.model.CommonPannaResponse;
import com.sysarix.model.ForgotPass;
import com.sysarix.model.Game_Switch_Status;
import com.sysarix.model.GetVendorsResponse;
import com.sysarix.model.GetVersionCode;
import com.sysarix.model.LoginResponse;
import com.sysarix.model.PlayGameResponse;
import com.sysarix.model.PointHistoryResponse;
import com.sysarix.model.RedeemLimitResponse;
import com.sysarix.model.RedeemPoints;
import com.sysarix.model.RegisterResponse;
import com.sysarix.model.Register_User;
import com.sysarix.model.TAndCResponse;
import com.sysarix.model.User;
import com.sysarix.model.UserHistoryResponse;
import com.sysarix.model.VendorTimeCheck;
import com.sysarix.model.ViewResultResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Every method returns void and runs asynchronously, so callers must read results in
 * Callback.success and errors in Callback.failure.
 */
public interface RestInterface {


    @GET("/versioninfo")
    void get_version_code(Callback<GetVersionCode> cb);

    @GET("/get_tandc")
    void termAndCond(Callback<TAndCResponse> cb);

    @POST("/newUserRegister")
    void register(@Body Register_User object, Callback<RegisterResponse> cb);

    /**
     * Only login pins the request content type to JSON with UTF-8; the other POST calls use
     * whatever header the converter supplies.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/login")
    void login(@Body User object, Callback<LoginResponse> cb);

    @GET("/game_switch_status")
    void game_switch_status(Callback<Game_Switch_Status> cb);

    /**
     * Path "/" hits the bare endpoint, and the query key itself, here redeem_point_limit, tells
     * the server which operation to run while its value carries the id; getBidPoints and
     * redeemPointList follow the same pattern.
     */
    @GET("/")
    void getLimit(@Query("redeem_point_limit") String id, Callback<RedeemLimitResponse> cb);

    @GET("/vendor_results_user")
    void getVendorResults(Callback<ViewResultResponse> cb);

    @GET("/get_vendors")
    void getVendors(Callback<GetVendorsResponse> cb);

    @GET("/get_game_ratio")
    void get_game_ratio(Callback<ChuttaValueResponse> cb);

    @GET("/get_common_pana_numbers")
    void getCommonPannaNo(@Query("cp_no") String id, Callback<CommonPannaResponse> cb);

    @GET("/get_motor_pana_numbers")
    void getMotorPannaNo(@Query("mp_no") String id, Callback<CommonPannaResponse> cb);

    @GET("/")
    void getBidPoints(@Query("points_by_id") String userID, Callback<RegisterResponse> cb);

    @POST("/add_bid")
    void addBid(@Body AddBid data, Callback<PlayGameResponse> cb);

    @GET("/user_history")
    void getUserHist(@Query("history_by_id") String userID, Callback<UserHistoryResponse> cb);

    @POST("/add_jodi_bid")
    void addJodiBid(@Body AddJodiBid data, Callback<PlayGameResponse> cb);

    @GET("/get_bank_details")
    void getBankDetails(@Query("user_id") String id, Callback<BankResponse> cb);

    @POST("/bank_details_update")
    void updateBankDetails(@Body BankData bankData, Callback<BaseResponse> cb);

    @POST("/redeem_point_request")
    void redeemPoint(@Body RedeemPoints redeemPoints, Callback<BaseResponse> cb);

    @POST("/redeem_request_cancel")
    void cancelRedeemReq(@Body CancelPoints cp, Callback<BaseResponse> cb);

    /**
     * The map is sent as a flat object of string keys and values, so the field names come from the
     * caller rather than from a model class.
     */
    @POST("/user_profile_update")
    void updateUser(@Body HashMap<String, String> hashMap, Callback<BaseResponse> cb);

    @GET("/")
    void redeemPointList(@Query("redeem_point_list") String user_id, Callback<PointHistoryResponse> cb);

    @POST("/vendor_time_check")
    void checkVendorTime(@Body VendorTimeCheck vendorTimeCheck, Callback<BaseResponse> cb);

    @POST("/forgotPassword")
    void forgotPassword(@Body ForgotPass forgotPass, Callback<BaseResponse> cb);

}
