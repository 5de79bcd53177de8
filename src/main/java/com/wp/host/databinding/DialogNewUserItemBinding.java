/*
 * Binds one item row of the new-user dialog list to typed fields. inflate creates the row and may
 * attach it to a parent, then calls bind. bind finds seven children in a fixed order, taking the
 * root RelativeLayout itself as itemLayout. The first missing child stops the search with a
 * NullPointerException that names its resource.
 */
package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wp.host.CipherUtil;
import com.wp.host.R;
import com.xm.ark.adcore.ad.view.RoundImageView;

/**
 * getRoot and itemLayout refer to the same RelativeLayout.
 */
public final class DialogNewUserItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RoundImageView from the ad library, so the view with id iv_item_img in the layout must be of
   * that class or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundImageView ivItemImg;

  @NonNull
  public final ImageView ivSel;

  @NonNull
  public final ImageView ivSmallIcon;

  @NonNull
  public final ImageView ivSmallIcon4d;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView tvPositionName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView tvTitleImg;

  /**
   * Private, so only bind creates instances, and it passes the root twice, as rootView and as
   * itemLayout.
   */
  private DialogNewUserItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView ivItemImg, @NonNull ImageView ivSel, @NonNull ImageView ivSmallIcon,
      @NonNull ImageView ivSmallIcon4d, @NonNull RelativeLayout itemLayout,
      @NonNull TextView tvPositionName, @NonNull TextView tvTitle, @NonNull ImageView tvTitleImg) {
    this.rootView = rootView;
    this.ivItemImg = ivItemImg;
    this.ivSel = ivSel;
    this.ivSmallIcon = ivSmallIcon;
    this.ivSmallIcon4d = ivSmallIcon4d;
    this.itemLayout = itemLayout;
    this.tvPositionName = tvPositionName;
    this.tvTitle = tvTitle;
    this.tvTitleImg = tvTitleImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false; when attachToParent is true the row is added to parent below,
    // which then must be non-null.
    View root = inflater.inflate(R.layout.dialog_new_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserItemBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves this labelled block with id naming the child that was not found.
    missingId: {
      id = R.id.iv_item_img;
      RoundImageView ivItemImg = rootView.findViewById(R.id.iv_item_img);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.iv_sel;
      ImageView ivSel = rootView.findViewById(R.id.iv_sel);
      if (ivSel == null) {
        break missingId;
      }

      id = R.id.iv_small_icon;
      ImageView ivSmallIcon = rootView.findViewById(R.id.iv_small_icon);
      if (ivSmallIcon == null) {
        break missingId;
      }

      id = R.id.iv_small_icon_4d;
      ImageView ivSmallIcon4d = rootView.findViewById(R.id.iv_small_icon_4d);
      if (ivSmallIcon4d == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the first four children were found.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.tv_position_name;
      TextView tvPositionName = rootView.findViewById(R.id.tv_position_name);
      if (tvPositionName == null) {
        break missingId;
      }

      // Here tv_title is taken as a TextView, while the row's title image comes from the separate
      // tv_title_img id.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_img;
      ImageView tvTitleImg = rootView.findViewById(R.id.tv_title_img);
      if (tvTitleImg == null) {
        break missingId;
      }

      // itemLayout fills both rootView and the public itemLayout field.
      return new DialogNewUserItemBinding(itemLayout, ivItemImg, ivSel, ivSmallIcon,
          ivSmallIcon4d, itemLayout, tvPositionName, tvTitle, tvTitleImg);
    }
    // Reached only by a break; id then holds the id of the missing view, and getResourceName turns
    // it into package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the CipherUtil.decrypt result with that resource name appended.
    throw new NullPointerException(CipherUtil.decrypt("").concat(missingId));
  }
}
