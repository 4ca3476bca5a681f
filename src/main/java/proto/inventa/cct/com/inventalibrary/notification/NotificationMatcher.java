/*
 * Decides whether a notification should be shown now. It checks each attribute entry for an active
 * flag, a validity window in epoch milliseconds that contains the current time, and a time-of-day
 * window for today's weekday. The weekday window comes from the active-days string:
 * createDayTimeMap parses it into day to "HHMM-HHMM" pairs, and findCurrentTime compares the pair
 * for today with the device clock. filterForValidityAndActionType runs this check over a list and
 * keeps the first model whose action type matches.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class NotificationMatcher {

	private static final String logTag = "inventa " + NotificationMatcher.class.getSimpleName();

	/**
	 * Day names indexed by Calendar.DAY_OF_WEEK - 1
	 */
	private static String[] dayNames = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

	/**
	 * Returns true as soon as any attribute entry passes every check; a null model or no passing
	 * entry gives false. getNotification() must return a non-null list.
	 */
	public static boolean checkForValidity(NotificationModel notificationModel) {
		if (notificationModel != null) {
			List<NotificationAttributes>  notifications = notificationModel.getNotification();
			for (NotificationAttributes notification : notifications) {
				if (notification.getActive()) {
					if (notification.getValidity_start() != null && notification.getValidity_end() != null) {
						if (isWithinValidityPeriod(notification.getValidity_start(), notification.getValidity_end())) {

							if (isActiveOnCurrentDay(notification.getActive_days())) {
								LogHelper.d(logTag, "NOTIF FOUND  and is valid: "+notification.getText());
								return true;
							}
						}
					}
				}

			}
		}
		LogHelper.d(logTag, "NOTIF FOUND : But NOT valid " );
		return false;

	}

	public static HashMap<String,String> createDayTimeMap(String activeDays)
	{
		HashMap<String,String> daysTimeMap  = new HashMap<>();
		// Strips one outer character from the whole string and from each key and value. For
		// example, {"MONDAY":"0900-1800"} maps MONDAY to 0900-1800. Strings of two characters or
		// fewer give an empty map.
		if(activeDays.length()>2) {
			activeDays = activeDays.substring(1, activeDays.length() - 1);
			String[] activeDaysArray = activeDays.split(",");
			for (String day : activeDaysArray) {
				String[] dayTime = day.split(":");
				String onlyDays = dayTime[0].substring(1, dayTime[0].length() - 1);
				String onlyTime = dayTime[1].substring(1, dayTime[1].length() - 1);
				daysTimeMap.put(onlyDays, onlyTime);
			}
		}
		return daysTimeMap;
	}
	public static boolean findCurrentTime(String[] time) {
		java.util.Calendar cal = new GregorianCalendar();

		// HOUR runs 0 to 11, so adding 12 for PM gives a 0 to 23 hour; 3:40 PM becomes 15 and noon
		// becomes 12.
		int hour  = cal.get(java.util.Calendar.HOUR);
		int min  = (cal.get(java.util.Calendar.MINUTE));

		int pm  = cal.get(java.util.Calendar.AM_PM);
		if(pm !=0)
			hour = hour + 12;

		LogHelper.d(logTag," current hour = "+hour+" min = "+min);
		int startHour=0,startMin=0,endHour=0,endMin=0;
		boolean result = false;
		try {
			// Each bound is HHMM. If parsing fails, the bounds not yet parsed stay 0.
			startHour = Integer.parseInt(time[0].substring(0, 2));
			startMin = Integer.parseInt(time[0].substring(2, 4));
			endHour = Integer.parseInt(time[1].substring(0, 2));
			endMin = Integer.parseInt(time[1].substring(2, 4));

		}
		catch(NumberFormatException | StringIndexOutOfBoundsException exception)
		{
			LogHelper.d(logTag," **** Exception while parsing notification time and hour "+exception.getLocalizedMessage());
		}
		// With the window 0930-1745, 17:40 passes the end-hour minute check and 09:15 fails the
		// start-hour one. A window whose start hour is above its end hour never matches.
		if ((hour >= startHour && hour <= endHour)) {
			if((hour == startHour)){

				if(min>= startMin && (hour != endHour || min <= endMin)){
					result = true;
				}

			}
			else if((hour == endHour)){

				if(min<= endMin){
					result = true;
				}

			}
			else
			{
				result = true;
			}
		}
		LogHelper.d(logTag," Current Time of notif is valid ? =  "+result);
		return result;
	}

	private static boolean isWithinValidityPeriod(Long startPeriod, Long endPeriod) {
		Timestamp notifStartTime = new Timestamp(startPeriod);
		Timestamp notifEndTime = new Timestamp(endPeriod);

		Timestamp currentTime = new Timestamp(new Date().getTime());

		boolean result = false;

		// valid only strictly between start and end
		if (!currentTime.after(notifStartTime)|| !currentTime.before(notifEndTime))
			result = false;
		else
			result = true;
		return result;

	}
	private static String currentDayName()
	{
		try {
			java.util.Calendar c = new GregorianCalendar();
			int day = c.get(java.util.Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday (4) maps to
			// dayNames[3].
			return dayNames[day - 1];
		} catch (NotificationMatcherException exception) {

		}
		return null;
	}

	private static Boolean isActiveOnCurrentDay(String active_days) {
		String today = currentDayName();
		boolean result = false;
		// A substring test guards the map lookup. Today's value is then split at "-" into the
		// start and end times findCurrentTime expects.
		if (active_days.contains(today)){
			String[] time = createDayTimeMap(active_days).get(today).split("-");
			result = findCurrentTime(time);
		}
		return result;
	}
	/**
	 * Instance method, unlike the others here; null or empty input gives an empty list. For each
	 * model, only the name of its first action-type entry is compared, ignoring case.
	 */
	public List<NotificationModel> filterForValidityAndActionType(String actionType,List<NotificationModel> notificationList)
	{
		List<NotificationModel> validAndActionTypeNotifList = new ArrayList<>();
		if (notificationList != null && notificationList.size() > 0) {
			LogHelper.d(logTag," filterForValidity   : actionType = "+actionType);

			for (NotificationModel notificationModel : notificationList) {
				if(actionType.equalsIgnoreCase(notificationModel.getNotification_action_type().get(0).getName())){
					if(checkForValidity(notificationModel))
					{
						validAndActionTypeNotifList.add(notificationModel);
						// only the first matching notification is taken
						break;
					}
				}
			}
		}
		LogHelper.d(logTag," Total Notification ListMatching for actionType = "+actionType+" size = "+validAndActionTypeNotifList.size());

		return validAndActionTypeNotifList;
	}
}
