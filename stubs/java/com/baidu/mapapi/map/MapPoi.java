// Stand-in for the map SDK (Baidu): a point of interest on the map; the stand-in map draws none.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
