/*
 * Drives the map SDK's cloud request class a against the test server and checks that a local
 * search, a detail search and a reverse geocode each reach the listener as a result of their own
 * kind. Each test builds a fresh a through center(), whose listener appends every result and its
 * error code to two shared lists. next() then waits for exactly one result and removes it from
 * both lists, so each request is read off before the next one is checked. Further cases send two
 * requests at once and cover an http status, a bad status inside a reply and a missing auth token.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudResult;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.HttpClient;
import com.it.hnc.cloud.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The map SDK's cloud request centre: a search, a detail search and a reverse geocode, signed
 * and sent through its http client, reach the listener; a failure reaches it as an error code.
 */
@RunWith(RobolectricTestRunner.class)
public class aTest {

    /**
     * Base of every request URL these tests send.
     */
    static final String HOST = "https://api.cloud.example/";

    /**
     * Filled by the listener with one result and one code per callback, so the two lists stay the
     * same length and share indexes.
     */
    private final List<CloudResult> results = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    /**
     * The server is started before a is built so that requests sent right after have something to
     * answer them; all three callback kinds record into the same lists.
     */
    private a center() {
        TestSupport.startServer();
        a center = new a();
        center.a(new CloudListener() {
            public void onGetSearchResult(CloudSearchResult result, int error) { results.add(result); errors.add(error); }
            public void onGetDetailSearchResult(DetailSearchResult result, int error) { results.add(result); errors.add(error); }
            public void onGetCloudRgcResult(CloudRgcResult result, int error) { results.add(result); errors.add(error); }
        });
        return center;
    }

    /**
     * Fails if more than one reply is pending, and drops the error code unchecked; a reply of the
     * wrong kind fails at the cast with ClassCastException.
     */
    private <T extends CloudResult> T next(Class<T> type) {
        TestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        errors.remove(0);
        return type.cast(results.remove(0));
    }

    /**
     * Query values are percent-encoded in UTF-8 so the Chinese search words survive in the URL.
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Test
    public void searchDetailAndReverseGeocodeReachTheListener() {
        a center = center();
        // a(String) is the local search; true means the request went out, and the reply must list
        // only POIs whose title and address hold the two words.
        assertTrue(center.a(HOST + "geosearch/v3/local?q=" + enc("加工中心") + "&region=" + enc("武汉")));
        CloudSearchResult found = next(CloudSearchResult.class);
        assertEquals(0, found.status);
        // The reply carries all matches at once, so total equals the number of POIs received.
        assertEquals(found.total, found.poiList.size());
        List<String> uids = new ArrayList<>();
        for (CloudPoiInfo poi : found.poiList) {
            uids.add(poi.uid);
            assertTrue(poi.title.contains("加工中心") && poi.address.contains("武汉"));
        }
        // A fixed set of uids must be among the matches while another must be absent, which pins
        // down which records the search selects.
        assertTrue(uids.containsAll(List.of("HNC818A0001", "HNC818A0002", "HNC818B0005")));
        assertFalse(uids.contains("HNC808D0003"));

        assertTrue(center.b(HOST + "geosearch/v3/detail?uid=HNC818A0011"));
        DetailSearchResult detail = next(DetailSearchResult.class);
        assertEquals("龙门加工中心", detail.poiInfo.title);
        // An unknown uid still arrives as a normal detail result, marked by status 3 rather than
        // by an error code.
        assertTrue(center.b(HOST + "geosearch/v3/detail?uid=HNCJ18X0000"));
        assertEquals(3, next(DetailSearchResult.class).status);

        // Only the reverse geocode carries the token, which the server asks for.
        assertTrue(center.c(HOST + "cloudrgc?location=34.6621,109.2291"));
        // The reverse geocode is the third request kind, c(String); its status 0 marks a found
        // address.
        CloudRgcResult place = next(CloudRgcResult.class);
        assertEquals(0, place.status);
        assertEquals("陕西省西安市阎良区航空大道", place.formatted_address);
    }

    @Test
    public void aSecondRequestBeforeTheFirstReplyLeavesTheFirstReplysType() {
        a center = center();
        assertTrue(center.a(HOST + "geosearch/v3/local?q=" + enc("加工中心") + "&region=" + enc("武汉")));
        // Sent before the search reply arrives, so both requests are in flight at once.
        assertTrue(center.c(HOST + "cloudrgc?location=34.6621,109.2291"));
        TestSupport.waitFor(() -> results.size() == 2);
        // Each reply must keep its own kind: exactly one search result with POIs and one geocode
        // result with the address, in whichever order they land.
        assertEquals(1, results.stream().filter(r -> r instanceof CloudSearchResult && !((CloudSearchResult) r).poiList.isEmpty()).count());
        assertEquals(1, results.stream().filter(r -> r instanceof CloudRgcResult
                && "陕西省西安市阎良区航空大道".equals(((CloudRgcResult) r).formatted_address)).count());
    }

    @Test
    public void failuresArriveAsErrorCodes() {
        a center = center();
        assertTrue(center.a(HOST + "geosearch/v3/nowhere?q=x"));
        TestSupport.waitFor(() -> !errors.isEmpty());
        // A path the server doesn't know reaches the listener as the http status, together with a
        // result object whose status stays at 0.
        assertEquals(404, (int) errors.get(0));
        assertEquals(0, results.get(0).status);
        results.clear();
        errors.clear();

        // A location that isn't coordinates gets a normal geocode reply with status 2.
        assertTrue(center.c(HOST + "cloudrgc?location=north"));
        assertEquals(2, next(CloudRgcResult.class).status);

        String token = HttpClient.getAuthToken();
        // With no auth token the request is refused before anything is sent: a(String) returns
        // false and code -4 is already recorded, with no wait needed.
        HttpClient.setAuthToken(null);
        try {
            assertFalse(center.a(HOST + "geosearch/v3/local?q=x"));
            assertEquals(-4, (int) errors.get(0));
        } finally {
            // Restored in finally so later tests still have a signed client.
            HttpClient.setAuthToken(token);
        }
    }
}
