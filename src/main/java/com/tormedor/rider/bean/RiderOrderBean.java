/*
 * Holds one delivery order as shown to a rider, filled through plain setters, and derives display
 * values from fields that overlap or may be missing. Status comes first from the string status and
 * only then from the numeric orderStatus; the status label and the source badge both build on that
 * result. Help detection (a help order type, a positive goods advance or a non-empty goods status)
 * drives the "HELP_" id prefix, the default finish mode and the source channel. Many getters turn
 * null boxed fields into 0, 0.0, 3 or an empty string, so callers rarely see null. Every derived
 * getter reads the current field values on each call, so no call order is needed.
 */
package com.tormedor.rider.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RiderOrderBean implements Serializable {
    /**
     * Numeric order states stored in orderStatus and returned by getOrderStatus; getStatusText has
     * a label for each. Codes 6 and 7 never come from a status string and appear only if
     * setOrderStatus stored them.
     */
    public static final int ORDER_STATUS_NEW = 0;
    public static final int ORDER_STATUS_WAIT_PICK = 1;
    public static final int ORDER_STATUS_DELIVERING = 2;
    public static final int ORDER_STATUS_FINISH = 3;
    public static final int ORDER_STATUS_CANCEL = 4;
    public static final int ORDER_STATUS_AFTER_APPLY = 5;
    public static final int ORDER_STATUS_AFTER_SUCCESS = 6;
    public static final int ORDER_STATUS_AFTER_REFUSE = 7;
    public static final int ORDER_STATUS_CANCELING = 8;

    /**
     * Keys returned by getSourceChannel and switched on in getSourceChannelName; the raw platform
     * text is matched against these keys and against localized names.
     */
    public static final String CHANNEL_ELEME = "eleme";
    public static final String CHANNEL_MEITUAN = "meituan";
    public static final String CHANNEL_DOUYIN = "douyin";
    public static final String CHANNEL_JD = "jd";
    public static final String CHANNEL_PLATFORM = "platform";
    public static final String CHANNEL_HOUSEKEEPING = "housekeeping";
    public static final String CHANNEL_H5 = "h5";
    public static final String CHANNEL_HELP = "help";

    private String orderId;
    private String orderNo;
    private String platformOrderNo;
    private String bizType;
    private String flowStage;
    private int orderStatus;
    private String status;
    private String statusText;
    private String orderType;

    /**
     * Kept boxed so that an absent value stays null; any positive value marks the order as a help
     * order in both isHelp and getOrderId.
     */
    private Double goodsAdvance;

    public double getGoodsAdvance() {
        return goodsAdvance == null ? 0.0 : goodsAdvance;
    }

    /**
     * True if any one check passes, tried in this order: help or dispatch_h5 order type, a raw
     * orderId already starting with "HELP_", a positive goods advance, or a non-empty goodsStatus.
     * For example, type "normal" with goodsAdvance 0.0 and goodsStatus "" gives false, while
     * goodsStatus "x" alone gives true. It reads the raw fields, not the padded getters.
     */
    public boolean isHelp() {
        if ("help".equals(orderType) || "dispatch_h5".equals(orderType)) return true;
        if (orderId != null && orderId.startsWith("HELP_")) return true;
        if (goodsAdvance != null && goodsAdvance > 0) return true;
        return goodsStatus != null && goodsStatus.length() > 0;
    }

    public boolean isHousekeeping() {
        return "housekeeping".equals(bizType);
    }

    public boolean isDispatchH5() {
        return "dispatch_h5".equals(orderType);
    }

    /**
     * address and userAddress are two sources for one place; getAddress and getUserAddress each
     * fall back to the other.
     */
    private String userName;
    private String userPhone;
    private String address;
    private String userAddress;
    private Double userLat;
    private Double userLng;

    private String goodsStatus;

    /**
     * Returns an empty string for null, but isHelp and getOrderId test the raw field instead of
     * calling this.
     */
    public String getGoodsStatus() {
        return goodsStatus == null ? "" : goodsStatus;
    }
    private Double goodsReal;
    private String goodsRejectReason;

    public double getGoodsReal() {
        return goodsReal == null ? 0.0 : goodsReal;
    }

    public String getGoodsRejectReason() {
        return goodsRejectReason == null ? "" : goodsRejectReason;
    }

    private Double distance;

    private String createTime;
    private String completeTime;

    private String remark;
    private String siteName;

    private BigDecimal deliveryFee;
    private BigDecimal serviceFee;
    private Double totalPrice;
    private Double payPrice;
    /**
     * Falls back to totalPrice when no delivery fee is set, and to zero when both are null, so it
     * never returns null. For example, deliveryFee null with totalPrice 12.5 returns a BigDecimal
     * built from 12.5.
     */
    public BigDecimal getDeliveryFee() {
        if (deliveryFee != null) return deliveryFee;
        if (totalPrice != null) return BigDecimal.valueOf(totalPrice);
        return BigDecimal.ZERO;
    }
    /**
     * Unlike getDeliveryFee, this has no fallback and returns null when no service fee was set.
     */
    public BigDecimal getServiceFee() { return serviceFee; }
    public Double getDistance() { return distance; }
    public Double getTotalPrice() { return totalPrice; }
    public Double getPayPrice() { return payPrice; }

    private List<String> goodsPhotos;
    private List<String> pickupPhotos;
    private List<String> photos;
    private List<String> deliveryPhotos;
    private List<OrderGoodsBean> goodsList;

    private String finishMode;

    private BigDecimal payTotal;

    /**
     * Plain int flags and counts; they default to 0 when never set.
     */
    private int isTimeout;
    private int timeoutMinutes;
    private long promiseAt;
    private String promiseText;

    private String expectStartTime;
    private String expectEndTime;
    private String shopName;
    private String shopAddress;
    private String shopPhone;

    /**
     * Tri-state: null means "derive from coordinates" in isNeedPickup, 1 means pickup is needed,
     * and any other value means it is not.
     */
    private Integer needPickup;

    private int siteId;

    private Double shopLat;

    private Double shopLng;

    /**
     * The value 1 marks an order of the rider's own site; getSiteTagText and isMySiteOrder test
     * for exactly 1.
     */
    private int isMySite;

    private Double userPayTotal;

    public double getUserPayTotal() {
        return userPayTotal == null ? 0.0 : userPayTotal;
    }

    private String weatherType;
    private Double weatherSubsidy;

    public String getWeatherType() { return weatherType; }
    public Double getWeatherSubsidy() { return weatherSubsidy; }
    /**
     * False for null, zero or negative subsidies.
     */
    public boolean hasWeatherSubsidy() { return weatherSubsidy != null && weatherSubsidy > 0; }
    /**
     * Only the "severe" and "rain" types get a label; any other type, null included, gives an
     * empty string.
     */
    public String getWeatherLabel() {
        if ("severe".equals(weatherType)) return "恶劣天气";
        if ("rain".equals(weatherType)) return "下雨";
        return "";
    }

    private String etaText;

    private int etaMinutes;

    private int etaLeftMinutes;

    private int etaKmUsed;
    private String riderArriveStoreTime;

    public String getEtaText() { return etaText; }
    public int getEtaMinutes() { return etaMinutes; }
    public int getEtaLeftMinutes() { return etaLeftMinutes; }
    public int getEtaKmUsed() { return etaKmUsed; }
    public String getRiderArriveStoreTime() { return riderArriveStoreTime; }

    private Integer goodsRejectCount;

    /**
     * Reject and quote counters default to 0 used and 3 left when the field is absent. For
     * example, goodsRejectCount null and goodsRejectLeft null read as 0 and 3, while a stored
     * goodsRejectLeft of 1 reads as 1.
     */
    public int getGoodsRejectCount() { return goodsRejectCount == null ? 0 : goodsRejectCount; }
    private Integer goodsRejectLeft;

    public int getGoodsRejectLeft() { return goodsRejectLeft == null ? 3 : goodsRejectLeft; }
    private Integer goodsQuoteCount;

    public int getGoodsQuoteCount() { return goodsQuoteCount == null ? 0 : goodsQuoteCount; }
    private Integer goodsQuoteLeft;

    public int getGoodsQuoteLeft() { return goodsQuoteLeft == null ? 3 : goodsQuoteLeft; }
    private String goodsQuoteAt;

    public String getGoodsQuoteAt() { return goodsQuoteAt == null ? "" : goodsQuoteAt; }

    /**
     * Batch fields describe an order grouped with others; isBatchOrder decides whether they apply.
     */
    private String batchId;
    private int batchCount;
    private int batchOrderIndex;
    private java.util.List<String> batchOrderIds;
    private String batchAddresses;
    private double batchCommission;
    private double batchGross;
    private double batchNet;

    public String getBatchId() { return batchId; }
    public int getBatchCount() { return batchCount; }
    public int getBatchOrderIndex() { return batchOrderIndex; }
    public java.util.List<String> getBatchOrderIds() { return batchOrderIds; }
    public String getBatchAddresses() { return batchAddresses; }
    public double getBatchCommission() { return batchCommission; }
    public double getBatchGross() { return batchGross; }
    public double getBatchNet() { return batchNet; }

    /**
     * Needs both a count of at least 2 and a non-empty id list; batchCount 2 with batchOrderIds
     * null gives false.
     */
    public boolean isBatchOrder() {
        return batchCount >= 2 && batchOrderIds != null && !batchOrderIds.isEmpty();
    }

    /**
     * Reads the orderStatus field directly, so a status string such as "waiting" is not considered
     * here; only a stored orderStatus of ORDER_STATUS_NEW counts.
     */
    public boolean isMergedBatch() {
        return orderStatus == ORDER_STATUS_NEW && isBatchOrder();
    }

    /**
     * sourceLabel is used by getSourceTagText only when showSourceTag is 1.
     */
    private String sourceLabel;
    private int showSourceTag;

    // Numeric ids of help-type orders are reported with a "HELP_" prefix.
    public String getOrderId() {
        // Null, empty or non-numeric ids come back unchanged, so an id that already holds "HELP_"
        // is never prefixed twice.
        if (orderId == null || orderId.length() <= 0 || !orderId.matches("\\d+"))
            return orderId;
        // The same tests as isHelp apart from the prefix check. For example, id "123" with
        // goodsStatus "pending" returns "HELP_123", while "123" on a plain order returns "123".
        if ("help".equals(orderType) || "dispatch_h5".equals(orderType)) return "HELP_" + orderId;
        if (goodsAdvance != null && goodsAdvance > 0) return "HELP_" + orderId;
        return goodsStatus != null && goodsStatus.length() > 0 ? "HELP_" + orderId : orderId;
    }

    public String getOrderNo() { return orderNo; }
    public String getPlatformOrderNo() { return platformOrderNo; }
    public String getFlowStage() { return flowStage; }
    public String getOrderType() { return orderType; }
    public String getStatus() { return status; }
    /**
     * A known status string wins over the stored number; for example, status "picked" returns
     * ORDER_STATUS_WAIT_PICK even when orderStatus holds 2. Matching is case-sensitive, and null
     * or unknown strings fall through to the orderStatus field.
     */
    public int getOrderStatus() {
        if (status != null) {
            switch (status) {
                case "completed": return ORDER_STATUS_FINISH;
                case "waiting_rider": case "waiting": return ORDER_STATUS_NEW;
                case "waiting_pickup": case "picked": return ORDER_STATUS_WAIT_PICK;
                case "delivering": return ORDER_STATUS_DELIVERING;
                case "cancelled": return ORDER_STATUS_CANCEL;
                case "refund": case "abnormal": return ORDER_STATUS_AFTER_APPLY;
                case "canceling": return ORDER_STATUS_CANCELING;
            }
        }
        return orderStatus;
    }

    /**
     * A non-empty statusText from the data is used as it stands; otherwise the label follows
     * getOrderStatus, and codes outside 0 to 8 get the unknown-state label.
     */
    public String getStatusText() {
        if (statusText != null && !statusText.isEmpty()) return statusText;
        switch (getOrderStatus()) {
            case ORDER_STATUS_NEW: return "待接单";
            case ORDER_STATUS_WAIT_PICK: return "待取货";
            case ORDER_STATUS_DELIVERING: return "配送中";
            case ORDER_STATUS_FINISH: return "已完成";
            case ORDER_STATUS_CANCEL: return "已取消";
            case ORDER_STATUS_AFTER_APPLY: return "售后中";
            case ORDER_STATUS_AFTER_SUCCESS: return "售后完成";
            case ORDER_STATUS_AFTER_REFUSE: return "售后拒绝";
            case ORDER_STATUS_CANCELING: return "用户申请取消";
            default: return "未知状态";
        }
    }

    public String getUserName() { return userName; }
    public String getUserPhone() { return userPhone; }
    /**
     * The two address getters use the other field as a fallback; both return null only when both
     * fields are null.
     */
    public String getAddress() { return address != null ? address : userAddress; }
    public String getUserAddress() { return userAddress != null ? userAddress : address; }
    public Double getUserLat() { return userLat; }
    public Double getUserLng() { return userLng; }

    public String getCreateTime() { return createTime; }
    public String getCompleteTime() { return completeTime; }

    public String getRemark() { return remark; }
    public String getSiteName() { return siteName; }

    public List<String> getGoodsPhotos() { return goodsPhotos; }
    public List<String> getPickupPhotos() { return pickupPhotos; }
    public List<String> getPhotos() { return photos; }
    public List<String> getDeliveryPhotos() { return deliveryPhotos; }
    public List<OrderGoodsBean> getGoodsList() { return goodsList; }

    public String getFinishMode() { return finishMode; }

    /**
     * An explicit finishMode decides: only "code" gives true, so "code_photo" gives false here.
     * Without a mode, help orders finish by code except dispatch_h5 ones; for example,
     * goodsAdvance 5.0 with no mode gives true.
     */
    public boolean isCodeFinish() {
        if (finishMode != null && !finishMode.isEmpty()) return "code".equals(finishMode);
        return isHelp() && !isDispatchH5();
    }

    public boolean isCodePhotoFinish() { return "code_photo".equals(finishMode); }

    /**
     * The exact complement of isCodeFinish, so it is also true for "code_photo" orders.
     */
    public boolean isPhotoFinish() { return !isCodeFinish(); }

    /**
     * Same fallback chain as getDeliveryFee: payTotal, then payPrice, then zero; it never returns
     * null.
     */
    public BigDecimal getPayTotal() {
        if (payTotal != null) return payTotal;
        if (payPrice != null) return BigDecimal.valueOf(payPrice);
        return BigDecimal.ZERO;
    }

    public int getIsTimeout() { return isTimeout; }
    public int getTimeoutMinutes() { return timeoutMinutes; }
    public long getPromiseAt() { return promiseAt; }
    public String getPromiseText() { return promiseText; }

    public String getExpectStartTime() { return expectStartTime; }
    public String getExpectEndTime() { return expectEndTime; }
    public String getShopName() { return shopName; }
    public String getShopAddress() { return shopAddress; }
    public String getShopPhone() { return shopPhone; }

    public Integer getNeedPickup() { return needPickup; }

    // Without an explicit flag, pickup is needed when both shop and user coordinates are known.
    public boolean isNeedPickup() {
        // An explicit flag wins; without one, housekeeping orders never need pickup, and any other
        // order needs it only if all four coordinates are non-null and non-zero. For example, shop
        // 30.1/120.2 with userLat 0 gives false, because zero counts as unknown.
        if (needPickup != null) return needPickup == 1;
        if (isHousekeeping()) return false;
        boolean shopOk = shopLat != null && shopLat != 0 && shopLng != null && shopLng != 0;
        boolean userOk = userLat != null && userLat != 0 && userLng != null && userLng != 0;
        return shopOk && userOk;
    }

    public String getRiderId() { return riderId; }
    private String riderId;

    /**
     * A blank site name gives an empty tag; otherwise the trimmed name is prefixed with the
     * own-site text when isMySite is 1, and with the other-site text for any other value.
     */
    public String getSiteTagText() {
        if (siteName == null || siteName.trim().isEmpty()) return "";
        return (isMySite == 1 ? "本站 · " : "外站 · ") + siteName.trim();
    }

    public int getIsMySite() { return isMySite; }
    public boolean isMySiteOrder() { return isMySite == 1; }

    /**
     * The button text follows isNeedPickup, so it changes whenever needPickup or the coordinates
     * change.
     */
    public String getPickupActionText() {
        return isNeedPickup() ? "拍照取货" : "确认前往";
    }

    public int getSiteId() { return siteId; }
    public Double getShopLat() { return shopLat; }
    public Double getShopLng() { return shopLng; }
    public String getSourceLabel() { return sourceLabel; }
    /**
     * The platform text is trimmed and lower-cased, then tested against each channel's localized
     * name and key in this fixed order, so the broad "ele" substring test runs last among them.
     * Any non-empty platform that matches none of them gives CHANNEL_PLATFORM before the
     * order-type checks run; for example, platform "abc" on a housekeeping order still gives
     * CHANNEL_PLATFORM. Only an empty platform reaches the h5, housekeeping and help checks.
     */
    public String getSourceChannel() {
        String raw = platform != null ? platform.trim().toLowerCase() : "";
        if (raw.contains("美团") || raw.equals("meituan")) return CHANNEL_MEITUAN;
        if (raw.contains("抖音") || raw.equals("douyin")) return CHANNEL_DOUYIN;
        if (raw.contains("京东") || raw.equals("jd") || raw.contains("jingdong")) return CHANNEL_JD;
        if (raw.contains("饿了么") || raw.equals("eleme") || raw.contains("ele")) return CHANNEL_ELEME;
        if (!raw.isEmpty()) return CHANNEL_PLATFORM;
        if (isDispatchH5()) return CHANNEL_H5;
        if (isHousekeeping()) return CHANNEL_HOUSEKEEPING;
        if (isHelp()) return CHANNEL_HELP;
        return CHANNEL_PLATFORM;
    }

    /**
     * The default branch covers CHANNEL_PLATFORM: it shows the trimmed raw platform text, or the
     * own-store label when the platform is blank.
     */
    public String getSourceChannelName() {
        switch (getSourceChannel()) {
            case CHANNEL_MEITUAN: return "美团";
            case CHANNEL_ELEME: return "饿了么";
            case CHANNEL_DOUYIN: return "抖音";
            case CHANNEL_JD: return "京东";
            case CHANNEL_HOUSEKEEPING: return "家政月嫂";
            case CHANNEL_H5: return "自发单";
            case CHANNEL_HELP: return "帮一帮";
            default:
                if (platform != null && !platform.trim().isEmpty()) return platform.trim();
                return "本店";
        }
    }

    // Last four digits of the platform (or own) order number, falling back to its last four characters.
    public String getSourceNoTail() {
        // Uses the trimmed platformOrderNo when it is non-blank, otherwise the trimmed orderNo,
        // otherwise nothing.
        String n = (platformOrderNo != null && !platformOrderNo.trim().isEmpty())
                ? platformOrderNo.trim()
                : (orderNo != null ? orderNo.trim() : "");
        if (n.isEmpty()) return "";
        // Digits are taken first: "AB12-345X" keeps "12345", which gives "2345". "A1B2" keeps only
        // two digits, so its last four characters "A1B2" are used, and "X9" is shorter than four,
        // so it is returned whole.
        String digitsOnly = n.replaceAll("[^0-9]", "");
        String src;
        if (digitsOnly.length() >= 4) {
            src = digitsOnly.substring(digitsOnly.length() - 4);
        } else if (n.length() >= 4) {
            src = n.substring(n.length() - 4);
        } else {
            src = n;
        }
        return src;
    }

    /**
     * A positive pickupSeq wins and gives the channel name, a space, the number and the number
     * suffix; otherwise the number tail is appended after " · ", or the channel name stands alone
     * when there is no tail.
     */
    public String getSourceBadgeText() {
        String sourceText = getSourceChannelName();
        if (pickupSeq > 0) return sourceText + " " + pickupSeq + "号";
        String tail = getSourceNoTail();
        return tail.isEmpty() ? sourceText : (sourceText + " · " + tail);
    }

    /**
     * Uses the derived status, so the badge stays hidden while a status string or the stored code
     * means a new order.
     */
    public boolean isSourceBadgeVisible() {
        return getOrderStatus() != ORDER_STATUS_NEW;
    }

    public int getShowSourceTag() { return showSourceTag; }

    /**
     * Empty unless showSourceTag is 1. A non-blank sourceLabel is used first; otherwise platform
     * and order number are joined by a space and trimmed, so platform "" with number "123" gives
     * "123".
     */
    public String getSourceTagText() {
        if (showSourceTag != 1) return "";
        String st = sourceLabel != null ? sourceLabel.trim() : "";
        if (!st.isEmpty()) return st;
        String p = platform != null ? platform.trim() : "";
        String no = platformOrderNo != null ? platformOrderNo.trim() : "";
        String n = !no.isEmpty() ? (" " + no) : "";
        return (p + n).trim();
    }

    /**
     * Zero or negative means no sequence number, and getSourceBadgeText then uses the number tail
     * instead.
     */
    private int pickupSeq;

    private String platform;

    public int getPickupSeq() { return pickupSeq; }
    public String getPlatform() { return platform; }

    /**
     * Setters assign the given value or list reference as it is, with no checks; derived getters
     * see the change on their next call.
     */
    public void setAddress(String address) { this.address = address; }
    public void setBatchAddresses(String batchAddresses) { this.batchAddresses = batchAddresses; }
    public void setBatchCommission(double batchCommission) { this.batchCommission = batchCommission; }
    public void setBatchCount(int batchCount) { this.batchCount = batchCount; }
    public void setBatchGross(double batchGross) { this.batchGross = batchGross; }
    public void setBatchId(String batchId) { this.batchId = batchId; }
    public void setBatchNet(double batchNet) { this.batchNet = batchNet; }
    public void setBatchOrderIds(List<String> batchOrderIds) { this.batchOrderIds = batchOrderIds; }
    public void setBatchOrderIndex(int batchOrderIndex) { this.batchOrderIndex = batchOrderIndex; }
    public void setCompleteTime(String completeTime) { this.completeTime = completeTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setDeliveryFee(BigDecimal deliveryFee) { this.deliveryFee = deliveryFee; }
    public void setDeliveryPhotos(List<String> deliveryPhotos) { this.deliveryPhotos = deliveryPhotos; }
    public void setDistance(Double distance) { this.distance = distance; }
    public void setEtaKmUsed(int etaKmUsed) { this.etaKmUsed = etaKmUsed; }
    public void setEtaLeftMinutes(int etaLeftMinutes) { this.etaLeftMinutes = etaLeftMinutes; }
    public void setEtaMinutes(int etaMinutes) { this.etaMinutes = etaMinutes; }
    public void setEtaText(String etaText) { this.etaText = etaText; }
    public void setExpectEndTime(String expectEndTime) { this.expectEndTime = expectEndTime; }
    public void setExpectStartTime(String expectStartTime) { this.expectStartTime = expectStartTime; }
    public void setFinishMode(String finishMode) { this.finishMode = finishMode; }
    public void setFlowStage(String flowStage) { this.flowStage = flowStage; }
    public void setGoodsAdvance(Double goodsAdvance) { this.goodsAdvance = goodsAdvance; }
    public void setGoodsList(List<OrderGoodsBean> goodsList) { this.goodsList = goodsList; }
    public void setGoodsPhotos(List<String> goodsPhotos) { this.goodsPhotos = goodsPhotos; }
    public void setGoodsQuoteAt(String goodsQuoteAt) { this.goodsQuoteAt = goodsQuoteAt; }
    public void setGoodsReal(Double goodsReal) { this.goodsReal = goodsReal; }
    public void setGoodsRejectReason(String goodsRejectReason) { this.goodsRejectReason = goodsRejectReason; }
    public void setGoodsStatus(String goodsStatus) { this.goodsStatus = goodsStatus; }
    public void setIsMySite(int isMySite) { this.isMySite = isMySite; }
    public void setIsTimeout(int isTimeout) { this.isTimeout = isTimeout; }
    public void setNeedPickup(Integer needPickup) { this.needPickup = needPickup; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public void setPayPrice(Double payPrice) { this.payPrice = payPrice; }
    public void setPayTotal(BigDecimal payTotal) { this.payTotal = payTotal; }
    public void setPhotos(List<String> photos) { this.photos = photos; }
    public void setPickupPhotos(List<String> pickupPhotos) { this.pickupPhotos = pickupPhotos; }
    public void setPickupSeq(int pickupSeq) { this.pickupSeq = pickupSeq; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setPlatformOrderNo(String platformOrderNo) { this.platformOrderNo = platformOrderNo; }
    public void setPromiseAt(long promiseAt) { this.promiseAt = promiseAt; }
    public void setPromiseText(String promiseText) { this.promiseText = promiseText; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setRiderArriveStoreTime(String riderArriveStoreTime) { this.riderArriveStoreTime = riderArriveStoreTime; }
    public void setRiderId(String riderId) { this.riderId = riderId; }
    public void setServiceFee(BigDecimal serviceFee) { this.serviceFee = serviceFee; }
    public void setShopAddress(String shopAddress) { this.shopAddress = shopAddress; }
    public void setShopLat(Double shopLat) { this.shopLat = shopLat; }
    public void setShopLng(Double shopLng) { this.shopLng = shopLng; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public void setShopPhone(String shopPhone) { this.shopPhone = shopPhone; }
    public void setShowSourceTag(int showSourceTag) { this.showSourceTag = showSourceTag; }
    public void setSiteId(int siteId) { this.siteId = siteId; }
    public void setSiteName(String siteName) { this.siteName = siteName; }
    public void setSourceLabel(String sourceLabel) { this.sourceLabel = sourceLabel; }
    public void setStatus(String status) { this.status = status; }
    public void setStatusText(String statusText) { this.statusText = statusText; }
    public void setTimeoutMinutes(int timeoutMinutes) { this.timeoutMinutes = timeoutMinutes; }
    public void setTotalPrice(Double totalPrice) { this.totalPrice = totalPrice; }
    public void setUserAddress(String userAddress) { this.userAddress = userAddress; }
    public void setUserLat(Double userLat) { this.userLat = userLat; }
    public void setUserLng(Double userLng) { this.userLng = userLng; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserPayTotal(Double userPayTotal) { this.userPayTotal = userPayTotal; }
    public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
    public void setWeatherSubsidy(Double weatherSubsidy) { this.weatherSubsidy = weatherSubsidy; }
    public void setWeatherType(String weatherType) { this.weatherType = weatherType; }
}
