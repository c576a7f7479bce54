/*
 * Drives a Fire TV style device over HTTP(S) with OkHttp. Each remote action builds a URL from
 * ipAddress, port, a path and a key, then enqueues it asynchronously. Pairing runs openUrl →
 * requestPinDisplay → verifyPin, and the verify reply's description becomes clientToken, which
 * later requests send as x-client-token. Every sender sets currentPath first, and executeRequest
 * snapshots it so the reply is routed by that path. Results go to listener2, and to
 * appListListener or appLaunchListener for the app list and app launch paths; connectedFlag flips
 * on pairing, 403 and disconnect.
 */
package app.remote

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.util.Log
import app.common.VibrationHelper
import app.keys.RemoteKey
import com.connectsdk.core.AppInfo
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * An empty clientToken makes openUrl request a PIN display; a non-empty one makes openUrl mark the
 * remote connected at once.
 */
class FireTVControllerV3(context: Context?, remoteCallback: RemoteCallback?, private val listener2: PairingManager.PairingListener?, private var clientToken: String = "") : AbstractRemote(context, remoteCallback) {

    companion object{
        /**
         * Used only as the default port of connectToHost.
         */
        private const val DEFAULT_SECURE_PORT = 8009
        private const val DEFAULT_PORT = 8080
        /**
         * Sent as x-api-key by sendRequest, sendMediaAction, requestPinDisplay and verifyPin;
         * connectToHost sends no headers.
         */
        private const val API_KEY = "0987654321"

        /**
         * Initial value of currentPath; it matches no case in handleResponseBody or
         * notifyRequestError.
         */
        private const val IDLE_PATH = "none"

        private const val REMOTE_PATH = "apps/FireTVRemote"
        /**
         * Default path for sendRequest, so a key such as "mute" becomes "v1/FireTV?action=mute".
         */
        private const val ACTION_PATH = "v1/FireTV?action="
        /**
         * Besides building URLs, these two PIN paths select reply handling in handleResponseBody,
         * and PIN_VERIFY_PATH also selects the message in reportBadRequest.
         */
        private const val PIN_DISPLAY_PATH = "v1/FireTV/pin/display"
        private const val PIN_VERIFY_PATH = "v1/FireTV/pin/verify"
    }

    /**
     * Used by sendRequest and verifyPin; sendMediaAction's own port parameter shadows it.
     */
    private var port: Int = DEFAULT_PORT
    private var ipAddress: String = ""
    private val httpClient: OkHttpClient = HttpClientFactory.createBuilder().build()
    // Path of the request being built; each request keeps its own copy for routing its reply
    private val currentPath = AtomicReference(IDLE_PATH)
    /**
     * Only the most recent listener of each kind is kept, so an earlier pending reply is delivered
     * to whichever listener was stored last.
     */
    private var appListListener: Launcher.AppListListener? = null
    private var appLaunchListener: Launcher.AppLaunchListener? = null

    init {
        Log.d("dwww", "clientToken $clientToken")
    }

    override fun fastForward() {
        sendMediaAction(RemoteConstants.FORWARD_KEY)
    }

    override fun onNumber0() {
        sendNumberKey(RemoteKey.NUM_0.command)
    }

    override fun onNumber1() {
        sendNumberKey(RemoteKey.NUM_1.command)
    }

    override fun onNumber2() {
        sendNumberKey(RemoteKey.NUM_2.command)
    }

    override fun home() {
        sendRequest(RemoteConstants.HOME_KEY)
    }

    override fun onNumber3() {
        sendNumberKey(RemoteKey.NUM_3.command)
    }

    override fun onNumber4() {
        sendNumberKey(RemoteKey.NUM_4.command)
    }

    override fun onNumber5() {
        sendNumberKey(RemoteKey.NUM_5.command)
    }

    override fun onNumber6() {
        sendNumberKey(RemoteKey.NUM_6.command)
    }

    override fun onNumber7() {
        sendNumberKey(RemoteKey.NUM_7.command)
    }

    override fun onNumber8() {
        sendNumberKey(RemoteKey.NUM_8.command)
    }

    override fun onNumber9() {
        sendNumberKey(RemoteKey.NUM_9.command)
    }

    override fun playPause() {
        sendMediaAction(RemoteConstants.PLAY_KEY)
    }

    override fun rewind() {
        sendMediaAction(RemoteConstants.BACK_KEY)
    }

    override fun scroll(start: PointF?, end: PointF?) {

    }

    private fun sendRequest(key: String, path : String = ACTION_PATH) {
        VibrationHelper.vibrateShort(context)
        // Must happen before executeRequest, which reads currentPath to choose GET or POST and to
        // route the reply.
        currentPath.set(path)
        val baseEndpoint = "https://$ipAddress:$port/"
        val requestUrl = "$baseEndpoint${currentPath.get()}${key}"
        val emptyRequestBody = RequestBody.create(null, ByteArray(0))
        val headers = mapOf(
            "x-api-key" to API_KEY,
            "x-client-token" to clientToken
        )
        executeRequest(requestUrl, emptyRequestBody, headers)
        Log.d("dwww", "endpoint $requestUrl")

    }

    override fun volumeDown() {
        sendRequest(RemoteConstants.VOLUME_DOWN_KEY)
    }

    override fun menu() {
        sendRequest(RemoteConstants.MENU_KEY)
    }

    override fun back() {
        sendRequest(RemoteConstants.BACK_KEY)
    }

    override fun search() {

    }

    override fun mute() {
        sendRequest(RemoteConstants.MUTE_KEY)
    }

    override fun right() {
        sendRequest(RemoteConstants.DPAD_RIGHT_KEY)
    }

    override fun left() {
        sendRequest(RemoteConstants.DPAD_LEFT_KEY)
    }

    override fun ok() {
        sendRequest(RemoteConstants.SELECT_KEY)
    }

    /**
     * Goes through the app launch path, "v1/FireTV/app/settings", so a 200 reply calls onSuccess
     * on whatever appLaunchListener is stored.
     */
    override fun settings() {
        sendRequest(RemoteConstants.SETTINGS_ACTION, RemoteConstants.APP_PATH)

    }

    override fun sendText(text: String?) {

    }

    override fun togglePower() {
        sendRequest(RemoteConstants.SLEEP_KEY)
    }

    override fun volumeUp() {
        sendRequest(RemoteConstants.VOLUME_UP_KEY)
    }

    override fun down() {
        sendRequest(RemoteConstants.DPAD_DOWN_KEY)
    }

    /**
     * Clearing the token means the next openUrl goes through PIN display again instead of
     * reporting paired.
     */
    override fun disconnect() {
        connectedFlag.set(false)
        ipAddress = ""
        clientToken = ""
    }

    override fun up() {
        sendRequest(RemoteConstants.DPAD_UP_KEY)
    }

    /**
     * The app id is appended to "v1/FireTV/app/", and a 200 reply is reported as
     * LaunchSession(null).
     */
    override fun launchApp(appInfo: AppInfo, appLaunchListener: Launcher.AppLaunchListener) {
        this.appLaunchListener = appLaunchListener
        sendRequest(appInfo.id, RemoteConstants.APP_PATH)
    }

    override fun getAppList(appListListener: Launcher.AppListListener) {
        this.appListListener = appListListener
        // An empty key leaves the URL as the bare apps path, which executeRequest fetches with
        // GET.
        sendRequest("", RemoteConstants.APPS_PATH)
    }

    override fun openUrl(ip: String?) {
        if (TextUtils.isEmpty(ip)) {
            listener2?.onHostMissing()
            return
        }
        if(ip?.equals("0.0.0.0", true) == true) {
            listener2?.onHostMissing()
        } else {
            ip?.let {
                ipAddress = it
                // A stored token marks the remote connected and reports paired without any network
                // request.
                if (clientToken.isNotEmpty()) {
                    connectedFlag.set(true)
                    listener2?.onPaired(clientToken)
                } else {
                    // Starts pairing on DEFAULT_PORT with the friendly name "TV Cast"; the user's
                    // PIN is later passed to verifyPin.
                    requestPinDisplay(it, DEFAULT_PORT, "TV Cast")
                }
            }
        }
    }

    override fun openYoutube() {
        // Replaces any stored appLaunchListener with a no-op, so the YouTube launch result is
        // discarded.
        launchApp(AppInfo("com.amazon.firetv.youtube"), NoOpAppLaunchListener())
    }

    class NoOpAppLaunchListener : Launcher.AppLaunchListener {
        override fun onSuccess(session: LaunchSession?) {

        }

        override fun onError(error: ServiceCommandError?) {

        }
    }
    private fun sendMediaAction(action: String, port : Int = DEFAULT_PORT) {
        VibrationHelper.vibrateShort(context)
        currentPath.set(RemoteConstants.MEDIA_PATH)
        val baseEndpoint = "https://$ipAddress:$port/"
        // Any action other than back or forward maps to "play".
        val actionValue = if (action == RemoteConstants.BACK_KEY || action == RemoteConstants.FORWARD_KEY) {
            "scan"
        } else {
            RemoteConstants.PLAY_KEY
        }
        val requestUrl = "$baseEndpoint${currentPath.get()}$actionValue"
        val emptyRequestBody = if (action == RemoteConstants.PLAY_KEY)
                                    RequestBody.create(null, ByteArray(0))
        else
                                    RequestBody.create("application/json; charset=utf-8".toMediaType(),
                                    "{\"keyAction\":{\n" +
                                            "\"keyActionType\":\"\"\n" +
                                            "},\"direction\":\"$action\"\n" +
                                            "}")
        val headers = mapOf(
            "x-api-key" to API_KEY,
            "x-client-token" to clientToken
        )
        executeRequest(requestUrl, emptyRequestBody, headers)
    }
    private fun sendNumberKey(number: String) {
        // Any exception from vibrating is caught and printed, so it does not propagate to the
        // caller.
        try {
            VibrationHelper.vibrateShort(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun executeRequest(requestUrl: String, requestBody: RequestBody, headers: Map<String, String>? = null) {
        // Snapshot taken before enqueueing so the asynchronous callbacks see this request's path,
        // not one set by a later call.
        val requestPath = currentPath.get()
        val requestBuilder = Request.Builder()
        requestBuilder.url(requestUrl)
        headers?.forEach { (key, value) ->
            value?.let { requestBuilder.addHeader(key, it) }
        }
        // Only the app list is fetched with GET, so requestBody is ignored for that path; every
        // other path is POSTed.
        if(currentPath.get().equals(RemoteConstants.APPS_PATH)) {
            requestBuilder.get()
        } else {
            requestBuilder.post(requestBody)
        }
        // OkHttp runs these callbacks on its own worker threads, so every listener here is invoked
        // off the main thread.
        httpClient.newCall(requestBuilder.build()).enqueue(object : Callback {
            // Network failures go to listener2, and also to appListListener or appLaunchListener
            // when the request was for the app list or an app launch.
            override fun onFailure(call: Call, e: IOException) {
                Log.d("ttttt", "onFailure ${e.message}")
                e.printStackTrace()
                listener2?.onFailure(ServiceCommandError(e.message))
                notifyRequestError(requestPath, ServiceCommandError(e.message))
                call.cancel() }

            override fun onResponse(call: Call, response: Response) {
                Log.d("ttttt", "code = ${response.code}")
                Log.d("ttttt", "message = ${response.message}")
                // The whole body is read as UTF-8 text; it is null when the response has no body.
                val responseBody = response.body?.bytes()?.toString(Charsets.UTF_8)
                // A 200 reply is handled according to its request's path. A 403 also marks the remote
                // disconnected, and any other status is reported to listener2 as an error.
                when (response.code) {
                    200 -> {
                        handleResponseBody(responseBody, requestPath)
                    }
                    // These report to listener2; the check below additionally reports any non-200
                    // code to the app list or launch listener.
                    400 -> reportBadRequest(response, requestPath)
                    403 -> reportForbidden(response)
                    else -> reportError(response)
                }
                if (response.code != 200) {
                    notifyRequestError(requestPath, ServiceCommandError(response.code, response.message))
                }

            }
        })
    }

    /**
     * A 403 marks the remote disconnected before the error is reported.
     */
    private fun reportForbidden(response: Response?) {
        connectedFlag.set(false)
        listener2?.onError(ServiceCommandError(response?.code ?:403, response?.message))
    }

    private fun reportBadRequest(response: Response?, path: String) {
        // On the PIN verify path a 400 is reported as "wrong pass code"; on other paths the
        // message is the request URL.
        listener2?.onFailure(ServiceCommandError(response?.code ?:400, if (path.equals(PIN_VERIFY_PATH, true)) "wrong pass code" else response?.request?.url?.toString()))
    }

    private fun reportError(response: Response?) {
        // The 404 fallback applies only when no response is given.
        listener2?.onError(ServiceCommandError(response?.code ?:404, response?.message))
    }

    private fun notifyRequestError(path: String, error: ServiceCommandError) {
        // Paths other than the app launch and app list paths are ignored here.
        when (path) {
            RemoteConstants.APP_PATH -> appLaunchListener?.onError(error)
            RemoteConstants.APPS_PATH -> appListListener?.onError(error)
        }
    }

    private fun handleResponseBody(responseBody: String?, path: String) {
        Log.d("ttttt", "message333 = $responseBody")
        // The response is routed by the path held when its request was sent, so a later
        // request does not change how an earlier reply is handled.
        when (path) {
            PIN_DISPLAY_PATH -> {
                // The body is not read; a 200 only signals that the device accepted the request.
                listener2?.onPinDisplay()
            }

            PIN_VERIFY_PATH -> {
                try {
                    val jsonObject = JSONObject(responseBody)
                    // A reply without "description" reports nothing. Example:
                    // {"description":"abc"} stores "abc", marks the remote connected and calls
                    // onPaired("abc").
                    if (jsonObject.has("description")) {
                        clientToken = jsonObject.getString("description")
                        if (clientToken.isNotEmpty()) {
                            connectedFlag.set(true)
                            listener2?.onPaired(clientToken)
                        } else {
                            // An empty description is still stored in clientToken before this
                            // error is reported.
                            listener2?.onError(ServiceCommandError(403,"wrong passcode"))
                        }
                    }
                } catch (e: Exception) {
                    // Invalid or absent JSON ends up here as an error to listener2.
                    listener2?.onError(ServiceCommandError(e.message))
                    e.printStackTrace()
                }
            }


            RemoteConstants.APP_PATH -> {
                // Any 200 on this path counts as success, including the settings action.
                appLaunchListener?.onSuccess(LaunchSession(null))
            }
            
            RemoteConstants.APPS_PATH -> {
                try {
                    val jsonArray = JSONArray(responseBody)
                    val appInfoList: MutableList<AppInfo> = ArrayList()
                    // Amazon prime
                    appInfoList.add(AppInfo("com.amazon.firebat", "Prime Video", ""))
                    // The fixed Prime Video entry stays first, then device entries in reply order.
                    // Each element must be an object with string appId, name and iconArtSmallUri,
                    // or the whole list is reported through onError.
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray[i] as JSONObject
                        val id = jsonObject["appId"] as String
                        val name = jsonObject["name"] as String
                        val iconUri = jsonObject["iconArtSmallUri"] as String
                        appInfoList.add(AppInfo(id, name, iconUri))
                    }
                    appListListener?.onSuccess(appInfoList)
                } catch (e: Exception) {
                    appListListener?.onError(ServiceCommandError(e.message))
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Uses the ip argument rather than ipAddress and sends no client token; the body is
     * {"friendlyName": friendlyName}.
     */
    fun requestPinDisplay(ip: String, port: Int = DEFAULT_PORT, friendlyName: String) {
        currentPath.set(PIN_DISPLAY_PATH)
        val endpoint = "https://$ip:$port/${currentPath.get()}"
        val requestBodyJson = JSONObject()
            requestBodyJson.put("friendlyName", friendlyName)
        val requestBody = requestBodyJson.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )
        val headers = mapOf("x-api-key" to API_KEY)
        executeRequest(endpoint, requestBody, headers)
    }

    /**
     * Relies on ipAddress already set by openUrl; the body is {"pin": pindCode}, and a 200 reply
     * is handled in the PIN verify branch.
     */
    fun verifyPin(pindCode: String) {
        currentPath.set(PIN_VERIFY_PATH)
        val endpoint = "https://$ipAddress:$port/${currentPath.get()}"
        val requestBodyJson = JSONObject()
        requestBodyJson.put("pin", pindCode)

        val requestBody = requestBodyJson.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val headers = mapOf("x-api-key" to API_KEY)
        executeRequest(endpoint, requestBody, headers)
    }

    /**
     * Stores the host and POSTs an empty body over plain http to REMOTE_PATH with no headers. No
     * branch handles a 200 on that path, so only error codes reach listener2.
     */
    fun connectToHost(ip: String, port: Int = DEFAULT_SECURE_PORT) {
        this.ipAddress = ip
        currentPath.set(REMOTE_PATH)
        val endpoint = "http://$ipAddress:$port/${currentPath.get()}"
        executeRequest(endpoint, RequestBody.create(null, ByteArray(0)))
    }

    object RemoteConstants {
        const val SELECT_KEY = "select"
        /**
         * Also serves as the rewind direction in sendMediaAction.
         */
        const val BACK_KEY = "back"
        const val VOLUME_UP_KEY = "volume_up"
        const val VOLUME_DOWN_KEY = "volume_down"
        const val MUTE_KEY = "mute"
        const val SLEEP_KEY = "sleep"
        const val HOME_KEY = "home"
        const val MENU_KEY = "menu"
        const val DPAD_UP_KEY = "dpad_up"
        const val DPAD_DOWN_KEY = "dpad_down"
        const val DPAD_LEFT_KEY = "dpad_left"
        const val DPAD_RIGHT_KEY = "dpad_right"
        const val PLAY_KEY = "play"
        const val FORWARD_KEY = "forward"
        const val MEDIA_BACK_KEY = "back"
        const val SETTINGS_ACTION = "settings"
        const val KEY_ACTION_PATH = "v1/FireTV?action="
        const val TEXT_PATH = "v1/FireTV/text/"
        const val APP_PATH = "v1/FireTV/app/"
        const val APPS_PATH  = "v1/FireTV/apps"
        const val MEDIA_PATH = "v1/media?action="
    }
}
