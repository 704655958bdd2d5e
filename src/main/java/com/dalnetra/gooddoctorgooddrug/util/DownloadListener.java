/*
 * Base callbacks for the end of a download: each logs the URL with either the saved local path or
 * the error, and the owning service is kept for subclasses.
 */
package com.dalnetra.gooddoctorgooddrug.util;

public class DownloadListener {
  private static final String TAG = DownloadListener.class.getSimpleName();
  protected final DownloadService service;

  public DownloadListener(DownloadService service) {
    this.service = service;
  }

  public void onSuccess(String url, String localFilename) {
    Logger.log(TAG, "下载完成: " + url + " -> " + localFilename);
  }

  public void onFailure(String url, Exception error) {
    Logger.log(TAG, "下载失败: " + url + " " + error);
  }
}
