// Stand-in for the marketing-cloud push SDK, which no registry serves here (see README): only the
// members that com.prinedor.sfmc.SFMCModule calls, keeping their state in memory for the app process.
package com.salesforce.marketingcloud.analytics

class AnalyticsManager internal constructor() {
    var analyticsEnabled = false
        private set
    var piAnalyticsEnabled = false
        private set

    fun enableAnalytics() { analyticsEnabled = true }
    fun disableAnalytics() { analyticsEnabled = false }
    fun enablePiAnalytics() { piAnalyticsEnabled = true }
    fun disablePiAnalytics() { piAnalyticsEnabled = false }
}
