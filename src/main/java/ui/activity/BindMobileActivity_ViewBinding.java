/*
 * Connects BindMobileActivity to its layout. It looks up each required view by id, assigns the
 * activity's fields, and routes clicks on the back control, the code link and the bind button to
 * the activity's onClick. unbind reverses this by clearing the fields and detaching the listeners,
 * and it may run only once.
 */
package ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xg.jinka.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  /**
   * The three clicked views are kept so unbind can remove their listeners. The bind button has no
   * field in the activity, so tvBindPhoneNumView is its only reference here.
   */
  private View rlBakcView;

  private View textviewMessageView;

  private View tvBindPhoneNumView;

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.rl_bakc, "field 'rl_bakc' and method 'onClick'");
    target.rl_bakc = Utils.castView(view, R.id.rl_bakc, "field 'rl_bakc'", RelativeLayout.class);
    rlBakcView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not reach onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edittext_input_phone = Utils.findRequiredViewAsType(source, R.id.edittext_input_phone, "field 'edittext_input_phone'", EditText.class);
    target.edittext_input_code_message = Utils.findRequiredViewAsType(source, R.id.edittext_input_code_message, "field 'edittext_input_code_message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textview_message, "field 'textview_message' and method 'onClick'");
    target.textview_message = Utils.castView(view, R.id.textview_message, "field 'textview_message'", TextView.class);
    textviewMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_phone_num, "method 'onClick'");
    tvBindPhoneNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileActivity target = this.target;
    // target is nulled first, so a second unbind fails with this exception instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_bakc = null;
    target.edittext_input_phone = null;
    target.edittext_input_code_message = null;
    target.textview_message = null;
    target.rl_share = null;

    rlBakcView.setOnClickListener(null);
    rlBakcView = null;
    textviewMessageView.setOnClickListener(null);
    textviewMessageView = null;
    tvBindPhoneNumView.setOnClickListener(null);
    tvBindPhoneNumView = null;
  }
}
