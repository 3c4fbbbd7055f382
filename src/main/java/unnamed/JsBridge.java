package unnamed;

import org.json.JSONObject;

/**
 * The Alipay SDK H5 page's JS bridge: sends a result object back to the page.
 */
public interface JsBridge {
    void send(JSONObject result);
}
