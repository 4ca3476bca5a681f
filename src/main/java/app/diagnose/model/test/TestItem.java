package app.diagnose.model.test;

import android.os.Parcel;
import android.os.Parcelable;

import in.dortavel.ss_otex.enums.PermissionState;
import in.dortavel.ss_otex.enums.ResultState;
import in.dortavel.ss_otex.enums.TestCategoryGroup;
import in.dortavel.ss_otex.enums.TestState;
import in.dortavel.ss_otex.enums.TestSubState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One device test of the server's test list ("tl"): what the list item shows, where it is grouped
 * and sorted, and the run state that the screens change. Each test's own settings come as the
 * "ed" JSON string, which load() hands to parseExtraData once the subclass is built.
 */
public class TestItem implements Parcelable {
    public String testId;
    public String testName;
    public String helpText;
    public String title;
    public String message;
    public String positiveLabel;
    public String negativeLabel;
    public String nextActionText;
    public String extraData;
    public ArrayList<TestCategoryGroup> categoryGroups = new ArrayList<>();
    public int sortOrder;
    public long duration;
    public long minDuration;
    public long maxDuration;
    public long errorDuration;
    public int iconRes;
    public int state = TestState.STATE_IDLE.getState();
    public int subState = TestSubState.STATE_UN_KNOWN.getState();
    public int permissionState = PermissionState.STATE_NONE.getState();
    public int resultState = ResultState.STATE_UNKNOWN.getState();
    public boolean confirmed;
    public boolean skipped;
    public boolean interactive;

    public TestItem(JSONObject json) throws JSONException {
        testId = json.getString("tid");
        testName = json.optString("tn");
        helpText = json.optString("th");
        title = json.optString("at");
        message = json.optString("am");
        positiveLabel = json.optString("apl");
        negativeLabel = json.optString("anl");
        nextActionText = json.optString("nat");
        extraData = json.optString("ed");
        JSONArray groups = json.optJSONArray("cg");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            categoryGroups.add(TestCategoryGroup.Companion.findGroupById(groups.getString(i)));
        }
        sortOrder = json.optInt("so");
        duration = json.optLong("du");
        minDuration = json.optLong("mnd", duration);
        maxDuration = json.optLong("mxd", duration);
        errorDuration = json.optLong("erd", duration);
        interactive = json.optBoolean("ia");
    }

    public TestItem(Parcel parcel) {
        testId = parcel.readString();
        testName = parcel.readString();
        helpText = parcel.readString();
        title = parcel.readString();
        message = parcel.readString();
        positiveLabel = parcel.readString();
        negativeLabel = parcel.readString();
        nextActionText = parcel.readString();
        extraData = parcel.readString();
        for (String group : parcel.createStringArrayList()) {
            categoryGroups.add(TestCategoryGroup.valueOf(group));
        }
        sortOrder = parcel.readInt();
        duration = parcel.readLong();
        minDuration = parcel.readLong();
        maxDuration = parcel.readLong();
        errorDuration = parcel.readLong();
        iconRes = parcel.readInt();
        state = parcel.readInt();
        subState = parcel.readInt();
        permissionState = parcel.readInt();
        resultState = parcel.readInt();
        boolean[] flags = parcel.createBooleanArray();
        confirmed = flags[0];
        skipped = flags[1];
        interactive = flags[2];
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(testId);
        parcel.writeString(testName);
        parcel.writeString(helpText);
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(positiveLabel);
        parcel.writeString(negativeLabel);
        parcel.writeString(nextActionText);
        parcel.writeString(extraData);
        ArrayList<String> groups = new ArrayList<>();
        for (TestCategoryGroup group : categoryGroups) {
            groups.add(group.name());
        }
        parcel.writeStringList(groups);
        parcel.writeInt(sortOrder);
        parcel.writeLong(duration);
        parcel.writeLong(minDuration);
        parcel.writeLong(maxDuration);
        parcel.writeLong(errorDuration);
        parcel.writeInt(iconRes);
        parcel.writeInt(state);
        parcel.writeInt(subState);
        parcel.writeInt(permissionState);
        parcel.writeInt(resultState);
        parcel.writeBooleanArray(new boolean[]{confirmed, skipped, interactive});
    }

    /** Applies the test's own settings; called once the subclass's fields are set up. */
    public final void load() {
        parseExtraData(extraData == null ? "" : extraData);
    }

    public void parseExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getTestId() { return testId; }
    public final String getTestName() { return testName; }
    public final String getHelpText() { return helpText; }
    public final String getTitle() { return title; }
    public final String getMessage() { return message; }
    public final String getPositiveLabel() { return positiveLabel; }
    public final String getNegativeLabel() { return negativeLabel; }
    public final String getNextActionText() { return nextActionText; }
    public final boolean isNextActionVisible() { return nextActionText != null && nextActionText.length() > 0; }
    public final ArrayList<TestCategoryGroup> getCategoryGroups() { return categoryGroups; }
    public final int getSortOrder() { return sortOrder; }
    public long getDuration() { return duration; }
    public final long getMinDuration() { return minDuration; }
    public final long getMaxDuration() { return maxDuration; }
    public final long getErrorDuration() { return errorDuration; }
    public int getIconRes() { return iconRes; }
    public final void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public final int getState() { return state; }
    public final void setState(int state) { this.state = state; }
    public final int getSubState() { return subState; }
    public final void setSubState(int subState) { this.subState = subState; }
    public final int getPermissionState() { return permissionState; }
    public final void setPermissionState(int permissionState) { this.permissionState = permissionState; }
    public final int getResultState() { return resultState; }
    public final void setResultState(int resultState) { this.resultState = resultState; }
    public final boolean isConfirmed() { return confirmed; }
    public final void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }
    public final boolean isSkipped() { return skipped; }
    public final boolean isInteractive() { return interactive; }

    public static final Parcelable.Creator<TestItem> CREATOR = new Parcelable.Creator<TestItem>() {
        @Override
        public TestItem createFromParcel(Parcel parcel) {
            return new TestItem(parcel);
        }

        @Override
        public TestItem[] newArray(int size) {
            return new TestItem[size];
        }
    };
}
