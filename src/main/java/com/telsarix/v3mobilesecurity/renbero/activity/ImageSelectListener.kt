package com.telsarix.v3mobilesecurity.renbero.activity

/**
 * Told which image the user picked in the image grid.
 */
interface ImageSelectListener {
    fun onImageSelected(path: String?)
}
