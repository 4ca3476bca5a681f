package in.dortavel.ss_otex.config;

import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.dortavel.ss_otex.ui.fragment.ExchangeManager;

import kotlin.s.c.g_2;
import kotlin.s.c.l_2;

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
         * Returns false when no fragment has this tag or it is not an ExchangeManager. In that
         * case the host handles back itself.
         */
        public final boolean onBackPress(@NotNull FragmentManager manager, @Nullable String tag) {
            l_2.e(manager, "manager");
            Fragment fragment = manager.findFragmentByTag(tag);
            ExchangeManager exchangeManager;
            if (fragment instanceof ExchangeManager) {
                exchangeManager = (ExchangeManager)fragment;
            } else {
                exchangeManager = null;
            }

            return exchangeManager != null ? exchangeManager.onBackPress() : false;
        }

        /**
         * All errors are printed and swallowed, so the caller gets no signal that registration
         * failed.
         */
        public final void register(@NotNull FragmentManager fm, @Nullable ViewGroup parent, @Nullable String tag, @NotNull ExchangeSetup info) {
            l_2.e(fm, "fm");
            l_2.e(info, "info");
            try {
                FragmentTransaction transaction = fm.beginTransaction();
                l_2.d(transaction, "fm.beginTransaction()");
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = ExchangeManager.Companion.newInstance(info);
                } else {
                    // A fragment already added under this tag is left as it is. The new info is
                    // then ignored, so calling register twice neither duplicates nor refreshes the
                    // setup.
                    if (fragment.isAdded()) {
                        return;
                    }
                }

                // A null parent gives container id 0.
                transaction.c(parent != null ? parent.getId() : 0, fragment, tag);
                transaction.j();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        /**
         * If no fragment has this tag, nothing happens. Errors are printed and swallowed.
         */
        public final void unregister(@NotNull FragmentManager fm, @Nullable String tag) {
            l_2.e(fm, "fm");

            try {
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment != null) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    l_2.d(transaction, "fm.beginTransaction()");
                    transaction.q(fragment);
                    transaction.j();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        public Companion() {
        }

        // Constructor taking the Kotlin default-constructor marker
        public Companion(g_2 marker) {
            this();
        }

    }

}
