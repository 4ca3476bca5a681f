/*
 * Holds one store's record as mapped by Gson from JSON: identity, address, contact numbers, return
 * address, hours and working days. It also carries a few UI-only values (color, bitmap, selection
 * flags) that have no @Expose annotation. Most members are plain accessors. A few getters turn raw
 * fields into display text. Empty opening time, closing time and working-day fields fall back to
 * defaults, so the AM/PM and working-day text always have input. Address text is built by joining
 * the non-empty parts with separators.
 */
package com.brasalio.tatacliq.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.Logger;

import java.io.Serializable;

public class StoreDetails implements Serializable, Cloneable {
	private Integer color;
	@Expose
	@SerializedName("active")
	private String active;
	@Expose
	@SerializedName("address")
	private Address address;
	@SerializedName("formattedAddress")
	@Expose
	private String formattedAddress;
	/**
	 * Being transient, the bitmap is left out of Java serialization and is skipped by Gson's
	 * default exclusion of transient fields, so it must be set again after an instance is
	 * restored.
	 */
	private transient Bitmap bitmap;
	@Expose
	@SerializedName("clicknCollect")
	private String clicknCollect;
	@Expose
	@SerializedName("displayName")
	private String displayName;
	@Expose
	@SerializedName("footFall")
	private String footFall;
	@Expose
	@SerializedName("geoPoint")
	private Location geoPoint;
	@Expose
	@SerializedName("isReturnable")
	private String isReturnable;
	@Expose
	@SerializedName("location")
	private String location;
	@Expose
	@SerializedName("mplClosingTime")
	private String mplClosingTime;
	@Expose
	@SerializedName("mplOpeningTime")
	private String mplOpeningTime;
	@Expose
	@SerializedName("mplWorkingDays")
	private String mplWorkingDays;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("normalRetailSalesOfStore")
	private String normalRetailSalesOfStore;
	@Expose
	@SerializedName("storeSize")
	private String storeSize;
	@Expose
	@SerializedName("parkingAvailable")
	private String parkingAvailable;
	@Expose
	@SerializedName("sellerId")
	private String sellerId;
	@Expose
	@SerializedName("ownerShip")
	private String ownerShip;
	@Expose
	@SerializedName("storeContactNumber")
	private String storeContactNumber;
	@Expose
	@SerializedName("returnstoreID")
	private String returnstoreID;
	@Expose
	@SerializedName("returnAddress1")
	private String returnAddress1;
	@Expose
	@SerializedName("returnAddress2")
	private String returnAddress2;
	@Expose
	@SerializedName("returnCity")
	private String returnCity;
	@Expose
	@SerializedName("returnState")
	private String returnState;
	@Expose
	@SerializedName("returnPin")
	private String returnPin;
	@Expose
	@SerializedName("orderAcceptanceTAT")
	private Integer orderAcceptanceTAT;
	@Expose
	@SerializedName("orderProcessingTAT")
	private Integer orderProcessingTAT;
	/**
	 * Defaults to false when the JSON has no "isHighLighted" key; setHighLighted changes it.
	 */
	@Expose
	@SerializedName("isHighLighted")
	private boolean isHighLighted = false;
	@Expose
	@SerializedName("phoneNo0")
	private String phoneNo0;
	@Expose
	@SerializedName("phoneNo1")
	private String phoneNo1;
	@Expose
	@SerializedName("phoneNo2")
	private String phoneNo2;
	@Expose
	@SerializedName("phoneNo3")
	private String phoneNo3;
	@Expose
	@SerializedName("phoneNo4")
	private String phoneNo4;
	@Expose
	@SerializedName("phoneNo5")
	private String phoneNo5;
	@Expose
	@SerializedName("phoneNo6")
	private String phoneNo6;
	@Expose
	@SerializedName("phoneNo7")
	private String phoneNo7;
	@Expose
	@SerializedName("phoneNo8")
	private String phoneNo8;
	@Expose
	@SerializedName("phoneNo9")
	private String phoneNo9;
	@Expose
	@SerializedName("email0")
	private String email0;
	@Expose
	@SerializedName("managerPhone")
	private String managerPhone;
	@Expose
	@SerializedName("managerName")
	private String managerName;
	@Expose
	@SerializedName("slaveId")
	private String slaveId;
	private boolean isNotSelected;

	/**
	 * Expects {hour, minute} from a "HH:mm" split. Hours from 12 get " PM", and above 12 lose 12: "21:00"
	 * gives "9:00 PM", "09:00" gives "09:00 AM". A non-numeric hour throws NumberFormatException.
	 * A value without ':' throws ArrayIndexOutOfBoundsException.
	 */
	private String getTimeInAMPM(String[] splitTime) {
		String time;
		// The hour is parsed again for the branch test, so the hour text must be numeric even when
		// the result ends up in the AM branch.
		if (Integer.parseInt(splitTime[0]) >= 12) {
			int hour = Integer.parseInt(splitTime[0]);
			// Hour 12 is kept as 12, so "12:30" gives "12:30 PM", and "13:05" gives "1:05 PM",
			// without a leading zero.
			time = String.valueOf(hour > 12 ? hour - 12 : hour) + ":" + splitTime[1] + " PM";
		} else {
			// The AM branch copies the hour text unchanged, so "00:30" gives "00:30 AM" and "9:15"
			// gives "9:15 AM".
			time = splitTime[0] + ":" + splitTime[1] + " AM";
		}

		return time;
	}

	/**
	 * Empty or null text becomes "" with no separator. Otherwise the text gets nothing after it if
	 * isLast, "\n" if isAppendToNewLine, or else ", ". For example, ("Pune", false, false) gives
	 * "Pune, " and ("MH", false, true) gives "MH".
	 */
	private String getValidatedText(String text, boolean isAppendToNewLine, boolean isLast) {
		text = TextUtils.isEmpty(text) ? "" : text + (isLast ? "" : isAppendToNewLine ? "\n" : ", ");
		return text;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same Address, Location and Bitmap
	 * instances with this object. The checked exception is wrapped in a RuntimeException, so
	 * callers never get a CloneNotSupportedException from here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			return (StoreDetails) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public String getActive() {
		return this.active;
	}

	public Address getAddress() {
		return this.address;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public String getClicknCollect() {
		return this.clicknCollect;
	}

	public Integer getColor() {
		return this.color;
	}

	/**
	 * Appends each non-empty return-address part in order, each followed by ", ", and ends with
	 * the pin, which gets no separator. For example, "A1", "A2", "City", "State" and "560001" give
	 * "A1, A2, City, State, 560001". If every part is empty, the result is "".
	 */
	public String getCompleteReturnAddress() {
		String returnAddress = "";
		if (!TextUtils.isEmpty(this.returnAddress1)) {
			returnAddress = returnAddress + this.returnAddress1;
			returnAddress = returnAddress + ", ";
		}

		if (!TextUtils.isEmpty(this.returnAddress2)) {
			returnAddress = returnAddress + this.returnAddress2;
			returnAddress = returnAddress + ", ";
		}

		if (!TextUtils.isEmpty(this.returnCity)) {
			returnAddress = returnAddress + this.returnCity;
			returnAddress = returnAddress + ", ";
		}

		if (!TextUtils.isEmpty(this.returnState)) {
			returnAddress = returnAddress + this.returnState;
			returnAddress = returnAddress + ", ";
		}

		if (!TextUtils.isEmpty(this.returnPin)) {
			returnAddress = returnAddress + this.returnPin;
		}

		return returnAddress;
	}

	/**
	 * Uses getValidatedText so that empty parts drop out along with their separator. Line1, line2
	 * and city each end with ", ". State has no separator and is followed by " - " and the postal
	 * code. For example, "12 Main Rd", empty, "Pune", "MH" and "411001" give "12 Main Rd, Pune, MH
	 * - 411001". With no Address the result is "".
	 */
	public String getCustomFormattedAddress() {
		String address = "";
		if (this.getAddress() != null) {
			address = (new StringBuilder(String.valueOf(this.getValidatedText(this.getAddress().getLine1(), false, false))))
					.append(this.getValidatedText(this.getAddress().getLine2(), false, false)).append(this.getValidatedText(this.getAddress().getCity(), false, false))
					.append(this.getValidatedText(this.getAddress().getState(), false, true)).append(" - ")
					.append(this.getValidatedText(this.getAddress().getPostalCode(), false, true)).toString();
		}

		return address;
	}

	public String getDisplayName() {
		// Never returns null, so callers can put the result straight into text without a null
		// check.
		return TextUtils.isEmpty(this.displayName) ? "" : this.displayName;
	}

	public String getEmail0() {
		return this.email0;
	}

	public String getFootFall() {
		return this.footFall;
	}

	public String getFormattedAddress() {
		return this.formattedAddress;
	}

	public Location getGeoPoint() {
		return this.geoPoint;
	}

	public String getIsReturnable() {
		return this.isReturnable;
	}

	public String getLocation() {
		return this.location;
	}

	public String getManagerName() {
		return this.managerName;
	}

	public String getManagerPhone() {
		return this.managerPhone;
	}

	public String getMplClosingTime() {
		// Falls back to "21:00" when the field is empty, so getMplClosingTimeAMPM then yields
		// "9:00 PM".
		return TextUtils.isEmpty(this.mplClosingTime) ? "21:00" : this.mplClosingTime;
	}

	public String getMplClosingTimeAMPM() {
		// Splits on ':' into {hour, minute} for getTimeInAMPM; a stored value without ':' makes
		// that call throw.
		String[] splitTime = this.getMplClosingTime().split(":");
		return this.getTimeInAMPM(splitTime);
	}

	public String getMplOpeningTime() {
		// Falls back to "09:00" when the field is empty, which getMplOpeningTimeAMPM turns into
		// "09:00 AM".
		return TextUtils.isEmpty(this.mplOpeningTime) ? "09:00" : this.mplOpeningTime;
	}

	public String getMplOpeningTimeAMPM() {
		String[] splitTime = this.getMplOpeningTime().split(":");
		return this.getTimeInAMPM(splitTime);
	}

	public String getMplWorkingDays() {
		// The fallback lists all seven day numbers, so getWorkingDaysText counts 7 for it and
		// returns "".
		return TextUtils.isEmpty(this.mplWorkingDays) ? "1,2,3,4,5,6,0" : this.mplWorkingDays;
	}

	public String getName() {
		return this.name;
	}

	public String getNormalRetailSalesOfStore() {
		return this.normalRetailSalesOfStore;
	}

	public Integer getOrderAcceptanceTAT() {
		return this.orderAcceptanceTAT;
	}

	public Integer getOrderProcessingTAT() {
		return this.orderProcessingTAT;
	}

	public String getOwnerShip() {
		return this.ownerShip;
	}

	public String getParkingAvailable() {
		return this.parkingAvailable;
	}

	public String getPhoneNo0() {
		return this.phoneNo0;
	}

	public String getPhoneNo1() {
		return this.phoneNo1;
	}

	public String getPhoneNo2() {
		return this.phoneNo2;
	}

	public String getPhoneNo3() {
		return this.phoneNo3;
	}

	public String getPhoneNo4() {
		return this.phoneNo4;
	}

	public String getPhoneNo5() {
		return this.phoneNo5;
	}

	public String getPhoneNo6() {
		return this.phoneNo6;
	}

	public String getPhoneNo7() {
		return this.phoneNo7;
	}

	public String getPhoneNo8() {
		return this.phoneNo8;
	}

	public String getPhoneNo9() {
		return this.phoneNo9;
	}

	public String getReturnAddress1() {
		return this.returnAddress1;
	}

	public String getReturnAddress2() {
		return this.returnAddress2;
	}

	public String getReturnCity() {
		return this.returnCity;
	}

	public String getReturnPin() {
		return this.returnPin;
	}

	public String getReturnState() {
		return this.returnState;
	}

	public String getReturnstoreID() {
		return this.returnstoreID;
	}

	public String getSellerId() {
		return this.sellerId;
	}

	public String getSlaveId() {
		return this.slaveId;
	}

	public String getStoreContactNumber() {
		return this.storeContactNumber;
	}

	public String getStoreSize() {
		return this.storeSize;
	}

	/**
	 * Maps each comma-separated token, trimmed, from "0" (Sun) to "6" (Sat) into a parenthesised
	 * list, in input order. For example, "1, 3,5" gives "(Mon, Wed, Fri)". Tokens outside 0 to 6
	 * are skipped and not counted, and repeated tokens are counted each time.
	 */
	public String getWorkingDaysText() {
		String workingDays = this.getMplWorkingDays();
		if (TextUtils.isEmpty(workingDays)) {
			return null;
		} else {
			int count = 0;
			StringBuffer sb = null;
			if (workingDays.length() > 0) {
				String[] days = workingDays.split(",");
				sb = new StringBuffer("(");
				String[] dayArray = days;
				int dayTotal = days.length;

				// In each case, continue moves straight to the next token; the default break
				// leaves only the switch, so an unknown token also just moves on.
				for (int index = 0; index < dayTotal; ++index) {
					String day = dayArray[index];
					switch (day.trim()) {
						case "0":
							sb.append("Sun, ");
							++count;
							continue;
						case "1":
							sb.append("Mon, ");
							++count;
							continue;
						case "2":
							sb.append("Tue, ");
							++count;
							continue;
						case "3":
							sb.append("Wed, ");
							++count;
							continue;
						case "4":
							sb.append("Thu, ");
							++count;
							continue;
						case "5":
							sb.append("Fri, ");
							++count;
							continue;
						case "6":
							sb.append("Sat, ");
							++count;
							continue;
						default:
							break;
					}
				}

				// drop the trailing ", "
				if (count > 0) {
					// Two single-character deletes remove the ", " left by the last appended day.
					// For example, "(Mon, Wed, " becomes "(Mon, Wed". When no day matched, nothing
					// is removed and the result is "()".
					sb.deleteCharAt(sb.length() - 1);
					sb.deleteCharAt(sb.length() - 1);
				}
				sb.append(")");
			}

			// Both input and built text are logged before the count check, so the log shows the
			// list even when "" is returned.
			Logger.logInfo("I/P working days", workingDays);
			Logger.logInfo("O/P working days", String.valueOf(sb));
			// More than five counted days returns "" rather than the list. The default
			// "1,2,3,4,5,6,0" counts 7 and gives "", while "1,2,3,4,5" counts 5 and gives "(Mon,
			// Tue, Wed, Thu, Fri)".
			return count > 5 ? "" : String.valueOf(sb);
		}
	}

	public boolean isHighLighted() {
		return this.isHighLighted;
	}

	public boolean isNotSelected() {
		return this.isNotSelected;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setClicknCollect(String clicknCollect) {
		this.clicknCollect = clicknCollect;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmail0(String email0) {
		this.email0 = email0;
	}

	public void setFootFall(String footFall) {
		this.footFall = footFall;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	public void setGeoPoint(Location geoPoint) {
		this.geoPoint = geoPoint;
	}

	public void setHighLighted(boolean highLighted) {
		this.isHighLighted = highLighted;
	}

	public void setIsReturnable(String isReturnable) {
		this.isReturnable = isReturnable;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public void setManagerPhone(String managerPhone) {
		this.managerPhone = managerPhone;
	}

	public void setMplClosingTime(String mplClosingTime) {
		this.mplClosingTime = mplClosingTime;
	}

	public void setMplOpeningTime(String mplOpeningTime) {
		this.mplOpeningTime = mplOpeningTime;
	}

	public void setMplWorkingDays(String mplWorkingDays) {
		this.mplWorkingDays = mplWorkingDays;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNormalRetailSalesOfStore(String normalRetailSalesOfStore) {
		this.normalRetailSalesOfStore = normalRetailSalesOfStore;
	}

	public void setNotSelected(boolean notSelected) {
		this.isNotSelected = notSelected;
	}

	public void setOrderAcceptanceTAT(Integer orderAcceptanceTAT) {
		this.orderAcceptanceTAT = orderAcceptanceTAT;
	}

	public void setOrderProcessingTAT(Integer orderProcessingTAT) {
		this.orderProcessingTAT = orderProcessingTAT;
	}

	public void setOwnerShip(String ownerShip) {
		this.ownerShip = ownerShip;
	}

	public void setParkingAvailable(String parkingAvailable) {
		this.parkingAvailable = parkingAvailable;
	}

	public void setPhoneNo0(String phoneNo0) {
		this.phoneNo0 = phoneNo0;
	}

	public void setPhoneNo1(String phoneNo1) {
		this.phoneNo1 = phoneNo1;
	}

	public void setPhoneNo2(String phoneNo2) {
		this.phoneNo2 = phoneNo2;
	}

	public void setPhoneNo3(String phoneNo3) {
		this.phoneNo3 = phoneNo3;
	}

	public void setPhoneNo4(String phoneNo4) {
		this.phoneNo4 = phoneNo4;
	}

	public void setPhoneNo5(String phoneNo5) {
		this.phoneNo5 = phoneNo5;
	}

	public void setPhoneNo6(String phoneNo6) {
		this.phoneNo6 = phoneNo6;
	}

	public void setPhoneNo7(String phoneNo7) {
		this.phoneNo7 = phoneNo7;
	}

	public void setPhoneNo8(String phoneNo8) {
		this.phoneNo8 = phoneNo8;
	}

	public void setPhoneNo9(String phoneNo9) {
		this.phoneNo9 = phoneNo9;
	}

	public void setReturnAddress1(String returnAddress1) {
		this.returnAddress1 = returnAddress1;
	}

	public void setReturnAddress2(String returnAddress2) {
		this.returnAddress2 = returnAddress2;
	}

	public void setReturnCity(String returnCity) {
		this.returnCity = returnCity;
	}

	public void setReturnPin(String returnPin) {
		this.returnPin = returnPin;
	}

	public void setReturnState(String returnState) {
		this.returnState = returnState;
	}

	public void setReturnstoreID(String returnstoreID) {
		this.returnstoreID = returnstoreID;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setSlaveId(String slaveId) {
		this.slaveId = slaveId;
	}

	public void setStoreContactNumber(String storeContactNumber) {
		this.storeContactNumber = storeContactNumber;
	}

	public void setStoreSize(String storeSize) {
		this.storeSize = storeSize;
	}
}
