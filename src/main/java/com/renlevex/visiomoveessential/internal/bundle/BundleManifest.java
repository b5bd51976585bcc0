/*
 * Holds the absolute paths of a map bundle's config file, venue layout, "resources" folder, app
 * params and app theme, plus an integer version. fromBundlePath builds an instance by searching a
 * directory with FileUtils and uses "" for anything not found. saveToPreferences,
 * loadFromPreferences and clearPreferences keep an instance in the private SharedPreferences file
 * "vgmb". Each value is stored under the map id plus a suffix, for example "m1config" and
 * "m1layout", and the version is stored under the bare id "m1".
 */
package com.renlevex.visiomoveessential.internal.bundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renlevex.visiomoveessential.internal.utils.FileUtils;

import java.io.File;

public class BundleManifest {

    private String configPath;
    private String layoutPath;
    private String localizedPath;
    private String paramsPath;
    private String themePath;

    private int version;

    public BundleManifest(String configPath, int version, String layoutPath,
                          String localizedPath, String paramsPath, String themePath) {
        this.configPath = configPath;

        this.version = version;

        this.layoutPath = layoutPath;
        this.localizedPath = localizedPath;

        this.paramsPath = paramsPath;
        this.themePath = themePath;

        Log.d("cc8", "Init: ");

    }

    public String getConfigPath() {
        return configPath;
    }

    public int getVersion() {
        return version;
    }

    public String getLayoutPath() {
        return layoutPath;
    }

    public String getLocalizedPath() {
        return localizedPath;
    }

    public String getParamsPath() {
        return paramsPath;
    }

    public String getThemePath() {
        return themePath;
    }

    /**
     * Never returns null. Missing keys yield version 0 and "" for every path, so an absent entry
     * looks the same as a saved manifest whose files were not found.
     */
    @NonNull
    public static BundleManifest loadFromPreferences(@NonNull Context context, @NonNull String mapId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vgmb", Context.MODE_PRIVATE);

        int version = sharedPreferences.getInt(mapId, 0);

        String config = sharedPreferences.getString(mapId + "config", "");
        String layout = sharedPreferences.getString(mapId + "layout", "");
        String localized = sharedPreferences.getString(mapId + "localized", "");

        String params = sharedPreferences.getString(mapId + "params", "");
        String theme = sharedPreferences.getString(mapId + "theme", "");


        BundleManifest res = new BundleManifest(config, version, layout, localized, params, theme);
        return res;
    }

    /**
     * Removes the same six keys that saveToPreferences writes; apply() commits asynchronously.
     */
    public static void clearPreferences(@NonNull Context context, @NonNull String mapId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vgmb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(mapId);

        editor.remove(mapId + "config");
        editor.remove(mapId + "layout");
        editor.remove(mapId + "localized");

        editor.remove(mapId + "params");
        editor.remove(mapId + "theme");

        editor.apply();
    }

    /**
     * The psecret argument becomes the manifest version. Each lookup is independent, so a bundle
     * missing only its theme still gets the other paths and "" for the theme.
     */
    public static BundleManifest fromBundlePath(@NonNull String bundlePath, int psecret) {
        File bundlePathFolder = new File(bundlePath);

        // Load the path to config file

        File configFile = FileUtils.findFile(bundlePathFolder, "vg_config.xml");
        String configPath = (configFile != null ? configFile.getAbsolutePath() : "");

        // Load the path to layout file

        File layoutFile = FileUtils.findFile(bundlePathFolder, "vg_venue_layout.json");
        String layoutPath = (layoutFile != null ? layoutFile.getAbsolutePath() : "");

        File localizedFolder = FileUtils.findFolder(bundlePathFolder, "resources");
        String localizedPath = (localizedFolder != null ? localizedFolder.getAbsolutePath() : "");

        // Load the params.json file & get absolute path
        File paramsFile = FileUtils.findFile(bundlePathFolder, "vg_app_params.json");
        String paramsPath = (paramsFile != null ? paramsFile.getAbsolutePath() : "");

        // Load the theme.json file & get absolute path
        File themeFile = FileUtils.findFile(bundlePathFolder, "vg_app_theme.json");
        String themePath = (themeFile != null ? themeFile.getAbsolutePath() : "");

        Log.d("cc9", "createFromBundlePath: pSecret ");

        BundleManifest res = new BundleManifest(configPath, psecret, layoutPath,
                localizedPath, paramsPath, themePath);

        return res;
    }

    /**
     * The guard only skips null config or layout paths. Instances built by fromBundlePath never
     * hold null, since missing files become "", so those instances are always written.
     */
    public void saveToPreferences(@NonNull Context context, @NonNull String mapId) {
        if (this.configPath != null && this.layoutPath != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("vgmb", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(mapId, this.version);

            editor.putString(mapId + "config", this.configPath);

            editor.putString(mapId + "layout", this.layoutPath);
            editor.putString(mapId + "localized", this.localizedPath);

            editor.putString(mapId + "params", this.paramsPath);
            editor.putString(mapId + "theme", this.themePath);


            Log.d("cc8", "saveManifestToSharePreferences: ");

            editor.apply();
        }
    }
}
