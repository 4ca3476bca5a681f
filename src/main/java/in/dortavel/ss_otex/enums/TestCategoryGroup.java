/*
 * Names test category groups by a string key and turns a key back into its group through the
 * companion, falling back to NA.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public enum TestCategoryGroup {
    AUTO("auto"),
    SEMI("semi_auto"),
    MANUAL("manual"),
    NA("not_available");

    public static final Companion Companion = new Companion(null);
    @NotNull public final String group;

    TestCategoryGroup(String group) {
        this.group = group;
    }

    @NotNull
    public final String getGroup() {
        return this.group;
    }

    @Keep
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Matching is exact and case-sensitive, unlike DiagnoseTest's lookup. A null groupId
         * matches no constant because every group string is non-null, so it gives NA, as do "Auto"
         * and "semi".
         */
        @NotNull
        public final TestCategoryGroup findGroupById(@Nullable String groupId) {
            for (TestCategoryGroup candidate : TestCategoryGroup.values()) {
                if (Intrinsics.areEqual(candidate.getGroup(), groupId)) {
                    return candidate;
                }
            }
            return TestCategoryGroup.NA;
        }
    }
}
