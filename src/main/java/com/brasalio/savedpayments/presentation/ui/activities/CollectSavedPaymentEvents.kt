/*
 * Turns saved-payment view-model events into dialogs on the given activity. A confirmed
 * "delink_wallet" request removes the wallet and shows a success dialog whose OK button finishes
 * the activity. A "delink_failed" toast event shows a dismissible error dialog. Any other event
 * type is ignored.
 */
package com.brasalio.savedpayments.presentation.ui.activities

import com.microsoft.clarity.components.InfoDialog
import com.microsoft.clarity.composeutils.showComposeDialog
import com.microsoft.clarity.composeutils.toAnnotatedString
import com.microsoft.clarity.events.SavedPaymentEvent
import com.brasalio.savedpayments.R
import com.brasalio.savedpayments.data.models.SavedWallet
import com.brasalio.savedpayments.presentation.viewmodel.SavedPaymentViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * Suspends while the event flow is collected, so it must be launched from a coroutine. The cast
 * throws if the activity's view model has another type, and collectLatest cancels an unfinished
 * handler when a newer event arrives.
 */
suspend fun collectSavedPaymentEvents(activity: SavedPaymentActivity) {
    (activity.viewModel as SavedPaymentViewModel).events.collectLatest { event ->
        if (event is SavedPaymentEvent.ShowConfirmationDialog) {
            when (event.type) {
                "delink_wallet" -> {
                    // The confirmed wallet is removed; a failed removal comes back as "delink_failed".
                    event.data?.getParcelable<SavedWallet>("data")?.let {
                        (activity.viewModel as SavedPaymentViewModel).removeSavedWalletConfirmed(it)
                    }
                    // Shown even when the event carries no wallet under "data", in which case
                    // nothing is removed. Outside dismissal does nothing and the cancel button is
                    // hidden, so OK is the only way out.
                    activity.showComposeDialog {
                        ElevaDialog(
                            onDismissRequest = {
                            },
                            message = toAnnotatedString(
                                activity.getString(R.string.saved_payments_account_delink_successfully)
                            ),
                            acceptBtnText = activity.getString(R.string.btn_ok),
                            cancelBtnVisibility = false,
                            acceptBtnOnClick = {
                                activity.finish()
                            }
                        )
                    }
                }
            }
        } else if (event is SavedPaymentEvent.ShowToast) {
            when (event.type) {
                "delink_failed" -> {
                    // This dialog closes through the supplied dismiss callback and leaves the
                    // activity open.
                    activity.showComposeDialog { dismiss ->
                        InfoDialog(
                            title = activity.getString(com.brasalio.base.R.string.whoops),
                            message = toAnnotatedString(
                                activity.getString(com.brasalio.base.R.string.error_message_payment_removal)
                            ),
                            acceptBtnText = activity.getString(R.string.okay),
                            acceptBtnOnClick = {
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }
}
