/*
 * Binds a wrapper layout whose root FrameLayout holds one inner FrameLayout container. inflate
 * creates the tree, may attach it, and calls bind. bind takes the root as containerLayout and
 * checks only fuli_fr_container, throwing NullPointerException with that resource name if it is
 * absent.
 */
package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wp.host.CipherUtil;
import com.wp.host.R;

/**
 * getRoot and containerLayout refer to the same FrameLayout.
 */
public final class FragmentFuliWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final FrameLayout fuliFrContainer;

  private FragmentFuliWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull FrameLayout fuliFrContainer) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.fuliFrContainer = fuliFrContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFuliWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFuliWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false; if attachToParent is true the root is added to parent below,
    // which then must be non-null.
    View root = inflater.inflate(R.layout.fragment_fuli_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFuliWrapperBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a FrameLayout, before any child lookup runs.
    FrameLayout containerLayout = (FrameLayout) rootView;

    FrameLayout fuliFrContainer = rootView.findViewById(R.id.fuli_fr_container);
    // With a single child to check, the failure is handled inline rather than through a labelled
    // block.
    if (fuliFrContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.fuli_fr_container);
      throw new NullPointerException(CipherUtil.decrypt("").concat(missingId));
    }

    // containerLayout is passed twice, filling both rootView and containerLayout.
    return new FragmentFuliWrapperBinding(containerLayout, containerLayout, fuliFrContainer);
  }
}
