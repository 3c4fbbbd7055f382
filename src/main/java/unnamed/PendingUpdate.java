package unnamed;

/**
 * A downloaded Alipay SDK web-pay package awaiting install, with the checksum its archive must match.
 */
public class PendingUpdate {
    public String checksum;
}
