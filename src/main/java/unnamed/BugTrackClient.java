package unnamed;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;

/**
 * The Alipay SDK's log-upload client: holds the RPC service the logs are sent to (null when none).
 */
public class BugTrackClient {
    public static final BugTrackClient instance = new BugTrackClient();
    public BugTrackMessageService service;
}
