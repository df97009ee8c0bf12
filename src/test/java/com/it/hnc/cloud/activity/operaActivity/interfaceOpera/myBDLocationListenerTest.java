/*
 * Checks what the application stores from its location readings. The location client reads each
 * location from a system property, myBDLocationListener handles it, and the result lands in the
 * shared preferences file data. isFirstLoc is static, so the class hooks reset it to true and
 * restore the default device location after every test. Otherwise, a location stored by one test
 * would stop the next test from storing anything.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.MeMainActivity;
import com.it.hnc.cloud.utils.crhandler.CrashApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application starts the location client; the first fix with a city and an address is
 * stored under the keys its readers use, later fixes are not, and one without an address is left
 * for a better one.
 */
@RunWith(RobolectricTestRunner.class)
public class myBDLocationListenerTest {

    /**
     * Latitude, longitude and an address, separated by commas.
     */
    private static final String DEVICE = "30.5,114.3,经开区车城大道8号";

    @BeforeClass
    public static void placeTheDevice() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, DEVICE);
        // Set before the application starts, so its own first locating stores this location.
        myBDLocationListener.isFirstLoc = true;
    }

    @After
    public void nextStartLocatesAgain() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, DEVICE);
        myBDLocationListener.isFirstLoc = true;
    }

    @AfterClass
    public static void removeTheDevice() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    private static SharedPreferences data() {
        // Mode 0 is the private mode; this is the file the listener writes to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
    }

    private static void locate(String device) {
        System.setProperty(LocationClient.LOCATION_PROPERTY, device);
        CrashApplication.toLocation();
        // Idling delivers the location callback on the main thread before the caller reads the
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstFixIsStoredWhereItsReadersReadIt() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Location 30.5, 114.3 is stored three ways: (30.5,114.3) with latitude first;
        // province&city&address; and 114.3,30.5 with longitude first, followed by province and
        // city.
        assertEquals("(30.5,114.3)", data().getString("locationLatitudeLongitude", ""));
        assertEquals("湖北省&武汉市&经开区车城大道8号", data().getString("locationAddress", ""));
        assertEquals("114.3,30.5,湖北省,武汉市", data().getString("locationLongitudeLatitude", ""));

        // The clock-in page of "me" reads longitude and latitude as strings.
        MeMainActivity me = Robolectric.buildActivity(MeMainActivity.class).setup().get();
        Thread.sleep(310); // xUtils drops a click within 300 ms of the one before
        me.findViewById(R.id.tableRow_clock).performClick();
        Intent page = shadowOf(me).getNextStartedActivity();
        // Longitude comes before latitude in the URL, matching the stored longitude-first value.
        assertTrue(page.getBundleExtra("bundle").getString("articleUrl").endsWith("&lng=114.3&lat=30.5"));

        // A later fix, as the scan menu asks for, changes nothing.
        locate("39.9,116.4");
        // The first location cleared isFirstLoc, so this later one leaves the stored values
        // unchanged.
        assertEquals("(30.5,114.3)", data().getString("locationLatitudeLongitude", ""));
    }

    @Test
    public void aFixWithoutAnAddressWaitsForABetterOne() {
        shadowOf(Looper.getMainLooper()).idle();
        // Set again so the next location counts as the first.
        myBDLocationListener.isFirstLoc = true;
        locate("31.2,121.4,null");
        // An address given as null is not stored and the flag stays set, so the next location is
        // still taken.
        assertTrue(myBDLocationListener.isFirstLoc);
        assertEquals("(30.5,114.3)", data().getString("locationLatitudeLongitude", ""));

        locate("31.23,121.47");
        // A two-part location has no address field, yet it is stored, with the address part
        // repeating the city.
        assertEquals("(31.23,121.47)", data().getString("locationLatitudeLongitude", ""));
        assertEquals("上海市&上海市&上海市", data().getString("locationAddress", ""));
    }
}
