/*
 * Binds ReadNewsPapersFragment's views and click handlers for ButterKnife. The constructor looks
 * up each required view by id and assigns it to the fragment's field of the same role. It also
 * wires four buttons to the fragment's click method through debouncing listeners. unbind reverses
 * this by nulling the fields and detaching the listeners, and may run only once per binding.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.widget.viewpager.PinchImageViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type parameter lets the binding serve the fragment or any subclass of it.
 */
public class ReadNewsPapersFragment_ViewBinding<T extends ReadNewsPapersFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach their listeners later.
   */
  private View lookOldView;

  private View cancelView;

  private View previousMonthView;

  private View nextMonthView;

  @UiThread
  public ReadNewsPapersFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the AsType variant also
    // checks the view's class; the quoted text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment_read_newspagers, "field 'mViewPager'", PinchImageViewPager.class);
    target.mTvPageIndex = Utils.findRequiredViewAsType(source, R.id.tv_read_newspagers_pageindex, "field 'mTvPageIndex'", TextView.class);
    target.mTvPageCount = Utils.findRequiredViewAsType(source, R.id.tv_read_newspagers_pagecount, "field 'mTvPageCount'", TextView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.readpager_empty_data, "field 'mEmptyView'");
    target.mPageIndex = Utils.findRequiredView(source, R.id.tv_read_newspagers_index_note, "field 'mPageIndex'");
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout_reader_newspager_fragment, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mDialogParent = Utils.findRequiredView(source, R.id.ll_readpagers_fragment_dialog_select_date, "field 'mDialogParent'");
    target.mViewCover = Utils.findRequiredView(source, R.id.view_readpagers_fragment_bg, "field 'mViewCover'");
    target.mEditPager = Utils.findRequiredView(source, R.id.readpagers_select_date_view, "field 'mEditPager'");
    target.mDatePager = Utils.findRequiredViewAsType(source, R.id.vp_readpagers_date, "field 'mDatePager'", ViewPager.class);
    target.mTvShowMonthYear = Utils.findRequiredViewAsType(source, R.id.tv_read_newspagers_select_date_month, "field 'mTvShowMonthYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_readpagers_btn_look_old, "method 'click'");
    lookOldView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a quick double tap runs click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_newspager_date_cancle, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_date_pre, "method 'click'");
    previousMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_date_next, "method 'click'");
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTvPageIndex = null;
    target.mTvPageCount = null;
    target.mEmptyView = null;
    target.mPageIndex = null;
    target.mPtrFrame = null;
    target.mDialogParent = null;
    target.mViewCover = null;
    target.mEditPager = null;
    target.mDatePager = null;
    target.mTvShowMonthYear = null;

    // Detaching the listeners stops the views from holding the fragment through these anonymous
    // listeners.
    lookOldView.setOnClickListener(null);
    lookOldView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    previousMonthView.setOnClickListener(null);
    previousMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
