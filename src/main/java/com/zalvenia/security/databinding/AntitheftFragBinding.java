/*
 * Wraps the view tree of the antitheft_frag layout and exposes its 44 views (the root plus 43 with
 * ids) as typed final fields, so callers reach widgets without calling findViewById. The static
 * inflate and bind overloads return an instance for that layout, and bind checks the root's layout
 * tag before calling the constructor. The constructor resolves every view once through mapBindings
 * and the id table, then marks the binding dirty. The following binding pass only clears that
 * state, because no binding variables or observed fields exist; after it, the object just holds
 * the view references.
 */
package com.zalvenia.security.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalvenia.security.R;

public class AntitheftFragBinding extends ViewDataBinding {
  /**
   * Null because the layout includes no other bound layouts, so mapBindings has no include slots
   * to fill.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id in the layout to its slot in the array mapBindings returns. Slot 0 is
   * reserved for the root, which is why numbering starts at 1. The highest slot, 43, is why the
   * constructor asks for 44 slots, so adding a view with an id needs a new entry here, a larger
   * count and a matching field assignment.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.surface_view, 1);
    sViewsWithIds.put(R.id.at_register, 2);
    sViewsWithIds.put(R.id.create_acc_btn, 3);
    sViewsWithIds.put(R.id.i_have_account_btn, 4);
    sViewsWithIds.put(R.id.at_create_acc, 5);
    sViewsWithIds.put(R.id.acc_name, 6);
    sViewsWithIds.put(R.id.psw_container, 7);
    sViewsWithIds.put(R.id.psw_input, 8);
    sViewsWithIds.put(R.id.psw3_container, 9);
    sViewsWithIds.put(R.id.psw_input2, 10);
    sViewsWithIds.put(R.id.create_acc_btn_finish, 11);
    sViewsWithIds.put(R.id.antitheft_container, 12);
    sViewsWithIds.put(R.id.profile_button, 13);
    sViewsWithIds.put(R.id.controls_container, 14);
    sViewsWithIds.put(R.id.at_toggle, 15);
    sViewsWithIds.put(R.id.misc_container, 16);
    sViewsWithIds.put(R.id.set_password, 17);
    sViewsWithIds.put(R.id.enable_device_admin_btn, 18);
    sViewsWithIds.put(R.id.all_cb_cont, 19);
    sViewsWithIds.put(R.id.all_lock, 20);
    sViewsWithIds.put(R.id.cats_container, 21);
    sViewsWithIds.put(R.id.password_container, 22);
    sViewsWithIds.put(R.id.psw_hint, 23);
    sViewsWithIds.put(R.id.password_input, 24);
    sViewsWithIds.put(R.id.psw2_container, 25);
    sViewsWithIds.put(R.id.password_input2, 26);
    // The digit keys fill slots 27 to 35 for key1 to key9, then the delete view takes 36 and key0
    // takes 37, so key0 does not sit next to key1 in slot order.
    sViewsWithIds.put(R.id.key1, 27);
    sViewsWithIds.put(R.id.key2, 28);
    sViewsWithIds.put(R.id.key3, 29);
    sViewsWithIds.put(R.id.key4, 30);
    sViewsWithIds.put(R.id.key5, 31);
    sViewsWithIds.put(R.id.key6, 32);
    sViewsWithIds.put(R.id.key7, 33);
    sViewsWithIds.put(R.id.key8, 34);
    sViewsWithIds.put(R.id.key9, 35);
    sViewsWithIds.put(R.id.delete, 36);
    sViewsWithIds.put(R.id.key0, 37);
    sViewsWithIds.put(R.id.accept_psw, 38);
    sViewsWithIds.put(R.id.help_container, 39);
    sViewsWithIds.put(R.id.help_title, 40);
    sViewsWithIds.put(R.id.help_image, 41);
    sViewsWithIds.put(R.id.help_descr, 42);
    sViewsWithIds.put(R.id.help_close, 43);
  }
  // views
  @NonNull
  public final EditText accName;
  @NonNull
  public final Button acceptPsw;
  @NonNull
  public final RelativeLayout allCbCont;
  @NonNull
  public final CheckBox allLock;
  @NonNull
  public final ScrollView antitheftContainer;
  @NonNull
  public final LinearLayout atCreateAcc;
  @NonNull
  public final LinearLayout atRegister;
  @NonNull
  public final ToggleButton atToggle;
  @NonNull
  public final LinearLayout catsContainer;
  @NonNull
  public final LinearLayout controlsContainer;
  @NonNull
  public final Button createAccBtn;
  @NonNull
  public final Button createAccBtnFinish;
  @NonNull
  public final ImageView delete;
  @NonNull
  public final Button enableDeviceAdminBtn;
  @NonNull
  public final Button helpClose;
  @NonNull
  public final ScrollView helpContainer;
  @NonNull
  public final TextView helpDescr;
  @NonNull
  public final ImageView helpImage;
  @NonNull
  public final TextView helpTitle;
  @NonNull
  public final Button iHaveAccountBtn;
  @NonNull
  public final TextView key0;
  @NonNull
  public final TextView key1;
  @NonNull
  public final TextView key2;
  @NonNull
  public final TextView key3;
  @NonNull
  public final TextView key4;
  @NonNull
  public final TextView key5;
  @NonNull
  public final TextView key6;
  @NonNull
  public final TextView key7;
  @NonNull
  public final TextView key8;
  @NonNull
  public final TextView key9;
  /**
   * Private, unlike the other views; callers reach it through getRoot().
   */
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final LinearLayout miscContainer;
  @NonNull
  public final LinearLayout passwordContainer;
  @NonNull
  public final EditText passwordInput;
  @NonNull
  public final EditText passwordInput2;
  @NonNull
  public final ImageView profileButton;
  @NonNull
  public final LinearLayout psw2Container;
  @NonNull
  public final LinearLayout psw3Container;
  @NonNull
  public final LinearLayout pswContainer;
  @NonNull
  public final TextView pswHint;
  @NonNull
  public final EditText pswInput;
  @NonNull
  public final EditText pswInput2;
  @NonNull
  public final Button setPassword;
  @NonNull
  public final SurfaceView surfaceView;

  /**
   * Starts with every bit set (-1), so hasPendingBindings reports true even before the
   * constructor's invalidateAll runs. Every read and write happens under this object's monitor.
   */
  private long mDirtyFlags = -1;
  /**
   * Binds an already inflated tree. Each cast below throws ClassCastException if the layout's view
   * at that id has a different type, and the 0 passed to super means no observable fields are
   * tracked.
   */
  public AntitheftFragBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Walks the tree under root once and fills 44 slots: slot 0 with the root, and slot N with the
    // view whose id sViewsWithIds maps to N, e.g. R.id.help_close to 43.
    final Object[] bindings = mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
    this.accName = (EditText) bindings[6];
    this.acceptPsw = (Button) bindings[38];
    this.allCbCont = (RelativeLayout) bindings[19];
    this.allLock = (CheckBox) bindings[20];
    this.antitheftContainer = (ScrollView) bindings[12];
    this.atCreateAcc = (LinearLayout) bindings[5];
    this.atRegister = (LinearLayout) bindings[2];
    this.atToggle = (ToggleButton) bindings[15];
    this.catsContainer = (LinearLayout) bindings[21];
    this.controlsContainer = (LinearLayout) bindings[14];
    this.createAccBtn = (Button) bindings[3];
    this.createAccBtnFinish = (Button) bindings[11];
    this.delete = (ImageView) bindings[36];
    this.enableDeviceAdminBtn = (Button) bindings[18];
    this.helpClose = (Button) bindings[43];
    this.helpContainer = (ScrollView) bindings[39];
    this.helpDescr = (TextView) bindings[42];
    this.helpImage = (ImageView) bindings[41];
    this.helpTitle = (TextView) bindings[40];
    this.iHaveAccountBtn = (Button) bindings[4];
    this.key0 = (TextView) bindings[37];
    this.key1 = (TextView) bindings[27];
    this.key2 = (TextView) bindings[28];
    this.key3 = (TextView) bindings[29];
    this.key4 = (TextView) bindings[30];
    this.key5 = (TextView) bindings[31];
    this.key6 = (TextView) bindings[32];
    this.key7 = (TextView) bindings[33];
    this.key8 = (TextView) bindings[34];
    this.key9 = (TextView) bindings[35];
    // Slot 0 is the root itself, so root and rootLayout are the same view.
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the layout tag that bind checked, leaving the root's plain tag free once the binding
    // exists.
    this.rootLayout.setTag(null);
    this.miscContainer = (LinearLayout) bindings[16];
    this.passwordContainer = (LinearLayout) bindings[22];
    this.passwordInput = (EditText) bindings[24];
    this.passwordInput2 = (EditText) bindings[26];
    this.profileButton = (ImageView) bindings[13];
    this.psw2Container = (LinearLayout) bindings[25];
    this.psw3Container = (LinearLayout) bindings[9];
    this.pswContainer = (LinearLayout) bindings[7];
    this.pswHint = (TextView) bindings[23];
    this.pswInput = (EditText) bindings[8];
    this.pswInput2 = (EditText) bindings[10];
    this.setPassword = (Button) bindings[17];
    this.surfaceView = (SurfaceView) bindings[1];
    // Attaches this binding to the root view so it can later be looked up from that view.
    setRootTag(root);
    // Sets the dirty flag to 1 and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Shares the lock with executeBindings and hasPendingBindings, so a pass cannot lose this flag
    // between its read and its clear.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * True whenever any dirty bit is set: right after construction it is true, and it becomes false
   * once executeBindings has run with no later invalidateAll.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Accepts any variable id and value and returns true without storing anything.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  /**
   * Reports no change for any field, matching the zero observed fields passed to super.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }



  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes the flags and zeroes them in one locked step, so an invalidateAll that comes later
    // sets the flag again for the next pass. The copied value is not read afterwards, so the pass
    // only clears the pending state.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  /**
   * Uses the default binding component. When root is given and attachToRoot is true, the inflated
   * view is added to root.
   */
  @NonNull
  public static AntitheftFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AntitheftFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates antitheft_frag and builds the binding for it. When attachToRoot is
    // false, root only supplies layout parameters.
    return DataBindingUtil.<AntitheftFragBinding>inflate(inflater, R.layout.antitheft_frag, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static AntitheftFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AntitheftFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container. It then goes through bind, which checks the tag.
    return bind(inflater.inflate(R.layout.antitheft_frag, null, false), bindingComponent);
  }
  @NonNull
  public static AntitheftFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AntitheftFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root must carry the tag "layout/antitheft_frag_0". A view from another layout, such as
    // one tagged "layout/av_frag_0", or a view with a null tag fails the equals check and throws.
    if (!"layout/antitheft_frag_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AntitheftFragBinding(bindingComponent, view);
  }

}
