/*
 * Pairs the main screen's view, which receives the loaded themes, the best app, the wallpapers, an
 * ad config string and an error signal, with its presenter, which adds nothing to BasePresenter.
 */
package com.dortanix.theme.ui.main;

import com.dortanix.theme.BasePresenter;
import com.dortanix.theme.BaseView;
import com.dortanix.theme.network.data.InternalAd;
import com.dortanix.theme.network.data.SmsThemeItem;

import java.util.List;

public interface MainScreenContract {

    interface View extends BaseView<Presenter> {

        void setHotThemes(List<SmsThemeItem> themeRecords);

        void setBestTheme(InternalAd item);

        void setWallpapers(List<SmsThemeItem> wallpaperItems);

        void setConfigAds(String extraAdConfig);

        void showError();
    }

    interface Presenter extends BasePresenter {
    }
}
