/*
 * Holds app-wide state in public static fields, so screens can share the device ID, household,
 * worker, group and demand values without passing them in intents. It also holds the two service
 * addresses. Values live only as long as the process and start null, except the household list,
 * which starts empty. Any class may write a field directly or through its setter, and the last
 * write wins. It also offers the network check that the splash screen runs before sending its
 * request.
 */
package com.tcs.mgnregs.telangana;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Functions {

    /**
     * Set by SplashScreenNew from the telephony device ID and read back through getImei; it stays
     * null until then.
     */
    public static String imei;
    public static String HouseholdCode;
    public static String PCC;
    /**
     * Base path for the QR application calls; SplashScreenNew appends the operation name, for
     * example getRegistrationStatus.
     */
    public static String Url="https://203.0.113.10/RestMobileApp/rest/QRApplication/";
    public static String UPLOAD_URL = "https://203.0.113.10/RestMobileApp/rest/MobileApplication/DemandProcessing";
    public static String DemandDays;
    public static String GroupType;
    public static String GroupID;
    /**
     * Starts as an empty list, so getHouseDetailsTotal returns null only if the setter was given
     * null. The setter replaces the reference and does not copy rows.
     */
    public static ArrayList<ArrayList<String>> HouseDetailsTotal=new ArrayList<>();
    public static String WorkerCode;;

    /**
     * Reports only whether the system has an active network that is connected or still connecting,
     * so true does not prove the server is reachable. It returns false when there is no active
     * network at all.
     */
    public static boolean isConnectedToInternet(Context mContext){
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    public static String getImei() {
        return imei;
    }

    /**
     * The class name qualifies the field because the parameter shadows it; setPCC does the same.
     */
    public static void setImei(String imei) {
        Functions.imei = imei;
    }

    public static String getDemandDays() {
        return DemandDays;
    }

    public static void setDemandDays(String demandDays) {
        DemandDays = demandDays;
    }

    public static String getGroupType() {
        return GroupType;
    }

    public static void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public static String getGroupID() {
        return GroupID;
    }

    public static void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public static String getWorkerCode() {
        return WorkerCode;
    }

    public static void setWorkerCode(String workerCode) {
        WorkerCode = workerCode;
    }

    public static String getHouseholdCode() {
        return HouseholdCode;
    }

    public static void setHouseholdCode(String householdCode) {
        HouseholdCode = householdCode;
    }

    public static String getPCC() {
        return PCC;
    }

    public static void setPCC(String PCC) {
        Functions.PCC = PCC;
    }

    public static ArrayList<ArrayList<String>> getHouseDetailsTotal() {
        return HouseDetailsTotal;
    }

    public static void setHouseDetailsTotal(ArrayList<ArrayList<String>> houseDetailsTotal) {
        HouseDetailsTotal = houseDetailsTotal;
    }
}
