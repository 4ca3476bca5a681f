/*
 * Pairs each test section with a display label and keeps a private companion lookup from label to
 * section that falls back to NA.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Keep
public enum TestSection {
  AUTO("Automatic"),
  SEMI_AUTOMATIC("Semi Automatic"),
  MANUAL("Manual"),
  NA("EMPTY");

  public static final Companion Companion = new Companion(null);
  @NotNull public final String section;

  TestSection(String section) {
    this.section = section;
  }

  @NotNull
  public final String getSection() {
    return this.section;
  }

  @Keep
  public static final class Companion {
    public Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Matching is exact: "Semi Automatic" gives SEMI_AUTOMATIC, while "semi automatic" or any
     * other label gives NA.
     */
    private final TestSection findSectionById(String sectionId) {
      for (TestSection candidate : TestSection.values()) {
        if (Intrinsics.areEqual(candidate.getSection(), sectionId)) {
          return candidate;
        }
      }
      return TestSection.NA;
    }
  }
}
