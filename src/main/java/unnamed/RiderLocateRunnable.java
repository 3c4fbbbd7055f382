/*
 * Moves the route map's web view onto the rider's current position, read from the fragment held by
 * the bridge. Mode 0 is a recenter that reports its outcome in a toast. Any other mode refreshes
 * map data, markers, route and info panel both before and after centering, and shows no toast.
 * Both modes treat a null fix, or a coordinate of exactly 0.0, as no fix and set pendingCenter
 * (forceUpdate) instead of moving the map.
 */
package unnamed;

import android.widget.Toast;

import com.tormedor.rider.fragment.RouteMapFragment;

public final class RiderLocateRunnable implements Runnable {
    public final int mode;
    public final LocateBridge holder;

    public RiderLocateRunnable(LocateBridge routeMapJsBridge, int mode) {
        this.mode = mode;
        this.holder = routeMapJsBridge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                RouteMapFragment routeMapFragment = this.holder.fragment;
                RouteMapFragment.refreshLocation(routeMapFragment);
                double[] riderLocation = RouteMapFragment.currentLatLng(routeMapFragment);
                // Index 0 is the latitude and index 1 the longitude here. A null array or 0.0 in
                // either slot leaves the map where it is.
                if (riderLocation == null || riderLocation[0] == 0.0 || riderLocation[1] == 0.0) {
                    routeMapFragment.forceUpdate = true;
                    Toast.makeText(routeMapFragment.requireContext(), "正在定位，请稍候…（若长时间无位置请检查手机定位开关）", Toast.LENGTH_LONG).show();
                    return;
                }
                double lat = riderLocation[0];
                routeMapFragment.lat = lat;
                double lng = riderLocation[1];
                routeMapFragment.lng = lng;
                // The coordinates and heading are joined into JavaScript as decimal text. The
                // second script zooms to level 16, offsets the view by 22% of the map height, and
                // moves or creates the rider marker, all inside try/catch so a missing page
                // function fails without an error.
                routeMapFragment.webView.evaluateJavascript("centerOnRider(" + lat + "," + lng + "," + routeMapFragment.bearing + ")", null);
                routeMapFragment.webView.evaluateJavascript("try{map.setView([" + lat + "," + lng + "],16);var hh=map.getSize().y;map.panBy([0,Math.round(hh*0.22)]);if(typeof riderMarker!=='undefined'&&riderMarker){riderMarker.setLatLng([" + lat + "," + lng + "]);}else if(typeof ensureRiderMarker==='function'){ensureRiderMarker(" + lat + "," + lng + "," + routeMapFragment.bearing + ");}}catch(e){}", null);
                routeMapFragment.forceUpdate = false;
                // Four decimals are shown, so 31.234567 appears as 31.2346.
                Toast.makeText(routeMapFragment.requireContext(), String.format("已回到骑手位置 %.4f, %.4f", new Object[]{Double.valueOf(lat), Double.valueOf(lng)}), Toast.LENGTH_SHORT).show();
                return;
            default:
                RouteMapFragment mapFragment = this.holder.fragment;
                // Map data and orders are reloaded before centering, and the orders again
                // after the stored-position update.
                RouteMapFragment.refreshLocation(mapFragment);
                mapFragment.loadBuildings();
                mapFragment.loadZones();
                mapFragment.loadCustomRoutes();
                mapFragment.refreshOrders();
                double[] location = RouteMapFragment.currentLatLng(mapFragment);
                if (location == null || location[0] == 0.0 || location[1] == 0.0) {
                    mapFragment.forceUpdate = true;
                } else {
                    double latitude = location[0];
                    mapFragment.lat = latitude;
                    double longitude = location[1];
                    mapFragment.lng = longitude;
                    mapFragment.webView.evaluateJavascript("centerOnRider(" + latitude + "," + longitude + "," + mapFragment.bearing + ")", null);
                    mapFragment.webView.evaluateJavascript("try{map.setView([" + latitude + "," + longitude + "],16);var hh=map.getSize().y;map.panBy([0,Math.round(hh*0.22)]);}catch(e){}", null);
                }
                mapFragment.refreshOrders();
                return;
        }
    }
}
