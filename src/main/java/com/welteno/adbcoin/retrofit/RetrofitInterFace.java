/*
 * Declares the HTTP calls the app makes through Retrofit: form-encoded POSTs and GETs to server
 * scripts under include/, two ticker and rate-history queries, a news query, and one multipart
 * upload for identity documents. Each method returns an unexecuted Call, so the caller chooses
 * whether to run it with execute or enqueue, and it reads the response body as the typed model.
 * Most calls identify the account with a user ID field plus a database field, and every caller
 * must pass both.
 */
package com.welteno.adbcoin.retrofit;

import com.welteno.adbcoin.kyc.models.DocData;
import com.welteno.adbcoin.kyc.models.DocTypeData;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Field and query names here must match the server's parameter names exactly, because Retrofit
 * sends them as written, including hyphenated ones such as reg_re-password.
 */
public interface RetrofitInterFace {

    @FormUrlEncoded
    @POST("include/login.inc.php")
    Call<LogOrRegisterMsg> userLogin(@Field("email") String email, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("include/register.inc.php")
    Call<LogOrRegisterMsg> newRegistration(@Field("username") String username, @Field("reg_email") String email,
                                           @Field("reg_address") String address, @Field("reg_password") String password,
                                           @Field("reg_re-password") String rePassword);

    @FormUrlEncoded
    @POST("include/user_data.php")
    Call<UserAllData> getUserData(@Field("user_id") String uID, @Field("database") String dbName);

    @FormUrlEncoded
    @POST("include/sent_coin.php")
    Call<LogOrRegisterMsg> transferBalance(@Field("userID") String uID, @Field("wallet") String wallet,
                                           @Field("amount") String amount, @Field("database") String dbName);

    /**
     * Three methods post to this same script and differ only in the fields they send and the type
     * they read back: a list here, and a message for verifyEmailOrPhone and checkOTP.
     */
    @FormUrlEncoded
    @POST("phone_or_email_verify.php")
    Call<List<EmailOrPhoneData>> getVerifiedEmailOrPhone(@Field("userID") String uID, @Field("type") String type, @Field("database") String dbName);

    @GET("include/version.php")
    Call<LogOrRegisterMsg> getVersion();

    @FormUrlEncoded
    @POST("phone_or_email_verify.php")
    Call<LogOrRegisterMsg> verifyEmailOrPhone(@Field("userID") String uID, @Field("type") String type, @Field("value") String value
            , @Field("activity") int activity, @Field("database") String dbName);

    @FormUrlEncoded
    @POST("phone_or_email_verify.php")
    Call<LogOrRegisterMsg> checkOTP(@Field("userID") String uID, @Field("code") String code, @Field("database") String dbName);

    @FormUrlEncoded
    @POST("include/coin_rate.php")
    Call<ADBCoinRate> getAdbcRate(@Field("user_id") String uID, @Field("database") String dbName);

    @GET("v1/currencies/ticker")
    Call<List<MainDataHolder>> getCoinData(@Query("key") String key, @Query("ids") String ids);

    /**
     * start and end are passed as ready-made strings; Retrofit adds no date formatting of its own.
     */
    @GET("v1/exchange-rates/history")
    Call<List<HistoryRates>> getHistory(@Query("key") String key, @Query("currency") String currency,
                                        @Query("start") String start, @Query("end") String end);

    @FormUrlEncoded
    @POST("include/coin_rate_chart.php")
    Call<ADBCoinRate> getCoinChart(@Field("user_id") String uID, @Field("database") String dbName, @Field("type") int type);

    @FormUrlEncoded
    @POST("include/forget_pass.php")
    Call<LogOrRegisterMsg> forgotPassword(@Field("email") String Email, @Field("pass") String Pass, @Field("code") String code);

    @GET("data/v2/news/")
    Call<MainNews> getAllNews(@Query("lang") String lang, @Query("api_key") String Key);

    @GET("include/get_doc_item_list.php")
    Call<List<DocTypeData>> getDocsList(@Query("userID") String uID, @Query("docList") int doc_List, @Query("database") String dbName);

    @GET("include/getDocInfo.php")
    Call<DocData> getDocData(@Query("userID") String uID, @Query("database") String dbName);

    /**
     * Text fields go as RequestBody parts named by their annotations, while the three images are
     * MultipartBody.Part values that carry their own part name and file name, so their annotations
     * give none.
     */
    @Multipart
    @POST("include/UploadDocData.php")
    Call<DocData> uploadDocData(@Part("userID") RequestBody uid, @Part("database") RequestBody dbName,
                                @Part("fName") RequestBody fName, @Part("mName") RequestBody mName, @Part("lName") RequestBody lName,
                                @Part("dob") RequestBody dob, @Part("address") RequestBody address, @Part("postCode") RequestBody pCode,
                                @Part("city") RequestBody city, @Part("country") RequestBody country, @Part("doctype") RequestBody docType,
                                @Part("front_data") RequestBody fData, @Part("back_data") RequestBody bData, @Part("docIdNo") RequestBody docIDNo
            , @Part MultipartBody.Part FrontImage, @Part MultipartBody.Part BackImage, @Part MultipartBody.Part SelfyImage);

}
