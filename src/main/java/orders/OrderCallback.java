package orders;

/** Receives the result of an order request to the app's server ("" when it failed). */
public interface OrderCallback {
    void onResult(String result);
}
