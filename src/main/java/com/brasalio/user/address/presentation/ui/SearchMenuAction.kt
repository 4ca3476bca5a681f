/*
 * A no-argument click action that navigates by calling b then a with "SearchActivity" on the
 * activity's navigator, and then records a search click through the ToolbarViewModel.
 */
package com.brasalio.user.address.presentation.ui

import com.brasalio.base.presentation.viewmodel.ToolbarViewModel

class SearchMenuAction(
    private val activity: AddressBookActivity,
    private val model: ToolbarViewModel
): () -> Unit {
    override fun invoke() {
        // Navigation helpers are extensions declared on the navigator's companion.
        with(com.microsoft.clarity.hh.a) {
            activity.getNavigator()
                .b(activity)
                .a("SearchActivity")
        }
        // Runs after the navigation call. The screen name and title come from the activity's
        // AddressBookViewModel, not from the ToolbarViewModel.
        model.logSearchClickEvent(
            screenName = activity.getViewModel().getScreenName(),
            screenTitle = activity.getViewModel().getScreenTitle()
        )
    }
}
