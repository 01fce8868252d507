/*
 * Hosts the manage-payments web page in a WebView whose visibility, loading spinner and sign-in
 * prompt follow LiveData from ICCPManagePaymentsViewModel. The view model's url value is the
 * single route for navigation: offline, sign-in, cookie and link-interception handlers all write
 * to it, and UrlObserver is the only place that loads the page. The fragment observes that data
 * between onStart and onStop and saves the web view's current URL back into it on stop. Card add,
 * edit and delete events arrive from page script through ICCPManagePaymentsJSInterface, which
 * posts state changes to the main-thread handler. onPageFinished reads those flags to decide
 * whether to reload, return to the history root or hide the spinner.
 */
package com.dranotix.mobile.android.library.iccp.manage_payments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dranotix.android.shared.SharedToolkit
import com.dranotix.android.shared.preferences.AppPreference
import com.dranotix.android.shared.util.CookieUtil
import com.dranotix.android.shared.util.ICCPUrl
import com.dranotix.android.shared.util.SmartUrl
import com.dranotix.mobile.android.library.R
import com.dranotix.mobile.android.library.databinding.IccpManageMyaccountFragmentBinding
import com.dranotix.mobile.android.library.extensions.BaseViewModelFactory
import com.dranotix.mobile.android.library.iccp.ICCPWebViewUtils
import com.dranotix.mobile.android.library.iccp.JSInterface
import com.dranotix.mobile.android.library.iccp.LocalizationHelper
import com.dranotix.mobile.android.library.iccp.LocalizationHelperImpl
import com.dranotix.mobile.android.library.iccp.ScrollTracker
import com.dranotix.mobile.android.library.iccp.WebViewScrollTracker
import com.dranotix.mobile.android.library.iccp.dialog.Dialog
import com.dranotix.mobile.android.library.iccp.dialog.DialogFactory
import com.dranotix.mobile.android.library.iccp.dialog.DialogFactoryImpl
import com.dranotix.mobile.android.library.iccp.dialog.SslErrorDialogListener
import com.dranotix.mobile.android.library.iccp.dialog.WebConfirmDialogListener
import com.dranotix.mobile.android.library.notification.badge.handler.ActionBarBadgeHandler
import com.dranotix.mobile.android.library.util.ConnectivityHelper

import java.util.LinkedHashMap

import timber.log.Timber

/**
 * JavaScript is enabled on purpose because the page drives the card flows through the "android"
 * bridge object.
 */
@SuppressLint("SetJavaScriptEnabled")
class ICCPManagePaymentsFragment : Fragment() {

    private val navigator: ICCPManagePaymentsNavigator
            by lazy {
                // A detached fragment gives a null activity here, and the navigator is built with
                // whatever value is present on first access.
                val activity = (activity as Activity?)

                (ICCPManagePaymentsNavigatorImpl(activity) as ICCPManagePaymentsNavigator)
            }

    private val dialogFactory: DialogFactory
            by lazy {
                (DialogFactoryImpl(context) as DialogFactory)
            }

    private val localizationHelper: LocalizationHelper
            by lazy {
                (LocalizationHelperImpl(context) as LocalizationHelper)
            }

    private val viewModel: ICCPManagePaymentsViewModel
            by lazy {
                // The factory builds the view model from the hosting activity's application.
                val factory = BaseViewModelFactory({

                    // Throws if first accessed before attach or after detach; onCreate is the
                    // earliest caller.
                    val activity = activity!!
                    val application = activity.application

                    ICCPManagePaymentsViewModel(application)
                })

                // The view model is scoped to this fragment, so it outlives view recreation but
                // not the fragment itself.
                ViewModelProviders.of(this,
                        factory).get(ICCPManagePaymentsViewModel::class.java)
            }

    private val offlineObserver: Observer<Boolean>
            by lazy {
                (OfflineObserver() as Observer<Boolean>)
            }

    private val signInObserver: Observer<Boolean>
            by lazy {
                (SignInObserver() as Observer<Boolean>)
            }

    private val urlObserver: Observer<String>
            by lazy {
                (UrlObserver() as Observer<String>)
            }

    private val actionObserver: Observer<ICCPManagePaymentsViewAction>
            by lazy {
                (ActionObserver() as Observer<ICCPManagePaymentsViewAction>)
            }

    private val homeObserver: Observer<Boolean>
            by lazy {
                (HomeObserver() as Observer<Boolean>)
            }

    /**
     * Created on the thread that constructs the fragment, normally the main thread, so every
     * runnable posted from the JavaScript bridge runs there.
     */
    private val handler: Handler =
            Handler()


    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: IccpManageMyaccountFragmentBinding

    /**
     * The dialog currently shown.
     */
    private var dialog: Dialog? = null

    /**
     * Tracks the loading state.
     */
    private var loading: Boolean = false

    /**
     * Detects changes in scrolling.
     */
    private lateinit var scrollTracker: ScrollTracker

    /**
     * Set when a return to the root page is requested, so the page that loads afterwards is
     * reloaded once more in onPageFinished.
     */
    private var shouldRefresh: Boolean = false
    /**
     * Set through the handler after a card succeeds; the next onPageFinished consumes it and
     * navigates to the history root.
     */
    internal var shouldGoToRootPage: Boolean = false

    private val tracker: ICCPManagePaymentsTracker
            by lazy {
                ICCPManagePaymentsTrackerImpl()
            }

    /**
     * Loaded whenever no usable saved URL exists, meaning the value is empty, null or
     * "about:blank".
     */
    private val defaultUrl: String
            by lazy {
                ICCPUrl.getManagePaymentsUrl()
            }

    private val actionBarBadgeHandler =
            ActionBarBadgeHandler(this)

    /**
     * An offline tap shows the offline dialog instead of starting sign-in.
     */
    private val signInClickListener = View.OnClickListener {
        if (viewModel.isOffline()) {
            showOffline()
        } else {
            navigator.openSignIn()
        }
    }

    // Routes the hardware back key to the web view history.
    private val webViewOnKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN is handled, so a single press does not navigate twice through the
            // matching ACTION_UP; returning true consumes the key.
            onBackPressed()
            true
        } else {
            false
        }
    }

    @Volatile
    var isItErrorCase = false

    private lateinit var connectivityHelper: ConnectivityHelper

    /**
     * The first page finish triggers one extra reload.
     */
    private var isItFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The helper is given whatever viewModel.home(false) returns, and it is registered and
        // unregistered in onStart and onStop.
        connectivityHelper = ConnectivityHelper(viewModel.home(false))
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = R.layout.iccp_manage_myaccount_fragment
        // Inflated with no parent, so the fragment manager attaches the returned root itself.
        val baseBinding: ViewDataBinding = DataBindingUtil.inflate(inflater,
                layoutId, null, false)

        binding = (baseBinding as IccpManageMyaccountFragmentBinding)

        binding.webView.apply {
            settings.apply {
                // JavaScript and DOM storage are both needed for the payment page and its bridge
                // calls.
                javaScriptEnabled = true
                domStorageEnabled = true
                // File-URL pages get no access to other files or origins, and mixed HTTP content
                // is blocked on API 21 and above.
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                setAppCacheEnabled(true)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = (WebSettings.MIXED_CONTENT_NEVER_ALLOW)
                }
            }
            setOnKeyListener(webViewOnKeyListener)

            // These clients handle link interception, errors, SSL prompts and script dialogs for
            // this fragment only.
            webViewClient = (ICCPMyEventsWebViewClient())

            webChromeClient = (ICCPMyEventsWebChromeClient())

            val jsInterface = ICCPManagePaymentsJSInterface()
            // Registering under getName() exposes the object to page script as window.android.
            addJavascriptInterface(jsInterface,
                    jsInterface.getName())

            // Tracking starts right away so positions can be restored after history navigation in
            // goBack and goToRoot.
            scrollTracker = (WebViewScrollTracker(this))
            scrollTracker.startTracking()
        }

        actionBarBadgeHandler.apply {
            // The safe cast hands null to the badge handler if the bound toolbar is not an
            // AppCompat Toolbar.
            setActionBar(binding.toolbar as? Toolbar)
            setNotHome()
            setTitle(R.string.iccp_manage_payments_header)
        }

        binding.apply {
            notSignedInText.setText(R.string.tm_signin_to_view_order)
            notSignedInButton.setText(R.string.tm_log_in_button_label)
            notSignedInButton.setOnClickListener(signInClickListener)
        }

        return binding.root
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        with(viewModel) {
            // Handled in-page only when home() is exactly false; a null or true value falls
            // through to the default handling.
            if (android.R.id.home == item.itemId &&
                    false == home().value) {
                onBackPressed()

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // Refreshes the view model before observers attach, so the observers receive current
        // values.
        viewModel.refresh()

        connectivityHelper.register(requireContext())

        // On registration, LiveData delivers each stream's latest value, so the saved URL is
        // reloaded and the UI is rebuilt every time the fragment starts.
        with(viewModel) {
            offline().observe(this@ICCPManagePaymentsFragment,
                    offlineObserver)
            signIn().observe(this@ICCPManagePaymentsFragment,
                    signInObserver)
            url().observe(this@ICCPManagePaymentsFragment,
                    urlObserver)
            home().observe(this@ICCPManagePaymentsFragment,
                    homeObserver)

            action().observe(this@ICCPManagePaymentsFragment,
                    actionObserver)
        }
    }

    override fun onStop() {
        super.onStop()

        with(viewModel) {
            // The URL observer is removed before the current web view URL is stored, so saving it
            // does not trigger a load; onStart reloads it when the observer is attached again.
            action().removeObserver(actionObserver)
            home().removeObserver(homeObserver)
            url().removeObserver(urlObserver)

            binding.webView.url?.let { url(it) }

            signIn().removeObserver(signInObserver)
            offline().removeObserver(offlineObserver)
        }

        connectivityHelper.unregister(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops pending loading toggles, flag changes and tracking posts, so none of them runs
        // after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != 301 && resultCode != 316) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun updateUI(offline: Boolean,
                         signedIn: Boolean,
                         wasLoading: Boolean) {
        // Offline, the web view and spinner show only if signed in and not loading; online, they
        // follow sign-in alone. Example: offline, signed in, loading gives GONE; online, signed in
        // gives VISIBLE.
        binding.webView.visibility = if (if (offline) (signedIn && !wasLoading) else (signedIn)) View.VISIBLE else View.GONE

        binding.loadingIndicator.visibility = if (if (offline) (signedIn && !wasLoading) else (signedIn)) View.VISIBLE else View.GONE

        // The sign-in prompt shows only when online and signed out.
        binding.notSignedInContainer.visibility = if (offline || signedIn) View.GONE else View.VISIBLE
    }

    private fun onBackPressed() {
        // After a card submit, back returns to the first history entry instead of the previous
        // page and clears the flag; with no history, the navigator leaves the screen.
        if (canGoBack()) {
            if (isItErrorCase) {
                isItErrorCase = false
                goToRoot()
            } else {
                goBack()
                viewModel.home(false)
            }

        } else {
            navigator.goBack()
        }
    }

    fun canGoBack(): Boolean {
        return binding.webView.canGoBack()
    }

    fun goToRoot() {
        if (canGoBack()) {
            // Moving by minus the current index always lands on entry 0; for example, index 3
            // gives goBackOrForward(-3).
            val currentPosition = binding.webView.copyBackForwardList().currentIndex

            binding.webView.goBackOrForward(-currentPosition)

            // Scroll restore runs 250 ms after the navigation request, not synchronously.
            binding.webView.postDelayed({ scrollTracker.restorePositionAndStartTracking() }, 250)
            viewModel.home(false)
        }
    }

    fun goBack() {
        if (canGoBack()) {
            val currentPosition =
                    binding.webView.copyBackForwardList().currentIndex

            // The result is used as an absolute history index, so the step is its difference from
            // the current index; for example, previous 1 and current 3 gives -2.
            val previous =
                    ICCPWebViewUtils.getPrevious(binding.webView)

            binding.webView.goBackOrForward(previous - currentPosition)

            binding.webView.postDelayed(
                    { scrollTracker.restorePositionAndStartTracking() },
                    250)
        }
    }

    private fun showOffline() {
        Timber.d("Showing offline")

        val dialog = dialogFactory.createOfflineDialog {
            it.dismiss()
        }

        showDialog(dialog)
    }

    private fun showDialog(newDialog: Dialog) {

        // Passing the same instance again just re-shows it; a different one replaces and dismisses
        // the old one, so at most one dialog is tracked.
        if (newDialog != dialog) {
            // Dismiss the current dialog.
            dialog?.dismiss()

            // Override it with the new dialog.
            dialog = newDialog
        }

        // Show the dialog.
        dialog?.show()
    }

    private fun isLoading(): Boolean =
            loading

    internal fun setLoading(loading: Boolean) {
        Timber.d("setLoading($loading)")

        this.loading = loading

        binding.loadingIndicator.visibility = if (loading) View.VISIBLE else View.GONE

        // INVISIBLE keeps the web view's layout space while the spinner shows, unlike GONE in
        // updateUI.
        binding.webView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    private inner class OfflineObserver : Observer<Boolean> {
        override fun onChanged(offline: Boolean?) {
            if (null != offline) {
                val offline = offline

                Timber.d("Offline observer: ${if (offline) "OFFLINE" else "ONLINE"}")

                if (offline) {
                    showOffline()

                    // A load in progress is stopped while offline, so the spinner does not stay
                    // up.
                    if (isLoading()) {
                        binding.webView.stopLoading()

                        setLoading(false)
                    }
                } else {
                    if (viewModel.hasUserSignedIn()) {
                        val url = viewModel.url().value

                        // When back online, a signed-in user resumes the saved URL, or the default
                        // page if none is stored; writing the value again lets UrlObserver reload
                        // it.
                        if (!url.isNullOrEmpty() && !"about:blank".equals(url, true)) {

                            this@ICCPManagePaymentsFragment.viewModel.url(url)

                        } else {
                            this@ICCPManagePaymentsFragment.viewModel.url(defaultUrl)
                        }
                    }
                }

                updateUI(offline, viewModel.hasUserSignedIn(), isLoading())
            }
        }
    }

    private inner class SignInObserver : Observer<Boolean>, CookieUtil.CookieListener {

        override fun onChanged(signedIn: Boolean?) {
            if (null != signedIn) {
                val signedIn = signedIn

                Timber.d("SignInObserver: ${if (signedIn) "SIGNED IN" else "SIGNED OUT"}")

                if (!viewModel.isOffline()) {
                    if (!signedIn) {
                        // Reset the last open url.
                        viewModel.url("about:blank")
                    } else {
                        // Loading happens in onCookieSet() once the cookies are set.
                        CookieUtil.updateInternationalIdentityCookies(this)
                    }
                }

                // The UI update runs even when offline, where no URL change is made.
                updateUI(viewModel.isOffline(), signedIn, isLoading())
            }
        }

        override fun onCookieSet() {

            // The URL is chosen only after the identity cookies are set, so the authenticated page
            // loads with them in place.
            val urlSaved = viewModel.url().value

            if (!urlSaved.isNullOrEmpty() && !"about:blank".equals(urlSaved, true)) {
                Timber.d("OAuth cookies are set, loading saved URL")
                viewModel.url(urlSaved)
            } else {
                Timber.d("OAuth cookies are set, loading default URL due to not having a saved one")
                viewModel.url(defaultUrl)
            }
        }

        override fun onIdentityCookieCleared() {
        }
    }

    private inner class UrlObserver : Observer<String> {
        override fun onChanged(url: String) {
            // Empty URLs and any URL while offline are ignored, so offline writes only store the
            // value.
            if (url.isNotEmpty() && !viewModel.isOffline()) {
                // The blank page clears the view without showing the spinner; any other URL shows
                // it until onPageFinished or a failure hides it.
                if ("about:blank".equals(url, true)) {
                    setLoading(false)

                    binding.webView.loadUrl(url)
                } else {
                    Timber.i("Url update - Loading due to Url change | $url")

                    setLoading(true)

                    binding.webView.loadUrl(url)
                }
            }
        }
    }

    private inner class ActionObserver : Observer<ICCPManagePaymentsViewAction> {
        override fun onChanged(action: ICCPManagePaymentsViewAction?) {
        }
    }

    private inner class HomeObserver : Observer<Boolean> {
        override fun onChanged(home: Boolean?) {
            // Always act as a Back button.
            actionBarBadgeHandler.setNotHome()
        }
    }

    inner class ICCPMyEventsWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return shouldOverrideUrlLoading(ICCPUrl(url))
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return shouldOverrideUrlLoading(ICCPUrl(request.url.toString()))
        }

        private fun shouldOverrideUrlLoading(url: SmartUrl): Boolean {
            Timber.d("WebViewClient.shouldOverrideUrlLoading($url)")

            // Offline, every navigation is blocked and the offline dialog is shown.
            var override = viewModel.isOffline()

            if (viewModel.isOffline()) {
                showOffline()
            } else {
                // Ticketmaster.
                if (url.isTicketmaster()) {
                    // Only edit-billing links that pass the host check and are not yet in app view
                    // get rewritten and sent through viewModel.url, with the original navigation
                    // cancelled; all other online links load normally.
                    if (url.isEditBilling()) {
                        if (!url.isTMOLAppView()) {
                            viewModel.url(url.appendEncoded().tmol().build())
                            override = true
                        } else {
                            override = false
                        }
                    }
                }
            }

            return override
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            Timber.d("WebViewClient.onPageFinished($url)")


            // Order matters: the first load reloads once, then a pending refresh, then a pending
            // root return, and only otherwise is the spinner hidden. A root return sets
            // shouldRefresh, so its landing page is reloaded on the next finish.
            if (isItFirstLoad) {
                isItFirstLoad = false
                binding.webView.reload()
            } else if (shouldRefresh) {
                shouldRefresh = false
                binding.webView.reload()
            } else if (shouldGoToRootPage) {
                shouldGoToRootPage = false
                shouldRefresh = true
                goToRoot()
                // The spinner is hidden 1.5 seconds after the root navigation is requested,
                // whether or not the following loads have finished by then.
                handler.postDelayed({ setLoading(false) }, 1500)
            } else {
                setLoading(false)
            }

        }

        private fun isTokenRefreshNeeded(failingUrl: String?, errorCode: Int): Boolean {
            // A refresh is requested only for a non-empty URL containing the identity host
            // substring, with code 401.
            return !TextUtils.isEmpty(failingUrl) && failingUrl!!.contains("identity.ticketmaster") && errorCode == 401
        }

        // Deprecated in API 23.
        override fun onReceivedError(webView: WebView?,
                                     errorCode: Int,
                                     description: String?,
                                     failingUrl: String?) {

            Timber.d("WebViewClient.onReceivedError($errorCode - $description - $failingUrl)")

            // Token refresh happens in all builds; the error dialog appears only in debuggable
            // builds with the web-view-errors preference on.
            if (isTokenRefreshNeeded(failingUrl, errorCode)) {
                viewModel.refreshToken()
            }

            if (SharedToolkit.isDebuggable() && AppPreference.isShowWebViewErrors(context)) {
                val message = localizationHelper.createWebErrorMessage(failingUrl,
                        errorCode, description)

                val dialog = dialogFactory.createWebErrorDialog(message, {
                    it.dismiss()
                })

                showDialog(dialog)
            }
        }

        // API 23 and above.
        override fun onReceivedError(webView: WebView,
                                     request: WebResourceRequest,
                                     error: WebResourceError) {

            Timber.d("WebViewClient.onReceivedError(${error.errorCode} - ${error.description} - ${request.url})")

            if (isTokenRefreshNeeded(request.url.toString(), error.errorCode)) {
                viewModel.refreshToken()
            }

            if (SharedToolkit.isDebuggable() && AppPreference.isShowWebViewErrors(context)) {
                val message = localizationHelper.createWebErrorMessage(request.url.toString(),
                        error.errorCode, error.description.toString())

                val dialog = dialogFactory.createWebErrorDialog(message, {
                    it.dismiss()
                })

                showDialog(dialog)
            }
        }

        override fun onReceivedHttpError(webView: WebView,
                                         request: WebResourceRequest,
                                         errorResponse: WebResourceResponse) {

            Timber.d("WebViewClient.onReceivedHttpError(${errorResponse.statusCode} - ${errorResponse.reasonPhrase} - ${request.url})")

            if (isTokenRefreshNeeded(request.url.toString(), errorResponse.statusCode)) {
                viewModel.refreshToken()
            }

            if (SharedToolkit.isDebuggable() && AppPreference.isShowWebViewErrors(context)) {
                val message = localizationHelper.createWebErrorMessage(request.url.toString(),
                        errorResponse.statusCode, errorResponse.reasonPhrase)

                val dialog = dialogFactory.createWebErrorDialog(message, {
                    it.dismiss()
                })

                showDialog(dialog)
            }
        }

        override fun onReceivedSslError(webView: WebView?,
                                        handler: SslErrorHandler?,
                                        error: SslError?) {

            // The SSL load stays paused until the user chooses in the dialog, because the handler
            // is resolved only in the listener callbacks.
            Timber.d("WebViewClient.onReceivedSslError(${error!!.primaryError})")

            val message = localizationHelper.createSslErrorMessage(error.primaryError)

            val dialog = dialogFactory.createSSLErrorDialog(message,
                    object : SslErrorDialogListener {
                        override fun continueOnSSLError(dialog: Dialog) {
                            Timber.d("WebViewClient.continueOnSslError()")

                            // "Continue" proceeds only in debuggable builds; in any other build it
                            // cancels, just like "Abort".
                            if (SharedToolkit.isDebuggable()) {
                                handler!!.proceed()
                            } else {
                                handler!!.cancel()
                            }

                            dialog.dismiss()
                        }

                        override fun abortOnSSLError(dialog: Dialog) {
                            Timber.d("WebViewClient.abortOnSslError()")

                            handler!!.cancel()

                            dialog.dismiss()
                        }
                    })

            showDialog(dialog)
        }
    }

    inner class ICCPMyEventsWebChromeClient : WebChromeClient() {
        override fun onJsAlert(view: WebView?,
                               url: String?,
                               message: String?,
                               result: JsResult?): Boolean {

            // Only show in debug + settings switch is flipped.
            if (SharedToolkit.isDebuggable() && AppPreference.isShowWebViewErrors(context)) {
                // Returning true tells the WebView the alert is handled here; outside debug mode
                // it is confirmed at once, so page script never blocks on it.
                val dialog = dialogFactory.createWebConfirmDialog(message,
                        object : WebConfirmDialogListener {
                            override fun onConfirm(dialog: Dialog) {
                                result?.confirm()

                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: Dialog) {
                                result?.cancel()

                                dialog.dismiss()
                            }
                        })

                showDialog(dialog)
            } else {
                result?.confirm()
            }

            return true
        }

        override fun onJsConfirm(view: WebView?,
                                 url: String?,
                                 message: String?,
                                 result: JsResult?): Boolean {

            // Only show in debug + settings switch is flipped.
            if (SharedToolkit.isDebuggable() && AppPreference.isShowWebViewErrors(context)) {
                val dialog = dialogFactory.createWebConfirmDialog(message,
                        object : WebConfirmDialogListener {
                            override fun onConfirm(dialog: Dialog) {
                                result?.confirm()

                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: Dialog) {
                                result?.cancel()

                                dialog.dismiss()
                            }
                        })

                showDialog(dialog)
            } else {
                // Outside debug mode every confirm() is cancelled, so the page sees false.
                result?.cancel()
            }

            return true
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so UI and flag changes are posted to the
     * main-thread handler.
     */
    inner class ICCPManagePaymentsJSInterface : JSInterface {
        @JavascriptInterface
        fun onEditCardSubmit() {
            Timber.d("onEditCardSubmitonEditCardSubmit")
            // Each submit marks the error case and shows the spinner until a success or failure
            // callback arrives.
            isItErrorCase = true
            handler.post { setLoading(true) }
        }

        @JavascriptInterface
        fun onAddCardSubmit() {
            handler.post { setLoading(true) }
            isItErrorCase = true
        }

        @JavascriptInterface
        fun onDeleteCardSubmit() {
            isItErrorCase = true
            handler.post { setLoading(true) }
        }

        @JavascriptInterface
        fun onEditCardFailed() {
            Timber.d("onEditCardFailedonEditCardFailed")
            // A failure only hides the spinner; isItErrorCase stays set, so back still returns to
            // the root page.
            handler.post { setLoading(false) }
        }

        @JavascriptInterface
        fun onAddCardFailed() {
            handler.post { setLoading(false) }
        }

        @JavascriptInterface
        fun onDeleteCardFailed() {
            handler.post { setLoading(false) }
        }

        @JavascriptInterface
        fun onEditCardSuccess() {
            Timber.d("onEditCardSuccessonEditCardSuccess")
            // The flag is set on the main thread, where onPageFinished reads it; the analytics map
            // is built here and tracked in a second post.
            handler.post { shouldGoToRootPage = true }
            val labelMap: MutableMap<String, String> = LinkedHashMap()
            labelMap["data-event-category"] = "My Account"
            labelMap["data-event-action"] = "Manage Payments"
            labelMap["data-event-label"] = "Edit Card"
            handler.post { tracker.trackAction(labelMap) }
        }

        @JavascriptInterface
        fun onAddCardSuccess() {
            handler.post { shouldGoToRootPage = true }
            val labelMap: MutableMap<String, String> = LinkedHashMap()
            labelMap["data-event-category"] = "My Account"
            labelMap["data-event-action"] = "Manage Payments"
            labelMap["data-event-label"] = "Add Card"
            handler.post { tracker.trackAction(labelMap) }
        }

        @JavascriptInterface
        fun onDeleteCardSuccess() {
            handler.post { shouldGoToRootPage = true }
        }

        /**
         * Page script reaches these methods under this name, as window.android.
         */
        override fun getName(): String = "android"
    }
}
