/*
 * Lists the TVs that discovery reports and connects the one the user taps, driving the connecting
 * and result screens. Each discovery callback rebuilds rows through groupDevicesByName; devices
 * sharing a name become one TVObject whose candidates are sorted by service. A tap copies that
 * row's candidates into devices, may ask for the TV type, then goes through connectToTv and
 * connectDevice to PIN pairing (Samsung TVs do a remote handshake first). Readiness goes through
 * an ad to handleDeviceReady, and failures end in dismissConnectUi or a retry. Results that arrive
 * while the fragment is not resumed are held in pendingState until onResume.
 */
package app.loading

import app.adapter.DeviceAdapter
import ui.nativead.NativeAdPlacer
import app.ads.AnalyticsHelper
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.browser.BaseFragment
import app.binding.ConnectFragmentBinding
import callback.ConnectCallback
import core.cast.TVConnectSingleton
import com.alroren.tools.universal.tv.remote.control.R
import com.soltara.core.cast.service.WebServer
import com.connectsdk.core.AppInfo
import com.connectsdk.core.Util
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.NErrorCode
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.lorrorix.screenmirroring.remotetv.MyApplication
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity
import app.dialog.ActionDialog
import app.dialog.ConnectPermissionDialog
import app.dialog.ConnectWifiDialog
import app.dialog.DeviceSelectDialog
import app.dialog.PairingCodeDialog
import app.ads3.AnalyticsEventsKt.logTvConnectFailedWithName
import app.ads3.AnalyticsEventsKt.logTvConnected
import app.ads3.AnalyticsEventsKt.logTvConnecting
import app.ads3.hide
import app.ads3.setOnSafeClickListener
import app.ads3.show
import app.ads3.showToast
import remote.RemoteClient
import app.remote.RemoteController
import threading.ThreadUtils
import tutorial.TutorialFragment
import tv.TvConfig
import app.common.TvTypeDetector
import app.util2.AppHelper
import app.util2.Logger
import app.util2.NetworkUtils
import app.util2.StringUtils
import app.common.UrlBuilder

class TVConnectFragment : BaseFragment<ConnectFragmentBinding>(ConnectFragmentBinding::inflate), DiscoveryManagerListener, ConnectableDeviceListener {
    /**
     * Reset to false on every tap in connectDeviceFromGroup. It is set true by a 403 disconnect,
     * an empty PIN or a PIN-dialog cancel, and then makes onDeviceDisconnected show a toast
     * instead of retrying.
     */
    var pairingCancelled: Boolean = false
    /**
     * Guards connectDevice, so two connect starts never run their bodies at the same time.
     */
    private val lock = Any()
    /**
     * Candidate devices of the last tapped row, in the row's sorted order. onDeviceDisconnected
     * retries with the first one and treats an empty list as nothing to retry.
     */
    private val devices = ArrayList<ConnectableDevice>()
    /**
     * Built in setupData over the tvDevice list object itself, so updateDeviceList refills that
     * same list instead of replacing it.
     */
    private var adapter : DeviceAdapter? = null
    /**
     * Read from arguments in setupData. It changes which services groupDevicesByName drops, how
     * candidates are ordered, and whether loading screens go through callback.
     */
    private var currentMode = TYPE_LOCAL_MODE
    /**
     * Index of the last TV type picked, passed back so the picker reopens on the same choice; -1,
     * the picker's auto, until one is picked.
     */
    private var tvSelectType = -1
    var selectedDevice: ConnectableDevice ? = null
    /**
     * While true, groupDevicesByName adds no index suffix, so devices with equal names merge into
     * one row.
     */
    private val allowLabel = true
    /**
     * Rows shown by the adapter; changed only by updateDeviceList.
     */
    private val tvDevice = ArrayList<TVObject>()

    /**
     * Runs through rescanRunnable 10 seconds after it is posted, if not cancelled first.
     */
    private fun showRescanLayout() {
        AnalyticsHelper.logger.logEvent("show_layout_rescan_device")
        binding.llRescan.show()
    }

    private fun refreshAndShowWifi() {
        refreshDevices()
        showWifiDialog()
    }

    private fun animateTutorialHint() {
        binding.ltvCast.playAnimation()
    }

    /**
     * Hands showFullAdFor to showFullAd as the action to run for this device.
     */
    private fun connectAfterReady(device: ConnectableDevice?) {
        showFullAd({ showFullAdFor(device) }, "from_tv_connected")
    }

    /**
     * Runs 150 ms after setupListeners, so it logs whether rows existed at that moment.
     */
    private fun logFragConnectState() {
        AnalyticsHelper.logger.logEvent(
            "frag_connect_" + if (tvDevice.isEmpty()) "no_device"
            else "have_device"
        )
    }

    /**
     * The order matters: the previous device is erased from the singleton and this one is stored
     * before connecting, because onConnectionFailed reads the name from the singleton's device. A
     * device that is already connected skips connectDevice and goes straight to onDeviceReady.
     */
    private fun connectToTv(device: ConnectableDevice) {
        // Only Samsung TVs get the permission dialog; it is kept in connectingDialog so the result
        // handlers can dismiss it.
        if (TvTypeDetector.isSamsungTv(device, false) && isAdded) {
           val dialog =  ConnectPermissionDialog.companion.newInstance("Samsung TV", null)
            connectingDialog = dialog
            dialog?.show(
                parentFragmentManager,
                ConnectPermissionDialog::class.java.simpleName
            )
        }
        showConnectingState()
        TVConnectSingleton.getInstance().eraseDevice(null, true)
        device.dispose(false)
        TVConnectSingleton.getInstance().setDevice(device)
        if (device.isConnected) {
            onDeviceReady(device)
        } else {
            connectDevice(device)
        }
    }

    /**
     * In alternative mode the host shows loading through the Navigator callback; otherwise a
     * loading fragment is added over the full-screen container.
     */
    fun showConnectingState() {
        if (currentMode == TYPE_ALTERNATIVE) {
            (callback as? ConnectCallback.Navigator)?.navigate(ACTION_LOADING_FRAG)
            return
        }
        // On the back stack, so that popFullScreen and refreshScreen can take it away.
        addFragmentInActivity(LoadingConnectFragment.FACTORY.newInstance(LoadingConnectFragment.CONNECTING_TYPE), R.id.full_screen, true, null, false)
    }

    /**
     * Opens the type picker only while resumed, and re-checks that in the callback because the
     * user may answer after the fragment has paused.
     */
    fun pickTvType(onTypePicked: (String) -> Unit) {
        if (!getIsResumed().get()) return
        AnalyticsHelper.logger.logEvent("connect_dialog_pick_tv")

        (DeviceSelectDialog.Companion as DeviceSelectDialog.Companion).newInstance(tvSelectType) { index, titleResId ->
            if (!getIsResumed().get()) return@newInstance
            // Maps the chosen string resource to the label that pickTvTypeAction expects. An
            // unknown resource gives "", which the analytics event records as "empty".
            val selectedLabel = when (titleResId) {
                R.string.auto -> "Auto"
                R.string.fire_tv -> "FireTV"
                R.string.lg_tv -> "LG TV"
                R.string.roku_tv -> "Roku TV"
                R.string.samsung_tv -> "Samsung TV"
                R.string.sony_tv -> "Sony TV"

                else -> ""
            }

            // Stored so the next picker opens on this entry.
            tvSelectType = index
            binding.tvTvType.text = context?.getString(titleResId)

            onTypePicked(selectedLabel)

            AnalyticsHelper.logger.logEventWithBundle("connect_dialog_pick_tv_selected", Bundle().apply {
                if (TextUtils.isEmpty(selectedLabel)) putString("item_type", "empty")
                else putString("item_type", selectedLabel)
            })
        }.show(
            parentFragmentManager,
            DeviceSelectDialog::class.java.simpleName
        )
    }

    /**
     * With no rows, the rescan prompt is hidden and scheduled to reappear in 10 seconds. With
     * rows, the Wi-Fi dialog and any pending rescan prompt are removed and the adapter is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateListVisibility() {
        if (tvDevice.isEmpty()) {
            binding.llRescan.hide()
            handler.postDelayed(
                rescanRunnable,
                10000
            )
            binding.groupTvNote.visibility = View.VISIBLE
            binding.rcvDevices.visibility = View.INVISIBLE
        } else {
            dismissWifiDialog()
            handler.removeCallbacks(rescanRunnable)
            binding.llRescan.hide()
            adapter?.notifyDataSetChanged()
            binding.groupTvNote.visibility = View.INVISIBLE
            binding.rcvDevices.visibility = View.VISIBLE
        }
    }
    /**
     * Set by newInstance; the shown code uses it only as a Navigator in alternative mode.
     */
    var callback: ConnectCallback? = null

    /**
     * Samsung permission dialog from connectToTv; dismissed on success, on failure and in
     * onConnectionFailed.
     */
    private  var connectingDialog : ConnectPermissionDialog? = null

    /**
     * Connect starts are serialised under lock. Samsung TVs go through the remote
     * handshake first; all others go straight to PIN pairing. If anything throws, it is only
     * logged, and the connecting event is not sent.
     */
    fun connectDevice(connectableDevice: ConnectableDevice) {
        synchronized(lock) {
            // Falls back to the model name when the device has no friendly name.
            val deviceName =
                if (connectableDevice.friendlyName != null) connectableDevice.friendlyName
                else connectableDevice.modelName
            try {
                if (TvTypeDetector.isSamsungTv(connectableDevice, false)) {
                    context?.let { it.showToast("${getContext()?.getString(R.string.connecting_to)} SamsungTV") }
                    connectWithRemote(connectableDevice)
                } else {
                    Logger.debug("ttttt", "connect now to: $deviceName")
                    connectToDevice(connectableDevice)
                }
                // The connecting event is logged after the connect path has started, and it is
                // skipped if that path throws.
                val deviceId = (AppHelper.Companion as AppHelper.Companion).getDeviceBrand(connectableDevice)
                logTvConnecting(AnalyticsHelper.logger, deviceId, deviceName, connectableDevice.serviceId)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Grouping runs on the calling thread. Only the swap of rows and the view update are posted to
     * handler, so the list and the adapter change together.
     */
    fun refreshDevices() {
        val grouped: ArrayList<TVObject> = groupDevicesByName(
            ArrayList(DiscoveryManager.getInstance().compatibleDevices.values)
        )
        try {
            handler.post {
                updateDeviceList(grouped)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Clears and refills in place, so the adapter keeps a valid reference to the list.
     */
    private fun updateDeviceList(devices: ArrayList<TVObject>) {
        tvDevice.clear()
        tvDevice.addAll(devices)
        updateListVisibility()
    }

    @SuppressLint("SetTextI18n")
    override fun setupData() {
        handler.postDelayed(rescanRunnable, 10000)
        binding.toolbar.tvTitle.text = context?.getString(R.string.device_list)
        TVConnectSingleton.getInstance().addListener(this)
        val context = MyApplication.instance.applicationContext
        currentMode = arguments?.getInt(
            TYPE_CONNECT_EXTRA,
            TYPE_LOCAL_MODE
        ) ?: TYPE_LOCAL_MODE
        if (currentMode == TYPE_ALTERNATIVE) {
            binding.tvCastBrowser.visibility = View.GONE
        }
        binding.tvNote1Des.text = StringUtils.buildColoredHtml(
            context, 1, getString(R.string.cast_1)
        )
        binding.tvNote2Des.text = StringUtils.buildColoredHtml(
            context, 2, getString(R.string.cast_2)
        )
        binding.tvNote3Des.text = StringUtils.buildColoredHtml(
            context, 3, getString(R.string.cast_3)
        )
        // Clicks on the TV-type row are consumed and do nothing.
        binding.llTvType.setOnClickListener(this::ignoreViewClick)
        val TVdevices = tvDevice
        // A tapped row passes its TVObject and position to connectDeviceFromGroup.
        val onItemClick = { pos: Int, item: TVObject ->
            connectDeviceFromGroup(item,pos)
        }
        adapter = DeviceAdapter(context ,TVdevices,onItemClick)
        setupRecyclerView()
        if (tvDevice.isEmpty()) {
            binding.groupTvNote.visibility = View.VISIBLE
        } else {
            binding.groupTvNote.visibility = View.INVISIBLE
            binding.rcvDevices.visibility = View.VISIBLE
        }
        // The tutorial hint starts 500 ms after setup.
        handler.postDelayed(
            { animateTutorialHint() },
            500
        )
        NativeAdPlacer.loadInflatedWithShimmer(
            getActivity(),
            R.layout.native_ads_scale_height,
            binding.nativeAds.shimmerLayout,
            binding.nativeAds.container, true,
            null,getString(R.string.native_connect_device)
        )
        binding.toolbar.icTutorial.show()
        // Posted, so the Wi-Fi check runs after setup returns.
        scheduleWifiCheck()
    }

    /**
     * A row with no candidates does nothing. Otherwise the first candidate, the best-ranked
     * service after sorting, is connected. If TvTypeDetector finds no known TV in the group, the
     * user first picks a type.
     */
    private fun connectDeviceFromGroup(tvObject: TVObject, i: Int) {
        pairingCancelled = false
        AnalyticsHelper.logger.logEvent("start_tv_connect")
        devices.clear()
        devices.addAll(tvObject.listTV)
        if (!devices.isEmpty()) {
            val device = devices.first()
            if (TvTypeDetector.allNotAnyKnownTv(
                    tvObject.listTV,
                    TYPE_FIND_DEVICE == currentMode
                )
            ) {
                pickTvType { tvTypeLabel -> pickTvTypeAction(device, tvTypeLabel) }
                return
            }
            connectToTv(device)
        }
    }

    private fun setupRecyclerView() {
        binding.rcvDevices.layoutManager = LinearLayoutManager(MyApplication.instance.applicationContext)
        binding.rcvDevices.adapter = adapter
        binding.rcvDevices.isNestedScrollingEnabled = true
    }

    /**
     * "Auto" keeps the detected type. Any other label, including "" from an unknown choice, is
     * written with setTVType before connecting.
     */
    private fun pickTvTypeAction(device: ConnectableDevice, tvTypeLabel: String) {
        if (tvTypeLabel != "Auto") {
            ConnectableDevice.setTVType(device, tvTypeLabel)
        }
        connectToTv(device)
    }

    private fun ignoreViewClick(view: View) {
    }

    /**
     * Returns true only if the active network has both internet capability and Wi-Fi transport. No
     * active network gives null capabilities and so false.
     */
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return networkCapabilities != null &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Leaves without showing an ad.
     */
    override fun popBackStackWithAd() {
        popBackStack()
    }

    /**
     * Posts handleDeviceReady to handler so the result is handled there, whatever thread reported
     * readiness.
     */
    fun connectDeviceReady(device: ConnectableDevice?, scanMode: Boolean) {
        Logger.debug("zzzzz", "connectDeviceReady: ")
        handler.post { handleDeviceReady(scanMode, device) }
    }

    /**
     * One shared instance, so removeCallbacks can cancel the prompt that postDelayed scheduled.
     */
    private val rescanRunnable: Runnable =
        Runnable { showRescanLayout() }

    override fun popBackStack() {
        super.popBackStack()
        val activity = getActivity() as? BaseActivity<*>?
        activity?.showBackHomeOffer()
    }

    /**
     * Logs that the screen opened, then its device state 150 ms later.
     */
    override fun setupListeners() {
        AnalyticsHelper.logger.logEvent("frag_tv_connect")
        handler.postDelayed(
            { logFragConnectState() },
            150
        )
    }

    override fun initViews() {
        binding.toolbar.icTutorial.setOnSafeClickListener {
            addFragmentInActivity(
                TutorialFragment(),
                R.id.main_container,
                true,
                TutorialFragment::class.java.simpleName,false
            )
        }
        // Without a connection this shows the Wi-Fi dialog. With one, it only hides the prompt and
        // restarts the 10-second timer; discovery callbacks refill the list.
        binding.ivReloadSearch.setOnSafeClickListener {
            AnalyticsHelper.logger.logEvent("click_btn_rescan_device")
            if (context == null) return@setOnSafeClickListener
            if (!NetworkUtils.connectedFlag.get()) {
                showWifiDialog()
            } else {
                binding.llRescan.hide()
                handler.removeCallbacks(rescanRunnable)
                handler.postDelayed(rescanRunnable, 10000)
            }
        }
        // The browser entry starts the web-cast servers; a TV browser that connects to them switches the app to web cast.
        binding.tvCastBrowser.setOnSafeClickListener { WebServer.start2(it.context) }
       // Registered last, after the views are set up; onDestroy removes it.
       DiscoveryManager.getInstance().addListener(this)
    }

    /**
     * Sets the pairing type to PIN before the posted startPairingConnect calls connect().
     */
    fun connectToDevice(connectableDevice: ConnectableDevice) {
        Logger.debug("tttt", "connectToDevice: $connectableDevice")
        connectableDevice.setPairingType(DeviceService.PairingType.PIN_CODE)
        handler.post {
            startPairingConnect(
                connectableDevice
            )
        }
    }

    /**
     * When the singleton's isTvType is set, the handshake is skipped and PIN pairing starts at
     * once. Otherwise a RemoteClient for the device IP is stored in the singleton. A success on
     * either port continues to connectToDevice, and a failure on both disconnects the remote and
     * reports the failure on the main thread.
     */
    fun connectWithRemote(device: ConnectableDevice) {
        lateinit var deviceName: String
        if (TVConnectSingleton.getInstance().isTvType) {
            try {
                connectToDevice(device)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        } else {
            deviceName = if (device.friendlyName != null) device.friendlyName else device.modelName
            val finalDeviceName = deviceName
            // The app-list listener ignores both results; the client is used here only for its
            // connect step.
            val remoteClient =
                RemoteClient(
                    MyApplication.instance.applicationContext,
                    device.ipAddress,
                    object : Launcher.AppListListener {
                        override fun onSuccess(list: List<AppInfo>?) {}

                        override fun onError(error: ServiceCommandError?) {}
                    })
            TVConnectSingleton.getInstance().remoteClient = remoteClient
            // Try port 8002 first, then fall back to 8001
            remoteClient.connect(8002, object : RemoteClient.Callback {
                override fun onFailure(mErrorCode: String?, controller: RemoteController) {
                    Logger.log("zzzzz onFailure")
                    remoteClient.connect(8001, object : RemoteClient.Callback {
                        override fun onFailure(mErrorCode: String?, tvController: RemoteController?) {
                            Logger.log("zzzzz onFailure: SS")
                            TVConnectSingleton.getInstance().disconnectRemote()
                            ThreadUtils.runOnMainThread {
                                showConnectFailure(this@TVConnectFragment, finalDeviceName)
                            }
                        }

                        override fun onSuccess(tvController: RemoteController?) {
                            Logger.log("zzzzz onSuccess: SS")
                            try {
                                connectToDevice(device)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }

                override fun onSuccess(controller: RemoteController) {
                    Logger.log("tttt onSuccess: rmt")
                    try {
                        connectToDevice(device)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Shows the failure toast, then either handles the failure now or, when not resumed, leaves it
     * for onResume.
     */
    private fun showConnectFailure(fragment: TVConnectFragment, deviceName: String) {
        fragment.getContext()?.let {
            it.showToast(
                getContext()?.getString(R.string.failed_to_connect).toString() + " " + deviceName
            )
        }
        if (fragment.getIsResumed().get()) {
            fragment.handleConnectResult(false)
        } else {
            fragment.pendingState = ConnectState.CONNECT_FAILED
        }
    }

    /**
     * Set only when a result arrives while the fragment is not resumed. onResume applies it once
     * and resets it to NONE.
     */
    var pendingState = ConnectState.NONE


    enum class ConnectState {
        NONE, CONNECTED, CONNECT_FAILED
    }



    /**
     * Each device first gets its TV type detected. Devices without an IP or service names, or
     * whose names are "null", are dropped. Find mode also drops LG devices on DIAL. For DIAL and
     * AndroidTV services, an Android TV's IP and remote URL are recorded, and local mode then
     * drops the device. Rows are merged by name alone, so the row's IP comes from its first
     * device. A device that throws is logged and skipped.
     */
    fun groupDevicesByName(discoveredDevices: ArrayList<ConnectableDevice>): ArrayList<TVObject> {
        val listResult = ArrayList<TVObject>()
        var i = 0
        for (device in discoveredDevices) {
            try {
                TvTypeDetector.detectAndSetTvType(device)
                var ipAddress = device.ipAddress
                if (TextUtils.isEmpty(ipAddress) || TextUtils.isEmpty(device.connectedServiceNames) || device.connectedServiceNames.equals("null", true)) {
                    continue
                }
                if (this.currentMode == TYPE_FIND_DEVICE && !TextUtils.isEmpty(device.serviceId) && device.serviceId.equals("DIAL", true) && TvTypeDetector.isLgTv(device, false)) {
                    continue
                }
                if (device.serviceId.equals("DIAL", true) || device.serviceId.equals("AndroidTV", true) || device.serviceId.equals("AndroidTV2", true)) {
                    // This happens before the local-mode skip, so the Android TV IP and URL are
                    // recorded even for devices that never get a row.
                    if (TvTypeDetector.isAndroidTv(device, false)) {
                        TvConfig.androidTvIp = device.ipAddress
                        TVConnectSingleton.getInstance().setRemoteUrl(
                            UrlBuilder.build(MyApplication.instance, device.ipAddress)
                        )
                    }
                    if (this.currentMode == TYPE_LOCAL_MODE) {
                        continue
                    }
                }
                if (device.ipAddress != null) {
                    ipAddress = device.ipAddress
                }
                var deviceName = if (device.friendlyName != null) device.friendlyName else device.modelName
                if (!allowLabel) {
                    deviceName = "${deviceName}_$i"
                    i++
                }
                // For example, "Living Room" seen through Chromecast and then webOS TV yields one
                // row holding both devices.
                val findTv =
                    listResult.firstOrNull {
                        it.tvName == deviceName
                    }
                if (findTv != null) {
                    findTv.listTV.add(device)
                    val tvDevices = findTv.listTV
                    // Devices of one TV are ordered by a service rank key, case-insensitively
                    val orderComparator = compareBy(String.CASE_INSENSITIVE_ORDER) { item: ConnectableDevice ->
                        val serviceNames = item.connectedServiceNames
                        // In find mode, a row with DIAL, Chromecast and AndroidTV gets the keys
                        // ZZZZA, AABAA and AAAAA, so the order is AndroidTV, Chromecast, DIAL;
                        // AndroidTV becomes the first candidate.
                        if (this.currentMode == TYPE_FIND_DEVICE) {
                            when (serviceNames) {
                                "Chromecast" -> "AABAA"
                                "webOS TV" -> "ABAAA"
                                "DIAL" -> "ZZZZA"
                                "AndroidTV", "AndroidTV2" -> "AAAAA"
                                else -> serviceNames
                            }
                        } else {
                            // In local mode, Chromecast (AAAAA) sorts before webOS TV (ABAAA).
                            // Unmapped services sort by their own names, so "Roku" (R) comes
                            // before the Z keys.
                            when (serviceNames) {
                                "Chromecast" -> "AAAAA"
                                "webOS TV" -> "ABAAA"
                                "DIAL" -> "ZZZZZ"
                                "AndroidTV", "AndroidTV2" -> "ZZZAA"
                                else -> serviceNames
                            }
                        }
                    }
                    // Re-sorted on every merge, so the list is in order no matter which device
                    // discovery reported first.
                    tvDevices.sortWith(orderComparator)
                } else {
                    val arrayList2 = ArrayList<ConnectableDevice>()
                    arrayList2.add(device)
                    listResult.add(TVObject(deviceName, ipAddress, arrayList2))
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        return listResult
    }

    /**
     * Returns 0 if either service name is null, and -100 if either side's service names equal
     * DIAL, ignoring case; otherwise 0.
     */
    object DialFirstComparator : (ConnectableDevice, ConnectableDevice) -> Int {
        override fun invoke(t1: ConnectableDevice, t2: ConnectableDevice): Int {
            if (t1.connectedServiceNames == null || t2.connectedServiceNames == null) {
                return 0
            }
            if (t1.connectedServiceNames.equals("DIAL", true)) {
                return -100
            }
            return if (t2.connectedServiceNames.equals("DIAL", true)) -100 else 0
        }
    }

    /**
     * One displayed TV: the merged name, the IP of its first device, and its candidate devices in
     * connection order.
     */
    data class TVObject(@JvmField var tvName : String,
                        @JvmField var ipAddrs: String,
                        @JvmField var listTV : ArrayList<ConnectableDevice>,
                        @JvmField var connected :  Boolean = false)

    override fun onCapabilityUpdated(connectableDevice: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {}

    /**
     * A missing error counts as code 0. If the fragment is detached, only an analytics event is
     * logged. Otherwise the toast names the singleton's current device, or uses the invalid-code
     * text, and that device is erased. The permission dialog and the connecting UI are then
     * closed.
     */
    override fun onConnectionFailed(connectableDevice: ConnectableDevice?, error: ServiceCommandError?) {
        Logger.debug("tttt", "onConnectionFailed: ")
        val code = error?.code ?: 0
        Logger.debug(Util.T, "onConnectionFailed: $code")
        if (!isAdded) {
            AnalyticsHelper.logger.logEvent("on_tv_connect_failed")
            return
        }
        val singleton = TVConnectSingleton.getInstance()
        val activeDevice = singleton.device

        val deviceName: String
        if (activeDevice != null) {
            deviceName = if (activeDevice.friendlyName != null) activeDevice.friendlyName else activeDevice.modelName
            context?.let { ctx ->
                val text = if (NErrorCode.invalidCode(code)) {
                    getContext()?.getString(R.string.invalid_code).toString()
                } else {
                    "${getContext()?.getString(R.string.failed_to_connect)} $deviceName"
                }
                ctx.showToast(text)
            }
            TVConnectSingleton.getInstance().eraseDevice(error, false)
        } else {
            deviceName = "none"
        }
        logTvConnectFailedWithName(AnalyticsHelper.logger, deviceName, activeDevice?.serviceId)
        connectingDialog?.dismissAllowingStateLoss()
        this.dismissConnectUi()
    }

    /**
     * Removes both listeners registered in setupData and initViews, so callbacks stop before the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        TVConnectSingleton.getInstance().removeListener(this)
        DiscoveryManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    private var firstScreenDialog: ActionDialog? = null

    private var pinDialog: PairingCodeDialog? = null

    /**
     * Every change from discovery rebuilds the whole list from compatibleDevices.
     */
    override fun onDeviceAdded(manager: DiscoveryManager?, connectableDevice: ConnectableDevice?) {
        refreshDevices()
    }

    /**
     * Delegates with no error, which gives code 0.
     */
    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        onDeviceDisconnected(device, null)
    }

    /**
     * Errors that are not ServiceCommandError count as code 0. After the 403 handling, a
     * disconnect with no candidates or with pairing cancelled shows a toast and closes the
     * connecting UI. Any other disconnect reconnects the first candidate of the tapped row.
     */
    override fun onDeviceDisconnected(connectableDevice: ConnectableDevice?, error: Error?) {
        val code = if (error is ServiceCommandError) error.code else 0
        Logger.debug(Util.T, "onDeviceDisconnected: $code")
        if (!isAdded) return
        var actualCode = code
        // 403 while the pin dialog is visible means the user rejected the pairing on the TV
        if (code == 403) {
            pairingCancelled = true
            try {
                if (pinDialog?.isVisible == true) {
                    try {
                        pinDialog?.dismissAllowingStateLoss()
                    } catch (ignored: Exception) {}
                    // -2000 marks a rejection on the TV and selects the user_rejected toast,
                    // unless NErrorCode.invalidCode accepts the code first, because the when
                    // checks that first.
                    actualCode = -2000
                }
            } catch (ignored: Exception) {}
        }
        connectableDevice?.let { device ->
            Logger.debug("ttttt", "onDeviceDisconnected ${device.friendlyName}")
            val deviceName = device.friendlyName ?: device.modelName
            if (devices.isEmpty()) {
                context?.let { ctx ->
                    val msg = when {
                        NErrorCode.invalidCode(actualCode) -> getContext()?.getString(R.string.invalid_code).toString()
                        actualCode == -2000 -> getContext()?.getString(R.string.user_rejected).toString()
                        else -> "${getContext()?.getString(R.string.failed_to_connect)} $deviceName"
                    }
                    ctx.showToast(msg)
                }

                dismissConnectUi()
            } else if (pairingCancelled) {
                context?.let { context ->
                    val text = when {
                        NErrorCode.invalidCode(actualCode) -> getContext()?.getString(R.string.invalid_code).toString()
                        actualCode == -2000 -> getContext()?.getString(R.string.user_rejected).toString()
                        else -> "${getContext()?.getString(R.string.failed_to_connect)} $deviceName"
                    }
                    context.showToast(text)
                }
                dismissConnectUi()
            } else {
                val retryDevice = devices.first()
                // The retry device is stored in the singleton first, as in connectToTv, so failure
                // handling reads the right name.
                TVConnectSingleton.getInstance().setDevice(retryDevice)
                connectDevice(retryDevice)
            }
        }
    }
    /**
     * Waits 100 ms before the ad and result steps.
     */
    override fun onDeviceReady(connectableDevice: ConnectableDevice?) {
        Logger.debug("zzzzzzz", "onDeviceReady 2222222: ")
        handler.postDelayed(
            { connectAfterReady(connectableDevice) },
            100
        )
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, connectableDevice: ConnectableDevice?) {
        refreshDevices()
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, connectableDevice: ConnectableDevice?) {
        refreshDevices()
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        refreshDevices()
    }

    /**
     * Shows the dialog that startPairingConnect built for the requested pairing type. A
     * first-screen request before those dialogs exist is ignored, and any exception from showing a
     * dialog is only logged.
     */
    override fun onPairingRequired(
        device: ConnectableDevice?,
        service: DeviceService?,
        pairingType: DeviceService.PairingType?
    ) {
        if (!isAdded) return
        when (pairingType) {
            DeviceService.PairingType.FIRST_SCREEN -> {
                try {
                    if (firstScreenDialog == null) return
                    firstScreenDialog?.show(
                        parentFragmentManager,
                        ActionDialog::class.java.simpleName
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            DeviceService.PairingType.PIN_CODE, DeviceService.PairingType.MIXED -> {
                try {
                    pinDialog?.show(parentFragmentManager, PairingCodeDialog::class.java.simpleName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {}
        }
    }


    /**
     * Applies a result that arrived while paused. A success uses scan mode unless in find mode,
     * matching showFullAdFor.
     */
    override fun onResume() {
        super.onResume()
        when (pendingState) {
            ConnectState.CONNECTED -> handleConnectResult(true, currentMode != TYPE_FIND_DEVICE)
            ConnectState.CONNECT_FAILED -> handleConnectResult(false)
            else -> {}
        }
        pendingState = ConnectState.NONE
    }

    /**
     * Success refreshes the host screen after a delay. Failure closes the connecting UI. Both
     * dismiss the Samsung permission dialog.
     */
    fun handleConnectResult(success: Boolean, scanMode: Boolean = false) {
        when (success) {
            true -> {
                connectingDialog?.dismissAllowingStateLoss()
                notifyMainActivityDelayed(scanMode)
            }
            false -> {
                connectingDialog?.dismissAllowingStateLoss()
                dismissConnectUi()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    fun scheduleWifiCheck() {
        handler.post { retryWifiCheck() }
    }

    /**
     * Uses NetworkUtils.connectedFlag instead of isWifiConnected.
     */
    fun retryWifiCheck() {
        if (NetworkUtils.connectedFlag.get()) {
            dismissWifiDialog()
        } else {
            showWifiDialog()
        }
    }

    var wifiDialog: ConnectWifiDialog? = null

    /**
     * Does nothing unless the fragment is added and resumed and no dialog with this tag, nor the
     * held instance, is already showing. Any stale instance is dismissed before a new one is
     * created.
     */
    fun showWifiDialog() {
        if (!isAdded || parentFragmentManager.findFragmentByTag("DIALOG_CONNECT_WIFI") is ConnectWifiDialog || !getIsResumed().get()) return
        if (wifiDialog?.isAdded == true) return
        try {
            wifiDialog?.dismissAllowingStateLoss()
        } catch (ignored: Exception) {}

        wifiDialog = ConnectWifiDialog()
        wifiDialog?.show(parentFragmentManager, "DIALOG_CONNECT_WIFI")
    }

    /**
     * Found by tag, so it works for any instance, including one shown before this fragment held
     * it.
     */
    fun dismissWifiDialog() {
        try {
            (parentFragmentManager.findFragmentByTag("DIALOG_CONNECT_WIFI") as? DialogFragment)?.dismissAllowingStateLoss()
        } catch (ignored: Exception) {}
    }

    fun scheduleRefresh() {
        handler.post { refreshAndShowWifi() }
    }

    /**
     * Reverses showConnectingState for the current mode: it navigates away from the loading screen
     * in alternative mode, or pops the full-screen layer otherwise.
     */
    fun dismissConnectUi() {
        if (currentMode == TYPE_ALTERNATIVE) {
            (callback as? ConnectCallback.Navigator)?.navigate(ACTION_HIDE_LOADING_FRAG)
            return
        }
        (activity as? BaseActivity<*>)?.popFullScreen()
    }

    /**
     * Alternative mode skips the refresh; otherwise refreshScreen runs 500 ms later.
     */
    fun notifyMainActivityDelayed(scanMode: Boolean = true) {
        if (currentMode == TYPE_ALTERNATIVE) return
        handler.postDelayed({ setMainActivityFlag(scanMode) }, 500)
    }

    fun setMainActivityFlag(scanMode: Boolean) {
        (activity as? BaseActivity<*>)?.refreshScreen(scanMode)
    }

    /**
     * The result is applied or deferred depending on whether the fragment is resumed. The toast
     * and the connected event happen either way; the name falls back to the model name and is null
     * for a null device.
     */
    fun handleDeviceReady(scanMode: Boolean, device: ConnectableDevice?) {
        if (getIsResumed().get()) {
            handleConnectResult(true, scanMode)
        } else {
            pendingState = ConnectState.CONNECTED
        }

        val deviceId = (AppHelper.Companion as AppHelper.Companion).getDeviceBrand(device)
        val deviceName = if (device?.friendlyName != null) {
            device.friendlyName
        } else {
            device?.modelName
        }

        context?.let { ctx ->
            ctx.showToast("${getContext()?.getString(R.string.connected_to)} $deviceName")
        }

        logTvConnected(AnalyticsHelper.logger, deviceId, deviceName, device?.serviceId)
    }

    /**
     * The PIN dialog and the first-screen dialog are built before connect() so onPairingRequired
     * can show the one the TV asks for. An empty code counts as a cancel.
     */
    fun startPairingConnect(connectableDevice: ConnectableDevice) {
        // First-screen pairing is accepted on the TV itself; the dialog only tells the user so.
        firstScreenDialog = ActionDialog {}
        // The PIN listener treats an empty code like a cancel; a non-empty code is sent to the
        // device. A cancel also closes the connecting UI.
        pinDialog = PairingCodeDialog(object : PairingCodeDialog.PinCodeListener {
            override fun onCodeEntered(code: String) {
                try {
                    if (TextUtils.isEmpty(code)) {
                       pairingCancelled = true
                        connectableDevice.cancelPairing()
                    } else {
                        connectableDevice.sendPairingKey(code)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onCancel() {
                this@TVConnectFragment.pairingCancelled = true
                try {
                    connectableDevice.cancelPairing()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                this@TVConnectFragment.dismissConnectUi()
            }
        })
        // Both dialogs exist before connect(), so onPairingRequired can show them. The singleton
        // timeout is started right after.
        connectableDevice.connect()
        TVConnectSingleton.getInstance().scheduleConnectionTimeout(TVConnectSingleton.CONNECT_TIMEOUT_MS)
    }


    /**
     * A null device stops here. Otherwise scan mode is true in every mode except find mode.
     */
    fun showFullAdFor(device: ConnectableDevice?) {
        device?.let { connectDeviceReady(it, this@TVConnectFragment.currentMode != TYPE_FIND_DEVICE) }
    }

    /**
     * TYPE_CONNECT_EXTRA is the argument key for the mode; the ACTION values are the names sent
     * through the Navigator callback.
     */
    companion object {
        val ACTION_RESCAN_FRAG = "action_rescan_frag"
        val ACTION_WEB_BROWSER_FRAG = "action_web_browser_frag"
        val TYPE_CONNECT_EXTRA = "type-connect-extra"
        val TYPE_LOCAL_MODE = 1
        val TYPE_FIND_DEVICE = 16
        val TYPE_ALTERNATIVE = 17
        val TAG = "TVConnectFragment"
        val ACTION_TV_FRAG = "action_tv_frag"
        val ACTION_BROWSER_FRAG = "action_browser_frag"
        val ACTION_LOADING_FRAG = "action_loading_frag"
        val ACTION_FIRE_FRAG = "action_fire_frag"
        val ACTION_HIDE_LOADING_FRAG = "action_hide_loading_frag"
        val ACTION_BACK_MIRROR_FRAG = "action_back_mirror_frag"

        /**
         * The callback is set directly on the new instance, while the mode goes into the arguments
         * that setupData reads.
         */
        fun newInstance(callback: ConnectCallback, type: Int = TYPE_LOCAL_MODE): Fragment {
            val fragment = TVConnectFragment()
            fragment.callback = callback
            val bundle = Bundle()
            bundle.putInt(TYPE_CONNECT_EXTRA, type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
