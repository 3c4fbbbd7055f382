/*
 * Shows one rider delivery order passed in by intent, drives the actions each order status allows,
 * and keeps a WebView map in step with the rider's position and heading. onCreate binds views and
 * fills text from the RiderOrderBean. After that, updateOrderButtons re-renders buttons, contacts,
 * goods and photos from the same bean whenever it changes. Location fixes flow through
 * onLocationUpdate into the shared riderLat, riderLng and riderBearing fields, which
 * getRiderCoords converts for every upload and arrival check. Pickup, completion and problem
 * reports pass through checkArrivalThenRun and the camera or gallery, and onActivityResult routes
 * their results back by request code.
 */
package com.tormedor.rider.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.adapter.OrderDetailGoodsAdapter;
import com.tormedor.rider.bean.OrderGoodsBean;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.net.ApiService;
import com.tormedor.rider.net.RetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.ArrivalAction;
import unnamed.CompassListener;
import unnamed.ConsoleChromeClient;
import unnamed.CoordConverter;
import unnamed.DeliveryPhotoFlow;
import unnamed.DetailCallback;
import unnamed.DetailClickListener;
import unnamed.DetailDialogClickListener;
import unnamed.DetailInsetsListener;
import unnamed.DetailItemClickListener;
import unnamed.DetailRunnable;
import unnamed.DiagJsBridge;
import unnamed.CrashReporter;
import unnamed.FinishCodeClickListener;
import unnamed.GalleryCopyTask;
import unnamed.InsetsListenerSetter;
import unnamed.InsetsRequester;
import unnamed.LocateJsBridge;
import unnamed.LocationTracker;
import unnamed.LayoutChangeListener;
import unnamed.MapLoadRunnable;
import unnamed.MapUpdateTask;
import unnamed.OrderPrivacyUtil;
import unnamed.PermissionCompat;
import unnamed.RouterWebViewClient;
import unnamed.ActionClickListener;
import unnamed.QuoteDialogShowListener;
import unnamed.QuoteSubmitClickListener;
import unnamed.RefreshRunnable;
import unnamed.ReportAddressClickListener;
import unnamed.MultiRoleHolder;
import unnamed.LocationUtils;
import unnamed.RiderLocationListener;
import unnamed.ServiceKeeper;
import unnamed.VoiceAnnouncer;

public class RiderOrderDetailActivity extends BaseActivity {
    /**
     * The request codes are distinct so that onActivityResult and onRequestPermissionsResult can
     * tell the camera, gallery, permission, pickup-camera and multi-pick flows apart.
     */
    private static final int REQ_CAMERA   = 2101;
    private static final int REQ_GALLERY  = 2102;
    private static final int REQ_PERM_CAM = 2103; // 相机权限请求码
    private static final int REQ_GPS_PICKUP = 2201;
    private static final int REQ_PICK_MULTI = 2001;

    /**
     * The current problem-report photo flow. startReportTask replaces it on each call, and
     * onActivityResult hands it every result before checking its own codes.
     */
    public DeliveryPhotoFlow reportKit;
    /**
     * problemType, problemRemark and pendingPhotoFile hold the report being built while the camera
     * or gallery is open, so onActivityResult can submit it afterwards.
     */
    public String problemType;
    public String problemRemark;
    public File pendingPhotoFile;
    public Uri pendingPhotoUri;
    public RiderOrderBean order;
    public OrderDetailGoodsAdapter goodsAdapter;
    public TextView tvOrderNoText;
    public TextView tvCreatTime;
    public TextView tvEta;
    public TextView tvShopName;
    public TextView tvShopAddress;
    public LinearLayout llShopSection;
    public TextView tvUserNamePhone;
    public TextView tvUserAddress;
    public TextView tvDeliveryFee;
    public TextView tvServiceFee;
    public TextView tvPayTotal;
    public TextView tvRemark;
    public TextView tvSourceBadge;
    public RecyclerView rvGoodsList;
    public TextView btnCallShop;
    public TextView btnNavShop;
    public TextView btnCallUser;
    public TextView btnNavUser;
    public TextView btnOrderAction;
    public TextView btnArriveStore;
    public TextView btnCancel;
    public TextView btnReportProblem;
    public TextView btnReportProblemInline;
    public ImageView ivBack;
    public SensorManager sensorManager;
    public Sensor rotationSensor;
    public RiderLocationListener locationListener;
    public WebView mapView;
    public FrameLayout flMapContainer;
    public boolean submitting = false;
    // 未定位时的兜底坐标
    public double riderLat = 26.5912;
    public double riderLng = 104.833;
    /**
     * Stays false until a real fix or a non-zero cached position arrives. While it is false,
     * getRiderCoords returns null, so the fallback coordinates above never pass through it.
     */
    public boolean hasRiderLocation = false;
    /**
     * When the flag for a kind is true, checkArrivalThenRun skips the 150 m distance check
     * entirely. Both flags start false.
     */
    public boolean pickupAddressReported = false;
    public boolean deliveryAddressReported = false;
    /**
     * When true, the next location pushed to the map also recentres it on the rider. The flag then
     * clears, so the recentre happens only once.
     */
    public boolean needsInitialGpsCenter = false;
    public float riderBearing = 0.0F;
    /**
     * NaN means no heading anchor exists yet. onLocationUpdate sets the anchor on the first fix
     * and moves it only after the rider travels more than 5 m.
     */
    public double lastBearingLat = Double.NaN;
    public double lastBearingLng = Double.NaN;
    /**
     * Rotation-sensor heading. onLocationUpdate uses it only while sensorBearingValid is true and
     * no faster-than-2.5 m/s GPS bearing is available.
     */
    public boolean sensorBearingValid = false;
    public float sensorBearing = 0.0F;
    public float riderSpeed = 0.0F;
    /**
     * Time in ms of the last GPS fix. onLocationUpdate drops network fixes that arrive within 20 s
     * after it.
     */
    public long lastGpsTime = 0L;
    public long lastBearingPushTime = 0L;
    /**
     * Last heading sent to the map. It starts at a value outside 0-360, and updateMapBearing
     * compares headings against it modulo 360.
     */
    public float lastPushedBearing = -999.0F;
    /**
     * Gates the script calls that push location, heading and overlays into the map page.
     */
    public boolean mapReady = false;
    /**
     * Registered with the sensor manager in onCreate and unregistered in onDestroy.
     */
    public final CompassListener rotationListener = new CompassListener(this);
    public final HashMap routeCache = new HashMap<>();
    public final HashMap routeCacheTimes = new HashMap<>();
    public final AtomicBoolean autoPickupScheduled = new AtomicBoolean(false);
    /**
     * While true, showQuoteDialog returns without opening a second quote dialog.
     */
    public boolean quoteDialogShowing = false;
    /**
     * When non-empty, startReportTask trims this and attaches it to the new report flow as its
     * remark.
     */
    public String extraRemark = "";
    /**
     * Both handlers run on the main thread. refreshRunnable is posted 3 s after each resume and
     * mapRunnable right away, and both are removed in onPause. The int argument distinguishes the
     * two RefreshRunnable instances.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(this, 0);
    /**
     * Photos picked for a cancellation appeal. Each REQ_PICK_MULTI result adds to the list, capped
     * at five; a pick made after a full set starts the list over.
     */
    public final ArrayList<Uri> selectedUris = new ArrayList<>();
    public String reportKind = "other";
    public final Handler mapHandler = new Handler(Looper.getMainLooper());
    public final DetailRunnable mapRunnable = new DetailRunnable(this, 0);

    /**
     * Joins the first four values, each with five decimal places. For example, {1,2,3,4} gives
     * "1.00000,2.00000,3.00000,4.00000". The array must hold at least four entries.
     */
    public static String formatCoords(double[] v){
        return String.format("%.5f,%.5f,%.5f,%.5f", v[0],v[1],v[2],v[3]);
    }

    /**
     * Builds a JSON-style point array for the map page. Each pair is converted with toGcj02 and
     * written in swapped order, the same swap getDisplayCoordinates applies. Pairs that are null,
     * shorter than two or contain a null are skipped. The first flag places commas only between
     * written points, so a null or empty list yields "[]".
     */
    public static String toJsonCoordinates(List<List<Double>> coords){
        StringBuilder sb = new StringBuilder("[");
        if (coords != null) {
            boolean first = true;
            for (List<Double> c : coords) {
                if (c == null || c.size() < 2 || c.get(0) == null || c.get(1) == null) continue;
                double[] gcj = CoordConverter.convert(c.get(0), c.get(1));
                if (!first) sb.append(",");
                sb.append("[").append(gcj[1]).append(",").append(gcj[0]).append("]");
                first = false;
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * If the order is not marked as needing pickup, this posts the rider's
     * position straight to helpPickup. Otherwise it opens the pickup camera, whose photos return
     * under REQ_GPS_PICKUP. getRiderCoords gives [lng, lat], so index 1 is latitude, and both are
     * sent as 0 when there is no fix. Any exception ends in a failure toast.
     */
    public static void requestHelpPickup(RiderOrderDetailActivity activity) {
        RiderOrderBean order = activity.order;
        if (order == null) return;
        try {
            if (!activity.order.isNeedPickup()) {
                double[] loc = activity.getRiderCoords();
                double lat = loc == null ? 0.0 : loc[1];
                double lng = loc != null ? loc[0] : 0.0;
                RetrofitClient.getApiService()
                        .helpPickup(activity.order.getOrderId(), lat, lng)
                        .enqueue(new DetailCallback(activity, 3));
                return;
            }
            activity.launchPickupCamera();
        } catch (Exception e) { Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show(); }
    }

    public static void updateMapBearing(RiderOrderDetailActivity activity, float bearing) {
        if (activity.mapView != null && activity.mapReady) {
            long now = System.currentTimeMillis();
            // 限频 250ms，方向变化不足 4° 时不推送
            if (now - activity.lastBearingPushTime >= 250L
                    && !(Math.abs(((bearing - activity.lastPushedBearing) % 360.0F + 540.0F) % 360.0F - 180.0F) < 4.0F)) {
                // Time and heading are stored only when a push happens. Small drifts therefore add
                // up against the last pushed value until they pass the 4-degree threshold.
                activity.lastBearingPushTime = now;
                activity.lastPushedBearing = bearing;
                activity.mapView.evaluateJavascript("updateRiderBearing(" + bearing + ")", null);
            }
        }
    }

    /**
     * Backslashes are escaped first, then single and double quotes, so the backslashes added for
     * quotes are not doubled again. For example, a'b becomes a\'b. Null becomes an empty string.
     */
    public static String escapeJs(String v) {
        if (v == null) return "";
        return v.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    /**
     * Negative input is shown by its magnitude, so overdue minutes read like remaining ones.
     * Examples: 45 gives "45分钟", 120 gives "2小时", 135 gives "2小时15分" and -30 gives "30分钟".
     */
    public static String formatDuration(int minutes) {
        if (minutes < 0) minutes = -minutes;
        if (minutes < 60) return minutes + "分钟";
        int h = minutes / 60;
        int m = minutes % 60;
        if (m == 0) return h + "小时";
        return h + "小时" + m + "分";
    }

    /**
     * Binds every view, fills the order text, then sets up the map, location and sensors. The
     * order extra is required: without it the screen finishes before any of that setup runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_order_detail);

        ivBack             = findViewById(R.id.iv_back);
        tvOrderNoText = findViewById(R.id.tv_order_no);
        tvCreatTime = findViewById(R.id.tv_create_time);
        tvEta              = findViewById(R.id.tv_eta);
        llShopSection      = findViewById(R.id.ll_shop_section);
        tvShopName         = findViewById(R.id.tv_shop_name);
        tvShopAddress      = findViewById(R.id.tv_shop_address);
        tvUserNamePhone    = findViewById(R.id.tv_user_name_phone);
        tvUserAddress      = findViewById(R.id.tv_user_address);
        tvDeliveryFee      = findViewById(R.id.tv_delivery_fee);
        tvServiceFee       = findViewById(R.id.tv_service_fee);
        tvPayTotal         = findViewById(R.id.tv_pay_total);
        tvSourceBadge      = findViewById(R.id.tv_source_badge);
        tvRemark = findViewById(R.id.tv_remark);
        btnCallShop        = findViewById(R.id.btn_call_shop);
        btnNavShop         = findViewById(R.id.btn_nav_shop);
        btnCallUser        = findViewById(R.id.btn_call_user);
        btnNavUser         = findViewById(R.id.btn_nav_user);
        btnOrderAction     = findViewById(R.id.btn_order_action);
        btnArriveStore = findViewById(R.id.btn_arrive_store);
        btnCancel          = findViewById(R.id.btn_cancel_order);
        btnReportProblem   = findViewById(R.id.btn_report_problem);
        btnReportProblemInline = findViewById(R.id.btn_report_problem_inline);
        rvGoodsList        = findViewById(R.id.rv_goods_list);
        // The adapter starts with an empty list, so the clear() calls here and in
        // updateOrderButtons always have a list to act on.
        rvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new OrderDetailGoodsAdapter();
        goodsAdapter.goodsList = new ArrayList<>();
        rvGoodsList.setAdapter(goodsAdapter);

        mapView         = findViewById(R.id.wv_order_map);
        flMapContainer = findViewById(R.id.fl_map_container);
        // All buttons share the DetailClickListener class. The int given to each instance tells it
        // which button's action to run.
        ivBack.setOnClickListener(new DetailClickListener(this, 6));
        btnCallShop.setOnClickListener(new DetailClickListener(this, 8));
        btnCallUser.setOnClickListener(new DetailClickListener(this, 9));
        btnOrderAction.setOnClickListener(new DetailClickListener(this, 0));
        btnArriveStore.setOnClickListener(new DetailClickListener(this, 1));
        btnCancel.setOnClickListener(new DetailClickListener(this, 2));
        btnReportProblem.setOnClickListener(new DetailClickListener(this, 3));
        btnReportProblemInline.setOnClickListener(new DetailClickListener(this, 4));
        btnNavShop.setOnClickListener(new DetailClickListener(this, 5));

        NestedScrollView nestedScroll = (NestedScrollView) findViewById(R.id.nested_scroll);
        final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(nestedScroll);
        sheetBehavior.setPeekHeight(0);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.setHideable(false);

        // The back and report buttons' original margins are read once, before any insets arrive,
        // and handed to the insets listener along with the scroll view and sheet behaviour.
        final View contentView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
        final int backTopMargin = ((ViewGroup.MarginLayoutParams) ivBack.getLayoutParams()).topMargin;
        final int reportTopMargin = ((ViewGroup.MarginLayoutParams) btnReportProblem.getLayoutParams()).topMargin;
        final int reportEndMargin = ((ViewGroup.MarginLayoutParams) btnReportProblem.getLayoutParams()).getMarginEnd();

        DetailInsetsListener insetsListener = new DetailInsetsListener(this, ivBack, backTopMargin,
                btnReportProblem, reportTopMargin, reportEndMargin, nestedScroll, sheetBehavior);
        InsetsListenerSetter.setOnApplyWindowInsetsListener(contentView, insetsListener);
        // Asking for insets right away makes the listener run now rather than waiting for the next
        // insets dispatch.
        InsetsRequester.requestApplyInsets(contentView);
        btnNavUser.setOnClickListener(new DetailClickListener(this, 7));

        Intent intent = getIntent();
        // The order arrives as a serializable extra and is read twice. If it is missing, the else
        // branch shows a toast and finishes before the map, location and sensor setup.
        if (intent != null && null != intent.getSerializableExtra("extra_order_data")) {
            order = (RiderOrderBean) intent.getSerializableExtra("extra_order_data");
            tvOrderNoText.setText("订单号：" + order.getOrderNo());
            tvCreatTime.setText("下单时间：" + order.getCreateTime());
            updatePromiseText();

            // Computed once. It decides the address text here, the call and nav buttons below,
            // and, via a second call, whether the map is shown.
            boolean hideUser = OrderPrivacyUtil.isHidden(order);

            if (order.isHelp()) {
                String sa = order.getShopAddress();
                // A help order shows a pickup row only when its shop address is non-empty and
                // differs from the user address. Otherwise the whole shop section is hidden.
                boolean hasShop = sa != null && !sa.isEmpty() && !sa.equals(order.getUserAddress());
                if (hasShop) {
                    tvShopName.setText("取货：" + order.getShopName());
                    tvShopName.setTextColor(0xFF4CAF50);
                    tvShopAddress.setTextColor(0xFF4CAF50);
                    tvShopAddress.setText(hideUser ? "取货地址已隐藏（完单满6小时）" : order.getShopAddress());
                } else {
                    // 没有独立取货地址时隐藏取货区
                    if (llShopSection != null) llShopSection.setVisibility(View.GONE);
                }
                tvUserNamePhone.setTextColor(0xFF2196F3);
                tvUserAddress.setTextColor(0xFF2196F3);
            } else {
                tvShopName.setText(order.getShopName());
                tvShopAddress.setText(hideUser ? "取货地址已隐藏（完单满6小时）" : order.getShopAddress());
            }

            tvUserAddress.setText(hideUser ? "地址已隐藏（完单满6小时）" : order.getUserAddress());

            // updateContactViews sets the phone text and call buttons. The block after it also
            // hides the nav buttons, which that method does not touch.
            updateContactViews();

            if (hideUser) {
                if (btnCallUser != null) btnCallUser.setVisibility(View.GONE);
                if (btnCallShop != null) btnCallShop.setVisibility(View.GONE);
                if (btnNavUser != null)  btnNavUser.setVisibility(View.GONE);
                if (btnNavShop != null)  btnNavShop.setVisibility(View.GONE);
            }
            // 配送费含天气补贴时拆分显示
            if (order.hasWeatherSubsidy()) {
                tvDeliveryFee.setText(String.format(Locale.getDefault(),
                        "¥%.2f（含%s补贴 ¥%.2f）",
                        order.getDeliveryFee(),
                        order.getWeatherLabel(),
                        order.getWeatherSubsidy()));
            } else {
                tvDeliveryFee.setText(String.format(Locale.getDefault(), "¥%.2f", order.getDeliveryFee()));
            }
            tvServiceFee.setText(String.format(Locale.getDefault(), "¥%.2f", order.getServiceFee()));
            tvPayTotal.setText(String.format(Locale.getDefault(), "¥%.2f", order.getPayTotal()));
            updateSourceBadge();
            String remark = order.getRemark();
            // 帮一帮单在备注后追加期望完成时间
            if (order.isHelp()
                    && order.getExpectStartTime() != null && !order.getExpectStartTime().isEmpty()
                    && order.getExpectEndTime() != null && !order.getExpectEndTime().isEmpty()) {
                String serviceTimeLine = "【期望完成：今天 " + order.getExpectStartTime()
                        + "-" + order.getExpectEndTime() + "】";
                // For example, remark "x" with times 10:00 and 12:00 gives "x" followed by a new
                // line "【期望完成：今天 10:00-12:00】". An empty remark gets only the time line, and a
                // result that is still empty shows "无".
                remark = (remark == null || remark.isEmpty()) ? serviceTimeLine : remark + "\n" + serviceTimeLine;
            }
            tvRemark.setText((remark == null || remark.isEmpty()) ? "无" : remark);

            bindPhotos(order);

            // A null goods list clears the adapter's existing list instead of replacing it, so the
            // adapter never holds null.
            List<OrderGoodsBean> goodsList = order.getGoodsList();
            if (goodsList != null) {
                goodsAdapter.goodsList = goodsList;
            } else {
                goodsAdapter.goodsList.clear();
            }
            goodsAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "订单数据异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 信息已隐藏的订单不显示地图；普通单需要用户和商家坐标，帮一帮单有用户坐标即可
        if (OrderPrivacyUtil.isHidden(order)) {
            if (flMapContainer != null) flMapContainer.setVisibility(View.GONE);
        } else {
            boolean hasUser = order.getUserLat() != null
                    && order.getUserLng() != null;
            boolean hasShop = order.getShopLat() != null
                    && order.getShopLng() != null;
            // The map needs user coordinates in every case, and shop coordinates only for non-help
            // orders. A help order with user lat/lng but no shop position still gets the map.
            if (!hasUser || (!hasShop && !order.isHelp())) {
                if (flMapContainer != null) flMapContainer.setVisibility(View.GONE);
            } else {
                setupWebView();
            }
        }

        // 沿用已缓存的骑手位置
        if (LocationUtils.hasCachedLocation) {
            riderLat = LocationUtils.cachedLat;
            riderLng = LocationUtils.cachedLng;
            // A cached point with zero latitude or longitude counts as no fix. getRiderCoords then
            // keeps returning null until onLocationUpdate accepts a real fix.
            hasRiderLocation = riderLat != 0.0 && riderLng != 0.0;
        }
        try {
            // Registered here and removed in onDestroy. Failures are only logged, so the screen
            // still opens without location.
            if (locationListener == null) {
                locationListener = new RiderLocationListener(this, 0);
            }
            LocationTracker.addListener(this, locationListener);
        } catch (Exception ex) { ex.printStackTrace(); }

        // 方向传感器：优先旋转矢量，没有时退回方向传感器
        try {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                if (rotationSensor == null) rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                // Updates arrive at the UI rate until onDestroy unregisters the listener.
                if (rotationSensor != null) sensorManager.registerListener(rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        // Status buttons are rendered last, once order, views and location are all in place.
        updateOrderButtons();
    }

    /** 用户联系方式：接单后显示完整号码并可拨打，接单前号码打星号。 */
    public final void updateContactViews() {
        if (order == null) return;
        boolean hide = OrderPrivacyUtil.isHidden(order);
        // Calling is allowed only when info is not hidden and the status is at least 1.
        boolean allowCall = !hide && order.getOrderStatus() >= 1;
        String phone = order.getUserPhone();
        String display;
        if (hide) {
            display = "手机号已隐藏";
        } else if (allowCall) {
            display = phone == null ? "" : phone;
        } else if (phone != null && !phone.isEmpty()) {
            // Before calling is allowed, the number keeps its first three and last four
            // characters. For example, 12345678901 becomes 123****8901. Numbers shorter than seven
            // characters show only "****".
            display = phone.length() < 7 ? "****" : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        } else {
            display = "";
        }
        if (order.isHelp()) {
            tvUserNamePhone.setText("到达：" + order.getUserName() + " " + display);
        } else {
            tvUserNamePhone.setText(order.getUserName() + " " + display);
        }
        if (btnCallUser != null) btnCallUser.setVisibility(allowCall ? View.VISIBLE : View.GONE);
        // The shop call button also needs a non-blank shop phone.
        if (btnCallShop != null) btnCallShop.setVisibility((allowCall && order.getShopPhone() != null && !order.getShopPhone().trim().isEmpty())
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-renders everything that depends on the order status. It first hides the arrive, cancel
     * and report buttons so a previous status cannot leave them visible; the switch then shows the
     * ones the current status needs.
     */
    public final void updateOrderButtons() {
        if (order == null) return;
        updateSourceBadge();
        updatePromiseText();
        int orderStatus = order.getOrderStatus();
        if (btnArriveStore != null) btnArriveStore.setVisibility(View.GONE);
        if (btnCancel != null) btnCancel.setVisibility(View.GONE);
        if (btnReportProblem != null) btnReportProblem.setVisibility(View.GONE);
        if (btnReportProblemInline != null) btnReportProblemInline.setVisibility(View.GONE);

        // By the texts each case sets: 0 awaits acceptance, 1 is the store and pickup stage, 2 is
        // delivery, 3 is completed, 4 is cancelled, 5-7 are after-sale and 8 is a pending user
        // cancellation. Any other value leaves the main button as it was.
        switch (orderStatus) {
            case 0:
                btnOrderAction.setText("接单");
                btnOrderAction.setEnabled(true);
                break;
            case 1: {
                btnArriveStore.setVisibility(View.VISIBLE);
                // 已到店后按钮置灰不可再点
                boolean arrivedStore = order.getRiderArriveStoreTime() != null
                        && !order.getRiderArriveStoreTime().isEmpty();
                // Once the order carries an arrival time, the button is shown disabled and grey,
                // so arrival cannot be reported twice from here.
                if (arrivedStore) {
                    btnArriveStore.setText("已到店");
                    btnArriveStore.setEnabled(false);
                    btnArriveStore.setBackgroundColor(0xFF999999);
                } else {
                    btnArriveStore.setText("我已到店");
                    btnArriveStore.setEnabled(true);
                    btnArriveStore.setBackgroundColor(0xFF2196F3);
                }
                btnOrderAction.setText(order.getPickupActionText());
                btnOrderAction.setEnabled(true);
                btnOrderAction.setBackgroundColor(0xFF4CAF50);
                // For help orders with a goods advance, handleHelpGoodsUi overwrites the pickup
                // text with the current goods-payment step.
                if (order.isHelp() && order.getGoodsAdvance() > 0) {
                    handleHelpGoodsUi(order);
                }
                if (btnCancel != null) btnCancel.setVisibility(View.VISIBLE);
                if (btnReportProblem != null && !order.isHelp()) btnReportProblem.setVisibility(View.VISIBLE);
                break;
            }
            case 2: // 有完工码→输码；无完工码→拍照送达
                if (order.isCodeFinish()) {
                    btnOrderAction.setText("输入完工码");
                } else {
                    btnOrderAction.setText("拍照送达");
                }
                btnOrderAction.setEnabled(true);
                if (btnCancel != null) btnCancel.setVisibility(View.VISIBLE);
                if (btnReportProblem != null && !order.isHelp()) btnReportProblem.setVisibility(View.VISIBLE);
                break;
            case 3:
                btnOrderAction.setText("订单已完成");
                btnOrderAction.setEnabled(false);
                btnOrderAction.setBackgroundColor(0xFFCCCCCC);
                break;
            case 4:
                btnOrderAction.setText("订单已取消");
                btnOrderAction.setEnabled(false);
                btnOrderAction.setBackgroundColor(0xFFCCCCCC);
                break;
            case 5:
            case 6:
            case 7:
                btnOrderAction.setText("售后订单不可操作");
                btnOrderAction.setEnabled(false);
                btnOrderAction.setBackgroundColor(0xFFCCCCCC);
                break;
            case 8: // 用户申请取消中：禁用按钮并语音提示
                if (btnArriveStore != null) btnArriveStore.setVisibility(View.GONE);
                btnOrderAction.setText("用户申请取消中");
                btnOrderAction.setEnabled(false);
                btnOrderAction.setBackgroundColor(0xFFFF9800);
                // The announcement plays on every call that sees status 8. Speech failures are
                // ignored.
                try { VoiceAnnouncer.getInstance().speak("注意，该订单用户已申请取消，等待商家处理，请继续正常配送"); } catch(Exception ignore){}
                break;
            default:
                break;
        }

        // 上报问题按钮：帮一帮单隐藏；有接口状态时按状态判断，否则仅取货/配送中显示
        String apiStatus = order.getStatus();
        boolean isHelp = order.isHelp();
        boolean hasApiStatus = apiStatus != null;
        // This result overrides the report-button visibility set in cases 1 and 2, and help orders
        // never show the button. With a server status string, the button shows for any value
        // outside waiting, waiting_rider, completed, cancelled and canceling, so "delivering"
        // shows it. Without a status string, it shows only for statuses 1 and 2.
        boolean showReport = !isHelp && !(hasApiStatus
                ? ("waiting".equals(apiStatus) || "waiting_rider".equals(apiStatus)
                    || "completed".equals(apiStatus) || "cancelled".equals(apiStatus) || "canceling".equals(apiStatus))
                : (orderStatus != 1 && orderStatus != 2));
        if (btnReportProblem != null) btnReportProblem.setVisibility(showReport ? View.VISIBLE : View.GONE);
        if (btnReportProblemInline != null) btnReportProblemInline.setVisibility(showReport ? View.VISIBLE : View.GONE);

        updateContactViews();

        if (tvPayTotal != null) {
            tvPayTotal.setText(String.format(Locale.getDefault(), "¥%.2f", order.getPayTotal()));
        }
        // Goods and photos are rebound so that a bean updated elsewhere is fully reflected on
        // screen.
        if (goodsAdapter != null) {
            List<OrderGoodsBean> gl = order.getGoodsList();
            if (gl != null) goodsAdapter.goodsList = gl; else goodsAdapter.goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
        }
        bindPhotos(order);
    }

    /** 按订单类型绑定商品图、取货图、送达图等图片行。 */
    public final void bindPhotos(RiderOrderBean order) {
        // Status 0 passes null lists, which hides every photo row until the order is accepted.
        boolean accepted = order.getOrderStatus() != 0;
        List<String> goodsUrls = accepted ? order.getGoodsPhotos() : null;
        bindPhotoRow(R.id.tv_goods_photos_title, goodsUrls, R.id.hs_goods_photos, R.id.layout_goods_photos);
        List<String> pickupUrls = accepted ? order.getPickupPhotos() : null;
        bindPhotoRow(R.id.tv_pickup_photos_title, pickupUrls, R.id.hs_pickup_photos, R.id.layout_pickup_photos);
        // Help, dispatch-H5 and housekeeping orders show a task row from getPhotos and a delivery
        // row from getDeliveryPhotos. Normal orders reuse getPhotos for the delivery row and hide
        // the task row.
        boolean isHelpOrder = order.isHelp() || order.isDispatchH5() || order.isHousekeeping();
        if (isHelpOrder) {
            bindPhotoRow(R.id.tv_task_photos_title, accepted ? order.getPhotos() : null, R.id.hs_photos, R.id.layout_photos);
            bindPhotoRow(R.id.tv_delivery_photos_title, accepted ? order.getDeliveryPhotos() : null, R.id.hs_delivery_photos, R.id.layout_delivery_photos);
            return;
        }
        // 普通单：送达图用 getPhotos()，隐藏任务图行
        bindPhotoRow(R.id.tv_delivery_photos_title, accepted ? order.getPhotos() : null, R.id.hs_delivery_photos, R.id.layout_delivery_photos);
        // Only the title and scroller are hidden here. A missing view is swallowed.
        try {
            findViewById(R.id.tv_task_photos_title).setVisibility(View.GONE);
            findViewById(R.id.hs_photos).setVisibility(View.GONE);
        } catch (Exception ignored) {}
    }

    /** 一行图片 = 标题 + 横向图片列表；列表为空时整行隐藏。 */
    public final void bindPhotoRow(int titleId, List<String> urls, int scrollId, int layoutId) {
        // Any failure, including a missing or wrongly typed view, leaves the row as it was.
        try {
            TextView tv = (TextView) findViewById(titleId);
            HorizontalScrollView hs = (HorizontalScrollView) findViewById(scrollId);
            LinearLayout ly = (LinearLayout) findViewById(layoutId);
            if (tv == null || hs == null || ly == null) return;
            if (urls == null || urls.isEmpty()) {
                tv.setVisibility(View.GONE);
                hs.setVisibility(View.GONE);
                return;
            }
            tv.setVisibility(View.VISIBLE);
            hs.setVisibility(View.VISIBLE);
            // Old thumbnails are removed first, so rebinding on every updateOrderButtons call does
            // not append duplicates.
            ly.removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            // Thumbnails are 96 dp square with an 8 dp gap. At density 2.0 that is 192 px and 16
            // px.
            int sizePx = (int) (96 * density);
            int marginPx = (int) (density * 8);
            // Any trailing slash is removed from the base, and paths not starting with "http" are
            // appended as they are. Full URLs are used unchanged.
            String imgBase = RetrofitClient.host("https://images.example/").replaceAll("/$", "");
            for (String url : urls) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(sizePx, sizePx);
                ilp.rightMargin = marginPx;
                iv.setLayoutParams(ilp);
                String fullUrl = url;
                if (!fullUrl.startsWith("http")) {
                    fullUrl = imgBase + fullUrl;
                }
                // Load errors are swallowed per thumbnail, so one bad URL does not stop the row.
                // The click listener receives the full URL.
                try {
                    Glide.with(this).load(fullUrl).centerCrop().into(iv);
                } catch (Exception ignored) {}
                iv.setOnClickListener(new ActionClickListener(this, fullUrl, 1));
                ly.addView(iv);
            }
        } catch (Exception ignored) {}
    }

    /** 帮一帮单按货款状态设置主按钮文案和颜色。 */
    private void handleHelpGoodsUi(RiderOrderBean order) {
        if (order == null || btnOrderAction == null) return;
        // The branch order matches handleGoodsAction, which performs the action behind whatever
        // text is chosen here. Change the two together.
        String gs = order.getGoodsStatus();
        double adv = order.getGoodsAdvance();
        // 已有货款金额但状态尚未同步
        if ((gs == null || gs.isEmpty()) && order.getGoodsReal() > 0) {
            btnOrderAction.setText("正在同步货款状态（点此刷新）");
            btnOrderAction.setEnabled(true);
            btnOrderAction.setBackgroundColor(0xFFFF9800);
            return;
        }
        if ("pending".equals(gs)) {
            btnOrderAction.setText("等待用户确认货款（自动刷新中，点此可立即刷新）");
            btnOrderAction.setEnabled(true);
            btnOrderAction.setBackgroundColor(0xFFFF9800);
        } else if ("confirmed".equals(gs)) {
            btnOrderAction.setText(order.isNeedPickup() ? "确认取货，开始配送" : "确认前往送达");
            btnOrderAction.setEnabled(true);
            btnOrderAction.setBackgroundColor(0xFF4CAF50);
        } else if ("rejected".equals(gs)) {
            // For example, goodsReal 12.5 with 2 rejections reads "用户已拒绝 ¥12.50（2/3），点此重新报价".
            btnOrderAction.setText(String.format(Locale.getDefault(),
                    "用户已拒绝 ¥%.2f（%d/3），点此重新报价",
                    order.getGoodsReal(), order.getGoodsRejectCount()));
            btnOrderAction.setEnabled(true);
            btnOrderAction.setBackgroundColor(0xFFF44336);
        } else {
            // With no goods status, the step depends on the per-order "called_user_" flag in the
            // help_goods preferences. handleGoodsAction sets this flag when it dials the user:
            // false shows step ① and true shows step ②.
            SharedPreferences prefs = getSharedPreferences("help_goods", MODE_PRIVATE);
            String calledKey = "called_user_" + (order == null ? "" : order.getOrderId());
            boolean hasCalledUser = prefs.getBoolean(calledKey, false);
            if (!hasCalledUser) {
                // 第一步：先打电话与用户确认商品
                btnOrderAction.setText(String.format(Locale.getDefault(),
                        "① 打电话确认商品（预付款 ¥%.2f）", adv));
            } else {
                // 第二步：填写实际采购金额
                btnOrderAction.setText(String.format(Locale.getDefault(),
                        "② 确认采购金额（上限 ¥%.2f）", adv));
            }
            btnOrderAction.setEnabled(true);
            // The same flag is read again to choose the background, so step ② gets a different
            // colour from step ①.
            btnOrderAction.setBackgroundColor(getSharedPreferences("help_goods", MODE_PRIVATE).getBoolean(
                    "called_user_" + (order != null ? order.getOrderId() : ""), false)
                    ? 0xFF4CAF50 : 0xFF2196F3);
        }
    }

    /**
     * Shown only when the bean allows it. The channel string picks the background colour, and null
     * or unknown channels keep the default.
     */
    public final void updateSourceBadge() {
        if (tvSourceBadge == null || order == null) return;
        if (!order.isSourceBadgeVisible()) {
            tvSourceBadge.setVisibility(View.GONE);
            return;
        }
        String ch = order.getSourceChannel();
        tvSourceBadge.setText(order.getSourceBadgeText());
        int bgColor = 0xFF00B578;
        if (ch != null) {
            switch (ch) {
                case "jd":         bgColor = 0xFFE1251B; break;
                case "meituan":    bgColor = 0xFFFFC300; break;
                case "eleme":      bgColor = 0xFF1E9FFF; break;
                case "douyin":     bgColor = 0xFF161823; break;
                case "housekeeping": bgColor = 0xFF7C4DFF; break;
                case "help":       bgColor = 0xFFFF6B00; break;
                case "h5":         bgColor = 0xFF1890FF; break;
                default:           break;
            }
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(bgColor);
        // A 10 dp corner radius, converted to pixels through the screen density.
        bg.setCornerRadius((int)(10 * getResources().getDisplayMetrics().density));
        tvSourceBadge.setBackground(bg);
        // 浅色背景上改用深色字，深色背景用白色字
        int luminance = ((bgColor & 0xFF) * 114 + ((bgColor >> 8 & 0xFF) * 587 + (bgColor >> 16 & 0xFF) * 299)) / 1000;
        tvSourceBadge.setTextColor(luminance > 180 ? 0xFF333333 : 0xFFFFFFFF);
        tvSourceBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden when there is no promise text. Otherwise it shows one of three forms: finished,
     * overdue or remaining.
     */
    public final void updatePromiseText() {
        if (tvEta == null || order == null) return;
        String promise = order.getPromiseText();
        if (promise == null || promise.isEmpty()) {
            tvEta.setVisibility(View.GONE);
            return;
        }
        tvEta.setVisibility(View.VISIBLE);
        int etaMin = order.getEtaMinutes();
        int leftMin = order.getEtaLeftMinutes();
        String status = order.getStatus();
        // Both spellings of cancelled count as finished, and the promise text is then shown as the
        // delivery time.
        boolean done = "completed".equals(status) || "cancelled".equals(status) || "canceled".equals(status);
        if (done) {
            tvEta.setText(String.format(Locale.getDefault(),
                    "承诺时效 %d 分钟 · 已于 %s 送达", etaMin, promise));
            tvEta.setTextColor(0xFF00B578); // 绿——已完成
            return;
        }
        // Overdue when the server flags it or the remaining minutes are negative. For example,
        // leftMin -75 with no server timeout gives overMin 75, printed as "1小时15分".
        if (order.getIsTimeout() == 1 || leftMin < 0) {
            // 超时分钟数优先取后端给出的值
            int overMin = order.getTimeoutMinutes() > 0
                    ? order.getTimeoutMinutes() : Math.abs(leftMin);
            tvEta.setText(String.format(Locale.getDefault(),
                    "已超时 %s（承诺 %d 分钟 · %s 前应送达）",
                    formatDuration(overMin), etaMin, promise));
            tvEta.setTextColor(0xFFCF1322); // 深红——已超时
        } else {
            tvEta.setText(String.format(Locale.getDefault(),
                    "承诺时效 %d 分钟 · 剩余 %s（%s 前送达）",
                    etaMin, formatDuration(leftMin), promise));
            // 剩余不超过 15 分钟用红色，否则橙色
            tvEta.setTextColor(leftMin <= 15 ? 0xFFE53935 : 0xFFFF6B00);
        }
    }

    /**
     * The privacy check comes first, so a hidden number never reaches the dialer. ACTION_DIAL only
     * opens the dialer with the number filled in and needs no call permission.
     */
    public final void dialPhone(String phone) {
        if (order != null && OrderPrivacyUtil.isHidden(order)) {
            Toast.makeText(this, "完单满6小时，号码已隐藏", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone == null || phone.isEmpty()) {
            Toast.makeText(this, "号码为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(Uri.parse("tel:" + phone));
        startActivity(it);
    }

    /** 送达前先联系用户索要完工码。 */
    public final void showContactUserDialog() {
        // The message depends on whether the order has a non-blank user phone. The dial button's
        // listener receives the phone value as it is, even when blank.
        if (order == null) return;
        String phone = order.getUserPhone();
        boolean hasPhone = phone != null && !phone.trim().isEmpty();
        String msg = hasPhone
                ? "已到送达点，请先电话联系用户，索要用户端显示的 4 位完工码。"
                : "订单里没有用户电话。请确认后输入用户出示的完工码。";
        new AlertDialog.Builder(this)
                .setTitle("送达前先联系用户")
                .setMessage(msg)
                .setPositiveButton("拨打电话", new DetailDialogClickListener(this, 6))
                .setNeutralButton("已联系，输入完工码", new DetailDialogClickListener(this, 3))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Each resume removes the old callbacks before posting, so repeated resumes do not stack
     * copies. The map runnable runs now and the refresh runnable after 3 s; help orders also get
     * an extra DetailRunnable after 300 ms. Background services are restarted too.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
        mapHandler.removeCallbacks(mapRunnable);
        mapHandler.post(mapRunnable);
        refreshHandler.removeCallbacks(refreshRunnable);
        if (order != null && order.isHelp()) {
            refreshHandler.postDelayed(new DetailRunnable(this, 5), 300L);
        }
        refreshHandler.postDelayed(refreshRunnable, 3000L);
        ServiceKeeper.startServices(getApplicationContext());
        ServiceKeeper.scheduleChecks(getApplicationContext());
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapHandler.removeCallbacks(mapRunnable);
        refreshHandler.removeCallbacks(refreshRunnable);
        if (mapView != null) mapView.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the listener, sensor and WebView. mapView is nulled so that later calls
        // which check it, such as drawRoadRoute, stop sending script.
        if (locationListener != null) {
            LocationTracker.removeListener(locationListener);
            locationListener = null;
        }
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(rotationListener);
            } catch (Exception ignored) {}
        }
        if (mapView != null) {
            mapView.destroy();
            mapView = null;
        }
    }

    // ── WebView 订单地图 ────────────────────────────

    private void setupWebView() {
        // The map page needs JavaScript and DOM storage. File access is on, but file pages may not
        // reach other file or cross-origin URLs.
        WebSettings s = mapView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mapView.setWebChromeClient(new ConsoleChromeClient(0));
        // Script in the page can call back into this activity through two bridges, named
        // AndroidLocate and AndroidDiag.
        mapView.addJavascriptInterface(new LocateJsBridge(this), "AndroidLocate");
        // JS 侧诊断日志桥
        mapView.addJavascriptInterface(new DiagJsBridge(this), "AndroidDiag");
        mapView.setWebViewClient(new RouterWebViewClient(2, this));

        // One-element arrays let the layout listener, the ready task and the load checker share
        // one mutable ready flag. The loadChecker array also lets the checker be handed a
        // reference to its own Runnable.
        final boolean[] mapReady = {false};
        final MapUpdateTask task = new MapUpdateTask(this, 6, mapReady);
        final Runnable[] loadChecker = {null};
        loadChecker[0] = new MapLoadRunnable(this, mapReady, task, loadChecker, 2);

        // Both the layout-change listener and the posted checker take part in loading and share
        // mapReady and task.
        mapView.addOnLayoutChangeListener(new LayoutChangeListener(this, mapReady, task, 0));
        mapView.post(loadChecker[0]);
    }

    public final void launchCamera() {
        // 未授权先申请
        if (PermissionCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back in onRequestPermissionsResult. On a grant it calls
            // launchCamera again; otherwise it falls back to the gallery.
            PermissionCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA}, REQ_PERM_CAM);
            return;
        }
        try {
            // Only a path is created here, under the cache report_photo folder. The FileProvider
            // authority must match the provider in the manifest, or getUriForFile throws and the
            // gallery fallback runs.
            pendingPhotoFile = createPhotoFile();
            // 相机通过 FileProvider 的 content Uri 写入照片
            pendingPhotoUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", pendingPhotoFile);
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            it.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
            // 授予相机读写该 Uri 的权限
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Putting the Uri in ClipData makes the grant flags apply to it for the camera app.
            it.setClipData(ClipData.newRawUri("", pendingPhotoUri));
            startActivityForResult(it, REQ_CAMERA);
        } catch (Exception e) {
            // Any failure while preparing the capture falls back to picking an existing photo.
            Toast.makeText(this, "无法打开相机，请从相册选择照片", Toast.LENGTH_SHORT).show();
            pickFromGallery();
        }
    }

    public final void pickFromGallery() {
        try {
            // The result comes back under REQ_GALLERY and is paired with the problemType and
            // problemRemark already stored.
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(it, "选择上报现场照片"), REQ_GALLERY);
        } catch (Exception e) {
            Toast.makeText(this,
                    "无法打开相册：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // 把多段道路坐标绘到 WebView 地图
    public final void drawRoadRoute(ArrayList<List<List<Double>>> routeCoords) {
        // Writes coordinates exactly as given, with no conversion, as nested arrays. One segment
        // with points (1,2) and (3,4) becomes [[[1.0,2.0],[3.0,4.0]]], with commas only between
        // items.
        if (mapView == null) return;
        StringBuilder sb = new StringBuilder("[");
        for (int ri = 0; ri < routeCoords.size(); ri++) {
            List<List<Double>> seg = routeCoords.get(ri);
            sb.append("[");
            for (int i = 0; i < seg.size(); i++) {
                List<Double> pt = seg.get(i);
                sb.append("[").append(pt.get(0)).append(",").append(pt.get(1)).append("]");
                if (i < seg.size() - 1) sb.append(",");
            }
            sb.append("]");
            if (ri < routeCoords.size() - 1) sb.append(",");
        }
        sb.append("]");
        mapView.evaluateJavascript("setRoadRoute(" + sb.toString() + ")", null);
    }

    @Override
    public final void finish() {
        super.finish();
        // The slide-out animation replaces the default close transition on every finish, including
        // the early finish in onCreate.
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reportKit sees every result before the codes below are checked, so its request codes
        // must differ from these.
        if (reportKit != null) reportKit.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GPS_PICKUP) {
            if (resultCode == RESULT_OK && data != null) {
                // Only files that exist and are non-empty are uploaded. If none remain, the branch
                // stops with a toast.
                ArrayList<String> paths = data.getStringArrayListExtra("output_paths");
                ArrayList<File> shots = new ArrayList<>();
                if (paths != null) {
                    for (String p : paths) {
                        File f = new File(p);
                        if (f.exists() && f.length() > 0) shots.add(f);
                    }
                }
                if (shots.isEmpty()) {
                    Toast.makeText(this, "取货照片为空，请重新拍摄", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                    for (File f : shots) {
                        RequestBody rb = RequestBody.create(MediaType.parse("image/jpeg"), f);
                        parts.add(MultipartBody.Part.createFormData("photos", f.getName(), rb));
                    }
                    RequestBody ridRb = RequestBody.create(MediaType.parse("text/plain"), order.getOrderId());
                    double[] loc = getRiderCoords();
                    // 帮一帮单与普通单走不同的取货接口
                    String actionKey = order.isHelp() ? "pickupH" : "pickupG";
                    final String oid = order.getOrderId();

                    // 先记录待补传动作
                    double lat = loc == null ? 0.0 : loc[1];
                    double lng = loc == null ? 0.0 : loc[0];
                    // The pending action is recorded with the order id and position before the
                    // request is sent. The same action key is also passed to the callback.
                    CoordConverter.recordLocation(this, actionKey, oid, lat, lng);
                    // loc is [lng, lat]. Without a fix, both values are sent as "0.0".
                    RequestBody latRb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(loc == null ? 0.0 : loc[1]));
                    RequestBody lngRb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(loc != null ? loc[0] : 0.0));
                    (order.isHelp()
                            ? RetrofitClient.getApiService().helpPickupWithPhotos(ridRb, latRb, lngRb, parts)
                            : RetrofitClient.getApiService().getGoodsWithPhotos(ridRb, latRb, lngRb, parts))
                            .enqueue(new MultiRoleHolder(this, actionKey, oid, 25));
                } catch (Exception e) {
                    // Any exception while building the request only shows this toast; the pending
                    // record written above stays in place.
                    Toast.makeText(this, "取货照片已存在手机里，有信号后会自动补传", Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (requestCode == REQ_CAMERA) {
            // A usable photo is submitted with the pending type and remark. A cancelled or empty
            // capture deletes the file and reports that nothing was taken.
            if (resultCode == RESULT_OK
                    && pendingPhotoFile != null && pendingPhotoFile.exists() && pendingPhotoFile.length() > 0L) {
                submitProblemReport(problemType, problemRemark, pendingPhotoFile);
                return;
            }
            if (pendingPhotoFile != null && pendingPhotoFile.exists()) {
                pendingPhotoFile.delete();
            }
            Toast.makeText(this, "未拍照，无法上报", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == REQ_GALLERY) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                String type = problemType;
                String remark = problemRemark;
                // The copy runs off the main thread into a new cache file. Type and remark are
                // captured now, so later changes to the pending fields do not affect this report.
                File file = createPhotoFile();
                new Thread(new GalleryCopyTask(this, uri, file, type, remark)).start();
                return;
            }
            Toast.makeText(this, "未选择照片，无法上报", Toast.LENGTH_SHORT).show();
            return;
        }
        // 相册多选申诉照片（最多 5 张）
        if (requestCode == REQ_PICK_MULTI && resultCode == RESULT_OK && data != null){
            if (selectedUris.size() >= 5) selectedUris.clear();
            if (data.getClipData() != null){
                // ClipData items are added until five are held in total. A single pick arrives
                // through getData instead.
                int n = Math.min(data.getClipData().getItemCount(), 5);
                for (int i = 0; i < n && selectedUris.size() < 5; i++) selectedUris.add(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null){
                selectedUris.add(data.getData());
            }
            // Only a full set of five opens the confirm dialog. Fewer reopens a multi-select
            // chooser whose title shows the current count.
            if (selectedUris.size() >= 5) {
                new AlertDialog.Builder(this).setTitle("确认提交申诉")
                    .setMessage("已选择"+selectedUris.size()+"张照片，确认提交申诉取消？\n平台将在24小时内审核。")
                    .setPositiveButton("提交申诉", new DetailDialogClickListener(this, 5))
                    .setNegativeButton("重新选择", null).show();
            } else {
                Toast.makeText(this,"已选"+selectedUris.size()+"/5张，请继续选择",Toast.LENGTH_LONG).show();
                // 未满 5 张时再次打开相册继续选择
                Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                it.setType("image/*");
                it.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(it,"继续选择照片（已选"+selectedUris.size()+"/5）"), REQ_PICK_MULTI);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERM_CAM) {
            // An empty grantResults array counts as denied and falls back to the gallery.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(this, "未授予相机权限，请从相册选择照片", Toast.LENGTH_LONG).show();
                pickFromGallery();
            }
        }
    }

    /** 先用已缓存的位置刷新，再请求一次新定位。 */
    public final void refreshLocation() {
        // The tracker's last location is copied before use, and a provider name starting with
        // "GPS" marks it as a GPS fix. A one-off listener then asks for a fresh fix.
        Location initial = LocationTracker.lastLocation == null ? null : new Location(LocationTracker.lastLocation);
        if (initial != null) {
            onLocationUpdate(initial, LocationTracker.statusText.startsWith("GPS"));
        }
        LocationTracker.requestLocation(this, new RiderLocationListener(this, 1));
    }

    public final File createPhotoFile() {
        // Each call returns a new path named by the current time in ms. The folder is created if
        // missing, but the file itself is not.
        File dir = new File(getCacheDir(), "report_photo");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "report_" + System.currentTimeMillis() + ".jpg");
    }

    public final void onLocationUpdate(Location location, boolean isGps) {
        // Null, NaN and zero coordinates are discarded before any state changes, so riderLat and
        // riderLng keep their last good values.
        if (location == null) return;
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (Double.isNaN(lat) || Double.isNaN(lng)) return;
        if (lat == 0.0d || lng == 0.0d) return;

        long now = System.currentTimeMillis();
        // With a GPS fix at t=0, a network fix at 12 s is ignored and one at 25 s is used.
        if (isGps) {
            lastGpsTime = now;
        } else if (lastGpsTime > 0 && now - lastGpsTime < 20000L) {
            // 20 秒内有过 GPS 定位时忽略网络定位
            return;
        }

        float speed = location.hasSpeed() ? location.getSpeed() : 0.0f;
        riderSpeed = speed;
        riderLat = lat;
        riderLng = lng;
        // Heading sources in priority order: the fix's own bearing when moving faster than 2.5
        // m/s, then the sensor, then the bearing from the anchor once the rider is more than 5 m
        // (0.005 km) away. If none applies, the previous heading stays.
        if (speed > 2.5f && location.hasBearing()) {
            riderBearing = (location.getBearing() + 360f) % 360f;
        } else if (sensorBearingValid) {
            riderBearing = sensorBearing;
        } else if ((!Double.isNaN(lastBearingLat)
                ? LocationUtils.distanceKm(lastBearingLat, lastBearingLng, riderLat, riderLng) : 0.0d) > 0.005d) {
            // 按上一个记录点到当前点的方位角计算朝向
            double deltaLng = Math.toRadians(riderLng - lastBearingLng);
            // Computes the great-circle starting bearing from the anchor to the current point.
            // atan2 gives -180..180, and adding 360 then taking modulo gives 0..360. A point due
            // east of the anchor yields about 90.
            double y = Math.cos(Math.toRadians(riderLat)) * Math.sin(deltaLng);
            double x = Math.sin(Math.toRadians(riderLat)) * Math.cos(Math.toRadians(lastBearingLat))
                    - Math.cos(deltaLng) * (Math.cos(Math.toRadians(riderLat)) * Math.sin(Math.toRadians(lastBearingLat)));
            riderBearing = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360.0d) % 360.0d);
        }
        // The anchor moves only after more than 5 m of travel, so GPS jitter while standing still
        // cannot spin the computed heading.
        if (Double.isNaN(lastBearingLat)
                || LocationUtils.distanceKm(lastBearingLat, lastBearingLng, riderLat, riderLng) > 0.005d) {
            lastBearingLat = riderLat;
            lastBearingLng = riderLng;
        }
        hasRiderLocation = true;
        // The fix is stored in the shared cache, which onCreate reads when the screen opens.
        LocationUtils.saveLocation(riderLat, riderLng);

        // Pushed only while the map page is available, using the converted [lat, lng] pair.
        if (mapView != null && mapReady) {
            double[] mapCoords = getDisplayCoordinates();
            if (mapCoords != null) {
                double mapLat = mapCoords[0];
                double mapLng = mapCoords[1];
                mapView.evaluateJavascript("updateRiderLocation(" + mapLat + "," + mapLng + "," + riderBearing + ")", null);
                if (needsInitialGpsCenter) {
                    needsInitialGpsCenter = false;
                    mapView.evaluateJavascript("centerOnRider(" + mapLat + "," + mapLng + "," + riderBearing + ")", null);
                }
            }
        }
        // Recording the heading here means updateMapBearing measures later sensor changes against
        // the heading just sent with this location.
        lastPushedBearing = riderBearing;
    }

    /** 骑手坐标，顺序为 [经度, 纬度]；未定位时返回 null。 */
    public final double[] getRiderCoords() {
        // The result is ordered [lng, lat], and callers read index 1 as latitude. If correct
        // throws, the raw values are returned in the same order.
        if (!hasRiderLocation) return null;
        try {
            return CoordConverter.fromMapCoords(riderLng, riderLat);
        } catch (Exception ignored) {
            return new double[]{riderLng, riderLat};
        }
    }

    /** 地图用坐标，顺序为 [纬度, 经度]。 */
    public final double[] getDisplayCoordinates() {
        // The converted pair is swapped to [lat, lng]. If conversion fails, the values from
        // getRiderCoords are swapped the same way.
        double[] coords = getRiderCoords();
        if (coords == null) return null;
        try {
            double[] gcj = CoordConverter.convert(coords[0], coords[1]);
            return new double[]{gcj[1], gcj[0]};
        } catch (Exception ignored) {
            return new double[]{coords[1], coords[0]};
        }
    }

    public final void showQuoteDialog(double advance) {
        // Skipped while a dialog is already open. The attempt number is capped at 3: quote count 0
        // gives attempt 1, count 2 gives attempt 3 (the final one), and any higher count still
        // shows 3.
        if (order == null || quoteDialogShowing) return;
        double allowed = order.getGoodsAdvance();
        int attempt = Math.min(order.getGoodsQuoteCount() + 1, 3);
        boolean finalQuote = attempt >= 3; // 第 3 次为最后一次报价

        EditText input = new EditText(this);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(String.format(Locale.getDefault(), "最多 %.2f 元", allowed));
        // The prefill uses Locale.US so the decimal separator is always a dot. An advance of 0 or
        // less leaves the field empty, showing only the limit hint.
        if (advance > 0) input.setText(String.format(Locale.US, "%.2f", advance));
        int pad = (int)(getResources().getDisplayMetrics().density * 16);
        input.setPadding(pad, pad, pad, pad);

        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(String.format(Locale.getDefault(), "确认采购金额（第 %d 次 / 最多 3 次）", attempt))
                .setMessage(String.format(Locale.getDefault(),
                        "用户预付款 ¥%.2f，采购金额不能超过预付款。%s",
                        allowed,
                        finalQuote ? "\n这是最后一次报价，用户再拒绝就按这个价格直接成交，请按实际采购价如实填写。" : "\n用户拒绝后可以重新报价，全程最多报 3 次。"))
                .setView(input)
                .setPositiveButton("提交给用户确认", new QuoteSubmitClickListener(this, input, allowed))
                .setNeutralButton("再联系用户", new DetailDialogClickListener(this, 6))
                .setNegativeButton("取消", null)
                .create();

        // The show and dismiss listeners are attached before show() so they fire for this dialog.
        dialog.setOnShowListener(new QuoteDialogShowListener(this));
        dialog.setOnDismissListener(new QuoteDialogShowListener(this));
        dialog.show();
    }

    /**
     * Does nothing if the activity is closing. Otherwise it dispatches on task.type: 0 runs the
     * pickup step, 1 opens completion-code entry, and any other value starts the photo report
     * flow. Any Throwable is reported under "detail.next." plus kind and shown in a long toast.
     */
    public final void runArrivalAction(ArrivalAction task, String kind) {
        if (isFinishing() || isDestroyed()) return;
        try {
            switch (task.type) {
                case 0: requestHelpPickup(task.activity); break;
                case 1: task.activity.showCompletionCodeDialog(); break;
                default: task.activity.startReportTask(); break;
            }
        } catch (Throwable thr) {
            CrashReporter.reportCrash(this, thr, "detail.next.".concat(kind));
            Toast.makeText(this, "操作异常：" + thr, Toast.LENGTH_LONG).show();
        }
    }

    /** 取货/送达前校验骑手是否在目标点 150 米内。 */
    public final void checkArrivalThenRun(ArrivalAction task, String kind) {
        // A stored arrival flag for this kind bypasses every distance check.
        if ("pickup".equals(kind) ? pickupAddressReported : deliveryAddressReported) {
            runArrivalAction(task, kind);
            return;
        }
        double[] targetCoords = null;
        if (order != null) {
            // Pickup targets the shop, except for housekeeping orders, and only when at least one
            // shop coordinate is non-zero. Delivery prefers non-zero user coordinates and
            // otherwise falls back to the shop's. Target arrays are [lat, lng].
            if ("pickup".equals(kind)) {
                if (!order.isHousekeeping()
                        && order.getShopLat() != null && order.getShopLng() != null
                        && (order.getShopLat() != 0.0 || order.getShopLng() != 0.0)) {
                    targetCoords = new double[]{order.getShopLat(), order.getShopLng()};
                }
            } else {
                if (order.getUserLat() != null && order.getUserLng() != null
                        && (order.getUserLat() != 0.0 || order.getUserLng() != 0.0)) {
                    targetCoords = new double[]{order.getUserLat(), order.getUserLng()};
                } else if (order.getShopLat() != null && order.getShopLng() != null) {
                    targetCoords = new double[]{order.getShopLat(), order.getShopLng()};
                }
            }
        }
        // With no usable target, the action runs without any distance check.
        if (targetCoords == null) {
            runArrivalAction(task, kind);
            return;
        }
        double[] riderCoords = getRiderCoords();
        // Without a valid rider fix the action is blocked. The dialog offers a re-locate button
        // whose listener gets kind and task.
        if (riderCoords == null) {
            new AlertDialog.Builder(this)
                    .setTitle("未获取到定位")
                    .setMessage("系统需要校验你是否到达" +
                            ("pickup".equals(kind)?"取货点":"送达点") + "150 米内，请先打开手机定位/GPS，到室外再试。")
                    .setPositiveButton("重新定位", new DetailItemClickListener(this, kind, task, 2))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        // Rider coordinates are [lng, lat] and the target is [lat, lng], hence the index order.
        // For example, 0.18 km becomes 180 m, which fails the 150 m limit and leads to the "还有 180
        // 米" dialog. A NaN distance lets the action through.
        double distM = LocationUtils.distanceKm(riderCoords[1], riderCoords[0], targetCoords[0], targetCoords[1]) * 1000.0;
        if (Double.isNaN(distM)) { runArrivalAction(task, kind); return; }
        if (distM <= 150.0) {
            runArrivalAction(task, kind);
            return;
        }
        int actual = (int) Math.round(distM);
        // Checked again before building the dialog, and any error while showing it is only
        // reported.
        if (isFinishing() || isDestroyed()) return;
        String label = "pickup".equals(kind) ? "取货点" : "送达点";
        try {
            // The report listener receives the kind, the rounded distance in metres and the task
            // to continue with.
            new AlertDialog.Builder(this)
                .setTitle("地址未到达")
                .setMessage("你距离" + label + "还有 " + actual + " 米，系统要求 " + label + "150 米内才能操作。\n\n请先上报地址错误（系统会记录你当前位置），上报后即可继续" + ("pickup".equals(kind) ? "取货" : "送达") + "。")
                .setPositiveButton("上报地址错误", new ReportAddressClickListener(this, kind, actual, task))
                .setNegativeButton("取消", null).show();
        } catch (Throwable thr) {
            CrashReporter.reportCrash(this, thr, "detail.showArrivalDialog");
        }
    }

    /**
     * Performs the step whose text handleHelpGoodsUi shows for the same goods status.
     */
    public final void handleGoodsAction() {
        if (order == null) return;
        String status = order.getGoodsStatus();
        // 已有货款金额但状态为空：先刷新订单详情
        if ((status == null || status.isEmpty()) && order.getGoodsReal() > 0) {
            Toast.makeText(this, "正在核对货款状态…", Toast.LENGTH_SHORT).show();
            // The DetailRunnable is passed as the done action of the refresh.
            refreshHelpDetail(new DetailRunnable(this, 3));
            return;
        }
        if ("pending".equals(status)) {
            Toast.makeText(this, "正在核对用户是否已同意货款…", Toast.LENGTH_SHORT).show();
            refreshHelpDetail(new DetailRunnable(this, 4));
            return;
        }
        if ("confirmed".equals(status)) {
            // A confirmed goods payment moves on to the pickup step, behind the 150 m pickup
            // check.
            checkArrivalThenRun(new ArrivalAction(this, 0), "pickup");
            return;
        }
        if ("rejected".equals(status)) {
            // 用户拒绝后重新报价
            String reason = order.getGoodsRejectReason();
            Toast.makeText(this, "用户拒绝了货款" + (!reason.isEmpty() ? "：".concat(reason) : "") + "，请重新报价",
                    Toast.LENGTH_LONG).show();
            showQuoteDialog(0);
            return;
        }
        // For a fresh quote, the first tap needs a user phone; it sets the per-order called flag,
        // dials and re-renders the button to show step ②. The next tap opens the quote dialog.
        SharedPreferences prefs = getSharedPreferences("help_goods", MODE_PRIVATE);
        String calledKey = "called_user_" + (order == null ? "" : order.getOrderId());
        if (!prefs.getBoolean(calledKey, false)) {
            String userPhone = order.getUserPhone();
            if (userPhone == null || userPhone.trim().isEmpty()) {
                Toast.makeText(this, "订单没有用户电话，无法联系", Toast.LENGTH_SHORT).show();
                return;
            }
            // 第一次只放行电话确认；通话后回到本页再输入采购金额
            getSharedPreferences("help_goods", MODE_PRIVATE).edit()
                    .putBoolean("called_user_" + (order != null ? order.getOrderId() : ""), true).apply();
            dialPhone(userPhone.trim());
            updateOrderButtons();
            Toast.makeText(this, "通话确认好商品后，回来点「确认采购金额」", Toast.LENGTH_LONG).show();
            return;
        }
        showQuoteDialog(0);
    }

    public final void refreshHelpDetail(Runnable done) {
        // For non-help orders nothing is fetched, and done runs immediately on the calling thread.
        if (order == null || !order.isHelp()) {
            if (done != null) done.run();
            return;
        }
        // The previous goods status, with null read as empty, goes to the callback together with
        // done.
        String prev = order.getGoodsStatus() == null ? "" : order.getGoodsStatus();
        // 帮一帮单 orderId 带 "HELP_" 前缀，查询详情时去掉
        String oid = order.getOrderId();
        // For example, "HELP_123" becomes "123". Ids without the prefix are sent unchanged.
        if (oid != null && oid.startsWith("HELP_")) oid = oid.substring(5);
        try {
            RetrofitClient.getApiService()
                    .getHelpOrderDetail(oid)
                    .enqueue(new MultiRoleHolder(this, prev, done, 26));
        } catch (Exception ignored) { }
    }

    public final void showCompletionCodeDialog() {
        if (order == null) return;
        // Input is limited to digits and four characters. The confirm listener receives the field
        // to read from.
        EditText input = new EditText(this);
        input.setHint("请输入用户出示的4位完工码");
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        new AlertDialog.Builder(this)
                .setTitle("完工码")
                .setView(input)
                .setPositiveButton("确认完工", new FinishCodeClickListener(this, input, 0))
                .setNegativeButton("取消", null)
                .show();
    }

    public final void showReportProblemDialog() {
        if (order == null) return;
        // Help orders are refused here as well as having the report buttons hidden.
        if (order.isHelp()) {
            Toast.makeText(this, "帮一帮订单暂不支持该上报", Toast.LENGTH_SHORT).show();
            return;
        }
        // items and types are parallel arrays given to the listener together, so they must stay in
        // the same order.
        String[] items = {"出餐慢", "商家未营业", "订单被其他骑手拿走"};
        String[] types = {"slow_cooking", "shop_closed", "taken_by_other"};
        new AlertDialog.Builder(this)
            .setTitle("上报你遇到的问题")
            .setItems(items, new DetailItemClickListener(this, types, items, 1))
            .setNegativeButton("取消", null)
            .show();
    }

    public final void startReportTask() {
        // Each call replaces reportKit, so onActivityResult forwards results to the newest flow.
        // The position is taken now, as 0,0 without a fix.
        double[] loc = getRiderCoords();
        double lat = loc == null ? 0.0 : loc[1];
        double lng = loc != null ? loc[0] : 0.0;
        reportKit = new DeliveryPhotoFlow(this, order.getOrderId(), new DetailCallback(this, 4));
        reportKit.latitude = lat;
        reportKit.longitude = lng;
        if (extraRemark != null && extraRemark.length() > 0) {
            reportKit.remark = extraRemark.trim();
        }
        reportKit.start();
    }

    /** 打开取货拍照页。 */
    public final void launchPickupCamera() {
        // The pickup photos come back to the REQ_GPS_PICKUP branch, which reads their paths from
        // "output_paths". The photo type matches the action key that branch uses.
        try {
            Intent intent = new Intent(this, DeliveryCameraActivity.class);
            intent.putExtra("extra_title", "取货拍照");
            intent.putExtra("extra_label1", "① 货品外观");
            intent.putExtra("extra_label2", "② 货品数量");
            intent.putExtra("extra_confirm", "确认取货");
            intent.putExtra("extra_photo_type", order != null && order.isHelp() ? "pickupH" : "pickupG");
            if (order != null) {
                intent.putExtra("extra_order_id", order.getOrderId());
            }
            startActivityForResult(intent, REQ_GPS_PICKUP);
        } catch (Exception e) {
            Toast.makeText(this, "无法启动相机：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** 带现场照片和当前坐标上报订单问题。 */
    public final void submitProblemReport(String type, String label, File photo) {
        // The submitting flag rejects a second submission while one is in progress. Here it is
        // cleared only when building the request throws.
        if (submitting || order == null) return;
        if (photo != null && photo.exists() && photo.length() > 0L) {
            submitting = true;
            try {
                RequestBody orderIdBody = RequestBody.create(MediaType.parse("text/plain"), order.getOrderId());
                RequestBody typeBody = RequestBody.create(MediaType.parse("text/plain"), type);
                double[] loc = getRiderCoords();
                // Without a valid fix, both values are sent as 0.
                double lat = loc == null ? 0.0 : loc[1];
                double lng = loc == null ? 0.0 : loc[0];
                RequestBody latBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(lat));
                RequestBody lngBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(lng));
                RequestBody photoBody = RequestBody.create(MediaType.parse("image/jpeg"), photo);
                MultipartBody.Part part = MultipartBody.Part.createFormData("photo", photo.getName(), photoBody);
                // The photo and label are passed to the callback. On a build error the photo is
                // deleted and the flag cleared.
                RetrofitClient.getApiService().reportOrderProblem(orderIdBody, typeBody, latBody, lngBody, part)
                        .enqueue(new MultiRoleHolder(this, photo, label, 27));
                return;
            } catch (Exception e) {
                submitting = false;
                if (photo.exists()) {
                    photo.delete();
                }
                Toast.makeText(this, "上报失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "请先附加1张现场照片", Toast.LENGTH_SHORT).show();
    }

    /** 地图就绪后加载楼栋、区域和自定义路线。 */
    public final void loadMapData() {
        // Sends three independent requests, each handled by its own callback id, and only while
        // the map page is available.
        if (mapView != null && mapReady) {
            try {
                ApiService apiService = RetrofitClient.getApiService();
                apiService.getBuildings().enqueue(new DetailCallback(this, 9));
                apiService.getZones().enqueue(new DetailCallback(this, 10));
                apiService.getCustomRoutes().enqueue(new DetailCallback(this, 0));
            } catch (Exception ignored) {}
        }
    }
}
