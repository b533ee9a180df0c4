/*
 * start fires three independent calls and hands each parsed body to the view: the hot themes, the
 * best app and the wallpapers. Result folds Retrofit's two callbacks into onBody for a non-null
 * body and onError for everything else. The three answers are not ordered relative to each other,
 * so the view may receive them in any order. Only the view is kept; no call is cancelled or
 * stored.
 */
package com.dortanix.theme.ui.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortanix.theme.network.NetworkConstants;
import com.dortanix.theme.network.ThemesApi;
import com.dortanix.theme.network.data.InternalAd;
import com.dortanix.theme.network.data.SmsThemeItem;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainScreenPresenter implements MainScreenContract.Presenter {

    private final MainScreenContract.View view;

    // Built on the BASE_URL of the moment; answers reach the view on the main thread, whatever the host.
    // The API names its fields in snake case.
    private final ThemesApi api = new Retrofit.Builder().baseUrl(NetworkConstants.BASE_URL)
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .build().create(ThemesApi.class);

    public MainScreenPresenter(Context context, MainScreenContract.View view) {
        this.view = view;
    }

    /** Loads the hot themes, the best app and the wallpapers; only the hot themes report a failure. */
    @Override
    public void start() {
        // Every query value for the hot themes, including the recommended flag and the ranking
        // order, comes from NetworkConstants.
        api.getThemes(NetworkConstants.DASHBOARD_ID, NetworkConstants.START_OFFSET, NetworkConstants.BASE_LIMIT,
                NetworkConstants.RECOMMENDED, NetworkConstants.RANK_DESCENDING).enqueue(new Result<List<SmsThemeItem>>() {
            @Override
            void onBody(List<SmsThemeItem> body) {
                view.setHotThemes(body);
            }

            @Override
            void onError() {
                view.showError();
            }
        });
        api.getBestApp().enqueue(new Result<InternalAd>() {
            @Override
            void onBody(InternalAd body) {
                view.setBestTheme(body);
            }
        });
        // The two nulls drop recommended and ordering, so the wallpaper request carries only
        // dashboard, offset and limit.
        api.getThemes(NetworkConstants.WALLPAPERS_DASHBOARD_ID, NetworkConstants.START_OFFSET, NetworkConstants.BASE_LIMIT,
                null, null).enqueue(new Result<List<SmsThemeItem>>() {
            @Override
            void onBody(List<SmsThemeItem> body) {
                view.setWallpapers(body);
            }
        });
    }

    /**
     * Subclasses must supply onBody. onError does nothing unless overridden, so the best-app and
     * wallpaper calls drop failures silently.
     */
    private abstract static class Result<T> implements Callback<T> {

        abstract void onBody(T body);

        void onError() {
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Retrofit gives a null body for a non-2xx answer, so HTTP errors reach onError just
            // as network failures do; an empty JSON list is not null and goes to onBody.
            if (response.body() != null) {
                onBody(response.body());
            } else {
                onError();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            onError();
        }
    }
}
