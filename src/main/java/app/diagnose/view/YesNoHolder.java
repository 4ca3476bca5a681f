/*
 * Runs yes/no questions for DeadPixelTest items. When such an item is bound active and passed, it
 * shows two answer buttons built from the item's first two variations. A tap reports the chosen
 * variation's value under the item's query id. Results go to the DiagnoseCallback, keyed by the
 * test id. With fewer than two variations the question is skipped and a 4001 result is sent
 * instead.
 */
package app.diagnose.view;

import android.view.View;
import android.widget.TextView;

import app.callback.DiagnoseCallback;
import app.diagnose.holder.DiagnoseViewHolder;
import util.compat.CompatUtils;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.enums.TestState;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;
import app.diagnose.model.test.peripheral.DeadPixelTest;
import diagnose.sdk.core.result.DiagnoseResult;
import sdk.core.data.variation.Variation;

/**
 * Yes no holder class
 */
public final class YesNoHolder extends DiagnoseViewHolder {

    /**
     * Container of the yes and no answer buttons
     */
    public View yesNoView;

    /**
     * Item from the latest bind; the click handlers and the help text read it, so they act on
     * whatever was bound last.
     */
    @Nullable
    public TestItem currentItem;

    public YesNoHolder(@NotNull View itemView) {
        super(itemView);
        yesNoView = itemView.findViewById(R.id.include_yes_no);
    }

    /**
     * Only an item in the active state changes the answer row here. A passed DeadPixelTest shows
     * the buttons, any other active item hides them, and other states keep whatever super.bind
     * set.
     */
    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        super.bind(diagnoseContext);
        currentItem = diagnoseContext;
        if (diagnoseContext.getState() == TestState.STATE_ACTIVE.getState()) {
            DeadPixelTest yesNoContext = diagnoseContext instanceof DeadPixelTest ?
                    (DeadPixelTest) diagnoseContext : null;
            if (yesNoContext != null && yesNoContext.isPassed()) {
                showVariants(itemView, yesNoContext);
            } else if (yesNoView != null) {
                yesNoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideActions() {
        super.hideActions();
        if (yesNoView != null) {
            yesNoView.setVisibility(View.GONE);
        }
    }

    /**
     * Show variants for the user to click one of them to select answer
     */
    public final void showVariants(View itemView, final DeadPixelTest contextItem) {
        if (contextItem == null) {
            return;
        }
        // Holds the result built on each path; every path reports it right after building it.
        final Ref.ObjectRef<DiagnoseResult> reportRef = new Ref.ObjectRef<>();
        final ArrayList<Variation> variants = contextItem.getVariations();
        // A null variations list shows nothing and reports nothing.
        if (variants != null) {
            // With zero or one variation no question can be asked, so a 4001 skip result is
            // reported. If the query id is also null, nothing is reported and the row is left
            // unchanged.
            if (variants.size() < 2) {
                if (contextItem.getQueryId() != null) {
                    reportRef.element = new DiagnoseResult(Objects.requireNonNull(contextItem.getQueryId()), 4001, false, true);
                    reportResult(contextItem, reportRef.element);
                }
                return;
            }
            // Index 0 is used as yes and index 1 as no, and any later entries are ignored. For
            // example, three variations still give just two buttons, from the first two.
            final Variation yesVariant = variants.get(0);
            final Variation noVariant = variants.get(1);
            // This comes after the count check, so a null view still lets the skip result above be
            // sent.
            if (itemView == null) {
                return;
            }
            TextView textView;
            if ((textView = getActionDiagnoseText()) != null) {
                textView.setVisibility(View.GONE);
            }
            if (yesNoView != null) {
                yesNoView.setVisibility(View.VISIBLE);
            }
            if ((textView = getActionNextText()) != null) {
                textView.setVisibility(View.GONE);
            }
            if ((textView = getHelpText()) != null) {
                // The help text comes from the stored current item, not from contextItem, and is
                // parsed as HTML.
                textView.setText(CompatUtils.INSTANCE.fromHtmlCompat(currentItem != null ? currentItem.getHelpText() : null));
            }
            // Both tv_yes and tv_no must exist in itemView, because their lookups are used with no
            // null check.
            itemView.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes sends the yes variation's value with false as the third argument, and No
                    // sends its value with true. A null query id or value throws when a button is
                    // tapped.
                    reportRef.element = new DiagnoseResult(Objects.requireNonNull(contextItem.getQueryId()),
                            Objects.requireNonNull(yesVariant.getValue()),
                            false, false);
                    reportResult(contextItem, reportRef.element);
                }
            });
            itemView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportRef.element = new DiagnoseResult(Objects.requireNonNull(contextItem.getQueryId()),
                            Objects.requireNonNull(noVariant.getValue()),
                            true, false);
                    reportResult(contextItem, reportRef.element);
                }
            });
        }

    }

    /**
     * Report result
     *
     * @param diagnoseContext represents current test item
     * @param result          current test result
     */
    public final void reportResult(TestItem diagnoseContext, DiagnoseResult result) {
        // Nothing is sent without a callback; a null item gives a null test id.
        final DiagnoseCallback callback = getCallback();
        if (callback != null) {
            callback.onReportSaved(diagnoseContext != null ? diagnoseContext.getTestId() : null, result);
        }
    }

    /**
     * The diagnose action hands the current item to onResultReceived, or null if it is not a
     * DeadPixelTest. The skip action saves a 4001 result under the item's key, and a null key
     * becomes the text "null".
     */
    @Override
    public void onClick(@Nullable View v) {
        // The base onClick is not called, so only the two actions below are handled.
        final Integer id = v != null ? v.getId() : null;
        final int diagnoseActionId = R.id.tv_action_diagnose;
        final int skipActionId = R.id.tv_action_next;
        if (id != null && id == diagnoseActionId) {
            final DeadPixelTest yesNoContext = currentItem instanceof DeadPixelTest ?
                    (DeadPixelTest) currentItem : null;
            final DiagnoseCallback callback = getCallback();
            if (callback != null) {
                callback.onResultReceived(yesNoContext);
            }
        } else if (id != null && id == skipActionId && currentItem instanceof DeadPixelTest) {
            final DeadPixelTest yesNoContext = currentItem instanceof DeadPixelTest ?
                    (DeadPixelTest) currentItem : null;
            final String resultKey = String.valueOf(yesNoContext != null ? yesNoContext.getQueryId() : null);
            final DiagnoseResult result = new DiagnoseResult(resultKey, 4001, false, true);
            final DiagnoseCallback callback = getCallback();
            if (callback != null) {
                callback.onReportSaved(currentItem != null ? currentItem.getTestId() : null, result);
            }
        }
    }
}
