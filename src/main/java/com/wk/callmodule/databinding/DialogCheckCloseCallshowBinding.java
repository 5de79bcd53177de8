/*
 * Binds dialog_check_close_callshow, a LinearLayout with a cancel and a confirm TextView.
 * inflate() builds the layout and passes it to bind(), which finds both buttons by id and fails
 * with a NullPointerException naming the first one that is missing. The one-argument inflate
 * builds a detached view, as dialogs need.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.callmodule.R;
import com.wp.host.CipherUtil;

/**
 * btnCancel and btnConfirm are never null once bind returns; getRoot() is the view to set as the
 * dialog's content.
 */
public final class DialogCheckCloseCallshowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Private, so instances come only from bind.
   */
  private DialogCheckCloseCallshowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckCloseCallshowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckCloseCallshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to the parent below only when asked.
    View root = inflater.inflate(R.layout.dialog_check_close_callshow, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckCloseCallshowBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id of the
    // missing view.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Reached only after both buttons were found; the root must be a LinearLayout for the cast
      // to succeed.
      return new DialogCheckCloseCallshowBinding((LinearLayout) rootView, btnCancel, btnConfirm);
    }
    // getResourceName gives the package:type/name form of the missing id, used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is CipherUtil's prefix followed by that resource name.
    throw new NullPointerException(CipherUtil.decrypt("").concat(missingId));
  }
}
