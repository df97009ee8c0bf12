// Stand-in's own helper (no SDK type): the table of known places behind the geocoder and the location device.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read once from the file named by the system property {@code stub.geocode}, by default
 * stubs/geocode.txt under the working directory. Each line is
 * {@code name,latitude,longitude,province,city}; blank lines and lines starting with # are skipped.
 * The order of the lines decides between names that both match.
 */
public final class PlaceTable {

    public static final String FILE_PROPERTY = "stub.geocode";

    public static final class Place {
        public final String name;
        public final LatLng location;
        public final String province;
        public final String city;

        Place(String name, LatLng location, String province, String city) {
            this.name = name;
            this.location = location;
            this.province = province;
            this.city = city;
        }

        /** Province and city, or the city alone where it is a province of its own. */
        public String address() {
            return province.equals(city) ? city : province + city;
        }
    }

    private static List<Place> places;

    private PlaceTable() {
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            String file = System.getProperty(FILE_PROPERTY, "stubs/geocode.txt");
            List<Place> read = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split(",");
                    read.add(new Place(f[0].trim(), new LatLng(Double.parseDouble(f[1].trim()),
                            Double.parseDouble(f[2].trim())), f[3].trim(), f[4].trim()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException("geocode table " + file, e);
            }
            places = Collections.unmodifiableList(read);
        }
        return places;
    }

    /** The first place whose name the text contains, or null. */
    public static Place find(String text) {
        if (text == null) {
            return null;
        }
        for (Place place : places()) {
            if (text.contains(place.name)) {
                return place;
            }
        }
        return null;
    }

    /** The place nearest to a point (the first of equally near ones), or null for an empty table. */
    public static Place nearest(LatLng point) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : places()) {
            double dLat = place.location.latitude - point.latitude;
            double dLng = (place.location.longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude));
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }
}
