/*
 * Static entry point that places, removes and forwards back presses to an ExchangeManager fragment
 * found by tag in a caller's FragmentManager. The three static methods only forward to Companion.
 * register creates the fragment from an ExchangeSetup when the tag is free, unregister removes
 * whatever fragment holds the tag, and onBackPress asks that fragment to handle the press.
 * Exceptions in register and unregister are printed and swallowed, so callers get no failure
 * signal.
 */
package in.dortavel.ss_otex.config;

import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.dortavel.ss_otex.ui.fragment.ExchangeManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class OTEx {
    public static final Companion Companion = new Companion(null);

    public static final boolean onBackPress(@NotNull FragmentManager manager, @Nullable String tag) {
        return Companion.onBackPress(manager, tag);
    }

    public static final void register(@NotNull FragmentManager fm, @Nullable ViewGroup parent, @Nullable String tag, @NotNull ExchangeSetup info) {
        Companion.register(fm, parent, tag, info);
    }

    public static final void unregister(@NotNull FragmentManager fm, @Nullable String tag) {
        Companion.unregister(fm, tag);
    }

    @Keep
    public static final class Companion {
        /**
         * A false result also covers the case where the tag finds no fragment or a fragment of
         * another type.
         */
        public final boolean onBackPress(@NotNull FragmentManager manager, @Nullable String tag) {
            Intrinsics.checkNotNullParameter(manager, "manager");
            Fragment fragment = manager.findFragmentByTag(tag);
            ExchangeManager exchangeManager;
            if (fragment instanceof ExchangeManager) {
                exchangeManager = (ExchangeManager)fragment;
            } else {
                exchangeManager = null;
            }

            return exchangeManager != null ? exchangeManager.onBackPress() : false;
        }

        public final void register(@NotNull FragmentManager fm, @Nullable ViewGroup parent, @Nullable String tag, @NotNull ExchangeSetup info) {
            Intrinsics.checkNotNullParameter(fm, "fm");
            Intrinsics.checkNotNullParameter(info, "info");
            try {
                FragmentTransaction transaction = fm.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "fm.beginTransaction()");
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = ExchangeManager.Companion.create(info);
                } else {
                    // A fragment already attached under the tag is left alone and the begun
                    // transaction is dropped uncommitted; one found but not added is added again.
                    if (fragment.isAdded()) {
                        return;
                    }
                }

                // With no parent the container id is 0, which adds the fragment without placing it
                // in any view.
                transaction.add(parent != null ? parent.getId() : 0, fragment, tag);
                // commit schedules the change rather than applying it at once.
                transaction.commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        public final void unregister(@NotNull FragmentManager fm, @Nullable String tag) {
            Intrinsics.checkNotNullParameter(fm, "fm");

            try {
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment != null) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    Intrinsics.checkNotNullExpressionValue(transaction, "fm.beginTransaction()");
                    transaction.remove(fragment);
                    transaction.commit();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        public Companion() {
        }

        // Constructor taking the Kotlin default-constructor marker
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
