// Stand-in for the map SDK (Baidu): a change of the map's centre and/or zoom.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(change.target != null ? change.target : current.target,
                Float.isNaN(change.zoom) ? current.zoom : change.zoom);
    }
}
