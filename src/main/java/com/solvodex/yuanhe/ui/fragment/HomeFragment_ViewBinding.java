/*
 * Connects the ten menu containers of a HomeFragment's layout, slots Three to Twelve, to its
 * menusClick handler, and detaches them again. The constructor finds each view, keeps it in a
 * field and gives it a debouncing click listener that forwards the clicked view to the target.
 * unbind clears every listener and reference and then the target, so it may run once after
 * construction, and a second call throws.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvodex.yuanhe.R;

/**
 * T is the fragment whose menusClick receives the clicks; it is held until unbind.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Each view is kept only so unbind can remove its listener and drop the reference.
   */
  private View menuThreeView;
  private View menuFourView;
  private View menuFiveView;
  private View menuSixView;
  private View menuSevenView;
  private View menuEightView;
  private View menuNineView;
  private View menuTenView;
  private View menuElevenView;
  private View menuTwelveView;

  /**
   * Must run on the main thread; findRequiredView throws if a container id is missing from source,
   * and the given text names the method in that error.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_three, "method 'menusClick'");
    menuThreeView = view;
    // The debouncing listener filters out rapid repeat clicks and passes the remaining ones to
    // doClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every container forwards to the same method, which tells the containers apart by view
        // id.
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_four, "method 'menusClick'");
    menuFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_five, "method 'menusClick'");
    menuFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_six, "method 'menusClick'");
    menuSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_seven, "method 'menusClick'");
    menuSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_eight, "method 'menusClick'");
    menuEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_nine, "method 'menusClick'");
    menuNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_ten, "method 'menusClick'");
    menuTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_eleven, "method 'menusClick'");
    menuElevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_menu_top_twelve, "method 'menusClick'");
    menuTwelveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menusClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners stops clicks from reaching a fragment that may no longer be shown.
    menuThreeView.setOnClickListener(null);
    menuThreeView = null;
    menuFourView.setOnClickListener(null);
    menuFourView = null;
    menuFiveView.setOnClickListener(null);
    menuFiveView = null;
    menuSixView.setOnClickListener(null);
    menuSixView = null;
    menuSevenView.setOnClickListener(null);
    menuSevenView = null;
    menuEightView.setOnClickListener(null);
    menuEightView = null;
    menuNineView.setOnClickListener(null);
    menuNineView = null;
    menuTenView.setOnClickListener(null);
    menuTenView = null;
    menuElevenView.setOnClickListener(null);
    menuElevenView = null;
    menuTwelveView.setOnClickListener(null);
    menuTwelveView = null;

    // The target is cleared last so that the guard above makes any repeat call fail.
    this.target = null;
  }
}
