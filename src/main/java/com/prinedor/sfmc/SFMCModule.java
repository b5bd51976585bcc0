/*
 * Connects the Marketing Cloud SDK to React Native. At startup the app calls
 * initSFMCSdkWithDefaultValues, which stores the context and notification icon in static fields,
 * lays saved preferences over the given defaults and configures the SDK through initSFMCSdk. From
 * JavaScript, migrateTo saves a new configuration, marks the device as migrated, disables push,
 * and reconfigures the SDK with the new values once a registration event reports push as off.
 * updateUserConsent switches analytics and stores the consent flag that initSFMCSdk reads the next
 * time it configures. All state is static and shared across calls, so appContext must be set
 * before any preferences are read.
 */
package com.prinedor.sfmc;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig;

import java.util.Random;

/**
 * The React methods depend on the static context set by initSFMCSdkWithDefaultValues, so the app
 * must make that startup call before JavaScript uses the module.
 */
public class SFMCModule extends ReactContextBaseJavaModule {
    // Set by initSFMCSdkWithDefaultValues
    private static Context appContext;
    /**
     * Icon resource handed to NotificationCustomizationOptions each time initSFMCSdk builds the
     * push config; it is written only by initSFMCSdkWithDefaultValues.
     */
    private static int appNotificationImageResource;

    // execute in a singleton instance in the app
    private static SFMCModule INSTANCE;

    // Migration properties
    private static String PREFERENCES_KEY = "SFMC_PREFERENCES";
    private static String MIGRATED_ATTRIBUTE = "migrated";
    /**
     * These hold the appId and access token of the last configuration whose completion callback
     * succeeded; they are written only in that success path, and migrateTo compares against them
     * to skip an unchanged configuration.
     */
    private static String  _LAST_SUCCESSFULL_CONFIGURATION_APPID = "";
    private static String _LAST_SUCCESSFULL_CONFIGURATION_ACCESSTOKEN = "";


    /**
     * React creates this module through SFMCPackage, and each new instance overwrites the static
     * INSTANCE, so the most recently created module is the one kept.
     */
    public SFMCModule(ReactApplicationContext reactContext) {
        super(reactContext);
        INSTANCE = this;
    }

    public static SharedPreferences getSharedPreferences() {
        // appContext is static and stays null until initSFMCSdkWithDefaultValues assigns it, so
        // every preference read or write here requires that startup call to have run first.
        return appContext.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    // Values saved by a previous migration take precedence over the given defaults
    public static void initSFMCSdkWithDefaultValues(
        Context context,
        final String appId,
        final String accessToken,
        final String serverUrl,
        final String mId,
        final String fcmSenderId,
        int imageResource) {

        // This must be assigned before getSharedPreferences below, which reads appContext.
        appContext = context;
        appNotificationImageResource = imageResource;

        SharedPreferences prefs = getSharedPreferences();

        // An argument is used only when its key is absent. After migrateTo has saved a
        // configuration, for example, the stored mcAppId replaces the appId passed in here, along
        // with the other four stored values.
        final String _appId = prefs.getString("mcAppId", appId);
        final String _accessToken = prefs.getString("mcAccessToken", accessToken);
        final String _mId = prefs.getString("mcMId", mId);
        final String _serverUrl = prefs.getString("mcServerUrl", serverUrl);
        final String _fcmSenderId = prefs.getString("mcFcmSenderId", fcmSenderId);

        // No promise is passed, so the completion callback only logs and nothing waits for the
        // result.
        initSFMCSdk(_appId, _accessToken, _serverUrl, _mId, _fcmSenderId, null);
    }

    /**
     * Configuration runs asynchronously and the promise, when given, settles in the status
     * callback. It resolves after push is enabled and the last-success fields are updated, and it
     * rejects with the status as the error code otherwise. The analytics flag comes from the
     * stored consent and defaults to false.
     */
    public static void initSFMCSdk(final String appId, final String accessToken, final String serverUrl, final String mId, final String fcmSenderId , final Promise promise) {
        debugLog("will use configuration :\n"
                 + "appId:" + appId + "\n"
                 + "accessToken:" + accessToken + "\n"
                 + "serverUrl:" + serverUrl + "\n"
                 + "mId:" + mId + "\n"
                 + "fcmSenderId:" + fcmSenderId);
        // Initialize SDK with config of your choice.
        Boolean analyticsEnabled = getSharedPreferences().getBoolean("mcUserConsent", false);
        // The second argument to configure is the completion listener; nothing after this call
        // waits for it, so callers learn the outcome only through the promise.
        SFMCSdk.configure(appContext, SFMCSdkModuleConfig.build(builder -> {

            // Enable the PushModule and configure it, set accessToken, appId, etc.
            builder.setPushModuleConfig(
                    MarketingCloudConfig.builder()
                            .setApplicationId(appId)                            // required (setApplicationId)
                            .setAccessToken(accessToken)                        // required (setAccessToken)
                            .setSenderId(fcmSenderId)                           // required (setSenderId)
                            .setMid(mId)                                        // required (setMid)
                            .setMarketingCloudServerUrl(serverUrl)  // required (setServerUrl)
                            .setNotificationCustomizationOptions(

                                NotificationCustomizationOptions.create(appNotificationImageResource, (context, notificationMessage) -> {

                                    // This "random" value is used to uniquely identify each PendingIntent to avoid collision with one already
                                    // existing in the system.
                                    int requestCode = new Random().nextInt();

                                    // On a notification tap with a non-empty url, the intent opens
                                    // the url with ACTION_VIEW. FLAG_CANCEL_CURRENT replaces any
                                    // matching pending intent, and FLAG_IMMUTABLE satisfies the
                                    // mutability flag that recent Android versions require. With
                                    // an empty or null url no custom intent is returned.
                                    String url = notificationMessage.url();
                                    if (!TextUtils.isEmpty(url)) {
                                        return PendingIntent.getActivity(context,
                                                                         requestCode,
                                                                         new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                                                         PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    }
                                    return null;
                                }, null)
                            )
                            .setAnalyticsEnabled(analyticsEnabled).build(appContext)
            );

            return null;
        }), (status) -> {
            // 1 means the SDK was configured successfully
            if (status.getStatus() == 1) {

                // SDK configured and ready to request
                SFMCSdk.requestSdk(sdk -> {
                    sdk.mp(pushModuleInterface -> {
                        // Every successful configuration sets the migrated attribute back to
                        // "false", undoing the "true" that migrateTo writes before it disables
                        // push.
                        final RegistrationManager rm = pushModuleInterface.getRegistrationManager();
                        // Reset the migrated flag
                        rm.edit().setAttribute(MIGRATED_ATTRIBUTE, "false").commit();
                        // PushMessageManager
                        final PushMessageManager pushManager = pushModuleInterface.getPushMessageManager();
                        pushManager.enablePush();
                        // The last-success pair is updated only here, after push is enabled, so a
                        // failed configuration leaves the previous pair in place for migrateTo's
                        // comparison.
                        _LAST_SUCCESSFULL_CONFIGURATION_APPID = appId;
                        _LAST_SUCCESSFULL_CONFIGURATION_ACCESSTOKEN = accessToken;
                        debugLog("SUCESS: PushEnabled: " + pushManager.isPushEnabled() + " DeviceToken: " + pushManager.getPushToken());
                        if (promise != null) {
                            promise.resolve(null);
                        }
                    });
                });
            } else {
                // SDK configuration failed.
                String statusValue =  String.valueOf(status.getStatus());
                debugLog("FAILURE: " + statusValue);
                if (promise != null) {
                    // The numeric status, as a string, becomes the rejection code that the
                    // JavaScript caller sees.
                    promise.reject(statusValue, "SFMC sdk configuration failed.");
                }
            }
            return null;
        });
    }

    // Migrate mechanisms
    @ReactMethod
    public void migrateTo(final ReadableMap configuration , final Promise promise) {
        // All five keys must be present; if any one is missing, the promise is rejected with the
        // map's text and nothing is saved.
        if (configuration.hasKey("appId")
            && configuration.hasKey("accessToken")
            && configuration.hasKey("mId")
            && configuration.hasKey("serverUrl")
            && configuration.hasKey("fcmSenderId")
            ) {

            final String appId = configuration.getString("appId");
            final String accessToken = configuration.getString("accessToken");
            final String mId = configuration.getString("mId");
            final String serverUrl = configuration.getString("serverUrl");
            final String fcmSenderId = configuration.getString("fcmSenderId");

            final String newConfiguration = "\n"
                + "appId:" + appId + "\n"
                + "accessToken:" + accessToken + "\n"
                + "serverUrl:" + serverUrl + "\n"
                + "mId:" + mId + "\n"
                + "fcmSenderId:" + fcmSenderId;

            // Only appId and access token are compared. A call that keeps both but changes, for
            // example, serverUrl is treated as unchanged: it resolves without saving the new
            // values or reconfiguring.
            if (_LAST_SUCCESSFULL_CONFIGURATION_APPID.equals(appId)
                && _LAST_SUCCESSFULL_CONFIGURATION_ACCESSTOKEN.equals(accessToken)) {
                debugLog("No need to migrate - configuration did not change: " + newConfiguration);
                // This lookup only logs the current push state; the promise resolves immediately
                // without waiting for it.
                SFMCSdk.requestSdk(sdk -> {
                    sdk.mp(pushModuleInterface -> {
                        final PushMessageManager pushManager = pushModuleInterface.getPushMessageManager();
                        debugLog("SUCESS: PushEnabled: " + pushManager.isPushEnabled() + " DeviceToken: " + pushManager.getPushToken());
                    });
                });
                if (promise != null) promise.resolve(null);
                return;
            }

            // Save config
            getSharedPreferences().edit()
                .putString("mcAppId", appId)
                .putString("mcAccessToken", accessToken)
                .putString("mcMId", mId)
                .putString("mcServerUrl", serverUrl)
                .putString("mcFcmSenderId", fcmSenderId)
                .apply();

            // Migrate
            SFMCSdk.requestSdk(sdk -> {
                // The preferences were already written above, before this SDK work, so even if the
                // migration aborts below, initSFMCSdkWithDefaultValues picks up the new values on
                // the next start.
                sdk.mp(pushModuleInterface -> {

                    // PushMessageManager
                    PushMessageManager pushManager = pushModuleInterface.getPushMessageManager();
                    debugLog("Init Migration PushEnabled: " + pushManager.isPushEnabled() + " DeviceToken: " + pushManager.getPushToken() + " newConfiguration: " + newConfiguration);

                    // Set the migrated flag before disabling Push
                    final RegistrationManager rm = pushModuleInterface.getRegistrationManager();
                    // The flag is committed before push is disabled, so the unregistration that
                    // follows carries migrated set to "true".
                    rm.edit().setAttribute(MIGRATED_ATTRIBUTE, "true").commit();

                    // Abort if Push is disabled; the saved configuration is used on next launch
                    if (!pushManager.isPushEnabled()) {
                        debugLog("Abort migration because push is not enabled, but new configuration is saved for next launch.");
                        // On this path no listener is registered and the SDK is not reconfigured
                        // now; the promise rejects with a null code.
                        promise.reject(null, "SFMC can not migrate until next launch because push is not enabled for this device");
                        return;
                    }

                    // Wait for the registration callback that reports push as disabled
                    rm.registerForRegistrationEvents(new RegistrationManager.RegistrationEventListener() {
                        @Override
                        public void onRegistrationReceived(RegistrationManager.Registration registration) {
                            // The listener receives every registration event, and only one that
                            // reports push disabled goes on to reconfigure. Removing the listener
                            // first keeps a later disabled event from running initSFMCSdk a second
                            // time.
                            if (registration.pushEnabled() == false) {
                                // unregistration is done, can initSFMCSdk; this migration's listener is done
                                rm.unregisterForRegistrationEvents(this);
                                debugLog("Unregistration done, initiating SDK with new configuration...");
                                // The same promise is passed on, so the JavaScript caller settles
                                // only when the new configuration succeeds or fails.
                                initSFMCSdk(appId, accessToken, serverUrl, mId, fcmSenderId, promise);
                            }
                        }
                    });
                    debugLog("Waiting for unregistration callback...");
                    // The listener is registered before this call so that the registration event
                    // push-disable produces cannot arrive unobserved.
                    pushManager.disablePush();
                });
            });


        } else {
            // The rejection message includes the string form of the received map.
            promise.reject(null, "SFMC sdk configuration incomplete. " + configuration);
        }
    }


    // change userConsent value
    @ReactMethod
    public void updateUserConsent(Boolean value, Promise promise) {
        // Analytics is switched once the SDK is ready, while the preference write and promise
        // resolution below happen at once, without waiting. initSFMCSdk applies the stored flag
        // through setAnalyticsEnabled on its next configuration.
        SFMCSdk.requestSdk(sdk -> {
            sdk.mp(pushModuleInterface -> {
                if (value) {
                    pushModuleInterface.getAnalyticsManager().enableAnalytics();
                    pushModuleInterface.getAnalyticsManager().enablePiAnalytics();
                } else {
                    pushModuleInterface.getAnalyticsManager().disableAnalytics();
                    pushModuleInterface.getAnalyticsManager().disablePiAnalytics();
                }
            });
        });

        getSharedPreferences().edit().putBoolean("mcUserConsent", value).apply();
        debugLog("userConsent saved : " + value);
        promise.resolve(null);
    }

    @Override
    public String getName() {
        // JavaScript looks up the module under this name.
        return "SFMCModule";
    }

    private static void debugLog(String msg) {
    }

}
