/*
 * Downloads a file from a URL with the system DownloadManager into the app's external files
 * directory, then opens it in a PDF viewer when the download finishes. startDownload must run
 * first. It sets mContext and destinationUri, which the receiver and openDownloadedPdf read later,
 * and it shows a progress HUD on the context, which must be a BaseActivity. A broadcast receiver
 * is registered after the request is enqueued. On the completion broadcast it hides the HUD,
 * unregisters itself and launches the viewer through a FileProvider content URI.
 */
package com.brasalio.tatacliq.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.brasalio.tatacliq.base.BaseActivity
import java.io.File

class PDFDownloadManager {
    /**
     * Only startDownload assigns this, and only when storage is mounted, so reading it before such
     * a call throws UninitializedPropertyAccessException.
     */
    lateinit var destinationUri: Uri
    lateinit var mContext: Context
    private var downloadManager: DownloadManager? = null
    private val downloadTitle = "Download PDF"
    /**
     * The receiver matches on the action only and does not keep the id returned by enqueue, so the
     * first completion broadcast it receives hides the HUD and opens the file.
     */
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                val s = "onReceive() returned: $action"
                (context as BaseActivity<*>).hideProgressHUD()
                // Unregistering here pairs with the registration in startDownload, so each
                // enqueued download has one registration at a time.
                mContext.unregisterReceiver(this)

                openDownloadedPdf()
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED == action) {
                val s = "onReceive() returned: $action"
                (context as BaseActivity<*>).hideProgressHUD()
            }
        }
    }

    fun openDownloadedPdf() {
        try {
            val path = destinationUri.path
            val file = File(path)
            if (!file.isDirectory) {
                file.mkdir()
            }
            val target = Intent()
            target.type = "application/pdf"
            target.action = Intent.ACTION_VIEW
            val pdfFile: File = file
            // The authority must match a provider declared for the app, and the file must lie
            // under that provider's configured paths, or getUriForFile throws
            // IllegalArgumentException, which the catch below only prints.
            val fileUri = FileProvider.getUriForFile(
                mContext,
                "com.brasalio.tatacliq.provider",
                pdfFile
            )
            target.setDataAndType(fileUri, "application/pdf")
            // This flag lets the receiving viewer read the content URI, which it could not open
            // otherwise.
            target.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            mContext.startActivity(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isExternalStorageMounted: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }

    fun startDownload(mContext: Context, strUrl: String) {
        this.mContext = mContext
        (this.mContext as BaseActivity<*>).showProgressHUD(true)
        downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(strUrl))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        if (isExternalStorageMounted) {
            // For example, a URL ending in /docs/invoice.pdf has the last path segment
            // invoice.pdf, so the destination becomes the external files directory plus
            // /invoice.pdf.
            val path = mContext.getExternalFilesDir(null).toString() + ""
            val uri = Uri.fromFile(File(path, Uri.parse(strUrl).lastPathSegment))
            destinationUri = uri
            request.setDestinationUri(destinationUri)
            downloadManager?.enqueue(request)
            // The receiver is registered only for an enqueued request; it unregisters itself on
            // completion.
            mContext.registerReceiver(
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        } else {
            (this.mContext as BaseActivity<*>).hideProgressHUD()
        }
    }
}
