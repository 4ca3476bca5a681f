/*
 * A no-argument click action that calls b with the activity and then a with "WishListActivity" on
 * the activity's navigator, inside hh.a's scope.
 */
package com.brasalio.user.address.presentation.ui

class WishListMenuAction(
    private val activity: AddressBookActivity,
): () -> Unit {
    override fun invoke() {
        with(com.microsoft.clarity.hh.a) {
            activity.getNavigator()
                .b(activity)
                .a("WishListActivity")
        }
    }
}
