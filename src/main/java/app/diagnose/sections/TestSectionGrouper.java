/*
 * Builds the sections for a test list. For each group it filters the tests through a GroupMatcher
 * and sorts the result with SortOrderComparator. The map keeps insertion order, so sections come
 * out as auto, semi-automatic, then manual. A test in several groups appears in each matching
 * section; one in none of the three groups appears in none.
 */
package app.diagnose.sections;

import in.dortavel.ss_otex.enums.TestCategoryGroup;
import in.dortavel.ss_otex.enums.TestSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;

public final class TestSectionGrouper {

  // Splits the tests into auto, semi-automatic and manual sections, each sorted; empty sections are left out.
  @NotNull
  public final LinkedHashMap<TestSection, ArrayList<TestItem>> groupBySection(@Nullable ArrayList<TestItem> testList) {
    // A null list yields this empty map rather than null.
    LinkedHashMap<TestSection, ArrayList<TestItem>> groupedTest = new LinkedHashMap<>();
    if (testList != null) {

      ArrayList autoTests = filterList(testList, filterFor(TestCategoryGroup.AUTO));
      sortList(autoTests);

      ArrayList semiTests = filterList(testList, filterFor(TestCategoryGroup.SEMI));
      sortList(semiTests);

      ArrayList manualTests = filterList(testList, filterFor(TestCategoryGroup.MANUAL));
      sortList(manualTests);

      if (autoTests.size() > 0) {
        groupedTest.put(TestSection.AUTO, autoTests);
      }
      if (semiTests.size() > 0) {
        groupedTest.put(TestSection.SEMI_AUTOMATIC, semiTests);
      }
      if (manualTests.size() > 0) {
        groupedTest.put(TestSection.MANUAL, manualTests);
      }
    }
    return groupedTest;
  }

  /**
   * Keeps the matching items in their input order; an empty collection gives an empty list.
   */
  public final <T> ArrayList<T> filterList(Collection<? extends T> collection, Matcher2<T> matcher) {
    ArrayList<T> result = new ArrayList<T>();

    for (T item : collection) {
      if (matcher.matches(item)) {
        result.add(item);
      }
    }

    return result;
  }

  public final Matcher2<TestItem> filterFor(TestCategoryGroup group) {
    return new GroupMatcher(group);
  }

  public final void sortList(ArrayList<TestItem> list) {
    // Sorts in place. Kotlin's sortWith is stable, so tests with equal sort order keep their
    // filtered order.
    CollectionsKt.sortWith(list, SortOrderComparator.INSTANCE);
  }

  /**
   * Predicate used by filterList to decide which items are kept.
   */
  public interface Matcher2<T> {
     boolean matches(T type);
  }
}
