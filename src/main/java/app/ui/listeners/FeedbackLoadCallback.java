/*
 * Receives one result list from a repository read started by FeedbackDialogFragment and stores it
 * in the fragment's FilterListController. Mode 0 stores the list as filters and re-enables Send;
 * any other mode stores it as messages. In both cases dispose is called after the value arrives,
 * and a UiRunnable is then posted to the UI thread.
 */
package app.ui.listeners;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import app.rx.observable.UiRunnable;
import subscriptions.ui.ReactiveHolder;

public final class FeedbackLoadCallback
    extends ReactiveHolder {
  public final int mode;
  public final FeedbackDialogFragment fragment;

  public FeedbackLoadCallback(
      final FeedbackDialogFragment fragment, final int i) {
    super(1);
    mode = i;
    this.fragment = fragment;
  }

  @Override
  public final void onNext(Object obj) {
    switch (mode) {
      case 0:
        {
          // The value is cast to ArrayList below, so any other List type raises
          // ClassCastException.
          List list = (List) obj;

          FeedbackDialogFragment fragment = this.fragment;
          ((Button) fragment.binding.sendButton).setEnabled(true);

          fragment.filters.filters = (ArrayList) list;
          dispose();

          fragment.requireActivity().runOnUiThread(new UiRunnable(this, 7));
          return;
        }
      default:
        {
          List list = (List) obj;

          FeedbackDialogFragment fragment = this.fragment;
          fragment.filters.messages = (ArrayList) list;
          dispose();

          fragment.requireActivity().runOnUiThread(new UiRunnable(this, 8));
          return;
        }
    }
  }
}
