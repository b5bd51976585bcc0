/*
 * Defines two constant string keys, "text" and "onBarcodePress", kept in a companion object so no
 * instance is needed.
 */
package com.obvania

class BarcodeProps {
    companion object {
        const val TEXT = "text"
        const val ON_BARCODE_PRESS = "onBarcodePress"
    }
}
