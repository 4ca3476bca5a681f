/*
 * Drives an onboarding flow made of a gender step and a favourite-brands step, plus free-text
 * fields, a date and an age. Each load or update method launches a coroutine on viewModelScope,
 * calls the use case, and maps its four result types into a UiState or ActionState held in a
 * private MutableStateFlow. Three derived flows are built with combine: the screen data, whether
 * skipping is offered, and the outcome of a gender update. Brand selection lives in allBrands and
 * is mirrored into the Compose list displayedBrands, with brandsValid recomputed after each
 * change. loadFavoriteBrands must finish before toggling, searching or building follow lists,
 * since these read the brand list, its limits and the savedBrands baseline.
 */
package com.brasalio.useronboarding.presentation.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.microsoft.clarity.actionstate.ActionState
import com.microsoft.clarity.date.DateData
import com.microsoft.clarity.follow.FollowResource
import com.microsoft.clarity.network.NetworkHelper
import com.microsoft.clarity.profile.CustomerProfile
import com.microsoft.clarity.request.UpdateProfileRequest
import com.microsoft.clarity.result.ApiExceptionResult
import com.microsoft.clarity.result.ErrorResult
import com.microsoft.clarity.result.IdleResult
import com.microsoft.clarity.result.SuccessResult
import com.microsoft.clarity.uistate.DateState
import com.microsoft.clarity.uistate.FormFieldsState
import com.microsoft.clarity.uistate.OnBoardingScreenData
import com.microsoft.clarity.uistate.UiState
import com.microsoft.clarity.usecase.UserOnBoardingUseCase
import com.microsoft.clarity.validator.InputValidator
import com.brasalio.base.presentation.viewmodel.GeneralViewModel
import com.brasalio.useronboarding.data.dto.Brand
import com.brasalio.useronboarding.data.dto.UserOnBoardingGetFavoriteBrandsResponse
import com.brasalio.useronboarding.data.dto.UserOnBoardingGetOnBoardingStatusResponse
import com.brasalio.useronboarding.data.dto.UserOnBoardingGetQuestionsResponse
import com.brasalio.useronboarding.data.dto.UserOnBoardingGetUserFavoriteBrandsResponse
import com.brasalio.useronboarding.domain.exception.UserOnBoardingException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The three constructor dependencies are all used directly: inputValidator for field and search
 * checks, useCase for every fetch and update, and networkHelper and useCase are also handed to
 * GeneralViewModel.
 */
public class UserOnBoardingViewModel(private val inputValidator: InputValidator,private val networkHelper: NetworkHelper, private val useCase: UserOnBoardingUseCase) :
    GeneralViewModel(networkHelper,useCase) {
    private val formState: MutableStateFlow<FormFieldsState> = MutableStateFlow(FormFieldsState())
    private val selectedGender: MutableStateFlow<String?> = MutableStateFlow(null)
    private val dateState: MutableStateFlow<DateState> = MutableStateFlow(DateState.Empty)
    /**
     * Master list of brands with their current isSelected flags; it is replaced as a whole on each
     * successful favourite-brands load, so any reference taken earlier goes stale.
     */
    private var allBrands = arrayListOf<Brand>()
    /**
     * allBrands is still empty when this initialiser runs, so the list starts empty and is only
     * filled by replaceAllBrands or searchBrands.
     */
    private val displayedBrands: SnapshotStateList<Brand> = mutableStateListOf(*allBrands.toTypedArray())
    private val brandsValid: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Holds the last favourite-brands response; its brandsData supplies the min and max selection
     * limits used by toggleBrandSelection.
     */
    private var favoriteBrandsResponse = UserOnBoardingGetFavoriteBrandsResponse()
    private val questionsState: MutableStateFlow<UiState<UserOnBoardingGetQuestionsResponse>> = MutableStateFlow(UiState.Idle())
    private val favoriteBrandsState: MutableStateFlow<UiState<UserOnBoardingGetFavoriteBrandsResponse>> = MutableStateFlow(UiState.Idle())
    private val userFavoriteBrandsState: MutableStateFlow<UiState<UserOnBoardingGetUserFavoriteBrandsResponse>> =
        MutableStateFlow(UiState.Idle())
    private val onBoardingStatusState: MutableStateFlow<UiState<UserOnBoardingGetOnBoardingStatusResponse>> =
        MutableStateFlow(UiState.Idle())
    private val customerProfileState: MutableStateFlow<UiState<CustomerProfile?>> = MutableStateFlow(UiState.Idle())
    /**
     * Brands that were already selected when favourite brands were last loaded; the follow and
     * unfollow builders compare the current selection against this baseline.
     */
    private var savedBrands: List<Brand>? = arrayListOf()

    /**
     * A null list leaves both lists untouched; otherwise allBrands becomes a new ArrayList copy
     * and the displayed list is reset to match it.
     */
    private fun replaceAllBrands(brands: List<Brand>?) {
        brands?.let { list ->
            allBrands = ArrayList(list)
            displayedBrands.clear()
            displayedBrands.addAll(allBrands)
        }
    }

    /**
     * Missing limits default to 4 and 10. The range minLimit..<maxLimit+1 includes both ends: with
     * defaults, 4 through 10 selected brands is valid, while 3 or 11 is not.
     */
    private fun updateBrandCountValidity(min: Int?, max: Int?) {
        val selectedBrandCount = allBrands.count { it.isSelected }
        val minLimit = min ?: 4
        val maxLimit = max ?: 10
        brandsValid.value = selectedBrandCount in minLimit..<(maxLimit + 1)
    }

    /**
     * Both fields are re-checked on every edit, so the combined flag always reflects the pair
     * together.
     */
    private fun validateFormFields(first: String, second: String) {
        val validFirst = inputValidator.isValidField(first)
        val validSecond = inputValidator.isValidField(second)

        // Arguments are passed by position, so they must follow FormFieldsState's parameter order:
        // first field, second field, then validity.
        formState.value = formState.value.copy(
            first,
            second,
            validFirst && validSecond
        )
    }

    /**
     * Emits Idle until the first subscriber arrives, and keeps the upstream combine running for 5
     * seconds after the last subscriber leaves.
     */
    private val screenUiState: StateFlow<UiState<OnBoardingScreenData?>> = combine(
        questionsState, onBoardingStatusState, favoriteBrandsState,
        ::combineFavoriteStates
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Idle())

    // Keeps only the gender and brands questions
    private fun filterQuestions(originalResponse: UserOnBoardingGetQuestionsResponse): UserOnBoardingGetQuestionsResponse {
        // Questions whose key is neither "gender" nor "brands" are dropped; a null questions list
        // stays null.
        val filteredQuestions =
            originalResponse.questions?.filter { it.key == "gender" || it.key == "brands" }
        return originalResponse.copy(
            questions = filteredQuestions
        )
    }

    private val updateFavoritesState: MutableStateFlow<ActionState> = MutableStateFlow(ActionState.Idle)
    fun updateFirstField(text: String) {
        validateFormFields(text, formState.value.secondField)
    }

    // Gender state
    private val updateGenderState: MutableStateFlow<ActionState> = MutableStateFlow(ActionState.Idle)
    /**
     * Receives only Error, Idle or Success from updateSkipFlag; no Loading state is set before the
     * call.
     */
    private val skipFlagState: MutableStateFlow<ActionState> = MutableStateFlow(ActionState.Idle)

    // Feature + Skip logic States
    private val genderEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * distinctUntilChanged drops repeated equal results, so collectors only react when skip
     * availability actually changes.
     */
    private val skipEnabledState: StateFlow<UiState<Boolean>> = combine(
        onBoardingStatusState,
        genderEnabledState,
        ::calculateSkipState
    ).distinctUntilChanged().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Idle())

    // Brand selection states
    private val brandSelectionState: MutableStateFlow<UiState<Boolean>> = MutableStateFlow(UiState.Idle(false))

    /**
     * Copies the profile's gender, including null, over whatever gender is currently chosen.
     */
    private fun updateGenderFromProfile(profile: CustomerProfile) {
        selectedGender.value = profile.gender
    }

    /**
     * Lets the UI wait for both the gender save and the profile reload that follows it; see
     * combineGenderUpdate for how the pair is resolved.
     */
    private val genderUpdateFlow: StateFlow<ActionState> = combine(
        updateGenderState,
        customerProfileState,
        ::combineGenderUpdate
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ActionState.Idle)


    fun setSelectedGender(selectedGender: String) {
        this.selectedGender.value = selectedGender
    }

    fun getDisplayedBrands(): SnapshotStateList<Brand> = displayedBrands
    /**
     * Returns null, not an empty list, while the selection count is outside the allowed range, so
     * both follow builders then produce nothing.
     */
    fun getSelectedBrandNames(): ArrayList<String>? {
        if (!getBrandsValidState().value) return null
        val selectedBrands = allBrands.filter { it.isSelected }
        return ArrayList(selectedBrands.map { it.name })
    }

    /**
     * Despite the parameter name, this reports whether the selection has reached the maximum
     * (default 10); at exactly 10 selected it is already true.
     */
    fun hasEnoughBrands(max: Int?) = allBrands.count { it.isSelected } >= (max ?: 10)

    fun getFormState(): StateFlow<FormFieldsState> = formState.asStateFlow()
    fun getSelectedGender(): StateFlow<String?> = selectedGender.asStateFlow()
    fun getDateState(): StateFlow<DateState> = dateState.asStateFlow()
    fun getCustomerProfileState(): StateFlow<UiState<CustomerProfile?>> = customerProfileState.asStateFlow()
    fun getUpdateGenderFlow(): StateFlow<ActionState> = genderUpdateFlow
    fun getUpdateFavoritesState(): StateFlow<ActionState> = updateFavoritesState.asStateFlow()
    fun getSkipFlagState(): StateFlow<ActionState> = skipFlagState.asStateFlow()
    fun getBrandsValidState(): StateFlow<Boolean> = brandsValid.asStateFlow()
    fun getQuestionsState(): StateFlow<UiState<UserOnBoardingGetQuestionsResponse>> = questionsState.asStateFlow()
    fun getOnBoardingStatusState(): StateFlow<UiState<UserOnBoardingGetOnBoardingStatusResponse>> =
        onBoardingStatusState.asStateFlow()
    fun getSkipEnabledState(): StateFlow<UiState<Boolean>> = skipEnabledState
    fun getBrandSelectionState(): StateFlow<UiState<Boolean>> = brandSelectionState.asStateFlow()
    fun getUserFavoriteBrandsState(): StateFlow<UiState<UserOnBoardingGetUserFavoriteBrandsResponse>> =
        userFavoriteBrandsState.asStateFlow()
    fun getSearchQuery(): StateFlow<String> = searchQuery.asStateFlow()
    /**
     * Returns the stored object itself, which is a default empty response until a load succeeds
     * and again after a successful load with null data.
     */
    fun getFavoriteBrandsResponse(): UserOnBoardingGetFavoriteBrandsResponse =
        favoriteBrandsResponse

    /**
     * A null age is ignored. A non-numeric string such as "12a" throws NumberFormatException from
     * toInt; that exception, and any exception thrown by updateAge, is caught and only printed.
     */
    fun saveAge(age: String?) {
        age?.let {
            try {
                useCase.updateAge(it.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateDate(day: Int, month: Int, year: Int) {
        // DateData takes year first, so the incoming day, month, year order is reversed here.
        val dateData = DateData(year, month, day)
        dateState.value = DateState.Selected(dateData)
    }

    fun updateSecondField(text: String) {
        validateFormFields(formState.value.firstField, text)
    }

    /**
     * The status reload is forced only when the use case says a refresh is needed, but the gender
     * feature flag is re-read on every call.
     */
    fun refreshOnboardingFlags() {
        if (useCase.isOnboardingRefreshNeeded()) loadOnBoardingStatus(force = true)
        genderEnabledState.value = useCase.isGenderFeatureEnabled()
    }

    /**
     * Branch order matters: Success needs both inputs to succeed, and an update error is reported
     * before a profile error. For example, update Success with profile Loading gives Loading,
     * while update Idle with profile Success falls through to Idle.
     */
    fun combineGenderUpdate(
        updateGenderState: ActionState,
        customerProfileState: UiState<CustomerProfile?>
    ): ActionState =
        when {
            updateGenderState is ActionState.Success && customerProfileState is UiState.Success -> ActionState.Success()
            updateGenderState is ActionState.Error -> ActionState.Error(null, updateGenderState.message)
            customerProfileState is UiState.Error -> ActionState.Error(null, customerProfileState.message)
            updateGenderState is ActionState.Loading || customerProfileState is UiState.Loading -> ActionState.Loading
            else -> ActionState.Idle
        }

    /**
     * Only a Success with non-null data yields Success; Idle and Loading are reported as
     * Error(null). Steps are counted as incomplete only when a status is explicitly false, not
     * null. For example, genderStatus true, brandsStatus false and gender enabled gives
     * Success(true); with gender disabled it gives Success(false).
     */
    fun calculateSkipState(
        statusState: UiState<UserOnBoardingGetOnBoardingStatusResponse>,
        genderEnabled: Boolean
    ): UiState<Boolean> {
        return when (statusState) {
            is UiState.Success -> {
                val status = statusState.data
                status?.let {
                    val hasIncompleteSteps =
                        status.genderStatus == false || status.brandsStatus == false
                    UiState.Success(hasIncompleteSteps && genderEnabled)
                } ?: UiState.Error(null)
            }

            else -> UiState.Error(null)
        }
    }

    fun getScreenUiState(): StateFlow<UiState<OnBoardingScreenData?>> = screenUiState

    /**
     * Loading is set synchronously, before the coroutine starts, so genderUpdateFlow already sees
     * Loading when updateGender marks its own step Success.
     */
    fun loadCustomerProfile(force: Boolean = false) {
        customerProfileState.value = UiState.Loading()
        viewModelScope.launch {
            val newState: UiState<CustomerProfile?> = when (val result = useCase.fetchCustomerProfile(force)) {
                is ErrorResult -> UiState.Error(result.message)
                is ApiExceptionResult -> UiState.Error("API Exception: ${result.error}")
                is IdleResult -> UiState.Idle()
                is SuccessResult -> {
                    // On success the profile's gender is pushed into selectedGender before the
                    // Success state is published.
                    result.data?.let { data ->
                        updateGenderFromProfile(data)
                        UiState.Success(data)
                    } ?: UiState.Error(UserOnBoardingException.NullResponseException.message)
                }
            }
            customerProfileState.value = newState
        }
    }

    fun updateGender() {
        // With no gender chosen, nothing is sent and the update state is left as it was.
        val genderValue = selectedGender.value ?: return
        updateGenderState.value = ActionState.Loading
        viewModelScope.launch {
            val result = useCase.updateGenderPayload(UpdateProfileRequest(gender = genderValue))
            updateGenderState.value = when (result) {
                is ErrorResult -> ActionState.Error(null, result.message)
                is ApiExceptionResult -> ActionState.Error(result.error, "API Exception: ${result.error}")
                is IdleResult -> ActionState.Idle
                is SuccessResult -> {
                    // Both reloads are forced after a save. loadCustomerProfile sets the profile
                    // state to Loading straight away, so genderUpdateFlow reports Loading rather
                    // than Success until the fresh profile arrives.
                    loadOnBoardingStatus(force = true)
                    loadCustomerProfile(force = true)
                    ActionState.Success()
                }
            }
        }
    }

    fun updateSkipFlag(skip: Boolean) {
        viewModelScope.launch {
            val newState = when (val result = useCase.saveSkipFlag(skip)) {
                is ErrorResult -> ActionState.Error(null, result.message)
                is ApiExceptionResult -> ActionState.Error(result.error, "API Exception: ${result.error}")
                is IdleResult -> ActionState.Idle
                is SuccessResult -> ActionState.Success()
            }
            skipFlagState.value = newState
        }
    }

    fun updateFavoriteBrands() {
        // Saving is refused outright while the selection count is outside the limits; the state
        // stays unchanged in that case.
        if (!getBrandsValidState().value) return

        // The selection is taken before launching, so toggles made while the request is running
        // are not included in it.
        val selectedBrands = allBrands.filter { it.isSelected }
        updateFavoritesState.value = ActionState.Loading
        viewModelScope.launch {
            updateFavoritesState.value = when (val r = useCase.updateFavoriteBrandList(selectedBrands)) {
                is ErrorResult -> ActionState.Error(null, r.message)
                is ApiExceptionResult -> ActionState.Error(r.error, "API Exception: ${r.error}")
                is IdleResult -> ActionState.Idle
                is SuccessResult -> {
                    // A forced status reload follows a successful save, so skip availability and
                    // the screen data pick up the new brands status.
                    loadOnBoardingStatus(force = true)
                    ActionState.Success()
                }
            }
        }
    }

    /**
     * Trying to select an unselected brand when the maximum is already reached only sets
     * brandSelectionState to Success(true) and leaves the lists unchanged. Deselecting is always
     * allowed. For example, with a max of 10 and 10 selected, selecting an 11th is blocked, but
     * unticking one goes through.
     */
    fun toggleBrandSelection(brand: Brand) {
        viewModelScope.launch {
            val currentBrand = brand
            // indexOf matches by equality, so the brand passed in must equal the current entry in
            // both lists, including its isSelected value.
            val index = displayedBrands.indexOf(currentBrand)
            brandSelectionState.value = UiState.Success(
                !brand.isSelected && hasEnoughBrands(favoriteBrandsResponse.brandsData?.maxSelectionLimit)
            )

            if (brandSelectionState.value.data == true) return@launch

            // Both lists are updated with the same flipped copy, keeping the displayed list and
            // the master list consistent before validity is recomputed.
            displayedBrands[index] = currentBrand.copy(isSelected = !currentBrand.isSelected)
            val allIndex = allBrands.indexOf(currentBrand)
            allBrands[allIndex] = currentBrand.copy(isSelected = !currentBrand.isSelected)
            updateBrandCountValidity(
                favoriteBrandsResponse.brandsData?.minSelectionLimit,
                favoriteBrandsResponse.brandsData?.maxSelectionLimit
            )
        }
    }

    /**
     * Clearing the cache is followed by refreshOnboardingFlags, which may force a status reload
     * when the use case reports that a refresh is needed.
     */
    fun clearOnboardingState() {
        useCase.clearOnboardingCache()
        refreshOnboardingFlags()
    }

    fun combineFavoriteStates(
        questionsState: UiState<UserOnBoardingGetQuestionsResponse>,
        onBoardingStatusState: UiState<UserOnBoardingGetOnBoardingStatusResponse>,
        favoriteBrandsState: UiState<UserOnBoardingGetFavoriteBrandsResponse>
    ): UiState<OnBoardingScreenData?> {
        // The first Error in the order questions, status, favourite brands decides the result. An
        // Error whose message equals the feature-not-enabled message also clears the onboarding
        // state, so collecting this flow can have side effects.
        val states = listOf(questionsState, onBoardingStatusState, favoriteBrandsState)
        states.filterIsInstance<UiState.Error<*>>().firstOrNull()?.let { errorState ->
            // Clear onboarding data when the feature is reported as not enabled
            if (errorState.message?.equals(UserOnBoardingException.FeatureNotEnabledException.message) == true) {
                clearOnboardingState()
                return UiState.Error(errorState.message)
            } else{
                return UiState.Error(errorState.message)
            }
        }
        // Every input must be Success to build the screen data; any mix that includes Idle or
        // Loading yields Idle.
        return if (states.filterIsInstance<UiState.Success<*>>().size == states.size) {
            UiState.Success(
                OnBoardingScreenData(
                    questionsState.data,
                    onBoardingStatusState.data,
                    favoriteBrandsState.data
                )
            )
        } else UiState.Idle()
    }

    /**
     * In onboarding mode, only selected names missing from savedBrands are followed; otherwise all
     * selected names are. For example, with saved A, B and selected B, C, onboarding follows only
     * C. If the selection is invalid, the list of names is null and the result is empty.
     */
    fun buildFollowSelections(isOnboarding: Boolean): ArrayList<FollowResource> {
        val products = arrayListOf<String>()
        val brand = arrayListOf<String>()
        val followResource = arrayListOf<FollowResource>()
        val selectedBrandsNames = getSelectedBrandNames()

        if (isOnboarding) {
            savedBrands?.let { savedBrands ->
                selectedBrandsNames?.forEach { uiBrand ->
                    val isNew = savedBrands.none { it.name == uiBrand }
                    if (isNew) brand.add(uiBrand)
                }
            }
        } else if (!selectedBrandsNames.isNullOrEmpty()) {
            brand.addAll(selectedBrandsNames)
        }

        if (brand.isNotEmpty()) {
            followResource.add(FollowResource("brand",brand, "follow"))
        }

        return followResource
    }

    /**
     * Only onboarding mode produces unfollows: saved brands no longer selected are removed. With
     * saved A, B and selected B, C, this gives unfollow A. An invalid selection yields an empty
     * result.
     */
    fun buildUnfollowSelections(isOnboarding: Boolean): ArrayList<FollowResource> {
        val brand = arrayListOf<String>()
        val products = arrayListOf<String>()
        val followResource = arrayListOf<FollowResource>()
        val selectedBrandsNames = getSelectedBrandNames()

        if (isOnboarding) {
            savedBrands?.let { savedBrands ->
                selectedBrandsNames?.let { selectedNames ->
                    savedBrands.forEach { savedBrand ->
                        val isRemoved = selectedNames.none { savedBrand.name == it }
                        if (isRemoved) brand.add(savedBrand.name)
                    }
                }
            }
        }

        if (brand.isNotEmpty()) {
            followResource.add(FollowResource("brand",brand, "unfollow"))
        }

        return followResource
    }

    fun loadFavoriteBrands() {
        viewModelScope.launch {
            val newState: UiState<UserOnBoardingGetFavoriteBrandsResponse> =
                when (val result = useCase.fetchFavoriteBrands()) {
                    is ErrorResult ->
                        UiState.Error(result.message)

                    is ApiExceptionResult -> UiState.Error("API Exception: ${result.error}")
                    is IdleResult -> UiState.Idle()
                    is SuccessResult -> result.data?.let { response ->
                        response.brandsData?.brandList?.let {
                            // The baseline for follow and unfollow is taken from the response's
                            // own isSelected flags, before any toggles are made in this session.
                            savedBrands = it.filter { it.isSelected }
                        }
                        // The response, brand lists and validity are all updated before Success is
                        // published, so collectors of that state see a consistent brand list and
                        // limits.
                        favoriteBrandsResponse = response
                        replaceAllBrands(favoriteBrandsResponse.brandsData?.brandList)
                        updateBrandCountValidity(
                            favoriteBrandsResponse.brandsData?.minSelectionLimit,
                            favoriteBrandsResponse.brandsData?.maxSelectionLimit
                        )
                        UiState.Success(response)
                    } ?: run {
                        // A success with no data resets the stored response to an empty default,
                        // which clears the selection limits. Error results leave the previous
                        // response in place.
                        favoriteBrandsResponse = UserOnBoardingGetFavoriteBrandsResponse()
                        UiState.Error(UserOnBoardingException.NullResponseException.message)
                    }
                }
            favoriteBrandsState.value = newState
        }
    }

    fun loadOnBoardingStatus(force: Boolean = false) {
        // Check if Firebase A/B testing is enabled
        if (!useCase.isFirebaseABEnabled()) {
            // This check runs synchronously, so the Error appears immediately and no network call
            // is launched.
            onBoardingStatusState.value = UiState.Error(
                UserOnBoardingException.FirebaseABNotEnabledException.message
            )
            return
        }

        viewModelScope.launch {
            val newState: UiState<UserOnBoardingGetOnBoardingStatusResponse> =
                when (val result = useCase.fetchOnBoardingStatus(force)) {
                    is SuccessResult -> result.data?.let { response ->
                        UiState.Success(response)
                    } ?: run {
                        UiState.Error(UserOnBoardingException.NullResponseException.message)
                    }
                    is ErrorResult -> {
                        // A failed status fetch clears the onboarding state, which may in turn
                        // trigger a forced status reload through refreshOnboardingFlags.
                        clearOnboardingState()
                        UiState.Error(result.message)
                    }
                    is ApiExceptionResult -> UiState.Error(
                        "API Exception: ${result.error}"
                    )
                    is IdleResult -> UiState.Idle()
                }
            onBoardingStatusState.value = newState
        }
    }

    fun loadQuestions() {
        viewModelScope.launch {
            val newState: UiState<UserOnBoardingGetQuestionsResponse> =
                when (val result = useCase.fetchQuestions()) {
                    is SuccessResult -> {
                        // Only the gender and brands questions reach the UI; any other question
                        // returned by the use case is dropped by filterQuestions.
                        result.data?.let { originalResponse ->
                            val filteredResponse = filterQuestions(originalResponse)
                            UiState.Success(filteredResponse)
                        } ?: run {
                            UiState.Error(UserOnBoardingException.NullResponseException.message)
                        }
                    }
                    is ApiExceptionResult -> UiState.Error(
                        "API Exception: ${result.error}"
                    )
                    is ErrorResult -> UiState.Error(result.message)
                    is IdleResult -> UiState.Idle()
                }
            questionsState.value = newState
        }
    }

    fun loadUserFavoriteBrands() {
        // Check if Firebase A/B testing is enabled, before loading user favorites
        if (!useCase.isFirebaseABEnabled()) {
            // This uses the same gate as loadOnBoardingStatus; when it fails, the favourites state
            // becomes Error without any fetch.
            userFavoriteBrandsState.value = UiState.Error(
                UserOnBoardingException.FirebaseABNotEnabledException.message
            )
            return
        }

        viewModelScope.launch {
            val newState: UiState<UserOnBoardingGetUserFavoriteBrandsResponse> =
                when (val result = useCase.fetchUserFavoriteBrands()) {
                    is SuccessResult -> result.data?.let { response ->
                        UiState.Success(response)
                    } ?: run {
                        UiState.Error(UserOnBoardingException.NullResponseException.message)
                    }
                    is ErrorResult -> UiState.Error(result.message)
                    is ApiExceptionResult -> UiState.Error(
                        "API Exception: ${result.error}"
                    )
                    is IdleResult -> UiState.Idle()
                }
            userFavoriteBrandsState.value = newState
        }
    }

    /**
     * Returns the live list rather than a copy, and only until the next successful load replaces
     * it.
     */
    fun getAllBrands() = allBrands

    /**
     * Prefix matches come first, followed by matches that only contain the query, with no
     * duplicates. sortedByDescending is stable, so selected brands move to the top while keeping
     * that prefix-then-contains order.
     */
    fun searchBrands(query: String) {
        searchQuery.value = query
        val prefixMatches = allBrands.filter { brand -> inputValidator.matchesPrefix(brand, query) }
        val containsMatches =
            allBrands.filter { brand -> inputValidator.containsText(brand, query) && brand !in prefixMatches }
        val filtered = prefixMatches + containsMatches
        displayedBrands.clear()
        // A blank or whitespace-only query ignores the matches and shows all brands sorted by name
        // instead.
        if (query.isNotBlank()) {
            val sortedFiltered = filtered.sortedByDescending { it.isSelected }
            displayedBrands.addAll(sortedFiltered)
        } else {
            val sortedFiltered = allBrands.sortedBy { it.name }
            displayedBrands.clear()
            displayedBrands.addAll(sortedFiltered)
        }
    }

    fun trackScreenNavigation(screenName: String, screenType: String, linkName: String) {
        // Only the exact link name "onboarding:get started" sends the start event; every other
        // link sends the continue event.
        getCommonDependencies().getAnalyticsProvider().getTracker().trackActionWithData(screenName, screenType, linkName,
            mapOf(if (linkName == "onboarding:get started") "tul.event.onboardingStart" to "1" else "tul.event.onboardingContinue" to "1")
        )
    }
    fun trackFavouriteBrandsView() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackState(screenName = "favourite brands")
    }
    fun trackFavouriteBrandsClosed() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "favourite brands", linkName = "onboarding:favourite brands:closed")
    }
    fun trackFavouriteBrandsLetsDoThisClick() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "favourite brands", linkName = "onboarding:favourite brands:let’s do this")
    }
    fun trackFavouriteBrandsBackClick() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "favourite brands", linkName = "onboarding:favourite brands:back click")
    }
    fun trackFavouriteBrandsProceedOrSave(isProceed: Boolean) {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "favourite brands", linkName = if(isProceed) "onboarding:favourite brands:proceed" else "onboarding:favourite brands:save changes")
    }
    fun trackFavouriteBrandsSkip() {
        // Fires only when status data is loaded and the brands step is explicitly false; null data
        // or a null status sends nothing.
        getOnBoardingStatusState().value.data?.let { onBoardingStatus ->
            if(onBoardingStatus.brandsStatus == false) {
                getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "favourite brands", linkName = "onboarding:favourite brands:skip")
            }
        }
    }

    fun trackFavouriteBrandsSkipForNow() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "favourite brands", linkName = "onboarding:favourite brands:skip for now")
    }

    fun trackGenderView() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackState(screenName = "gender")
    }
    fun trackGenderProceed() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "gender", linkName = "onboarding:gender:proceed")
    }
    fun trackGenderSkip() {
        // Like the brands skip, this fires only when status data is loaded and genderStatus is
        // explicitly false.
        getOnBoardingStatusState().value.data?.let { onBoardingStatus ->
            if(onBoardingStatus.genderStatus == false) {
                getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "gender", linkName = "onboarding:gender:skip")
            }
        }
    }

    fun trackGenderSkipForNow() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "gender", linkName = "onboarding:gender:skip for now")
    }

    fun trackGenderLetsDoThisClick() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackAction(screenName = "gender", linkName = "onboarding:gender:let’s do this")
    }

    /**
     * Sends a state event, not an action, carrying the onboarding-complete event key.
     */
    fun trackOnboardingComplete() {
        getCommonDependencies().getAnalyticsProvider().getTracker().trackStateWithData("profile complete", mapOf(
            "tul.event.onboardingComplete" to "1"
        ))
    }
}
