/*
 * A no-argument click action that calls b with the activity and then a with "MyBagActivity" on the
 * activity's navigator, inside hh.a's scope.
 */
package com.brasalio.user.address.presentation.ui

class MyBagMenuAction(
    private val activity: AddressBookActivity,
): () -> Unit {
    override fun invoke() {
        with(com.microsoft.clarity.hh.a) {
            activity.getNavigator()
                .b(activity)
                .a("MyBagActivity")
        }
    }
}
