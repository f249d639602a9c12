/*
 * Declares the Retrofit endpoints of the sync server. Each method posts a form-encoded body whose
 * field names come from its @Field annotations, and SyncService builds the implementation and
 * enqueues the returned calls.
 */
package com.brinotro.bloknot.api;

import com.brinotro.bloknot.model.DataContainer;
import com.brinotro.bloknot.model.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServerApi {
    @FormUrlEncoded
    @POST("registration-new-version")
    Call<LoginResponse> registerUser(@Field("User[email]=") String email, @Field("Reg") int mode, @Field("User[pass]=") String password);
    @FormUrlEncoded
    @POST("getdata-container")
    Call<DataContainer> fetchUserData(@Field("hash") String hash, @Field("email") String email);
    @FormUrlEncoded
    @POST("getpass")
    Call<Void> sendPasswordEmail(@Field("email") String email);
    /**
     * The five list arguments are JSON text that the caller has already serialized. The server
     * receives them inside form fields rather than as a JSON request body.
     */
    @FormUrlEncoded
    @POST("update-newversion")
    Call<DataContainer> saveNewVersion(@Field("hash") String hash, @Field("email") String email,
                                       @Field("Rubric") String rubricsJson, @Field("Good") String goodsJson,
                                       @Field("Checklist") String checklistJson, @Field("Alarms") String alarmsJson, @Field("Images") String imagesJson);
    @FormUrlEncoded
    @POST("delete-user-data")
    Call<LoginResponse> deleteUserData(@Field("hash") String hash, @Field("email") String email);
}
