/*
 * Shows a feedback dialog that gathers a user message plus diagnostic data and hands them to
 * FeedbackSendListener for emailing. onViewCreated shows the progress bar, disables Send and
 * starts two repository reads whose results FeedbackLoadCallback stores in the shared
 * FilterListController; the first read re-enables Send. When Send is pressed the listener builds a
 * JSON report, may pass it through encrypt, and writes it with exportDebugFile to a file exposed
 * through a FileProvider URI. binding and filters are set in onCreateView and onViewCreated and
 * cleared in onDestroyView, so code running outside that window finds them null.
 */
package app.ui.listeners;

import android.net.Uri;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventLog;
import analytics.CodeList;
import app.sms.command.ErrorCodeHolder;
import repository.DataRepository;
import app.filter.FilterListController;
import app.filter.MultiCallback;
import app.filter.ViewFinder;
import config.RequestConfig;
import app.sms.filter.RoomDataOperation;
import app.ui.FeedbackBinding;
import api.ApiUtils;

public class FeedbackDialogFragment extends DialogFragment {

  /**
   * Filled by onCreateView. The casts elsewhere show each slot holds the matching widget (Button,
   * TextInputLayout, ProgressBar, TextInputEditText). Null after onDestroyView.
   */
  public FeedbackBinding binding;

  /**
   * Receives the filter list and the message list from the two loaders and is serialised into the
   * report's "filters" entry; a new one is created on every onViewCreated.
   */
  public FilterListController filters;
  /**
   * Sent unchanged as the report's "errors" array; starts empty.
   */
  public JSONArray errors = new JSONArray();
  public final boolean encryptEnabled;

  /**
   * Created in onViewCreated: firstLoader (mode 0) receives the filter list, secondLoader (mode 1)
   * the message list.
   */
  public FeedbackLoadCallback secondLoader;
  public FeedbackLoadCallback firstLoader;

  public FeedbackDialogFragment() {
    encryptEnabled = true;
  }

  /** Encrypts the report with a fresh AES key and wraps that key with the bundled RSA public key. */
  public static JSONObject encrypt(JSONObject initialInput)
      throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

    // CBC needs an IV; it is decoded from this constant and is not included in the returned
    // object.
    String initVector = "5D9r9ZVzEYYgha93/aUK2w==";
    IvParameterSpec iv = new IvParameterSpec(Base64.decode(initVector, Base64.DEFAULT));

    // Each call generates its own random 128-bit AES key, which is used for this one report only.
    KeyGenerator keyGen = KeyGenerator.getInstance("AES");
    keyGen.init(128);
    Key secretKey = keyGen.generateKey();

    String inputText = initialInput.toString();
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
    // The JSON text is encrypted as UTF-8 bytes; PKCS5 padding rounds up to a multiple of 16
    // bytes, e.g. a 40-byte report becomes 48 bytes of ciphertext before Base64.
    byte[] encryptedBytes = cipher.doFinal(inputText.getBytes(StandardCharsets.UTF_8));
    String encryptedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

    // What gets RSA-wrapped is the Base64 text of the AES key, not its raw bytes, so the receiver
    // has to Base64-decode after RSA decryption. Base64.DEFAULT also appends a line break, which
    // becomes part of the wrapped bytes.
    String key = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");

    // RSA public key in X.509 encoded form; only the holder of the matching private key can
    // recover the AES key.
    byte[] publicKey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcyiHirW5Uog1mpPPLL/HPodrbfxLvPrP30VhdOOl+arqhTN6Um+ugLbJTFiGrPBSsAD7uIUnVjaLMSGHEUvNlv6pn/upmje5rmsecAsAZ75L2/XeGp3h2fM1JSWpjR1TvnTCsGSLR0X9BtL0mOFOisWVn05Fnpbv0hlMjrFmPzwIDAQAB", Base64.DEFAULT);
    PublicKey publicKey2 = keyFactory.generatePublic(new X509EncodedKeySpec(publicKey));

    Cipher cipher1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher1.init(Cipher.ENCRYPT_MODE, publicKey2);
    // For a 16-byte key this input is 25 bytes (24 Base64 characters plus the line break), small
    // enough for a single PKCS#1 RSA block.
    byte[] encryptedBytes3 = cipher1.doFinal(key.getBytes());
    String encryptedString2 = Base64.encodeToString(encryptedBytes3, Base64.DEFAULT);

    // Returned in place of the plain report: "key" holds the RSA-wrapped AES key and "text" the
    // AES ciphertext, both Base64.
    JSONObject debug = new JSONObject();
    debug.put("key", encryptedString2);
    debug.put("text", encryptedString);

    return debug;
  }

  /**
   * Writes the report to debug.txt in the app's private files directory and returns a content URI
   * that can be handed to another app.
   */
  public final Uri exportDebugFile(JSONObject text)
      throws IOException {

    // Any previous report is removed first; mode 0 (MODE_PRIVATE) in openFileOutput would also
    // replace its contents.
    requireContext().deleteFile("debug.txt");

    FileOutputStream outputStream = requireContext().openFileOutput("debug.txt", 0);
    try {
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
      BufferedWriter bw = new BufferedWriter(outputStreamWriter);
      bw.write(text.toString());
      // Closing the BufferedWriter flushes its buffer into the stream. If write throws, the
      // finally block still closes the stream and the IOException reaches the caller, which then
      // puts the report text in the email body.
      bw.close();
    } finally {
      outputStream.close();
    }

    String fileName = "/debug.txt";
    String filePath = requireContext().getFilesDir().getAbsolutePath();
    // Rebuilds the path of the file just written from the files directory and "/debug.txt"; the
    // name has to match the one passed to openFileOutput above.
    File lastLog = new File(ApiUtils.joinUrl(new StringBuilder(), filePath, fileName));

    // The authority is the package name plus ".provider". It has to match a FileProvider declared
    // for this app whose paths cover the files directory, otherwise getUriForFile throws
    // IllegalArgumentException.
    return FileProvider.getUriForFile(
        requireContext(),
        requireContext().getApplicationContext().getPackageName() + ".provider",
        lastLog);
  }

  /**
   * true swaps the message field and Send button for the progress bar, and false swaps them back.
   * Only visibility changes here; whether Send is enabled is set elsewhere.
   */
  public final void showLoading(boolean isLoading) {
    CodeList companion = EventLog.loggedCodes;
    if (isLoading) {
      ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
      ((TextInputLayout) binding.messageLayout).setVisibility(View.GONE);
      ((Button) binding.sendButton).setVisibility(View.GONE);
    } else {
      ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
      ((TextInputLayout) binding.messageLayout).setVisibility(View.VISIBLE);
      ((Button) binding.sendButton).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View root;
    try {
      // requestWindowFeature throws AndroidRuntimeException once the dialog's content has been
      // added; that case is logged and the dialog keeps its title.
      requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    } catch (AndroidRuntimeException e) {
      ApiUtils.logError(App.instance, e);
    }
    root = inflater.inflate(R.layout.feedback_dialog, container, false);
    // id always holds the view currently being looked up. When a lookup returns null, the
    // exception below names that first missing view, e.g. R.id.footer if both buttons were found.
    int id = R.id.sendButton;
    Button sendButton = (Button) ViewFinder.findView(id, root);
    if (sendButton != null) {
      id = R.id.cancelButton;
      Button cancelButton = (Button) ViewFinder.findView(id, root);
      if (cancelButton != null) {
        id = R.id.footer;
        LinearLayout footer = (LinearLayout) ViewFinder.findView(id, root);
        if (footer != null) {
          id = R.id.messageInput;
          TextInputEditText messageInput = (TextInputEditText) ViewFinder.findView(id, root);
          if (messageInput != null) {
            id = R.id.messageLayout;
            TextInputLayout messageLayout = (TextInputLayout) ViewFinder.findView(id, root);
            if (messageLayout != null) {
              id = R.id.progressBar;
              ProgressBar progressBar = (ProgressBar) ViewFinder.findView(id, root);
              if (progressBar != null) {
                // The layout root has to be a ScrollView; it becomes the binding root and the
                // returned view.
                ScrollView scrollView = (ScrollView) root;
                binding = new FeedbackBinding(
                    scrollView, sendButton, cancelButton, messageInput, messageLayout, progressBar);
                return scrollView;
              }
            }
          }
        }
      }
    }
    String msg = "Missing required view with ID: ".concat(root.getResources().getResourceName(id));
    throw new NullPointerException(msg);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Clearing these lets the view hierarchy be released. FeedbackSendListener checks filters for
    // null, and onViewCreated creates a new controller.
    binding = null;
    filters = null;
  }

  @Override
  public final void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The progress bar stays up and Send stays disabled until the first loader delivers the filter
    // list.
    showLoading(true);
    filters = new FilterListController();

    ((Button) binding.sendButton).setEnabled(false);

    firstLoader = new FeedbackLoadCallback(this, 0);
    secondLoader = new FeedbackLoadCallback(this, 1);

    DataRepository repository = App.instance.getDataRepository();
    RequestConfig config = new RequestConfig(3);
    requireContext();
    // Operation 6 feeds firstLoader with the filter list. Operation 9 feeds secondLoader with the
    // message list, and its database is set to the shared MultiCallback instance before it runs.
    new RoomDataOperation(repository, config, 6)
        .execute(firstLoader, new ErrorCodeHolder(104));
    DataRepository repository2 = App.instance.getDataRepository();
    RequestConfig config2 = new RequestConfig(3);
    requireContext();
    RoomDataOperation messagesOperation = new RoomDataOperation(repository2, config2, 9, false, false);
    messagesOperation.database = (MultiCallback) MultiCallback.getInstance().value;
    messagesOperation.execute(secondLoader, null);

    ((Button) binding.cancelButton).setOnClickListener(new FeedbackSendListener(this, 0));
    ((Button) binding.sendButton).setOnClickListener(new FeedbackSendListener(this, 1));
  }
}
