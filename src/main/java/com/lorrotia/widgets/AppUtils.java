package com.lorrotia.widgets;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.squareup.a.a_2;

import java.util.List;

public class AppUtils {
    static a_2 helper = null;

    public static String getVersionName(Context context){

        String versionName;

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch(PackageManager.NameNotFoundException e){
            logWithCaller("Incorrect package Name.");
            versionName = "Unknown";
        }

        return versionName;
    }

    /**
     * Returns null when there are no providers or none has a last known fix.
     */
    public static Location getBestLocation(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers;

        // Determine location preference
        Criteria locationCriteria = new Criteria();
        // Passing false includes disabled providers as well.
        locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);

        providers = locationManager.getProviders(locationCriteria, false);   

        // iterate over providers and keep the most accurate fix that is not
        // more than an hour older than the best one found so far
        Location bestFixFound = null;
        Location possibleFix = null;
        for (String provider : providers) {
            try {
                possibleFix = locationManager.getLastKnownLocation(provider);

                // A null first fix is replaced by the next provider's fix.
                if (bestFixFound == null) {
                    bestFixFound = possibleFix;
                } else if (possibleFix != null) {
                    long timeFilter = 60 * 60 * 1000; // age of fixes is an hour
                    // Example: a candidate taken 30 minutes before the current best is still
                    // compared, but one taken 2 hours before is skipped.
                    long oldestAcceptable = possibleFix.getTime() +timeFilter;

                    // a fix more than an hour older than the best so far is ignored;
                    // otherwise the one with the highest accuracy is taken
                    if (bestFixFound.getTime() < (oldestAcceptable)) {
                        // Accuracy is a radius in metres, so the smaller value wins.
                        if (possibleFix.getAccuracy() < bestFixFound
                            .getAccuracy()) {
                            bestFixFound = possibleFix;
                        }
                    }
                }
            } catch (SecurityException se) {
                // A provider denied by permissions is skipped and the loop continues.
                logWithCaller("Could not get location from provider due to insufficient permissions: " + se.getMessage());
            }
        }

        return bestFixFound;
    }

    public static void logInfo(String msg) {
        // informational logging is switched off
    }

    public static void logWithCaller(String msg) {
        // The fixed frame index depends on call depth, so wrapping this call in another helper
        // names the wrong class.
        logWarning(Thread.currentThread().getStackTrace()[3].getClassName(), msg);
    }

    public static void logError(String msg) {

    	// Frame 3 is the caller of the helper that logs, such as getMetaDataString; it is fixed, so
    	// the reported file and line move if the call depth changes.
    	int line = Thread.currentThread().getStackTrace()[3].getLineNumber();
        String fileName = Thread.currentThread().getStackTrace()[3].getFileName();
        String className = Thread.currentThread().getStackTrace()[3].getClassName();
        Log.e(className, fileName + "("+line+")" +":" +msg);
    	
    }

    public static int getVersionCode(Context context) {

        // Stays -1 when the package lookup fails.
        int versionCode = -1;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }catch(PackageManager.NameNotFoundException e){
            logWithCaller("Incorrect package name.");
        }

        return versionCode;
    }	

    private static void logWarning(String logTag, String msg) {
        // Depth 4 points at the right frame only when this is reached through exactly one public
        // wrapper such as logWithCaller.
        int line = Thread.currentThread().getStackTrace()[4].getLineNumber();
        String fileName = Thread.currentThread().getStackTrace()[4].getFileName();

        Log.w(logTag, fileName + "("+line+")" +":" +msg);
    }

    /**
     * Returns null for a key that is absent from existing meta-data, and "" when the package is
     * not found or has no meta-data bundle.
     */
    public static String getMetaDataString(String metaDataKey, PackageManager packageManager, String packageName){
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(metaDataKey);
        } catch (PackageManager.NameNotFoundException e) {
            logError("Failed to load meta-data Key: " + metaDataKey + ", NameNotFound: ");
        } catch (NullPointerException e) {
            logError("Failed to load meta-data, NullPointer: ");
        }

        return "";
    }	
}
