/*
 * Hosts the authorization web page in a single fragment. It copies the launch intent's URL, title
 * and toolbar flags into the fragment's arguments, routes the back key to the fragment, and closes
 * the page when an AuthorizeFinishModel arrives on the SDK event bus. Registration on the bus in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.calverex.smart.alexa.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.alexa.authorize.R;
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeFinishModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.base.activity.BaseActivity;

public class AuthorizeWebViewActivity extends BaseActivity {

  private AuthorizeWebViewFragment authorizeWebViewFragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ThingSdk.getEventBus().register(this);
    setContentView(R.layout.avs_web_authorize_activity_lwa);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // After recreation the fragment manager already holds the fragment, so it is reused and no
    // second one is added or given new arguments.
    if (fragmentManager.findFragmentById(R.id.fl_frame_view) instanceof AuthorizeWebViewFragment) {
      authorizeWebViewFragment = (AuthorizeWebViewFragment) fragmentManager.findFragmentById(R.id.fl_frame_view);
      return;
    }
    authorizeWebViewFragment = new AuthorizeWebViewFragment();

    Intent intent = getIntent();
    Bundle bundle = new Bundle();
    // The intent's data URI takes precedence over the "Uri" extra.
    String url = intent.getData () != null ? intent.getData ().toString () : intent.getStringExtra ("Uri");
    bundle.putString ("Uri", url);
    bundle.putString (
        "Title",
        TextUtils.isEmpty (intent.getStringExtra ("_thing_navTitle")) ?
            intent.getStringExtra ("Title") : intent.getStringExtra ("_thing_navTitle"));
    // Flags missing from the intent default to true, and leftMenuId defaults to -1.
    bundle.putBoolean ("enableResetTitle", intent.getBooleanExtra ("enableResetTitle", true));
    bundle.putBoolean ("enableRightMenu", intent.getBooleanExtra ("enableRightMenu", true));
    bundle.putBoolean ("Toolbar", intent.getBooleanExtra ("Toolbar", true));
    bundle.putBoolean ("enableLeftArea", intent.getBooleanExtra ("enableLeftArea", true));
    bundle.putBoolean ("enablePageLoading", intent.getBooleanExtra ("enablePageLoading", true));
    bundle.putString ("transition_type", intent.getStringExtra ("transition_type"));
    bundle.putInt ("leftMenuId", intent.getIntExtra ("leftMenuId", -1));

    authorizeWebViewFragment.setArguments (bundle);

    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
    fragmentTransaction.add(R.id.fl_frame_view, authorizeWebViewFragment);
    fragmentTransaction.commit ();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes to the fragment, whose result says whether the key was consumed; other keys, and
    // any key while finishing, fall through to the default handling.
    if (!isFinishing () && keyCode == KeyEvent.KEYCODE_BACK) {

      return authorizeWebViewFragment.onBackPressed();
    }
    return super.onKeyDown (keyCode, event);
  }

  @Override
  protected String getPageName() {
    return "AuthorizeWebViewActivity";
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ThingSdk.getEventBus().unregister(this);
  }

  /**
   * The event bus calls this for each posted AuthorizeFinishModel, and a null event or a missing
   * fragment is ignored.
   */
  public void onEvent(AuthorizeFinishModel authorizeFinishModel) {
    if(null != authorizeFinishModel){
      if(null != authorizeWebViewFragment){
        authorizeWebViewFragment.finishWebActivity();
      }
    }
  }
}
