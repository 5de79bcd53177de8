/*
 * Binds the views of the new-user dialog layout into typed fields. inflate builds the view tree
 * and may attach it to a parent, then hands the root to bind. bind looks up eight children in a
 * fixed order, storing each id before its lookup, and throws NullPointerException naming the first
 * one that is missing. The root must be a ConstraintLayout and becomes getRoot's result.
 */
package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.wp.host.CipherUtil;
import com.wp.host.R;

/**
 * getRoot returns the dialog's root ConstraintLayout; the other fields hold its children.
 */
public final class DialogNewUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLTextView btnCancel;

  @NonNull
  public final BLConstraintLayout clContent;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvNumText;

  /**
   * Typed as ImageView, so the view with id tv_title in this layout must be an ImageView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvTitle;

  /**
   * Private, so only bind creates instances, after every lookup has returned non-null.
   */
  private DialogNewUserBinding(@NonNull ConstraintLayout rootView, @NonNull BLTextView btnCancel,
      @NonNull BLConstraintLayout clContent, @NonNull Guideline guideline,
      @NonNull ImageView ivClose, @NonNull ImageView ivHeader, @NonNull RecyclerView rvList,
      @NonNull TextView tvNumText, @NonNull ImageView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.clContent = clContent;
    this.guideline = guideline;
    this.ivClose = ivClose;
    this.ivHeader = ivHeader;
    this.rvList = rvList;
    this.tvNumText = tvNumText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false; the parent, if any, only supplies layout params, and
    // attaching happens below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_new_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block with id set to the view that was not found; the code after the
    // block turns that id into the exception.
    missingId: {
      // Lookups run in the order the fields are declared; the first missing view ends the search,
      // so later views are not checked.
      id = com.wk.ai.R.id.btn_cancel;
      BLTextView btnCancel = rootView.findViewById(com.wk.ai.R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cl_content;
      BLConstraintLayout clContent = rootView.findViewById(R.id.cl_content);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(R.id.iv_header);
      if (ivHeader == null) {
        break missingId;
      }

      // Ids come from more than one resource class; whichever id is stored is what getResourceName
      // reports.
      id = cn.wallpaper.notification.R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(cn.wallpaper.notification.R.id.rv_list);
      if (rvList == null) {
        break missingId;
      }

      id = com.contenandroid.server.ctsenhan.R.id.tv_num_text;
      TextView tvNumText = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.tv_num_text);
      if (tvNumText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ImageView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only once all lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than at the start.
      return new DialogNewUserBinding((ConstraintLayout) rootView, btnCancel, clContent, guideline,
          ivClose, ivHeader, rvList, tvNumText, tvTitle);
    }
    // getResourceName gives the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the CipherUtil.decrypt result followed by that resource name.
    throw new NullPointerException(CipherUtil.decrypt("").concat(missingId));
  }
}
