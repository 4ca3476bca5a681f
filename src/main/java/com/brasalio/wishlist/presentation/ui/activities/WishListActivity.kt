/*
 * Shows the signed-in user's wishlist as a paged two-column grid, with a category chip row, home
 * and bag toolbar actions, toast messages and a cart nudge that hides itself after a few seconds.
 * onCreate gets the view model and runs Initialize, which reads the intent extras, registers the
 * login result launcher and asks for the bag count. It then sets Compose content whose composables
 * read the view model's state flows. onResume loads or refreshes the list when the cookies show a
 * login, and otherwise opens the login screen. The chip row, the empty views and onResume share
 * the selection state kept in activity fields (selectedCategory, chipSelectionActive, categories,
 * pagingItems), and products removed on this screen are only sent for removal in onDestroy.
 */
package com.brasalio.wishlist.presentation.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import com.google.accompanist.pager.ExperimentalPagerApi
import com.microsoft.clarity.common.UiState
import com.microsoft.clarity.common.Utility
import com.microsoft.clarity.components.CartNudgeComposables
import com.microsoft.clarity.designsystem.AppButton
import com.microsoft.clarity.designsystem.BackgroundColor
import com.microsoft.clarity.designsystem.ChipBorderColor
import com.microsoft.clarity.designsystem.ChipSelectedColor
import com.microsoft.clarity.designsystem.EmptyStateTextColor
import com.microsoft.clarity.designsystem.HotDealsShimmerEffect
import com.microsoft.clarity.designsystem.NudgeTitleColor
import com.microsoft.clarity.designsystem.PrimaryTextColor
import com.microsoft.clarity.extensions.AppExtensionMethod
import com.microsoft.clarity.extensions.ProductBottomSheet1
import com.microsoft.clarity.extensions.isLoggedIn
import com.microsoft.clarity.helper.GeneralUtilHelper
import com.microsoft.clarity.resources.R
import com.microsoft.clarity.theme.ButtonStyle
import com.microsoft.clarity.theme.appTypography
import com.microsoft.clarity.toolbar.OverflowMode
import com.microsoft.clarity.toolbar.ToolbarAction
import com.brasalio.base.data.model.CartNudgeResponse
import com.brasalio.base.data.model.CategoryList
import com.brasalio.base.data.model.PincodeWithSellerAndPriceModel
import com.brasalio.base.data.model.ToastEvent
import com.brasalio.base.data.model.WishlistModal
import com.brasalio.base.data.model.WishlistProduct
import com.brasalio.base.presentation.viewmodel.GeneralViewModel
import com.brasalio.wishlist.presentation.viewmodel.WishlistViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WishListActivity : WishlistBaseActivity<WishlistViewModel>() , com.microsoft.clarity.r9.c {
    @Inject
    lateinit var generalUtilHelper: GeneralUtilHelper
    @Inject
    lateinit var utility: Utility
    /**
     * Assigned in Initialize from onCreate; registerForActivityResult has to be called before the
     * activity is started, and onResume needs the launcher for the login path.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private var nudgeDisplayUnit: CleverTapDisplayUnit? =
        null
    /**
     * Read from the intent in Initialize and set back to false there, so only the first pass
     * through Initialize acts on it.
     */
    private var buyNowCheckout = false

    /**
     * True while a chip other than the first is selected; it picks which empty view is shown, and
     * when it is false lazyChipSelection moves the highlight back to the first chip.
     */
    var chipSelectionActive: Boolean = false

    /**
     * Set on every composition of WishlistScreenContainerPage, so onResume can refresh the same
     * paging items the grid shows; it stays null until the content is first composed.
     */
    private var pagingItems: LazyPagingItems<WishlistProduct>? = null
    /**
     * This field and additionalCtaMapJson come from the intent, are passed to setCampaignData in
     * onResume, and are then cleared, so only the first resume carries them.
     */
    private var campaignId: String = ""
    private var additionalCtaMapJson: String = ""
    private val sourceScreen: String = "WishList"
    private var decorView = ""
    val bagCount: String = "0"

    /**
     * Replaced with the category list whenever the category state is Success; CategoryChip reads
     * entries by index, so chip indexes match positions in this list.
     */
    var categories: ArrayList<CategoryList> = ArrayList()
        private set

    /**
     * Lets onResume do a full fetch the first time and a refresh on every later resume.
     */
    private var firstResume : Boolean = true
    /**
     * Category code that filters the wishlist; set by a chip tap and cleared by the first chip or
     * by the view-all-items button.
     */
    var selectedCategory: String = ""

    /**
     * Called from onCreate after the view model is set; the order inside sets up the nudge display
     * unit and the launcher before the intent flags decide whether cart details are loaded.
     */
    private fun Initialize(){
        viewModel.initWishlist()
        val ctClient = generalUtilHelper.getAnalyticsManager().getCleverTapManager().getCleverTapApi()
        ctClient?.A0(this)
        nudgeDisplayUnit = viewModel.getCartNudgeDisplayUnit()
        // The callback runs only when the login screen started from onResume returns.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result != null) {
                // Only a successful result reruns the resume logic. After login succeeds, this
                // reloads the wishlist with the new session; a cancelled login closes this screen.
                if (result.resultCode == RESULT_OK) {
                    onResume()
                } else {
                    finish()
                }
            }
        }

        // Each extra is optional; a missing string extra leaves the field at its default.
        intent?.apply {
            buyNowCheckout = getBooleanExtra("is_buy_now_checkout", false)
            getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID")?.let {
                campaignId=it
            }
            getStringExtra("ADDITIONAL_CTA_MAP_JSON")?.let {
                additionalCtaMapJson=it
            }
            getStringExtra("INTENT_PARAM_DECORVIEW")?.let{ view ->
                decorView = view
            }
        }

        // Cart details are fetched only for a buy-now checkout, passing true as the first argument
        // and the flag as the second.
        if (buyNowCheckout) {
            viewModel.getCartDetails(true, buyNowCheckout)
        }
        // Cleared right away so a later call to Initialize can't repeat the buy-now request.
        buyNowCheckout =false
        // Runs the bag count request once the activity is started; the toolbar badge shows the
        // result through getBagCountState.
        getBagCount()

    }

    /**
     * Shows the cart nudge only after the stored threshold time has passed; showCartNudge saves a
     * new threshold each time it shows, which keeps the nudge hidden until that time comes again.
     */
    @Composable
    private fun SetCartNudgeView() {
        val storedThreshold =
            prefHelper.preferences.getLong("PREF_NUDGE_THRESHOLD", 0L)
        // Seconds, to match the stored threshold; with the default 0 the check passes on the first
        // run, and a threshold of 1500 against a current time of 1400 hides the nudge.
        val currentTime = System.currentTimeMillis() / 1000
        val nudgeTTl = currentTime > storedThreshold

        if (nudgeTTl) {
            // A fetch is started only while the view model reports a nudge count of 0.
            val nudgeStatus = viewModel.getCartNudgeCount()
            if (nudgeStatus == 0) {
                lifecycleScope.launchWhenStarted {
                    viewModel.fetchCartNudge(false)
                }
            }
            // remember keeps the same flow object across recompositions, so collectAsState doesn't
            // restart the collection.
            val cartNudgeFlow by remember {
                mutableStateOf(viewModel.getCartNudgeState())
            }
            val cartNudgeResponse: CartNudgeResponse? by cartNudgeFlow.collectAsState()
            // Only the first nudge in the list is used, and a missing or blank message shows
            // nothing.
            cartNudgeResponse?.nudgeList?.getOrNull(0)?.message?.takeIf { it.isNotBlank() }
                ?.let { message ->
                    showCartNudge(message)
                }
        }

    }

    /**
     * Collects toast events as state, starting from an empty ToastEvent; LaunchedEffect keyed on
     * the event runs once for each new event object, not on every recomposition.
     */
    @Composable
    private fun SetObserver() {
        val events = viewModel.getToastEvent()
            .collectAsState(initial = ToastEvent())
        events.value?.let { event ->
            LaunchedEffect(event) {
            val eventMessage = event.message
            // Message text is shown by setEventObserver; here only a string resource is shown,
            // and -1 means there is no resource. An event with neither shows nothing.
            if ((eventMessage == null || eventMessage.isBlank()) && event.msgResource != -1) {
                val message =
                    if (eventMessage != null && eventMessage.isNotBlank()) eventMessage
                    else getString(event.msgResource)
                AppExtensionMethod.showToast(
                    this@WishListActivity,
                    message,
                    event.type
                )
            }
            }
        }
    }

    /**
     * launchWhenStarted holds the request until the activity is at least started.
     */
    private fun getBagCount() {
        lifecycleScope.launchWhenStarted {
            viewModel.fetchBagCount(false)
        }
    }

    /**
     * Passes all five arguments unchanged to the view model once the activity is started.
     */
    private fun getWishlistModal(
    productListCode: String,
    categoryName: String,
    offset: String,
    reset: Boolean,
    order: String
    ) {
        lifecycleScope.launchWhenStarted {
            viewModel.getWishlistModal(productListCode, categoryName, offset, reset, order)
        }
    }
    /**
     * Closes this screen before opening the bag screen, and tags the intent with sourceScreen so
     * the bag screen knows it came from here.
     */
    private fun navigateToBag() {
        finish()
        val intent = Intent()
        intent.putExtra("INTENT_SOURCE_TO_MY_BAG", sourceScreen)
        navigator.from(this).navigate("MyBagActivity", intent)
    }

    override fun c0(list: ArrayList<CleverTapDisplayUnit>?) {
        list?.get(0)?.contents?.get(0)?.c()
    }

    /**
     * Handles toast events that carry message text; repeatOnLifecycle starts the collection each
     * time the activity reaches STARTED and cancels it when it drops below, so no toasts are shown
     * while it is stopped.
     */
    private fun setEventObserver(){

        lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED){
                    viewModel.getToastEvent().collect { event ->
                        event?.message?.takeIf { it.isNotBlank() }?.let { message ->
                            AppExtensionMethod.showToast(
                                this@WishListActivity,
                                message,
                                event.type
                            )
                        }
                    }
                }

        }
    }


    /**
     * Shown when the chosen category has no items; the button clears the filter state and
     * refetches the whole list.
     */
    @Composable
    private fun showFetchedWishListEmptyView() {
        Box(modifier = Modifier.wrapContentSize().wrapContentHeight()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_no_category_items),
                    contentDescription = ""
                )
                Text(
                    text = stringResource(R.string.no_items_in_selected_category),
                    modifier = Modifier.padding(16.dp),
                    color = EmptyStateTextColor,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.messinasans_medium, FontWeight.Normal)),
                    textAlign = TextAlign.Center
                )
                AppButton(
                    text = stringResource(R.string.view_all_items),
                    shape = RoundedCornerShape(6.dp),
                    buttonStyle = ButtonStyle.NORMAL_MEDIUM,
                    onClick = {
                        selectedCategory=""
                        chipSelectionActive=false
                        viewModel.resetWishlist()
                        viewModel.fetchWishlist(selectedCategory)
                    }
                )
            }
        }
    }


    /**
     * Shown when the whole wishlist is empty and no chip filter is active; the button goes to the
     * home screen.
     */
    @Composable
    private fun showWishListEmptyView() {
        Box(
            modifier = Modifier.wrapContentHeight().wrapContentWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_empty_wishlist),
                    contentDescription = ""
                )
                Text(
                    text = stringResource(R.string.your_wish_list_is),
                    modifier = Modifier.padding(16.dp),
                    color = EmptyStateTextColor,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.messinasans_medium, FontWeight.Normal)),
                    textAlign = TextAlign.Center
                )
                AppButton(
                    text = stringResource(R.string.continue_shopping_you_wish),
                    shape = RoundedCornerShape(6.dp),
                    buttonStyle = ButtonStyle.NORMAL_MEDIUM,
                    onClick = {
                        goToHome()
                    }
                )
            }
        }
    }

    /**
     * Does nothing unless both the wishlist modal and the pincode price model are non-null;
     * otherwise it builds a product from them and opens the add-to-bag sheet.
     */
    private fun addProductToBag(
        wishlistModal: WishlistModal?, pincodeWithSellerAndPriceModel: PincodeWithSellerAndPriceModel?,
        seId: String?, actPrdId: String?,
        addedFrom: String?, isRTOAllowed: Boolean?, trackingDataString: String?
    ) {
        if (wishlistModal != null && pincodeWithSellerAndPriceModel != null) {
            // Message formatted with the pincode the view model holds now, handed to the sheet as
            // its link text.
            var link =
                getString(R.string.unserviceable_pincode_message, viewModel.getPincode())
            val product = WishlistProduct()
            // These safe calls assign the price only when the new product's mrp or sellingPrice
            // object is non-null.
            product.mrp?.value = pincodeWithSellerAndPriceModel.mrpPrice
            product.sellingPrice?.value = pincodeWithSellerAndPriceModel.sellingPrice
            product.productId = wishlistModal.productId
            product.ussId = wishlistModal.ussId
            product.seId = seId
            product.actualProductId = actPrdId
            product.addedFrom = addedFrom
            // A product built here always starts at index 0.
            product.addToBagIndex = 0
            product.trackingData = trackingDataString

            // The sheet gets the built product along with the original modal, price model, RTO
            // flag, message and seId.
            ProductBottomSheet1(false) {
                AddToBagSheet(
                    product,
                    wishlistModal,
                    pincodeWithSellerAndPriceModel,
                    isRTOAllowed,
                    link,
                    seId
                )
            }


        }
    }


    /**
     * One chip in the category row; index points into categories, and the caller decides selection
     * and handles the tap through onClick.
     */
    @Composable
    fun CategoryChip(
        index: Int, isSelected: Boolean = false, onClick: (Int) -> Unit
    ) {
        val border = if (isSelected) {
            BorderStroke(1.dp, ChipSelectedColor)
        } else {
            BorderStroke(1.dp, ChipBorderColor)
        }
        val backgroundColor = if (isSelected) { ChipSelectedColor } else {
            BackgroundColor
        }

        Surface(
            modifier = Modifier.clickable {
                // Order matters. For a tap on index 0 with code "ALL", selectedCategory becomes
                // "ALL", onClick then clears it and reloads, and fetchWishlist runs with the
                // cleared value. A null code gives the text "null" here and skips the fetch below,
                // but onClick still runs.
                selectedCategory = categories[index].categoryCode.toString()
                onClick(index)
                if (categories[index].categoryCode != null) {
                    viewModel.fetchWishlist(selectedCategory)
                    viewModel.setSelectedCategoryName(categories[index].categoryName)
                }
            },
            shape = RoundedCornerShape(6.dp),
            color = backgroundColor,
            border = border
        ) {
            val regularFontFamily = FontFamily(Font(R.font.messinasans_regular, FontWeight.Normal))
            val selectedFontFamily = FontFamily(Font(R.font.messinasans_medium, FontWeight.Medium))
            Row {
                // A category with a null name draws an empty chip that can still be tapped.
                categories[index].categoryName?.let { categoryName ->
                    Text(
                        text = categoryName,
                        modifier = Modifier.padding(12.dp),
                        color = if (isSelected) BackgroundColor else PrimaryTextColor,
                        fontFamily = if (isSelected) selectedFontFamily else regularFontFamily,
                        style = TextStyle(fontSize = 12.sp)
                    )
                }
            }
        }
    }

    /**
     * Two-column grid over the paged items; reading lazyPagingItems[index] lets paging load more
     * pages as the user scrolls, and a null placeholder draws no card.
     */
    @Composable
    fun WishListVerticalListPage(
        lazyPagingItems: LazyPagingItems<WishlistProduct>,
    ) {
        LazyVerticalGrid(columns = GridCells.Fixed(2)) {
            items(lazyPagingItems.itemCount) { index ->
                lazyPagingItems[index]?.let { product ->
                    WishlistProductCard(product = product)
                }
            }
        }
    }

    /**
     * Builds the screen from three view model flows: categories for the chip row, wishlist state
     * for the grid or an empty view, and screen progress for the shimmer.
     */
    @ExperimentalPagerApi
    @SuppressLint("StateFlowValueCalledInComposition")
    @Composable
    fun WishlistScreenContainerPage(
    ) {
        // remember keeps one flow instance so collectAsState isn't restarted on recomposition.
        val screenProgressFlow = remember { viewModel.getScreenProgress() }
        val screenProgress by screenProgressFlow.collectAsState()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(BackgroundColor)
        ) {
            // Assigned during composition so the activity field always holds the current paging
            // items that onResume refreshes.
            pagingItems = viewModel.getWishlistPagingData()
                .collectAsLazyPagingItems()
            val data by viewModel.getWishlistState().collectAsState()
            val categoryData by viewModel.getCategoryState().collectAsState()
            Column {
                val categoryState = categoryData
                if (categoryState is UiState.Success){
                    // Unchecked cast; the chip row appears only once categories are in the Success
                    // state.
                    categories = categoryState.data as ArrayList<CategoryList>
                    lazyChipSelection()
                }
                // Loading and any other state draw nothing below the chips; Success draws the grid
                // only after pagingItems is set.
                when (data) {
                    UiState.Loading -> {
                    }
                    is UiState.Success -> {
                        pagingItems?.let {
                            WishListVerticalListPage(lazyPagingItems = it)
                        }
                    }
                    // chipSelectionActive tells an empty filtered category apart from an empty
                    // wishlist.
                    UiState.Empty -> {
                        if (chipSelectionActive){
                        showFetchedWishListEmptyView()
                        }
                        else {
                            showWishListEmptyView()
                        }
                    }
                    else -> {
                    }
                }
            }

            // Placed after the Column inside the Box, so the shimmer draws over the content while
            // progress is true.
            if (screenProgress) {
                HotDealsShimmerEffect()
            }
        }
    }

    /**
     * Horizontal chip row; the first chip (index 0) acts as the unfiltered choice, and any other
     * index marks a filter as active.
     */
    @Composable
    fun lazyChipSelection() {
        val scrollState = rememberLazyListState()
        var selectedItem by remember { mutableStateOf(0) }
        // Lets outside code, such as the view-all-items button, reset the highlight by clearing
        // chipSelectionActive.
        if (!chipSelectionActive){
            selectedItem = 0
        }
        // Runs from CategoryChip after it has set selectedCategory; choosing index 0 clears the
        // filter and reloads the list, and other indexes rely on the chip's own fetch.
        val onSelectedChange: (Int) -> Unit = {
            selectedItem = it
            chipSelectionActive = selectedItem != 0
            if (!chipSelectionActive) {
                selectedCategory = ""
                viewModel.reloadWishlist(selectedCategory)
            }
        }
        Column(
            modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
        ) {
            LazyRow(
                state = scrollState,
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(categories.size) { index ->
                    CategoryChip(
                        index,
                        isSelected = (selectedItem == index),
                        onClick = onSelectedChange
                    )
                }
            }
        }
    }

    /**
     * Opens the product sheet for one wishlist product and passes onComplete through to it.
     */
    fun openProductBottomSheet(wishlistProduct: WishlistProduct, onComplete: () -> Unit) {
        ProductBottomSheet1 {
            WishlistProductSheet(wishlistProduct, onComplete)
        }
    }

    /**
     * The view model is set before Initialize because Initialize and every composable read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(
            WishlistViewModel::class.java
        )
       Initialize()
        setContent {
            // remember keeps one bag count flow so the badge collection isn't restarted.
            val bagCountFlow by remember {
                mutableStateOf(viewModel.getBagCountState())
            }
            val bagItemCount by bagCountFlow.collectAsState()
            // Rebuilt whenever bagItemCount changes, so the bag action's badge shows the latest
            // count; the home action is always created with 0.
            val toolbarActions = arrayListOf(
                ToolbarAction(
                    R.string.toolbar_action_label,
                    ImageVector.vectorResource(R.drawable.ic_toolbar_home),
                    OverflowMode.NEVER_OVERFLOW,
                    0
                ) {
                    goToHome()
                },
                ToolbarAction(
                    R.string.toolbar_action_label,
                    ImageVector.vectorResource(R.drawable.ic_toolbar_bag),
                    OverflowMode.NEVER_OVERFLOW,
                    bagItemCount
                ) {
                    navigateToBag()
                }
            )
            // The scaffold's toolbar reads these actions from the view model, so they are set
            // before ScreenScaffold.
            viewModel.setToolbarActions(toolbarActions)
            viewModel.setToolbarActionsVisible(true)
            ScreenScaffold(
                toolbarTitleText = "Wish List",
                compose = {
                    SetObserver()
                    WishlistScreenContainerPage()
                }
            )
            // Composed inside the same setContent after the scaffold, so it runs on every
            // composition of the content.
            SetCartNudgeView()
        }
        // Started after setContent; it covers toasts with text, while SetObserver covers toasts
        // from string resources.
        setEventObserver()
    }

    /**
     * Products removed on this screen are kept until the screen is destroyed, sent in one call,
     * and then the view model's list is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.getRemovedProducts().isNotEmpty()) {
            viewModel.removeProductsFromWishlist()
            viewModel.getRemovedProducts().clear()
        }
    }
    /**
     * Called by the system and again from the login result callback, so after a successful login
     * it reloads with the new session.
     */
    override fun onResume() {
        super.onResume()
        // Skips all work while the screen is finishing, for example after a cancelled login or
        // navigateToBag.
        if (isFinishing) return
        // Passed on every resume; since both fields are cleared at the end, only the first resume
        // passes the intent's values.
        viewModel.setCampaignData(additionalCtaMapJson, campaignId)
        val cookies = utility.getUserCookies()
        if (cookies != null && cookies.isLoggedIn() == true) {
            // The list is reset before both the first fetch and later refreshes.
            viewModel.resetWishlist()
            if (firstResume){
            viewModel.fetchWishlist(
                selectedCategory
            )
                firstResume =false
            }else{
                // Later resumes refresh both the view model and the paging items the grid shows.
                viewModel.refreshWishlist()
                pagingItems?.refresh()
            }

        } else { //Navigate to Login flow from here
            val intent = Intent()
            intent.putExtra(
                "INTENT_PARAM_SCREEN_NAME",
                "my wishlist"
            )
            intent.putExtra(
                "INTENT_PARAM_SECTION_NAME",
                "my account"
            )
            // When this preference is set the screen finishes, and the login navigation below is
            // still issued.
            val ssoLogoutFlag =
                prefHelper.preferences.getBoolean("PREF_IS_SILENT_LOGOUT", false)
            if (ssoLogoutFlag)
                finish()
            // Started through activityResultLauncher so the login result comes back to the
            // callback set up in Initialize.
            navigator.from(this, activityResultLauncher)
                .navigate("ActivitySingleLoginSSO", intent, true)
        }
        additionalCtaMapJson = ""
        campaignId = ""

    }

    /**
     * Shows the nudge once per composition entry, saves the next threshold time, and hides it when
     * dismissed or after five seconds.
     */
    @Composable
    fun showCartNudge(message: String) {

        val nudgeDismissed = remember {
            mutableStateOf(false)
        }

        // Once dismissed, the rest is skipped, which also removes the DisposableEffect below and
        // cancels its timer.
        if (nudgeDismissed.value)
            return

        // split always returns at least one element, so index 0 is always there. "Hurry|Only 2
        // left" gives the bold text "Hurry" and the regular text "Only 2 left"; a message with no
        // bar is all bold and the regular text is empty.
        val messageArray = message.split("|")
        val boldText = if (messageArray[0].isNotEmpty()) {
            messageArray[0].trim()
        }else{
            ""
        }
        val regularText = if (messageArray.size > 1 && messageArray[1].isNotEmpty())
            messageArray[1].trim()else ""

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent),
            horizontalArrangement = Arrangement.Center
        ) {
            Box(
                modifier = Modifier
                    .size(228.dp, 153.dp)
                    .padding(horizontal = 10.dp, vertical = 20.dp)
            ) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 2.dp, vertical = 16.dp)
                        .wrapContentSize()
                        .paint(
                            painterResource(R.drawable.bg_cart_nudge),
                            contentScale = ContentScale.FillBounds
                        )
                        .align(Alignment.TopEnd)
                ) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier
                                .weight(1.7f)
                                .padding(start = 12.dp, top = 20.dp, end = 4.dp, bottom = 8.dp)
                                .background(Color.Transparent)
                        ) {
                            Text(
                                text = boldText,
                                color = NudgeTitleColor,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TextStyle(
                                    color = NudgeTitleColor,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(500),
                                    fontFamily = appTypography.medium.fontFamily,
                                    lineHeight = 12.sp
                                )
                            )
                            Text(
                                text = regularText,
                                modifier = Modifier.padding(start = 0.dp, top = 2.dp, end = 2.dp, bottom = 0.dp),
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = TextStyle(
                                    color = PrimaryTextColor,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight(300),
                                    fontFamily = appTypography.light.fontFamily,
                                    lineHeight = 13.75.sp
                                )
                            )
                        }
                        // Closing hides the nudge at once through the same state the timer sets.
                        IconButton(
                            onClick = { nudgeDismissed.value = true },
                            modifier = Modifier.weight(0.3f),
                            content = CartNudgeComposables.closeIcon
                        )
                    }
                }
            }
        }

        // The interval is read with a 0.0f default and turned into a threshold by
        // GeneralViewModel.getNudgeThreshold, which SetCartNudgeView compares with the current
        // time in seconds.
        val middleLayerInterval =
            prefHelper.preferences.getFloat("PREF_NUDGE_MIDDLE_LAYER_INTERVAL", 0.0f)
        val nudgeThreshold = GeneralViewModel.getNudgeThreshold(middleLayerInterval)
        // Saved on every composition that reaches this point, not just the first.
        prefHelper.save("PREF_NUDGE_THRESHOLD", nudgeThreshold)
        // Hides the nudge once the timer runs out
        DisposableEffect(Unit) {
        // DisposableEffect(Unit) starts one five-second timer when the nudge enters composition;
        // onFinish dismisses it, and onDispose cancels the timer so it can't fire after the nudge
        // has left composition.
        val timer = object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                nudgeDismissed.value = true
            }
        }.start()
        onDispose { timer.cancel() }
        }
    }
}
