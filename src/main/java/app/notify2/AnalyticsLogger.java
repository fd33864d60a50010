package app.notify2;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {
    public FirebaseAnalytics analytics;

    /**
     * Logs one "sms_send" event labelled by forward type. Types without a case, such as 3, still
     * log the event with an empty bundle.
     */
    public final void logForwardType(int type, int subType) {
        try {
            Bundle bundle = new Bundle();
            switch (type) {
                case 0:
                    bundle.putString("type_forward", "phone");
                    break;
                case 1:
                    // Email sub-types 291 and 292 have their own labels, and any other sub-type
                    // counts as a server.
                    switch (subType) {
                        case 291:
                            bundle.putString("type_forward", "email_smtp");
                            break;
                        case 292:
                            bundle.putString("type_forward", "email_gmail");
                            break;
                        default:
                            bundle.putString("type_forward", "email_server");
                            break;
                    }
                    break;
                case 2:
                    bundle.putString("type_forward", "url");
                    break;
                case 4:
                    if (subType == 2) {
                        bundle.putString("type_forward", "telegram_token");
                    } else {
                        bundle.putString("type_forward", "telegram_server");
                    }
                    break;
                case 5:
                    bundle.putString("type_forward", "vk");
                    break;
                case 6:
                    bundle.putString("type_forward", "facebook");
                    break;
                case 7:
                    bundle.putString("type_forward", "server");
                    break;
                case 8:
                    bundle.putString("type_forward", "max");
                    break;
            }
            analytics.logEvent("sms_send", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
