package com.calverex.smart.rnplugin.trctalexawebauthmanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.alexa.authorize.api.AvsTokenService;
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.calverex.smart.alexa.authorize.api.bean.TokenResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.speechpush.api.AlexaSystemService;
import com.calverex.utilscore.logger.ThingLogUtil;

/**
 * React Native module that connects Alexa web authorization to the platform token and system
 * services. Each method looks up its service at call time, so a missing service affects only that
 * call.
 */
public class TRCTAlexaWebAuthManager extends ReactContextBaseJavaModule implements ITRCTAlexaWebAuthManagerSpec {

  public TRCTAlexaWebAuthManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JS reaches this module under this name. The subclass exposes the same methods under a second
    // name.
    return "TYRCTAlexaWebAuthManager";
  }

  /**
   * Initializes the web authorization settings for a device.
   *
   * @param devId - the unique identifier of the device
   * @param param - an object containing the authorization information
   * @param result - a callback function to receive the authorization result
   */
  @Override
  @ReactMethod
  public void setWebAuthInfo(String devId, ReadableMap param, Callback result) {
    AvsTokenService avsTokenService = (AvsTokenService)  MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
    if (avsTokenService != null) {
      String code = param.getString("code");
      String clientId = param.getString("client_id");
      String clientSecret = param.getString("client_secret");
      String redirectUri = param.getString("redirect_uri");
      avsTokenService.setAuthInfoWidthCode(code, clientId, clientSecret, redirectUri, devId, new AvsTokenService.AuthorizationCallBack() {
        @Override
        public void onSuccess(String devId, TokenResponse tokenResponse) {
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("access_token", tokenResponse.access_token);
          writableMap.putString("refresh_token", tokenResponse.refresh_token);
          writableMap.putString("token_type", tokenResponse.token_type);
          // expires_in reaches JS as a string, so 3600 is sent as "3600".
          writableMap.putString("expires_in", String.valueOf(tokenResponse.expires_in));
          // The token map is sent even when access_token is empty, so JS gets the refresh token
          // and expiry along with NotAuthorized. TextUtils.isEmpty treats a null token as empty.
          if (TextUtils.isEmpty(tokenResponse.access_token)) {
            result.invoke(StateType.ThingAVSAuthStateNotAuthorized.getType(), writableMap);
          } else {
            result.invoke(StateType.ThingAVSAuthStateAuthorized.getType(), writableMap);
          }
        }

        @Override
        public void onFailure(String devId, String message) {
          // The failure message is dropped. JS receives only the Error state and a null map.
          result.invoke(StateType.ThingAVSAuthStateError.getType(), null);
        }
      });
    } else {
      // Without the token service the callback still fires once, with Error and a null map, so the
      // JS side is not left waiting.
      result.invoke(StateType.ThingAVSAuthStateError.getType(), null);

    }
  }

  /**
   * Retrieves the authorization information of a device.
   *
   * @param devId - the unique identifier of the device
   * @param result - a callback function to receive the authorization information
   */
  @Override
  @ReactMethod
  public void getAuthInfo(String devId, Callback result) {
    AvsTokenService avsTokenService = (AvsTokenService)  MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
    if (avsTokenService != null) {
      // Same result shape as setWebAuthInfo. This reads what is stored for devId instead of
      // exchanging a code.
      avsTokenService.getAuthInfoWithDevId(devId, new AvsTokenService.AuthorizationCallBack() {
        @Override
        public void onSuccess(String devId, TokenResponse tokenResponse) {
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("access_token", tokenResponse.access_token);
          writableMap.putString("refresh_token", tokenResponse.refresh_token);
          writableMap.putString("token_type", tokenResponse.token_type);
          writableMap.putString("expires_in", String.valueOf(tokenResponse.expires_in));
          if (TextUtils.isEmpty(tokenResponse.access_token)) {
            result.invoke(StateType.ThingAVSAuthStateNotAuthorized.getType(), writableMap);
          } else {
            result.invoke(StateType.ThingAVSAuthStateAuthorized.getType(), writableMap);
          }
        }
  
        @Override
        public void onFailure(String devId, String message) {
          result.invoke(StateType.ThingAVSAuthStateError.getType(), null);
        }
      });
    } else {
      result.invoke(StateType.ThingAVSAuthStateError.getType(), null);
    }
  }

  /**
   * Checks the authentication state of a device.
   *
   * @param devId - the unique identifier of the device
   * @param result - a callback function to receive the authentication state
   */
  @Override
  @ReactMethod
  public void authState(String devId, Callback result) {
    AvsTokenService avsTokenService = (AvsTokenService)  MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
    if (avsTokenService != null) {
      avsTokenService.getAuthInfoWithDevId(devId, new AvsTokenService.AuthorizationCallBack() {
        @Override
        public void onSuccess(String devId, TokenResponse tokenResponse) {
          // Only the state number is passed, never the token map.
          if (TextUtils.isEmpty(tokenResponse.access_token)) {
            result.invoke(StateType.ThingAVSAuthStateNotAuthorized.getType());
          } else {
            result.invoke(StateType.ThingAVSAuthStateAuthorized.getType());
          }
        }
  
        @Override
        public void onFailure(String devId, String message) {
          // The error text is discarded, so JS sees only the Error state.
          result.invoke(StateType.ThingAVSAuthStateError.getType());
        }
      });
    } else {
      result.invoke(StateType.ThingAVSAuthStateError.getType());
    }
  }

  /**
   * Notifies the system service of a locale change.
   *
   * @param devId - the unique identifier of the device
   * @param locale - the new locale
   * @param result - a callback function to receive the result of the locale change
   */
  @Override
  @ReactMethod
  public void localesChanged(String devId, String locale, Callback result) {
    AlexaSystemService alexaSystemService = (AlexaSystemService) MicroContext.getServiceManager().findServiceByInterface(AlexaSystemService.class.getName());
    // If AlexaSystemService is missing, the callback is never invoked.
    if (alexaSystemService != null) {
      alexaSystemService.setLanguage(devId, locale, new AlexaSystemService.LanguageCallBack() {
        @Override
        public void onSuccess(String devId) {
          // This callback resolves with a boolean, not a StateType value.
          if (result != null) {
            result.invoke(true);
          }
        }

        @Override
        public void onFailure(String devId, String errorMessage) {
          if (result != null) {
            result.invoke(false);
          }
        }
      });
    }
  }

  @Override
  @ReactMethod
  public void signOut(String devId, Callback result) {
    AlexaSystemService alexaSystemService = (AlexaSystemService) MicroContext.getServiceManager().findServiceByInterface(AlexaSystemService.class.getName());
    // As with localesChanged, a missing AlexaSystemService means the callback never fires.
    if (alexaSystemService != null) {
      alexaSystemService.signOut(devId, new AlexaSystemService.SignOutCallBack() {
        @Override
        public void onSuccess(String devId) {
          ThingLogUtil.i("speech-push", "signOut onSuccess");
          // result may be null, so it is checked before each invoke.
          if (result != null) {
            result.invoke(true);
          }
        }

        @Override
        public void onFailure(String devId, String errorMessage) {
          ThingLogUtil.i("speech-push", "signOut onFailure");
          if (result != null) {
            result.invoke(false);
          }
        }
      });
    }
  }

  @Override
  @ReactMethod
  public void removeCookieWithDomain(String domain, String name) {
    // No callback, so JS cannot tell whether the cookie was removed or the service was absent.
    ThingLogUtil.i("speech-push", "removeCookieWithDomain domain=" + domain + ",name=" + name);
    AvsTokenService avsTokenService = (AvsTokenService)  MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
    if (avsTokenService != null) {
      avsTokenService.removeCookieWithDomain(domain, name);
    }
  }

  /**
   * Starts the authorization flow for a given URL; each redirect is emitted as a "webViewEvent".
   *
   * @param url - the URL at which the authorization flow starts
   */
  @Override
  @ReactMethod
  public void getAuthInfoCode(String url) {
    // Get the AvsTokenService instance.
    AvsTokenService avsTokenService = (AvsTokenService)  MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());

    // Without the token service no webViewEvent is ever emitted, and nothing reports the failure
    // to JS.
    if (avsTokenService != null) {
      // Start the authorization flow using the getAuthInfoCode method.
      avsTokenService.getAuthInfoCode(getReactApplicationContext(), url, false, new AvsTokenService.RedirectCallBack() {
        @Override
        public void run(AuthorizeCallBackModel model) {
          // Create a WritableMap object to hold the redirect URL.
          WritableMap writableMap = Arguments.createMap();
          // Every redirect produces its own webViewEvent, so one call can lead to several events.
          writableMap.putString("url", model.getUrl());

          // Send the redirect URL to the webViewEvent method.
          webViewEvent(writableMap);
        }
      });
    }
  }

  /**
   * Closes the web view.
   */
  @Override
  @ReactMethod
  public void finishWebView() {
    // Get the AvsTokenService instance.
    AvsTokenService avsTokenService = (AvsTokenService)  MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());

    // If the token service is absent this call does nothing.
    if (avsTokenService != null) {
      // Close the web view.
      avsTokenService.finishWebView();
    }
  }

  /**
   * Emits an event to the JavaScript side.
   *
   * This method is used to emit an event to the JavaScript side. The event name is "webViewEvent" and the event body is the specified ReadableMap object.
   *
   * @param body The event body.
   */
  @Override
  @ReactMethod
  public void webViewEvent(ReadableMap body) {
    // Get the ReactApplicationContext instance that was passed to the constructor.
    ReactApplicationContext reactApplicationContext = getReactApplicationContext();

    // Get the JS module that is responsible for emitting events.
    DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

    // Emit the event to the JavaScript side.
    jsModule.emit("webViewEvent", body);
  }

  /**
   * The numbers from getType are the values JS callbacks receive. Renumbering them breaks the JS
   * side.
   */
  public enum StateType {
    ThingAVSAuthStateAuthorized(0),/**已授权*/

    ThingAVSAuthStateNotAuthorized(1),/**未授权*/

    ThingAVSAuthStateError(2);/**错误*/

    int type;

    public int getType() {
      return type;
    }

    StateType(int type) {
      this.type = type;
    }
  }
}
