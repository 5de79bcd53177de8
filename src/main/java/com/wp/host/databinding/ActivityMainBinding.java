/*
 * Holds typed references to the views of the main activity layout, so callers reach them without
 * repeated lookups. A caller either gets a new view tree from inflate, which inflates and may
 * attach the root before binding it, or passes an existing root to bind. bind checks each required
 * child in a fixed order and stops at the first one it cannot find. It then throws
 * NullPointerException with that view's resource name at the end of the message, so a partly
 * filled binding is never returned. The loading area is wrapped in a nested
 * LayoutHomeLoadingBinding rather than kept as a plain view.
 */
package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.databinding.LayoutHomeLoadingBinding;
import com.wp.host.CipherUtil;
import com.wp.host.R;
import com.wp.host.module.main.view.MainTabView;
import com.wp.host.module.main.view.NoSlideViewPager;

/**
 * Implements ViewBinding, so getRoot returns the ConstraintLayout that also serves as mainLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as mainLayout, since bind passes the root for both; it is reachable only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View errorView;

  @NonNull
  public final FrameLayout floatContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivChosenGuide;

  @NonNull
  public final ImageView ivFloatClose;

  @NonNull
  public final ImageView ivFloatView;

  @NonNull
  public final ImageView ivPacketGuide;

  @NonNull
  public final ImageView ivPacketGuideClose;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout llPacketGuide;

  /**
   * A nested binding built by bind from the view found under loading_view, so the loading layout's
   * own children are reached through it.
   */
  @NonNull
  public final LayoutHomeLoadingBinding loadingView;

  @NonNull
  public final MainTabView tabView;

  @NonNull
  public final NoSlideViewPager viewPager;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull View errorView,
      @NonNull FrameLayout floatContainer, @NonNull Guideline guideline,
      @NonNull ImageView ivChosenGuide, @NonNull ImageView ivFloatClose,
      @NonNull ImageView ivFloatView, @NonNull ImageView ivPacketGuide,
      @NonNull ImageView ivPacketGuideClose, @NonNull View line,
      @NonNull RelativeLayout llPacketGuide, @NonNull LayoutHomeLoadingBinding loadingView,
      @NonNull MainTabView tabView, @NonNull NoSlideViewPager viewPager) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.errorView = errorView;
    this.floatContainer = floatContainer;
    this.guideline = guideline;
    this.ivChosenGuide = ivChosenGuide;
    this.ivFloatClose = ivFloatClose;
    this.ivFloatView = ivFloatView;
    this.ivPacketGuide = ivPacketGuide;
    this.ivPacketGuideClose = ivPacketGuideClose;
    this.line = line;
    this.llPacketGuide = llPacketGuide;
    this.loadingView = loadingView;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when a parent is given, so the parent only supplies layout
    // params; attaching, if asked for, is done by the explicit addView below. With attachToParent
    // true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the failing
    // resource id; reaching the return inside means every view was found.
    missingId: {
      // The root itself is taken as mainLayout, so this cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;
      // id is stored before each lookup so that after a break it names the view that failed; for
      // example, if float_container is absent, id still holds float_container's id when the block
      // exits.
      id = com.contenandroid.server.ctsenhan.R.id.error_view;
      View errorView = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.error_view);
      if (errorView == null) {
        break missingId;
      }

      id = com.contenandroid.server.ctsenhan.R.id.float_container;
      FrameLayout floatContainer = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.float_container);
      if (floatContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = com.contenandroid.server.ctsenhan.R.id.iv_chosen_guide;
      ImageView ivChosenGuide = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.iv_chosen_guide);
      if (ivChosenGuide == null) {
        break missingId;
      }

      id = com.contenandroid.server.ctsenhan.R.id.iv_float_close;
      ImageView ivFloatClose = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.iv_float_close);
      if (ivFloatClose == null) {
        break missingId;
      }

      id = com.contenandroid.server.ctsenhan.R.id.iv_float_view;
      ImageView ivFloatView = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.iv_float_view);
      if (ivFloatView == null) {
        break missingId;
      }

      id = R.id.iv_packet_guide;
      ImageView ivPacketGuide = rootView.findViewById(R.id.iv_packet_guide);
      if (ivPacketGuide == null) {
        break missingId;
      }

      id = com.contenandroid.server.ctsenhan.R.id.iv_packet_guide_close;
      ImageView ivPacketGuideClose = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.iv_packet_guide_close);
      if (ivPacketGuideClose == null) {
        break missingId;
      }

      // Ids are read from several resource classes; the name reported on failure is whatever the
      // last stored id resolves to.
      id = com.wk.ai.R.id.line;
      View line = rootView.findViewById(com.wk.ai.R.id.line);
      if (line == null) {
        break missingId;
      }

      id = com.contenandroid.server.ctsenhan.R.id.ll_packet_guide;
      RelativeLayout llPacketGuide = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.ll_packet_guide);
      if (llPacketGuide == null) {
        break missingId;
      }

      id = com.wk.ai.R.id.loading_view;
      View loadingView = rootView.findViewById(com.wk.ai.R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built right after the null check, before the remaining lookups run.
      LayoutHomeLoadingBinding binding_loadingView = LayoutHomeLoadingBinding.bind(loadingView);

      id = com.contenandroid.server.ctsenhan.R.id.tab_view;
      MainTabView tabView = rootView.findViewById(com.contenandroid.server.ctsenhan.R.id.tab_view);
      if (tabView == null) {
        break missingId;
      }

      id = com.wk.ai.R.id.view_pager;
      NoSlideViewPager viewPager = rootView.findViewById(com.wk.ai.R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // mainLayout is passed twice, filling both rootView and the public mainLayout field.
      return new ActivityMainBinding(mainLayout, mainLayout, errorView,
          floatContainer, guideline, ivChosenGuide, ivFloatClose, ivFloatView, ivPacketGuide,
          ivPacketGuideClose, line, llPacketGuide, binding_loadingView, tabView, viewPager);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the CipherUtil.decrypt result with the missing view's resource name appended.
    throw new NullPointerException(CipherUtil.decrypt("").concat(missingId));
  }
}
