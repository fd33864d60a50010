package responses;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import orders.OrderCallback;
import utils.DeviceUtils;

/**
 * Answer of POST /user/comment: the callback gets "Success" when the server accepted the comment,
 * and an empty string for a refusal or a failed request.
 */
public final class ResultListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final OrderCallback callback;

    public ResultListener(OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        callback.onResult(DeviceUtils.isSuccess(response) ? "Success" : "");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("");
    }
}
