/*
 * Runs the onboarding flow that either hands off at once to the installed companion SMS app or
 * walks the user through terms, a timed loading screen, an apply screen and a download screen. The
 * terms gate leads to initViews, which binds the screens and starts a presenter; the presenter
 * answers through the MainScreenContract.View callbacks (hot themes, best theme, wallpapers,
 * errors). Tapping Apply shows interstitial placement 1, and its close or failure callback either
 * applies the theme or reveals the download screen. A native ad is loaded last, with a banner as
 * the fallback when it fails. Most view fields are lateinit and exist only after initViews has
 * run.
 */
package com.dortanix.theme.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.dortanix.theme.R
import com.dortanix.theme.network.data.InternalAd
import com.dortanix.theme.network.data.SmsThemeItem
import com.dortanix.theme.smartad.SmartAdBanner
import com.dortanix.theme.smartad.SmartAdInterstitial
import com.dortanix.theme.ui.FAQActivity
import com.dortanix.theme.ui.wallpapers.WallpapersActivity
import com.dortanix.theme.util.AppPreference
import com.dortanix.theme.util.AppPreferences
import com.dortanix.theme.util.Connectivity
import com.dortanix.theme.util.CropImageView
import com.dortanix.theme.util.Util
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import io.fabric.sdk.android.Fabric

/**
 * Acts as its own interstitial listener and as the View half of the presenter contract, so ad
 * results and presenter data both arrive as calls on this instance.
 */
class MainActivity : AppCompatActivity(), SmartAdInterstitial.OnSmartAdInterstitialListener, MainScreenContract.View {

    private var smartAd: SmartAdBanner? = null

    /**
     * Filled by setBestTheme; its storeUrl has priority over the first hot theme when the best-app
     * row is tapped.
     */
    private var bestTheme: InternalAd? = null

    /**
     * Kept so the current native ad can be destroyed when a newer one replaces it and when the
     * activity is destroyed.
     */
    private var nativeAd: UnifiedNativeAd? = null

    /**
     * Blocks repeated Apply taps while the interstitial is pending; both callbacks clear it for
     * placement 1, so a new tap works once the ad has closed or failed.
     */
    private var themeIsApplying = false
    private lateinit var presenter: MainScreenContract.Presenter
    /**
     * Points to this activity itself, assigned in onCreate before any ad can be shown.
     */
    private lateinit var adInterstitialListener: SmartAdInterstitial.OnSmartAdInterstitialListener
    private lateinit var loadingScreenImage: CropImageView
    private lateinit var bestThemeImage: CropImageView
    private lateinit var intermediateScreenImage: AppCompatImageView
    /**
     * Starts as an empty list handed to the adapter; real items later reach the adapter through
     * dataChanged, not through this field.
     */
    private lateinit var themeRecords: List<SmsThemeItem>


    /**
     * The screen layouts are bound in initViews, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingScreen: ConstraintLayout
    private lateinit var intermediateScreen: RelativeLayout
    lateinit var downloadScreen: RelativeLayout
    lateinit var applyScreen: RelativeLayout

    /**
     * Set once in onCreate from the package check and read by every branch that decides between
     * applying the theme and offering the download.
     */
    var isMainAppAvailable = false
    private lateinit var smartAdBanner: SmartAdBanner
    lateinit var recyclerViewThemes: RecyclerView
    lateinit var hotThemesAdapter: HotThemesAdapter
    private lateinit var termsScreen: RelativeLayout
    /**
     * userInApp is true between onResume and onStop; wallpaperItems is shared process-wide, reset
     * to an empty list on each onCreate and refilled by setWallpapers.
     */
    companion object {
        var userInApp = false
        lateinit var wallpaperItems : MutableList<SmsThemeItem>
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Fabric and AppPreferences must be set up before any Answers event is logged or any
        // preference is read below.
        Fabric.with(this, Crashlytics())
        AppPreferences.init(this)
        wallpaperItems = mutableListOf()
        this.adInterstitialListener = this

        termsScreen = findViewById(R.id.terms_screen)
        // Only the package name is checked; the result is not refreshed if the app is installed or
        // removed while this activity lives.
        this.isMainAppAvailable = Util.isPackageInstalled("com.flash.sms.app", this.packageManager)

        // With the main app installed and onboarding done, hand over to it right away
        if (this.isMainAppAvailable && AppPreferences.getBoolean(AppPreference.FIRST_INSTALL_KEY)) {
            // If applyTheme throws, the activity stays open and falls back to the normal
            // onboarding UI instead of finishing.
            try {
                Util.applyTheme(this)
                this.finish()
            } catch (e: Exception) {
                initLayout()
            }

        } else {
            initLayout()
        }
    }

    /**
     * When terms were accepted earlier the views are built at once; otherwise the terms screen
     * stays up until Continue is tapped. The three click listeners are attached in both cases.
     */
    fun initLayout()
    {
        if (AppPreferences.getBoolean(AppPreference.TERMS)) {
            termsScreen.visibility = View.GONE
            this.initViews()
        }

        findViewById<Button>(R.id.btnContinue).setOnClickListener {
            // Persisting the flag makes the next launch skip the terms screen.
            AppPreferences.setBoolean(AppPreference.TERMS, true)
            Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Accept terms", "true"))
            termsScreen.visibility = View.GONE
            initViews()
        }
        findViewById<AppCompatTextView>(R.id.tvTerms).setOnClickListener {
            val intent = Intent(this@MainActivity, FAQActivity::class.java)
            intent.putExtra("screen", "terms")
            startActivity(intent)
        }

        findViewById<AppCompatTextView>(R.id.tvPrivacy).setOnClickListener {
            val intent = Intent(this@MainActivity, FAQActivity::class.java)
            intent.putExtra("screen", "privacy")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        userInApp = true
    }
    override fun onStop(){
        super.onStop()
         userInApp = false
    }
    override fun onDestroy() {
        // The native ad is released before super.onDestroy so its resources are not held after the
        // activity is gone.
        nativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Binds the four screens, wires all buttons, starts the data load and requests the native ad;
     * it runs at most once per launch, from initLayout or the Continue button.
     */
    private fun initViews() {
        loadingScreen = findViewById(R.id.loading_screen)
        intermediateScreen = findViewById(R.id.intermediate_screen)
        downloadScreen = findViewById(R.id.download_screen)
        applyScreen = findViewById(R.id.apply_screen)

        loadingScreen.visibility = View.VISIBLE
        // The loading screen is hidden after a fixed 3000 ms whether or not data arrived; the 2000
        // ms timers in setHotThemes and showError set the same visibility, so whichever fires
        // first wins and the others change nothing.
        Handler().postDelayed({
            loadingScreen.visibility = View.GONE
            applyScreen.visibility = View.VISIBLE
        }, 3000)

        loadingScreenImage = findViewById(R.id.loading_preview)
        bestThemeImage = findViewById(R.id.best_theme_preview)
        loadingScreenImage.setCropOffset(0f, 0f)
        bestThemeImage.setCropOffset(0f, 0f)

        intermediateScreenImage = findViewById(R.id.intermediate_background)

        findViewById<Button>(R.id.btnApply).setOnClickListener {
            if (!themeIsApplying) {
                themeIsApplying = true

                // Placement 1 is what routes the outcome into the placement 1 branches of
                // onSmartAdInterstitialClose and onSmartAdInterstitialFail.
                SmartAdInterstitial.showAdWithCallback(this@MainActivity, 1, getString(R.string.admob_int_apply), null, true, adInterstitialListener, 1)
            }
        }
        findViewById<Button>(R.id.btnNextScreen).setOnClickListener {
            intermediateScreen.visibility = View.GONE
            applyScreen.visibility = View.VISIBLE
        }

        findViewById<LinearLayout>(R.id.lnBestApp).setOnClickListener {
            Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Best App", "click"))
            // Prefers the best theme's store link; otherwise the first hot theme is used, but only
            // when the adapter holds at least one item.
            if (bestTheme?.storeUrl != null) {
                openPlayStore(bestTheme!!.storeUrl!!)
            } else if(hotThemesAdapter.itemCount > 0 && hotThemesAdapter.data.size > 0 && hotThemesAdapter.data[0] != null) {
                openPlayStore(hotThemesAdapter.data[0].storeUrl!!)
            }
        }

        findViewById<LinearLayout>(R.id.rlWallpaper).setOnClickListener {
            Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Wallpaper screen", "show"))
            startActivity(Intent(this@MainActivity, WallpapersActivity::class.java))
        }
        this.initList()

        // statusBarColor exists only from API 21, so older devices keep the theme's default bar
        // color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.colorPrimary)
        }

        // The reflected preview is only needed for the download screen, which is only reachable
        // when the companion app is missing.
        if (!this.isMainAppAvailable) {
            findViewById<ImageView>(R.id.ivDownloadPreview).setImageBitmap(Util.getReflection(BitmapFactory.decodeResource(resources, R.drawable.main_preview)))
        }
        setPresenter(MainScreenPresenter(this, this))
        refreshAd()
    }


    /**
     * The adapter must be attached before presenter.start, because setHotThemes ignores data while
     * recyclerViewThemes.adapter is null.
     */
    private fun initList() {
        this.setPresenter(MainScreenPresenter(this, this))
        themeRecords = ArrayList()
        hotThemesAdapter = HotThemesAdapter(this, themeRecords)
        recyclerViewThemes = findViewById<RecyclerView>(R.id.lvHotThemes)
        recyclerViewThemes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewThemes.adapter = hotThemesAdapter
        presenter.start()
    }

    // Placement 1 is the interstitial shown when applying the theme
    override fun onSmartAdInterstitialFail(placement: Int) {
        // A failed ad is handled exactly like a closed one, so applying the theme never depends on
        // the ad being shown. Placement 1 applies the theme or opens the download screen;
        // placement 2 swaps the loading screen for the intermediate screen.
        when (placement) {
            1 ->
            {
                themeIsApplying = false
                if (this.isMainAppAvailable) {
                    if (!AppPreferences.getBoolean(AppPreference.FIRST_INSTALL_KEY)) {
                        Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Has main app installed", "" + this.isMainAppAvailable))
                        // Setting FIRST_INSTALL_KEY is what makes a later onCreate hand off
                        // straight to the companion app; the event is logged only the first time.
                        AppPreferences.setBoolean(AppPreference.FIRST_INSTALL_KEY, true)
                    }
                    Util.applyTheme(this)
                } else {
                    Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Download screen", "show"))
                    applyScreen.visibility = View.GONE
                    downloadScreen.visibility = View.VISIBLE
                    initDownloadScreen()
                }
            }
            2 -> {
                intermediateScreen.visibility = View.VISIBLE
                loadingScreen.visibility = View.GONE
            }
        }
    }

    /**
     * Same branches as onSmartAdInterstitialFail; the two methods must be kept in step when either
     * changes.
     */
    override fun onSmartAdInterstitialClose(placement: Int) {
        when (placement) {
            1 ->
            {
                themeIsApplying = false
                if (isMainAppAvailable) {
                    if (!AppPreferences.getBoolean(AppPreference.FIRST_INSTALL_KEY)) {
                        Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Has main app installed", "" + this.isMainAppAvailable))
                        AppPreferences.setBoolean(AppPreference.FIRST_INSTALL_KEY, true)
                    }
                    Util.applyTheme(this)
                } else {
                    Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Download screen", "show"))
                    applyScreen.visibility = View.GONE
                    downloadScreen.visibility = View.VISIBLE
                    initDownloadScreen()
                }
            }
            2 -> {
                intermediateScreen.visibility = View.VISIBLE
                loadingScreen.visibility = View.GONE
            }
        }
    }

    // Back from the download screen returns to the apply screen
    override fun onBackPressed() {
        // downloadScreen is unset when initViews never ran (terms not accepted, or the early
        // handoff), so the check avoids an exception and lets the default back action run.
        if(this::downloadScreen.isInitialized)
        {
            if(downloadScreen.visibility == View.VISIBLE)
            {
                applyScreen.visibility = View.VISIBLE
                downloadScreen.visibility = View.GONE
                return
            }
        }
        super.onBackPressed()

    }
    /**
     * Attaches the listener each time the download screen is shown, replacing the previous one
     * rather than adding another.
     */
    private fun initDownloadScreen() {
        findViewById<Button>(R.id.btnInstall).setOnClickListener {
            if (Connectivity.isNetworkAvailable(this@MainActivity)) {
                Answers.getInstance().logCustom(CustomEvent("Onboarding").putCustomAttribute("Download screen", "download"))
                // The market scheme opens the store app directly; when no app handles it,
                // ActivityNotFoundException falls through to the https store page in a browser.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.flash.sms.app"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.flash.sms.app")))
                }

                // The activity finishes after either intent is started, so returning from the
                // store relaunches onboarding, where the package check runs again.
                this@MainActivity.finish()
            } else {
                Toast.makeText(this@MainActivity, R.string.no_internet, Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun setHotThemes(themeRecords: List<SmsThemeItem>?) {

        // Posting to the UI thread lets the presenter call this from any thread.
        this.runOnUiThread(object: Runnable {
            override fun run() {
                if (recyclerViewThemes.adapter != null) {
                    hotThemesAdapter.dataChanged(themeRecords)
                    // With the companion app missing, the apply screen is revealed 2000 ms after
                    // data arrives, which can be earlier than the 3000 ms timer in initViews.
                    if (!isMainAppAvailable) {
                        Handler().postDelayed({
                            loadingScreen.visibility = View.GONE
                            applyScreen.visibility = View.VISIBLE
                        }, 2000)
                    }
                }
            }
        })

    }

    override fun setBestTheme(item: InternalAd?) {
        // A null item is ignored and keeps any earlier best theme; Glide is skipped once the
        // activity is finishing or destroyed, and load errors are swallowed so the placeholder
        // image stays.
        item?.let {
            bestTheme = it
            if(it.image != null && !isDestroyed && !isFinishing) {
                try {
                    Glide.with(this).load(it.image).into(bestThemeImage)
                } catch (ignored: Exception) {

                }
            }
        }
    }

    /**
     * With no network only a toast is shown; a URL that no activity can open shows the generic
     * error toast instead of crashing.
     */
    private fun openPlayStore(storeUrl: String) {
        if (Connectivity.isNetworkAvailable(this)) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)))
            } catch (e: Exception) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On load errors the screen still leaves the loading state after 2000 ms, so onboarding can go
     * on without theme data.
     */
    override fun showError() {
        if (!this.isMainAppAvailable) {
            Handler().postDelayed({
                loadingScreen.visibility = View.GONE
                applyScreen.visibility = View.VISIBLE
            }, 2000)
        }
    }

    override fun setPresenter(presenter: MainScreenContract.Presenter?) {
        // A null presenter throws here instead of failing later inside initList.
        this.presenter = presenter!!
    }

    override fun setConfigAds(extraAdConfig: String?) {

    }

    override  fun setWallpapers(wallpaperItems: List<SmsThemeItem>?) {
        // Replaces the shared list's contents in place, so holders of the same list object see the
        // new items; a null argument throws.
        MainActivity.wallpaperItems.clear()
        MainActivity.wallpaperItems.addAll(wallpaperItems!!)
    }

    /**
     * On success the previous native ad is destroyed, the new one is rendered into
     * fl_adplaceholder and replaces any child already there; on failure a SmartAdBanner is added
     * to ad_container instead.
     */
    private fun refreshAd() {

        val builder = AdLoader.Builder(this, getString(R.string.admob_advanced_native))

        builder.forUnifiedNativeAd { unifiedNativeAd ->
            nativeAd?.destroy()
            nativeAd = unifiedNativeAd
            val flAdsPlaceholder = findViewById<FrameLayout>(R.id.fl_adplaceholder)
            flAdsPlaceholder.setBackgroundResource(R.drawable.received_bubble)
            val adView = layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            flAdsPlaceholder.removeAllViews()
            flAdsPlaceholder.addView(adView)
        }

        // Video ads start muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        builder.withNativeAdOptions(adOptions)

        // Falls back to a banner when the native ad cannot be loaded
        val adLoader = builder.withAdListener(object : AdListener() {
            // Each failure creates and adds a new banner, so repeated failures on one loader would
            // stack banners in ad_container.
            override fun onAdFailedToLoad(errorCode: Int) {
                smartAdBanner = SmartAdBanner(applicationContext)
                smartAdBanner.showAd(2, 1, getString(R.string.admob_native), "")
                val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParam.gravity = Gravity.CENTER
                smartAdBanner.layoutParams = layoutParam
                smartAdBanner.gravity = Gravity.CENTER
                findViewById<RelativeLayout>(R.id.ad_container).addView(smartAdBanner)
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Asset views are registered first, then filled from the ad, and setNativeAd is called last so
     * the SDK binds to the populated views. A missing optional asset is made INVISIBLE and keeps
     * its space, except the icon, which is GONE so the layout closes up around it.
     */
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.headlineView as TextView).setTextColor(resources.getColor(R.color.conversation_list_from_text_unread_color))
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
            (adView.bodyView as TextView).setTextColor(resources.getColor(R.color.conversation_list_from_snippet_text_color))
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            adView.starRatingView.visibility = View.VISIBLE
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAd)
    }
}
