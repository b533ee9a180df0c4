package com.dortanix.theme.network;

import com.dortanix.theme.network.data.InternalAd;
import com.dortanix.theme.network.data.SmsThemeItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The themes API; a null query value is left out of the request. */
public interface ThemesApi {

    @GET("themes")
    Call<List<SmsThemeItem>> getThemes(@Query("dashboard") int dashboard, @Query("offset") int offset,
                                       @Query("limit") int limit, @Query("recommended") String recommended,
                                       @Query("ordering") String ordering);

    @GET("best_app")
    Call<InternalAd> getBestApp();
}
