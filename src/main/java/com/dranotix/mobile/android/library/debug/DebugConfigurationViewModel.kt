/*
 * Backs a debug settings screen. Construction reads each setting from AppPreference into LiveData.
 * Each change method writes the preference first and then publishes the new value to observers.
 * Environment and demand are held as indexes into fixed string lists, so the UI works with
 * positions. The current AWS setting is not read from preferences after startup; it arrives by a
 * local broadcast, so the screen must call registerReceiver and unregisterReceiver around its
 * visible lifetime.
 */
package com.dranotix.mobile.android.library.debug

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dranotix.android.shared.preferences.AppPreference
import com.dranotix.mobile.android.library.R
import com.dranotix.mobile.android.library.iccp.checkout.ICCPCheckoutActivity
import java.util.Arrays

class DebugConfigurationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Order matters: a stored environment is mapped to its index in this list, so "beta" becomes 2
     * and "demo" becomes 4.
     */
    val environments = Arrays.asList("release", "alpha", "beta", "local", "demo", "dev")
    private val environment: MutableLiveData<Int> = MutableLiveData()
    private val demoHost: MutableLiveData<String> = MutableLiveData()
    private val demoHostVisibility: MutableLiveData<Boolean> = MutableLiveData()

    val demands = Arrays.asList("AUTO", "HIGH", "LOW")
    private val demand: MutableLiveData<Int> = MutableLiveData()

    private val directCheckoutUrl: MutableLiveData<String> = MutableLiveData()
    private val directCheckoutUrlValidator = ValidatorEvent(ValidatorUrl(ValidatorNotEmpty()))
    private val directCheckoutUrlError: MutableLiveData<DirectCheckoutUrlError> = MutableLiveData()
    /**
     * True only when no URL has been stored yet, so the first openDirectCheckoutUrl call shows a
     * warning instead of launching.
     */
    private var firstDirectCheckoutUrlUsage: Boolean =
        AppPreference.getDirectCheckoutUrl(application).isNullOrEmpty()

    private val forceMyEvents: MutableLiveData<Boolean> = MutableLiveData()
    private val forceInbox: MutableLiveData<Boolean> = MutableLiveData()
    private val showWebViewErrors: MutableLiveData<Boolean> = MutableLiveData()

    private val _desiredAWSSetting: MutableLiveData<String> = MutableLiveData()
    val desiredAWSSetting: LiveData<String> = _desiredAWSSetting

    private val _currentAWSSetting: MutableLiveData<String> = MutableLiveData()
    val currentAWSSetting: LiveData<String> = _currentAWSSetting

    private val _forcePSDKEvents: MutableLiveData<Boolean> = MutableLiveData()
    val forcePSDKEvents: LiveData<Boolean> = _forcePSDKEvents

    private val awsActualSettingFilter = IntentFilter("AWS_SETTINGS")
    /**
     * Assigned by setupReceiver during init, so registerReceiver and unregisterReceiver can be
     * called any time after construction.
     */
    private lateinit var awsSettingReceiver: BroadcastReceiver

    init {
        // indexOf returns -1 when the stored type is not in the list, so observers can receive -1.
        environment.value = environments.indexOf(AppPreference.getICCPConfigType(application))
        demoHost.value = AppPreference.getICCPDemoHost(application)
        // Visibility follows the stored type string directly, so the demo host field shows only
        // when the saved type is exactly "demo".
        demoHostVisibility.value = AppPreference.getICCPConfigType(application) == "demo"
        demand.value = demands.indexOf(AppPreference.getICCPDemandType(application))
        directCheckoutUrl.value = AppPreference.getDirectCheckoutUrl(application)
        forceMyEvents.value = AppPreference.isICCPMyEventsForced(application)
        forceInbox.value = AppPreference.isInboxForced(application)
        showWebViewErrors.value = AppPreference.isShowWebViewErrors(application)
        _desiredAWSSetting.value = AppPreference.getAwsSettings(getApplication())
        _currentAWSSetting.value = AppPreference.getCurrentAwsSettings(getApplication())
        _forcePSDKEvents.value = AppPreference.isPSDKMyEventsEnabled(getApplication())
        setupReceiver()
    }

    fun changeAwsSettings(newSetting: String) {
        // Selecting the setting already desired skips both the preference write and the LiveData
        // update.
        if (_desiredAWSSetting.value != newSetting) {
            AppPreference.setAwsSettings(getApplication(), newSetting)
            _desiredAWSSetting.postValue(newSetting)
        }
    }

    private fun setupReceiver() {
        awsSettingReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    // The resource string is used as a format pattern filled with the broadcast
                    // extra. With a null context the pattern is empty, so an empty string is
                    // posted.
                    val currentSettings = String.format(
                        context?.resources?.getString(R.string.current_setting) ?: "",
                        intent.getStringExtra("CURRENT_AWS_SETTINGS")
                    )
                    _currentAWSSetting.postValue(currentSettings)
                }
            }
        }
    }

    /**
     * Only broadcasts with the "AWS_SETTINGS" action reach the receiver; each call should be
     * paired with unregisterReceiver.
     */
    fun registerReceiver() {
        LocalBroadcastManager.getInstance(getApplication()).apply {
            registerReceiver(awsSettingReceiver, awsActualSettingFilter)
        }
    }

    fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(getApplication()).apply {
            unregisterReceiver(awsSettingReceiver)
        }
    }

    fun environment(): LiveData<Int> = environment

    fun changeEnvironment(newEnvironment: Int) {
        // Out-of-range positions are ignored: with six environments, 6 or -1 is rejected, and
        // reselecting the current index does nothing.
        if ((environments.indices).contains(newEnvironment)
            && environment.value != newEnvironment
        ) {
            AppPreference.setICCPConfigType(getApplication(), environments[newEnvironment])
            environment.postValue(newEnvironment)
            // Uses setValue rather than postValue, so visibility changes at once and this call
            // must run on the main thread.
            demoHostVisibility.value = environments[newEnvironment].equals("demo")
        }
    }

    fun demoHost(): LiveData<String> = demoHost

    fun demoHostVisibility(): LiveData<Boolean> = demoHostVisibility

    /**
     * A null input leaves the stored host unchanged but still posts null to observers.
     */
    fun changeDemoHost(newDemoHostUrl: CharSequence?) {
        newDemoHostUrl?.let {
            AppPreference.setICCPDemoHost(getApplication(), newDemoHostUrl.toString())
        }
        demoHost.postValue(newDemoHostUrl?.toString())
    }

    fun demand(): LiveData<Int> = demand

    fun changeDemand(newDemand: Int) {
        if ((demands.indices).contains(newDemand)
            && demand.value != newDemand
        ) {
            AppPreference.setICCPDemandType(getApplication(), demands[newDemand])
            demand.postValue(newDemand)
        }
    }

    fun directCheckoutUrl(): LiveData<String> = directCheckoutUrl

    fun changeDirectCheckoutUrl(newDirectCheckoutUrl: CharSequence?) {
        // A null result from the validator chain means the URL passed the empty and URL checks.
        // The error is set synchronously so observers see it before the save decision.
        directCheckoutUrlError.value = directCheckoutUrlValidator.validate(newDirectCheckoutUrl)
        if (null == directCheckoutUrlError.value) {
            AppPreference.setDirectCheckoutUrl(
                getApplication(),
                newDirectCheckoutUrl.toString()
            )
        }
        // The typed text is posted even when invalid, so the field keeps what the user entered
        // while the preference keeps the last valid URL.
        directCheckoutUrl.postValue(newDirectCheckoutUrl?.toString())
    }

    fun directCheckoutUrlError(): LiveData<DirectCheckoutUrlError> = directCheckoutUrlError

    /**
     * Two-step flow: the first call only raises WARNING and clears the flag; the next call clears
     * the error and launches checkout with the URL currently held in directCheckoutUrl.
     */
    fun openDirectCheckoutUrl(activity: Activity) {
        if (firstDirectCheckoutUrlUsage) {
            firstDirectCheckoutUrlUsage = false
            directCheckoutUrlError.value = DirectCheckoutUrlError.WARNING
        } else {
            directCheckoutUrlError.value = null

            activity.startActivity(
                ICCPCheckoutActivity.createLaunchIntent(
                    activity,
                    true,
                    directCheckoutUrl.value,
                    null,
                    null
                )
            )
        }
    }

    /**
     * Dismisses the warning. The first-usage flag is already false, so the next open launches
     * directly.
     */
    fun doNotOpenDirectCheckoutUrl() {
        directCheckoutUrlError.value = null
    }

    fun myEventsForced(): LiveData<Boolean> = forceMyEvents

    fun changeMyEventsForced(forced: Boolean) {
        // Unlike environment and demand, these toggles write the preference on every call, even
        // when the value is unchanged.
        AppPreference.setICCPMyEventsForced(getApplication(), forced)
        forceMyEvents.postValue(forced)
    }

    // Inbox
    fun inboxForced(): LiveData<Boolean> = forceInbox

    fun changeInboxForced(forced: Boolean) {
        AppPreference.setInboxForced(getApplication(), forced)
        forceInbox.postValue(forced)
    }

    fun showWebViewErrors(): LiveData<Boolean> = showWebViewErrors

    fun changeShowWebViewErrors(show: Boolean) {
        AppPreference.setShowWebViewErrors(getApplication(), show)
        showWebViewErrors.postValue(show)
    }

    // PSDK Switch
    fun changeForcePSDKEvents(show: Boolean) {
        AppPreference.setPSDKMyEventsEnabled(getApplication(), show)
        _forcePSDKEvents.postValue(show)
    }
}
