package app.diagnose.sections;

import java.util.Comparator;

import app.diagnose.model.test.TestItem;
// Orders tests by ascending sort order.
public final class SortOrderComparator<T> implements Comparator<TestItem> {
  public static final SortOrderComparator INSTANCE = new SortOrderComparator<TestItem>();

  @Override
  public final int compare(TestItem first, TestItem second) {
    // Ties compare as 0, so equal sort orders keep their filtered order.
    return first.getSortOrder() - second.getSortOrder();
  }
}
