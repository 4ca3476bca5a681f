/*
 * Shows the address book screen with Compose. onCreate attaches an AddressBookViewModel and then
 * sets content that reads counts from a ToolbarViewModel, registers three toolbar entries and
 * renders everything inside ToolbarScaffold. The list, the loading flag and the messages all come
 * from the view model's flows, collected with lifecycle awareness. Row clicks go through
 * AddressClickListener back to the view model or to navigation. The bottom bar opens
 * AddNewAddressActivity.
 */
package com.brasalio.user.address.presentation.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brasalio.base.presentation.viewmodel.ToolbarViewModel
import com.brasalio.user.address.presentation.viewmodel.AddressBookViewModel

class AddressBookActivity :
    BaseActivity<AddressBookViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is set before setContent, so every getViewModel() call inside the content
        // runs after this assignment.
        setViewModel(
            ViewModelProvider(this)[AddressBookViewModel::class.java],
        )
        setContent {
            // viewModel() resolves against the composition's ViewModelStoreOwner, which inside
            // setContent is this activity, so this ToolbarViewModel is a separate instance from
            // AddressBookViewModel.
            val viewModel = viewModel<ToolbarViewModel>()
            // These states are read as .value directly in this content lambda, so a change to
            // either count recomposes it and calls setToolbarActions again with the new numbers.
            val bagCount = viewModel.bagCount.collectAsStateWithLifecycle()
            val wishlistCount = viewModel.wishlistCount.collectAsStateWithLifecycle()
            // The list is rebuilt on every recomposition. The wishlist and bag click actions are
            // remembered with the activity as key, but a new SearchMenuAction is created on each
            // pass.
            getViewModel().setToolbarActions(
                arrayListOf(
                    com.microsoft.clarity.ki.a(
                        com.microsoft.clarity.jo.c.N,
                        ImageVector.vectorResource(id = com.microsoft.clarity.jo.a.E),
                        com.microsoft.clarity.ki.e.NEVER_OVERFLOW,
                        clickAction = SearchMenuAction(
                            this,
                            viewModel,
                        ),
                    ),
                    com.microsoft.clarity.ki.a(
                        com.microsoft.clarity.jo.c.N,
                        ImageVector.vectorResource(id = com.microsoft.clarity.jo.a.L),
                        com.microsoft.clarity.ki.e.NEVER_OVERFLOW,
                        wishlistCount.value,
                        clickAction = remember(this) { WishListMenuAction(this) },
                    ),
                    com.microsoft.clarity.ki.a(
                        com.microsoft.clarity.jo.c.N,
                        ImageVector.vectorResource(id = com.microsoft.clarity.jo.a.l),
                        com.microsoft.clarity.ki.e.NEVER_OVERFLOW,
                        bagCount.value,
                        clickAction = remember(this) { MyBagMenuAction(this) },
                    ),
                ),
            )
            getViewModel().setToolbarNavigationAction(true)
            ToolbarScaffold(
                // R.string.title_activity_address_book
                title = getString(com.microsoft.clarity.jo.c.Z),
            ) {
                // SetObserver sits inside the scaffold content, so message handling exists only
                // while this content is in composition.
                AddressBookContent(getViewModel())
                SetObserver()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from a screen opened here, such
        // as AddNewAddressActivity.
        getViewModel().onViewResumed()
    }

    // Shows the latest message; a blank text falls back to the message's string resource.
    @Composable
    private fun SetObserver() {
        // Each message object is shown once. shownMessage keeps the identity hash of the last one
        // shown, and rememberSaveable keeps that hash across recreation. The view model still
        // holds the same object afterwards, so a rotation does not show it again.
        val result = getViewModel().messageFlow.collectAsStateWithLifecycle()
        val shownMessage = rememberSaveable { mutableStateOf<Int?>(null) }
        // The effect restarts whenever the flow emits a different value.
        LaunchedEffect(result.value) {
        result.value?.takeIf { System.identityHashCode(it) != shownMessage.value }?.let {
            shownMessage.value = System.identityHashCode(it)
            // Nothing is shown when the text is null or blank and c() is -1. For example, b() = ""
            // with c() = -1 is skipped, while b() = null with c() = 5 shows getString(5).
            if (!it.b().isNullOrBlank() || it.c() != -1) {
                com.microsoft.clarity.gh.c.b(
                    this@AddressBookActivity,
                    it.b()?.let { msg ->
                        if (msg.isBlank()) {
                            // This branch is reached only when c() isn't -1, because the guard
                            // above requires that whenever the text is blank.
                            getString(it.c())
                        } else {
                            msg
                        }
                    } ?: run {
                        // A null text likewise implies that c() passed the -1 check.
                        getString(it.c())
                    },
                    it.a(),
                )
            }
        }
        }
    }

    @Composable
    fun AddressBookContent(viewModel: AddressBookViewModel) {
        Column(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .background(color = com.microsoft.clarity.hi.b.p()),
        ) {
            // weight(1f) gives this box all the height left after the bottom box measures, so the
            // bottom box stays at the bottom and the list area shrinks.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
            ) {
                AddressUIContainer(viewModel)
            }
            Box(
                modifier =
                    Modifier
                        .background(color = Color.White)
                        .shadow(
                            elevation = 6.dp,
                            spotColor = com.microsoft.clarity.hi.b.e(),
                            ambientColor = com.microsoft.clarity.hi.b.e(),
                        )
                        .fillMaxWidth()
                        .wrapContentHeight(Alignment.Bottom),
            ) {
                // createAddressIntent() is called with no arguments here, unlike the edit path in
                // AddressClickListener, which passes the address and true.
                com.microsoft.clarity.hi.c.b(
                    modifier =
                        Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                    // R.string.add_shipping_address
                    text = LocalContext.current.getString(com.microsoft.clarity.jo.c.a),
                    onClickListener = {
                        navigateTo("AddNewAddressActivity", viewModel.createAddressIntent())
                    },
                )
            }
        }
    }

    @Composable
    fun AddressUIContainer(viewModel: AddressBookViewModel) {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The list is drawn first. The composable below is added after it while loadingFlow is
            // true, so in the Box it sits on top of the list, centered.
            AddressListContentState(viewModel)
            if (viewModel.loadingFlow.collectAsStateWithLifecycle().value) {
                com.microsoft.clarity.hi.a.a()
            }
        }
    }

    @Composable
    fun AddressListContentState(viewModel: AddressBookViewModel) {
        val addresses = viewModel.addresses.collectAsStateWithLifecycle()
        // An empty list yields null, so it takes the same elvis fallback as a null list. Only a
        // non-empty list is passed with a fresh AddressClickListener.
        addresses.value?.let {
            if (it.isEmpty()) {
                null
            } else {
                com.microsoft.clarity.oo.a.c(it, AddressClickListener(viewModel = viewModel, activity = this))
            }
        } ?: com.microsoft.clarity.no.a.a()
    }
}
