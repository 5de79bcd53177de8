/*
 * Wraps only the loading layout's root FrameLayout and names no child views. inflate makes the
 * tree, adds it to the parent when asked, and passes it to bind, which casts the root.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

public final class LayoutHomeLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutHomeLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns this layout's root rather than the parent, which is what bind
    // casts.
    View root = inflater.inflate(R.layout.layout_home_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeLoadingBinding bind(@NonNull View rootView) {
    return new LayoutHomeLoadingBinding((FrameLayout) rootView);
  }
}
