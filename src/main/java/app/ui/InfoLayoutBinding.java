package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import app.core.ComplexColor;
import app.permissions.PermissionCallback;
import holders.SlotHolder;

/**
 * Two roles in one class: the view binding of several small layouts (one constructor each, the
 * int is the layout kind), and a runtime-permission requester for a fragment (constructor
 * (null, fragment, request code); codes as in ComplexColor.hasRequiredPermissions).
 */
public final class InfoLayoutBinding {
    public final int kind;
    public View root;
    // bindings; each layout fills the names its screen reads
    public View first, second, third;
    public View primaryView, secondaryView, inputView;
    public View layout, recyclerView, textView;
    public View primary, secondary, text;
    public View closeButton, sendButton, messageInput;
    public View firstView, secondView, thirdView, d;
    public View label, control, button;

    // permission requester
    public Fragment host;
    public Object callback;
    public ActivityResultLauncher<String[]> launcher;

    /** Forgot-password screen (kind 3). */
    public InfoLayoutBinding(RelativeLayout root, Button reset, Button back, TextInputLayout email, int kind) {
        this.kind = kind;
        this.root = root;
        this.primaryView = reset;
        this.secondaryView = back;
        this.inputView = email;
    }

    /** Start-window info page (kind 10). */
    public InfoLayoutBinding(LinearLayout root, ImageView image, TextView description, TextView title, int kind) {
        this.kind = kind;
        this.root = root;
        this.first = image;
        this.second = description;
        this.third = title;
    }

    /** Messages list (kind 9). */
    public InfoLayoutBinding(LinearLayout root, LinearLayout layout, RecyclerView recyclerView, TextView textView, int kind) {
        this.kind = kind;
        this.root = root;
        this.layout = layout;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    /** Forward step of the editor (kind 8). */
    public InfoLayoutBinding(RelativeLayout root, FloatingActionButton fab, RecyclerView list, TextView empty, int kind) {
        this.kind = kind;
        this.root = root;
        this.primary = fab;
        this.secondary = list;
        this.text = empty;
    }

    /** Buy-information dialog (kind 6). */
    public InfoLayoutBinding(View root, Button dismiss, Button navigate, TextView text, int kind) {
        this.kind = kind;
        this.root = root;
        this.primary = dismiss;
        this.secondary = navigate;
        this.text = text;
    }

    /** Send-test dialog (kind 5). */
    public InfoLayoutBinding(ScrollView root, Button close, Button send, TextInputEditText message, int kind) {
        this.kind = kind;
        this.root = root;
        this.closeButton = close;
        this.sendButton = send;
        this.messageInput = message;
    }

    /** Missed-SMS dialog (kind 4). */
    public InfoLayoutBinding(ScrollView root, Button cancel, Button confirm, MaterialCheckBox check, int kind) {
        this.kind = kind;
        this.root = root;
        this.firstView = cancel;
        this.secondView = confirm;
        this.d = check;
    }

    /** Regex-test dialog (kind 7). */
    public InfoLayoutBinding(ScrollView root, Button cancel, TextInputEditText regex, TextInputEditText test, int kind) {
        this.kind = kind;
        this.root = root;
        this.firstView = cancel;
        this.secondView = regex;
        this.thirdView = test;
        this.inputView = test;
    }

    /** Filter row with a switch. */
    public InfoLayoutBinding(RelativeLayout root, MaterialButton button0, MaterialButton button1, MaterialButton button2,
                             RelativeLayout layout, RelativeLayout layout1, MaterialSwitch switchView, TextView label) {
        this.kind = 0;
        this.root = root;
        this.button = button2;
        this.layout = layout;
        this.control = switchView;
        this.label = label;
    }

    /** Forward-goal row with an icon. */
    public InfoLayoutBinding(RelativeLayout root, MaterialButton button0, MaterialButton button1, MaterialButton button2,
                             ImageView icon, RelativeLayout layout, RelativeLayout layout1, TextView label) {
        this.kind = 1;
        this.root = root;
        this.button = button2;
        this.layout = layout;
        this.control = icon;
        this.label = label;
    }

    /** Permission requester; registered now, so it must be built before the fragment starts. */
    public InfoLayoutBinding(Object unused, Fragment host, int requestCode) {
        this.kind = requestCode;
        this.host = host;
        this.launcher = host.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    private void onResult(Map<String, Boolean> result) {
        PermissionCallback cb = (PermissionCallback) callback;
        if (cb == null) {
            return;
        }
        if (ComplexColor.Companion.hasRequiredPermissions(host.requireContext(), kind)) {
            cb.onGranted();
        } else {
            boolean permanently = true;
            for (String permission : SlotHolder.permissions(kind)) {
                if (host.shouldShowRequestPermissionRationale(permission)) {
                    permanently = false;
                }
            }
            cb.onDenied(permanently);
        }
    }

    /** True when granted; otherwise asks and answers cb.onGranted() or cb.onDenied(permanently). */
    public boolean request(PermissionCallback cb) {
        if (ComplexColor.Companion.hasRequiredPermissions(host.requireContext(), kind)) {
            return true;
        }
        callback = cb;
        launcher.launch(SlotHolder.permissions(kind));
        return false;
    }

    public boolean requestPermission(PermissionCallback cb) {
        return request(cb);
    }

    public boolean checkOrRequest(PermissionCallback cb) {
        return request(cb);
    }

    public boolean checkPermissions(PermissionCallback cb) {
        return request(cb);
    }

    public boolean checkPermission(PermissionCallback cb) {
        return request(cb);
    }

}
