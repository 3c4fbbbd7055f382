/*
 * Casts its target and payload to the types its task number expects and does one small job with
 * them. Most numbers act on screens: releasing a guard after an action, showing error toasts,
 * re-enabling a button, forwarding a font or tagging views. Two numbers build a whole Leaflet map
 * page as an HTML string and load it into a WebView. Six others push building labels, zone
 * polygons and custom route lines into those pages through evaluateJavascript, calling the clear
 * and add functions each page defines, and only once the host reports its map ready or loaded.
 * Numbers without a case go to a CrossfadeController, and a wrongly typed target or payload fails
 * at its cast.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.activity.DeliveryCameraActivity;
import com.tormedor.rider.activity.FeedbackActivity;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.BuildingPoiBean;
import com.tormedor.rider.bean.CustomRouteBean;
import com.tormedor.rider.bean.ZoneBean;
import com.tormedor.rider.fragment.RouteMapFragment;

import java.util.List;

/**
 * 投递到界面线程的各类任务，按 taskId 分派到对应的处理。
 */
public final class MapUpdateTask implements Runnable {
    /**
     * Chooses the branch of run(): 0 to 15 each have their own case, and every other value,
     * negative ones included, reaches the default branch.
     */
    public final int taskId;
    /**
     * The object the task acts on. Its required runtime type depends on taskId: for example
     * RiderOrderDetailActivity for 5 and 6, RouteMapFragment for 11, and a callback holding an
     * activity or fragment for 1, 8 to 10 and 12 to 14.
     */
    public final Object target;
    /**
     * The data for the task, typed by taskId: a Runnable, String, Exception, Typeface, boolean[],
     * List of beans or View[]. In cases 6 and 11 it is a one-element boolean[] that run() writes
     * to, so any other holder of the same array sees the change.
     */
    public final Object payload;

    /**
     * All three fields are final, so running the same instance twice repeats the same branch with
     * the same objects. Only cases 6 and 11 skip repeat work, and they do it through their
     * boolean[] payload.
     */
    public MapUpdateTask(Object target, int taskId, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = taskId;
        Object payload = this.payload;
        Object target = this.target;
        switch (i) {
            case 0:
                // The Runnable payload is run and the PrintJobStatus target is released in
                // finally, so release() happens whether the action returns or throws. A thrown
                // exception still leaves run() after the release.
                PrintJobStatus guard = (PrintJobStatus) target;
                Runnable action = (Runnable) payload;
                try {
                    action.run();
                } finally {
                    guard.release();
                }
                break;
            case 1:
                // The payload string goes to the chat screen held in the callback's activity field
                // as a message of kind "image". A null activity there would throw
                // NullPointerException at the call.
                SendMessageCallback uploadCallback = (SendMessageCallback) target;
                String imageUrl = (String) payload;
                ChatActivity chatActivity = uploadCallback.activity;
                chatActivity.sendMessage2(imageUrl, "image");
                break;
            case 2:
                // The saving flag is cleared before anything else, so it is reset even if the
                // toast step throws. A null exception payload would throw there and skip
                // resumePreview(). A null getMessage() just shows the word null in the text.
                DeliveryCameraActivity cameraActivity = (DeliveryCameraActivity) target;
                Exception saveError = (Exception) payload;
                cameraActivity.saving = false;
                Toast.makeText(cameraActivity, "保存照片失败：" + saveError.getMessage(), Toast.LENGTH_LONG).show();
                cameraActivity.resumePreview();
                break;
            case 3:
                // After the toast the submit button is enabled again and its label restored, so
                // the form can be sent again after a network failure. A null exception payload
                // throws at getMessage() before the button is touched.
                FeedbackActivity feedbackActivity = (FeedbackActivity) target;
                Exception submitError = (Exception) payload;
                Toast.makeText(feedbackActivity, "网络错误：" + submitError.getMessage(), Toast.LENGTH_SHORT).show();
                feedbackActivity.submitButton.setEnabled(true);
                feedbackActivity.submitButton.setText("提交反馈");
                break;
            // Hands the Typeface payload straight to the AndroidX FontCallback, on whatever thread
            // runs this task.
            case 4:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                break;
            case 5:
                // Only shows a short toast; the activity's state is not changed.
                RiderOrderDetailActivity detailActivity = (RiderOrderDetailActivity) target;
                Exception readError = (Exception) payload;
                Toast.makeText(detailActivity, "读取照片失败：" + readError.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // Builds the order-detail map page from the activity's order and rider fields and
                // loads it into the activity's mapView. It writes back into the activity only when
                // it takes over the cached location below.
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) target;
                boolean[] flags = (boolean[]) payload;
                WebView mapView = activity.mapView;
                // Runs at most once per flags array. Nothing happens when mapView is null or
                // flags[0] is already true. The flag is set before the page is built, so a later
                // task with the same array does nothing even if this load fails afterwards.
                if (mapView != null && !flags[0]) {
                    flags[0] = true;

                    // When the activity has no rider position, the cached one is copied in, but
                    // only when both parts are non-zero. With cachedLat 0 and cachedLng 120,
                    // nothing is copied and hasRiderLocation stays false.
                    if (!activity.hasRiderLocation && LocationUtils.hasCachedLocation) {
                        double backupLat = LocationUtils.cachedLat;
                        double backupLng = LocationUtils.cachedLng;
                        if (backupLat != 0 && backupLng != 0) {
                            activity.riderLat = backupLat;
                            activity.riderLng = backupLng;
                            activity.hasRiderLocation = true;
                        }
                    }

                    // convert takes longitude first and, as read here, returns longitude at index
                    // 0 and latitude at index 1. Every order and shop position put on the page
                    // goes through it; the display coordinates below do not.
                    double[] destCoords = CoordConverter.convert(activity.order.getUserLng(), activity.order.getUserLat());
                    double destLat = destCoords[1], destLng = destCoords[0];

                    // Unlike convert's result, this array is read as latitude at index 0 and
                    // longitude at index 1. A null result puts the rider marker at 0,0, which
                    // stays invisible and out of the bounds whenever hasRiderStr is "0".
                    double[] displayCoords = activity.getDisplayCoordinates();
                    double displayLat = displayCoords != null ? displayCoords[0] : 0;
                    double displayLng = displayCoords != null ? displayCoords[1] : 0;

                    // isHelp selects the layout below. Help orders get a pick marker and an arrive
                    // marker on a purple line, or only the arrive marker when both points
                    // coincide; other orders always get pick and deliver markers on an orange
                    // line. A null user name shows the default label instead.
                    boolean isHelp = activity.order.isHelp();
                    String destName = activity.order.getUserName() != null ? activity.order.getUserName() : "目的地";
                    String endLabel = isHelp ? "目的地：" : "送货：";

                    // "1" only when the location flag is set and both rider coordinates are
                    // neither NaN nor zero; riderLat NaN or riderLng 0 gives "0". The string is
                    // spliced into JavaScript as the marker's opacity literal, and it also decides
                    // below whether the rider joins the feature group.
                    String hasRiderStr = (activity.hasRiderLocation
                            && !Double.isNaN(activity.riderLat) && !Double.isNaN(activity.riderLng)
                            && activity.riderLat != 0 && activity.riderLng != 0) ? "1" : "0";

                    // Always declares riderMarker, even without a location, so the page's
                    // updateRiderLocation and centerOnRider have a marker to move and reveal;
                    // without a location it is simply drawn with opacity 0. The icon anchor 17,25
                    // equals the transform-origin of .rider-wrap, so rotating by riderBearing
                    // turns the arrow around the anchored point rather than around its corner.
                    String riderInit = "var riderIcon = L.divIcon({className:'',html:'<div class=\"rider-wrap\" style=\"transform:rotate("
                            + activity.riderBearing + "deg)\"><div class=\"rider-puck\">"
                            + "<div class=\"rider-arrow\"></div></div></div>',"
                            + "iconSize:[34,46],iconAnchor:[17,25]});"
                            + "var riderMarker = L.marker([" + displayLat + "," + displayLng + "],"
                            + "{icon:riderIcon,zIndexOffset:1000,opacity:" + hasRiderStr + "}).addTo(map);"
                            + "riderMarker.bindPopup('我的位置');";
                    // The rider is added to the group only when it is visible, so a hidden marker
                    // at 0,0 or at an old position does not stretch the bounds the map is later
                    // fitted to.
                    String riderLayer = hasRiderStr.equals("1") ? ",riderMarker" : "";

                    // Each branch fills three JavaScript snippets that are joined in this order.
                    // Every variable that group names, line included, must be declared by markers
                    // or line first, because the group is built from them when the script runs.
                    String markers, line, group;
                    if (isHelp) {
                        Double shopLat = activity.order.getShopLat();
                        Double shopLng = activity.order.getShopLng();
                        // Shop coordinates are converted only when both are present. Otherwise
                        // each axis falls back on its own to its raw shop value, if present, or to
                        // the destination, so an order with no shop position puts the pick point
                        // on the destination.
                        double[] shopCoords = (shopLat != null && shopLng != null) ? CoordConverter.convert(shopLng, shopLat) : null;
                        double pickLat = shopCoords != null ? shopCoords[1] : (shopLat != null ? shopLat : destLat);
                        double pickLng = shopCoords != null ? shopCoords[0] : (shopLng != null ? shopLng : destLng);
                        // Counts as the same place when both axes differ by at most 0.0001
                        // degrees. A pick at 30.00008 against a destination at 30.0 is the same
                        // place; one at 30.0002 is not. A NaN difference makes both comparisons
                        // false, so it also counts as the same place.
                        boolean sameLocation = !(Math.abs(pickLat - destLat) > 0.0001) && !(Math.abs(pickLng - destLng) > 0.0001);

                        // One arrive marker at the destination replaces the pick/arrive pair. The
                        // rider script is appended last, so riderMarker exists before line and
                        // group use it.
                        if (sameLocation) {
                            markers = "var arriveIcon = L.divIcon({className:'',html:'<div class=\"arrive-marker\">到</div>',"
                                    + "iconSize:[30,30],iconAnchor:[15,15]});"
                                    + "var arriveMarker = L.marker([" + destLat + "," + destLng + "],{icon:arriveIcon}).addTo(map);"
                                    + "arriveMarker.bindPopup('" + endLabel + "'+escHtml('" + RiderOrderDetailActivity.escapeJs(destName) + "'));"
                                    + riderInit;
                            // With a rider, a dashed line runs from the rider's display position
                            // to the destination. Without one, a zero-length, zero-opacity line
                            // sits on the destination only so that the JavaScript name line exists
                            // for the group.
                            line = hasRiderStr.equals("1")
                                    ? "var line = L.polyline([[" + displayLat + "," + displayLng + "],[" + destLat + "," + destLng + "]],"
                                    + "{color:'#7B2D8E',weight:4,opacity:0.7,dashArray:'10,6'}).addTo(map);"
                                    : "var line = L.polyline([[" + destLat + "," + destLng + "],[" + destLat + "," + destLng + "]],"
                                    + "{color:'#7B2D8E',weight:1,opacity:0}).addTo(map);";
                            // Without a rider this group holds only points at the destination. Its
                            // bounds then have equal corners, so autoFit takes its setView branch
                            // at zoom 16 instead of fitting.
                            group = "var group = L.featureGroup([arriveMarker, line" + riderLayer + "]);";
                        } else {
                            // A null shop name shows the default pickup label. Separate pick and
                            // arrive markers are drawn and joined by a dashed purple line that
                            // leaves the rider out.
                            String shopName = activity.order.getShopName() != null ? activity.order.getShopName() : "取货点";
                            markers = "var pickIcon = L.divIcon({className:'',html:'<div class=\"pick-marker\">取</div>',"
                                    + "iconSize:[28,28],iconAnchor:[14,14]});"
                                    + "var pickMarker = L.marker([" + pickLat + "," + pickLng + "],{icon:pickIcon}).addTo(map);"
                                    + "pickMarker.bindPopup('取货：'+escHtml('" + RiderOrderDetailActivity.escapeJs(shopName) + "'));"
                                    + "var arriveIcon = L.divIcon({className:'',html:'<div class=\"arrive-marker\">到</div>',"
                                    + "iconSize:[30,30],iconAnchor:[15,15]});"
                                    + "var arriveMarker = L.marker([" + destLat + "," + destLng + "],{icon:arriveIcon}).addTo(map);"
                                    + "arriveMarker.bindPopup('送达：'+escHtml('" + RiderOrderDetailActivity.escapeJs(destName) + "'));"
                                    + riderInit;
                            line = "var line = L.polyline([[" + pickLat + "," + pickLng + "],[" + destLat + "," + destLng + "]],"
                                    + "{color:'#7B2D8E',weight:4,opacity:0.7,dashArray:'10,6'}).addTo(map);";
                            group = "var group = L.featureGroup([pickMarker, arriveMarker, line" + riderLayer + "]);";
                        }
                    } else {
                        // Non-help orders use the same pick-point fallback as the help branch, but
                        // they never collapse to one marker, even when the two points coincide.
                        Double shopLat = activity.order.getShopLat();
                        Double shopLng = activity.order.getShopLng();
                        double[] shopCoords = (shopLat != null && shopLng != null) ? CoordConverter.convert(shopLng, shopLat) : null;
                        double pickLat = shopCoords != null ? shopCoords[1] : (shopLat != null ? shopLat : destLat);
                        double pickLng = shopCoords != null ? shopCoords[0] : (shopLng != null ? shopLng : destLng);
                        String shopName = activity.order.getShopName() != null ? activity.order.getShopName() : "取货点";
                        markers = "var pickIcon = L.divIcon({className:'',html:'<div class=\"pick-marker\">取</div>',"
                                + "iconSize:[28,28],iconAnchor:[14,14]});"
                                + "var pickMarker = L.marker([" + pickLat + "," + pickLng + "],{icon:pickIcon}).addTo(map);"
                                + "pickMarker.bindPopup('取货：'+escHtml('" + RiderOrderDetailActivity.escapeJs(shopName) + "'));"
                                + "var deliverIcon = L.divIcon({className:'',html:'<div class=\"deliver-marker\">送</div>',"
                                + "iconSize:[28,28],iconAnchor:[14,14]});"
                                + "var deliverMarker = L.marker([" + destLat + "," + destLng + "],{icon:deliverIcon}).addTo(map);"
                                + "deliverMarker.bindPopup('送货：'+escHtml('" + RiderOrderDetailActivity.escapeJs(destName) + "'));"
                                + riderInit;
                        // The same dashed pick-to-destination line as the help branch, drawn in
                        // orange instead of purple.
                        line = "var line = L.polyline([[" + pickLat + "," + pickLng + "],[" + destLat + "," + destLng + "]],"
                                + "{color:'#FF6B00',weight:4,opacity:0.7,dashArray:'10,6'}).addTo(map);";
                        group = "var group = L.featureGroup([pickMarker, deliverMarker, line" + riderLayer + "]);";
                    }

                    // Appended at the very end of the page script, after the map, the tile layers
                    // and escHtml exist, because the marker code adds to map and calls escHtml
                    // when it runs. bounds is taken from the group once here, so rider moves made
                    // later through updateRiderLocation do not change what autoFit fits. A bearing
                    // that is not a number keeps the last angle: updateRiderLocation(lat,lng)
                    // leaves riderBearingDeg as it was.
                    String markerScript = markers + line + group
                            + "var bounds = group.getBounds();"
                            + "var riderMarkerRef = riderMarker;"
                            + "var riderBearingDeg = " + activity.riderBearing + ";"
                            + "function riderPuckHtml(deg){return '<div class=\"rider-wrap\" style=\"transform:rotate('+deg+'deg)\">"
                            + "<div class=\"rider-puck\"><div class=\"rider-arrow\"></div></div></div>';}"
                            // 对外暴露实时位置更新接口：平移骑手标记并按方位旋转箭头
                            + "window.updateRiderLocation = function(lat,lng,bearing){"
                            + "  if(typeof bearing==='number'&&!isNaN(bearing)){riderBearingDeg=bearing;}"
                            + "  if(!riderMarkerRef){return;}"
                            + "  riderMarkerRef.setLatLng([lat,lng]);"
                            + "  riderMarkerRef.setIcon(L.divIcon({className:'',html:riderPuckHtml(riderBearingDeg),iconSize:[34,46],iconAnchor:[17,25]}));"
                            + "  riderMarkerRef.setOpacity(1);"
                            + "};"
                            // 只更新朝向，不移动标记
                            + "window.updateRiderBearing = function(deg){"
                            + "  if(typeof deg!=='number'||isNaN(deg)){return;}"
                            + "  riderBearingDeg=deg;"
                            + "  if(riderMarkerRef){riderMarkerRef.setIcon(L.divIcon({className:'',html:riderPuckHtml(deg),iconSize:[34,46],iconAnchor:[17,25]}));}"
                            + "};"
                            // 显示骑手标记，并在有坐标时把地图居中到骑手位置
                            + "window.centerOnRider = function(lat,lng,deg){"
                            + "  if(typeof deg==='number'&&!isNaN(deg)){riderBearingDeg=deg;}"
                            + "  if(riderMarkerRef){riderMarkerRef.setIcon(L.divIcon({className:'',html:riderPuckHtml(riderBearingDeg),iconSize:[34,46],iconAnchor:[17,25]}));riderMarkerRef.setOpacity(1);}"
                            + "  if(lat&&lng){map.setView([lat,lng],16);}"
                            + "};"
                            // 定位按钮：请求 Android 端重新定位
                            + "function locateMe(){"
                            + "  try{if(window.AndroidLocate&&AndroidLocate.locate){AndroidLocate.locate();}}catch(e){}"
                            + "}"
                            + "function autoFit(){"
                            + "  try{map.invalidateSize();}catch(e){}"
                            + "  try{"
                            + "    if(!bounds||!bounds.isValid()){return;}"
                            + "    if(bounds.getNorthEast().equals(bounds.getSouthWest())){"
                            + "      map.setView(bounds.getCenter(), 16);"
                            + "    } else {"
                            + "      map.fitBounds(bounds,{padding:[24,24,340,24]});"
                            + "    }"
                            + "  }catch(e){showErr('视野自适应失败: '+e.message);}"
                            + "}"
                            // 地图就绪时以及延时 300/700ms 后各自适应一次视野
                            + "map.whenReady(autoFit);"
                            + "setTimeout(autoFit, 300);setTimeout(autoFit, 700);";

                    // Leaflet's stylesheet and script are loaded by relative path before the
                    // inline script. That script first installs showErr and window.onerror, so a
                    // missing library is reported before L.map fails. syncCustomVisibility runs
                    // after every zoom and every add. At zoom 15 no building label, zone or custom
                    // line is shown, at 16 zones and lines appear, and at 17 building labels
                    // appear too.
                    String html = "<!DOCTYPE html><html><head>"
                            + "<meta charset='utf-8'>"
                            + "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'>"
                            + "<link rel='stylesheet' href='leaflet/leaflet.css'/>"
                            + "<script src='leaflet/leaflet.js'></script>"
                            + "<style>"
                            + "html,body,#map{width:100%;height:100%;margin:0;padding:0;}"
                            + ".pick-marker{  background:#1890FF;border-radius:50%;border:2px solid #fff;  width:28px;height:28px;line-height:24px;text-align:center;  font-size:13px;font-weight:bold;color:#fff;  box-shadow:0 2px 8px rgba(0,0,0,0.3);}"
                            + ".deliver-marker{  background:#00B578;border-radius:50%;border:2px solid #fff;  width:28px;height:28px;line-height:24px;text-align:center;  font-size:13px;font-weight:bold;color:#fff;  box-shadow:0 2px 8px rgba(0,0,0,0.3);}"
                            + ".arrive-marker{  background:#7B2D8E;border-radius:50%;border:2px solid #fff;  width:30px;height:30px;line-height:26px;text-align:center;  font-size:14px;font-weight:bold;color:#fff;  box-shadow:0 2px 10px rgba(123,45,142,0.5);}"
                            + ".rider-wrap{  position:relative;width:34px;height:46px;  transform-origin:17px 25px;transition:transform 0.3s linear;}"
                            + ".rider-wrap:before{  content:'';position:absolute;left:50%;top:0;margin-left:-7px;  width:0;height:0;border-left:7px solid transparent;border-right:7px solid transparent;  border-bottom:12px solid #FF3B30;  filter:drop-shadow(0 1px 2px rgba(0,0,0,0.35));}"
                            + ".rider-puck{  position:absolute;left:4px;top:12px;width:26px;height:26px;border-radius:50%;  background:#FF3B30;border:2px solid #fff;  box-shadow:0 0 0 3px rgba(255,59,48,0.25),0 2px 6px rgba(0,0,0,0.35);}"
                            + ".rider-arrow{  position:absolute;left:50%;top:50%;margin-left:-6px;margin-top:-5px;  width:0;height:0;border-left:6px solid transparent;border-right:6px solid transparent;  border-bottom:10px solid #ffffff;}"
                            + ".locate-btn{  position:absolute;right:10px;bottom:10px;z-index:1000;  width:36px;height:36px;line-height:34px;text-align:center;font-size:19px;color:#333;  background:rgba(255,255,255,0.97);border-radius:50%;  box-shadow:0 1px 6px rgba(0,0,0,0.28);}"
                            + ".locate-btn:active{background:#eee;}"
                            // 楼栋标注样式：小区名 + 楼栋号
                            + ".bldg-label{transform:translate(-50%,-100%);text-align:center;line-height:1.3;white-space:nowrap;}"
                            + ".bldg-name{font-size:9px;font-weight:600;color:#1f2d3d;background:rgba(255,255,255,0.82);border-radius:4px;padding:1px 6px;}"
                            + ".bldg-sub{font-size:8px;color:#555;background:rgba(255,255,255,0.82);border-radius:4px;padding:0 6px;}"
                            + ".route-arrow{width:0;height:0;border-left:5px solid transparent;border-right:5px solid transparent;border-bottom:10px solid #00B578;}"
                            + "#errbar{position:absolute;left:8px;right:8px;top:72px;z-index:3000;display:none;background:rgba(200,30,30,0.95);color:#fff;font-size:13px;line-height:1.6;border-radius:8px;padding:10px 12px;word-break:break-all;white-space:normal;}"
                            + "</style></head><body>"
                            + "<div id='errbar'></div>"
                            + "<div id='map'></div>"
                            + "<div class='locate-btn' onclick='locateMe()'>◎</div>"
                            + "<script>"
                            // 诊断：将 JS 异常和瓦片加载失败显示到顶部红条，并转给 Android 端
                            + "function showErr(m){var e=document.getElementById('errbar');if(e){e.textContent=m;e.style.display='block';}try{if(window.AndroidDiag&&AndroidDiag.show)AndroidDiag.show(m);}catch(x){}}"
                            + "window.onerror=function(msg,src,line,col,e){var st=(e&&e.stack)?(' | '+String(e.stack).substring(0,280)):'';showErr('JS错误: '+msg+' @行'+line+st);return false;};"
                            + "if(typeof L==='undefined'){showErr('Leaflet库未加载(本地资源读取失败)');}"
                            // 手动创建地图实例
                            + "var map = L.map('map',{zoomControl:false,attributionControl:false});"
                            + "window.map=map;"
                            + "var mc=document.getElementById('map');if(mc&&mc.clientHeight===0){showErr('地图容器高度为0: '+mc.clientWidth+'x'+mc.clientHeight);}"
                            // 天地图底图瓦片
                            + "L.tileLayer('https://t{s}.tianditu.gov.cn/vec_w/wmts?"
                            + "service=wmts&request=GetTile&version=1.0.0&LAYER=vec&tileMatrixSet=w&TileMatrix={z}&TileRow={y}&TileCol={x}&tk=YOUR_TIANDITU_KEY',"
                            + "{subdomains:'01234567'}).on('tileerror',function(){showErr('底图瓦片加载失败');}).addTo(map);"
                            // 天地图标注图层
                            + "L.tileLayer('https://t{s}.tianditu.gov.cn/cva_w/wmts?"
                            + "service=wmts&request=GetTile&version=1.0.0&LAYER=cva&tileMatrixSet=w&TileMatrix={z}&TileRow={y}&TileCol={x}&tk=YOUR_TIANDITU_KEY',"
                            + "{subdomains:'01234567'}).on('tileerror',function(){showErr('标注瓦片加载失败');}).addTo(map);"
                            // 按缩放级别显隐：楼栋标签在 LABEL_MIN_ZOOM 及以上显示，围栏与自定义路线在 OVERLAY_MIN_ZOOM 及以上显示
                            + "var buildingMarkers=[],zonePolygons=[],customLines=[];"
                            + "var LABEL_MIN_ZOOM=17,OVERLAY_MIN_ZOOM=16;"
                            + "function syncCustomVisibility(){"
                            + "  var z=map.getZoom();"
                            + "  var labShow=(z>=LABEL_MIN_ZOOM),ovShow=(z>=OVERLAY_MIN_ZOOM);"
                            + "  var labGroups=[buildingMarkers],ovGroups=[zonePolygons,customLines];"
                            + "  for(var g=0;g<labGroups.length;g++){var arr=labGroups[g];for(var i=0;i<arr.length;i++){if(labShow){arr[i].addTo(map);}else{map.removeLayer(arr[i]);}}}"
                            + "  for(var h=0;h<ovGroups.length;h++){var oa=ovGroups[h];for(var j=0;j<oa.length;j++){if(ovShow){oa[j].addTo(map);}else{map.removeLayer(oa[j]);}}}"
                            + "}"
                            + "map.on('zoomend',syncCustomVisibility);"
                            + "function escHtml(s){return String(s==null?'':s).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/\"/g,'&quot;').replace(/'/g,'&#39;');}"
                            // 楼栋标签标记（小区名 + 楼栋号，弹窗显示备注）
                            + "function addBuildingMarker(lat,lng,community,bldg,note){"
                            + "  community=escHtml(community);bldg=escHtml(bldg);note=escHtml(note);"
                            + "  var sub=bldg?'<div class=\"bldg-sub\">'+bldg+'</div>':'';"
                            + "  var html='<div class=\"bldg-label\"><div class=\"bldg-name\">'+community+'</div>'+sub+'</div>';"
                            + "  var icon=L.divIcon({className:'',html:html,iconSize:[0,0],iconAnchor:[0,0],popupAnchor:[0,-8]});"
                            + "  var m=L.marker([lat,lng],{icon:icon,zIndexOffset:300}).addTo(map);"
                            + "  var ph=community+(bldg?' '+bldg:'');"
                            + "  if(note){ph+='<br/><span style=\"color:#666;font-size:11px;\">'+note+'</span>';}"
                            + "  m.bindPopup(ph);buildingMarkers.push(m);syncCustomVisibility();"
                            + "}"
                            + "function clearBuildingMarkers(){"
                            + "  for(var i=0;i<buildingMarkers.length;i++)map.removeLayer(buildingMarkers[i]);buildingMarkers=[];"
                            + "}"
                            // 围栏区域面（zone，多边形轮廓 + 淡填充）
                            + "function addZonePolygon(latlngs,name,note){"
                            + "  if(!latlngs||latlngs.length<3)return;"
                            + "  var p=L.polygon(latlngs,{color:'#ff8800',weight:2,fillColor:'#ff8800',fillOpacity:0.12});"
                            + "  var html=escHtml(name);"
                            + "  if(note){html+='<br/><span style=\"color:#666;font-size:11px;\">'+escHtml(note)+'</span>';}"
                            + "  p.bindPopup(html);p.addTo(map);zonePolygons.push(p);syncCustomVisibility();"
                            + "}"
                            + "function clearZonePolygons(){"
                            + "  for(var i=0;i<zonePolygons.length;i++)map.removeLayer(zonePolygons[i]);zonePolygons=[];"
                            + "}"
                            // 自定义路线（虚线 + 名称弹窗）
                            + "function addCustomRouteLine(latlngs,name,note){"
                            + "  if(!latlngs||latlngs.length<2)return;"
                            + "  var l=L.polyline(latlngs,{color:'#ff8800',weight:3,opacity:0.8,dashArray:'10,6'});"
                            + "  var html=escHtml(name);"
                            + "  if(note){html+='<br/><span style=\"color:#666;font-size:11px;\">'+escHtml(note)+'</span>';}"
                            + "  l.bindPopup(html);l.addTo(map);customLines.push(l);syncCustomVisibility();"
                            + "}"
                            + "function clearCustomRouteLines(){"
                            + "  for(var i=0;i<customLines.length;i++)map.removeLayer(customLines[i]);customLines=[];"
                            + "}"
                            // 路线覆盖层：降级直线或道路折线，并在每段中点加方向箭头
                            + "var routeLine=null,routeArrows=[],roadLines=[];"
                            // 计算 a->b 的方位角（度，0=正北,顺时针）
                            + "function bearingDeg(a,b){"
                            + "  var y=Math.sin((b[1]-a[1])*Math.PI/180)*Math.cos(b[0]*Math.PI/180);"
                            + "  var x=Math.cos(a[0]*Math.PI/180)*Math.sin(b[0]*Math.PI/180)-Math.sin(a[0]*Math.PI/180)*Math.cos(b[0]*Math.PI/180)*Math.cos((b[1]-a[1])*Math.PI/180);"
                            + "  return (Math.atan2(y,x)*180/Math.PI+360)%360;"
                            + "}"
                            // 为一段折线在每段中点添加方向箭头
                            + "function addRouteArrows(points){"
                            + "  for(var i=0;i<points.length-1;i++){"
                            + "    var a=points[i],b=points[i+1];"
                            + "    var mid=[(a[0]+b[0])/2,(a[1]+b[1])/2];"
                            + "    var deg=bearingDeg(a,b);"
                            + "    var icon=L.divIcon({className:'',html:'<div class=\"route-arrow\" style=\"transform:rotate('+deg+'deg)\"></div>',iconSize:[10,10],iconAnchor:[5,5]});"
                            + "    routeArrows.push(L.marker(mid,{icon:icon,interactive:false,zIndexOffset:300}).addTo(map));"
                            + "  }"
                            + "}"
                            + "function clearRouteOverlays(){"
                            + "  if(routeLine){map.removeLayer(routeLine);routeLine=null;}"
                            + "  for(var k=0;k<routeArrows.length;k++)map.removeLayer(routeArrows[k]);routeArrows=[];"
                            + "  for(var m=0;m<roadLines.length;m++)map.removeLayer(roadLines[m]);roadLines=[];"
                            + "}"
                            // 纯直线降级路线
                            + "function setFallbackRoute(points){"
                            + "  clearRouteOverlays();"
                            + "  if(!points||points.length<2)return;"
                            + "  routeLine=L.polyline(points,{color:'#00B578',weight:3,opacity:0.75,dashArray:'8,5'}).addTo(map);"
                            + "  addRouteArrows(points);"
                            + "}"
                            // 道路路线：按每一段道路折线绘制，并分段加方向箭头
                            + "function setRoadRoute(legs){"
                            + "  if(routeLine){map.removeLayer(routeLine);routeLine=null;}"
                            + "  for(var k=0;k<routeArrows.length;k++)map.removeLayer(routeArrows[k]);routeArrows=[];"
                            + "  for(var m=0;m<roadLines.length;m++)map.removeLayer(roadLines[m]);roadLines=[];"
                            + "  if(!legs||!legs.length)return;"
                            + "  for(var n=0;n<legs.length;n++){"
                            + "    var lg=legs[n];"
                            + "    if(!lg||lg.length<2)continue;"
                            + "    roadLines.push(L.polyline(lg,{color:'#00B578',weight:4,opacity:0.9}).addTo(map));"
                            + "    addRouteArrows(lg);"
                            + "  }"
                            + "}"
                            + markerScript
                            + "</script></body></html>";
                    // The base URL lets the relative leaflet/ paths resolve to the app's asset
                    // folder. After loading, setFallbackRoute and setRoadRoute first remove any
                    // earlier route, then add one arrow per segment at its plain midpoint, so a
                    // 5-point route gets 4 arrows. bearingDeg from [0,0] to [0,1] gives 90, which
                    // points the arrow east. A leg with fewer than two points is skipped.
                    mapView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                }
                break;
            case 7:
                // Shows the payload text as a long toast prefixed with a map-diagnostics label,
                // using the bridge object's context.
                DiagJsBridge host = (DiagJsBridge) target;
                android.widget.Toast.makeText(host.context, "地图诊断: " + (String) payload, android.widget.Toast.LENGTH_LONG).show();
                break;
            case 8:
                // Replaces the building labels on the detail page. When the activity's map is
                // ready and its view exists, the old labels are cleared first and then each
                // building is added with its own evaluateJavascript call, so repeated lists
                // replace rather than pile up. If the map is not ready the list is dropped, not
                // queued. An empty or null list only clears.
                DetailCallback radar = (DetailCallback) target;
                List<BuildingPoiBean> buildings = (List<BuildingPoiBean>) payload;
                RiderOrderDetailActivity buildingAct = radar.activity;
                if (buildingAct.mapReady && buildingAct.mapView != null) {
                    buildingAct.mapView.evaluateJavascript("clearBuildingMarkers()", null);
                    if (buildings != null && !buildings.isEmpty()) {
                        for (BuildingPoiBean b : buildings) {
                            // A building without a latitude or longitude is skipped; the loop
                            // still continues with the next one.
                            if (b.getLat() == null || b.getLng() == null) continue;
                            double[] bc = CoordConverter.convert(b.getLng(), b.getLat());
                            String community = b.getCommunityName() != null ? b.getCommunityName() : "";
                            String bldg = b.getBuildingNo() != null ? b.getBuildingNo() : "";
                            String unit = b.getUnitNo() != null ? b.getUnitNo() : "";
                            String note = b.getEntryNote() != null ? b.getEntryNote() : "";
                            // Building and unit are joined with a hyphen only when a unit exists:
                            // "3" and "2" give "3-2", "" and "2" give "-2", and "3" and "" give
                            // "3". trim() only strips whitespace at the ends.
                            String bldgDesc = (bldg + (unit.isEmpty() ? "" : "-" + unit)).trim();
                            // Arguments follow the page function's order, latitude (bc[1]) before
                            // longitude (bc[0]). Each text goes through escapeJs and sits inside
                            // single quotes, and the page applies escHtml to it again before
                            // inserting it as HTML.
                            buildingAct.mapView.evaluateJavascript(
                                    "addBuildingMarker(" + bc[1] + "," + bc[0] + ",'"
                                    + RiderOrderDetailActivity.escapeJs(community) + "','"
                                    + RiderOrderDetailActivity.escapeJs(bldgDesc) + "','"
                                    + RiderOrderDetailActivity.escapeJs(note) + "')", null);
                        }
                    }
                }
                break;
            case 9:
                // Same clear-then-add pattern for zones. Each boundary becomes a coordinate
                // literal from toJsonCoordinates, inserted unquoted as the first argument, and the
                // page's addZonePolygon ignores a boundary with fewer than three points. A missing
                // name or note becomes an empty string, and an empty note adds no second popup
                // line.
                DetailCallback radar2 = (DetailCallback) target;
                List<ZoneBean> zones = (List<ZoneBean>) payload;
                RiderOrderDetailActivity zoneAct = radar2.activity;
                if (zoneAct.mapReady && zoneAct.mapView != null) {
                    zoneAct.mapView.evaluateJavascript("clearZonePolygons()", null);
                    if (zones != null && !zones.isEmpty()) {
                        for (ZoneBean z : zones) {
                            String pathJson = RiderOrderDetailActivity.toJsonCoordinates(z.getBoundary());
                            String zname = z.getName() != null ? z.getName() : "";
                            String znote = z.getNote() != null ? z.getNote() : "";
                            zoneAct.mapView.evaluateJavascript(
                                    "addZonePolygon(" + pathJson + ",'"
                                    + RiderOrderDetailActivity.escapeJs(zname) + "','"
                                    + RiderOrderDetailActivity.escapeJs(znote) + "')", null);
                        }
                    }
                }
                break;
            case 10:
                // Same pattern for custom route lines. The page's addCustomRouteLine ignores a
                // path with fewer than two points, and each added line is drawn dashed orange
                // under the same zoom rule as the zones.
                DetailCallback rad = (DetailCallback) target;
                List<CustomRouteBean> customLines = (List<CustomRouteBean>) payload;
                RiderOrderDetailActivity lineAct = rad.activity;
                if (lineAct.mapReady && lineAct.mapView != null) {
                    lineAct.mapView.evaluateJavascript("clearCustomRouteLines()", null);
                    if (customLines != null && !customLines.isEmpty()) {
                        for (CustomRouteBean l : customLines) {
                            String pathJson = RiderOrderDetailActivity.toJsonCoordinates(l.getPoints());
                            String lname = l.getName() != null ? l.getName() : "";
                            String lnote = l.getNote() != null ? l.getNote() : "";
                            lineAct.mapView.evaluateJavascript(
                                    "addCustomRouteLine(" + pathJson + ",'"
                                    + RiderOrderDetailActivity.escapeJs(lname) + "','"
                                    + RiderOrderDetailActivity.escapeJs(lnote) + "')", null);
                        }
                    }
                }
                break;
            case 11:
                // Builds the route-map page for the fragment. Unlike case 6 it holds no order
                // data: it starts at a fixed view at zoom 16, and all markers, routes and overlays
                // arrive later through calls into the page.
                RouteMapFragment fr = (RouteMapFragment) target;
                boolean[] lf = (boolean[]) payload;
                WebView mv = fr.webView;
                // The same one-element guard as case 6. flags[0] is set before building, so the
                // page loads at most once per array, and only while the fragment's webView exists.
                if (mv != null && !lf[0]) {
                    lf[0] = true;
                    // The page shows a legend and four buttons: zoom in, zoom out, locateMe and
                    // refreshRoute. The last two call the Android bridge object when it is present
                    // and swallow its errors. Dragging the map turns followMode off; locateMe,
                    // refreshRoute, centerOnRider and a first followRider turn it back on.
                    // lastRider starts as [0,0], so locateMe does not move the view until a rider
                    // position has arrived.
                    String html = "<!DOCTYPE html><html><head>"
                            + "<meta charset='utf-8'>"
                            + "<meta name='viewport' content='width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no'>"
                            + "<link rel='stylesheet' href='leaflet/leaflet.css'/>"
                            + "<script src='leaflet/leaflet.js'></script>"
                            + "<style>"
                            + "html,body,#map{width:100%;height:100%;margin:0;padding:0;background:#e8e8e8;}"
                            + ".rider-wrap{position:relative;width:34px;height:46px;transform-origin:17px 25px;transition:transform 0.3s linear;}"
                            + ".rider-wrap:before{content:'';position:absolute;left:50%;top:0;margin-left:-7px;width:0;height:0;border-left:7px solid transparent;border-right:7px solid transparent;border-bottom:12px solid #FF3B30;filter:drop-shadow(0 1px 2px rgba(0,0,0,0.35));}"
                            + ".rider-puck{position:absolute;left:4px;top:12px;width:26px;height:26px;border-radius:50%;background:#FF3B30;border:2px solid #fff;box-shadow:0 0 0 3px rgba(255,59,48,0.25),0 2px 6px rgba(0,0,0,0.4);}"
                            + ".rider-arrow{position:absolute;left:50%;top:50%;margin-left:-6px;margin-top:-5px;width:0;height:0;border-left:6px solid transparent;border-right:6px solid transparent;border-bottom:10px solid #fff;}"
                            + ".pick-marker{width:24px;height:24px;background:#FF3B30;border:2px solid #fff;border-radius:50% 50% 50% 0;transform:rotate(-45deg);box-shadow:0 2px 8px rgba(0,0,0,0.35);display:flex;align-items:center;justify-content:center;}"
                            + ".pick-dot{width:8px;height:8px;border-radius:50%;background:#fff;}"
                            + ".num-marker{background:#00B578;border-radius:50%;border:2px solid #fff;width:26px;height:26px;line-height:22px;text-align:center;font-size:12px;font-weight:bold;color:#fff;box-shadow:0 2px 6px rgba(0,0,0,0.3);}"
                            + ".route-arrow{width:0;height:0;border-left:5px solid transparent;border-right:5px solid transparent;border-bottom:10px solid #00B578;}"
                            + ".map-legend{position:absolute;left:10px;top:10px;z-index:1000;background:rgba(255,255,255,0.95);border-radius:8px;padding:6px 9px;font-size:11px;color:#333;box-shadow:0 1px 6px rgba(0,0,0,0.18);}"
                            + ".map-legend div{margin:2px 0;display:flex;align-items:center;}"
                            + ".lg-pick{display:inline-block;width:10px;height:10px;background:#FF3B30;border-radius:50% 50% 50% 0;transform:rotate(-45deg);margin-right:6px;}"
                            + ".lg-deliver{display:inline-block;width:10px;height:10px;background:#00B578;border-radius:50%;margin-right:6px;}"
                            + ".bldg-label{transform:translate(-50%,-100%);text-align:center;line-height:1.3;white-space:nowrap;}"
                            + ".bldg-name{font-size:9px;font-weight:600;color:#1f2d3d;background:rgba(255,255,255,0.82);border-radius:4px;padding:1px 6px;}"
                            + ".bldg-sub{font-size:8px;color:#555;background:rgba(255,255,255,0.82);border-radius:4px;padding:0 6px;}"
                            + ".lg-bldg{display:inline-block;width:14px;height:10px;border:1px solid #2F7CF6;border-radius:3px;margin-right:6px;}"
                            + ".map-controls{position:absolute;right:10px;top:64px;z-index:1000;display:flex;flex-direction:column;}"
                            + ".ctl{width:40px;height:40px;border-radius:8px;background:rgba(255,255,255,0.97);border:none;font-size:22px;line-height:38px;text-align:center;color:#333;box-shadow:0 1px 6px rgba(0,0,0,0.22);margin-bottom:8px;padding:0;}"
                            + ".ctl:active{background:#eee;}"
                            + "</style></head><body>"
                            + "<div id='map'></div>"
                            + "<div class='map-legend'><div><span class='lg-pick'></span>取货点</div><div><span class='lg-deliver'></span>送货点</div><div><span class='lg-bldg'></span>楼栋</div></div>"
                            + "<div class='map-controls'><button class='ctl' onclick='map.zoomIn()'>＋</button><button class='ctl' onclick='map.zoomOut()'>−</button><button class='ctl' onclick='locateMe()'>◎</button><button class='ctl' onclick='refreshRoute()'>↻</button></div>"
                            + "<script>"
                            + "var map=L.map('map',{zoomControl:false,attributionControl:false}).setView([26.5912,104.833],16);"
                            + "window.map=map;"
                            + "L.tileLayer('https://t{s}.tianditu.gov.cn/vec_w/wmts?"
                            + "service=wmts&request=GetTile&version=1.0.0&LAYER=vec"
                            + "&tileMatrixSet=w&TileMatrix={z}&TileRow={y}&TileCol={x}"
                            + "&tk=YOUR_TIANDITU_KEY',{subdomains:'01234567'}"
                            + ").addTo(map);"
                            + "L.tileLayer('https://t{s}.tianditu.gov.cn/cva_w/wmts?"
                            + "service=wmts&request=GetTile&version=1.0.0&LAYER=cva"
                            + "&tileMatrixSet=w&TileMatrix={z}&TileRow={y}&TileCol={x}"
                            + "&tk=YOUR_TIANDITU_KEY',{subdomains:'01234567'}"
                            + ").addTo(map);"
                            + "var riderMarker=null,pickMarkers=[],deliverMarkers=[],buildingMarkers=[],routeLine=null,routeArrows=[],roadLines=[],zonePolygons=[],customLines=[];"
                            + "var LABEL_MIN_ZOOM=17,OVERLAY_MIN_ZOOM=16;"
                            + "function syncCustomVisibility(){"
                            + "  var z=map.getZoom();"
                            + "  var labShow=(z>=LABEL_MIN_ZOOM),ovShow=(z>=OVERLAY_MIN_ZOOM);"
                            + "  var labGroups=[buildingMarkers],ovGroups=[zonePolygons,customLines];"
                            + "  for(var g=0;g<labGroups.length;g++){var arr=labGroups[g];for(var i=0;i<arr.length;i++){if(labShow){arr[i].addTo(map);}else{map.removeLayer(arr[i]);}}}"
                            + "  for(var h=0;h<ovGroups.length;h++){var oa=ovGroups[h];for(var j=0;j<oa.length;j++){if(ovShow){oa[j].addTo(map);}else{map.removeLayer(oa[j]);}}}"
                            + "}"
                            + "map.on('zoomend',syncCustomVisibility);"
                            + "var lastRider=[0,0],followMode=true,riderDeg=0;"
                            + "map.on('dragstart',function(){followMode=false;});"
                            + "function panOffsetTo(lat,lng){"
                            + "  try{"
                            + "    var z=map.getZoom();"
                            + "    var p=map.project([lat,lng],z);"
                            + "    p.y+=Math.round(map.getSize().y*0.22);"
                            + "    map.panTo(map.unproject(p,z),{animate:true,duration:0.5});"
                            + "  }catch(e){map.panTo([lat,lng]);}"
                            + "}"
                            + "function followRider(lat,lng,isFirst,bearing){"
                            + "  lastRider=[lat,lng];"
                            + "  var deg=(typeof bearing==='number'&&!isNaN(bearing))?bearing:0;"
                            + "  riderDeg=deg;"
                            + "  var icon=L.divIcon({className:'',html:'<div class=\"rider-wrap\" style=\"transform:rotate('+deg+'deg)\"><div class=\"rider-puck\"><div class=\"rider-arrow\"></div></div></div>',iconSize:[34,46],iconAnchor:[17,25]});"
                            + "  if(riderMarker){map.removeLayer(riderMarker);}"
                            + "  riderMarker=L.marker([lat,lng],{icon:icon,zIndexOffset:1000}).addTo(map);"
                            + "  if(isFirst){followMode=true;map.setView([lat,lng],16);"
                            + "    try{var hh=map.getSize().y;map.panBy([0,Math.round(hh*0.22)]);}catch(e){}}"
                            + "  else if(followMode){panOffsetTo(lat,lng);}"
                            + "}"
                            // 只更新朝向，不移动标记
                            + "function updateRiderBearing(deg){"
                            + "  if(typeof deg!=='number'||isNaN(deg)){return;}"
                            + "  riderDeg=deg;"
                            + "  if(riderMarker){"
                            + "    riderMarker.setIcon(L.divIcon({className:'',html:'<div class=\"rider-wrap\" style=\"transform:rotate('+deg+'deg)\"><div class=\"rider-puck\"><div class=\"rider-arrow\"></div></div></div>',iconSize:[34,46],iconAnchor:[17,25]}));"
                            + "  }"
                            + "}"
                            // 确保骑手标记存在，并更新其位置与朝向
                            + "function ensureRiderMarker(lat,lng,deg){"
                            + "  var d=(typeof deg==='number'&&!isNaN(deg))?deg:riderDeg;"
                            + "  riderDeg=d;"
                            + "  var icon=L.divIcon({className:'',html:'<div class=\"rider-wrap\" style=\"transform:rotate('+d+'deg)\"><div class=\"rider-puck\"><div class=\"rider-arrow\"></div></div></div>',iconSize:[34,46],iconAnchor:[17,25]});"
                            + "  if(riderMarker){riderMarker.setLatLng([lat,lng]);riderMarker.setIcon(icon);}"
                            + "  else{riderMarker=L.marker([lat,lng],{icon:icon,zIndexOffset:1000}).addTo(map);}"
                            + "  return riderMarker;"
                            + "}"
                            + "function centerOnRider(lat,lng,deg){"
                            + "  if(!lat||!lng){return false;}"
                            + "  try{"
                            + "    lastRider=[lat,lng];"
                            + "    ensureRiderMarker(lat,lng,deg);"
                            + "    followMode=true;"
                            + "    map.setView([lat,lng],16);"
                            + "    try{var h=map.getSize().y;map.panBy([0,Math.round(h*0.22)]);}catch(e){}"
                            + "    return true;"
                            + "  }catch(e){return false;}"
                            + "}"
                            + "function locateMe(){"
                            + "  followMode=true;"
                            + "  if(window.AndroidLocate){try{AndroidLocate.locate();}catch(e){}}"
                            + "  if(typeof lastRider!=='undefined'&&lastRider&&lastRider[0]&&lastRider[1]){map.setView(lastRider,16);}"
                            + "}"
                            + "function refreshRoute(){"
                            + "  followMode=true;"
                            + "  if(window.AndroidLocate){try{AndroidLocate.refresh();}catch(e){}}"
                            + "}"
                            + "function addPickMarker(lat,lng,name){"
                            + "  var icon=L.divIcon({className:'',html:'<div class=\"pick-marker\"><div class=\"pick-dot\"></div></div>',iconSize:[24,24],iconAnchor:[12,24],popupAnchor:[0,-22]});"
                            + "  var m=L.marker([lat,lng],{icon:icon,zIndexOffset:500}).addTo(map);m.bindPopup(name);pickMarkers.push(m);"
                            + "}"
                            + "function addDeliverMarker(lat,lng,num,name){"
                            + "  var icon=L.divIcon({className:'',html:'<div class=\"num-marker\">'+num+'</div>',iconSize:[26,26],iconAnchor:[13,13]});"
                            + "  var m=L.marker([lat,lng],{icon:icon,zIndexOffset:400}).addTo(map);m.bindPopup(name);deliverMarkers.push(m);"
                            + "}"
                            + "function clearMarkers(){"
                            + "  for(var i=0;i<pickMarkers.length;i++)map.removeLayer(pickMarkers[i]);pickMarkers=[];"
                            + "  for(var j=0;j<deliverMarkers.length;j++)map.removeLayer(deliverMarkers[j]);deliverMarkers=[];"
                            + "  clearRouteOverlays();"
                            + "}"
                            + "function clearRouteOverlays(){"
                            + "  if(routeLine){map.removeLayer(routeLine);routeLine=null;}"
                            + "  for(var k=0;k<routeArrows.length;k++)map.removeLayer(routeArrows[k]);routeArrows=[];"
                            + "  for(var m=0;m<roadLines.length;m++)map.removeLayer(roadLines[m]);roadLines=[];"
                            + "}"
                            + "function escHtml(s){return String(s==null?'':s).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/\"/g,'&quot;').replace(/'/g,'&#39;');}"
                            // 楼栋标签标记（小区名 + 楼栋号，弹窗显示备注）
                            + "function addBuildingMarker(lat,lng,community,bldg,note){"
                            + "  community=escHtml(community);bldg=escHtml(bldg);note=escHtml(note);"
                            + "  var sub=bldg?'<div class=\"bldg-sub\">'+bldg+'</div>':'';"
                            + "  var html='<div class=\"bldg-label\"><div class=\"bldg-name\">'+community+'</div>'+sub+'</div>';"
                            + "  var icon=L.divIcon({className:'',html:html,iconSize:[0,0],iconAnchor:[0,0],popupAnchor:[0,-8]});"
                            + "  var m=L.marker([lat,lng],{icon:icon,zIndexOffset:300}).addTo(map);"
                            + "  var ph=community+(bldg?' '+bldg:'');"
                            + "  if(note){ph+='<br/><span style=\"color:#666;font-size:11px;\">'+note+'</span>';}"
                            + "  m.bindPopup(ph);buildingMarkers.push(m);syncCustomVisibility();"
                            + "}"
                            + "function clearBuildingMarkers(){"
                            + "  for(var i=0;i<buildingMarkers.length;i++)map.removeLayer(buildingMarkers[i]);buildingMarkers=[];"
                            + "}"
                            // 围栏区域面（zone，多边形轮廓 + 淡填充）
                            + "function addZonePolygon(latlngs,name,note){"
                            + "  if(!latlngs||latlngs.length<3)return;"
                            + "  var p=L.polygon(latlngs,{color:'#ff8800',weight:2,fillColor:'#ff8800',fillOpacity:0.12});"
                            + "  var html=escHtml(name);"
                            + "  if(note){html+='<br/><span style=\"color:#666;font-size:11px;\">'+escHtml(note)+'</span>';}"
                            + "  p.bindPopup(html);p.addTo(map);zonePolygons.push(p);syncCustomVisibility();"
                            + "}"
                            + "function clearZonePolygons(){"
                            + "  for(var i=0;i<zonePolygons.length;i++)map.removeLayer(zonePolygons[i]);zonePolygons=[];"
                            + "}"
                            // 自定义路线（虚线 + 名称弹窗）
                            + "function addCustomRouteLine(latlngs,name,note){"
                            + "  if(!latlngs||latlngs.length<2)return;"
                            + "  var l=L.polyline(latlngs,{color:'#ff8800',weight:3,opacity:0.8,dashArray:'10,6'});"
                            + "  var html=escHtml(name);"
                            + "  if(note){html+='<br/><span style=\"color:#666;font-size:11px;\">'+escHtml(note)+'</span>';}"
                            + "  l.bindPopup(html);l.addTo(map);customLines.push(l);syncCustomVisibility();"
                            + "}"
                            + "function clearCustomRouteLines(){"
                            + "  for(var i=0;i<customLines.length;i++)map.removeLayer(customLines[i]);customLines=[];"
                            + "}"
                            + "function fitAll(){"
                            + "  var pts=[];"
                            + "  for(var i=0;i<pickMarkers.length;i++){pts.push(pickMarkers[i].getLatLng());}"
                            + "  for(var j=0;j<deliverMarkers.length;j++){pts.push(deliverMarkers[j].getLatLng());}"
                            + "  if(riderMarker){pts.push(riderMarker.getLatLng());}"
                            + "  if(pts.length>=2){map.fitBounds(L.latLngBounds(pts),{padding:[40,40]});}"
                            + "  else if(pts.length===1){map.setView(pts[0],16);}"
                            + "}"
                            // 计算 a->b 的方位角（度，0=正北,顺时针）
                            + "function bearingDeg(a,b){"
                            + "  var y=Math.sin((b[1]-a[1])*Math.PI/180)*Math.cos(b[0]*Math.PI/180);"
                            + "  var x=Math.cos(a[0]*Math.PI/180)*Math.sin(b[0]*Math.PI/180)-Math.sin(a[0]*Math.PI/180)*Math.cos(b[0]*Math.PI/180)*Math.cos((b[1]-a[1])*Math.PI/180);"
                            + "  return (Math.atan2(y,x)*180/Math.PI+360)%360;"
                            + "}"
                            // 为一段折线在每段中点添加方向箭头
                            + "function addRouteArrows(points){"
                            + "  for(var i=0;i<points.length-1;i++){"
                            + "    var a=points[i],b=points[i+1];"
                            + "    var mid=[(a[0]+b[0])/2,(a[1]+b[1])/2];"
                            + "    var deg=bearingDeg(a,b);"
                            + "    var icon=L.divIcon({className:'',html:'<div class=\"route-arrow\" style=\"transform:rotate('+deg+'deg)\"></div>',iconSize:[10,10],iconAnchor:[5,5]});"
                            + "    routeArrows.push(L.marker(mid,{icon:icon,interactive:false,zIndexOffset:300}).addTo(map));"
                            + "  }"
                            + "}"
                            // 纯直线降级路线
                            + "function setFallbackRoute(points){"
                            + "  clearRouteOverlays();"
                            + "  if(!points||points.length<2)return;"
                            + "  routeLine=L.polyline(points,{color:'#00B578',weight:3,opacity:0.75,dashArray:'8,5'}).addTo(map);"
                            + "  addRouteArrows(points);"
                            + "  if(!riderMarker){fitAll();}"
                            + "}"
                            + "function setRoadRoute(legs){"
                            + "  if(routeLine){map.removeLayer(routeLine);routeLine=null;}"
                            + "  for(var k=0;k<routeArrows.length;k++)map.removeLayer(routeArrows[k]);routeArrows=[];"
                            + "  for(var m=0;m<roadLines.length;m++)map.removeLayer(roadLines[m]);roadLines=[];"
                            + "  if(!legs||!legs.length)return;"
                            + "  for(var n=0;n<legs.length;n++){"
                            + "    var lg=legs[n];"
                            + "    if(!lg||lg.length<2)continue;"
                            + "    roadLines.push(L.polyline(lg,{color:'#00B578',weight:4,opacity:0.9}).addTo(map));"
                            + "    addRouteArrows(lg);"
                            + "  }"
                            + "}"
                            + "</script></body></html>";
                    // followRider replaces the marker on every call. With followMode on, it pans
                    // so the rider sits above the centre by 22% of the map height: on an
                    // 800-pixel-tall map the centre lies 176 pixels below the rider. centerOnRider
                    // returns false without moving when latitude or longitude is 0 or missing.
                    // fitAll shows a single point at zoom 16, fits two or more with 40-pixel
                    // padding, and does nothing with none; setFallbackRoute calls it only when no
                    // rider marker exists.
                    mv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                }
                break;
            case 12:
                // Same as case 8, but for the fragment page. It is gated on the fragment's
                // mapLoaded flag and uses RouteMapFragment.escapeJs. A building without
                // coordinates is skipped, and the unit joins the building number as in case 8.
                ResponseCallback sf = (ResponseCallback) target;
                List<BuildingPoiBean> bs = (List<BuildingPoiBean>) payload;
                RouteMapFragment sfr = sf.fragment;
                if (sfr.mapLoaded && sfr.webView != null) {
                    sfr.webView.evaluateJavascript("clearBuildingMarkers()", null);
                    if (bs != null && !bs.isEmpty()) {
                        for (BuildingPoiBean b : bs) {
                            if (b.getLat() == null || b.getLng() == null) continue;
                            double[] bc = CoordConverter.convert(b.getLng(), b.getLat());
                            String community = b.getCommunityName() != null ? b.getCommunityName() : "";
                            String bldg = b.getBuildingNo() != null ? b.getBuildingNo() : "";
                            String unit = b.getUnitNo() != null ? b.getUnitNo() : "";
                            String note = b.getEntryNote() != null ? b.getEntryNote() : "";
                            String bldgDesc = (bldg + (unit.isEmpty() ? "" : "-" + unit)).trim();
                            sfr.webView.evaluateJavascript(
                                    "addBuildingMarker(" + bc[1] + "," + bc[0] + ",'"
                                    + RouteMapFragment.escapeJs(community) + "','"
                                    + RouteMapFragment.escapeJs(bldgDesc) + "','"
                                    + RouteMapFragment.escapeJs(note) + "')", null);
                        }
                    }
                }
                break;
            case 13:
                ResponseCallback pol = (ResponseCallback) target;
                List<ZoneBean> zs = (List<ZoneBean>) payload;
                RouteMapFragment polf = pol.fragment;
                // Same as task 9 for the fragment's page. The path is built with
                // RouteMapFragment.toJsLatLngArray.
                if (polf.mapLoaded && polf.webView != null) {
                    polf.webView.evaluateJavascript("clearZonePolygons()", null);
                    if (zs != null && !zs.isEmpty()) {
                        for (ZoneBean z : zs) {
                            // The boundary literal comes from toJsLatLngArray. The page drops any
                            // zone with fewer than three points, so such a zone still produces a
                            // call but no polygon.
                            String pathJson = RouteMapFragment.toJsLatLngArray(z.getBoundary());
                            String zname = z.getName() != null ? z.getName() : "";
                            String znote = z.getNote() != null ? z.getNote() : "";
                            polf.webView.evaluateJavascript(
                                    "addZonePolygon(" + pathJson + ",'"
                                    + RouteMapFragment.escapeJs(zname) + "','"
                                    + RouteMapFragment.escapeJs(znote) + "')", null);
                        }
                    }
                }
                break;
            case 14:
                ResponseCallback cl = (ResponseCallback) target;
                List<CustomRouteBean> cls = (List<CustomRouteBean>) payload;
                RouteMapFragment clf = cl.fragment;
                // Same as task 10 for the fragment's page. The path is built with
                // RouteMapFragment.toJsLatLngArray.
                if (clf.mapLoaded && clf.webView != null) {
                    clf.webView.evaluateJavascript("clearCustomRouteLines()", null);
                    if (cls != null && !cls.isEmpty()) {
                        for (CustomRouteBean l : cls) {
                            // A path with fewer than two points still produces a call, but the
                            // page's addCustomRouteLine ignores it.
                            String pathJson = RouteMapFragment.toJsLatLngArray(l.getPoints());
                            String lname = l.getName() != null ? l.getName() : "";
                            String lnote = l.getNote() != null ? l.getNote() : "";
                            clf.webView.evaluateJavascript(
                                    "addCustomRouteLine(" + pathJson + ",'"
                                    + RouteMapFragment.escapeJs(lname) + "','"
                                    + RouteMapFragment.escapeJs(lnote) + "')", null);
                        }
                    }
                }
                break;
            case 15:
                // Marks every view in the array: one tag key gets a timestamp and the other is
                // cleared. Each step runs only when the activity has a key other than -1 for it.
                WorkbenchActivity wv = (WorkbenchActivity) target;
                View[] vs = (View[]) payload;
                if (wv.requestedAtKey != -1) {
                    // System.nanoTime() is read once per view, so views later in the array get
                    // slightly larger values. Each value is stored as a boxed Long tag.
                    for (View v : vs) v.setTag(wv.requestedAtKey, System.nanoTime());
                }
                if (wv.activityTaskKey != -1) {
                    // Stores null under this key on each view, so a later getTag for that key
                    // returns null.
                    for (View v : vs) v.setTag(wv.activityTaskKey, null);
                }
                break;
            // Every taskId outside 0 to 15 reaches here. The target must be a CrossfadeController
            // and the payload a String, which is handed to updatePointer.
            default:
                ((CrossfadeController) target).updatePointer((String) payload);
                break;
        }
    }
}
