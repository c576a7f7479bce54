/*
 * Runs downloads as a started Android service: start and stop requests arrive as intents, are
 * handed to a background HandlerThread, and each download runs on its own DownloadThread kept in a
 * map keyed by playable URL. The thread reports back through the DownloadListener callbacks, which
 * remove the map entry, record status through the abstract updateDownloadStatus, and broadcast a
 * DownloadEvent on the default EventBus. The service stays in the foreground while downloads run
 * and leaves the foreground when the map becomes empty. Subclasses supply status persistence and
 * the notification.
 */
package com.soltara.sdownloader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.soltara.sdownloader.fb.FbModel
import com.soltara.sdownloader.fb.SModel
import org.greenrobot.eventbus.EventBus
import settings.AppSettings
import java.io.File
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

abstract class DownloadManagerService : Service(), DownloadThread.DownloadListener {

  companion object {
    const val NOTIFICATION_CHANNEL_ID = "video_downloader_id"
    const val NOTIFICATION_ID = 12321

    val ACTION_START_DOWNLOAD = "action_start_download"
    val ACTION_STOP_DOWNLOAD = "action_stop_download"
    val ACTION_STOP_ALL_DOWNLOAD = "action_stop_all_download"

    /**
     * Message codes sent to ServiceHandler; actions not matching a start or stop code are ignored
     * there.
     */
    val WHAT_START_DOWNLOAD = 0x01
    val WHAT_STOP_DOWNLOAD = 0x10
    val EXTRA_ITEM_MODEL = "extra-item-model"
  }


  class DownloadEvent(
    val status: Int,
    val errorCode: Int,
    val progress: Long,
    val url: String,
    val pathSave: String
  ) {
    companion object {
      val STATUS_DONE = 0x1001
      val STATUS_FAILED = 0x2001
      val STATUS_CANCELLED = 0x3001
    }
  }

  /**
   * Assigned in onCreate, which must run before createNotificationChannel uses it.
   */
  private lateinit var notificationManager: NotificationManager
  /**
   * Stays null until onCreate starts the handler thread; sendMessage drops requests while it is
   * null.
   */
  var handler: ServiceHandler? = null
  val lock = SyncLock()

  val handlerThread = HandlerThread("DownloadManagerService")
  val started = AtomicBoolean(false)
  /**
   * Maps a playable URL to its running thread; every access is wrapped in synchronized(downloads)
   * because callbacks arrive on download threads while the handler thread and main thread also
   * touch it.
   */
  val downloads = HashMap<String, DownloadThread>()

  /*
  * callback download*
   */
  override fun onDownloadFinished(
    code: Int,
    progress: Long,
    url: String,
    pathSave: String,
    extra: String?
  ) {
    // Only a finished code clears the entry and records STATUS_DONE; the event below is posted for
    // any code and carries that code as errorCode.
    if (code == DownloadThread.FINISHED_CODE) {
      updateDownloadStatus(pathSave, DownloadEvent.STATUS_DONE, extra)
      synchronized(downloads) {
        downloads.remove(url)
        if (downloads.isEmpty()) {
          stopForeground(true)
        }
      }
    }
    val event =
      DownloadEvent(DownloadEvent.STATUS_DONE, code, progress, url, pathSave)
    EventBus.getDefault().post(event)
  }

  override fun onDownloadFailed(
    exe: Exception,
    progress: Long,
    url: String,
    pathSave: String,
    extra: String?
  ) {
    synchronized(downloads) {
      downloads.remove(url)
      if (downloads.isEmpty()) {
        stopForeground(true)
      }
    }
    // A DownloadException carrying CANCELLED_CODE is reported as cancelled; every other exception
    // is reported as failed, both with errorCode -1.
    if (exe is DownloadThread.DownloadException) {
      if (exe.errorCode == DownloadThread.DownloadException.CANCELLED_CODE) {
        updateDownloadStatus(pathSave, DownloadEvent.STATUS_CANCELLED, extra)
        val event = DownloadEvent(
          DownloadEvent.STATUS_CANCELLED,
          -1, progress, url, pathSave
        )

        EventBus.getDefault().post(event)
        return
      }
    }
    updateDownloadStatus(pathSave, DownloadEvent.STATUS_FAILED, extra)
    val event = DownloadEvent(DownloadEvent.STATUS_FAILED, -1, progress, url, pathSave)
    EventBus.getDefault().post(event)
  }


  /*
  * helper
   */
  private fun cancelAllDownloads() {
    // Iterates over a snapshot so callbacks that remove entries during cancellation do not change
    // the collection being looped over.
    for (downloadThread in synchronized(downloads) { downloads.values.toList() }) {
      downloadThread.cancel()
      downloadThread.getPathSave()
        ?.let { updateDownloadStatus(it, DownloadEvent.STATUS_CANCELLED, null) }
    }
  }

  private fun createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel = NotificationChannel(
        NOTIFICATION_CHANNEL_ID,
        "Video Downloader",
        NotificationManager.IMPORTANCE_LOW
      )
      notificationManager.createNotificationChannel(channel)
    }
  }

  private fun nowMillis(): Long {
    synchronized(lock) {
      return System.currentTimeMillis()
    }
  }

  /**
   * Returns the segment after the last separator, for example "dir/sub/clip.mp4" gives "clip.mp4".
   */
  fun getFileName(path: String): String? {
    val items = path.split(File.separator)
    if (items.isEmpty()) return null
    return try {
      items.last()
    } catch (e: java.lang.Exception) {
      path
    }
  }

  override fun onCreate() {
    super.onCreate()
    notificationManager =
      getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    createNotificationChannel()
    // The compare-and-set starts the handler thread only once, since a HandlerThread cannot be
    // started twice.
    if (started.compareAndSet(false, true)) {
      handlerThread.start()

      val looper = handlerThread.looper
      handler = ServiceHandler(looper)
    }
  }

  override fun onDestroy() {
    // Records every remaining download as cancelled before cancelling it, then quitting the looper
    // discards any start or stop messages still queued.
    for (downloadThread in synchronized(downloads) { downloads.values.toList() }) {
      downloadThread.getPathSave()
        ?.let { updateDownloadStatus(it, DownloadEvent.STATUS_CANCELLED, null) }
      downloadThread.cancel()
    }
    stopForeground(true)
    handlerThread.quit()
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // STOP_ALL is handled directly on the calling thread; start and stop requests need an item in
    // the intent and are queued to the handler thread, so they run one at a time in arrival order.
    synchronized(lock) {
      val item = intent?.getParcelableExtra<FbModel>(EXTRA_ITEM_MODEL)
      val action = intent?.action
      if (action == ACTION_STOP_ALL_DOWNLOAD) {
        cancelAllDownloads()
      } else {
        if (item != null) {
          when (action) {
            ACTION_START_DOWNLOAD -> {
              sendMessage(WHAT_START_DOWNLOAD, item)
            }
            ACTION_STOP_DOWNLOAD -> {
              sendMessage(WHAT_STOP_DOWNLOAD, item)
            }
          }
        }
      }
    }
    // Not sticky, so the system does not recreate the service with a null intent after killing it.
    return START_NOT_STICKY
  }


  private fun sendMessage(what: Int, model: SModel?) {
    val m = handler?.obtainMessage(what, model) ?: return
    m.sendToTarget()
  }

  inner class ServiceHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
      val model = msg.obj as? SModel ?: return

      when (msg.what) {
        WHAT_START_DOWNLOAD -> startDownload(model)
        WHAT_STOP_DOWNLOAD -> stopDownload(model)
      }
    }
  }

  private fun startDownload(model: SModel) {
    val now = nowMillis()
    // Only TikTok items get the cookie from app settings; it is passed alongside the item's own
    // cookie.
    val cookie = if (SModel.ITEM_TYPE_TIKTOK == model.itemType)
      AppSettings.getTiktokCookie() else null
    val playableUrl = model.playableUrl ?: return
    val pathSave = model.targetOutput

    // an entry whose thread has already finished may be restarted
    if (synchronized(downloads) { downloads.containsKey(playableUrl) }) {
      val existing = synchronized(downloads) { downloads[playableUrl] }
      if (existing == null || existing.isAlive) {
        return
      }
    }
    if (pathSave == null) return
    // The thread name uses the same start time, for example FDownloader_1700000000000.
    val downloadThread =
      DownloadThread(
        model.itemType,
        this,
        playableUrl,
        now,
        "FDownloader_${now}",
        model.extension,
        this,
        model.cookie,
        cookie
      ).setTargetOutput(pathSave)
    synchronized(downloads) { downloads[playableUrl] = downloadThread }
    downloadThread.start()
    // Called after every start, so the service enters or stays in the foreground while at least
    // one download was started.
    startForeground(NOTIFICATION_ID, createNotification())
  }

  private fun stopDownload(model: SModel) {
    val url = model.playableUrl ?: ""
    val pathSave = model.targetOutput ?: ""
    // When no thread is registered for the URL, a cancelled event with progress -1 is posted
    // directly so listeners still get an answer.
    val downloadThread = synchronized(downloads) { downloads.remove(model.playableUrl) }
    if (downloadThread == null) {
      val event = DownloadEvent(
        DownloadEvent.STATUS_CANCELLED,
        -1,
        -1L,
        url,
        pathSave
      )
      EventBus.getDefault().post(event)
    } else {
      downloadThread.cancel()
    }
  }

  /**
   * Monitor object shared by onStartCommand and nowMillis.
   */
  inner class SyncLock : Serializable

  /**
   * Callers pass the download's save path as downloadId and the listener's extra string, or null,
   * as checksum.
   */
  abstract fun updateDownloadStatus(downloadId: String, status: Int, checksum: String?)
  abstract fun createNotification(): Notification

}
