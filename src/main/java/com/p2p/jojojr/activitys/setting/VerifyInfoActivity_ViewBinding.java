/*
 * ButterKnife binding for VerifyInfoActivity. The constructor looks up each annotated view in the
 * source layout, assigns it to the matching field of the target, and wires the reset button to
 * target.onClick through a debouncing listener. unbind clears those fields and detaches the
 * listener; calling it a second time throws, because target is already null.
 */
package com.p2p.jojojr.activitys.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.VerifyCodeView;

public class VerifyInfoActivity_ViewBinding<T extends VerifyInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener installed in the constructor.
   */
  private View resetPhoneView;

  @UiThread
  public VerifyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // another type, so the layout and these fields must stay in step.
    target.bandPhoneByPhone = Utils.findRequiredViewAsType(source, R.id.band_phone_by_phone, "field 'bandPhoneByPhone'", RadioButton.class);
    target.bandPhoneByRealName = Utils.findRequiredViewAsType(source, R.id.band_phone_by_real_name, "field 'bandPhoneByRealName'", RadioButton.class);
    target.bandPhoneMode = Utils.findRequiredViewAsType(source, R.id.band_phone_mode, "field 'bandPhoneMode'", RadioGroup.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getmsmcode, "field 'getCode'", VerifyCodeView.class);
    target.bandPhoneByPhoneLL = Utils.findRequiredViewAsType(source, R.id.band_phone_by_phone_ll, "field 'bandPhoneByPhoneLL'", LinearLayout.class);
    target.byRealNameId = Utils.findRequiredViewAsType(source, R.id.by_realname_id, "field 'byRealNameId'", EditText.class);
    target.bandPhoneByRealLL = Utils.findRequiredViewAsType(source, R.id.band_phone_by_real_name_ll, "field 'bandPhoneByRealLL'", LinearLayout.class);
    target.idCrad = Utils.findRequiredViewAsType(source, R.id.idcrad, "field 'idCrad'", TextView.class);
    resetPhoneView = Utils.findRequiredView(source, R.id.reset_phone, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not start two verification requests.
    resetPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bandPhoneByPhone = null;
    target.bandPhoneByRealName = null;
    target.bandPhoneMode = null;
    target.phone = null;
    target.getCode = null;
    target.bandPhoneByPhoneLL = null;
    target.byRealNameId = null;
    target.bandPhoneByRealLL = null;
    target.idCrad = null;

    // The listener is detached before the reference is dropped, so a retained view no longer calls
    // into the activity.
    resetPhoneView.setOnClickListener(null);
    resetPhoneView = null;

    this.target = null;
  }
}
