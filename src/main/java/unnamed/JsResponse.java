/*
 * Holds a web plugin's answer and turns it into the JSON text that JsCallback hands to the page.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a web plugin answers its page: the data (a JSON object) or an error message.
 */
public class JsResponse {
    /**
     * Starts empty, so the text always has a data member; e.g. new JsResponse("bad") prints
     * {"data":{},"msg":"bad"}.
     */
    private JSONObject data = new JSONObject();
    private String msg;

    public JsResponse() {
    }

    public JsResponse(String msg) {
        this.msg = msg;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // org.json refuses a null key or a non-finite number; that refusal is rethrown
            // unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
            if (msg != null) {
                json.put("msg", msg);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
