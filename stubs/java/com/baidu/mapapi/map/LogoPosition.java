// Stand-in for the map SDK (Baidu): where the map shows its logo.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftBottom
}
