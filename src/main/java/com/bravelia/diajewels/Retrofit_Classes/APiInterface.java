/*
 * Declares the Retrofit endpoints: one GET whose whole relative path is passed on each call, and
 * two form-encoded POSTs whose @Field values go out as form pairs. The base they resolve against
 * is set by whichever APIClient instance creates the interface. TheService uses the feed client.
 */
package com.bravelia.diajewels.Retrofit_Classes;

import com.bravelia.diajewels.AlertActivity.ObjectAlert;
import com.bravelia.diajewels.MMIPanel.ModelHomePanel;
import com.bravelia.diajewels.Model.Get_Rate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APiInterface {
    // The rate feed page, relative to the feed's base.
    @GET
    Call<Get_Rate> getRates(@Url String page);

    @FormUrlEncoded
    @POST("get_alert.php")
    Call<ObjectAlert> get_Alert(@Field("category") String category, @Field("mobile") String mobile,
                                @Field("grade") String grade, @Field("rating") String rating,
                                @Field("closingday") String closingday, @Field("area") String area);

    // Relative path: MMIHomeActivity also builds this on the local server's base URL.
    @FormUrlEncoded
    @POST("get_mmihome.php")
    Call<ModelHomePanel> GET_MMIHOME(@Field("ip") String ip, @Field("ipusername") String ipusername,
                                     @Field("password") String pswd, @Field("dbname") String db,
                                     @Field("ftppath") String ftppath, @Field("apptype") String apptype,
                                     @Field("apptype_4") String apptype_4);
}
