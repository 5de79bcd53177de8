/*
 * Holds the chosen-detail page's views: the app bar, the back button, the header image, the list,
 * the refresh layout and three texts. bind casts the given view to LinearLayout, so a root of
 * another type throws ClassCastException. Each child is found once in the constructor.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wk.wallpaper.R;

public final class FragmentChosenDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * findViewById searches the whole subtree, so a view can sit nested anywhere, for example inside
   * the app bar. A view replaced later is not picked up.
   */
  private FragmentChosenDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.ivHeader = rootView.findViewById(R.id.iv_header);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
    this.tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvToolbarTitle = rootView.findViewById(R.id.tv_toolbar_title);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChosenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored, and the root only gets layout
    // params when it is added to a container.
    return bind(inflater.inflate(R.layout.fragment_chosen_detail, null, false));
  }

  @NonNull
  public static FragmentChosenDetailBinding bind(@NonNull View rootView) {
    // This is the only entry that takes a ready-made tree; inflate also comes through here.
    return new FragmentChosenDetailBinding((LinearLayout) rootView);
  }
}
