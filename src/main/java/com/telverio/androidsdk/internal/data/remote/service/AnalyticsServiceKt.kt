/*
 * One base URL constant, whose trailing slash keeps relative paths beneath it.
 */
package com.telverio.androidsdk.internal.data.remote.service

const val ANALYTICS_API_BASE_URL = "https://api.vendor.example/meas/"
