// Stand-in for the Baidu map SDK's icon handle (not served): names a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Does nothing here; the real recycle frees the icon's bitmap.
     */
    public void recycle() {
    }
}
