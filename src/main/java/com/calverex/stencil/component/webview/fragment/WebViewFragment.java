package com.calverex.stencil.component.webview.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.webview.ThingWebChromeClient;
import com.calverex.stencil.component.webview.webview.ThingWebView;
import com.calverex.stencil.component.webview.webview.ThingWebViewClient;

/**
 * Fragment hosting one ThingWebView that loads the string passed under the URL argument key.
 * Clients set before the view exists are stored and applied when it is built.
 */
public class WebViewFragment extends Fragment {
    private static String TAG = WebViewFragment.class.getSimpleName();

    public static String URL = "url";

    private ThingWebView mWebView = null;
    private ThingWebViewClient mWebclient = null;
    private ThingWebChromeClient mChromeClient = null;
    private String url = null;
    private boolean mIsWebViewAvailable = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(URL);
        }
    }

    /**
     * Hides and destroys the web view, if one was created.
     */
    @Override
    public void onDestroy() {
        // Hide, drop child views, then destroy. Clearing the reference afterwards makes onPause,
        // onResume and getWebView skip the destroyed view.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            mIsWebViewAvailable = false;
        }
        super.onDestroy();
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after {@link #onDestroy()}.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        // From here getWebView returns null and onBackPressed reports false, although the instance
        // is kept until onDestroy.
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    /**
     * Called when the overall system is running low on memory, and
     * would like actively running processes to tighten their belts.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }

        super.onResume();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The web view is built at most once per fragment instance. A later onCreateView returns
        // the same object and loads the URL again.
        if (mWebView == null) {
            mWebView = new ThingWebView(getActivity());
            // The setters ignore null, so passing the stored fields only applies clients that were
            // set earlier.
            setWebViewClient(mWebclient);
            setWebchormeClient(mChromeClient);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(param);
        }
        mIsWebViewAvailable = true;

        // With no URL argument the view is returned without loading anything.
        if (url == null) {
            SmartLog.d(TAG, "image urls is null");
        } else {
            mWebView.loadUrl(url);
        }

        return mWebView;
    }

    /**
     * A null client is ignored, so a client already set cannot be cleared here. It takes effect at
     * once if the view exists, otherwise when it is created.
     */
    public void setWebViewClient(ThingWebViewClient webclient) {
        if (webclient != null) {
            mWebclient = webclient;
            if (mWebView != null) {
                mWebView.setWebViewClient(mWebclient);
            }
        }
    }

    public void setWebchormeClient(ThingWebChromeClient client) {
        if (client != null) {
            mChromeClient = client;
            if (mWebView != null) {
                mWebView.setWebChromeClient(mChromeClient);
            }
        }
    }

    /**
     * Null whenever the view is flagged unavailable, for example before onCreateView or after
     * onDestroyView.
     */
    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

    /**
     * True means back was consumed by going back in page history. False leaves the back press to
     * the host.
     */
    public boolean onBackPressed() {
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        } else {
            return false;
        }
    }

}
