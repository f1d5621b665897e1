/*
 * Connects HomeSearchActivity's layout to its fields and handlers. The constructor looks up each
 * view by id, stores it in the activity's package-visible fields, sends the input's text changes
 * to onEditTextChange, and wires four buttons to viewClick. unbind reverses this by nulling the
 * fields and detaching every listener, and it may run only once. The binder keeps its own
 * references to the views that carry listeners, so unbind can still remove those listeners after
 * the activity's fields are cleared.
 */
package com.solvodex.yuanhe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvodex.yuanhe.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeSearchActivity_ViewBinding<T extends HomeSearchActivity> implements Unbinder {

  protected T target;

  private View etInputView;
  private TextWatcher etInputTextWatcher;
  private View btnCancelView;
  private View btnClearView;
  private View btnHistoryClearView;
  private View btnBackView;

  @UiThread
  public HomeSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.et_home_search_input, "field 'mEtInput' and method 'onEditTextChange'");
    target.mEtInput = Utils.castView(view, R.id.et_home_search_input, "field 'mEtInput'", EditText.class);
    etInputView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks do nothing.
    etInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_search_cancel, "field 'mBtnCancel' and method 'viewClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_search_cancel, "field 'mBtnCancel'", TextView.class);
    btnCancelView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap runs viewClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.mTopNavigation = Utils.findRequiredView(source, R.id.base_title, "field 'mTopNavigation'");
    target.mHotSearchRoot = Utils.findRequiredView(source, R.id.ll_fragment_home_hot_search_root, "field 'mHotSearchRoot'");
    target.mHistorySearchRoot = Utils.findRequiredView(source, R.id.ll_fragment_home_hot_search_history, "field 'mHistorySearchRoot'");
    target.mSearchNotesRoot = Utils.findRequiredView(source, R.id.ll_fragment_home_search_notes_root, "field 'mSearchNotesRoot'");
    target.mHistorySearchList = Utils.findRequiredViewAsType(source, R.id.ll_fragment_home_history_search_list, "field 'mHistorySearchList'", LinearLayout.class);
    // mBtnClear is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_home_search_input_clear, "field 'mBtnClear' and method 'viewClick'");
    target.mBtnClear = view;
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.mHotSearchList = Utils.findRequiredViewAsType(source, R.id.ll_fragment_home_hot_search_list, "field 'mHotSearchList'", LinearLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout_home_search, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mSearchResultList = Utils.findRequiredViewAsType(source, R.id.rv_home_search_result_data_list, "field 'mSearchResultList'", RecyclerView.class);
    // The history-clear and back buttons have no field; they are stored here only so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_home_search_history_clear, "method 'viewClick'");
    btnHistoryClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_search_back, "method 'viewClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtInput = null;
    target.mBtnCancel = null;
    target.mTopNavigation = null;
    target.mHotSearchRoot = null;
    target.mHistorySearchRoot = null;
    target.mSearchNotesRoot = null;
    target.mHistorySearchList = null;
    target.mBtnClear = null;
    target.mHotSearchList = null;
    target.mPtrFrame = null;
    target.mSearchResultList = null;

    ((TextView) etInputView).removeTextChangedListener(etInputTextWatcher);
    etInputTextWatcher = null;
    etInputView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnHistoryClearView.setOnClickListener(null);
    btnHistoryClearView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
