/*
 * Shows a home screen whose content is drawn with Compose inside a data-bound layout. onCreate
 * picks window flags and a theme from the screen height, sets the Compose content, and calls
 * viewModel.l() when z.O2 passes and nothing has loaded yet. The composition collects two flows
 * from the view model and shows a shimmer placeholder while the loading flow is true. Once loading
 * ends, it walks the item list and draws banner or two-column grid components by componentName.
 * Taps record events and start MainActivity with the tapped entry's URL, title and thumbnail as
 * extras, and launches flagged as push notifications are forwarded to MainActivity at once.
 */
package com.brasalio.tatacliq.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.homepage.Item
import com.brasalio.tatacliq.model.homepage.SubItems
import com.brasalio.tatacliq.receiver.NetworkStatusChangeReceiver
import java.util.Locale

class NewHomeActivity : BaseActivity<com.microsoft.clarity.sl.i0>() {

    /**
     * Assigned by DataBindingUtil.setContentView in onCreate, so it must not be read before that
     * call.
     */
    private lateinit var binding: com.microsoft.clarity.sl.i0

    /**
     * Set to true from inside the composition once the items flow holds a non-null list; onCreate
     * reads it to decide whether to call viewModel.l().
     */
    private var dataLoaded: Boolean = false

    private var networkReceiver: NetworkStatusChangeReceiver? = null

    val viewModel: com.microsoft.clarity.go.a by viewModels()
    private val pageName = "NewHomePage"
    private val screenName = "NewHomePage"

    /**
     * True only during the 2000 ms after a first back press; handleBackPress exits the app when it
     * sees true.
     */
    private var backPressPending = false
    private val spanCountText = "8"
    /**
     * Passed to NewHomePageWidgetCompose as spacing, so it becomes 8 dp of bottom padding under
     * each banner and grid image.
     */
    private val smallSpanCount = 8
    private val largeSpanCount = 15

    private var isPushNotif = false
    /**
     * Keeps the ik.b.F and ik.d.Z calls in onResume to one per visible period; onStop clears it so
     * returning from another screen fires them again.
     */
    private var hasResumed = false
    /**
     * Positional arguments of darkColors are primary, primaryVariant and secondary; the light
     * palette below passes the same three values with the second and third swapped.
     */
    private val darkColors = androidx.compose.material.darkColors(
        com.microsoft.clarity.hi.b.e(),
        com.microsoft.clarity.hi.b.s(),
        com.microsoft.clarity.hi.b.p()
    )

    private val lightColors = androidx.compose.material.lightColors(
        com.microsoft.clarity.hi.b.e(),
        com.microsoft.clarity.hi.b.p(),
        com.microsoft.clarity.hi.b.s()
    )


    override fun getLayoutResource(): Int {
        return R.layout.activity_new_home_v2
    }

    override fun getTagName(): String {
        return localClassName
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun doOnOnlineTasks() {
    }

    override fun doOnOfflineTasks() {

    }

    /**
     * All back presses go through the two-press exit logic instead of the default finish.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // This value is later passed to NewHomePageWidgetCompose as its deviceWidth argument and
        // compared here against heights.
        val currentHeight = com.microsoft.clarity.fo.z.N0(this)
        // Converts pixel height to dp, e.g. 2400 px at density 3.0 gives 800 dp.
        var heightDp = resources.displayMetrics.run {
            heightPixels / density
        }
        var heights = com.microsoft.clarity.fo.z.S(this, 700f)
        com.microsoft.clarity.fo.h0.a("TAG", "700 dp to pixel : ${heights}")
        com.microsoft.clarity.fo.h0.a("TAG", "Height in DP : ${heightDp}")
        com.microsoft.clarity.fo.h0.a("TAG", "Height in Px : ${currentHeight}")
        // Either test alone picks the fitted layout; with 800 dp the first test fails, so only
        // currentHeight below heights can select it. setTheme runs here, before setContentView,
        // because a theme set after inflation does not restyle views already created.
        if (heightDp < 700 || currentHeight < heights) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            WindowCompat.setDecorFitsSystemWindows(window, false)
            setTheme(R.style.SplashTheme)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            setTheme(R.style.TranslucentStatusBar)
            // Applies only on API level 30 exactly, putting the decor back to fitting system
            // windows even though the translucent flags were set above.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                window.decorView.fitsSystemWindows = true
                window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_home_v2)
        networkReceiver = NetworkStatusChangeReceiver()
        binding.A.setContent {
            // Collect StateFlow as State in Compose
            val itemsFlow by remember {
                mutableStateOf(viewModel.m())
            }
            val loadingFlow by remember {
                mutableStateOf(viewModel.o())
            }
            val items by itemsFlow.collectAsState()
            val loading by loadingFlow.collectAsState()
            // Written during composition, so it becomes true on the first frame that sees a
            // non-null list, not when the data is requested.
            if (items?.items != null) {
                dataLoaded = true
            }

            ShimmerEffectComposeTheme {
                ShimmerItemWidget(isLoading = loading) {
                    // Content composes only after loading turns false; items may still be null, in
                    // which case the column below draws nothing.
                    NewHomePageWidgetCompose(items?.items, currentHeight, smallSpanCount)
                }
            }

        }
        // Skipping viewModel.l() when dataLoaded is already true avoids asking again for a list
        // the composition has already received.
        if (com.microsoft.clarity.fo.z.O2(this)) {
            if (!dataLoaded) {
                viewModel.l()
            }
        } else {
            // No connectivity
            openNoInternet()
        }

        if (intent != null) {
            isPushNotif = intent.getBooleanExtra("isPushNotif", false)
        }
        // MainActivity is started on top while this activity stays in the back stack.
        if (isPushNotif) {
            openMainWithIntent()
        }
    }


    override fun onResume() {
        super.onResume()
        if (!hasResumed) {
            hasResumed = true
            com.microsoft.clarity.ik.b.F("newhomepage", "Onboarding Splash screen")
            com.microsoft.clarity.ik.d.Z(this, "home", "Home")
        }
        // Unlike the block above, these two calls run on every resume, including returns from
        // MainActivity.
        com.microsoft.clarity.hk.a.F4(this)
        com.microsoft.clarity.rl.a.d(this).h("PREF_IS_SILENT_LOGOUT", false)
    }

    override fun onStop() {
        super.onStop()
        hasResumed=false
    }

    // A second back press within two seconds closes the app
    private fun handleBackPress() {
        // On the second press, the exit flags are set and finishAffinity closes this activity with
        // those below it that share its affinity. If anything throws, the trace is printed and the
        // method still returns with the flag left true.
        if (backPressPending) {
            try {
                CliqApplication.isExitRequested = true
                CliqApplication.isAppActive = false
                com.microsoft.clarity.ik.b.n()
                finishAffinity()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // The first press only arms the flag and shows the toast, or, if the activity is already
        // finishing, marks the app as exiting without a toast.
        backPressPending = true
        if (!isFinishing) {
            CliqApplication.isExitRequested = false
            Toast.makeText(
                applicationContext,
                resources.getString(R.string.press_back_again),
                Toast.LENGTH_LONG
            ).show()
        } else {
            CliqApplication.isExitRequested = true
            CliqApplication.isAppActive = false
        }
        // Runs on the main looper, so the reset cannot race the click handling. For example,
        // presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s show the toast twice.
        Handler(Looper.getMainLooper()).postDelayed({ backPressPending = false }, 2000L)
    }

    // Compact layout for short screens, or when the view model asks for it
    private fun isDeviceWideType(deviceWidth: Int): Boolean {
        // Callers pass onCreate's currentHeight as deviceWidth. The result is true when height is
        // at most 700 dp and deviceWidth at most 1920, or when viewModel.n approves the current
        // items for that height. For example, 680 dp with 1600 gives true; 800 dp depends only on
        // viewModel.n.
        val displayMetrics = resources.displayMetrics
        val deviceHeightDp = displayMetrics.heightPixels / displayMetrics.density
        val isWideForItems = viewModel.n(
            viewModel.m().value?.items,
            deviceHeightDp
        )
        return (deviceHeightDp <= 700f && deviceWidth <= 1920) || isWideForItems
    }

    @Composable
    private fun NewHomePageWidgetCompose(
        data: List<Item>?,
        deviceWidth: Int,
        spacing: Int
    ) {

        // A compact result gives a top-aligned, centred column with 33 dp side padding; otherwise
        // the column fills the screen and spreads components with SpaceBetween.
        val isDeviceWideType = isDeviceWideType(deviceWidth)

        Column(
            verticalArrangement = if (isDeviceWideType) Arrangement.Top else Arrangement.SpaceBetween,
            horizontalAlignment = if (isDeviceWideType) Alignment.CenterHorizontally else Alignment.Start,
            modifier = if (!isDeviceWideType)
                Modifier
                    .fillMaxSize()
                    .background(color = Color.White)
            else
                Modifier
                    .padding(
                        start = 33.dp,
                        end = 33.dp
                    )
                    .background(color = Color.White)
        ) {
            data?.forEachIndexed { index, items ->
                val context = LocalContext.current
                // A loader is built per component so that animated GIF banners decode:
                // ImageDecoderDecoder on API 28 and above, GifDecoder below it.
                val imageLoader = ImageLoader.Builder(context)
                    .components {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build()
                // Components are matched by comparing componentName with the view model's values;
                // any unmatched name draws nothing.
                when (items.componentName) {

                    viewModel.k() -> {
                        /* Single Banner component*/
                        val imageUrl = items.singleBannerComponent.items[0].imageURL
                        if (imageUrl.isNullOrEmpty()){
                            // This skips only this component, and the rest of data is still
                            // drawn in this composition.
                            return@forEachIndexed
                        }
                        // Banner paths are relative and get the configured image base URL
                        // prefixed; grid images below are used as given.
                        val imgUrl = CliqApplication.getInstance().config.getImageBaseUrl() + imageUrl
                        // btnText holds the banner size as "<width>x<height>"
                        val mDimension: String = items.singleBannerComponent.items[0].btnText
                        // Ratio is width over height, e.g. "1200x600" gives 2.0 and "750X375"
                        // gives 2.0 after lowercasing. A value with no "x", such as "1200", or a
                        // part that fails to parse, such as "abcx10", falls back to 2.
                        val computedBannerRatio = if (mDimension.isNotEmpty()) {
                            val dimensions = mDimension.lowercase(Locale.ENGLISH).split("x")
                            if (dimensions.size == 2) {
                                try {
                                    dimensions[0].toFloat() / dimensions[1].toFloat()
                                } catch (e: Exception) {
                                    2f
                                }
                            } else {
                                2f
                            }
                        } else {
                            2f
                        }

                        // Size.ORIGINAL loads the full-size image; FillWidth scales it to the
                        // width while aspectRatio fixes the height, e.g. ratio 2 on a 360 dp wide
                        // column gives a 180 dp tall banner.
                        Image(
                            painter = rememberAsyncImagePainter(
                                model = ImageRequest.Builder(this@NewHomeActivity)
                                    .data(imgUrl)
                                    .size(Size.ORIGINAL)
                                    .build()
                            ,
                                imageLoader = imageLoader
                                ),
                            contentDescription = null,
                            modifier = applyClickListener(
                                Modifier
                                    .padding(bottom = spacing.dp)
                                    .fillMaxWidth()
                                    .aspectRatio(computedBannerRatio)
                            ) {
                                // index is the component's position in data, not a position within
                                // its sub items.
                                openBannerPage(index, items)
                            },
                            contentScale = ContentScale.FillWidth
                        )
                    }

                    viewModel.j() -> {
                        /* Two-column grid component */
                        val baseWidget = viewModel.q(items.singleBannerComponent.items as ArrayList<SubItems>)
                        // Scrolling is disabled so the grid lays out its cells inside the column
                        // without handling drags itself.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            userScrollEnabled = false
                        ) {
                            items(baseWidget) { squareItem ->
                                val imgUrl = squareItem.imageURL

                                Image(
                                    painter = rememberAsyncImagePainter(
                                        model = ImageRequest.Builder(LocalContext.current)
                                            .data(imgUrl)
                                            .size(Size.ORIGINAL)
                                            .build(),
                                        imageLoader = imageLoader
                                    ),
                                    contentDescription = null,
                                    modifier = applyClickListener(
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = spacing.dp)
                                    ) {
                                        // indexOf maps the tapped entry back to its position in
                                        // the original sub item list, since baseWidget comes from
                                        // viewModel.q; with equal entries the first match wins.
                                        openSubItemPage(
                                            items.singleBannerComponent.items.indexOf(squareItem),
                                            items
                                        )
                                    },
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                    }

                    else -> {
                        //No widget to render
                    }
                }
            }
        }
    }

    /**
     * A banner always opens its first sub item; index is passed twice to the event call.
     */
    private fun openBannerPage(index: Int, item: Item) {
        val bannerPageItem = item.singleBannerComponent.items[0] as SubItems
        com.microsoft.clarity.ik.g.a_4.i(index, item.componentName, screenName, index, bannerPageItem.imageURL, bannerPageItem.webURL)
        // The web URL goes through z.X before being handed to hk.a.G4 and to the clp_web_url
        // extra, while the event call above receives it unchanged.
        com.microsoft.clarity.hk.a.G4(this, com.microsoft.clarity.fo.z.X(bannerPageItem.webURL),bannerPageItem.webURL,bannerPageItem.title)

        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra(
            "titleOnboarding",
            bannerPageItem.title
        )
        mainIntent.putExtra(
            "imageUrlOnboarding",
            bannerPageItem.catThumbNailImageUrl
        )
        mainIntent.putExtra(
            "clp_web_url",
            com.microsoft.clarity.fo.z.X(bannerPageItem.webURL)
        )
        mainIntent.putExtra("isFromNewHome", true)
        overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
        // navigate to MainActivity Screen
        startActivity(mainIntent)

        // The isFromNewHome flag is written to the preference store as well as to the intent
        // extra.
        com.microsoft.clarity.rl.a.d(this).h(
            "isFromNewHome",
            true
        )
    }

    private fun openSubItemPage(subItemPosition: Int, item: Item) {
        val subItem = item.singleBannerComponent.items[subItemPosition] as SubItems

        val url = subItem.webURL

        // With a null or empty webURL, nothing happens at all: no event is recorded and no screen
        // opens.
        if (!url.isNullOrEmpty()) {
            // The title, lowercased with Locale.ROOT so the result is the same under any device
            // language, is what hk.a.H4 receives as urlHost.
            val urlHost =
                subItem.title.lowercase(Locale.ROOT)
            com.microsoft.clarity.hk.a.H4(
                this,
                urlHost,
                url
            )
            com.microsoft.clarity.ik.g.a_4.i(subItemPosition, item.componentName, screenName, subItemPosition, subItem.imageURL, url)
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("clp_web_url", com.microsoft.clarity.fo.z.X(url))
            mainIntent.putExtra("isFromNewHome", true)
            mainIntent.putExtra("titleOnboarding", subItem.title)
            mainIntent.putExtra(
                "imageUrlOnboarding",
                subItem.catThumbNailImageUrl
            )
            com.microsoft.clarity.rl.a.d(this).h(
                "isFromNewHome",
                true
            )
            overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
            )
            // navigate to MainActivity Screen
            startActivity(mainIntent)

        }

    }


    /**
     * composed creates the clickable's remembered state per call site. The empty long-press
     * handler means long presses are consumed but do nothing, and the opt-in is needed because
     * combinedClickable is marked experimental.
     */
    @OptIn(ExperimentalFoundationApi::class)
    private fun applyClickListener(
        modifier: Modifier,
        onClickEvent: () -> Unit
    ): Modifier {
        return modifier.composed {
            combinedClickable(
                onClick = onClickEvent,
                onLongClick = {}
            )
        }
    }

    private fun openMainWithIntent() {
        // Writes 0 under gamificationCount before forwarding a push launch.
        com.microsoft.clarity.rl.a.d(applicationContext).j("gamificationCount", 0)
        val mainIntent = Intent(this, MainActivity::class.java)
        // A non-empty _mId gives ACTION_NOTIFY with all extras copied. Otherwise an EXTRA_TEXT
        // containing "comtultatacliq" gives ACTION_VIEW with extras. Any other launch starts
        // MainActivity with no action and no extras.
        if (intent != null && intent.extras != null) {
            val _mId = intent.getStringExtra("_mId")
            if (_mId != null && !_mId.isEmpty()) {
                mainIntent.action = "ACTION_NOTIFY"
                mainIntent.putExtras(getIntent().extras!!)
            } else {
                val linkUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
                if (linkUrl != null && !linkUrl.isEmpty() && linkUrl.contains("comtultatacliq")) {
                    mainIntent.action = Intent.ACTION_VIEW
                    mainIntent.putExtras(getIntent().extras!!)
                }
            }
        }
        // This extra is put on this activity's own intent, not on mainIntent.
        getIntent().putExtra("isFromNewHome", true)
        overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
        startActivity(mainIntent)
    }

    /**
     * finish removes this screen, so backing out of NoInternetActivity does not return here.
     */
    private fun openNoInternet() {
        val mainIntent = Intent(this, NoInternetActivity::class.java)
        startActivity(mainIntent)
        finish()
    }

    override fun attachBaseContext(newBase: Context?) {
        try {
            var context: Context? = newBase
            // From API 24, a context whose densityDpi differs from DENSITY_DEVICE_STABLE is
            // rebuilt at the stable density, so the user's display size setting does not scale
            // this screen's layouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
                val uiMode: Configuration? = context?.resources?.configuration
                if (!(displayMetrics != null && displayMetrics.densityDpi == DisplayMetrics.DENSITY_DEVICE_STABLE)) {
                    // The Configuration object read from newBase's resources is changed in place
                    // before the new context is created from it.
                    uiMode?.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                    context = uiMode?.let { context?.createConfigurationContext(it) }
                }
            }
            super.attachBaseContext(context)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            com.microsoft.clarity.fo.z.c3(this, e)
        }
    }

    /**
     * Dark mode follows the system setting by default and picks between the two palettes defined
     * as fields; typography comes from ji.b.a().
     */
    @Composable
    fun ShimmerEffectComposeTheme(
        isDarkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        MaterialTheme(
            colors = if (isDarkTheme) darkColors else lightColors,
            typography = com.microsoft.clarity.ji.b.a(),
            shapes = Shapes(),
            content = content
        )
    }

    @Composable
    fun ShimmerItemWidget(
        isLoading: Boolean,
        contentAfterLoading: @Composable () -> Unit
    ) {
        // While loading, a 180 dp full-width box sits above six gray 200 dp rounded boxes in two
        // columns, spaced 12 dp apart.
        if (isLoading) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .padding(bottom = 12.dp)
                        .applyNoOpClick()
                )
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(6) { _ ->
                        // Placeholder for each grid item
                        Box(
                            modifier = Modifier
                                .applyNoOpClick()
                                .background(
                                    color = Color.Gray,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .height(200.dp)
                        )
                    }
                }
            }
        } else {
            // Real content is composed only once isLoading is false, so nothing under it runs
            // during loading.
            contentAfterLoading.invoke()
        }
    }

    /**
     * Placeholders receive an empty click handler, so taps on them are consumed and do nothing.
     */
    private fun Modifier.applyNoOpClick(): Modifier {
        return this.composed {
            clickable(onClick = {})
        }
    }
}
