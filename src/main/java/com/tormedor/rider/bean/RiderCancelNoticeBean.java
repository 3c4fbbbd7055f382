/*
 * Holds one cancellation notice for a rider, mapped by Gson from JSON keys that match the field
 * names. Each String getter returns "" in place of null, so callers need no null checks. Numeric
 * fields stay at 0 or 0.0 when their key is missing. isApproved and isStopDelivery classify the
 * raw decision value to decide whether delivery should stop.
 */
package com.tormedor.rider.bean;

import com.google.gson.annotations.SerializedName;

public class RiderCancelNoticeBean {

    /**
     * Like the other amounts, reads 0.0 when the JSON omits it; the getters cannot tell a missing
     * amount from a real zero.
     */
    @SerializedName("cancelFee")
    private double cancelFee;

    @SerializedName("content")
    private String content;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("decision")
    private String decision;  // e.g. merchant_cancelled / approved

    @SerializedName("id")
    private int id;

    @SerializedName("isRead")
    private boolean isRead;

    @SerializedName("merchantCompensation")
    private double merchantCompensation;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("orderNo")
    private String orderNo;

    @SerializedName("refundAmount")
    private double refundAmount;

    @SerializedName("rejectReason")
    private String rejectReason;

    @SerializedName("riderCompensation")
    private double riderCompensation;

    @SerializedName("title")
    private String title;

    // ========== Getter方法 ==========

    public double getCancelFee() {
        return cancelFee;
    }

    public String getContent() {
        // Every String getter here uses this pattern: null becomes "", so a missing key and an
        // empty value look the same.
        return content != null ? content : "";
    }

    public String getCreateTime() {
        return createTime != null ? createTime : "";
    }

    public String getDecision() {
        return decision != null ? decision : "";
    }

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return isRead;
    }

    public double getMerchantCompensation() {
        return merchantCompensation;
    }

    public String getOrderId() {
        return orderId != null ? orderId : "";
    }

    public String getOrderNo() {
        return orderNo != null ? orderNo : "";
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public String getRejectReason() {
        return rejectReason != null ? rejectReason : "";
    }

    public double getRiderCompensation() {
        return riderCompensation;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    /**
     * 判断是否停止跑单（decision 为 approved 或 merchant_cancelled）
     */
    public boolean isStopDelivery() {
        // Checks the raw field, not getDecision; calling equals on the literal makes a null
        // decision give false. Only the exact lowercase values "approved" and "merchant_cancelled"
        // return true.
        return isApproved() ||"merchant_cancelled".equals(decision) ;
    }

    /**
     * 判断 decision 是否为 approved
     */
    public boolean isApproved() {
        // Exact, case-sensitive match, so "Approved" returns false.
        return "approved".equals(decision);
    }

}
