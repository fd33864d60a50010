/*
 * Gathers several callback interfaces in one class. The int kind, fixed at construction, picks the
 * branch in apply and applyCallback, while accept, onResponse, onApplyWindowInsets and onError
 * ignore it. apply converts DTOs, entities and lists through mapper helpers. applyCallback
 * forwards one transition event to a listener. The remaining callbacks log failures: accept writes
 * to Log, and onResponse and onError handle a server request's answer by setting keys and
 * recording exceptions. The two-argument constructor takes an owner but keeps only kind.
 */
package app.sms.result;

import api.ApiUtils;

import app.errors.VolleyErrorHandler;
import app.filter.ContextUtils;
import app.filter.ViewFinder;
import app.volley.ErrorListener;
import app.volley.JsonListener;

import entity.MessageEntity;

import dto.ContactDto;
import dto.FilterDto;
import dto.FilterTypeDto;

import mapper.ContactMapper;

import androidx.lifecycle.d0_2;
import androidx.transition.Transition;
import androidx.transition.TransitionConstants;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import bundle.BundleFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utils.DeviceUtils;

import host.HandlerOwner;

import android.content.Context;
import android.graphics.Insets;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class CallbackHandler implements Consumer, Function, OnApplyWindowInsetsListener, TransitionConstants, ErrorListener, JsonListener {
   /**
    * The only state. Values 0 to 7 pick branches in apply and 12 to 15 pick branches in
    * applyCallback; any other value takes the default of whichever switch runs.
    */
   public final int kind;

   public CallbackHandler(final int kind) {
      this.kind = kind;
   }

   public CallbackHandler(final HandlerOwner owner, final int kind) {
      this.kind = kind;
   }

   @Override
   public final void applyCallback(final Transition.TransitionListener listener, final Transition transition, final boolean reverse) {
      // Kinds 12 and 13 pass reverse on, 14 and 15 drop it, and every other kind, 0 to 7 included,
      // resumes. For example kind 13 calls onTransitionEnd(transition, reverse).
      int current = this.kind;
      switch(current) {
      case 12:
         listener.onTransitionStart(transition, reverse);
         return;
      case 13:
         listener.onTransitionEnd(transition, reverse);
         return;
      case 14:
         listener.onTransitionCancel(transition);
         return;
      case 15:
         listener.onTransitionPause(transition);
         return;
      default:
         listener.onTransitionResume(transition);
      }
   }

   @Override
   public final void accept(final Object error) {
      // The argument is cast to Throwable, so any other object throws ClassCastException. A
      // message "timeout" is logged at error level under tag TAG as "Error: timeout".
      String message = ((Throwable)error).getLocalizedMessage();
      String tag = "TAG";
      StringBuilder builder = new StringBuilder();
      builder.append("Error: ");
      builder.append(message);
      String text = builder.toString();
      Log.e(tag, text);
   }

   @Override
   public final void onResponse(final JSONObject response) {
      try {
         // The raw response is logged before any parsing, so it shows up even when a later step
         // throws.
         Log.d("GAWK", response.toString());
         // On success only the "status" string is read. getString throws JSONException when that
         // key is missing, which sends control to the catch block.
         boolean ok = DeviceUtils.isSuccess(response);
         App app;
         if (ok) {
            response.getString("status");
         } else {
            // Otherwise the server's message is read from this response and the non-ok response is
            // reported as an error.
            DeviceUtils.getErrorMessage(response);
            app = App.instance;
            app.getAppHelper();
            // Each d0_2 call comes after App.instance.getAppHelper(). The key "response" gets the
            // full JSON text, and an exception with a fixed message is recorded last.
            d0_2.setCrashlyticsKey("registration", "registration");
            app = App.instance;
            app.getAppHelper();
            String body = response.toString();
            d0_2.setCrashlyticsKey("response", body);
            app = App.instance;
            app.getAppHelper();
            Exception error = new Exception("AuthorizationRequests checkAlternatives error()");
            d0_2.recordException(error);
         }
      } catch (Exception e) {
         e.printStackTrace();
         // Any exception takes the generic error message before the failure is reported.
         DeviceUtils.getErrorMessage((JSONObject)null);
         // Unlike the non-ok branch, this path sets keys through ApiUtils with App.instance as the
         // Context, adds a "description" key and records the caught exception itself.
         ApiUtils.setAppKey(App.instance, "registration", "registration");
         Context context = App.instance;
         ApiUtils.setAppKey(context, "description", "AuthorizationRequests checkAlternatives error() try/catch");
         App.instance.getAppHelper();
         String body = response.toString();
         d0_2.setCrashlyticsKey("response", body);
         ApiUtils.recordException(context, e);
      }

   }

   @Override
   public final Object apply(final Object input) {
      // Kinds 0 to 7 have branches. Any other kind treats input as a
      // MessagingClientEventExtension and returns its bytes.
      int current = this.kind;
      switch(current) {
      case 0:
         // Kind 0 maps one FilterTypeDto, and kind 7 applies the same mapping to each element of a
         // list.
         return ViewFinder.mapFilterType((FilterTypeDto)input);
      case 1:
         // Kind 1 first stores the list size as a string key, so three messages give "3", then
         // maps each MessageEntity in order into a new list. An empty list gives "0" and an empty
         // result.
         List messages = (List)input;
         ArrayList mappedMessages = new ArrayList();
         App app = App.instance;
         app.getAppHelper();
         String size = String.valueOf(messages.size());
         d0_2.setCrashlyticsKey("messageForFilterList.size()", size);
         for (MessageEntity message : (List<MessageEntity>) messages) {
            mappedMessages.add(ContextUtils.toDto(message));
         }

         return mappedMessages;
      case 2:
         // Kind 2 is the single-entity form of kind 1 and sets no key.
         return ContextUtils.toDto((MessageEntity)input);
      case 3:
         return BundleFactory.toBundles((List)input);
      case 4:
         return ContactMapper.toContact((ContactDto)input);
      case 5:
         return ContactMapper.toContacts((List)input);
      case 6:
         return BundleFactory.toBundle((FilterDto)input);
      case 7:
         List filterTypes = (List)input;
         ArrayList mappedTypes = new ArrayList();
         for (FilterTypeDto filterType : (List<FilterTypeDto>) filterTypes) {
            mappedTypes.add(ViewFinder.mapFilterType(filterType));
         }

         return mappedTypes;
      default:
         return ((MessagingClientEventExtension)input).toByteArray();
      }
   }

   // Pads the view by the selected insets and consumes them
   @Override
   public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsets) {
      // The mask 519 is passed as given. The four sides of the result replace all of the view's
      // existing padding.
      Insets insets = windowInsets.getInsets(519).toPlatformInsets();
      int left = insets.left;
      int top = insets.top;
      int right = insets.right;
      int bottom = insets.bottom;
      view.setPadding(left, top, right, bottom);
      // Returning CONSUMED reports that no insets remain for further dispatch.
      return WindowInsetsCompat.CONSUMED;
   }

   @Override
   public final void onError(final VolleyError error) {
      // A network error also takes the generic error message, as the exception path in
      // onResponse does.
      DeviceUtils.getErrorMessage((JSONObject)null);
      // The fixed label passed to handleError names the request that failed.
      VolleyErrorHandler.handleError(error, "AuthorizationRequests updateCloudMessagesId()");
   }


}
