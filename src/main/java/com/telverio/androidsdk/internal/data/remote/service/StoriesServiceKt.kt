/*
 * One base URL constant; relative endpoint paths resolve under its trailing slash.
 */
package com.telverio.androidsdk.internal.data.remote.service

const val API_BASE_URL = "https://api.vendor.example/v3/"
