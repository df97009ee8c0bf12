// Stand-in for the map SDK (Baidu): the result of a cloud detail search.
package com.baidu.mapapi.cloud;

public class DetailSearchResult extends CloudResult {
}
