package com.daldatec.unistore.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldatec.unistore.util.Logger;

import java.io.Serializable;

/**
 * This is the pojo class for the store details
 * 
 * 
 */
public class StoreDetails implements Serializable {

	@SerializedName("active")
	@Expose
	private String active;

	@SerializedName("address")
	@Expose
	private Address address;

	@SerializedName("clicknCollect")
	@Expose
	private String clicknCollect;

	@SerializedName("footFall")
	@Expose
	private String footFall;

	@SerializedName("geoPoint")
	@Expose
	private GeoPoint geoPoint;

	@SerializedName("isReturnable")
	@Expose
	private String isReturnable;

	@SerializedName("location")
	@Expose
	private String location;

	@SerializedName("managerName")
	@Expose
	private String managerName;

	@SerializedName("managerPhone")
	@Expose
	private String managerPhone;

	@SerializedName("mplClosingTime")
	@Expose
	private String mplClosingTime;

	@SerializedName("mplOpeningTime")
	@Expose
	private String mplOpeningTime;

	@SerializedName("mplWorkingDays")
	@Expose
	private String mplWorkingDays;
	@SerializedName("displayName")
	@Expose
	private String displayName;
	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("normalRetailSalesOfStore")
	@Expose
	private String normalRetailSalesOfStore;

	/**
	 * These TAT values are boxed Integers and stay null when the key is absent, so unboxing them
	 * directly can throw.
	 */
	@SerializedName("orderAcceptanceTAT")
	@Expose
	private Integer orderAcceptanceTAT;

	@SerializedName("orderProcessingTAT")
	@Expose
	private Integer orderProcessingTAT;

	@SerializedName("ownerShip")
	@Expose
	private String ownerShip;

	@SerializedName("parkingAvailable")
	@Expose
	private String parkingAvailable;

	/**
	 * Each phone slot has its own key and accessor pair; there is no list, so code that needs all
	 * numbers reads the ten fields one by one.
	 */
	@SerializedName("phoneNo0")
	@Expose
	private String phoneNo0;

	@SerializedName("phoneNo1")
	@Expose
	private String phoneNo1;

	@SerializedName("phoneNo2")
	@Expose
	private String phoneNo2;

	@SerializedName("phoneNo3")
	@Expose
	private String phoneNo3;

	@SerializedName("phoneNo4")
	@Expose
	private String phoneNo4;

	@SerializedName("phoneNo5")
	@Expose
	private String phoneNo5;

	@SerializedName("phoneNo6")
	@Expose
	private String phoneNo6;

	@SerializedName("phoneNo7")
	@Expose
	private String phoneNo7;

	@SerializedName("phoneNo8")
	@Expose
	private String phoneNo8;

	@SerializedName("phoneNo9")
	@Expose
	private String phoneNo9;

	@SerializedName("returnAddress1")
	@Expose
	private String returnAddress1;

	@SerializedName("returnAddress2")
	@Expose
	private String returnAddress2;

	@SerializedName("returnCity")
	@Expose
	private String returnCity;

	@SerializedName("returnPin")
	@Expose
	private String returnPin;

	@SerializedName("returnState")
	@Expose
	private String returnState;

	@SerializedName("returnstoreID")
	@Expose
	private String returnstoreID;

	@SerializedName("sellerId")
	@Expose
	private String sellerId;

	@SerializedName("slaveId")
	@Expose
	private String slaveId;

	@SerializedName("storeContactNumber")
	@Expose
	private String storeContactNumber;

	@SerializedName("storeSize")
	@Expose
	private String storeSize;

	@SerializedName("email0")
	@Expose
	private String email0;

	/**
	 * This flag starts false and stays false when the key is missing, because Gson can build the
	 * object through the implicit no-arg constructor.
	 */
	@SerializedName("isHighLighted")
	@Expose
	private boolean isHighLighted = false;

	/**
	 * 
	 * @return The active
	 */
	public String getActive() {
		return active;
	}

	/**
	 * 
	 * @param active
	 *            The active
	 */
	public void setActive(String active) {
		this.active = active;
	}

	/**
	 * 
	 * @return The address
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * 
	 * @param address
	 *            The address
	 */
	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * 
	 * @return The clicknCollect
	 */
	public String getClicknCollect() {
		return clicknCollect;
	}

	/**
	 * 
	 * @param clicknCollect
	 *            The clicknCollect
	 */
	public void setClicknCollect(String clicknCollect) {
		this.clicknCollect = clicknCollect;
	}

	/**
	 * 
	 * @return The footFall
	 */
	public String getFootFall() {
		return footFall;
	}

	/**
	 * 
	 * @param footFall
	 *            The footFall
	 */
	public void setFootFall(String footFall) {
		this.footFall = footFall;
	}

	/**
	 * 
	 * @return The geoPoint
	 */
	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	/**
	 * 
	 * @param geoPoint
	 *            The geoPoint
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	/**
	 * 
	 * @return The isReturnable
	 */
	public String getIsReturnable() {
		return isReturnable;
	}

	/**
	 * 
	 * @param isReturnable
	 *            The isReturnable
	 */
	public void setIsReturnable(String isReturnable) {
		this.isReturnable = isReturnable;
	}

	/**
	 * 
	 * @return The location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * 
	 * @param location
	 *            The location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * 
	 * @return The managerName
	 */
	public String getManagerName() {
		return managerName;
	}

	/**
	 * 
	 * @param managerName
	 *            The managerName
	 */
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	/**
	 * 
	 * @return The managerPhone
	 */
	public String getManagerPhone() {
		return managerPhone;
	}

	/**
	 * 
	 * @param managerPhone
	 *            The managerPhone
	 */
	public void setManagerPhone(String managerPhone) {
		this.managerPhone = managerPhone;
	}

	/**
	 * 
	 * @return The workingDays
	 */
	public String getMplWorkingDays() {
		// A null or empty value falls back to all seven days, where 1 to 6 are Mon to Sat and 0 is
		// Sun. The getter therefore never returns an empty string.
		return TextUtils.isEmpty(mplWorkingDays) ? "1,2,3,4,5,6,0" : mplWorkingDays;
	}

	/**
	 * 
	 * @param workingDays
	 *            The workingDays
	 */
	public void setMplWorkingDays(String workingDays) {
		this.mplWorkingDays = workingDays;
	}

	/**
	 * 
	 * @return The mplClosingTime
	 */
	public String getMplClosingTime() {
		// A missing closing time defaults to "21:00:00", which getMplClosingTimeAMPM shows as
		// "9:00 PM".
		return TextUtils.isEmpty(mplClosingTime) ? "21:00:00" : mplClosingTime;
	}

	public String getMplClosingTimeAMPM() {
		// The value must hold at least "HH:MM" with a numeric hour. Otherwise getTimeInAMPM throws
		// on parseInt or on time[1].
		String time[] = getMplClosingTime().split(":");
		return getTimeInAMPM(time);
	}

	/**
	 * 
	 * @param mplClosingTime
	 *            The mplClosingTime
	 */
	public void setMplClosingTime(String mplClosingTime) {
		this.mplClosingTime = mplClosingTime;
	}

	/**
	 * 
	 * @return The mplOpeningTime
	 */
	public String getMplOpeningTime() {
		// A missing opening time defaults to "09:00:00", which getMplOpeningTimeAMPM shows as
		// "09:00 AM".
		return TextUtils.isEmpty(mplOpeningTime) ? "09:00:00" : mplOpeningTime;
	}

	public String getMplOpeningTimeAMPM() {
		// split returns a new array each call, so getTimeInAMPM can overwrite its elements.
		String time[] = getMplOpeningTime().split(":");
		return getTimeInAMPM(time);
	}

	/**
	 * 
	 * @param mplOpeningTime
	 *            The mplOpeningTime
	 */
	public void setMplOpeningTime(String mplOpeningTime) {
		this.mplOpeningTime = mplOpeningTime;
	}

	/**
	 * 
	 * @param name
	 *            The displayName
	 */
	public void setDisplayName(String name) {
		this.displayName = name;
	}

	/**
	 * 
	 * @return The displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return The normalRetailSalesOfStore
	 */
	public String getNormalRetailSalesOfStore() {
		return normalRetailSalesOfStore;
	}

	/**
	 * 
	 * @param normalRetailSalesOfStore
	 *            The normalRetailSalesOfStore
	 */
	public void setNormalRetailSalesOfStore(String normalRetailSalesOfStore) {
		this.normalRetailSalesOfStore = normalRetailSalesOfStore;
	}

	/**
	 * 
	 * @return The orderAcceptanceTAT
	 */
	public Integer getOrderAcceptanceTAT() {
		return orderAcceptanceTAT;
	}

	/**
	 * 
	 * @param orderAcceptanceTAT
	 *            The orderAcceptanceTAT
	 */
	public void setOrderAcceptanceTAT(Integer orderAcceptanceTAT) {
		this.orderAcceptanceTAT = orderAcceptanceTAT;
	}

	/**
	 * 
	 * @return The orderProcessingTAT
	 */
	public Integer getOrderProcessingTAT() {
		return orderProcessingTAT;
	}

	/**
	 * 
	 * @param orderProcessingTAT
	 *            The orderProcessingTAT
	 */
	public void setOrderProcessingTAT(Integer orderProcessingTAT) {
		this.orderProcessingTAT = orderProcessingTAT;
	}

	/**
	 * 
	 * @return The ownerShip
	 */
	public String getOwnerShip() {
		return ownerShip;
	}

	/**
	 * 
	 * @param ownerShip
	 *            The ownerShip
	 */
	public void setOwnerShip(String ownerShip) {
		this.ownerShip = ownerShip;
	}

	/**
	 * 
	 * @return The parkingAvailable
	 */
	public String getParkingAvailable() {
		return parkingAvailable;
	}

	/**
	 * 
	 * @param parkingAvailable
	 *            The parkingAvailable
	 */
	public void setParkingAvailable(String parkingAvailable) {
		this.parkingAvailable = parkingAvailable;
	}

	/**
	 * 
	 * @return The phoneNo0
	 */
	public String getPhoneNo0() {
		return phoneNo0;
	}

	/**
	 * 
	 * @param phoneNo0
	 *            The phoneNo0
	 */
	public void setPhoneNo0(String phoneNo0) {
		this.phoneNo0 = phoneNo0;
	}

	/**
	 * 
	 * @return The phoneNo1
	 */
	public String getPhoneNo1() {
		return phoneNo1;
	}

	/**
	 * 
	 * @param phoneNo1
	 *            The phoneNo1
	 */
	public void setPhoneNo1(String phoneNo1) {
		this.phoneNo1 = phoneNo1;
	}

	/**
	 * 
	 * @return The phoneNo2
	 */
	public String getPhoneNo2() {
		return phoneNo2;
	}

	/**
	 * 
	 * @param phoneNo2
	 *            The phoneNo2
	 */
	public void setPhoneNo2(String phoneNo2) {
		this.phoneNo2 = phoneNo2;
	}

	/**
	 * 
	 * @return The phoneNo3
	 */
	public String getPhoneNo3() {
		return phoneNo3;
	}

	/**
	 * 
	 * @param phoneNo3
	 *            The phoneNo3
	 */
	public void setPhoneNo3(String phoneNo3) {
		this.phoneNo3 = phoneNo3;
	}

	/**
	 * 
	 * @return The phoneNo4
	 */
	public String getPhoneNo4() {
		return phoneNo4;
	}

	/**
	 * 
	 * @param phoneNo4
	 *            The phoneNo4
	 */
	public void setPhoneNo4(String phoneNo4) {
		this.phoneNo4 = phoneNo4;
	}

	/**
	 * 
	 * @return The phoneNo5
	 */
	public String getPhoneNo5() {
		return phoneNo5;
	}

	/**
	 * 
	 * @param phoneNo5
	 *            The phoneNo5
	 */
	public void setPhoneNo5(String phoneNo5) {
		this.phoneNo5 = phoneNo5;
	}

	/**
	 * 
	 * @return The phoneNo6
	 */
	public String getPhoneNo6() {
		return phoneNo6;
	}

	/**
	 * 
	 * @param phoneNo6
	 *            The phoneNo6
	 */
	public void setPhoneNo6(String phoneNo6) {
		this.phoneNo6 = phoneNo6;
	}

	/**
	 * 
	 * @return The phoneNo7
	 */
	public String getPhoneNo7() {
		return phoneNo7;
	}

	/**
	 * 
	 * @param phoneNo7
	 *            The phoneNo7
	 */
	public void setPhoneNo7(String phoneNo7) {
		this.phoneNo7 = phoneNo7;
	}

	/**
	 * 
	 * @return The phoneNo8
	 */
	public String getPhoneNo8() {
		return phoneNo8;
	}

	/**
	 * 
	 * @param phoneNo8
	 *            The phoneNo8
	 */
	public void setPhoneNo8(String phoneNo8) {
		this.phoneNo8 = phoneNo8;
	}

	/**
	 * 
	 * @return The phoneNo9
	 */
	public String getPhoneNo9() {
		return phoneNo9;
	}

	/**
	 * 
	 * @param phoneNo9
	 *            The phoneNo9
	 */
	public void setPhoneNo9(String phoneNo9) {
		this.phoneNo9 = phoneNo9;
	}

	/**
	 * 
	 * @return The returnAddress1
	 */
	public String getReturnAddress1() {
		return returnAddress1;
	}

	/**
	 * 
	 * @param returnAddress1
	 *            The returnAddress1
	 */
	public void setReturnAddress1(String returnAddress1) {
		this.returnAddress1 = returnAddress1;
	}

	/**
	 * 
	 * @return The returnAddress2
	 */
	public String getReturnAddress2() {
		return returnAddress2;
	}

	/**
	 * 
	 * @param returnAddress2
	 *            The returnAddress2
	 */
	public void setReturnAddress2(String returnAddress2) {
		this.returnAddress2 = returnAddress2;
	}

	/**
	 * 
	 * @return The returnCity
	 */
	public String getReturnCity() {
		return returnCity;
	}

	/**
	 * 
	 * @param returnCity
	 *            The returnCity
	 */
	public void setReturnCity(String returnCity) {
		this.returnCity = returnCity;
	}

	/**
	 * 
	 * @return The returnPin
	 */
	public String getReturnPin() {
		return returnPin;
	}

	/**
	 * 
	 * @param returnPin
	 *            The returnPin
	 */
	public void setReturnPin(String returnPin) {
		this.returnPin = returnPin;
	}

	/**
	 * 
	 * @return The returnState
	 */
	public String getReturnState() {
		return returnState;
	}

	/**
	 * 
	 * @param returnState
	 *            The returnState
	 */
	public void setReturnState(String returnState) {
		this.returnState = returnState;
	}

	/**
	 * 
	 * @return The returnstoreID
	 */
	public String getReturnstoreID() {
		return returnstoreID;
	}

	/**
	 * 
	 * @param returnstoreID
	 *            The returnstoreID
	 */
	public void setReturnstoreID(String returnstoreID) {
		this.returnstoreID = returnstoreID;
	}

	/**
	 * 
	 * @return The sellerId
	 */
	public String getSellerId() {
		return sellerId;
	}

	/**
	 * 
	 * @param sellerId
	 *            The sellerId
	 */
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	/**
	 * 
	 * @return The slaveId
	 */
	public String getSlaveId() {
		return slaveId;
	}

	/**
	 * 
	 * @param slaveId
	 *            The slaveId
	 */
	public void setSlaveId(String slaveId) {
		this.slaveId = slaveId;
	}

	/**
	 * 
	 * @return The storeContactNumber
	 */
	public String getStoreContactNumber() {
		return storeContactNumber;
	}

	/**
	 * 
	 * @param storeContactNumber
	 *            The storeContactNumber
	 */
	public void setStoreContactNumber(String storeContactNumber) {
		this.storeContactNumber = storeContactNumber;
	}

	/**
	 * 
	 * @return The storeSize
	 */
	public String getStoreSize() {
		return storeSize;
	}

	/**
	 * 
	 * @param storeSize
	 *            The storeSize
	 */
	public void setStoreSize(String storeSize) {
		this.storeSize = storeSize;
	}

	/**
	 * 
	 * @return The email0
	 */
	public String getEmail0() {
		return email0;
	}

	/**
	 * 
	 * @param email0
	 *            The email0
	 */
	public void setEmail0(String email0) {
		this.email0 = email0;
	}

	/**
	 * 
	 * 
	 * @return The isHighLighted
	 */
	public boolean getIsHighLighted() {
		return isHighLighted;
	}

	/**
	 * 
	 * @param isHighLighted
	 *            The isHighLighted
	 */
	public void setIsHighLighted(boolean isHighLighted) {
		this.isHighLighted = isHighLighted;
	}

	/**
	 * This method will return time passed in AM/PM format
	 * 
	 * @param time
	 *            {@link String } parts of the time
	 * @return {@link String }
	 */
	private String getTimeInAMPM(String time[]) {
		// Only hours above 12 are shifted and tagged PM. Any other hour is kept as written and
		// tagged AM, except hour 12, which is tagged PM. Seconds are dropped. For example,
		// "21:00:00" gives "9:00 PM" and "09:30:00"
		// gives "09:30 AM".
		if (Integer.parseInt(time[0]) > 12) {
			// parseInt drops any leading zero, so PM hours print without one, as in "9" rather
			// than "09".
			time[0] = (Integer.parseInt(time[0]) - 12) + "";
			time[0] = time[0] + ":" + time[1] + " " + "PM";
		} else {
			time[0] = time[0] + ":" + time[1] + " " + (Integer.parseInt(time[0]) == 12 ? "PM" : "AM");
		}
		// The result is built in time[0], so the caller's array is modified.
		return time[0];
	}

	/**
	 * This method will return MPL Working days like "(Mon, Wed, Fri)"
	 * 
	 * @return {@link String} or "" if more than five days selected.
	 */
	public String getWorkingDaysText() {
		// Returns a text like "(Mon, Wed, Fri)", or "" when more than five days are counted. With
		// the seven-day default this means "".
		String result = null;

		StringBuffer mplDays = null;
		String workingDays = getMplWorkingDays();
		int dayCount = 0;
		if (!TextUtils.isEmpty(workingDays)) {
			if (workingDays.length() > 0) {
				mplDays = new StringBuffer("(");

				String[] daysArr = workingDays.split(",");

				for (String day : daysArr) {

					// trim lets both "1,2" and "1, 2" match. Tokens outside 0 to 6 add nothing and
					// are not counted.
					switch (day.trim()) {
						case "1":
							mplDays.append("Mon, ");
							// dayCount counts every matched token, so repeated days count again.
							// For example, "1,1,1,1,1,1" counts 6.
							dayCount++;
							break;
						case "2":
							mplDays.append("Tue, ");
							dayCount++;
							break;
						case "3":
							mplDays.append("Wed, ");
							dayCount++;
							break;
						case "4":
							mplDays.append("Thu, ");
							dayCount++;
							break;
						case "5":
							mplDays.append("Fri, ");
							dayCount++;
							break;
						case "6":
							mplDays.append("Sat, ");
							dayCount++;
							break;
						case "0":
							mplDays.append("Sun, ");
							dayCount++;
							break;
					}
				}

				// These two deletions remove the trailing ", " left by the last day, so "(Mon,
				// Wed, " becomes "(Mon, Wed" before ")" is added.
				mplDays.deleteCharAt(mplDays.length() - 1);
				mplDays.deleteCharAt(mplDays.length() - 1);
				mplDays.append(")");
			}

			// Logs the raw input and the built text before the day-count rule is applied.
			Logger.log("I/P working days", workingDays);
			Logger.log("O/P working days", String.valueOf(mplDays));

			// Six or seven days give an empty string rather than a list. For example,
			// "1,2,3,4,5,6" counts 6 and returns "".
			if (dayCount > 5) {
				result = "";
			} else {
				result = String.valueOf(mplDays);
			}
		}

		return result;
	}
}
