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
import androidx.transition.w_2;
import androidx.transition.x_2;
import androidx.transition.y_2;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import bundle.BundleFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import device.DeviceUtils;

import host.HandlerOwner;

import android.content.Context;
import android.graphics.Insets;
import android.text.Editable;
import android.util.Log;
import android.view.View;

import androidx.core.view.C0_2;
import androidx.core.view.v_2;

import functions.Consumer;
import functions.Function;

/**
 * One class behind many single-method callbacks. kind selects the branch inside each method, so an
 * instance only makes sense for the interfaces its kind was chosen for.
 */
public final class CallbackHandler implements Consumer, Function, v_2, x_2, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, OnFailureListener, Transformer, Continuation, ErrorListener, JsonListener {
   public final int kind;

   public CallbackHandler(final int kind) {
      this.kind = kind;
   }

   /**
    * The owner is not stored; only kind is kept.
    */
   public CallbackHandler(final HandlerOwner owner, final int kind) {
      this.kind = kind;
   }

   @Override
   public final void a(final w_2 listener, final y_2 transition, final boolean reverse) {
      int current = this.kind;
      // Kinds 12 to 15 map to start, end, cancel and pause; every other kind resumes.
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
      // The argument must be a Throwable, or the cast throws ClassCastException; a null message is
      // logged as "Error: null".
      String message = ((Throwable)error).getLocalizedMessage();
      String tag = "TAG";
      StringBuilder builder = new StringBuilder();
      builder.append("Error: ");
      builder.append(message);
      String text = builder.toString();
      Log.e(tag, text);
   }

   @Override
   public final CornerSize apply(final CornerSize size) {
      return MaskableFrameLayout.a(size);
   }

   @Override
   public final int countLength(final Editable editable) {
      return TextInputLayout.c(editable);
   }

   @Override
   public final void onResponse(final JSONObject response) {
      try {
         Log.d("GAWK", response.toString());
         boolean ok = DeviceUtils.isResponseOk(response);
         App app;
         // On an ok response only status is read; if it is missing, getString throws JSONException
         // into the catch below.
         if (ok) {
            response.getString("status");
         } else {
            // Otherwise the cloud-messages id is set from this response and the non-ok response is
            // reported as an error.
            DeviceUtils.setCloudMessagesId(response);
            app = App.instance;
            app.getAppHelper();
            d0_2.u("registration", "registration");
            app = App.instance;
            app.getAppHelper();
            String body = response.toString();
            d0_2.u("response", body);
            app = App.instance;
            app.getAppHelper();
            Exception error = new Exception("AuthorizationRequests checkAlternatives error()");
            d0_2.r(error);
         }
      } catch (Exception e) {
         e.printStackTrace();
         // Any exception clears the stored cloud-messages id before the failure is reported.
         DeviceUtils.setCloudMessagesId((JSONObject)null);
         ApiUtils.setAppKey(App.instance, "registration", "registration");
         Context context = App.instance;
         ApiUtils.setAppKey(context, "description", "AuthorizationRequests checkAlternatives error() try/catch");
         App.instance.getAppHelper();
         String body = response.toString();
         d0_2.u("response", body);
         ApiUtils.recordException(context, e);
      }

   }

   @Override
   public final Object apply(final Object input) {
      // Kinds 0 to 7 and 24 have branches. Any other kind treats input as a
      // MessagingClientEventExtension and returns its bytes.
      int current = this.kind;
      switch(current) {
      case 0:
         return ViewFinder.mapFilterType((FilterTypeDto)input);
      case 1:
         List messages = (List)input;
         ArrayList mappedMessages = new ArrayList();
         App app = App.instance;
         app.getAppHelper();
         String size = String.valueOf(messages.size());
         d0_2.u("messageForFilterList.size()", size);
         // Maps each MessageEntity in order; an empty list yields an empty list.
         for (MessageEntity message : (List<MessageEntity>) messages) {
            mappedMessages.add(ContextUtils.toDto(message));
         }

         return mappedMessages;
      case 2:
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
      case 24:
         return DataTransportCrashlyticsReportSender.a((CrashlyticsReport)input);
      default:
         return ((MessagingClientEventExtension)input).toByteArray();
      }
   }

   @Override
   public final String extract(final Object input) {
      int current = this.kind;
      // input must be a Context, or the cast throws before any branch runs.
      Context context = (Context)input;
      // Kinds 19 to 21 pick one extractor; any other kind uses FirebaseCommonRegistrar.a.
      switch(current) {
      case 19:
         return FirebaseCommonRegistrar.c(context);
      case 20:
         return FirebaseCommonRegistrar.b(context);
      case 21:
         return FirebaseCommonRegistrar.d(context);
      default:
         return FirebaseCommonRegistrar.a(context);
      }
   }

   // Pads the view by the selected insets and consumes them
   @Override
   public final C0_2 onApplyWindowInsets(final View view, final C0_2 windowInsets) {
      Insets insets = windowInsets.a.f(519).e();
      int left = insets.left;
      int top = insets.top;
      int right = insets.right;
      int bottom = insets.bottom;
      // Overwrites all four sides of any padding the view already had.
      view.setPadding(left, top, right, bottom);
      return C0_2.b;
   }

   @Override
   public final void onError(final VolleyError error) {
      // A network error also clears the stored cloud-messages id, as the exception path in
      // onResponse does.
      DeviceUtils.setCloudMessagesId((JSONObject)null);
      VolleyErrorHandler.handleError(error, "AuthorizationRequests updateCloudMessagesId()");
   }

   @Override
   public final void onFailure(final Exception exception) {
      FirebaseCrashlytics.a(exception);
   }

   @Override
   public final Object then(final Task task) {
      int current = this.kind;
      Object result;
      // Kind 25 uses d; every other kind uses c.
      switch(current) {
      case 25:
         result = FcmBroadcastProcessor.d(task);
         break;
      default:
         result = FcmBroadcastProcessor.c(task);
      }

      return result;
   }
}
