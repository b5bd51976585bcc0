package com.renlevex.visiomoveessential.internal.bundle;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlevex.visiomoveessential.internal.mapbundle.MapBundle;
import com.renlevex.visiomoveessential.internal.mapbundle.listener.LoadListener;
import com.renlevex.visiomoveessential.internal.mapbundle.listener.ManifestListener;
import com.renlevex.visiomoveessential.internal.state.BundleState;
import com.renlevex.visiomoveessential.internal.utils.FileUtils;
import com.renlevex.visiomoveessential.models.VMEMapDescriptor;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bundle backed by a directory that has already been extracted. The constructor reads
 * descriptor.json synchronously. loadAsync and prepareMapManifest also run on the caller's thread
 * and invoke their listener before returning. getBundlePath returns the bundle id rather than a
 * filesystem path, and mapCode is used as the manifest version.
 */
public class CacheBundle implements MapBundle {
    private String bundleId;
    private VMEMapDescriptor descriptor;
    private BundleManifest manifest;
    private String path;
    private BundleState state = BundleState.BUNDLE_NOT_READY;

    private int mapCode;

    public CacheBundle(@NonNull String pPath, int pMapcode, @NonNull String bundleId) {
        this.mapCode = pMapcode;

        this.path = pPath;
        this.bundleId = bundleId;
        Log.d("cc3", "VMECacheBundle: map code ");
        // Reading the descriptor here lets getDescriptor and getState return results before any
        // load call.
        loadDescriptor();
    }

    @Nullable
    @Override
    public String getBundlePath() {
        return bundleId;
    }

    @Nullable
    @Override
    public String getCachePath() {
        return path;
    }

    @Nullable
    @Override
    public VMEMapDescriptor getDescriptor() {
        // Retries the read while the state is still BUNDLE_NOT_READY, so a descriptor that appears
        // on disk later can still be picked up. A bundle already marked BUNDLE_FAIL is not
        // retried.
        if (state == BundleState.BUNDLE_NOT_READY) {
            loadDescriptor();
        }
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

    /**
     * Searches the cache directory for descriptor.json. The state becomes BUNDLE_READY only when
     * parsing succeeds. A missing file or invalid JSON leaves the state at BUNDLE_NOT_READY and
     * the descriptor unchanged.
     */
    private void loadDescriptor() {

        String descriptorJSONString = "";

        String descriptorPath = path;
        File descriptorFile = FileUtils.findFile(new File(descriptorPath), "descriptor.json");

        if (descriptorFile != null && descriptorFile.exists()) {
            descriptorJSONString = FileUtils.readFile(descriptorFile.getPath());

            // Create dictionary from string
            try {
                JSONObject descriptorJSONObject = new JSONObject(descriptorJSONString);
                // Create a descriptor object from the json object
                DescriptorParser descriptorParser = new DescriptorParser(descriptorJSONObject);
                descriptor = descriptorParser.parse();

                state = BundleState.BUNDLE_READY;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-reads only in the BUNDLE_NOT_READY state. Once a call has set BUNDLE_FAIL, later calls
     * skip the read and report the same failure.
     */
    @Override
    public void loadAsync(@NonNull final LoadListener listener) {
        // Load descriptor file if not already done
        if (state == BundleState.BUNDLE_NOT_READY) {
            loadDescriptor();
        }

        String errorMessage = "";
        if (descriptor != null) {
            state = BundleState.BUNDLE_READY;
        } else {
            state = BundleState.BUNDLE_FAIL;
            errorMessage = "Descriptor.json not found";
        }
        listener.onLoaded(this, errorMessage);
    }

    /**
     * Rebuilds the manifest on every call. Success depends only on having a descriptor, not on
     * whether fromBundlePath found any files.
     */
    @Override
    public void prepareMapManifest(@NonNull final ManifestListener prepareListener) {
        boolean success = false;
        String errorMessage = "No manifest available";
        if (descriptor != null) {
            Log.d("cc10", "prepareMapManifest: pSecret ");
            this.manifest = BundleManifest.fromBundlePath(path, mapCode);
            success = true;
            errorMessage = "";
        }

        prepareListener.onManifestPrepared(this, success, errorMessage);
    }
}
