/*
 * Retrofit callback for the rider home screen that routes every response and failure by the
 * integer mode fixed at construction: the customer service phone lookup, the order poll, a submit
 * action, today's statistics, the auto-accept setting and the work status. The order poll compares
 * each order's status with the fragment's orderCache from the previous poll to choose one
 * notification. It then rebuilds the shared MultiRoleHolder waiting and running lists, mirrors
 * them into AppStateStore and picks the tab to show. The same object also implements
 * RiderOrderActions, turning list-item actions into dialogs, network submits or navigation. All
 * branches read and write the fragment's fields directly, so the fragment is shared state for
 * every mode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one request kind, chosen by mode, and can also act as the order list's
 * action handler; the fragment reference is used for both roles.
 */
public final class RiderHomeCallback implements Callback, RiderOrderActions {
    /**
     * Selects the branch in onResponse and onFailure: 0, 1, 2, 3 and 5 have their own branches,
     * any other value takes the work-status branch in onResponse and does nothing in onFailure.
     */
    public final int mode;
    public final RiderHomeFragment fragment;

    public RiderHomeCallback(RiderHomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch(this.mode) {
            case 0: {
                // Fallback message shown by dialog when no service phone is known after the
                // lookup.
                String phone = "\u5ba2\u670d\u7535\u8bdd\u6682\u672a\u8bbe\u7f6e\uff0c\u8bf7\u8054\u7cfb\u5e73\u53f0\u7ba1\u7406\u5458";
                // Both guards drop the response when the fragment is not ready or has no activity,
                // so neither a dialog nor a dial happens.
                if(!this.fragment.isAdded()) {
                    return;
                }
                if(this.fragment.getActivity()==null) {
                    return;
                }
                // Only a successful body overwrites servicePhone, so a failed lookup keeps any
                // number fetched earlier and can still dial it; a missing "phone" key becomes an
                // empty string.
                if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess()) {
                    Object phoneRaw = null;
                    Map dataMap = (Map)((ApiResponse)response.body()).getData();
                    if(dataMap != null) {
                        phoneRaw = dataMap.get("phone");
                    }
                    this.fragment.servicePhone = phoneRaw == null ? "" : String.valueOf(phoneRaw).trim();
                }
                // TextUtils.isEmpty is also true for null, so an unset phone takes the dialog path
                // too.
                if(TextUtils.isEmpty(this.fragment.servicePhone)) {
                    DialogUtil.showMessage(this.fragment, phone, Toast.LENGTH_LONG);
                    return;
                }
                this.fragment.dialPhone(this.fragment.servicePhone);
                return;
            }
            case 1: {
                // ignoredOrders holds order ids that are kept out of the waiting list and out of
                // the waiting-to-picked assignment check; orderCache maps orderId to the status
                // seen on the last poll.
                HashSet ignoredOrders = this.fragment.ignoredOrderIds;
                HashMap orderStatusMap = this.fragment.orderCache;
                MultiRoleHolder aHolder = MultiRoleHolder.getDefault();
                // Snapshot of the ids that were in the running list before it is cleared; a
                // waiting order whose id is found here is not added back to the waiting list
                // below.
                HashSet oldOrderIds = new HashSet();
                ArrayList oldAssignList = (ArrayList) aHolder.tertiary;
                ArrayList tocancelList = (ArrayList) aHolder.primary;
                Iterator iterator1 = oldAssignList.iterator();
                while(iterator1.hasNext()) {
                    RiderOrderBean order = (RiderOrderBean) iterator1.next();
                    if(order != null && order.getOrderId() != null) {
                        oldOrderIds.add(order.getOrderId());
                    }
                }
                // Both holder lists are cleared before the success check, so an unsuccessful
                // response leaves them empty when refreshOrderList runs.
                tocancelList.clear();
                oldAssignList.clear();
                if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess() && ((ApiResponse)response.body()).getData() != null) {
                    List rawData2 = (List)((ApiResponse)response.body()).getData();
                    // Keep one entry per order, preferring the most advanced status
                    if(rawData2 != null && rawData2.size() > 1) {
                        // Keys by orderId, falling back to orderNo; only a strictly higher
                        // statusPriority replaces an entry, so on a tie the first one wins, and
                        // LinkedHashMap keeps each key at the position of its first appearance.
                        // Orders with neither key are appended unchanged at the end, and null
                        // entries are dropped. With a single order this step is skipped.
                        LinkedHashMap map2 = new LinkedHashMap();
                        ArrayList nullOrders = new ArrayList();
                        Iterator iterator2 = rawData2.iterator();
                        while(iterator2.hasNext()) {
                            RiderOrderBean order = (RiderOrderBean) iterator2.next();
                            if(order != null) {
                                String key = order.getOrderId();
                                if(key == null || key.isEmpty()) {
                                    key = order.getOrderNo();
                                }
                                if(key != null && !key.isEmpty()) {
                                    RiderOrderBean existing = (RiderOrderBean) map2.get(key);
                                    if(existing == null || RiderHomeFragment.statusPriority(order.getStatus()) > RiderHomeFragment.statusPriority(existing.getStatus())) {
                                        map2.put(key, order);
                                    }
                                }
                                else {
                                    nullOrders.add(order);
                                }
                            }
                        }
                        rawData2 = new ArrayList(map2.values());
                        rawData2.addAll(nullOrders);
                    }
                    OrderSyncHelper.sync(this.fragment.getActivity());
                    // Each flag means at least one order made that transition; the matching No
                    // variable keeps the orderNo of the last such order, so with two newly
                    // cancelled orders only the later one's number can be shown.
                    String cancelingNo = null;
                    String newOrderNo = null;
                    String abnormalNo = null;
                    String refundNo = null;
                    String completedNo = null;
                    String cancelledNo = null;
                    boolean hasCanceling = false;
                    boolean hasNewOrder = false;
                    boolean hasAssigned = false;
                    boolean assignCancelled = false;
                    boolean hasCancelled = false;
                    boolean hasAbnormal = false;
                    boolean hasRefund = false;
                    boolean hasCompleted = false;
                    // Compare each order with the status seen on the previous poll
                    Iterator iterator5 = rawData2.iterator();
                    while(iterator5.hasNext()) {
                        RiderOrderBean order = (RiderOrderBean) iterator5.next();
                        // A null orderId becomes "", so all orders without an id share one cache
                        // slot under the empty key.
                        String orderId = order.getOrderId() != null ? order.getOrderId() : "";
                        String orderNo = order.getOrderNo() != null ? order.getOrderNo() : "";
                        // An empty oldStatus means the order was absent from the cache after the
                        // previous poll, which is how a first sighting is detected.
                        String oldStatus = orderStatusMap.containsKey(orderId) ? (String)orderStatusMap.get(orderId) : "";
                        String status = order.getStatus() != null ? order.getStatus() : "";
                        // First sighting while waiting counts as a new order; first sighting
                        // already picked, waiting for pickup or delivering counts as an
                        // assignment.
                        if(oldStatus.isEmpty() && ("waiting".equals(status) || "waiting_rider".equals(status))) {
                            newOrderNo = orderNo;
                            hasNewOrder = true;
                        }
                        if(oldStatus.isEmpty() && ("picked".equals(status) || "waiting_pickup".equals(status))) {
                            hasAssigned = true;
                        }
                        if(oldStatus.isEmpty() && "delivering".equals(status)) {
                            hasAssigned = true;
                        }
                        // A move from waiting to picked or waiting_pickup counts as an assignment
                        // only if the order is not in ignoredOrders.
                        if(("waiting".equals(oldStatus) || "waiting_rider".equals(oldStatus)) && ("picked".equals(status) || "waiting_pickup".equals(status)) && !ignoredOrders.contains(orderId)) {
                            hasAssigned = true;
                        }
                        // A move from a running status back to waiting means the assignment was
                        // withdrawn.
                        if(("picked".equals(oldStatus) || "waiting_pickup".equals(oldStatus) || "delivering".equals(oldStatus)) && ("waiting_rider".equals(status) || "waiting".equals(status))) {
                            assignCancelled = true;
                        }
                        if("delivering".equals(oldStatus) && "completed".equals(status)) {
                            completedNo = orderNo;
                            hasCompleted = true;
                        }
                        // These four checks need a previous status, so an order first seen already
                        // cancelled raises nothing; for example a cached "delivering" followed by
                        // "cancelled" sets hasCancelled and cancelledNo.
                        if(!oldStatus.isEmpty() && !"canceling".equals(oldStatus) && "canceling".equals(status)) {
                            cancelingNo = orderNo;
                            hasCanceling = true;
                        }
                        if(!oldStatus.isEmpty() && !"cancelled".equals(oldStatus) && "cancelled".equals(status)) {
                            cancelledNo = orderNo;
                            hasCancelled = true;
                        }
                        if(!oldStatus.isEmpty() && !"abnormal".equals(oldStatus) && "abnormal".equals(status)) {
                            abnormalNo = orderNo;
                            hasAbnormal = true;
                        }
                        if(!oldStatus.isEmpty() && !"refund".equals(oldStatus) && "refund".equals(status)) {
                            refundNo = orderNo;
                            hasRefund = true;
                        }
                        // The cache is written after the comparisons so the next poll compares
                        // against this response.
                        orderStatusMap.put(orderId, status);
                    }

                    // Ids are collected from the response; orders without an id are cached under
                    // the empty key, which never enters this set, so that entry is handled below
                    // as having vanished.
                    HashSet responseIds = new HashSet();
                    Iterator iterator3 = rawData2.iterator();
                    while(iterator3.hasNext()) {
                        RiderOrderBean order = (RiderOrderBean) iterator3.next();
                        if(order.getOrderId() != null) {
                            responseIds.add(order.getOrderId());
                        }
                    }
                    // A running order that vanished from the response means the assignment was withdrawn
                    HashSet trackedIds = new HashSet(orderStatusMap.keySet());
                    // For example, with cache {A: delivering, B: waiting} and a response holding
                    // only B, trackedIds is {A}; A's running status sets assignCancelled. Had A
                    // been waiting, the loop would skip it and flag nothing.
                    trackedIds.removeAll(responseIds);
                    Iterator iterator9 = trackedIds.iterator();
                    while(iterator9.hasNext()) {
                        String trackedStatus = (String)orderStatusMap.get(iterator9.next());
                        if(!"picked".equals(trackedStatus) && !"waiting_pickup".equals(trackedStatus) && !"delivering".equals(trackedStatus)) {
                            continue;
                        }
                        for(RiderOrderBean order : (List<RiderOrderBean>) rawData2) {
                        }
                        // One vanished running order is enough to set the flag, so the scan stops
                        // here.
                        assignCancelled = true;
                        break;
                    }
                    // Prunes the cache to ids present in this response, so an order that returns
                    // later is treated as a first sighting.
                    orderStatusMap.keySet().retainAll(responseIds);
                    // Only one notification is shown per poll, by precedence: new order,
                    // assignment, assignment withdrawn, canceling, then cancelled, abnormal,
                    // refund and completed. A poll with one new order and one cancelled order
                    // announces only the new order.
                    if(hasNewOrder) {
                        boolean isHousekeeping = false;
                        Iterator iterator6 = rawData2.iterator();
                        while(iterator6.hasNext()) {
                            RiderOrderBean order = (RiderOrderBean) iterator6.next();
                            // The new order is found again by orderNo to choose the housekeeping
                            // message; newOrderNo is never null here because it was set from an
                            // orderNo defaulted to "".
                            if(newOrderNo.equals(order.getOrderNo()) && order.isHousekeeping()) {
                                isHousekeeping = true;
                                break;
                            }
                        }
                        if(isHousekeeping) {
                            NotifyManager.getInstance().show("\u53ee\u549a\uff01\u60a8\u6709\u65b0\u7684\u5bb6\u653f\u8ba2\u5355\u6765\u4e86\uff0c\u8bf7\u53ca\u65f6\u62a2\u5355");
                        }
                        else {
                            // The order number is included only when non-empty; both variants get
                            // the same suffix.
                            NotifyManager.getInstance().show((newOrderNo != null && !newOrderNo.isEmpty()
                                    ? "\u53ee\u549a\uff01\u60a8\u6709\u65b0\u8ba2\u5355\u6765\u4e86\uff0c\u8ba2\u5355\u53f7".concat(newOrderNo)
                                    : "\u53ee\u549a\uff01\u60a8\u6709\u65b0\u8ba2\u5355\u6765\u4e86").concat("\uff0c\u8bf7\u53ca\u65f6\u62a2\u5355\u914d\u9001"));
                        }
                    }
                    else if(hasAssigned) {
                        // Switches to tab 1 before notifying; the message depends on whether
                        // auto-accept is on.
                        this.fragment.selectTab(1);
                        if(this.fragment.autoAccept) {
                            NotifyManager.getInstance().show("\u5df2\u81ea\u52a8\u63a5\u6536\u6307\u6d3e\u5355\uff0c\u5df2\u653e\u5165\u5f85\u53d6\u8d27\uff0c\u8bf7\u53ca\u65f6\u53d6\u8d27");
                        }
                        else {
                            NotifyManager.getInstance().show("\u4f60\u6536\u5230\u4e00\u6761\u6307\u6d3e\u5355\uff0c\u5df2\u653e\u5165\u5f85\u53d6\u8d27");
                        }
                    }
                    else if(assignCancelled) {
                        NotifyManager.getInstance().show("\u4f60\u7684\u6307\u6d3e\u5355\u53d6\u6d88\u4e86");
                    }
                    else if(hasCanceling) {
                        NotifyManager.getInstance().show("\u6ce8\u610f\uff0c\u8ba2\u5355" + cancelingNo + "\u7528\u6237\u5df2\u7533\u8bf7\u53d6\u6d88\uff0c\u7b49\u5f85\u5546\u5bb6\u5904\u7406\uff0c\u8bf7\u7ee7\u7eed\u6b63\u5e38\u914d\u9001");
                    }
                    else {
                        // Prefix used by the completed message when completedNo is empty.
                        String text = "\u8ba2\u5355";
                        if(hasCancelled) {
                            // The cancelled order is looked up by orderNo in this response to
                            // choose the message: housekeeping wins over help, and otherwise the
                            // generic message includes the number.
                            boolean isHelp = false;
                            Iterator iterator = rawData2.iterator();
                            while(iterator.hasNext()) {
                                RiderOrderBean next = (RiderOrderBean) iterator.next();
                                if(cancelledNo.equals(next.getOrderNo()) && next.isHelp()) {
                                    isHelp = true;
                                    break;
                                }
                            }
                            boolean isHousekeeping = false;
                            Iterator iterator10 = rawData2.iterator();
                            while(iterator10.hasNext()) {
                                RiderOrderBean next2 = (RiderOrderBean) iterator10.next();
                                if(cancelledNo.equals(next2.getOrderNo()) && next2.isHousekeeping()) {
                                    isHousekeeping = true;
                                    break;
                                }
                            }
                            if(isHousekeeping) {
                                NotifyManager.getInstance().show("\u6ce8\u610f\uff0c\u5bb6\u653f\u6708\u5ac2\u8ba2\u5355\u5df2\u53d6\u6d88");
                            }
                            else if(isHelp) {
                                NotifyManager.getInstance().show("\u6ce8\u610f\uff0c\u5e2e\u4e00\u5e2e\u8ba2\u5355\u5df2\u53d6\u6d88");
                            }
                            else {
                                NotifyManager.getInstance().show("\u8ba2\u5355" + cancelledNo + "\u5df2\u53d6\u6d88\uff0c\u8bf7\u505c\u6b62\u914d\u9001");
                            }
                        }
                        else if(hasAbnormal) {
                            NotifyManager.getInstance().show("\u6ce8\u610f\uff0c\u8ba2\u5355" + abnormalNo + "\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                        }
                        else if(hasRefund) {
                            NotifyManager.getInstance().show("\u8ba2\u5355" + refundNo + "\u8fdb\u5165\u552e\u540e\u9000\u6b3e\u5904\u7406");
                        }
                        else if(hasCompleted) {
                            NotifyManager.getInstance().show((completedNo != null && !completedNo.isEmpty() ? "\u8ba2\u5355".concat(completedNo) : text)
                                    .concat("\uff0c\u5df2\u5b8c\u6210"));
                        }
                    }
                    // Sort the orders into the waiting and running lists
                    Iterator iterator = rawData2.iterator();
                    while(iterator.hasNext()) {
                        // Waiting orders go to the waiting list with orderStatus 0 unless they
                        // were running before or are ignored; picked and waiting_pickup go to the
                        // running list with 1; delivering goes there with 2. Any other status,
                        // such as completed or cancelled, lands in neither list.
                        RiderOrderBean orderId2 = (RiderOrderBean) iterator.next();
                        String status = orderId2.getStatus();
                        String orderId5 = orderId2.getOrderId() != null ? orderId2.getOrderId() : "";
                        if("waiting".equals(status) || "waiting_rider".equals(status)) {
                            if(!oldOrderIds.contains(orderId5)) {
                                if(!ignoredOrders.contains(orderId5)) {
                                    orderId2.setOrderStatus(0);
                                    tocancelList.add(orderId2);
                                    continue;
                                }
                                continue;
                            }
                            continue;
                        }
                        if(!"picked".equals(status) && !"waiting_pickup".equals(status)) {
                            if(!"delivering".equals(status)) {
                                continue;
                            }
                            orderId2.setOrderStatus(2);
                            oldAssignList.add(orderId2);
                            continue;
                        }
                        // A help order in a picked state whose id is in the holder's secondary set
                        // gets orderStatus 2, the same value as delivering, so the tab logic below
                        // treats it as delivering.
                        if(orderId2.isHelp()) {
                            String hasOrderId = orderId2.getOrderId();
                            if(((HashSet) aHolder.secondary).contains(hasOrderId)) {
                                orderId2.setOrderStatus(2);
                                oldAssignList.add(orderId2);
                                continue;
                            }
                            orderId2.setOrderStatus(1);
                            oldAssignList.add(orderId2);
                            continue;
                        }
                        orderId2.setOrderStatus(1);
                        oldAssignList.add(orderId2);
                    }
                    ((ConcurrentHashMap) AppStateStore.getInstance().values).put("wait_orders", new ArrayList(tocancelList));
                    ((ConcurrentHashMap) AppStateStore.getInstance().values).put("running_orders", new ArrayList(oldAssignList));
                    // The running orders are the chats the message list offers; the chat screen reads their phones.
                    HashMap chatOrders = (HashMap) RiderOrderCache.getInstance().orderIds;
                    chatOrders.clear();
                    for (Object o : oldAssignList) {
                        String id = ((RiderOrderBean) o).getOrderId();
                        chatOrders.put(id, id);
                        ((HashMap) RiderOrderCache.getInstance().orders).put(id, o);
                    }
                }
                // Runs whether or not the poll succeeded, so a failed response shows the emptied
                // lists.
                this.fragment.refreshOrderList();
                // Any exception in tab selection is printed and swallowed so the refresh indicator
                // below is still stopped.
                try {
                    MultiRoleHolder currentHolder = MultiRoleHolder.getDefault();
                    ArrayList waitOrders = (ArrayList) currentHolder.primary;
                    ArrayList runningOrders = (ArrayList) currentHolder.tertiary;
                    int waitCount = waitOrders != null ? waitOrders.size() : 0;
                    int runningCount = runningOrders != null ? runningOrders.size() : 0;
                    int filter = this.fragment.orderFilter;
                    // Stay on the current tab while it still has orders to show
                    boolean keepTab = filter == 0 && waitCount > 0;
                    // Filter 1 means the pickup tab, matched by orderStatus 1; filter 2 means the
                    // delivering tab, matched by orderStatus 2; filter 0 is kept only while the
                    // waiting list has entries.
                    if(!keepTab && filter == 1) {
                        for(int i = 0; i < runningOrders.size(); i++) {
                            if(((RiderOrderBean) runningOrders.get(i)).getOrderStatus() == 1) {
                                keepTab = true;
                                break;
                            }
                        }
                    }
                    if(!keepTab && this.fragment.orderFilter == 2) {
                        for(int i = 0; i < runningOrders.size(); i++) {
                            if(((RiderOrderBean) runningOrders.get(i)).getOrderStatus() == 2) {
                                keepTab = true;
                                break;
                            }
                        }
                    }
                    if(!keepTab) {
                        // Fallback order is waiting, then pickup, then delivering. For example, on
                        // filter 1 with no waiting orders and only orderStatus 2 running orders,
                        // tab 2 is selected; if all lists are empty, the tab is left unchanged.
                        if(waitCount > 0) {
                            this.fragment.selectTab(0);
                        }
                        else {
                            boolean hasPickup = false;
                            boolean hasDelivering = false;
                            for(int i = 0; i < runningOrders.size(); i++) {
                                RiderOrderBean order = (RiderOrderBean) runningOrders.get(i);
                                if(order.getOrderStatus() == 1) {
                                    hasPickup = true;
                                }
                                if(order.getOrderStatus() == 2) {
                                    hasDelivering = true;
                                }
                            }
                            if(hasPickup) {
                                this.fragment.selectTab(1);
                            }
                            else if(hasDelivering) {
                                this.fragment.selectTab(2);
                            }
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                // The swipe indicator is stopped on every response path of the poll, successful or
                // not.
                SwipeRefreshLayout refreshLayout = this.fragment.swipeRefreshLayout;
                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            case 2: {
                // With no safe context the response is ignored entirely, including the reload; on
                // success a toast is shown and orders are reloaded so the changed state appears.
                Context safeContext2 = this.fragment.getSafeContext();
                if(safeContext2 != null) {
                    if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess()) {
                        Toast.makeText(safeContext2, "\u5df2\u63d0\u4ea4\uff0c\u7b49\u7528\u6237\u786e\u8ba4\u8d27\u6b3e\u540e\u5373\u53ef\u62cd\u7167\u53d6\u8d27", Toast.LENGTH_LONG).show();
                        this.fragment.loadOrders();
                    }
                    else {
                        // On failure, the server's message is shown when a body exists, otherwise
                        // a fixed fallback message.
                        String msg2 = response.body() != null ? ((ApiResponse)response.body()).getMsg() : "\u63d0\u4ea4\u5931\u8d25";
                        Toast.makeText(safeContext2, msg2, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 3: {
                // Today's statistics are applied only while the fragment is ready and the body
                // reports success with data.
                if(this.fragment.isAdded()) {
                    if(((ApiResponse)response.body())!=null) {
                        if(((ApiResponse)response.body()).isSuccess()) {
                            if(((ApiResponse)response.body()).getData() != null) {
                                Map data4 = (Map)((ApiResponse)response.body()).getData();
                                Object todayIncome = data4.get("todayIncome");
                                Object todayOrders = data4.get("todayOrders");
                                double income = 0;
                                // Non-numeric or missing values fall back to 0 for both income and
                                // order count.
                                if(todayIncome instanceof Number) {
                                    income = ((Number)todayIncome).doubleValue();
                                }
                                this.fragment.completedCount = todayOrders instanceof Number ? ((Number)todayOrders).intValue() : 0;
                                // Income is formatted with two decimals after a currency prefix,
                                // for example 12.5 becomes 12.50.
                                this.fragment.sideIncomeText.setText(String.format(Locale.CHINA, "\u00a5%.2f", new Object[]{Double.valueOf(income)}));
                                this.fragment.sideOrdersText.setText(String.valueOf(this.fragment.completedCount));
                                // The count is persisted under "completed_count" before
                                // updateCompletedCount, so it survives a restart.
                                PrefsUtil.getPrefs(this.fragment.getSafeContext()).edit().putInt("completed_count", this.fragment.completedCount).apply();
                                this.fragment.updateCompletedCount();
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                try {
                    if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess()) {
                        if(((ApiResponse)response.body()).getData() != null) {
                            Map data5 = (Map)((ApiResponse)response.body()).getData();
                            String setting = "";
                            // The value is trimmed and lowercased, and only "true" or "1" enable
                            // auto-accept: " TRUE " enables it, while "yes" or a missing key
                            // disables it. The result is also persisted.
                            Object value = data5.get("auto_accept_assign");
                            if(value != null) {
                                setting = String.valueOf(value).trim().toLowerCase();
                            }
                            this.fragment.autoAccept = "true".equals(setting) || "1".equals(setting);
                            PrefsUtil.putBoolean(this.fragment.getSafeContext(), "auto_accept_assign", this.fragment.autoAccept);
                        }
                    }
                }
                catch(Exception e) {
                }
                // Work status is always loaded after this branch, whether parsing succeeded or
                // threw, and onFailure does the same for mode 5.
                RiderHomeFragment.loadRiderInfo(this.fragment);
                return;
            }
            default: {
                // Status 1 means online; a failed response, missing data, a non-numeric value or
                // any exception all give 0. A numeric 1.0 also becomes 1 through intValue.
                int workStatus;
                try {
                    if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess() && ((ApiResponse)response.body()).getData() != null) {
                        Object statusRaw = ((Map)((ApiResponse)response.body()).getData()).get("status");
                        if(statusRaw instanceof Number) {
                            workStatus = ((Number)statusRaw).intValue();
                        }
                        else {
                            workStatus = 0;
                        }
                    }
                    else {
                        workStatus = 0;
                    }
                }
                catch(Exception e) {
                    workStatus = 0;
                }
                boolean isOnline = workStatus == 1;
                RiderHomeFragment riderHomeFragment = this.fragment;
                // With auto accept enabled an offline rider is switched on automatically
                if(riderHomeFragment.autoAccept && !isOnline) {
                    // The rider is marked online locally before the server confirms; the
                    // setStatus(1) call runs asynchronously with its own callback, and any
                    // exception from enqueueing is ignored before orders are reloaded.
                    riderHomeFragment.online = true;
                    ((ConcurrentHashMap) AppStateStore.getInstance().values).put("is_online", Boolean.TRUE);
                    riderHomeFragment.updateWorkStateViews();
                    try {
                        RetrofitClient.getApiService().setStatus(1).enqueue(new GenericCallback(9));
                    }
                    catch(Exception e) {
                    }
                    NotifyManager.getInstance().show("\u81ea\u52a8\u63a5\u5355\u5df2\u5f00\u542f\uff0c\u5df2\u81ea\u52a8\u5f00\u5de5");
                    riderHomeFragment.loadOrders();
                }
                else {
                    // Without the auto-accept override, the server's status is copied to the
                    // fragment and to AppStateStore.
                    riderHomeFragment.online = isOnline;
                    ((ConcurrentHashMap) AppStateStore.getInstance().values).put("is_online", Boolean.valueOf(riderHomeFragment.online));
                    riderHomeFragment.updateWorkStateViews();
                }
                return;
            }
        }
    }

    private void onNetworkError(Call call, Throwable e) {
    }

    private void onRequestError(Call call, Throwable e) {
    }

    @Override
    public void onAcceptOrder(RiderOrderBean order) {
        // Accepting needs the rider to be online; merged batches and single orders both go through
        // submitBatch with the token and differ only in the OrderBatchCallback mode, 1 or 0.
        if(this.fragment.online) {
            if(order.isMergedBatch()) {
                OrderRequestUtil.submitBatch(this.fragment.getToken(), new OrderBatchCallback(this.fragment, 1, order));
            }
            else {
                OrderRequestUtil.submitBatch(this.fragment.getToken(), new OrderBatchCallback(this.fragment, 0, order));
            }
        }
        else {
            DialogUtil.showMessage(this.fragment, "\u8bf7\u5148\u5f00\u5de5", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // Failure handling mirrors the response modes; modes 3 and any mode without its own branch
        // ignore failures silently.
        switch(this.mode) {
            case 0: {
                // The network error dialog is shown only while the fragment is ready.
                if(!this.fragment.isAdded()) {
                    return;
                }
                DialogUtil.showMessage(this.fragment, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
                return;
            }
            case 1: {
                // Both holder lists are emptied and the list is refreshed, while orderCache and
                // AppStateStore stay as they were, so the next successful poll compares against
                // the last successful one.
                MultiRoleHolder holder = MultiRoleHolder.getDefault();
                ((ArrayList) holder.primary).clear();
                ((ArrayList) holder.tertiary).clear();
                this.fragment.refreshOrderList();
                if(this.fragment.swipeRefreshLayout != null) {
                    this.fragment.swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
            case 2: {
                Context ctx = this.fragment.getSafeContext();
                if(ctx != null) {
                    Toast.makeText(ctx, "\u63d0\u4ea4\u5931\u8d25\uff1a\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                return;
            }
            case 5: {
                // Loading work status even after a failed settings request keeps the same
                // follow-up as the success path.
                RiderHomeFragment.loadRiderInfo(this.fragment);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onFinishOrder(RiderOrderBean order) {
        try {
            // Help orders are finished through the delivery dialog; other orders first pass the
            // arrival check for "delivery" and then confirm with OrderConfirmCallback mode 1. Any
            // Throwable is reported and shown in a toast instead of propagating.
            if(order.isHelp()) {
                this.fragment.showDeliveryDialog(order);
            }
            else {
                this.fragment.checkArrivalThen(order, "delivery", new OrderConfirmCallback(this.fragment, order, 1));
            }
        }
        catch(Throwable e) {
            CrashReporter.reportCrash(this.fragment.getActivity(), e, "home.onFinishOrder");
            Toast.makeText(this.fragment.getActivity(), "\u7b7e\u6536\u5931\u8d25\uff1a" + e, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPickGoods(RiderOrderBean order) {
        try {
            // Help orders with a goods advance above 0 are gated on goodsStatus: "confirmed" goes
            // to the pickup arrival check, "pending" shows a toast and reloads, and any other
            // value, null included, falls through to handleOrderAction.
            if(order.isHelp() && order.getGoodsAdvance() > 0) {
                String goodsStatus = order.getGoodsStatus();
                if("confirmed".equals(goodsStatus)) {
                    this.fragment.checkArrivalThen(order, "pickup", new OrderConfirmCallback(this.fragment, order, 0));
                    return;
                } else if("pending".equals(goodsStatus)) {
                    Toast.makeText(this.fragment.getSafeContext(), "\u7528\u6237\u8fd8\u6ca1\u786e\u8ba4\u91c7\u8d2d\u91d1\u989d\uff0c\u786e\u8ba4\u540e\u6309\u94ae\u4f1a\u53d8\u6210\u300c\u62cd\u7167\u53d6\u8d27\u300d", Toast.LENGTH_LONG).show();
                    this.fragment.loadOrders();
                    return;
                }
                RiderHomeFragment.handleOrderAction(this.fragment, order);
            } else {
                // Orders without that gate go straight to the pickup arrival check with
                // OrderConfirmCallback mode 0.
                this.fragment.checkArrivalThen(order, "pickup", new OrderConfirmCallback(this.fragment, order, 0));
            }
        }
        catch(Throwable e) {
            CrashReporter.reportCrash(this.fragment.getActivity(), e, "home.onPickGoods");
            Toast.makeText(this.fragment.getActivity(), "\u53d6\u8d27\u5931\u8d25\uff1a" + e, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void navigateToUser(RiderOrderBean order) {
        // Hidden orders show a dialog instead of navigating; missing coordinates also show a
        // dialog, while a null address is passed on as it is.
        if(OrderPrivacyUtil.isHidden(order)) {
            DialogUtil.showMessage(this.fragment, "\u5b8c\u5355\u6ee16\u5c0f\u65f6\uff0c\u5730\u5740\u5df2\u9690\u85cf", Toast.LENGTH_SHORT);
        }
        else {
            Double userLat = order.getUserLat();
            Double userLng = order.getUserLng();
            String userAddr = order.getUserAddress();
            if(userLat == null || userLng == null) {
                DialogUtil.showMessage(this.fragment, "\u5730\u5740\u5750\u6807\u7f3a\u5931\uff0c\u65e0\u6cd5\u5bfc\u822a", Toast.LENGTH_SHORT);
            }
            else {
                NavigationUtil.navigateTo(this.fragment.getSafeContext(), userLat, userLng, userAddr);
            }
        }
    }

    @Override
    public void navigateToShop(RiderOrderBean order) {
        // Same checks as navigateToUser, using the shop's coordinates and address.
        if(OrderPrivacyUtil.isHidden(order)) {
            DialogUtil.showMessage(this.fragment, "\u5b8c\u5355\u6ee16\u5c0f\u65f6\uff0c\u5730\u5740\u5df2\u9690\u85cf", Toast.LENGTH_SHORT);
        }
        else {
            Double shopLat = order.getShopLat();
            Double shopLng = order.getShopLng();
            String shopAddr = order.getShopAddress();
            if(shopLat == null || shopLng == null) {
                DialogUtil.showMessage(this.fragment, "\u5730\u5740\u5750\u6807\u7f3a\u5931\uff0c\u65e0\u6cd5\u5bfc\u822a", Toast.LENGTH_SHORT);
            }
            else {
                NavigationUtil.navigateTo(this.fragment.getSafeContext(), shopLat, shopLng, shopAddr);
            }
        }
    }

    @Override
    public void openOrderDetail(RiderOrderBean order) {
        // The order is passed as an extra under "extra_order_data" and the activity is started
        // through the host fragment with request code 1001.
        BaseFragment hostFragment = this.fragment;
        Intent intent = new Intent(hostFragment.getContext(), RiderOrderDetailActivity.class);
        intent.putExtra("extra_order_data", order);
        hostFragment.startActivityForResult(1001, intent);
    }
}
