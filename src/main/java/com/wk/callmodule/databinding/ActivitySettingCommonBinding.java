/*
 * Binds activity_setting_common: inflate() builds the layout and passes it to bind(), which finds
 * the title bar and the four setting items by id. The binding is then built with those views and a
 * LinearLayout root. A missing view stops binding with a NullPointerException naming that view's
 * resource, so a layout that drifts from these ids fails when it is bound, not on later use.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.callmodule.R;
import com.wk.callmodule.widget.CommonTitleBar;
import com.wk.callmodule.widget.SettingItemView;
import com.wp.host.CipherUtil;

/**
 * getRoot() gives the view to pass to setContentView; each public field is one child view, never
 * null after bind.
 */
public final class ActivitySettingCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final SettingItemView itemCallShow;

  @NonNull
  public final SettingItemView itemCleanCache;

  @NonNull
  public final SettingItemView itemLogoutAccount;

  @NonNull
  public final SettingItemView itemSwitch;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivitySettingCommonBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBar titleBar, @NonNull SettingItemView itemCallShow,
      @NonNull SettingItemView itemCleanCache, @NonNull SettingItemView itemLogoutAccount,
      @NonNull SettingItemView itemSwitch) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.itemCallShow = itemCallShow;
    this.itemCleanCache = itemCleanCache;
    this.itemLogoutAccount = itemLogoutAccount;
    this.itemSwitch = itemSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the parent's layout params are applied but the view is
    // not yet added.
    View root = inflater.inflate(R.layout.activity_setting_common, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any of the expected ids.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCommonBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // A labeled block: each failed lookup breaks out with id still set to the view that was
    // missing, and the code after the block reports it.
    missingId: {
      id = R.id.title_bar;
      CommonTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.item_call_show;
      SettingItemView itemCallShow = rootView.findViewById(id);
      if (itemCallShow == null) {
        break missingId;
      }

      id = R.id.item_clean_cache;
      SettingItemView itemCleanCache = rootView.findViewById(id);
      if (itemCleanCache == null) {
        break missingId;
      }

      id = R.id.item_logout_account;
      SettingItemView itemLogoutAccount = rootView.findViewById(id);
      if (itemLogoutAccount == null) {
        break missingId;
      }

      id = R.id.item_switch;
      SettingItemView itemSwitch = rootView.findViewById(id);
      if (itemSwitch == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root is cast to LinearLayout here.
      return new ActivitySettingCommonBinding((LinearLayout) rootView, titleBar, itemCallShow,
          itemCleanCache, itemLogoutAccount, itemSwitch);
    }
    // getResourceName gives the full package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is CipherUtil's prefix followed by that resource name.
    throw new NullPointerException(CipherUtil.decrypt("").concat(missingId));
  }
}
