// Stand-in for the map SDK (Baidu): the result of a cloud reverse geocode.
package com.baidu.mapapi.cloud;

public class CloudRgcResult extends CloudResult {
}
