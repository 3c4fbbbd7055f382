/*
 * Runs the rider's home screen: it binds the order list, work-state toggle, tabs and slide-in side
 * menu, and routes every click through RiderHomeClickListener instances keyed by an integer code.
 * Orders come from RetrofitClient into the shared MultiRoleHolder lists (primary and tertiary),
 * and refreshOrderList filters them by orderFilter into orderAdapter. Location is fetched through
 * refreshLocation, which is guarded by locationRequesting and a 12-second timeout posted on
 * mainHandler. The resulting latitude and longitude are sent by loadOrders and read by
 * checkArrivalThen, which blocks pickup or delivery beyond 150 m. onResume re-reads preferences,
 * reloads data and schedules refreshTask after 5 s; onPause and onDestroy remove the pending posts
 * and stop location tracking.
 */
package com.tormedor.rider.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.tormedor.rider.MainActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.activity.CompletedOrdersActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.net.RetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.QuoteSubmitClickListener;
import unnamed.ReportAddressClickListener;
import unnamed.MultiRoleHolder;
import unnamed.DialogClickHandler;
import unnamed.ContextNetworkHelper;
import unnamed.PasswordChangeListener;
import unnamed.RiderHomeCallback;
import unnamed.LogHelper;
import unnamed.ConstraintFlagsUtil;
import unnamed.ViewTouchListener;
import unnamed.TabIndicatorUpdater;
import unnamed.LocationCallback;
import unnamed.DialogClickListener;
import unnamed.LocationPoller;
import unnamed.CrashReporter;
import unnamed.DialogUtil;
import unnamed.LocationHelper;
import unnamed.PickupPhotoCallback;
import unnamed.DelayedTask;
import unnamed.GenericCallback;
import unnamed.AppStateStore;
import unnamed.RiderOrderCache;
import unnamed.OrderListAdapter;
import unnamed.OrderRequestUtil;
import unnamed.BaseFragment;
import unnamed.NotifyManager;
import unnamed.NavigationUtil;
import unnamed.RiderHomeClickListener;
import unnamed.AppUpdateHelper;
import unnamed.Dispatcher;
import unnamed.HomeActionRunnable;
import unnamed.PrefsUtil;
import unnamed.SwipeRefreshListener;
import unnamed.ActivityResultListener;
import unnamed.OrderConfirmCallback;

public class RiderHomeFragment extends BaseFragment {

    // 取货拍照返回的请求码
    private static final int HELP_PICKUP_PHOTO_REQUEST = 2202;

    /** 定位超时 */
    private static final long LOCATION_TIMEOUT_MS = 12_000L;

    /**
     * Order whose pickup photos are expected back; onActivityResult only uploads when this is
     * non-null and the request code is HELP_PICKUP_PHOTO_REQUEST.
     */
    public RiderOrderBean pendingOrder;
    public LocationManager locationManager;
    /**
     * Single-fix callback, created lazily on the first refreshLocation and reused afterwards;
     * onLocationFailed and onDestroy stop it.
     */
    public LocationCallback locationCallback;
    /**
     * Kept separate from locationCallback: cancelLocationRequest stops only this one, so pausing
     * or refreshing the list never cancels a pending single fix.
     */
    public LocationCallback fallbackLocationListener;
    public ActivityResultListener resultCallback;
    /**
     * Created once, in the first onResume, together with refreshTask; each later resume re-posts
     * the task 5 s out, and onPause/onDestroy remove it.
     */
    public Handler refreshHandler;
    public DelayedTask refreshTask;
    public TextView workStateView;
    public Button workToggleButton;
    public View workDot;
    public LinearLayout emptyLayout;
    public TextView newTaskTab;
    public TextView pickGoodsTab;
    public TextView deliveringTab;
    public View tabIndicator;
    public LinearLayout sideMenu;
    public View maskView;
    public TextView completedCountText;
    public TextView sideNameText;
    public TextView sidePhoneText;
    public TextView sideIncomeText;
    public TextView sideOrdersText;
    public RelativeLayout messageLayout;
    public TextView messageBadgeText;
    public RecyclerView orderRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public OrderListAdapter orderAdapter;
    public boolean sideMenuOpen = false;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public boolean touchMoved = false;
    public String servicePhone = "";

    // 当前位置
    public double latitude = 0.0;
    /**
     * Current position, with 0.0/0.0 meaning no fix yet: getLastLocation returns null for that
     * pair, and loadOrders sends it as-is.
     */
    public double longitude = 0.0;
    /**
     * Must be true for getLastLocation to return anything; it is cleared when the location switch
     * is off or a non-quiet failure occurs.
     */
    public boolean locationEnabled = false;
    /**
     * Set when a fix is requested and cleared in onLocationFailed, so refreshLocation, selectTab
     * and onResume never start a second request while one is in flight.
     */
    public boolean locationRequesting = false;

    /** 标记系统权限对话框是否正在显示，防止重复触发 */
    public boolean permissionRequesting = false;
    /**
     * One-shot request to move MainActivity's pager to page 1; it is honoured only in
     * onRequestPermissionsResult, after the location permission is granted.
     */
    public boolean pendingPagerSwitch = false;
    /**
     * Seeded from the "completed_count" preference in onViewCreated; updateCompletedCount hides
     * the counter when it is 0 or less.
     */
    public int completedCount = 0;
    public boolean online = false;
    /**
     * Mirrors the "auto_accept_assign" preference, re-read in onViewCreated and in every onResume;
     * setOnline(false) and showNotification reset it to false.
     */
    public boolean autoAccept = false;
    /**
     * 0 shows holder.primary; any other value is matched against getOrderStatus() of
     * holder.tertiary. selectTab only ever sets 0 to 2.
     */
    public int orderFilter = 0;
    /**
     * orderCache maps orderId to the status seen on the last poll; ignoredOrderIds holds orders
     * taken by this rider, which are not announced as assignments.
     */
    public final HashMap orderCache = new HashMap<>();
    public final HashSet ignoredOrderIds = new HashSet<>();
    // 本次定位失败时是否不提示
    public boolean quietLocation = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One-shot: refreshLocation copies it into quietLocation when a request actually starts and
     * clears it on every path. While quietLocation is true, a failure only stops the request and
     * does not disable location or show a dialog.
     */
    public boolean quietNextLocation = false;
    public boolean locationTimeoutActive = false;
    public long lastRefreshTime = 0L;

    /** 首次进主页时是否已检查过更新 */
    public boolean hasCheckedUpdate = false;
    /**
     * Two LocationPoller instances in modes 0 and 1. The first is posted as the location timeout;
     * the second is removed whenever the list is refreshed, paused, resumed or destroyed.
     */
    public final LocationPoller locationTimeoutRunnable = new LocationPoller(this, 0);
    public final LocationPoller loadTimeoutRunnable = new LocationPoller(this, 1);

    /**
     * Refreshes the wallet first, then opens CompletedOrdersActivity only while the fragment is
     * attached.
     */
    public static void openCompletedOrders(RiderHomeFragment fragment) {
        fragment.loadWalletInfo();
        Context ctx = fragment.getSafeContext();
        if (ctx == null) return;
        fragment.startActivity(new Intent(ctx, CompletedOrdersActivity.class));
    }

    /**
     * 处理订单取货按钮点击
     */
    public static void handleOrderAction(RiderHomeFragment fragment, RiderOrderBean order) {
        // Three-step flow keyed on goodsStatus. "confirmed" goes to the arrival check and then
        // pickup, and "pending" just reloads. Anything else first dials the user, then on the next
        // tap asks for the purchase amount.
        Context ctx = fragment.getSafeContext();
        if (ctx == null) return;
        String goodsStatus = order.getGoodsStatus();

        if ("confirmed".equals(goodsStatus)) {
            // 用户已确认货款：先校验是否到达取货点
            fragment.checkArrivalThen(order, "pickup", new OrderConfirmCallback(fragment, order, 0));
            return;
        }

        if ("pending".equals(goodsStatus)) {
            // 采购金额已提交，等待用户确认
            Toast.makeText(ctx, "采购金额已提交，正在等用户确认货款，稍后下拉刷新", Toast.LENGTH_LONG).show();
            fragment.loadOrders();
            return;
        }

        // The per-order flag "called_user_<orderId>" in the "help_goods" preferences picks the
        // step. It is written before the dial intent starts, so the next tap opens the amount
        // dialog.
        Context prefsCtx = fragment.getSafeContext();
        boolean alreadyCalledUser = prefsCtx != null && prefsCtx.getSharedPreferences("help_goods", Context.MODE_PRIVATE)
                .getBoolean("called_user_" + order.getOrderId(), false);

        if (!alreadyCalledUser) {
            // 第一次点：先电话联系用户确认采购金额
            String userPhone = order.getUserPhone();
            // With no phone number the flag stays unset, so every tap stays on this first step.
            if (userPhone == null || userPhone.trim().isEmpty()) {
                Toast.makeText(ctx, "订单没有用户电话，无法联系", Toast.LENGTH_SHORT).show();
                return;
            }
            ctx.getSharedPreferences("help_goods", Context.MODE_PRIVATE)
                    .edit().putBoolean("called_user_" + order.getOrderId(), true).apply();
            try {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userPhone.trim()));
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(dialIntent);
                Toast.makeText(ctx, "先和用户确认买什么、买多少；通话结束回来再点「取货」填采购金额", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(ctx, "无法拨号：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // 已联系过用户：填采购金额（最多 = 预付款）
        Context dialogCtx = fragment.getSafeContext();
        if (dialogCtx == null) return;
        // The advance is the upper bound handed to QuoteSubmitClickListener along with the input field.
        // For example, an advance of 50 produces the hint "最多 50.00 元".
        double advance = order.getGoodsAdvance();
        EditText amountInput = new EditText(dialogCtx);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setHint(String.format(Locale.getDefault(), "最多 %.2f 元", advance));
        // 16 dp converted to pixels, e.g. 48 px at density 3.0; the cast truncates any fraction.
        int pad = (int) (fragment.getResources().getDisplayMetrics().density * 16.0F);
        amountInput.setPadding(pad, pad, pad, pad);
        new AlertDialog.Builder(dialogCtx)
                .setTitle("确认采购金额")
                .setMessage(String.format(Locale.getDefault(), "用户预付款 ¥%.2f，采购金额不能超过预付款。\n提交后等用户确认，确认后才能拍照取货。", advance))
                .setView(amountInput)
                .setPositiveButton("提交给用户确认", new QuoteSubmitClickListener(fragment, amountInput, dialogCtx, advance, order))
                .setNeutralButton("再联系用户", new DialogClickListener(order, 1, dialogCtx))
                .setNegativeButton("取消", null)
                .show();
    }

    /** 从后端拉骑手信息 */
    public static void loadRiderInfo(RiderHomeFragment fragment) {
        // Errors thrown while building or enqueueing the request are only printed; the response is
        // handled by RiderHomeCallback mode 6.
        try {
            RetrofitClient.getApiService().getRiderInfo(fragment.getToken()).enqueue(new RiderHomeCallback(fragment, 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把后端状态字符串映射为筛选值
     */
    public static int statusPriority(String s) {
        // Literal-first equals makes null safe. "delivering" gives 3, "picked" or "waiting_pickup"
        // give 2, "waiting" or "waiting_rider" give 0, and anything else, null included, gives 1.
        if ("delivering".equals(s)) return 3;
        if ("picked".equals(s) || "waiting_pickup".equals(s)) return 2;
        if ("waiting".equals(s) || "waiting_rider".equals(s)) return 0;
        return 1;
    }

    @Override
    public final void onViewCreated(View root) {
        // Runs once per view creation: it binds views and listeners, then starts location,
        // settings, orders and the update check, in that order.
        workStateView = root.findViewById(R.id.tv_work_state);
        workToggleButton = root.findViewById(R.id.btn_work_toggle);
        workDot = root.findViewById(R.id.view_work_dot);
        emptyLayout = root.findViewById(R.id.layout_empty);

        orderRecyclerView = root.findViewById(R.id.rv_order_list);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

        newTaskTab = root.findViewById(R.id.tab_new_task);
        pickGoodsTab = root.findViewById(R.id.tab_pick_goods);
        deliveringTab = root.findViewById(R.id.tab_delivering);
        tabIndicator = root.findViewById(R.id.view_tab_indicator);

        ((TextView) root.findViewById(R.id.tv_route)).setOnClickListener(new RiderHomeClickListener(this, 10));

        // 消息按钮
        messageLayout = root.findViewById(R.id.rl_msg_notification);
        // The badge is filled by updateMessageBadge from RiderOrderCache counts.
        messageBadgeText = root.findViewById(R.id.tv_msg_badge);
        messageLayout.setOnClickListener(new RiderHomeClickListener(this, 1));

        // 侧边菜单
        sideMenu = root.findViewById(R.id.ll_side_menu);
        maskView = root.findViewById(R.id.view_mask);
        // Posted so it runs on a later UI-loop pass, after the side menu has been attached.
        sideMenu.post(new HomeActionRunnable(this, 1));

        // 读取完成单数
        completedCountText = sideMenu.findViewById(R.id.tv_completed_count);
        // The count survives restarts through preferences; updateCompletedCount then shows or
        // hides the counter.
        completedCount = PrefsUtil.getPrefs(requireContext()).getInt("completed_count", 0);
        updateCompletedCount();

        sideNameText = sideMenu.findViewById(R.id.tv_side_name);
        sidePhoneText = sideMenu.findViewById(R.id.tv_side_phone);
        TextView sideVersion = sideMenu.findViewById(R.id.tv_side_version);
        sideVersion.setText("骑手端 v2.45");
        sideIncomeText = sideMenu.findViewById(R.id.tv_side_income);
        sideOrdersText = sideMenu.findViewById(R.id.tv_side_orders);
        updateUserInfo();
        loadWalletInfo();

        // 侧边菜单点击
        root.findViewById(R.id.ll_side_completed).setOnClickListener(new RiderHomeClickListener(this, 2));
        root.findViewById(R.id.ll_side_profile).setOnClickListener(new RiderHomeClickListener(this, 3));
        root.findViewById(R.id.ll_side_wallet).setOnClickListener(new RiderHomeClickListener(this, 4));
        root.findViewById(R.id.ll_side_setting).setOnClickListener(new RiderHomeClickListener(this, 5));
        root.findViewById(R.id.ll_side_service).setOnClickListener(new RiderHomeClickListener(this, 6));
        // 服务热线：从网络拉取
        TextView serviceNumberText = root.findViewById(R.id.side_service_phone);
        // The service-phone TextView is passed to Dispatcher mode 3 along with the request.
        RetrofitClient.getApiService().getServicePhone().enqueue(new Dispatcher(this, 3, serviceNumberText));
        root.findViewById(R.id.ll_side_update).setOnClickListener(new RiderHomeClickListener(this, 7));
        root.findViewById(R.id.ll_side_logout).setOnClickListener(new RiderHomeClickListener(this, 8));

        root.findViewById(R.id.iv_menu).setOnClickListener(new RiderHomeClickListener(this, 9));
        maskView.setOnClickListener(new RiderHomeClickListener(this, 15));

        // 订单设置
        root.findViewById(R.id.ll_order_setting).setOnClickListener(new RiderHomeClickListener(this, 16));

        // 收工开工
        workStateView.setOnClickListener(new RiderHomeClickListener(this, 17));
        root.findViewById(R.id.ll_work_state).setOnClickListener(new RiderHomeClickListener(this, 0));

        root.setOnTouchListener(new ViewTouchListener(1, this));

        orderAdapter = new OrderListAdapter(requireContext());
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.buttonHandler = new RiderHomeCallback(this, 4);

        // A failing preference read leaves auto-accept off rather than aborting view setup.
        boolean autoAcceptAssign = false;
        try {
            autoAcceptAssign = PrefsUtil.getBoolean(requireContext(), "auto_accept_assign", false);
        } catch (Exception ignored) {}
        autoAccept = autoAcceptAssign;
        updateWorkStateViews();

        workToggleButton.setOnClickListener(new RiderHomeClickListener(this, 11));

        // 标签切换
        newTaskTab.setOnClickListener(new RiderHomeClickListener(this, 12));
        pickGoodsTab.setOnClickListener(new RiderHomeClickListener(this, 13));
        deliveringTab.setOnClickListener(new RiderHomeClickListener(this, 14));

        // Styles tab 0 the same way selectTab(0) does, but without triggering a location or list
        // refresh.
        newTaskTab.setTextColor(0xFFFF6B00);
        newTaskTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (tabIndicator != null) tabIndicator.post(new TabIndicatorUpdater(this, 0, 1));

        // On a fresh fragment, loadOrders below still sends 0.0/0.0, because the fix requested
        // here arrives asynchronously.
        refreshLocation();
        try {
            RetrofitClient.getApiService().getRiderSettings().enqueue(new RiderHomeCallback(this, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 拉订单
        loadOrders();

        // 检查更新（只在首次进入主页时触发）
        if (!hasCheckedUpdate) {
            // hasCheckedUpdate is an instance field, so the check runs once per fragment instance
            // even if the view is recreated.
            hasCheckedUpdate = true;
            try {
                AppUpdateHelper.checkForUpdate(requireActivity(), true);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Going online or offline is pushed to the server as 1/0 and stored under "is_online" in
     * AppStateStore. Going offline also turns off auto-accept (preference and server) and empties
     * the primary list; then the views and orders refresh.
     */
    public final void setOnline(boolean value) {
        online = value;
        // 通知后端
        try {
            RetrofitClient.getApiService().setStatus(value ? 1 : 0)
                    .enqueue(new GenericCallback(8));
        } catch (Exception ignored) {}
        ((ConcurrentHashMap) AppStateStore.getInstance().values).put("is_online", value);
        if (value) {
            NotifyManager.getInstance()
                    .show(autoAccept ? "开始接单，自动接单已开启" : "开始接单了");
        } else {
            if (autoAccept) {
                autoAccept = false;
                disableAutoAccept();
                NotifyManager.getInstance().show("停止接单啦，自动接单已关闭");
            } else {
                NotifyManager.getInstance().show("停止接单啦");
            }
            ((ArrayList) MultiRoleHolder.getDefault().primary).clear();
        }
        // 刷新 UI
        updateWorkStateViews();
        loadOrders();
    }

    /**
     * Both fine and coarse permission must be granted; either one alone counts as missing.
     */
    public final boolean hasLocationPermission() {
        return LogHelper.checkPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && LogHelper.checkPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Falls back to a toast that shows the number when no dialer activity can be started.
     */
    public final void dialPhone(String phone) {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
        } catch (Exception e) {
            Toast.makeText(requireContext(), "无法打开拨号盘，客服电话：" + phone, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 找东西完成：向用户索要用户端显示的 4 位完工码后输入。
     */
    public final void showDeliveryDialog(RiderOrderBean order) {
        // Three paths: code-photo finish shows a contact dialog whose neutral button moves on to
        // code entry. A non-code finish goes through the delivery arrival check. Only code finish
        // reaches the 4-digit dialog below.
        if (order.isCodePhotoFinish()) {
            Context alertContext = getSafeContext();
            if (alertContext != null) {
                String phone = order.getUserPhone();
                // Empty or whitespace-only phones get the no-phone wording; the dial button is
                // still offered with that phone value.
                String message = phone == null || phone.trim().isEmpty()
                    ? "订单里没有用户电话。请确认后输入用户出示的完工码。"
                    : "已到送达点，请先电话联系用户，索要用户端显示的 4 位完工码。";
                new AlertDialog.Builder(alertContext)
                    .setTitle("送达前先联系用户")
                    .setMessage(message)
                    .setPositiveButton("拨打电话", new DialogClickListener(phone, 2, alertContext))
                    .setNeutralButton("已联系，输入完工码", new DialogClickListener(this, 3, order))
                    .setNegativeButton("取消", null)
                    .show();
            }
            return;
        }
        if (!order.isCodeFinish()) {
            checkArrivalThen(order, "delivery", new OrderConfirmCallback(this, order, 2));
            return;
        }
        Context dialogContext = getSafeContext();
        if (dialogContext == null) return;
        EditText editText = new EditText(dialogContext);
        editText.setHint("请输入用户出示的4位完工码");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at 4 characters and the input type allows digits only;
        // DialogClickHandler mode 0 receives the field when confirmed.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        try {
            new AlertDialog.Builder(dialogContext)
                    .setTitle("完工码")
                    .setView(editText)
                    .setPositiveButton("确认完工", new DialogClickHandler(this, editText, order, 0))
                    .setNegativeButton("取消", null)
                    .show();
        } catch (Throwable t) {
            CrashReporter.reportCrash(dialogContext, t, "showHelpFinishDialog");
            Toast.makeText(dialogContext, "弹窗失败：" + t, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Truncates toward zero, e.g. 10 dp at density 2.75 gives 27 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 到达校验：距离目标点 150 米内才执行 onOk，否则提示上报地址错误。
     * 没有目标坐标时直接执行。
     */
    public final void checkArrivalThen(RiderOrderBean order, String stage, Runnable onOk) {
        // Target is [lat, lng]. Pickup uses the shop coordinates unless the order is housekeeping,
        // and any other stage uses the user coordinates. A null coordinate or an exact 0/0 pair
        // means there is no target.
        double[] target;
        if ("pickup".equals(stage)) {
            if (!order.isHousekeeping()) {
                Double lat = order.getShopLat();
                Double lng = order.getShopLng();
                if (lat != null && lng != null && (lat.doubleValue() != 0.0 || lng.doubleValue() != 0.0)) {
                    target = new double[]{lat, lng};
                } else {
                    target = null;
                }
            } else {
                target = null;
            }
        } else {
            Double lat = order.getUserLat();
            Double lng = order.getUserLng();
            if (lat != null && lng != null && (lat.doubleValue() != 0.0 || lng.doubleValue() != 0.0)) {
                target = new double[]{lat, lng};
            } else {
                target = null;
            }
        }

        // 没有目标坐标：不拦截，让骑手继续操作
        if (target == null) {
            // Without a target the action runs unchecked, but through runSafely with tag
            // "arrival.<stage>" so a throw is reported and toasted.
            runSafely(onOk, "arrival.".concat(stage));
            return;
        }

        // getLastLocation returns [lng, lat], the reverse of target's order.
        double[] myLoc = getLastLocation();
        String placeName = "送达点";
        // No usable fix blocks the action; PasswordChangeListener mode 1 receives the same order,
        // stage and onOk so it can retry.
        if (myLoc == null) {
            // 本机没拿到位置 → 不放行，提示开定位/去户外
            new AlertDialog.Builder(requireContext())
                    .setTitle("未获取到定位")
                    .setMessage("系统需要校验你是否到达" + ("pickup".equals(stage) ? "取货点" : placeName) + "150 米内，请先打开手机定位/GPS，到室外再试。")
                    .setPositiveButton("重新定位", new PasswordChangeListener(this, order, stage, onOk, 1))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        // myLoc = [lng, lat]
        double distM = ConstraintFlagsUtil.calculateDistance(myLoc[1], myLoc[0], target[0], target[1]) * 1000.0;

        // Only a real number above 150 blocks; exactly 150 m passes, and a NaN distance falls
        // through to onOk.
        if (!Double.isNaN(distM) && !(distM <= 150.0)) {
            int roundedDistM = (int) Math.round(distM);
            if ("pickup".equals(stage)) {
                placeName = "取货点";
            }
            Context alertContext = getSafeContext();
            if (alertContext == null) return;
            try {
                // ReportAddressClickListener gets the rider position and the rounded distance, and
                // continues with onOk after reporting.
                new AlertDialog.Builder(alertContext)
                        .setTitle("地址未到达")
                        .setMessage("你距离" + placeName + "还有 " + roundedDistM + " 米，系统要求 " + placeName + "150 米内才能操作。\n\n请先上报地址错误（系统会记录你当前位置），上报后即可继续" + ("pickup".equals(stage) ? "取货" : "送达") + "。")
                        .setPositiveButton("上报地址错误", new ReportAddressClickListener(this, order, stage, myLoc, roundedDistM, onOk))
                        .setNegativeButton("取消", null)
                        .show();
            } catch (Throwable t) {
                CrashReporter.reportCrash(alertContext, t, "showArrivalDialog");
                Toast.makeText(alertContext, "弹窗失败：" + t, Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Within range, onOk runs directly, not wrapped by runSafely.
        onOk.run();
    }

    /**
     * Read from preferences on every call, so it needs the fragment attached, because
     * requireContext throws otherwise.
     */
    public final String getToken() {
        return PrefsUtil.getRiderToken(requireContext());
    }

    /**
     * Gates run in order: the location switch, then permission, then an in-flight check, then the
     * system provider check. Only after all pass is a fix requested with a 12-second timeout.
     */
    public final void refreshLocation() {
        LocationPoller timeoutRunnable = locationTimeoutRunnable;
        Handler handler = mainHandler;
        // The "location_switch" preference defaults to on. When it is off, location state is
        // dropped, tracking stops, the adapter loses distances and the refresh spinner ends.
        if (!PrefsUtil.getBoolean(requireContext(), "location_switch", true)) {
            quietNextLocation = false;
            locationEnabled = false;
            cancelLocationRequest();
            ConstraintFlagsUtil.locationActive = false;
            if (orderAdapter != null) {
                orderAdapter.locationAvailable = false;
                orderAdapter.reset();
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (!hasLocationPermission()) {
            quietNextLocation = false;
            // 没权限就走系统对话框
            if (!permissionRequesting) {
                // permissionRequesting stops a second system dialog from stacking;
                // onRequestPermissionsResult clears it for request code 1001.
                permissionRequesting = true;
                LogHelper.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        1001);
            }
            return;
        }

        // A request is already running: the quiet flag meant for this call is discarded and
        // nothing else changes.
        if (locationRequesting) {
            quietNextLocation = false;
            return;
        }

        // Everything below sets locationRequesting, so every failure path must pass through
        // onLocationFailed to clear it.
        locationRequesting = true;
        quietLocation = quietNextLocation;
        quietNextLocation = false;

        // 检查定位服务开关
        boolean gpsEnabled = false;
        // If the provider lookup throws, networkEnabled becomes false and gpsEnabled keeps
        // whatever value it had reached, so a throw before the GPS check lands in the "location
        // off" failure.
        boolean networkEnabled;
        try {
            if (locationManager == null) {
                locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
            }
            LocationManager lm = locationManager;
            if (lm == null) {
                // onLocationFailed clears locationRequesting, which this method has already set.
                onLocationFailed("定位服务不可用，请重启手机后再试", quietLocation);
                return;
            }
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            networkEnabled = false;
        }

        try {
            if (!gpsEnabled && !networkEnabled) {
                onLocationFailed("手机定位服务未开启，请到手机设置打开定位", quietLocation);
            } else {
                // The callback is reused across requests; the timeout is removed before it is
                // re-posted, so at most one is pending.
                if (locationCallback == null) locationCallback = new LocationCallback(this, 0);
                LocationHelper.requestLocation(requireContext(), locationCallback);
                // 启动超时计时器
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, LOCATION_TIMEOUT_MS);
            }
        } catch (SecurityException e) {
            onLocationFailed("没有定位权限，请到设置页重新打开定位开关", quietLocation);
        } catch (Exception e) {
            e.printStackTrace();
            onLocationFailed("定位失败：" + e.getMessage(), quietLocation);
        }
    }

    /**
     * Sends the current latitude/longitude (0.0/0.0 without a fix) and the token; the response
     * goes to RiderHomeCallback mode 1.
     */
    public final void loadOrders() {
        try {
            RetrofitClient.getApiService().getOrderList("", getToken(), latitude, longitude, null, null)
                    .enqueue(new RiderHomeCallback(this, 1));
        } catch (Exception e) {
            // If the call cannot even be built, both shared lists are cleared and the screen
            // redraws its empty state.
            MultiRoleHolder holder = MultiRoleHolder.getDefault();
            ((ArrayList) holder.primary).clear();
            ((ArrayList) holder.tertiary).clear();
            refreshOrderList();
        }
    }

    /**
     * 从后端拉钱包信息，更新侧边栏
     */
    public final void loadWalletInfo() {
        // Skipped until the side-menu income and order TextViews are bound and the fragment is
        // attached, so early calls do nothing.
        if (isAdded() && sideIncomeText != null && sideOrdersText != null) {
            RetrofitClient.getApiService().getWalletInfo().enqueue(new RiderHomeCallback(this, 3));
        }
    }

    /**
     * Always stops the timeout and the single-fix callback, clears locationRequesting and ends the
     * spinner, whether quiet or not.
     */
    public final void onLocationFailed(String message, boolean quiet) {
        mainHandler.removeCallbacks(locationTimeoutRunnable);
        if (locationCallback != null) {
            LocationHelper.stopLocation(locationCallback);
        }
        locationRequesting = false;
        if (isAdded() && swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);

        // A quiet failure keeps the previous location state and shows no dialog; a loud one
        // disables distances and shows the message.
        if (!quiet) {
            locationEnabled = false;
            ConstraintFlagsUtil.locationActive = false;
            if (orderAdapter != null) {
                orderAdapter.locationAvailable = false;
                orderAdapter.reset();
            }
            if (isAdded()) DialogUtil.show(this, message, Toast.LENGTH_LONG);
        }
    }

    public final void showNotification(boolean enabled, boolean sound, String title) {
        // Auto-accept is switched off (field, preference and server) before the attachment check,
        // so it happens even when no notification is sent.
        if (autoAccept) {
            autoAccept = false;
            disableAutoAccept();
        }
        if (!isAdded()) return;
        OrderRequestUtil.sendNotification(getActivity(), enabled, sound, title);
    }

    /**
     * Reads name and phone from preferences and falls back to placeholder text when either is
     * empty.
     */
    public final void updateUserInfo() {
        String name = PrefsUtil.getRiderName(requireContext());
        String phone = PrefsUtil.getPrefs(requireContext()).getString("rider_phone", "");
        if (sideNameText != null) {
            sideNameText.setText(TextUtils.isEmpty(name) ? "骑手" : name);
        }
        if (sidePhoneText != null) {
            // Phones of 11 or more characters are masked, e.g. "12345678901" becomes
            // "123****8901"; anything from index 7 on is kept. Shorter ones appear unmasked.
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                sidePhoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            } else {
                sidePhoneText.setText(TextUtils.isEmpty(phone) ? "未设置手机号" : phone);
            }
        }
    }

    /**
     * Rebuilds the visible list from the cached shared lists without a network call, so tab
     * switches are immediate.
     */
    public final void refreshOrderList() {
        MultiRoleHolder holder = MultiRoleHolder.getDefault();
        int filter = orderFilter;
        ArrayList<RiderOrderBean> filtered = new ArrayList<>();
        // Tab 0 copies the whole primary list; other tabs keep only tertiary orders whose getOrderStatus
        // equals the filter value.
        if (filter == 0) {
            filtered.addAll((ArrayList<RiderOrderBean>) holder.primary);
        } else {
            for (RiderOrderBean o : (ArrayList<RiderOrderBean>) holder.tertiary) {
                if (o.getOrderStatus() == filter) {
                    filtered.add(o);
                }
            }
        }
        // 按批次去重，只保留每批次的第一个
        if (orderFilter == 0 && filtered.size() > 1) {
            // Only on tab 0, merged-batch orders collapse to their first entry, keyed by batchId
            // or, if that is empty, the joined batch order ids. Two orders with batchId "B1" leave
            // only the first; non-batch and null entries are always kept.
            ArrayList<RiderOrderBean> d = new ArrayList<>();
            HashSet<String> seen = new HashSet<>();
            for (RiderOrderBean o : filtered) {
                if (o != null && o.isMergedBatch()) {
                    String bid = o.getBatchId();
                    if (bid == null || bid.isEmpty()) {
                        bid = TextUtils.join(",", o.getBatchOrderIds());
                    }
                    if (seen.contains(bid)) continue;
                    seen.add(bid);
                }
                d.add(o);
            }
            filtered = d;
        }
        orderAdapter.setOrders(filtered);
        // 收到响应，移除超时
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        // Any list refresh also stops continuous tracking via fallbackLocationListener.
        cancelLocationRequest();
        // An empty result shows the empty layout in place of the RecyclerView.
        if (filtered.isEmpty()) {
            orderRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            orderRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        updateMessageBadge();
    }

    /**
     * Assumes the views are bound, so it must run after onViewCreated.
     */
    public final void updateWorkStateViews() {
        if (online) {
            workStateView.setText("接单中");
            workDot.setBackgroundColor(0xFF00B578);
            workToggleButton.setText("停止接单");
            // The tint is cleared so the green or red drawable shows its own colour.
            workToggleButton.setBackgroundTintList(null);
            workToggleButton.setBackgroundResource(R.drawable.bg_btn_green);
        } else {
            workStateView.setText("已收工");
            workDot.setBackgroundColor(0xFFFF4D4F);
            workToggleButton.setText("开始接单");
            workToggleButton.setBackgroundTintList(null);
            workToggleButton.setBackgroundResource(R.drawable.bg_btn_red);
        }
    }

    /**
     * Returns [lng, lat], or null when location is disabled or no fix exists (0/0).
     */
    public final double[] getLastLocation() {
        if (locationEnabled) {
            if (latitude != 0.0 || longitude != 0.0) {
                try {
                    // The conversion result is used when it succeeds; if it throws, the raw [lng,
                    // lat] is returned.
                    return PrefsUtil.convertCoordinates(longitude, latitude);
                } catch (Exception e) {
                    return new double[]{longitude, latitude};
                }
            }
        }
        return null;
    }

    /**
     * Catches Throwable, not just Exception, reports it under the tag and toasts it when a context
     * is still available.
     */
    public final void runSafely(Runnable runnable, String tag) {
        try {
            runnable.run();
        } catch (Throwable t) {
            CrashReporter.reportCrash(getContext(), t, tag);
            Context ctx = getSafeContext();
            if (ctx != null) {
                Toast.makeText(ctx, "操作异常：" + t, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Null once the fragment is detached; callers return early on null instead of calling
     * requireContext, which would throw.
     */
    public final Context getSafeContext() {
        if (!isAdded()) return null;
        return getContext();
    }

    /**
     * Writes the local preference before the server update; callers are responsible for the
     * autoAccept field.
     */
    public final void disableAutoAccept() {
        try {
            PrefsUtil.putBoolean(requireContext(), "auto_accept_assign", false);
            HashMap<String, Object> settings = new HashMap<>();
            settings.put("auto_accept_assign", Boolean.FALSE);
            RetrofitClient.getApiService().updateRiderSettings(settings).enqueue(new GenericCallback(9));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 停止持续定位 */
    public final void cancelLocationRequest() {
        // Only tracking is stopped; the single-fix request and its timeout are left to run.
        if (fallbackLocationListener != null) {
            LocationHelper.stopLocation(fallbackLocationListener);
        }
        locationTimeoutActive = false;
    }

    public final void selectTab(int index) {
        // Indexes outside 0 to 2 are ignored, leaving filter and styling unchanged.
        if (index < 0 || index > 2) return;
        orderFilter = index;
        newTaskTab.setTextColor(getResources().getColor(R.color.gray_666));
        pickGoodsTab.setTextColor(getResources().getColor(R.color.gray_666));
        deliveringTab.setTextColor(getResources().getColor(R.color.gray_666));
        newTaskTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        pickGoodsTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        deliveringTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        switch (index) {
            case 0:
                newTaskTab.setTextColor(0xFFFF6B00);
                newTaskTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 1:
                pickGoodsTab.setTextColor(0xFFFF6B00);
                pickGoodsTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                deliveringTab.setTextColor(0xFFFF6B00);
                deliveringTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
        // The indicator moves on a later UI pass; location refreshes only when no fix is pending,
        // and the list is refiltered from cached data.
        if (tabIndicator != null) tabIndicator.post(new TabIndicatorUpdater(this, index, 1));
        if (!locationRequesting) refreshLocation();
        refreshOrderList();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The external listener sees every result first; the photo and permission cases are
        // handled afterwards.
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = resultCallback;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        // 取货照片：拍照 Activity 回来带文件路径 → 上传
        if (requestCode == HELP_PICKUP_PHOTO_REQUEST) {
            // Photos are uploaded only for a successful result with data, while an order is
            // pending.
            RiderOrderBean order = pendingOrder;
            if (order != null && resultCode == Activity.RESULT_OK && data != null) {
                // Paths come from the "output_paths" extra. Missing or zero-length files are
                // dropped, e.g. 3 paths with one empty file upload 2.
                ArrayList<String> filePaths = data.getStringArrayListExtra("output_paths");
                ArrayList<File> files = new ArrayList<>();
                if (filePaths != null) {
                    for (String p : filePaths) {
                        File f = new File(p);
                        if (f.exists() && f.length() > 0L) files.add(f);
                    }
                }
                if (files.isEmpty()) {
                    DialogUtil.show(this, "取货照片为空，请重新拍摄", Toast.LENGTH_SHORT);
                } else {
                    try {
                        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                        for (File file : files) {
                            RequestBody reqBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                            parts.add(MultipartBody.Part.createFormData("photos", file.getName(), reqBody));
                        }
                        RequestBody orderPart = RequestBody.create(MediaType.parse("text/plain"), order.getOrderId());
                        // loc is [lng, lat], so index 1 is the latitude; 0.0 is sent for both when
                        // there is no fix.
                        double[] loc = getLastLocation();
                        // The stage tag picks the endpoint, "pickupH" for help orders and
                        // "pickupG" otherwise; the same tag is recorded with NavigationUtil and
                        // passed to PickupPhotoCallback mode 5.
                        String stage = order.isHelp() ? "pickupH" : "pickupG";
                        String orderId = order.getOrderId();
                        NavigationUtil.recordNavigation(requireContext(), stage, orderId,
                                loc == null ? 0.0 : loc[1], loc == null ? 0.0 : loc[0]);
                        RequestBody latPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(loc == null ? 0.0 : loc[1]));
                        RequestBody lngPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(loc != null ? loc[0] : 0.0));
                        (order.isHelp()
                                ? RetrofitClient.getApiService().helpPickupWithPhotos(orderPart, latPart, lngPart, parts)
                                : RetrofitClient.getApiService().getGoodsWithPhotos(orderPart, latPart, lngPart, parts))
                                .enqueue(new PickupPhotoCallback(this, stage, orderId, order, 5));
                    } catch (Exception e) {
                        // Any exception while building the multipart request ends here with this
                        // message.
                        DialogUtil.show(this, "取货照片已存在手机里，有信号后会自动补传", Toast.LENGTH_LONG);
                    }
                }
            }
        }
        // Request code 1001 is the location-permission code used in refreshLocation.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadOrders();
        }
    }

    /**
     * Both directions animate for 250 ms. Closing fades the mask and then runs HomeActionRunnable
     * mode 2; opening makes both views visible first and reloads wallet data.
     */
    public final void toggleSideMenu() {
        if (sideMenuOpen) {
            // 收起
            int width = sideMenu.getWidth();
            // An unmeasured menu uses 4/5 of the screen width, e.g. 864 px on a 1080 px screen.
            if (width <= 0) width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            sideMenu.animate().translationX(-width).setDuration(250).start();
            maskView.animate().alpha(0f).setDuration(250)
                    .withEndAction(new HomeActionRunnable(this, 2)).start();
            sideMenuOpen = false;
        } else {
            // 展开
            sideMenu.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            maskView.setAlpha(0f);
            // The menu starts one full width off the left edge and slides to 0.
            sideMenu.setTranslationX(-sideMenu.getWidth());
            sideMenu.animate().translationX(0).setDuration(250).start();
            maskView.animate().alpha(1f).setDuration(250).start();
            sideMenuOpen = true;
            // 展开时刷新钱包数据
            loadWalletInfo();
        }
    }

    /**
     * Null-safe because it can run before the counter view is bound.
     */
    public final void updateCompletedCount() {
        if (completedCountText != null) {
            if (completedCount > 0) {
                completedCountText.setVisibility(View.VISIBLE);
                completedCountText.setText(String.valueOf(completedCount));
            } else {
                completedCountText.setVisibility(View.GONE);
            }
        }
    }

    // 未读消息角标
    public final void updateMessageBadge() {
        // Sums the counts for every key in the cache; more than 99 shows "99+", and 0 or less
        // hides the badge.
        RiderOrderCache cache = RiderOrderCache.getInstance();
        int total = 0;
        for (String key : (Set<String>) ((HashMap) cache.counts).keySet()) {
            total += cache.getCount(key);
        }
        if (total > 0) {
            messageBadgeText.setVisibility(View.VISIBLE);
            messageBadgeText.setText(total > 99 ? "99+" : String.valueOf(total));
        } else {
            messageBadgeText.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_rider_home, container, false);
    }

    @Override
    public final void onDestroy() {
        // Removes every pending post and stops both location callbacks, so nothing runs against a
        // destroyed fragment.
        super.onDestroy();
        if (refreshHandler != null && refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        cancelLocationRequest();
        mainHandler.removeCallbacks(locationTimeoutRunnable);
        if (locationCallback != null) {
            LocationHelper.stopLocation(locationCallback);
        }
        // Dropped so the next refreshLocation fetches the system service again.
        locationManager = null;
    }

    @Override
    public final void onPause() {
        // Stops periodic refresh and tracking; the single-fix request and its timeout keep
        // running.
        super.onPause();
        if (refreshHandler != null && refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        cancelLocationRequest();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0], the fine-location entry in the order requested, decides the
        // outcome.
        if (requestCode == 1001) {
            permissionRequesting = false;

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户点了允许
                Toast.makeText(requireContext(), "已获取定位权限", Toast.LENGTH_SHORT).show();
                refreshLocation();
                // 如果刚才在等待定位跳 tab，直接触发
                if (pendingPagerSwitch && getActivity() instanceof MainActivity) {
                    pendingPagerSwitch = false;
                    ViewPager2 pager = ((MainActivity) getActivity()).viewPager;
                    if (pager != null) pager.setCurrentItem(1, false);
                }
            } else {
                // 用户点了拒绝
                DialogUtil.show(this, "需要定位权限才能显示真实距离和查看路线", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onResume() {
        // Every return to the screen re-syncs user info, wallet, location, auto-accept and orders.
        super.onResume();
        ContextNetworkHelper.unregister(requireContext().getApplicationContext());
        ContextNetworkHelper.register(requireContext().getApplicationContext());
        updateMessageBadge();
        updateUserInfo();
        loadWalletInfo();
        // With the switch off, location state is dropped here directly; with it on, a fix is
        // requested unless one is already pending.
        boolean locationSwitch = PrefsUtil.getBoolean(requireContext(), "location_switch", true);
        boolean autoAcceptAssign = false;
        if (!locationSwitch) {
            locationEnabled = false;
            ConstraintFlagsUtil.locationActive = false;
            if (orderAdapter != null) {
                orderAdapter.locationAvailable = false;
                orderAdapter.reset();
            }
        } else if (!locationRequesting) {
            refreshLocation();
        }

        // 定时刷新任务
        if (refreshHandler == null) {
            // Created only on the first resume; later resumes reuse the same handler and task.
            HomeActionRunnable refreshAction = new HomeActionRunnable(this, 0);
            refreshHandler = new Handler();
            refreshTask = new DelayedTask(this, 9, refreshAction);
        }

        // 每次回到主页：重新读 auto_accept_assign 配置
        try {
            // A failing read falls back to auto-accept off.
            autoAcceptAssign = PrefsUtil.getBoolean(requireContext(), "auto_accept_assign", false);
        } catch (Exception ignored) {}
        autoAccept = autoAcceptAssign;
        updateWorkStateViews();
        loadOrders();
        // Removing before posting keeps exactly one refresh pending, 5 s after each resume.
        if (refreshHandler != null && refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.postDelayed(refreshTask, 5000L);
        }
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        cancelLocationRequest();
    }
}
