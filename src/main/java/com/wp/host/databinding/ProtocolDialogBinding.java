/*
 * Binds the views of the protocol dialog layout, with agree and disagree buttons, scrolling
 * content and three text views, to typed fields. inflate builds the tree, may attach it to a
 * parent, then calls bind. bind finds six children in a fixed order and throws
 * NullPointerException naming the first one missing. Only once all six are found does it cast the
 * root to LinearLayout for getRoot.
 */
package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.wp.host.CipherUtil;
import com.wp.host.R;
import com.wp.host.module.launch.widgets.CustomBoldTextView;

/**
 * getRoot returns the LinearLayout root; the other fields hold the children found in bind.
 */
public final class ProtocolDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView agree;

  @NonNull
  public final BLTextView disagree;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDetail;

  /**
   * Typed as CustomBoldTextView, so the view with id tv_title in this layout must be that class,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomBoldTextView tvTitle;

  /**
   * Private, so only bind creates instances, with every view already checked for null.
   */
  private ProtocolDialogBinding(@NonNull LinearLayout rootView, @NonNull BLTextView agree,
      @NonNull BLTextView disagree, @NonNull ScrollView svContent, @NonNull TextView tvDesc,
      @NonNull TextView tvDetail, @NonNull CustomBoldTextView tvTitle) {
    this.rootView = rootView;
    this.agree = agree;
    this.disagree = disagree;
    this.svContent = svContent;
    this.tvDesc = tvDesc;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtocolDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtocolDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false; attaching is left to the addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.protocol_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtocolDialogBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block with id still holding the resource id of the view that was not
    // found.
    missingId: {
      // Lookups follow the field order; if, for example, sv_content is missing, tv_desc, tv_detail
      // and tv_title are never looked up.
      id = R.id.agree;
      BLTextView agree = rootView.findViewById(R.id.agree);
      if (agree == null) {
        break missingId;
      }

      id = R.id.disagree;
      BLTextView disagree = rootView.findViewById(R.id.disagree);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = rootView.findViewById(R.id.sv_content);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(R.id.tv_detail);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomBoldTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after every child was found.
      return new ProtocolDialogBinding((LinearLayout) rootView, agree, disagree, svContent, tvDesc,
          tvDetail, tvTitle);
    }
    // getResourceName gives the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the CipherUtil.decrypt result followed by that resource name.
    throw new NullPointerException(CipherUtil.decrypt("").concat(missingId));
  }
}
