/*
 * Loads a map bundle addressed by an "asset" or "file" URI. loadAsync reads descriptor.json on a
 * worker thread, either from inside a zip in the app assets or from a directory on disk, then
 * posts the outcome to the main looper and updates state. prepareMapManifest only proceeds once a
 * descriptor exists. It unzips an asset bundle into the cache path, or for a file bundle takes the
 * bundle directory itself as the cache path, then builds a BundleManifest there; this also runs on
 * a worker thread with a main-thread result. The descriptor, manifest, manifestError and cachePath
 * fields are written by those worker threads and read by the posted main-thread tasks.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlevex.visiomoveessential.R;
import com.renlevex.visiomoveessential.internal.mapbundle.MapBundle;
import com.renlevex.visiomoveessential.internal.mapbundle.listener.LoadListener;
import com.renlevex.visiomoveessential.internal.mapbundle.listener.ManifestListener;
import com.renlevex.visiomoveessential.internal.state.BundleState;
import com.renlevex.visiomoveessential.internal.utils.FileUtils;
import com.renlevex.visiomoveessential.internal.utils.ZipUtils;
import com.renlevex.visiomoveessential.models.VMEMapDescriptor;

import java.io.IOException;
import java.net.URI;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetBundle implements MapBundle {

    private final static String TAG = "VisioMoveEssential";

    private VMEMapDescriptor descriptor;
    private BundleManifest manifest;
    private String bundlePath;
    private String cachePath;
    private Context context;
    private String manifestError;
    private String errorMessage;
    /**
     * Starts as BUNDLE_NOT_READY and is changed only by the loadAsync result task, to BUNDLE_READY
     * or BUNDLE_FAIL; preparing the manifest leaves it untouched.
     */
    private BundleState state = BundleState.BUNDLE_NOT_READY;
    private ManifestListener prepareListener;
    /**
     * Passed unchanged to BundleManifest.fromBundlePath, where it becomes the manifest version.
     */
    private int secret;

    /**
     * Only stores its arguments; no asset or file is read until loadAsync is called.
     */
    public AssetBundle(@NonNull Context context, @NonNull String path, @NonNull String cacheDestinationPath, int secret) {
        this.bundlePath = path;
        this.context = context;
        this.secret = secret;
        this.cachePath = cacheDestinationPath;
        Log.d("cc2", "VMEAssetBundle: secret code :");
    }

    @Nullable
    @Override
    public String getBundlePath() {
        return bundlePath;
    }

    @Nullable
    @Override
    public String getCachePath() {
        return cachePath;
    }

    @Nullable
    @Override
    public VMEMapDescriptor getDescriptor() {
        return descriptor;
    }

    @Nullable
    @Override
    public BundleManifest getManifest() {
        return manifest;
    }

    @NonNull
    @Override
    public BundleState getState() {
        return state;
    }

    private void parseDescriptor() {
        try {
            URI lPathUri = new URI(bundlePath);

            AssetManager assetManager;
            String descriptorJSONString = "";

            // if scheme is not null
            if (lPathUri.getScheme() != null) {

                // if scheme is of type asset
                if (lPathUri.getScheme().equals("asset")) {

                    try {
                        assetManager = context.getAssets();
                        String path = lPathUri.getAuthority() + lPathUri.getPath();
                        ZipInputStream in = new ZipInputStream(assetManager.open(path));
                        descriptorJSONString = FileUtils.readZipEntry("descriptor.json", in);
                        in.close();

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // if scheme is of type file
                else if (lPathUri.getScheme().equals("file")) {
                    String descriptorPath = (lPathUri.getAuthority() != null ? lPathUri.getAuthority() : "") + lPathUri.getPath() + "descriptor.json";
                    descriptorJSONString = FileUtils.readFile(descriptorPath);
                }
            }

            // Create dictionary from string
            try {
                JSONObject descriptorJSONObject = new JSONObject(descriptorJSONString);
                // Create a descriptor object from the json object
                DescriptorParser descriptorParser = new DescriptorParser(descriptorJSONObject);
                descriptor = descriptorParser.parse();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new thread. The listener is always invoked on the main thread. A null
     * descriptor after parsing maps to BUNDLE_FAIL with a fixed message; otherwise the state
     * becomes BUNDLE_READY with an empty message.
     */
    @Override
    public void loadAsync(@Nullable final LoadListener listener) {

        // Load the descriptor asynchronously
        Runnable backgroundTask = new Runnable() {
            @Override
            public void run() {
                parseDescriptor();

                // Run UI thread
                Runnable uiTask = new Runnable() {
                    @Override
                    public void run() {
                        if (descriptor != null) {
                            state = BundleState.BUNDLE_READY;
                            if (listener != null) {
                                listener.onLoaded(AssetBundle.this, "");
                            }
                        } else {
                            state = BundleState.BUNDLE_FAIL;
                            errorMessage = "Descriptor.json not found";
                            if (listener != null) {
                                listener.onLoaded(AssetBundle.this, errorMessage);
                            }
                        }
                    }
                };
                // Posting to the main looper keeps the state change and listener callback on the
                // UI thread, whatever thread called loadAsync.
                new Handler(Looper.getMainLooper()).post(uiTask);

            }
        };
        Thread lThread = new Thread(backgroundTask);
        lThread.start();
    }

    /**
     * On the asset path, the zip is extracted into cachePath before the manifest is built, because
     * fromBundlePath searches the extracted files. On the file path, cachePath is overwritten with
     * the bundle directory, so getCachePath reports that directory afterwards. An IOException sets
     * manifestError. Any other exception, such as a URI with no scheme making getScheme return
     * null, is caught below and leaves both manifest and manifestError unchanged.
     */
    private void cacheAssets() {

        Log.d("cc10", "cacheAssets: ALBATAR ");

        URI lPathUrl = null;
        try {
            lPathUrl = new URI(bundlePath);
            Log.d("cc10", "cacheAssets: lPathUrl " + lPathUrl);

            if (lPathUrl.getScheme().equals("asset")) {
                AssetManager assetManager;
                try {
                    assetManager = context.getAssets();

                    String path = lPathUrl.getAuthority() + lPathUrl.getPath();
                    ZipInputStream in = new ZipInputStream(assetManager.open(path));
                    ZipUtils.unzip(in, cachePath);

                    Log.d("cc10", "cacheAssets: pSecret ");
                    manifest = BundleManifest.fromBundlePath(cachePath, secret);
                } catch (IOException ex) {
                    manifestError = "No manifest available";
                }
            } else if (lPathUrl.getScheme().equals("file")) {
                String path = (lPathUrl.getAuthority() != null ? lPathUrl.getAuthority() : "") + lPathUrl.getPath();
                cachePath = path;
                Log.d("cc10", "cacheAssets:file  pSecret ");
                manifest = BundleManifest.fromBundlePath(cachePath, secret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is kept in a field and read only when the main-thread task runs. A later call
     * therefore replaces the listener that receives an earlier call's result. Without a
     * descriptor, this method reports failure synchronously with a localized string resource and
     * starts no thread.
     */
    @Override
    public void prepareMapManifest(@Nullable final ManifestListener pListener) {

        this.prepareListener = pListener;
        // Reload the manifest from assets bundle zip
        Log.d("cc10", "VMEASSETBUNDLE: prepareMapManifest ");

        if (descriptor != null) {
            // Cache the assets and build the manifest asynchronously
            Runnable backgroundTask = new Runnable() {
                @Override
                public void run() {
                    cacheAssets();

                    // Run UI thread
                    Runnable uiTask = new Runnable() {
                        @Override
                        public void run() {
                            // Success is judged only by manifest being non-null; the failure
                            // message is whatever cacheAssets left in manifestError.
                            if (manifest != null) {
                                prepareListener.onManifestPrepared(AssetBundle.this, true, "");
                            } else {
                                prepareListener.onManifestPrepared(AssetBundle.this, false, manifestError);
                            }
                        }
                    };
                    new Handler(Looper.getMainLooper()).post(uiTask);
                }
            };
            Thread lThread = new Thread(backgroundTask);
            lThread.start();
        } else {
            if (prepareListener != null) {
                prepareListener.onManifestPrepared(AssetBundle.this, false, context.getString(R.string.VME_BundleUpdater_NoHashNoAsset));
            }
        }
    }
}
