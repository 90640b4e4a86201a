/*
 * Holds five process-wide boolean flags, each marking one kind of background load or refresh as
 * running, with a static getter and setter for each flag; CrowdSpottrUtils.isAnyThreadRunning
 * reads all five through the getters.
 */
package com.pelvevia.crowdspottr.utils;

public class Utility {
	/**
	 * All flags start false and nothing here resets them, so code that sets one must clear it when
	 * its work ends, or isAnyThreadRunning keeps reporting true; being public, they can also be
	 * written without the setters.
	 */
	public static boolean loadAllDataThread = false;
	public static boolean refreshEventsThread = false;
	public static boolean refreshCheckinsThread = false;
	public static boolean refreshFoursquareCheckinsThread = false;
	public static boolean refreshFriendsList = false;

	public static boolean isLoadAllDataThread() {
		return loadAllDataThread;
	}

	public static void setLoadAllDataThread(boolean loadAllDataThread) {
		Utility.loadAllDataThread = loadAllDataThread;
	}

	public static boolean isRefreshEventsThread() {
		return refreshEventsThread;
	}

	public static void setRefreshEventsThread(boolean refreshEventsThread) {
		Utility.refreshEventsThread = refreshEventsThread;
	}

	public static boolean isRefreshCheckinsThread() {
		return refreshCheckinsThread;
	}

	public static void setRefreshCheckinsThread(boolean refreshCheckinsThread) {
		Utility.refreshCheckinsThread = refreshCheckinsThread;
	}

	public static boolean isRefreshFoursquareCheckinsThread() {
		return refreshFoursquareCheckinsThread;
	}

	public static void setRefreshFoursquareCheckinsThread(
			boolean refreshFoursquareCheckinsThread) {
		Utility.refreshFoursquareCheckinsThread = refreshFoursquareCheckinsThread;
	}

	public static boolean isRefreshFriendsList() {
		return refreshFriendsList;
	}

	public static void setRefreshFriendsList(boolean refreshFriendsList) {
		Utility.refreshFriendsList = refreshFriendsList;
	}

}
