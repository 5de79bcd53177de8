/*
 * Holds the 3D-list page's root FrameLayout, its back-to-top and empty texts, its list and its
 * refresh layout. inflate makes the tree, adds it to the parent when asked, then goes through
 * bind. bind casts the root and looks up the four children once, passing them to the private
 * constructor.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wk.wallpaper.R;

public final class FragmentUnity3dListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backToTop;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentUnity3dListBinding(@NonNull FrameLayout rootView, @NonNull TextView backToTop,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnity3dListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which bind casts. The parent still
    // supplies layout params, and attaching happens afterwards only when asked.
    View root = inflater.inflate(R.layout.fragment_unity3d_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnity3dListBinding bind(@NonNull View rootView) {
    // Each child is found by id anywhere under the root. The references are fixed from here on, so
    // a view swapped in later is not seen.
    return new FragmentUnity3dListBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.back_to_top), rootView.findViewById(R.id.empty_view),
        rootView.findViewById(R.id.recycler_view), rootView.findViewById(R.id.refresh_layout));
  }
}
