package com.lansano.otpublishers.headless.UI.fragment

import androidx.fragment.app.Fragment

/**
 * Returns the fragment it was created with.
 */
class FragmentSupplier(val fragment : Fragment) : () -> Fragment {
    /**
     * Every call returns the same instance; no new fragment is created.
     */
    override fun invoke(): Fragment = fragment
}
