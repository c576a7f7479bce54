/*
 * Hosts one on-screen TV remote: it inflates a layout picked by the tvType argument, finds its
 * buttons and sends clicks and touches through onClick and onTouch to the RemoteManager taken from
 * the parent listener. Before a key is sent, a click may first be turned away by an
 * openMainActivity redirect, a back-navigation check or a per-button CastPolicy lock that opens
 * the purchase screen. onTouch swaps pressed backgrounds on the volume, channel and media groups
 * and turns touch-pad gestures into tap, move and scroll calls. Voice input either streams
 * microphone PCM to the device from a background thread or starts a speech recognizer, and
 * onActivityResult forwards recognizer text. Private listening binds an audio service; the
 * connection state and the shared isRokuCastPending flag on TVConnectSingleton drive the headphone
 * icon, and onStop or a cast-unavailable event turns it off.
 */
package tvremote

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.provider.Settings
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ClickTouchPagerAdapter
import app.ads.RemoteConfig
import app.ads3.RemoteConfigKt.getAdIntervalButton
import app.ads3.hide
import app.ads3.RemoteConfigKt.isForceVip
import app.ads3.setOnSafeClickListener
import app.ads3.showToast
import app.binding.RemoteFragmentBinding
import app.browser.BaseFragment
import app.cast.MainRemoteFragment
import app.cast.CastFragment
import app.common.VibrationHelper
import app.device.DialUrls
import app.device3.PrivateListeningChecker
import app.dialog.PermissionDialog
import app.dialog.PinCodeDialog
import app.dialog.VolumeDialogFragment
import app.ads2.ActivityLauncher
import app.remote.AndroidTvRemote
import app.remote.RemoteManager
import app.roku.remote.RemoteAudioInterface
import app.util2.AppPrefs
import app.util2.CastPolicy
import app.util2.NetworkUtils
import app.util2.SpeechRecognizerHelper
import com.alroren.core.AdManager
import com.alroren.tools.universal.tv.remote.control.R
import com.soltara.core.cast.event.MessageEvent
import com.soltara.core.cast.helper.roku.prvlistening.audio.remoteaudio.RemoteRokuAudio
import com.tbruyelle.rxpermissions3.RxPermissions
import com.lorrorix.screenmirroring.remotetv.MyApplication
import com.lorrorix.screenmirroring.remotetv.custom.LockableScrollView
import com.lorrorix.screenmirroring.remotetv.srv.MyRemoteRokuAudio
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity
import core.cast.TVConnectSingleton
import mira.MiraFragment
import java.util.concurrent.Semaphore
import kotlin.math.abs

class RemoteFragment : BaseFragment<RemoteFragmentBinding>(RemoteFragmentBinding::inflate),
    View.OnClickListener, View.OnTouchListener {
    companion object {
        /**
         * Bundle key for the tvType string; setupData reads it back and falls back to the field
         * default when it is absent.
         */
        const val TV_TYPE_KEY = "tv-type-extras"
        /**
         * remoteListener is not part of the Bundle and is set only here, so an instance built any
         * other way has a null listener and therefore a null device, and every device?. call
         * becomes a no-op.
         */
        fun newInstance(tvType: String, remoteListener: MainRemoteFragment?): RemoteFragment {
            val remoteFragment = RemoteFragment()
            val args = Bundle()
            args.putString(TV_TYPE_KEY, tvType)
            remoteFragment.setArguments(args)
            remoteFragment.remoteListener = remoteListener
            return remoteFragment
        }
    }

    private var iv_fast_backward: View? = null
    private var iv_home: View? = null
    private var iv_remote_list: View? = null
    private var iv_mute: View? = null
    private var iv_remote_mic: View? = null
    private var iv_fast_forward: View? = null
    private var iv_power: View? = null
    private var iv_remote_next: View? = null
    private var iv_remote_play: View? = null
    private var iv_volume_down: View? = null
    private var iv_volume_up: View? = null
    private var iv_ch_up: View? = null
    private var iv_ch_down: View? = null
    /**
     * Public so the owner can reach the pager; setupPager turns off swiping and resetPagerPosition
     * jumps it back to page 0.
     */
    var viewPager: ViewPager2? = null
    private var scrollView: LockableScrollView? = null
    private var ll_volume: View? = null
    private var ll_ch: View? = null
    private var iv_remote_search: View? = null
    private var iv_remote_keyboard: View? = null
    private var iv_remote_back: View? = null
    private var extra: View? = null
    private var iv_remote_info: View? = null
    private var iv_remote_reload: View? = null
    private var iv_remote_headphone: View? = null
    private var iv_remote_setting: View? = null
    private var iv_remote_pause: View? = null
    private var iv_remote_stop: View? = null
    private var ll_remote_media: View? = null
    private var iv_remote_color: View? = null
    private var iv_remote_exit: View? = null
    private var tv_ok: View? = null
    private var iv_remote_ytb: View? = null
    /**
     * Parent remote screen; it provides the connection manager, the progress indicator, back
     * navigation and reconnect.
     */
    private var remoteListener: MainRemoteFragment? = null
    /**
     * Target of every key press; copied from remoteListener in setupData and never changed
     * afterwards in this class.
     */
    private var device: RemoteManager? = null
    /**
     * At most one volume dialog is tracked; showVolumeDialog dismisses the previous one before it
     * creates a new one.
     */
    private var dialog: VolumeDialogFragment? = null
    private var pagerAdapter: ClickTouchPagerAdapter? = null
    /**
     * Binder proxy to the private-listening service; non-null only between onServiceConnected and
     * a disconnect, a failed binding or togglePrivateListening.
     */
    private var iRemoteAudioInterface: RemoteAudioInterface? = null

    /**
     * Set when the service connects and cleared by the connection callbacks;
     * togglePrivateListening reads it to choose between stopping and starting.
     */
    private var isActivePrivateListening = false
    private var popupWindow: PopupWindow? = null
    /**
     * Down point of the current touch-pad gesture; ACTION_MOVE never changes it, so every move is
     * measured from where the finger first went down.
     */
    private var mX: Float = 0.toFloat()
    private var mY: Float = 0.toFloat()
    private var isTap: Boolean = false

    /**
     * Owned by startRecording and released only in releaseRecorder; the capture thread stops
     * looping once it finds this null.
     */
    private var audioRecord: AudioRecord? = null
    private var threadRecord: Thread? = null
    /**
     * True from startRecording until releaseRecorder; toggleMicCapture uses it as the on/off
     * state, and AudioChunkTask skips sending once it turns false.
     */
    private var isRecording: Boolean = false
    /**
     * Main-thread handler that moves each captured audio chunk off the capture thread so
     * device.sendBytes runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Schedules the old-protocol voice timeout; cancelPrivateListeningTimeout removes the same
     * runnable from it.
     */
    private var timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds before showProblemAndStop runs if old-protocol voice input produces nothing;
     * 10000 means ten seconds.
     */
    private var timeout = 10000
    /**
     * Default remote type, used when the arguments carry no TV_TYPE_KEY.
     */
    private var tvType = "Sony TV"

    /**
     * Callbacks for the audio service bound in setPrivateListening; each one updates the interface
     * reference, the active flag and the icon, so the button always matches the binding.
     */
    private val remoteAudioServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            Log.d("ttttt", "onServiceConnected")

            // Wraps the raw binder so AIDL calls such as selectDevice and stopAudio can be made on
            // it.
            iRemoteAudioInterface = RemoteAudioInterface.RemoteAudioStub.asInterface(iBinder)
            isActivePrivateListening = true
            try {
                // Points the service at the connected TV through its base URL, built from the same
                // TVConnectSingleton device that setPrivateListening checked.
                iRemoteAudioInterface?.selectDevice(
                    DialUrls.buildBaseUrl(
                        context,
                        TVConnectSingleton.getInstance().device
                    )
                )
                // Setting the shared pending flag before updateHeadphoneIcon makes the icon show
                // the active state, and it makes onStop and the cast-unavailable handler turn
                // listening off later.
                TVConnectSingleton.getInstance().isRokuCastPending = true
                iRemoteAudioInterface?.stopAudio()
                updateHeadphoneIcon()

            } catch (e: RemoteException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // Service has unexpectedly disconnected, its process crashed.
            isActivePrivateListening = false
            // Clearing the shared flag here lets onStop skip togglePrivateListening once the
            // service has gone.
            TVConnectSingleton.getInstance().isRokuCastPending = false
            iRemoteAudioInterface = null
            updateHeadphoneIcon()
        }

        // Called when the service returns a null binder; the interface reference and the active
        // flag are cleared so later toggles start a fresh bind.
        override fun onNullBinding(name: ComponentName?) {
            isActivePrivateListening = false
            iRemoteAudioInterface = null
            updateHeadphoneIcon()
        }

        // Called when the binding is dead for good; all state is reset as for a disconnect,
        // because the same connection will not call back again.
        override fun onBindingDied(name: ComponentName?) {
            isActivePrivateListening = false
            TVConnectSingleton.getInstance().isRokuCastPending = false
            iRemoteAudioInterface = null
            updateHeadphoneIcon()
        }
    }

    /**
     * Created only on first use, which is startVoiceRecognition for every type except AndroidTV.
     */
    val remoteViewModel by lazy { SpeechRecognizerHelper(this@RemoteFragment) }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started; it is launched with the app-settings screen from
     * requestRecordPermission.
     */
    private val requestRecordAudioPermission =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleMicPermissionResult(result)
        }

    /**
     * The settings screen returns no usable result, so the permission is checked again on return:
     * if granted, voice starts, otherwise a toast explains that recording is needed.
     */
    private fun handleMicPermissionResult(result: ActivityResult) {
        context?.let {
            if (ActivityLauncher.hasPermission(it, Manifest.permission.RECORD_AUDIO)) {
                startVoiceRecognition()
            } else {
                Toast.makeText(it, R.string.record_is_required, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * The drawable depends only on isRokuCastPending in both branches; the interface branch also
     * reads isEnabled over the binder, which is the call that can throw RemoteException.
     */
    private fun updateHeadphoneIcon() {
        try {
            when {
                (iRemoteAudioInterface != null) -> {

                    Log.d("ttttt", "iRemoteAudioInterface.isRemoteAudioActive ${iRemoteAudioInterface!!.isEnabled}")

                    if (TVConnectSingleton.getInstance().isRokuCastPending) {

                        (iv_remote_headphone as? ImageView)?.setImageResource(R.drawable.ic_remote_headphone_active_state)

                    } else {

                        (iv_remote_headphone as? ImageView)?.setImageResource(R.drawable.ic_remote_headphone_state)
                    }
                }

                else -> {
                    if (TVConnectSingleton.getInstance().isRokuCastPending) {
                        (iv_remote_headphone as? ImageView)?.setImageResource(R.drawable.ic_remote_headphone_active_state)

                    } else {
                        (iv_remote_headphone as? ImageView)?.setImageResource(R.drawable.ic_remote_headphone_state)
                    }
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Every button gets the same click listener, while only the volume, channel and media buttons
     * also get the touch listener, which swaps pressed backgrounds; onTouch returns false for
     * them, so the click still reaches onClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        iv_fast_backward?.setOnClickListener(this)
        iv_home?.setOnClickListener(this)
        iv_remote_list?.setOnClickListener(this)
        iv_mute?.setOnClickListener(this)
        iv_remote_mic?.setOnClickListener(this)
        iv_fast_forward?.setOnClickListener(this)
        iv_power?.setOnClickListener(this)
        iv_remote_next?.setOnClickListener(this)
        iv_remote_play?.setOnClickListener(this)
        iv_volume_down?.setOnClickListener(this)
        iv_volume_up?.setOnClickListener(this)
        iv_ch_up?.setOnClickListener(this)
        iv_ch_down?.setOnClickListener(this)
        iv_remote_back?.setOnClickListener(this)
        extra?.setOnClickListener(this)
        iv_remote_keyboard?.setOnClickListener(this)
        iv_remote_headphone?.setOnClickListener(this)
        iv_remote_info?.setOnClickListener(this)
        iv_remote_reload?.setOnClickListener(this)
        iv_remote_color?.setOnClickListener(this)
        iv_remote_exit?.setOnClickListener(this)
        tv_ok?.setOnClickListener(this)
        iv_remote_search?.setOnClickListener(this)
        iv_remote_setting?.setOnClickListener(this)
        iv_remote_pause?.setOnClickListener(this)
        iv_remote_stop?.setOnClickListener(this)
        iv_remote_ytb?.setOnClickListener(this)
        iv_volume_up?.setOnTouchListener(this)
        iv_volume_down?.setOnTouchListener(this)
        iv_ch_up?.setOnTouchListener(this)
        iv_ch_down?.setOnTouchListener(this)
        iv_remote_play?.setOnTouchListener(this)
        iv_fast_forward?.setOnTouchListener(this)
        iv_fast_backward?.setOnTouchListener(this)
        iv_remote_pause?.setOnTouchListener(this)
    }

    /**
     * Must run before bindViews, since every button is looked up inside the layout added here; an
     * unknown tvType falls back to the generic remote_view layout.
     */
    private fun addRemoteView() {
        val remoteLayout = binding.root.findViewById<View>(R.id.ll_container) as? LinearLayout
        val remoteView: View = when (tvType) {
            "Roku TV" -> View.inflate(context, R.layout.remote_view_roku_tv, null)
            "AndroidTV" -> View.inflate(context, R.layout.remote_view_android_tv, null)
            "Sony TV" -> View.inflate(context, R.layout.remote_view_sony_tv, null)
            "LG TV" -> View.inflate(context, R.layout.remote_view_lg_tv, null)
            "Samsung TV" -> View.inflate(context, R.layout.remote_view_samsung_tv, null)
            "FireTV" -> View.inflate(context, R.layout.remote_view_fire_tv, null)
            else -> View.inflate(context, R.layout.remote_view, null)
        }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        remoteView.layoutParams = params
        // A fixed id lets the inflated layout be found again whichever of the seven layouts was
        // chosen.
        remoteView.id = R.id.remote_view
        remoteLayout?.addView(remoteView)
    }

    /**
     * Cancels the pending old-protocol voice timeout and hides the progress indicator;
     * startRecording, stopVoiceFlow and releaseRecorder all call it.
     */
    private fun cancelPrivateListeningTimeout() {
        timeoutHandler.removeCallbacks(runnable)
        remoteListener?.setProgressVisible(false)
    }

    /**
     * Order matters: the type must be known before the layout is inflated, the layout must exist
     * before bindViews, and views must be bound before setupPager and initViews use them.
     */
    override fun setupData() {
        arguments?.let {
            tvType = it.getString(TV_TYPE_KEY, tvType) ?: tvType
        }

        // Saves the type as the last-used remote, writing only when the stored value differs.
        if (AppPrefs.INSTANCE.typeTvRemote != tvType) {
            AppPrefs.INSTANCE.typeTvRemote = tvType
        }

        // Read once; if the parent has no connection manager yet, key presses from this instance
        // do nothing.
        device = remoteListener?.connectionManager

        addRemoteView()
        bindViews()
        setupPager()
        initViews()

        // Opening MiraFragment hides both the banner and its close button, so it is offered only
        // until the user acts on it once.
        binding.layoutMira.root.setOnSafeClickListener {
            addFragmentInActivity(
                MiraFragment(),
                R.id.main_container,
                true,
                null,
                false
            )
            binding.layoutMira.root.hide()
            binding.closeMira.hide()
        }

        binding.closeMira.setOnSafeClickListener {
            binding.layoutMira.root.hide()
            binding.closeMira.hide()
        }
    }

    override fun setupListeners() {
    }

    /**
     * Shows an interval-limited interstitial only when the caller asks for an ad, after the base
     * class has run its own dismiss handling.
     */
    override fun dismissDialog(isShowAd: Boolean) {
        super.dismissDialog(isShowAd)
        if (isShowAd) {
            AdManager.showInterstitialWithInterval(
                activity,
                null,
                getAdIntervalButton(RemoteConfig.instance),
                MyApplication.isAdSuppressed,
                "remote"
            )
        }
    }

    /**
     * Enabling is asynchronous: the support check calls back, and only a supported device gets the
     * service started and bound, after which onServiceConnected finishes the setup. Disabling
     * stops and unbinds right away.
     */
    private fun setPrivateListening(enable: Boolean = true) {
        // A locked feature opens the purchase screen instead, so neither the support check nor the
        // service is touched.
        if (CastPolicy.isPrivateListeningLocked(context)) {
            (activity as? MainActivity)?.showIapScreen("press_private_listening_remote")
            return
        }
        // The same intent serves both paths, so starting and stopping always target the same
        // service class.
        val intent = Intent(activity, MyRemoteRokuAudio::class.java)
        if (enable) {
            val ip = DialUrls.buildBaseUrl(context, TVConnectSingleton.getInstance().device)
            PrivateListeningChecker.INSTANCE.isPrivateListeningSupported(ip) { supported, status ->

                Log.d("tttt", "Roku device has private listening supported $supported")

                if (supported) {
                    activity?.startService(intent)
                    context?.bindService(intent,
                        remoteAudioServiceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                }
            }

        } else {

            // unbindService throws IllegalArgumentException if the connection is not bound; this
            // branch has no try around it.
            activity?.stopService(intent)
            context?.unbindService(remoteAudioServiceConnection)
        }
    }

    /**
     * compareAndSet moves the app state to foreground only if it is currently background; any
     * other state stays as it is.
     */
    override fun onResume() {
        super.onResume()
        MyApplication.foregroundState
            .compareAndSet(MyApplication.STATE_BACKGROUND, MyApplication.STATE_FOREGROUND)
    }

    /**
     * Leaving the screen turns off active private listening, but only for the tvType that can use
     * it and only while the shared pending flag is set.
     */
    override fun onStop() {
        if (tvType == "Roku TV") {
            if (TVConnectSingleton.getInstance().isRokuCastPending) {
                togglePrivateListening()
            }
        }
        super.onStop()

    }

    /**
     * Views missing from the chosen layout stay null, which is why every listener call in
     * initViews and onTouch uses ?.
     */
    private fun bindViews() {
        viewPager = binding.root.findViewById(R.id.viewpager)
        iv_fast_backward = binding.root.findViewById(R.id.iv_fast_backward)
        iv_home = binding.root.findViewById(R.id.iv_home)
        iv_remote_list = binding.root.findViewById(R.id.iv_remote_list)
        iv_mute = binding.root.findViewById(R.id.iv_mute)
        iv_remote_mic = binding.root.findViewById(R.id.iv_remote_mic)
        iv_fast_forward = binding.root.findViewById(R.id.iv_fast_forward)
        iv_power = binding.root.findViewById(R.id.iv_power)
        iv_remote_next = binding.root.findViewById(R.id.iv_remote_next)
        iv_remote_play = binding.root.findViewById(R.id.iv_remote_play)
        iv_volume_down = binding.root.findViewById(R.id.iv_volume_down)
        iv_volume_up = binding.root.findViewById(R.id.iv_volume_up)
        iv_ch_up = binding.root.findViewById(R.id.iv_ch_up)
        iv_ch_down = binding.root.findViewById(R.id.iv_ch_down)
        scrollView = binding.root.findViewById(R.id.scroll_view)
        ll_volume = binding.root.findViewById(R.id.ll_volume)
        ll_ch = binding.root.findViewById(R.id.ll_ch)
        iv_remote_pause = binding.root.findViewById(R.id.iv_remote_pause)
        iv_remote_setting = binding.root.findViewById(R.id.iv_remote_setting)
        iv_remote_color = binding.root.findViewById(R.id.iv_remote_color)
        iv_remote_exit = binding.root.findViewById(R.id.iv_remote_exit)
        tv_ok = binding.root.findViewById(R.id.tv_ok)
        iv_remote_ytb = binding.root.findViewById(R.id.iv_remote_ytb)
        ll_remote_media = binding.root.findViewById(R.id.ll_remote_media)
        iv_remote_search = binding.root.findViewById(R.id.iv_remote_search)
        iv_remote_keyboard = binding.root.findViewById(R.id.iv_remote_keyboard)
        iv_remote_back = binding.root.findViewById(R.id.iv_remote_back)
        iv_remote_info = binding.root.findViewById(R.id.iv_remote_info)
        iv_remote_reload = binding.root.findViewById(R.id.iv_remote_reload)
        iv_remote_headphone = binding.root.findViewById(R.id.iv_remote_headphone)
    }

    /**
     * Pressed backgrounds for the channel and volume groups come in three families, one shared by
     * AndroidTV, AndroidTV2 and one other type, plus one each for two types; any other type uses
     * the generic bg_btn_ch set.
     */
    @DrawableRes
    private fun getChDownPressedDrawable(): Int {
        return when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "Sony TV" -> R.drawable.ch_android_down_press

            "LG TV" -> R.drawable.ch_lg_down_press
            "Samsung TV" -> R.drawable.ch_ss_down_press
            else -> R.drawable.bg_btn_ch_pressed_down
        }
    }

    private fun getChUpPressedDrawable(): Int {
        return when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "Sony TV" -> R.drawable.ch_android_up_press

            "LG TV" -> R.drawable.ch_lg_up_press
            "Samsung TV" -> R.drawable.ch_ss_up_press
            else -> R.drawable.bg_btn_ch_pressed_up
        }
    }

    @DrawableRes
    private fun getChDrawable(): Int {
        return when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "Sony TV" -> R.drawable.ch_android

            "LG TV" -> R.drawable.ch_lg
            "Samsung TV" -> R.drawable.ch_ss
            else -> R.drawable.bg_btn_ch
        }
    }

    @DrawableRes
    private fun getVolumeDrawable(): Int {
        return when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "Sony TV" -> R.drawable.vol_android

            "LG TV" -> R.drawable.vol_lg
            "Samsung TV" -> R.drawable.vol_ss
            else -> R.drawable.bg_btn_ch
        }
    }

    private fun getVolDownPressedDrawable(): Int {
        return when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "Sony TV" -> R.drawable.vol_android_down_press

            "LG TV" -> R.drawable.vol_lg_down_press
            "Samsung TV" -> R.drawable.vol_ss_down_press
            else -> R.drawable.bg_btn_ch_pressed_down
        }
    }

    /**
     * After ads are hidden the touch pad page is rebuilt; the isAdded guard stops this from
     * running on a detached fragment.
     */
    override fun hideAds() {
        super.hideAds()
        if (!isAdded) return
        pagerAdapter?.refreshTouchPad()
    }

    private fun getVolUpPressedDrawable(): Int {
        return when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "Sony TV" -> R.drawable.vol_android_up_press

            "LG TV" -> R.drawable.vol_lg_up_press
            "Samsung TV" -> R.drawable.vol_ss_up_press
            else -> R.drawable.bg_btn_ch_pressed_up
        }
    }

    /**
     * This fragment is passed as both click and touch listener, so pager pages such as the touch
     * pad report to onClick and onTouch.
     */
    private fun setupPager() {
        pagerAdapter = ClickTouchPagerAdapter(this, tvType, this, this)
        viewPager?.adapter = pagerAdapter
        // Swiping is disabled so touch-pad drags move the TV cursor instead of changing pages.
        viewPager?.isUserInputEnabled = false
        // Posted so the page reset runs after the pager has laid out with its new adapter.
        viewPager?.post {
            resetPagerPosition()
        }
    }

    /**
     * When casting becomes unavailable, any voice session is stopped and active private listening
     * is turned off before the base class handles the event.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            MessageEvent.KEY_CAST_UNAVAILABLE -> {
                stopVoiceFlow()
                if (tvType == "Roku TV") {
                    if (TVConnectSingleton.getInstance().isRokuCastPending) {
                        togglePrivateListening()
                    }
                }
            }
        }
        super.onMessageEvent(messageEvent)
    }

    private fun isAndroidTV(tvType: String): Boolean {
        return tvType == "AndroidTV"
    }

    /**
     * The flag is inverted because the scroll view takes "enabled", so locking while a finger is
     * on the touch pad keeps vertical drags from scrolling the page.
     */
    private fun setScrollLocked(locked: Boolean) {
        scrollView?.setScrollingEnabled(!locked)
    }

    /**
     * When active with a live interface, listening stops and the service is unbound, but
     * isActivePrivateListening stays true; the next call then finds the interface null and takes
     * the setPrivateListening branch, so the button keeps working as a toggle.
     */
    private fun togglePrivateListening() {
        if (isActivePrivateListening) {
            try {
                when {
                    (iRemoteAudioInterface != null) -> {
                        Log.d(
                            "ttttt",
                            "rokuTogglePrivateListening: ${iRemoteAudioInterface!!.isEnabled}"
                        )
                        // The shared flag is cleared before the icon update, so
                        // updateHeadphoneIcon picks the inactive drawable.
                        TVConnectSingleton.getInstance().isRokuCastPending = false
                        RemoteRokuAudio.stopPrivateListening()
                        context?.unbindService(remoteAudioServiceConnection)
                        iRemoteAudioInterface = null
                        updateHeadphoneIcon()
                    }
                    else -> {
                        setPrivateListening()
                    }

                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

        } else {
            setPrivateListening()
        }
    }

    /**
     * Media-group pressed backgrounds come from two families; for any other tvType the when
     * returns null and the background is left unchanged.
     */
    private fun setBackgroundFastBackward(view: View?) {
        when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "LG TV" -> R.drawable.info_android_2_press

            "Sony TV",
            "Samsung TV" -> R.drawable.play_ss_1_press

            else -> null
        }?.let {
            view?.setBackgroundResource(it)
        }
    }

    private fun setBackgroundFastForward(view: View?) {
        when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "LG TV" -> R.drawable.info_android_3_press

            "Sony TV",
            "Samsung TV" -> R.drawable.play_ss_4_press

            else -> null
        }?.let {
            view?.setBackgroundResource(it)
        }
    }

    private fun setBackgroundInfo(view: View?) {
        when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "LG TV" -> R.drawable.info_android

            "Sony TV",
            "Samsung TV" -> R.drawable.play_ss

            else -> null
        }?.let {
            view?.setBackgroundResource(it)
        }
    }

    /**
     * Only request code 9999 is handled. With several recognition results, joinToString sends them
     * as one string, so ["turn", "on"] becomes "turn, on".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isAdded) return
        // result of the speech input screen
        if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (isAndroidTV(tvType)) {
                    val result = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS
                    )
                    result?.let {
                        // For AndroidTV the text is sent at once and the progress indicator is
                        // hidden whether or not results were present.
                        it.joinToString().let { text ->
                            device?.sendText(text)
                            remoteListener?.setProgressVisible(false)
                        }
                    }
                    remoteListener?.setProgressVisible(false)
                } else {
                    data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS
                    )?.let {
                        it.joinToString().let { text ->
                            if (tvType == "LG TV") {
                                device?.sendText(text)
                                remoteListener?.setProgressVisible(false)
                            } else {
                                // Other types send with a delay and hide progress in the
                                // resetRemoteState callback, so the indicator stays up until the
                                // delayed send finishes.
                                device?.sendTextDelayed(text, ::resetRemoteState)
                            }
                        }
                    }
                }
            } else {
                remoteListener?.setProgressVisible(false)
            }
        }
    }

    /**
     * One dispatcher for the fixed buttons, the pager pages and the color popup; it switches on
     * the view id, and a view without a matching id does nothing.
     */
    override fun onClick(view: View?) {
        // While isForceVip is on and ads are not suppressed, every click goes to openMainActivity
        // and no key is sent.
        if (isForceVip(RemoteConfig.instance)
            && MyApplication.isAdSuppressed.not()
        ) {
            openMainActivity("click_remote")
            return
        }
        // If the parent handles back navigation on this click, the key is swallowed.
        if (remoteListener?.navigateBackIfNeeded() == true) {
            return
        }

        when (view?.id) {
            R.id.iv_remote_list,
            R.id.iv_remote_list_touch -> device?.pressMenu()

            R.id.iv_mute -> {
                if (CastPolicy.isMuteLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_mute")
                    return
                }
                device?.pressMute()
            }

            R.id.iv_remote_play -> {
                if (CastPolicy.isPlayLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_play")
                    return
                }
                device?.pressPlayPause()
            }

            R.id.iv_remote_next -> device?.pressNext()

            R.id.iv_fast_backward -> {
                if (CastPolicy.isFastBackwardLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_fast_backward")
                    return
                }
                device?.pressRewind()
            }

            R.id.iv_fast_forward -> {
                if (CastPolicy.isFastForwardLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_fast_forward")
                    return
                }
                device?.pressFastForward()
            }

            R.id.iv_volume_up -> {
                if (CastPolicy.isVolumeUpLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("press_VolUp_remote")
                    return
                }
                device?.pressVolumeUp()
            }

            R.id.iv_volume_down -> device?.pressVolumeDown()
            R.id.iv_ch_up -> device?.pressChannelUp()
            R.id.iv_ch_down -> device?.pressChannelDown()

            // The home, back and OK keys first call ensureRecordingAllowed, which may show an
            // interstitial, and then send their key.
            R.id.iv_home -> {
                ensureRecordingAllowed()
                device?.pressHome()
            }

            // Power needs ad suppression rather than a CastPolicy lock; without it the purchase
            // screen opens.
            R.id.iv_power -> {
                if (MyApplication.isAdSuppressed.not()) {
                    (activity as? MainActivity)?.showIapScreen("remote_power")
                    return
                }
                device?.pressPower()
            }

            R.id.iv_remote_info -> device?.pressInfo()
            R.id.iv_remote_reload -> remoteListener?.connectDevice("reload")
            R.id.iv_remote_color -> showColorPopup(view)
            // Acts only for the tvType that supports private listening; for every other type the
            // headphone button does nothing.
            R.id.iv_remote_headphone -> {
                if (tvType == "Roku TV") {
                    if (MyApplication.isAdSuppressed.not()) {
                        (activity as? MainActivity)?.showIapScreen("private_listening")
                    } else {
                        context?.let { VibrationHelper.vibrateShort(it) }
                        togglePrivateListening()
                    }
                }
            }

            R.id.iv_remote_ytb -> {
                if (CastPolicy.isYoutubeLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_youtube")
                    return
                }
                device?.pressYoutube()
            }

            R.id.iv_remote_keyboard -> {
                if (CastPolicy.isKeyboardLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_keyboard")
                    return
                }
                context?.let { VibrationHelper.vibrateShort(it) }
                showKeyboardDialog()
            }

            R.id.iv_nav_bot -> device?.pressDown()

            R.id.iv_nav_top -> device?.pressUp()

            R.id.iv_nav_right -> device?.pressRight()
            R.id.iv_nav_left -> device?.pressLeft()
            R.id.iv_search,
            R.id.iv_remote_search -> device?.pressSearch()

            R.id.iv_remote_back,
            R.id.tv_nav_back -> {
                ensureRecordingAllowed()
                device?.pressBack()
            }

            R.id.tv_nav_exit,
            R.id.iv_remote_exit -> device?.pressExit()

            R.id.tv_ok,
            R.id.tv_touch_pad_ok -> {
                if (CastPolicy.isOkLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("press_ok_remote")
                    return
                }
                ensureRecordingAllowed()
                device?.pressOk()
            }

            R.id.tv_guide -> device?.pressGuide()
            R.id.tv_dash -> device?.pressDash()
            R.id.tv_tools -> device?.pressTools()
            R.id.tv_source -> device?.showSource()
            R.id.btn_blue -> device?.pressBlue()
            R.id.btn_yellow -> device?.pressYellow()
            R.id.btn_red -> device?.pressRed()
            R.id.btn_green -> device?.pressGreen()

            R.id.tv_number_0 -> device?.pressNumber0()
            R.id.tv_number_1 -> device?.pressNumber1()
            R.id.tv_number_2 -> device?.pressNumber2()
            R.id.tv_number_3 -> device?.pressNumber3()
            R.id.tv_number_4 -> device?.pressNumber4()
            R.id.tv_number_5 -> device?.pressNumber5()
            R.id.tv_number_6 -> device?.pressNumber6()
            R.id.tv_number_7 -> device?.pressNumber7()
            R.id.tv_number_8 -> device?.pressNumber8()
            R.id.tv_number_9 -> device?.pressNumber9()

            R.id.iv_remote_setting -> device?.openSettings()
            R.id.iv_remote_pause -> {
                if (CastPolicy.isPauseLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_pause")
                    return
                }
                device?.pressPlayPause()
            }

            R.id.iv_remote_stop -> device?.pressStop()
            // AndroidTV records raw audio and so needs the runtime permission first; other types
            // go straight to the speech recognizer.
            R.id.iv_remote_mic -> {
                if (CastPolicy.isMicLocked(context)) {
                    (activity as? MainActivity)?.showIapScreen("remote_mic")
                    return
                }
                if (isAndroidTV(tvType)) {
                    requestRecordPermission()
                } else {
                    startVoiceRecognition()
                }

            }
        }
    }

    /**
     * The touch pad is handled separately and consumes its events by returning true; the other
     * buttons only swap backgrounds and return false so their click still fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v.id == R.id.touchPad) {
            if (remoteListener?.navigateBackIfNeeded() == true) {
                return false
            }

            if (MyApplication.isAdSuppressed.not()) {
                (activity as? MainActivity)?.showIapScreen("touch_pad")
                return false
            }

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Here isTap true means "still a tap". It flips to false once the finger
                    // leaves the 10 px box around the down point.
                    isTap = true
                    mX = event.x
                    mY = event.y
                    // setScrollLocked inverts its flag, so true locks the scroll view while the
                    // finger is on the pad.
                    setScrollLocked(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    // small movements still count as a tap
                    if (!(abs(event.x - mX) <= 10) || !(abs(event.y - mY) <= 10)) {
                        isTap = false
                        // Example: a down at (100,100) followed by a move to (105,108) stays
                        // inside the 10 px box and is still a tap; a move to (112,100) leaves it,
                        // and from then on each move sends (100,100) as the previous point.
                        val previousPoint = android.graphics.PointF(mX, mY)
                        val currentPoint = android.graphics.PointF(event.x, event.y)
                        // Two or more pointers are sent as onTouchScroll instead of a move.
                        if (event.pointerCount >= 2) {
                            device?.onTouchScroll(previousPoint, currentPoint)
                        } else {
                            device?.onTouchMove(previousPoint, currentPoint, false)
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    setScrollLocked(false)
                    // A tap is sent with pressTap. A drag ends with a last onTouchMove whose
                    // final argument is true.
                    if (isTap) {
                        device?.pressTap()
                    } else {
                        device?.onTouchMove(
                            android.graphics.PointF(mX, mY),
                            android.graphics.PointF(event.x, event.y),
                            true
                        )
                    }
                }
            }
            return true
        }

        // DOWN sets a pressed background on the whole group, and UP or CANCEL restores it, so a
        // drag off the button does not leave it looking pressed.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                when (v?.id) {
                    R.id.iv_volume_down -> ll_volume?.setBackgroundResource(
                        getVolDownPressedDrawable()
                    )

                    R.id.iv_volume_up -> ll_volume?.setBackgroundResource(getVolUpPressedDrawable())
                    R.id.iv_ch_up -> ll_ch?.setBackgroundResource(getChUpPressedDrawable())
                    R.id.iv_ch_down -> ll_ch?.setBackgroundResource(getChDownPressedDrawable())
                    R.id.iv_fast_backward -> setBackgroundFastBackward(ll_remote_media)
                    R.id.iv_fast_forward -> setBackgroundFastForward(ll_remote_media)
                    R.id.iv_remote_play -> setBackgroundPlay(ll_remote_media)
                    R.id.iv_remote_pause -> setBackgroundPause(ll_remote_media)

                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (v?.id) {
                    R.id.iv_volume_up,
                    R.id.iv_volume_down -> ll_volume?.setBackgroundResource(getVolumeDrawable())

                    R.id.iv_ch_up,
                    R.id.iv_ch_down -> ll_ch?.setBackgroundResource(getChDrawable())

                    R.id.iv_fast_backward,
                    R.id.iv_fast_forward,
                    R.id.iv_remote_play,
                    R.id.iv_remote_pause -> setBackgroundInfo(ll_remote_media)
                }
            }
        }
        // Returning false leaves the event to the view, so onClick still runs after the background
        // swap.
        return false
    }

    private fun setBackgroundPause(view: View?) {
        when (tvType) {
            "Sony TV",
            "Samsung TV" -> R.drawable.play_ss_3_press

            else -> null
        }?.let {
            view?.setBackgroundResource(it)
        }
    }

    private fun setBackgroundPlay(view: View?) {
        when (tvType) {
            "AndroidTV",
            "AndroidTV2",
            "LG TV" -> R.drawable.info_android_1_press

            "Sony TV",
            "Samsung TV" -> R.drawable.play_ss_2_press

            else -> null
        }?.let {
            view?.setBackgroundResource(it)
        }
    }

    /**
     * Reads microphone PCM on its own thread and posts each chunk to the main thread; the loop
     * ends when audioRecord becomes null, a read fails or an exception is thrown, and the last two
     * cases run stopVoiceFlow on the UI thread.
     */
    private inner class AudioCaptureTask : Runnable {

        override fun run() {
            val audioData = ByteArray(bufferSize)
            // One permit means one chunk in flight: the same audioData array is posted every time,
            // so the next read waits until the main thread has sent the previous chunk and
            // released the permit.
            val semaphoreObj = Semaphore(1)
            while (true) {
                try {
                    semaphoreObj.acquire()
                    // releaseRecorder nulls the field, and the check happens after acquire, so the
                    // thread exits on its next pass.
                    val record = audioRecord ?: break
                    // A negative return from read is an AudioRecord error code and ends the
                    // session; zero or more bytes are posted as a chunk.
                    if (record.read(audioData, 0, bufferSize) >= 0) {
                        handler.post(AudioChunkTask(audioData, semaphoreObj))
                    } else {
                        activity?.runOnUiThread {
                            stopVoiceFlow()
                        }
                        break
                    }
                } catch (ioException: Exception) {
                    ioException.printStackTrace()
                    activity?.runOnUiThread {
                        stopVoiceFlow()
                    }
                    break
                }
            }
        }

        /**
         * Runs on the main thread; it sends only while recording is still on, but always releases
         * the permit so the capture loop never stays blocked.
         */
        private inner class AudioChunkTask(
            private val bytes: ByteArray,
            private val semaphoreObj: Semaphore
        ) : Runnable {
            override fun run() {
                if (isRecording) device?.sendBytes(bytes)
                semaphoreObj.release()
            }
        }
    }

    /**
     * Only the new-protocol path reaches here; without RECORD_AUDIO it returns quietly, having
     * already cancelled the timeout.
     */
    private fun startRecording() {
        cancelPrivateListeningTimeout()
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) !=
            PackageManager
                .PERMISSION_GRANTED
        ) {
            return
        }

        try {
            // The AudioRecord buffer is twice bufferSize, which is itself twice the minimum: with
            // a minimum of 640 bytes, reads are 1280 bytes into a 2560-byte internal buffer.
            audioRecord =
                AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    bufferSize * 2
                )
            if (audioRecord!!.state == AudioRecord.STATE_UNINITIALIZED) {
                return
            }
            isRecording = true
            audioRecord!!.startRecording()
            // The device is told the sample rate, channel layout and encoding before the first
            // chunk, so it can decode the raw bytes sent later.
            device?.sendVoiceConfig(sampleRate, channelConfig, audioFormat)
            threadRecord = Thread(AudioCaptureTask())
            threadRecord!!.start()
            showVolumeDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each keyboard dialog event is one key: the two constant strings map to backspace and enter,
     * an empty value is ignored, and anything else is sent as text.
     */
    private fun showKeyboardDialog() {
        PinCodeDialog.factory
            .create {
                context?.let { VibrationHelper.vibrateBrief(it) }
                if (it == "com.bsoft.mobilecast.KEY_DELETE") {
                    device?.pressBackspace()
                } else if (it == "com.bsoft.mobilecast.KEY_ENTER") {
                    device?.pressEnter()
                } else if (!TextUtils.isEmpty(it)) {
                    device?.sendText(it)
                }
            }
            .show(parentFragmentManager, PinCodeDialog::class.java.simpleName)
    }

    /**
     * The dialog's dismiss callback ends the voice flow, so closing it stops recording; the
     * isAdded guard avoids using the fragment manager after detach.
     */
    private fun showVolumeDialog() {
        if (!isAdded) return
        dialog?.dismissAllowingStateLoss()
        dialog = VolumeDialogFragment.newInstance {
            stopVoiceFlow()
        }
        dialog?.show(parentFragmentManager, VolumeDialogFragment::class.java.simpleName)
    }

    /**
     * Public so the audio level can be forwarded from outside to the open volume dialog; it does
     * nothing if no dialog exists or the fragment is detached.
     */
    fun setVolumeLevel(level: Float) {
        if (!isAdded) return
        dialog?.setVolumeLevel(level)
    }

    /**
     * A new PopupWindow is built on each call; its four color buttons use this fragment as
     * listener, so their clicks reach the btn_* cases in onClick.
     */
    private fun showColorPopup(anchor: View?) {
        val context = this.context ?: return
        popupWindow = PopupWindow()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.layout_item_remote_color, null)

        popupView.findViewById<View>(R.id.btn_blue).setOnClickListener(this)
        popupView.findViewById<View>(R.id.btn_red).setOnClickListener(this)
        popupView.findViewById<View>(R.id.btn_yellow)
            .setOnClickListener(this)
        popupView.findViewById<View>(R.id.btn_green)
            .setOnClickListener(this)

        popupWindow?.isFocusable = true
        popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.contentView = popupView
        popupWindow?.showAsDropDown(anchor)
    }

    /**
     * Acts as an on/off switch: it stops when recording, otherwise it starts device voice and then
     * either records locally (new protocol) or waits for the device with a timeout.
     */
    private fun toggleMicCapture() {
        if (isRecording) {
            stopVoiceFlow()
        } else {
            device?.startVoice()
            // A remoteDevice that is not an AndroidTvRemote counts as old protocol.
            if (((device?.remoteDevice as? AndroidTvRemote)?.isNewProtocol() ?: false)) {
                startRecording()
            } else {
                remoteListener?.setProgressVisible(true)
                // If nothing cancels it within timeout ms, runnable shows the transfer-problem
                // toast and hides progress.
                timeoutHandler.postDelayed(runnable, timeout.toLong())
            }
        }
    }

    /**
     * 8 kHz mono 16-bit PCM is two bytes per sample, 16000 bytes per second, which sendVoiceConfig
     * passes to the device.
     */
    private val sampleRate = 8000
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    /**
     * Twice the platform minimum for this format; AudioCaptureTask uses it as the read size.
     */
    private val bufferSize: Int =
        AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 2

    /**
     * Shows an interstitial only for non-purchasers, only while the network is connected, and (in
     * the ad store) only at the configured interval.
     */
    private fun ensureRecordingAllowed() {
        // Every caller passes false as the suppression flag and "remote_mic" as the placement,
        // whichever key was pressed.
        if (!MyApplication.isAdSuppressed
            && NetworkUtils.instance.isNetworkAvailable(context)
        ) {
            AdManager.showInterstitialWithInterval(
                activity, null, getAdIntervalButton(RemoteConfig.instance), false, "remote_mic"
            )
        }
    }

    /**
     * AndroidTV toggles raw capture; other types show a hint toast and progress, then start the
     * lazily created recognizer.
     */
    private fun startVoiceRecognition() {
        context?.let { VibrationHelper.vibrateShort(it) }
        if (isAndroidTV(tvType)) {
            toggleMicCapture()
        } else {
            context?.showToast(R.string.click_micro_to_finish)
            remoteListener?.setProgressVisible(true)
            remoteViewModel.startListening()
        }
    }

    /**
     * A grant is double-checked against the application context before voice starts; a permanent
     * denial, where no rationale can be shown, opens a dialog that leads to the app settings
     * screen, and a plain denial does nothing.
     */
    private fun requestRecordPermission() {
        val permissionRequest =
            RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO)
        permissionRequest.subscribe { result ->
            if (result.granted && ActivityLauncher.hasPermission(
                    MyApplication.instance.applicationContext,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                startVoiceRecognition()
            } else if (!result.shouldShowRequestPermissionRationale) {
                (PermissionDialog.Companion as PermissionDialog.Companion)
                    .create(
                        CastFragment.MediaSource2.RECORD_AUDIO,
                        {
                            // the permission can only be granted from the app settings now
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", requireContext().packageName, null)
                            requestRecordAudioPermission.launch(intent)
                        },
                        {},
                        null
                    )
                    .show(parentFragmentManager, PermissionDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Runs from the timeout runnable; it hides progress and shows a toast, but does not call
     * stopVoice on the device.
     */
    private fun showProblemAndStop() {
        remoteListener?.setProgressVisible(false)
        context?.showToast(R.string.problem_transferring)
    }

    /**
     * Public so dialogs and events can end voice input; the recorder is released only when raw
     * capture was running, but the device is always told to stop.
     */
    fun stopVoiceFlow() {
        cancelPrivateListeningTimeout()
        device?.stopVoice()
        if (isRecording) {
            releaseRecorder()
        }
    }

    /**
     * Kept as a single instance so removeCallbacks can cancel exactly the timeout that postDelayed
     * scheduled.
     */
    private val runnable = Runnable {
        showProblemAndStop()
    }

    /**
     * Order matters: the thread is interrupted and the field nulled before the recorder is stopped
     * and released, so the capture loop either exits at its null check or fails its read and
     * breaks.
     */
    private fun releaseRecorder() {
        try {
            cancelPrivateListeningTimeout()
            threadRecord?.interrupt()
            threadRecord = null
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
            isRecording = false

            dialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    private fun resetPagerPosition() {
        viewPager?.setCurrentItem(0)
    }

    /**
     * Public so the delayed text send can hide the progress indicator when it completes.
     */
    fun resetRemoteState() {
        remoteListener?.setProgressVisible(false)
    }
}
