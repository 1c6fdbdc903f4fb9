// Stand-in for the Baidu map SDK's MarkerOptions (only declared by the app).
package com.baidu.mapapi.map;

public class MarkerOptions {}
