/*
 * Shows one web page in a WebView and reloads it on pull-to-refresh, but only when the network is
 * available. newInstance stores the "url" argument, which onCreateView reads into mUrl before
 * setWebView configures the view and loads it. The WebViewClient and CustomChromeClient share the
 * fragment's progress dialog, progress bar and swipe layout: a page start hides the dialog and
 * shows the bar, progress events fill the bar, and a page finish hides the bar and stops the
 * refresh spinner. onDestroyView clears the static isVisibleToUser flag, notifies the home
 * activity, then removes and destroys the WebView.
 */
package com.belnotra.news.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnotra.news.R;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.common.Network;
import com.belnotra.news.util.Utils;

import java.util.Objects;

/**
 * Shows a single URL in a WebView with pull-to-refresh. The URL comes from the arguments that
 * newInstance writes.
 */
public class WebFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

  private WebView mWebView;
  /**
   * Read from the arguments bundle that newInstance writes.
   */
  private String mUrl;
  private final long TIME_OUT_IN_SECONDS = 60000;
  private ProgressDialog mProgressDialog = null;
  private RelativeLayout parentLayout;
  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Static, so all instances share one flag: onCreateView sets it to true and onDestroyView sets
   * it to false, and the last instance to run either one decides its value.
   */
  public static boolean isVisibleToUser = false;
  /**
   * Set in onAttach and used by the chrome client and by navigateUserToNoDataAvailable for the
   * window, the orientation and the fragment manager.
   */
  private FragmentActivity activity;
  private ProgressBar mProgressbar = null;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      activity = (FragmentActivity) context;
    }
  }

  // new SwipeRefreshLayout.OnRefreshListener
  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onRefresh() {
    // event listener for swipeRefreshLayout
    if (Network.isNetworkAvailable(requireActivity())) {
      // Reapplies the settings and clients and reloads mUrl; onPageFinished clears the spinner
      // once the page is done.
      setWebView();
    }else{
      // Offline means no load starts, so onPageFinished would never run to stop the spinner; it is
      // stopped here instead.
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  public WebFragment() {
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.simple_webview, container, false);
    // A new dialog is made for each view; it is shown after setWebView starts the load and is
    // dismissed by either client callback.
    mProgressDialog = new ProgressDialog(getActivity());
    mProgressDialog.setMessage("Loading");
    // Throws if the fragment was created without arguments; newInstance always sets a bundle
    // with the URL.
    Bundle bundle = this.requireArguments();
    bundle.getString("section_id");
    // Null if the bundle has no "url" entry.
    mUrl = bundle.getString("url");
    parentLayout = view.findViewById(R.id.webview_container);
    mWebView=view.findViewById(R.id.webTraffic);
    mProgressbar = view.findViewById(R.id.webview_progress);

    swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    // Swipes call back into this fragment's onRefresh.
    swipeRefreshLayout.setOnRefreshListener(this);
    setWebView();
    mProgressDialog.show();
    isVisibleToUser = true;
    return view;

  }


  /**
   * Called from onCreateView and from each onRefresh, so every refresh reloads mUrl and installs
   * fresh listener and client objects in place of the previous ones.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setWebView(){
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.requestFocus(View.FOCUS_DOWN);
    mWebView.getSettings().setUseWideViewPort(true);
    mWebView.getSettings().setAllowFileAccess(true);
    // Ignores the HTTP cache, so each load or refresh fetches from the network.
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptThirdPartyCookies(mWebView, true);

    mWebView.loadUrl(mUrl);

    // Gives the WebView focus on press and release so form fields in the page can take keyboard
    // input; returning false leaves the touch to the WebView for scrolling and clicks.
    mWebView.setOnTouchListener((view, event) -> {
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_DOWN:
          if (!view.hasFocus()) {
            view.requestFocus();
          }

          break;
      }
      return false;
    });


    mWebView.setWebViewClient(new WebViewClient() {
      boolean timeOut = true;

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // The full-screen "Loading" dialog gives way to the inline progress bar as soon as the
        // page begins loading.
        if (mProgressDialog != null) {
          mProgressDialog.setCanceledOnTouchOutside(true);
          mProgressDialog.dismiss();
        }
        if (mProgressbar != null) {
          mProgressbar.setVisibility(View.VISIBLE);
        }

        super.onPageStarted(view, url, favicon);

      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        if (mProgressbar != null) {
          mProgressbar.setVisibility(View.GONE);

        }
        // Ends the spinner that a pull-to-refresh started.
        if (swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(false);
        }
        super.onPageFinished(view, url);
      }


    });

    // The client keeps the mUrl value from this call and uses it when it offers to open the page
    // outside the app.
    mWebView.setWebChromeClient(new CustomChromeClient(mUrl));

  }

  @Override
  public void onResume() {
    super.onResume();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
  }

  @Override
  public void onDestroyView() {
    isVisibleToUser = false;
    // Navigates the view away from the current page before it is torn down.
    mWebView.loadData("", "text/html", "UTF-8");
    ((NewsReaderHomeActivity) Objects.requireNonNull(getActivity())).setWebViewIsVisible(false);
    if (mWebView != null) {
      // The view is detached from its parent before destroy(), which expects the WebView to be out
      // of the view hierarchy.
      parentLayout.removeView(mWebView);
      mWebView.removeAllViews();
      mWebView.destroy();
    }
    super.onDestroyView();
  }

  /**
   * Callers should use this factory rather than the empty constructor, because onCreateView
   * requires the argument bundle.
   */
  public static WebFragment newInstance(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    WebFragment fragment = new WebFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Replaces whatever is in contentLayout with a no-data screen that slides in from the right;
   * commitAllowingStateLoss lets this run even after the activity has saved its state, and the
   * change may then be lost on restore.
   */
  private void navigateUserToNoDataAvailable() {
    NoDataAvailableFragment fragment = NoDataAvailableFragment.newInstance();
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.right_slide_in, R.anim.right_slide_out);
    ft.replace(R.id.contentLayout, fragment);
    ft.commitAllowingStateLoss();
  }

  /**
   * Returns true when a back press was used to step back in the page history, and false so the
   * caller can handle back itself.
   */
  public boolean goBackInWebView() {
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Plays page video full screen by putting the page's custom view over the whole window decor,
   * and puts back the saved UI visibility and orientation when the view is hidden. Permission and
   * file-chooser requests are turned into an offer to open the URL externally.
   */
  private class CustomChromeClient extends WebChromeClient {

    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    protected FrameLayout mFullscreenContainer;
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;
    /**
     * Fixed at construction; this is the URL used in the ACTION_VIEW intents below.
     */
    String url = "";

    CustomChromeClient(String url) {
      this.url = url;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
      // No poster is supplied unless a custom view is on screen.
      if (mCustomView == null) {
        return null;
      }
      return BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), 2130837573);
    }

    @Override
    public void onHideCustomView() {
      ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.mCustomView);
      this.mCustomView = null;
      activity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
      activity.setRequestedOrientation(this.mOriginalOrientation);
      this.mCustomViewCallback.onCustomViewHidden();
      this.mCustomViewCallback = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
      // The page never receives the permission; the dialog only offers to open the URL in an
      // external browser with an ACTION_VIEW intent.
      request.deny();
      Utils.showDialog(activity.getApplicationContext(), "", getString(R.string.open_browser), getString(R.string.in_chrome), getString(R.string.cancel_1), () -> {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
      });
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
      Utils.showDialog(activity.getApplicationContext(), "", getString(R.string.open_browser), getString(R.string.in_chrome), getString(R.string.cancel_1), () -> {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
      });
      // False tells the WebView this client did not take the request, so filePathCallback is not
      // kept or called.
      return false;

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (mProgressbar != null) {
        // The bar mirrors the WebView's 0–100 load progress.
        mProgressbar.setProgress(newProgress);
      }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
      // A second show request while a view is already displayed only hides the current one; the
      // new view is not shown.
      if (this.mCustomView != null) {
        onHideCustomView();
        return;
      }
      this.mCustomView = view;
      // Visibility and orientation are saved before anything changes, so onHideCustomView can
      // restore them.
      this.mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
      this.mOriginalOrientation = activity.getRequestedOrientation();
      this.mCustomViewCallback = callback;
      ((FrameLayout) activity.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      activity.getWindow().getDecorView().setSystemUiVisibility(3846);
    }
  }
}
