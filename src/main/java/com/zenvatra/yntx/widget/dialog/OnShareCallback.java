/*
 * Callback with a single hook for a download-pictures action.
 */
package com.zenvatra.yntx.widget.dialog;

public interface OnShareCallback {
    void onDownloadPictures();
}
