package app.diagnose.sections;

import in.dortavel.ss_otex.enums.TestCategoryGroup;

import org.jetbrains.annotations.NotNull;

import app.diagnose.sections.TestSectionGrouper.Matcher2;

import app.diagnose.model.test.TestItem;
public final class GroupMatcher implements Matcher2<TestItem> {
  public final TestCategoryGroup group;

  public GroupMatcher(TestCategoryGroup group) {
    this.group = group;
  }

  /**
   * A test matches every group its category groups contain, not just one.
   */
  @Override
  public boolean matches(@NotNull TestItem type) {
    return type.getCategoryGroups().contains(group);
  }
}
