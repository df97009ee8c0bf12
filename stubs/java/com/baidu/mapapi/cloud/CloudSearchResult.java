// Stand-in for the map SDK (Baidu): the result of a cloud (local or bound) search.
package com.baidu.mapapi.cloud;

public class CloudSearchResult extends CloudResult {
}
