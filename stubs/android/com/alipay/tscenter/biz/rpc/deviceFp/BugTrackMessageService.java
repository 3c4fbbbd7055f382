/*
 * Stand-in for the Alipay SDK's com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService (its log-collect RPC),
 * which cannot be had here. Only the member the code calls.
 */
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String payload);
}
