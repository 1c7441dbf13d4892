// Stand-in for the AMap 3D map SDK's BitmapDescriptor: markers are not drawn, so it keeps no bitmap.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
