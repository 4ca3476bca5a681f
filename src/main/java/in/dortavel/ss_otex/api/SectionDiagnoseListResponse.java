package in.dortavel.ss_otex.api;

import androidx.annotation.Keep;

import in.dortavel.ss_otex.enums.TestSection;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.diagnose.sections.TestSectionGrouper;

import org.jetbrains.annotations.NotNull;

import app.diagnose.model.test.TestItem;
@Keep
public final class SectionDiagnoseListResponse extends DiagnoseListResponse {
    @NotNull
    public final LinkedHashMap<TestSection, ArrayList<TestItem>> getTestSectionMap() {
        return this.testSectionMap;
    }

    /**
     * Assigns the reference as given, so later changes to the caller's map show through.
     */
    public final void setTestSectionMap(@NotNull LinkedHashMap<TestSection, ArrayList<TestItem>> linkedHashMap) {
        this.testSectionMap = linkedHashMap;
    }

    @NotNull
    public LinkedHashMap<TestSection, ArrayList<TestItem>> testSectionMap = new LinkedHashMap<>();

    /**
     * Field initializers run after super returns, so the empty map is built first and then
     * replaced by the grouped list below.
     */
    public SectionDiagnoseListResponse(@NotNull String str) {
        super(str);
        this.testSectionMap = new TestSectionGrouper().groupBySection(getDiagnoseContextList());
    }
}
