/*
 * Serves two roles for the rider home screen. As a list-item action listener it routes pickup,
 * delivery, navigation, order grabbing and detail actions to the fragment. As a Retrofit callback
 * it handles the reply of whichever request its mode was built for. The order-list reply empties
 * and rebuilds the shared OrderCache wait and running lists, compares each order's status with the
 * fragment's per-id status map to choose one toast, then selects a tab that has content. Other
 * modes update today's income and count, the auto-accept-assign flag, or the working state, all on
 * the same fragment.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单按钮回调（OrderActionListener）与网络请求回调。
 * mode 区分请求：0 订单列表，1 今日统计，3 接单设置，其他为在线状态。
 */
public final class OrderActionCallback implements Callback, OrderActionListener {
    /**
     * onFailure handles only modes 0, 1 and 3, so any other mode ignores failures; onResponse
     * sends every unlisted mode to its default branch.
     */
    public final int mode;
    public final RiderHomeFragment fragment;
    public OrderActionCallback(RiderHomeFragment mainActivity, int mode){
        this.mode = mode;
        this.fragment=mainActivity;
    }

    private final void ignoreFailure(Call call, Throwable e) {}

    private final void ignoreError(Call call, Throwable e) {}

    @Override
    public final void onPickup(RiderOrderBean order) {
        // The pickup work is wrapped in an OrderActionRunnable of mode 0 and passed to
        // checkArrivalThenRun together with the tag "pickup".
        fragment.checkArrivalThenRun(order, "pickup", new OrderActionRunnable(fragment, order,0));
    }

    @Override
    public final void navigateToUser(RiderOrderBean order) {
        Double lat = order.getUserLat();
        Double lng = order.getUserLng();
        String address = order.getUserAddress();
        // The boxed coordinates are checked before navigateTo is called. If either is missing, a
        // toast is shown instead; a null address is still passed on as it is.
        if (lat == null || lng == null) {
            ToastUtils.show(fragment, "地址坐标缺失，无法导航", Toast.LENGTH_SHORT);
            return;
        }
        AppUtils.navigateTo(fragment.getHostContext(), lat, lng, address);
    }

    @Override
    public final void navigateToShop(RiderOrderBean order) {
        Double lat = order.getShopLat();
        Double lng = order.getShopLng();
        String address = order.getShopAddress();
        // Same guard as navigateToUser, applied to the shop's coordinates.
        if (lat == null || lng == null) {
            ToastUtils.show(fragment, "地址坐标缺失，无法导航", Toast.LENGTH_SHORT);
            return;
        }
        AppUtils.navigateTo(fragment.getHostContext(), lat, lng, address);
    }

    @Override
    public final void onCancel(RiderOrderBean order) {
        // Grabbing needs working to be true. The default branch of onResponse sets it from the
        // server status or from auto-accept.
        if (!fragment.working) {
            ToastUtils.show(fragment,"请先开工", Toast.LENGTH_SHORT);
            return;
        }
        if (order.isMergedBatch()) {
            // 合并订单：批量抢单
            try {
                // A merged batch sends all its ids in one takeBatchOrders call, joined by commas,
                // so [A1, B2] becomes "A1,B2". TakeOrderCallback gets mode 1 for a batch and 0 for
                // a single order.
                List<String> orderIds = order.getBatchOrderIds();
                String csv = TextUtils.join(",", orderIds);
                // The catch covers only exceptions thrown while the request is built or enqueued.
                // Replies and network errors come back later through TakeOrderCallback.
                RetrofitClient.getApiService()
                        .takeBatchOrders(csv, AppUtils.getUserId(fragment.getHostContext()))
                        .enqueue(new TakeOrderCallback(fragment, order,1));
            } catch (Exception e) {
                ToastUtils.show(fragment, "抢整趟失败", Toast.LENGTH_SHORT);
            }
        } else {
            // 单个订单
            try {
                RetrofitClient.getApiService()
                        .takeOrder(order.getOrderId(), AppUtils.getUserId(fragment.getHostContext()))
                        .enqueue(new TakeOrderCallback(fragment, order, 0));
            } catch (Exception e) {
                ToastUtils.show(fragment, "接单失败", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onFinish(RiderOrderBean order) {
        // Mirrors onPickup, using the tag "delivery" and runnable mode 1.
        fragment.checkArrivalThenRun(order, "delivery", new OrderActionRunnable(fragment, order,1));
    }

    @Override
    public final void openOrderDetail(RiderOrderBean order) {
        Intent intent = new Intent(fragment.getHostContext(), RiderOrderDetailActivity.class);
        // The whole order bean goes into the intent under extra_order_data. The fragment's
        // startActivityForResult gets request code 1001 so the returning result can be recognised.
        intent.putExtra("extra_order_data", order);
        fragment.startActivityForResult(1001,intent);
    }


    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0: {
                // A failed list fetch empties both cached lists before the refresh, so the screen
                // shows no orders rather than old ones. The refresh spinner is also stopped.
                OrderCache cache = OrderCache.getInstance();
                cache.waitOrders.clear();
                cache.runningOrders.clear();
                fragment.refreshOrderList();
                if (fragment.swipeRefreshLayout != null) {
                    fragment.swipeRefreshLayout.setRefreshing(false);
                }
                break;
            }
            case 1: {
                break;
            }
            case 3: {
                // loadRiderInfo is called on failure as well as on success, so rider info is
                // reloaded whatever the settings request returns.
                RiderHomeFragment.loadRiderInfo(fragment);
                break;
            }
        }


    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (mode) {
            case 0: {

                // These are references to the fragment's own set and map, so the put and retainAll
                // calls below change the fragment's state directly.
                Set<String> __prevBatchOrderIds = fragment.seenBatchIds;
                Map<String, String> __statusCache = fragment.orderCache;
                OrderCache __cache = OrderCache.getInstance();
                List<RiderOrderBean> waitOrders = __cache.waitOrders;
                List<RiderOrderBean> runningOrders = __cache.runningOrders;

                // Ids of orders that were running before this refresh. They are captured before
                // the lists are cleared, and later keep a waiting order with the same id out of
                // the wait list.
                Set<String> ids = new HashSet<>();
                for (RiderOrderBean o : runningOrders) {
                    if (o != null && o.getOrderId() != null)
                        ids.add(o.getOrderId());
                }
                // The lists are cleared before the reply is checked, so a failed or empty reply
                // leaves them empty.
                waitOrders.clear();
                runningOrders.clear();

                List<RiderOrderBean> data;

                // Only a 2xx reply whose body reports success with non-null data is processed.
                // Otherwise control goes straight to refreshOrderList with the emptied lists.
                if (response.isSuccessful()
                        && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()
                        &&
                                ((ApiResponse) response.body()).getData() != null) {

                    data = (List<RiderOrderBean>) ((ApiResponse) response.body()).getData();


                    // Deduplication runs only when there are two or more entries. Orders are keyed
                    // by orderId, or by orderNo when the id is null or empty. Orders that have
                    // neither are appended after the keyed ones, in their original order.
                    if (data != null && data.size() > 1) {

                        LinkedHashMap<String, RiderOrderBean> byId = new LinkedHashMap<>();
                        List<RiderOrderBean> withoutId = new ArrayList<>();
                        for (RiderOrderBean o : data) {
                            if (o == null) continue;
                            String oid = o.getOrderId();
                            if (oid == null || oid.isEmpty()) {
                                oid = o.getOrderNo();
                            }
                            if (oid == null || oid.isEmpty()) {
                                withoutId.add(o);
                                continue;
                            }
                            // On a repeated key, the copy whose status maps to the higher tab
                            // index wins, and on a tie the first copy stays. E.g. if the first
                            // copy maps to 0 and the second to 2, the second replaces it, and
                            // LinkedHashMap keeps the key at the first copy's position.
                            RiderOrderBean existing = byId.get(oid);
                            if (existing == null) {
                                byId.put(oid, o);
                            } else {
                                int curPhase = RiderHomeFragment.mapStatusToTab(o.getStatus());
                                int exPhase = RiderHomeFragment.mapStatusToTab(existing.getStatus());
                                if (curPhase > exPhase) {
                                    byId.put(oid, o);
                                }
                            }
                        }
                        List<RiderOrderBean> result = new ArrayList<>(byId.values());
                        result.addAll(withoutId);
                        data = result;
                    }
                    // Called with the host activity on every successful list reply, before any
                    // status is compared.
                    CancelNoticeFetcher.fetch(fragment.getHostActivity());

                    // ---- 通知检测（服务端状态驱动）----
                    boolean hasNewOrder = false;
                    boolean hasOrderAssigned = false;
                    boolean hasOrderCancelledAssigned = false;
                    boolean hasOrderCancelled = false;
                    boolean hasOrderAbnormal = false;
                    boolean hasOrderRefund = false;
                    boolean hasOrderCompleted = false;
                    boolean hasOrderCanceling = false; // 用户申请取消，等待商家处理
                    String newOrderNo = null;
                    String cancelledOrderNo = null;
                    String cancelingOrderNo = null; // 用户申请取消的订单号
                    String abnormalOrderNo = null;
                    String completedOrderNo = null;
                    String refundOrderNo = null;

                    // Each order's status is compared with the status stored for its id at the
                    // previous refresh; an id missing from the map gives an empty prevStatus,
                    // which marks a first-seen order. Null ids and statuses become empty strings,
                    // so all orders with a null id share one map entry. One order can set several
                    // flags, and when an event repeats, the last matching order's number is kept.
                    for (RiderOrderBean order : data) {
                        String orderId = order.getOrderId() != null ? order.getOrderId() : "";
                        String orderNo = order.getOrderNo() != null ? order.getOrderNo() : "";
                        String prevStatus = __statusCache.containsKey(orderId) ? __statusCache.get(orderId) : "";
                        String status = order.getStatus() != null ? order.getStatus() : "";

                        // ✅ 新订单
                        if (prevStatus.isEmpty() && ("waiting".equals(status) || "waiting_rider".equals(status))) {
                            // E.g. an id absent from the map with status waiting_rider sets
                            // hasNewOrder and records its number.
                            hasNewOrder = true;
                            newOrderNo = orderNo;
                        }

                        // ✅ 派单：新订单直接是picked/waiting_pickup状态
                        if (prevStatus.isEmpty() &&
                                ("picked".equals(status) || "waiting_pickup".equals(status))) {
                            hasOrderAssigned = true;
                        }

                        // ✅ 派单：新订单直接是delivering状态
                        if (prevStatus.isEmpty() && "delivering".equals(status)) {
                            hasOrderAssigned = true;
                        }

                        // ✅ 派单：之前是waiting，当前是picked/waiting_pickup，且不在__prevBatchOrderIds里
                        if (("waiting".equals(prevStatus) || "waiting_rider".equals(prevStatus)) &&
                                ("picked".equals(status) || "waiting_pickup".equals(status)) &&
                                !__prevBatchOrderIds.contains(orderId)) {
                            // Ids in seenBatchIds are excluded, so a waiting-to-picked change for
                            // an order from a seen batch is not counted as an assignment.
                            hasOrderAssigned = true;
                        }

                        // ✅ 取消指派：之前是picked/waiting_pickup/delivering，当前回到waiting/waiting_rider
                        if (("picked".equals(prevStatus) || "waiting_pickup".equals(prevStatus) || "delivering".equals(prevStatus)) &&
                                ("waiting_rider".equals(status) || "waiting".equals(status))) {
                            hasOrderCancelledAssigned = true;
                        }

                        // ✅ 订单完成：之前是delivering，当前是completed
                        if ("delivering".equals(prevStatus) && "completed".equals(status)) {
                            hasOrderCompleted = true;
                            completedOrderNo = orderNo;
                        }

                        // ✅ 用户申请取消：canceling（待商家审核，骑手不需操作，只需配送照常继续）
                        if (!"".equals(prevStatus) && !"canceling".equals(prevStatus) && "canceling".equals(status)) {
                            // Needs a stored status that differs from the new one. An order first
                            // seen already canceling raises no notice, and the same rule holds for
                            // cancelled, abnormal and refund below.
                            hasOrderCanceling = true;
                            cancelingOrderNo = orderNo;
                        }

                        // ✅ 运单取消：cancelled（真正取消，骑手可停止配送）
                        if (!"".equals(prevStatus) && !"cancelled".equals(prevStatus) && "cancelled".equals(status)) {
                            hasOrderCancelled = true;
                            cancelledOrderNo = orderNo;
                        }

                        // ✅ 订单异常
                        if (!"".equals(prevStatus) && !"abnormal".equals(prevStatus) && "abnormal".equals(status)) {
                            hasOrderAbnormal = true;
                            abnormalOrderNo = orderNo;
                        }

                        // ✅ 进入售后：refund
                        if (!"".equals(prevStatus) && !"refund".equals(prevStatus) && "refund".equals(status)) {
                            hasOrderRefund = true;
                            refundOrderNo = orderNo;
                        }

                        // The status is stored only after all checks, so every comparison above
                        // uses the previous refresh's value.
                        __statusCache.put(orderId, status);
                    }

                    // ✅ 当前返回列表中的订单ID
                    Set<String> currentBatchIds = new HashSet<>();
                    // Only non-null ids are collected, so the entry stored under the empty
                    // fallback key is dropped by the retainAll below unless an order really has an
                    // empty id.
                    for (RiderOrderBean order : data) {
                        if (order.getOrderId() != null) {
                            currentBatchIds.add(order.getOrderId());
                        }
                    }

                    // ✅ 检测被删除的已分配订单（被接口从列表中移除 = 服务端已取消）
                    Set<String> removedOrderIds = new HashSet<>(__statusCache.keySet());
                    removedOrderIds.removeAll(currentBatchIds);
                    for (String removedId : removedOrderIds) {
                        String prevStatus = __statusCache.get(removedId);
                        if ("picked".equals(prevStatus) || "waiting_pickup".equals(prevStatus)
                                || "delivering".equals(prevStatus)) {
                            for (RiderOrderBean order : data) {
                            }
                            hasOrderCancelledAssigned = true;
                            break;
                        }
                    }

                    // ✅ 清理已不在当前列表中的 orderId，避免 __statusCache 无限膨胀
                    __statusCache.keySet().retainAll(currentBatchIds);

                    // ✅ 通知优先级处理（只触发最高优先级的一条，避免多条 Toast 同时弹出互相覆盖）
                    if (hasNewOrder) {
                        // newOrderNo is never null here, because it is set together with
                        // hasNewOrder from an orderNo that defaults to empty. If any order with
                        // that number is flagged housekeeping, the housekeeping message is shown
                        // instead.
                        boolean isHouseKeeping = false;
                        for (RiderOrderBean order : data) {
                            if (newOrderNo.equals(order.getOrderNo()) && order.isHousekeeping()) {
                                isHouseKeeping = true;
                                break;
                            }
                        }
                        if (isHouseKeeping) {
                            ToastHelper.getInstance().show("叮咚！您有新的家政订单来了，请及时抢单");
                        } else {
                            ToastHelper.getInstance().show("叮咚！您有新订单来了" +
                                    (newOrderNo != null && !newOrderNo.isEmpty() ? "，订单号" + newOrderNo : "") +
                                    "，请及时抢单配送");
                        }
                    } else if (hasOrderAssigned) {
                        // An assignment switches the list to tab 1. The message depends on
                        // autoAcceptAssign, which the mode 3 reply loads.
                        fragment.selectOrderTab(1);
                        if (fragment.autoAcceptAssign) {
                            ToastHelper.getInstance().show("已自动接收指派单，已放入待取货，请及时取货");
                        } else {
                            ToastHelper.getInstance().show("你收到一条指派单，已放入待取货");
                        }
                    } else if (hasOrderCancelledAssigned) {
                        ToastHelper.getInstance().show("你的指派单取消了");
                    } else if (hasOrderCanceling) {
                        ToastHelper.getInstance().show("注意，订单" + cancelingOrderNo + "用户已申请取消，等待商家处理，请继续正常配送");
                    } else if (hasOrderCancelled) {
                        // 检查是否是帮一帮订单或家政订单
                        boolean isHelpOrder = false;
                        // Housekeeping wording takes precedence over help-order wording, and the
                        // generic message with the number is the fallback. Matching is by orderNo,
                        // so only orders present in this reply can set either flag.
                        boolean isHouseKeepingCancel = false;
                        for (RiderOrderBean order : data) {
                            if (cancelledOrderNo.equals(order.getOrderNo()) && order.isHelp()) {
                                isHelpOrder = true;
                                break;
                            }
                        }
                        for (RiderOrderBean order : data) {
                            if (cancelledOrderNo.equals(order.getOrderNo()) && order.isHousekeeping()) {
                                isHouseKeepingCancel = true;
                                break;
                            }
                        }

                        if (isHouseKeepingCancel) {
                            ToastHelper.getInstance().show("注意，家政月嫂订单已取消");
                        } else if (isHelpOrder) {
                            ToastHelper.getInstance().show("注意，帮一帮订单已取消");
                        } else {
                            ToastHelper.getInstance().show("订单" + cancelledOrderNo + "已取消，请停止配送");
                        }
                    } else if (hasOrderAbnormal) {
                        ToastHelper.getInstance().show("注意，订单" + abnormalOrderNo + "异常，请联系客服");

                    } else if (hasOrderRefund) {
                        ToastHelper.getInstance().show("订单" + refundOrderNo + "进入售后退款处理");
                    } else if (hasOrderCompleted) {
                        ToastHelper.getInstance().show((completedOrderNo != null && !completedOrderNo.isEmpty() ? "订单" + completedOrderNo : "订单") + "，已完成");
                    }

                    // ✅ 订单分流
                    for (RiderOrderBean order : data) {
                        String status = order.getStatus();
                        String orderId = order.getOrderId() != null ? order.getOrderId() : "";

                        if ("waiting".equals(status) || "waiting_rider".equals(status)) {
                            // 跳过之前已在进行中的订单和已见过的批次订单
                            if (!ids.contains(orderId) && !__prevBatchOrderIds.contains(orderId)) {
                                order.setOrderStatus(0); // 待抢
                                waitOrders.add(order);
                            }
                        } else if ("picked".equals(status) || "waiting_pickup".equals(status)) {
                            if (order.isHelp()) {
                                String oNo = order.getOrderId();
                                // A help order whose id is in helpOrderIds gets 2, the delivering
                                // value, while the server still reports picked or waiting_pickup.
                                if (__cache.helpOrderIds.contains(oNo)) {
                                    order.setOrderStatus(2);
                                } else {
                                    order.setOrderStatus(1);
                                }
                            } else {
                                order.setOrderStatus(1);
                            }
                            runningOrders.add(order);
                        } else if ("delivering".equals(status)) {
                            order.setOrderStatus(2); // 配送中
                            runningOrders.add(order);
                        }
                    }

                    // Copies of the lists are stored in AppState, so later clearing of the cache
                    // lists does not alter these snapshots.
                    AppState.getInstance().state.put("wait_orders", new ArrayList<>(waitOrders));
                    AppState.getInstance().state.put("running_orders", new ArrayList<>(runningOrders));
                }
                // Runs whether or not the reply passed the body check, so the list always shows
                // the cleared or rebuilt cache.
                fragment.refreshOrderList();

                try {
                    OrderCache cache = OrderCache.getInstance();
                    List<RiderOrderBean> waitList = cache.waitOrders;
                    List<RiderOrderBean> cur = cache.runningOrders;

                    int waitCount = waitList == null ? 0 : waitList.size();
                    int runCount = cur == null ? 0 : cur.size();

                    // The labeled block keeps the current tab when it has content: tab 0 needs a
                    // waiting order, tab 1 a running order with orderStatus 1, and tab 2 one with
                    // orderStatus 2. Otherwise it falls through and picks a tab by priority.
                    tabCheck:
                    {
                        // 当前Tab有数据，不跳转
                        int currentTab = fragment.orderFilter;
                        if (currentTab == 0 && waitCount > 0) {
                            break tabCheck;
                        }
                        if (currentTab == 1) {
                            boolean hasRunning = false;
                            for (RiderOrderBean o : cur) {
                                if (o.getOrderStatus() == 1) {
                                    hasRunning = true;
                                    break;
                                }
                            }
                            if (hasRunning) break tabCheck;
                        }
                        if (currentTab == 2) {
                            boolean hasDelivering = false;
                            for (RiderOrderBean o : cur) {
                                if (o.getOrderStatus() == 2) {
                                    hasDelivering = true;
                                    break;
                                }
                            }
                            if (hasDelivering) break tabCheck;
                        }

                        // 当前Tab为空，按优先级跳转：待抢单 > 待取货 > 配送中
                        if (waitCount > 0) {
                            fragment.selectOrderTab(0);
                        } else {
                            // E.g. on tab 2 with no waiting orders and one running order with
                            // status 1, hasRunning is found and tab 1 is selected. With no orders
                            // at all, the tab stays unchanged.
                            boolean hasRunning = false;
                            boolean hasDelivering = false;
                            for (RiderOrderBean o : cur) {
                                if (o.getOrderStatus() == 1) hasRunning = true;
                                if (o.getOrderStatus() == 2) hasDelivering = true;
                            }
                            // 待取货优先于配送中
                            if (hasRunning) {
                                fragment.selectOrderTab(1);
                            } else if (hasDelivering) {
                                fragment.selectOrderTab(2);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An error here is only printed, so the spinner below still stops.
                    e.printStackTrace();
                }
                if (fragment.swipeRefreshLayout != null) {
                    fragment.swipeRefreshLayout.setRefreshing(false);
                }
                break;
            }
            case 1: {

                // The stats branch returns early when the fragment is inactive or the body lacks
                // successful data, so no views are touched. For a non-2xx reply Retrofit's body()
                // is null, which this check also catches.
                if (!fragment.isFragmentActive() || response.body() == null || !((ApiResponse) response.body()).isSuccess()
                        || ((ApiResponse) response.body()).getData() == null) return;

                        Map<String, Object> data = (Map<String, Object>) ((ApiResponse) response.body()).getData();

                        Object incomeObj = data.get("todayIncome");
                        Object ordersObj = data.get("todayOrders");

                        // Missing or non-numeric values become 0. E.g. todayIncome 12.5 shows as
                        // "¥12.50" and todayOrders 7.0 becomes 7.
                        double todayIncome = incomeObj instanceof Number ? ((Number) incomeObj).doubleValue() : 0.0;
                        int todayOrders = ordersObj instanceof Number ? ((Number) ordersObj).intValue() : 0;

                        fragment.completedCount = todayOrders;

                        // 更新今日收入和单量显示
                        fragment.sideIncomeText.setText(String.format(Locale.CHINA, "¥%.2f", todayIncome));
                        fragment.sideOrdersText.setText(String.valueOf(fragment.completedCount));

                        // 存入SharedPreferences
                        AppUtils.getPrefs(fragment.getHostContext()).edit().putInt("completed_count", fragment.completedCount).apply();

                        fragment.updateCompletedBadge();
                        break;

            }
            case 3: {
                try {
                    if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()
                            && ((ApiResponse) response.body()).getData() != null) {
                        Map<String, Object> data = (Map<String, Object>) ((ApiResponse) response.body()).getData();
                        Object val = data.get("auto_accept_assign");
                        // 值为 true 或 1 时开启
                        String strVal = val != null ? String.valueOf(val).trim().toLowerCase() : "";
                        fragment.autoAcceptAssign =
                                "true".equals(strVal) || "1".equals(strVal);
                        AppUtils.saveBoolean(fragment.getHostContext(), "auto_accept_assign",
                                fragment.autoAcceptAssign);
                    }
                } catch (Exception ignored) {}
                // Runs even if parsing threw, after the flag has been saved when the data was
                // valid.
                RiderHomeFragment.loadRiderInfo(fragment);
                break;
            }
            default:{
                // 读取服务端返回的在线状态：status=1 在线，其他为离线
                int statusFromApi = 0;
                try {
                    if (response.isSuccessful() && response.body() != null
                            && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                        Object so = ((Map) ((ApiResponse) response.body()).getData()).get("status");
                        if (so instanceof Number) statusFromApi = ((Number) so).intValue();
                    }
                } catch (Exception ignored) {}
                boolean isOnline = statusFromApi == 1;

                // With auto-accept on and the server reporting offline, work starts locally first.
                // Then setStatus(1) is sent, with its reply going to a StatusCallback built with
                // 18, and orders start loading.
                if (fragment.autoAcceptAssign && !isOnline) {
                    // ✅ autoAccept开但未在线：自动开工
                    fragment.working = true;
                    AppState.getInstance().state.put("is_online", true);
                    fragment.updateWorkStateUi();

                    // 调用setStatus(1)切换为在线
                    try {
                        RetrofitClient.getApiService()
                                .setStatus(1)
                                .enqueue(new StatusCallback(18));
                    } catch (Exception ignored) {}

                    ToastHelper.getInstance().show("自动接单已开启，已自动开工");
                    fragment.loadOrders(); // 开始拉取订单
                } else {
                    // 其他情况：按服务端状态更新
                    fragment.working = isOnline;
                    AppState.getInstance().state.put("is_online", isOnline);
                    fragment.updateWorkStateUi();
                }
            }

        }
    }
}
