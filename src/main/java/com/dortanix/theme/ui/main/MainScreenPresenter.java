package com.dortanix.theme.ui.main;

import android.content.Context;

import com.dortanix.theme.network.ApiClient;
import com.dortanix.theme.network.NetworkConstants;
import com.dortanix.theme.network.ThemesApi;
import com.dortanix.theme.network.data.InternalAd;
import com.dortanix.theme.network.data.SmsThemeItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainScreenPresenter implements MainScreenContract.Presenter {

    private final MainScreenContract.View view;

    private final ThemesApi api;

    public MainScreenPresenter(Context context, MainScreenContract.View view) {
        this.view = view;
        this.api = ApiClient.create();
    }

    /**
     * Loads the hot themes, the best app and the wallpapers. Only a failure of the hot themes is shown
     * as an error; the other two then simply stay empty.
     */
    @Override
    public void start() {
        api.getThemes(NetworkConstants.DASHBOARD_ID, NetworkConstants.START_OFFSET, NetworkConstants.BASE_LIMIT,
                NetworkConstants.RECOMMENDED, NetworkConstants.RANK_DESCENDING).enqueue(new Callback<List<SmsThemeItem>>() {
            @Override
            public void onResponse(Call<List<SmsThemeItem>> call, Response<List<SmsThemeItem>> response) {
                if (response.body() != null) {
                    view.setHotThemes(response.body());
                } else {
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<List<SmsThemeItem>> call, Throwable t) {
                view.showError();
            }
        });

        api.getBestApp().enqueue(new Callback<InternalAd>() {
            @Override
            public void onResponse(Call<InternalAd> call, Response<InternalAd> response) {
                view.setBestTheme(response.body());
            }

            @Override
            public void onFailure(Call<InternalAd> call, Throwable t) {
            }
        });

        api.getThemes(NetworkConstants.WALPPAPERS_DASHBOARD_ID, NetworkConstants.START_OFFSET,
                NetworkConstants.BASE_LIMIT, null, null).enqueue(new Callback<List<SmsThemeItem>>() {
            @Override
            public void onResponse(Call<List<SmsThemeItem>> call, Response<List<SmsThemeItem>> response) {
                if (response.body() != null) {
                    view.setWallpapers(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<SmsThemeItem>> call, Throwable t) {
            }
        });
    }
}
