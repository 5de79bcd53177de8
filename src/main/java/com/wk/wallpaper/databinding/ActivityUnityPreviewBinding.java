/*
 * Holds the preview screen's root FrameLayout, its back button and its list. The constructor looks
 * up both children by id, so bind accepts a tree made anywhere, for example by SimpleActivity's
 * reflective bind(View). inflate builds the tree without a parent, so the root's layout_
 * attributes are ignored until a parent supplies its own params.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

public final class ActivityUnityPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityUnityPreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_unity_preview, null, false));
  }

  @NonNull
  public static ActivityUnityPreviewBinding bind(@NonNull View rootView) {
    return new ActivityUnityPreviewBinding((FrameLayout) rootView);
  }
}
