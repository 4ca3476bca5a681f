/*
 * Runs the onboarding screen. It loads the user's onboarding status and question list from
 * UserOnBoardingViewModel. In the brand flow it shows a single brand picker; otherwise it pages
 * through the questions and then shows a completion page. onCreate reads the caller, creates both
 * view models, starts the fetches and hands the UI to Body and ObserveData. Body draws the fetched
 * state, and ObserveData reacts to submission results by paging forward or finishing. The pager
 * states, list state and dialog flag are lateinit fields assigned inside composables, so code
 * outside composition can only use them after the first composition has run.
 */
package com.brasalio.useronboarding.presentation.ui.activities

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelProvider
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.brasalio.msd.presentation.viewmodel.MSDViewModel
import com.brasalio.useronboarding.R
import com.brasalio.useronboarding.data.dto.UserOnBoardingGetOnBoardingStatusResponse
import com.brasalio.useronboarding.data.dto.UserOnBoardingQuestion
import com.brasalio.useronboarding.domain.exception.UserOnBoardingException
import com.brasalio.useronboarding.presentation.viewmodel.UserOnBoardingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen whose generic view model is bound to UserOnBoardingViewModel; MSDViewModel is created
 * alongside it to forward analytics events.
 */
@OptIn(ExperimentalPagerApi::class)
class UserOnBoardingActivity : BaseUserOnBoardingActivity<UserOnBoardingViewModel>() {


    /**
     * One list state is shared by every brand picker, so scrolling position and the focus-clearing
     * collector in Body apply to both flows.
     */
    private lateinit var brandLazyListState: LazyListState
    /**
     * Assigned by remember inside Body; onBackPressed and setDialogVisible throw
     * UninitializedPropertyAccessException if called before that first composition.
     */
    private lateinit var isDialogVisible: MutableState<Boolean> // Shared visibility control
    /**
     * Two pages: 0 is the question section and 1 is the completion screen; dragging is disabled,
     * so only code moves between them.
     */
    private lateinit var navigateBetweenFillingAndCompletePagerState: PagerState
    /**
     * One page per sorted question; it is created only in Body's Success branch, which is why
     * invokeCurrentQuestionAction checks isInitialized.
     */
    private lateinit var fillingPagerState: PagerState
    private var brandName: String? = null
    /**
     * Set by readCallingActivity and read by both finish helpers to decide which caller receives
     * RESULT_OK.
     */
    private lateinit var callingActivity: CallingActivity

    /**
     * True only when the caller is Brand. It changes back handling, the filling layout, what a
     * successful submission does, and which events are sent.
     */
    private var brandFlow: Boolean = false

    /**
     * Sorted by order, so a list index equals a pager page index; findFirstIncompleteIndex,
     * DecideAndShowCurrentSection and invokeCurrentQuestionAction all rely on that.
     */
    private var questions: List<UserOnBoardingQuestion> = emptyList()
    private lateinit var msdViewModel: MSDViewModel
    private var flowCompleted: Boolean = false

    /**
     * The caller is read first so that brandFlow is known before any composition. viewModel must
     * be assigned before loadInitialData, resetRetry, clearErrors and loadUserData, because each
     * of them dereferences it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readCallingActivity()

        viewModel = ViewModelProvider(this)[UserOnBoardingViewModel::class.java]
        msdViewModel = ViewModelProvider(this)[MSDViewModel::class.java]
        loadInitialData()
        resetRetry()
        clearErrors()
        loadUserData()

        // Body and ObserveData share one composition, so the state flows they collect recompose
        // together.
        setContent {
            Body()

            ObserveData()
        }
    }

    /**
     * In the brand flow, back counts as skipping onboarding and finishes immediately; otherwise it
     * toggles the exit dialog, so pressing back twice hides it again.
     */
    override fun onBackPressed() {
        if (brandFlow) {
            viewModel.onSkipOnBoarding()
            finishAfterLogin()
        } else {
            setDialogVisible(!isDialogVisible.value)
        }
    }

    @Composable
    private fun Body() {
        isDialogVisible = remember { mutableStateOf(false) }

        brandLazyListState = rememberLazyListState()
        val focusManager = LocalFocusManager.current
        // isScrollInProgress changes at both the start and the end of a scroll, so focus (and the
        // keyboard) is cleared on each change.
        LaunchedEffect(key1 = brandLazyListState) {
            snapshotFlow { brandLazyListState.isScrollInProgress }.collect {
                focusManager.clearFocus()
            }
        }

        val onBoardingInfoState = viewModel.onBoardingInfoFlow
            .collectAsState()
            .value

        when (onBoardingInfoState) {
            is Resource.Success -> {
                val status = onBoardingInfoState.data
                val response = status?.response
                val fullOnBoardingStatus = status?.fullOnBoardingStatus
                // If any part of a successful result is missing, Body returns early and composes
                // nothing for this frame.
                if (response == null ||
                    fullOnBoardingStatus == null ||
                    status.onBoardingDTO == null
                ) {
                    return
                }
                val questionList = response.question
                if (questionList.isNullOrEmpty()) {
                    return
                }

                // For example, questions with order 3, 1 and 2 become pages 0, 1 and 2 in the
                // sequence 1, 2, 3.
                questions = questionList.sortedBy { it.order }

                navigateBetweenFillingAndCompletePagerState = rememberPagerState(
                    pageCount = 2,
                )

                val brandNameParsed =
                    viewModel.userOnBoardingBrandStateFlow
                        .collectAsState()
                        .value
                        .data

                brandName = brandNameParsed?.name

                // rememberPagerState uses initialPage only on first creation, so a later change in
                // status does not move the pager.
                val page = findFirstIncompleteIndex(fullOnBoardingStatus)

                val pageCount = questionList.size

                fillingPagerState = rememberPagerState(
                    pageCount = pageCount,
                    initialPage = page,
                )

                HorizontalPager(
                    state = navigateBetweenFillingAndCompletePagerState,
                    dragEnabled = false,
                ) { page ->
                    when (page) {
                        0 -> UserOnBoardingFillingSection()

                        1 -> {
                            OnBoardingCompleteUiComponent(
                                pagerState = navigateBetweenFillingAndCompletePagerState,
                                brandName = brandName,
                            )
                        }
                    }
                }
            }

            // error state
            is Resource.Error -> {
                // A failed load shows the message and closes the screen through the login-result
                // path.
                ShowToastMessage(onBoardingInfoState.message)
                finishAfterLogin()
            }

            // Loading state
            else -> {
                LoadingScreenComponent()
            }
        }
    }

    /**
     * Walks the sorted questions and returns the index of the first one whose status flag is
     * explicitly false. Null flags and unrecognised keys are skipped, and 0 is returned when
     * nothing matches. For example, with order name, dob, gender and status name=true, dob=null,
     * gender=false, it returns 2.
     */
    private fun findFirstIncompleteIndex(status: UserOnBoardingGetOnBoardingStatusResponse): Int {
        for ((index, item) in questions.withIndex()) {
            when (item.key) {
                "name" -> {
                    if (status.name == false) return index
                }

                "dob" -> {
                    if (status.dob == false) return index
                }

                "gender" -> {
                    if (status.gender == false) return index
                }

                "brands" -> {
                    if (status.brands == false) return index
                }
            }
        }
        return 0
    }

    @Composable
    private fun UserOnBoardingFillingSection() {

        TrackOnScreenLoadEvent()

        TrackOnSwipeEvent()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = brandBackgroundColor),
        ) {
            // The brand flow shows only the brand picker; its home action skips onboarding and
            // finishes without asking for confirmation.
            if (brandFlow) {
                BrandSelectionComponent(
                    lazyListState = brandLazyListState,
                    contentDescription = questions.find {
                        it.key == "brands"
                    }?.value,
                    showTag = true,
                    onNavigateToHomePage = {
                        viewModel.onSkipOnBoarding()
                        finishAfterLogin()
                    },
                    onDataCollected = {
                        viewModel.updateBrands(it)
                    },
                )
            } else {
                // The header's close button opens the same exit dialog that the back button
                // toggles.
                OnBoardingProgressHeader(
                    pagerState = fillingPagerState,
                    onCloseClick = { setDialogVisible(true) },
                )

                HorizontalPager(
                    state = fillingPagerState,
                    dragEnabled = false,
                    verticalAlignment = Alignment.Top,
                ) { page ->
                    DecideAndShowCurrentSection(
                        page = page
                    )
                }
            }
        }

        // The confirm button leaves through finishWithCallingResult, so only a Main caller gets
        // RESULT_OK; cancel, or dismissing the Dialog, just hides it.
        AnimatedVisibility(
            visible = isDialogVisible.value,
            exit = fadeOut(
                animationSpec = tween(durationMillis = 50),
            )
        ) {
            Dialog(
                onDismissRequest = { setDialogVisible(false) },
            ) {
                GeneralDialogComponent(
                    primaryButtonText = stringResource(id = R.string.okay_label),
                    dialogImage = R.drawable.caution_vector,
                    secondaryButtonText = stringResource(id = R.string.cancel_label),
                    onPrimaryClick = {
                        finishWithCallingResult()
                    },
                    onSecondaryClick = {
                        setDialogVisible(false)
                    },
                    onDismissRequest = { },
                )
            }
        }
    }

    /**
     * Chooses the component by the key of the question at this page; an unrecognised key composes
     * nothing. Only the brands page submits answers; the other pages only push their values into
     * the view model.
     */
    @Composable
    private fun DecideAndShowCurrentSection(page: Int) {
        val scope = rememberCoroutineScope()
        val focusManager = LocalFocusManager.current
        val currentViewBinding = questions[page].key
        when (currentViewBinding) {
            "brands" -> {
                BrandSelectionComponent(
                    lazyListState = brandLazyListState,
                    contentDescription = questions[page].value,
                    showTag = brandFlow,
                    onNavigateToHomePage = {
                        viewModel.onSkipOnBoarding()
                        setDialogVisible(true)
                    },
                    onDataCollected = {
                        viewModel.updateBrands(it)
                    },
                    onSubmitClick = {
                        viewModel.onSubmitBrandsClick()
                        focusManager.clearFocus()
                        scope.launch {
                            // submitAnswers is an ordinary function, so the launch only defers it
                            // to the coroutine; the submission results come back through
                            // ObserveData.
                            submitAnswers()
                        }
                    },
                )
            }

            "gender" -> {
                GenderSelectionComponent(
                    contentDescription = questions[page].value,
                    onDataCollected = { data ->
                        viewModel.updateGender(data)
                    },
                )
            }

            "dob" -> {
                DobSelectionComponent(
                    contentDescription = questions[page].value,
                    onDataCollected = {
                        viewModel.updateDob(it?.toLong())
                    },
                )
            }

            "name" -> {
                NameSelectionComponent(
                    contentDescription = questions[page].value,
                    onDataCollected = {
                        viewModel.updateName(it)
                    },
                )
            }
        }
    }

    /**
     * Turns view model result states into navigation: submission success, brand preference updates
     * and per-question saves each drive a finish or a page change.
     */
    @Composable
    private fun ObserveData() {
        val scope = rememberCoroutineScope()

        when (val onBoardingInfoUpdate = viewModel.onBoardingInfoUpdate.collectAsState().value) {
            is UiState.Error -> {
                // error state
                ShowToastMessage(onBoardingInfoUpdate.message)
            }

            is UiState.Success -> LaunchedEffect(onBoardingInfoUpdate) { scope.launch {
                if (brandFlow) {
                    finishAfterLogin()
                    return@launch
                }

                navigateBetweenFillingAndCompletePagerState.animateScrollAndAnimateToNextPage()

                // keep the completion page visible before closing
                delay(timeMillis = 2800)

                finishAfterLogin()
            } }

            else -> Unit
        }

        val updateBrandInfoPreferenceState = viewModel.updateBrandInfoPreferenceState.collectAsState().value

        // Either an error or a success from the brand preference update closes the screen.
        when (updateBrandInfoPreferenceState) {
            is UiState.Error,
            is UiState.Success,
            -> finishAfterLogin()

            else -> Unit
        }

        when (val saveEventSubmission = viewModel.saveEventSubmitted.collectAsState().value) {
            is UiState.Success -> LaunchedEffect(saveEventSubmission) {
                viewModel.updateCurrentAnswer("")
                scope.launch {
                    // move to the next question
                    fillingPagerState.animateScrollAndAnimateToNextPage()
                }
            }

            is UiState.Error -> {
                // An expired token is recognised by comparing message strings, and the screen
                // exits as if the user had confirmed leaving.
                if (saveEventSubmission.message ==
                    UserOnBoardingException.InvalidAccessTokenException.message
                ) {
                    finishWithCallingResult()
                } else {
                    ShowToastMessage(saveEventSubmission.message)
                }
            }

            is UiState.Loading -> {
                // Blocks the UI with a loading overlay that cannot be dismissed while a save is in
                // flight.
                Dialog(onDismissRequest = { }) {
                    LoadingScreenComponent()
                }
            }

            else -> Unit
        }
    }

    @Composable
    private fun TrackOnScreenLoadEvent() {
        // Restarts on every page change of the question pager. The brand flow reports its single
        // screen; otherwise the brand list is scrolled back to its top and the gender or brands
        // load event fires for the current question.
        LaunchedEffect(fillingPagerState.currentPage) {
            if (brandFlow) {
                viewModel.onBrandFlowScreenLoaded()
                return@LaunchedEffect
            }

            brandLazyListState.scrollToItem(0)

            invokeCurrentQuestionAction(
                viewModel::trackGenderScreenLoad,
                viewModel::trackBrandsScreenLoad,
            )
        }

        // With two pages the last index is 1, so this reports the completion screen once it
        // becomes current.
        LaunchedEffect(navigateBetweenFillingAndCompletePagerState.currentPage) {
            if (navigateBetweenFillingAndCompletePagerState.currentPage ==
                navigateBetweenFillingAndCompletePagerState.pageCount - 1
            ) {
                viewModel.onCompleteScreenLoaded()
            }
        }
    }

    @Composable
    private fun TrackOnSwipeEvent() {
        // snapshotFlow emits the starting page and then each distinct page change, so the initial
        // page is also reported as a swipe.
        LaunchedEffect(fillingPagerState) {
            snapshotFlow { fillingPagerState.currentPage }.collect { page ->
                viewModel.trackSwipeEvent(page)
            }
        }
    }

    private fun invokeCurrentQuestionAction(
        genderAction: () -> Unit,
        brandsAction: () -> Unit
    ) {
        // getOrNull guards against a page index beyond the question list; other keys invoke
        // neither action.
        if (::fillingPagerState.isInitialized && questions.getOrNull(fillingPagerState.currentPage) != null) {
            when (questions[fillingPagerState.currentPage].key) {
                "gender" -> genderAction.invoke()
                "brands" -> brandsAction.invoke()
            }
        }
    }

    private fun onNoOpHook() {
    }

    private fun onIdleAction() {
    }

    fun clearErrors() {
        viewModel.cleanError()
    }

    fun loadUserData() {
        viewModel.loadUserData()
    }

    /**
     * A missing or empty extra means Unspecified; a non-empty value that is not an exact enum name
     * makes valueOf throw IllegalArgumentException.
     */
    private fun readCallingActivity() {
        callingActivity = if (intent != null &&
            !TextUtils.isEmpty(intent.getStringExtra("CALLING_ACTIVITY_KEY"))
        ) {
            CallingActivity.valueOf(intent.getStringExtra("CALLING_ACTIVITY_KEY")!!)
        } else {
            CallingActivity.Unspecified
        }

        brandFlow = (callingActivity == CallingActivity.Brand)
    }

    private fun setDialogVisible(value: Boolean) {
        isDialogVisible.value = value
    }

    /**
     * The brand flow sends its brand events before the general ones; an empty list is not sent.
     */
    private fun sendMsdEvents() {
        if (brandFlow) {
            val result = viewModel.getBrandMsdEvents(brandFlow)
            result.takeIf { it.isNotEmpty() }?.let { msdViewModel.sendEvents(it) }
        }

        val result = viewModel.getMsdEvents(brandFlow)
        result.takeIf { it.isNotEmpty() }?.let { msdViewModel.sendEvents(it) }
    }

    private fun markFlowCompleted() {
        flowCompleted = true
        viewModel.onFlowCompleted()
        viewModel.sendFlowCompletedEvent()
    }

    fun loadInitialData() {
        viewModel.fetchOnBoardingInfo()
    }


    /**
     * Events are sent before submitting; the flag passed is the inverse of brandFlow, and
     * onAnswersSubmitted runs after submitAnswers is called, not after it completes.
     */
    private fun submitAnswers() {
        sendMsdEvents()

        viewModel.submitAnswers(!brandFlow)

        viewModel.onAnswersSubmitted()
    }


    fun resetRetry() {
        viewModel.cleanUserName()
    }

    /**
     * Only a Main caller receives RESULT_OK; other callers get the activity's default result.
     */
    private fun finishWithCallingResult() {
        if (callingActivity == CallingActivity.Main) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    enum class CallingActivity {
        Main,
        Login,
        Brand,
        Unspecified,
    }

    companion object

    /**
     * Only a Login caller receives RESULT_OK; every path ends the activity.
     */
    fun finishAfterLogin() {
        if (callingActivity == CallingActivity.Login) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Falls back to a generic message when none is given; applicationContext is used whenever it
     * is non-null.
     */
    @Composable
    fun ShowToastMessage(message: String?, duration: Int = Toast.LENGTH_LONG) {
        Toast
            .makeText(
                applicationContext ?: LocalContext.current,
                message ?: "Unexpected error occurred",
                duration,
            ).show()
    }

    private fun enableRefresh() {
        viewModel.setRefreshEnabledStatusReporter(true)
    }
}
