/*
 * Controls an Android TV over two channels: a TLS socket that carries keys, text and voice, either
 * as legacy packets or as length-delimited protobuf messages, and an ADB shell used to list and
 * launch apps. connect resolves the port and protocol, and CredentialsLoadTask loads the
 * credentials. connectSsl then opens the socket and starts one thread that reads the TV's messages
 * and another that drains commandQueue; the public key and text methods only add to that queue.
 * When the TLS handshake fails, PairingThread runs a PIN pairing on the next port and connects
 * again if it succeeds. The ADB path feeds outboundQueue into the shell stream, while another
 * thread collects output that parseShellPackages turns into an app list. The running and
 * sendingActive flags stop the loops, and disconnect tears everything down.
 */
package app.remote;

import app.bugreport.ConfigureResultExtras;
import app.bugreport.BuildInfo;
import app.bugreport.ConnectionListener;
import app.bugreport.DeviceResolver;
import app.bugreport.InitTask;
import app.bugreport.InputListener;
import app.bugreport.RemoteCommand;
import app.bugreport.MessageFactory;
import app.bugreport.ViewBindingFragment;
import app.common.TvTypeDetector;
import app.common.VibrationHelper;
import app.keys.KeyPairFiles;
import app.keys.PresetPackage;
import app.callback.ConnectionCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.core.AppInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.anymote.Key;
import com.google.polo.pairing.ClientPairingSession;
import com.google.polo.pairing.PairingContext;
import com.google.polo.pairing.PairingListener;
import com.google.polo.pairing.PairingSession;
import com.google.polo.pairing.message.EncodingOption;
import com.google.polo.ssl.DummySSLSocketFactory;
import com.google.polo.wire.WireFormat;
import com.google.polo.wire.protobuf.RemoteProto;
import com.google.protobuf.ByteString;
import com.cgutman.adblib.AdbConnection;
import com.cgutman.adblib.AdbCrypto;
import com.cgutman.adblib.AdbStream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.jetbrains.annotations.NotNull;

public class AndroidTvRemote extends AbstractRemote implements Closeable {

    /**
     * Receives voice begin and end events and volume levels; it may be null, and every use checks
     * for that first.
     */
    public ConnectionCallback voiceCallback;

    /**
     * Chooses protobuf messages (true) or legacy packets (false) for pairing, receiving and
     * sending; connect and connectToHost set it.
     */
    public boolean newProtocol = false;

    /**
     * Keeps runReceiveLoop going; disconnect and cleanupConnection clear it, and connectSsl sets
     * it again on each successful connect.
     */
    public boolean running = true;
    /**
     * Set by onShellData once the marker has been seen twice; after that, incoming shell output is
     * only logged and not stored.
     */
    public boolean shellBufferFull;
    /**
     * Keeps senderLoop, runSendLoop and adbReceiveLoop running; it is cleared together with
     * running.
     */
    public boolean sendingActive = true;
    /**
     * SharedPreferences file and key under which getOrCreateIdentifier keeps the generated
     * identifier.
     */
    public String prefsName = "AndroidTVRemoteSDK";
    public String identifierKey = "identifier";
    public static final String logTag = "ttttt";
    public int state = 0;
    public ViewBindingFragment credentials;
    /**
     * Code reported together with debugModeMessage whenever the ADB shell is not open or refused
     * the connection.
     */
    public static int errorCode = 403;
    public String host;
    public int port;
    public int adbPort = 5555;
    /**
     * How long AdbConnection.connect may wait, here 60 000 ms.
     */
    public static long connectTimeoutMs = 60_000;
    /**
     * Scratch builder: each shell command is appended with a newline, queued as bytes, and then
     * the builder is cleared.
     */
    public StringBuilder commandBuffer = new StringBuilder();
    public HandlerThread networkThread;
    public Handler networkHandler;
    /**
     * Offset in shellOutput where the next parseShellPackages search starts; the initial -1 acts
     * as 0, because String.indexOf treats a negative start as 0.
     */
    public AtomicInteger lastPackageIndex = new AtomicInteger(-1);
    public static int MODE_CONNECT = 0;
    public static int MODE_PAIR = 1;
    public WifiManager.WifiLock wifiLock;
    /**
     * Static, so every instance shares it; it holds each raw chunk of shell output and is cleared
     * on each new ADB connection.
     */
    public static ArrayList<String> receivedLines = new ArrayList<>();

    /**
     * Static; filled by parseShellPackages with parsed package names plus the streaming presets,
     * and consulted by launchApp.
     */
    public static ArrayList<String> appPackages = new ArrayList<>();

    public String debugModeMessage = "debug mode hasn't been enabled yet";

    /**
     * Static concatenation of all stored shell output, which parseShellPackages searches for
     * "package:" entries.
     */
    public static StringBuilder shellOutput = new StringBuilder();
    /**
     * Delay between sending the package list command and parsing its output, which gives the shell
     * time to answer.
     */
    public static long refreshDelayMs = 4_000;
    public Socket adbSocket;
    public AdbConnection adbConnection;
    public AdbStream adbShellStream;
    /**
     * tvSuffix and comPrefix are removed from a package name to build its display name in
     * publishAppList.
     */
    public static String tvSuffix = ".tv";
    public static String comPrefix = "com.";
    public static String autoInstallsPackage = "android.autoinstalls";
    public Launcher.AppListListener appListListener = null;
    public Launcher.AppLaunchListener appLaunchListener = null;
    /**
     * Decodes legacy packets and dispatches them to inputListener.
     */
    public ConnectionListener packetParser;
    /**
     * At most one pairing thread is kept; startPairingThread does nothing while this field is
     * non-null.
     */
    public PairingThread pairingThread;
    public SSLSocket sslSocket;
    public Thread receiverThread;
    public Thread adbConnectThread;
    public Thread senderThread;
    public Thread shellReceiveThread;
    public InputStream inputStream;
    public OutputStream outputStream;
    public MessageFactory messageFactory;
    /**
     * Commands from the UI methods, consumed one at a time by senderLoop and written to the TLS
     * socket.
     */
    public LinkedBlockingQueue<RemoteCommand> commandQueue = new LinkedBlockingQueue<>();
    /**
     * UTF-8 encoded shell command lines, consumed by runSendLoop and written into the ADB shell
     * stream.
     */
    public LinkedBlockingQueue<byte[]> outboundQueue = new LinkedBlockingQueue<>();
    // One worker sends the voice chunks in order; it ends when idle, so a remote left behind keeps no thread.
    private final ExecutorService voiceExecutor =
            new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Latest IME state sent by the TV; its counters are echoed back in sendImeKeyInject and
     * sendTextEdit, so both stay null until the TV reports them.
     */
    public RemoteProto.TextFieldStatus textFieldStatus = null;
    public RemoteProto.AppInfo imeAppInfo = null;

    /**
     * Preset apps that publishAppList always lists after the streaming presets; an empty activity
     * name makes launchApp2 start the app by package.
     */
    public ArrayList<PresetPackage> tvApps = new ArrayList<>(Arrays.asList(
            new PresetPackage("", "TikTok for TV", "com.tiktok.tv", R.drawable.ic_launcher),
            new PresetPackage("", "Twitch: Live Game Streaming", "tv.twitch.android.app", R.drawable.ic_launcher),
            new PresetPackage("", "Spotify", "com.spotify.tv.android", R.drawable.ic_launcher),
            new PresetPackage("", "YouTube Kids", "com.google.android.youtube.tvkids", R.drawable.ic_launcher),
            new PresetPackage("", "Google Meets", "com.google.android.apps.tachyon", R.drawable.ic_launcher),
            new PresetPackage("", "Red Bull TV", "com.nousguide.android.rbtv", R.drawable.ic_launcher)));

    /**
     * Preset apps listed first; parseShellPackages also appends their package names to appPackages
     * on every parse, so launchApp launches them directly instead of opening the store page.
     */
    public ArrayList<PresetPackage> streamingApps = new ArrayList<>(Arrays.asList(
            new PresetPackage("", "YouTube", "com.google.android.youtube.tv", R.drawable.ic_launcher),
            new PresetPackage("", "Netflix", "com.netflix.ninja", R.drawable.ic_launcher),
            new PresetPackage("com.amazon.amazonvideo.livingroom/com.amazon.ignition.IgnitionActivity", "Prime Video", "com.amazon.amazonvideo.livingroom", R.drawable.ic_launcher),
            new PresetPackage("", "YouTube Music", "com.google.android.youtube.tvmusic", R.drawable.ic_launcher),
            new PresetPackage("", "Google Play Store", "com.android.vending", R.drawable.ic_launcher)));

    // Callbacks of the legacy (non-protobuf) packet parser.
    public final InputListener inputListener = new InputListener() {
        @Override
        public void onConfigureResult(int code, String message, ConfigureResultExtras extras) {
        }

        @Override
        public void onCompletionInfo(CompletionInfo[] infos) {
        }

        @Override
        public void onShowIme(EditorInfo info, boolean first, ExtractedText text, boolean second) {
        }

        @Override
        public void onSessionState(byte value) {
        }

        @Override
        public void onVoiceEnd() {
            // A legacy voice end from the TV is forwarded to the voice callback.
            notifyVoiceStop();
        }

        @Override
        public void onCursorCapsMode(long id, int value) {
        }

        @Override
        public void onTextBeforeCursor(long id, CharSequence text) {
        }

        @Override
        public void onHideIme(int value) {
        }

        @Override
        public void onRawData(String name, int first, int second, byte[] data) {
        }

        @Override
        public void onStatusCode(int code) {
        }

        @Override
        public void onBadPacket(String message) {
            // logDebug does nothing, so bad packets are ignored.
            logDebug("badPacket: " + message);
        }

        @Override
        public void onBuildInfo(BuildInfo info) {
        }

        @Override
        public void onBadPacketVersion(byte version) {
            logDebug("badPacketVersion: ");
        }

        @Override
        public void onVersion(byte version) {
        }

        @Override
        public void onDeviceInfo(String first, String second, int value1, int value2, Map<String, String> extras) {
        }

        @Override
        public void onPing() {
            // Answers the TV's ping directly with fixed response bytes, without going through
            // commandQueue.
            sendBytes(MessageFactory.PING_RESPONSE);
        }

        @Override
        public void onEditorAction(int action, Bundle data) {
        }

        @Override
        public void onVoiceBegin() {
            // A legacy voice begin reaches the callback through notifyVoiceStart, which forwards
            // it only for the legacy protocol.
            notifyVoiceStart();
        }

        @Override
        public void onSessionEnd() {
        }

        @Override
        public void onTextAfterCursor(long id, CharSequence text) {
        }

        @Override
        public void onInteractive(boolean interactive) {
        }

        @Override
        public void onExtractedText(long id, ExtractedText text) {
        }

        @Override
        public void onPackageEvent(String packageName, int value) {
        }

        @Override
        public void onSelectedText(long id, CharSequence text) {
        }
    };

    /**
     * Builds an idle remote; nothing is opened until connect is called.
     */
    public AndroidTvRemote(final Context context, RemoteCallback callback, ConnectionCallback voiceCallback) {
        super(context, callback);
        this.voiceCallback = voiceCallback;
    }

    /**
     * Interrupting only cuts short the 500 ms sleep in runReceiveLoop, whose catch ignores it; the
     * loop itself ends when running is false or the socket is no longer connected.
     */
    public void stopReceiveThread() {
        if (receiverThread != null && receiverThread.isAlive()) {
            receiverThread.interrupt();
            receiverThread = null;
        }
    }

    /**
     * One shared Runnable, used each time a new receive thread is created.
     */
    public final Runnable receiveLoop = () -> AndroidTvRemote.this.runReceiveLoop();

    /**
     * Returns the population standard deviation of the signed byte values, rounded half up;
     * sendData uses it as a loudness level. Example: {0, 4} has mean 2, squared deviations 4 + 4 =
     * 8, 8 / 2 = 4, square root 2, and 2 + 0.5 cast to int gives 2. An empty array gives NaN, and
     * the int cast turns that into 0.
     */
    public static int standardDeviation(byte[] bArr)
    {
        long j = 0;
        for (byte b : bArr) {
            j += (long) b;
        }
        int length = bArr.length;
        double d = ((double) j) / ((double) length);
        double d2 = 0.0d;
        for (byte b2 : bArr) {
            d2 += Math.pow(((double) b2) - d, 2.0d);
        }
        return (int) (Math.pow(d2 / ((double) length), 0.5d) + 0.5d);
    }

    // Debug output is a no-op.
    public final void logDebug(String message) {
    }

    public final void handleImeBatchEdit() {
    }

    public final void handleImeShow() {
    }

    /**
     * Posted to the main handler so listener.onConnected runs off the network thread.
     */
    private void notifyConnected() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    /**
     * Opens the ADB connection to host:adbPort and reports the outcome to connectCallback; on
     * success this thread stays inside runSendLoop until the session ends.
     */
    private void createConnectionWithCallback(ConnectCallback connectCallback) {
        try {
            adbSocket = new Socket(this.host, this.adbPort);
            // Reuses the stored ADB key pair from the app's files directory and generates one when
            // none is stored.
            AdbCrypto readCryptoConfig = KeyPairFiles.loadKeyPair(context.getFilesDir());
            if (readCryptoConfig == null) {
                readCryptoConfig = KeyPairFiles.generateKeyPair(context.getFilesDir());
            }
            Log.d("dwww", "createConnection 22222 $socket $readCryptoConfig");

            adbConnection = AdbConnection.create(adbSocket, readCryptoConfig);
            // A false result is treated as refusal: the ADB pieces are closed in the background
            // and onError reports debugModeMessage with errorCode.
            boolean t = adbConnection.connect(connectTimeoutMs, TimeUnit.MILLISECONDS, false);
            Log.d("dwww", "createConnection 333333 " + t);
            if (!t) {
                disconnectAsync();
                Log.d("dwww", " connection refused check debug mode on and allow setting");
                connectCallback.onError(new ServiceCommandError(errorCode, debugModeMessage));
                return;
            }
            // Earlier output is cleared, so the next package parse sees only this session's shell
            // output.
            shellOutput.setLength(0);
            receivedLines.clear();
            adbShellStream = adbConnection.open("shell:");
            startShellReceiveThread();
            // onConnected must come before runSendLoop, because that loop blocks this thread; a
            // command the callback queues (such as the app list request) is then taken up by the
            // loop.
            connectCallback.onConnected();
            runSendLoop();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("dwww", "createConnection 44444 ");
        }
    }

    /**
     * Same connection sequence as createConnectionWithCallback, but with nobody to notify; a
     * refusal only closes the ADB pieces.
     */
    private void createConnection() {
        try {
            adbSocket = new Socket(this.host, this.adbPort);
            AdbCrypto readCryptoConfig = KeyPairFiles.loadKeyPair(context.getFilesDir());
            if (readCryptoConfig == null) {
                readCryptoConfig = KeyPairFiles.generateKeyPair(context.getFilesDir());
            }
            Log.d("dwww", "createConnection 22222 $socket $readCryptoConfig");
            adbConnection = AdbConnection.create(adbSocket, readCryptoConfig);
            boolean t = adbConnection.connect(connectTimeoutMs, TimeUnit.MILLISECONDS, false);
            Log.d("dwww", "createConnection 333333 " + t);
            if (!t) {
                disconnectAsync();
                Log.d("dwww", " connection refused check debug mode on and allow setting");
            } else {
                shellOutput.setLength(0);
                receivedLines.clear();
                adbShellStream = adbConnection.open("shell:");
                startShellReceiveThread();
                runSendLoop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("dwww", "createConnection 44444 ");
        }
    }

    private void notifyConnectionFailed() {
        if (listener != null) {
            listener.onConnectionFailed();
        }
    }

    /**
     * Closes the TLS socket and then both streams, ignoring every error, and nulls the streams so
     * later writes fail and are caught; disconnect runs it on its own thread.
     */
    private void closeStreams() {
        try {
            if (sslSocket != null && sslSocket.isConnected()) {
                sslSocket.close();
            }
        } catch (Exception e) {
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            inputStream = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
            outputStream = null;
        }
        Log.d("tttt", "disconnect 222222");
    }

    /**
     * Closes the shell stream, then the ADB connection, then the socket; a failure at one step is
     * printed and the next step still runs.
     */
    private void closeAdbShell() {
        if (this.adbShellStream != null) {
            try {
                this.adbShellStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("dwww", "disconnect 444444 ");
        if (this.adbConnection != null) {
            try {
                this.adbConnection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.adbSocket != null && this.adbSocket.isConnected()) {
            try {
                this.adbSocket.close();
                Log.d("dwww", "adbShellSocket close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("dwww", "disconnect 555555 ");
    }

    public void startShellReceiveThread() {
        // Output is read on its own thread, because the thread that opened the shell stays in
        // runSendLoop.
        this.shellReceiveThread = new Thread(() -> adbReceiveLoop());
        this.shellReceiveThread.start();
    }

    /**
     * read blocks until data arrives; read errors are logged and the loop retries, ending only
     * when the stream closes or sendingActive is cleared.
     */
    private void adbReceiveLoop() {
        while (!adbShellStream.isClosed() && sendingActive) {
            try {
                Log.d("dwww", "receiving data ");
                onShellData(adbShellStream.read());
            } catch (IOException | InterruptedException e) {
                Log.d("dwww", "unused  " + e.getMessage());
            }
        }
        Log.d("dwww", "startReceiveThread exited!");
    }

    private void connectAdbForAppList(String command, Launcher.AppListListener listener) {
        // Reconnects ADB and, once connected, ConnectForAppListCallback runs fetchAppList again
        // with the same command and listener.
        pairWithAdb(host, new ConnectForAppListCallback(this, command, listener));
    }

    /**
     * Holds a full Wi-Fi lock while it reads the TV's messages, one message per pass with a 500 ms
     * pause in between, and leaves when running is cleared or the socket drops.
     */
    private void runReceiveLoop() {
        try {
            // A lock failure is ignored, so reading goes on without the lock.
            if (this.wifiLock != null) {
                this.wifiLock.acquire();
            } else {
                this.wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "AndroidTVRemote");
                this.wifiLock.acquire();
            }
        } catch (Exception unused) {
        }

        // 64 KiB buffer reused for every legacy packet; each packet is copied out so the parser
        // receives exactly a bytes.
        byte[] bArr = new byte[65536];
        for (; (this.running); ) {
            if (sslSocket != null && sslSocket.isConnected()) {
                if (!this.newProtocol) {
                    try {
                        int a = DeviceResolver.readPacket(inputStream, bArr);
                        // -5 signals that the connection was closed
                        if (-5 == a) {
                            disconnect();
                            break;
                        } else if (a >= 0) {
                            byte[] bArr2 = new byte[a];
                            System.arraycopy(bArr, 0, bArr2, 0, a);
                            packetParser.onDataReceived(bArr2);
                        }
                    } catch (IOException e) {
                        disconnect();
                    }
                } else {
                    try {
                        // parseDelimitedFrom returns null at the end of the stream, and a null
                        // message is skipped.
                        RemoteProto.RemoteMessage parseDelimitedFrom = RemoteProto.RemoteMessage.parseDelimitedFrom(this.inputStream);
                        logDebug("read message parseDelimitedFrom: " + parseDelimitedFrom);
                        if (parseDelimitedFrom != null) {
                            logDebug("got getRequestCase: " + parseDelimitedFrom.getRequestCase().getNumber());
                            // Dispatches on the request case number: 1 answers with the
                            // configuration, echoing the TV's code; 2 sends SetActive; 8 echoes
                            // the ping value; 20 stores the IME state and replies; 22 stores the
                            // text field status; 31 ends voice.
                            if (parseDelimitedFrom.getRequestCase().getNumber() == 1) {
                                sendConfiguration(parseDelimitedFrom.getConfigure().getCode());
                            } else if (parseDelimitedFrom.getRequestCase().getNumber() == 2) {
                                sendSetActive();
                            } else if (parseDelimitedFrom.getRequestCase().getNumber() == 8) {
                                sendPingResponse(parseDelimitedFrom.getPingRequest().getVal1());
                            } else if (parseDelimitedFrom.getRequestCase().getNumber() == 20) {
                                // The stored state is replaced only by the parts present in this
                                // message, so a message without app info keeps the previous
                                // imeAppInfo.
                                if (parseDelimitedFrom.getImeKeyInject().hasTextFieldStatus()) {
                                    textFieldStatus = parseDelimitedFrom.getImeKeyInject().getTextFieldStatus();
                                }
                                if (parseDelimitedFrom.getImeKeyInject().hasAppInfo()) {
                                    imeAppInfo = parseDelimitedFrom.getImeKeyInject().getAppInfo();
                                }
                                sendImeKeyInject();
                                Log.d("tttttt", "IMEKEYINJECT_FIELD_NUMBER: textFieldStatus = " + textFieldStatus);
                                Log.d("tttttt", "IMEKEYINJECT_FIELD_NUMBER: textFieldAppInfo = " + imeAppInfo);
                            } else if (parseDelimitedFrom.getRequestCase().getNumber() == 21) {
                                if (parseDelimitedFrom.getImeBatchEdit().getImeCounter() > 0) {
                                    handleImeBatchEdit();
                                }
                            } else if (parseDelimitedFrom.getRequestCase().getNumber() == 22) {
                                if (parseDelimitedFrom.getImeShowRequest().hasRemoteTextFieldStatus()) {
                                    textFieldStatus = parseDelimitedFrom.getImeShowRequest().getRemoteTextFieldStatus();
                                }
                                handleImeShow();
                            } else if (parseDelimitedFrom.getRequestCase().getNumber() == 31) {
                                notifyVoiceStop();
                            }
                        }
                    } catch (Exception ex) {
                        disconnect();
                        break;
                    }
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException interrupted) {
                }

            } else {
                // A missing or disconnected socket ends the loop without calling disconnect.
                break;
            }
        }
        // The lock is released only if it is still held, so a failed acquire does not throw here.
        if (this.wifiLock != null) {
            try {
                if (this.wifiLock.isHeld()) {
                    this.wifiLock.release();
                }
            } catch (Exception e2) {
            }
        }
        // Clearing the field lets ensureThreadsRunning see that no receive thread exists and start
        // one.
        this.receiverThread = null;
    }

    /**
     * Legacy opening message: a configure packet carrying the persistent identifier, sent once
     * after connectSsl succeeds.
     */
    private void sendHandshake() {
        byte[] m = messageFactory.buildConfigure(1, 1, (byte) 32, (byte) 3, getOrCreateIdentifier());
        sendBytes(m);
    }

    /**
     * Picks the voice begin format that matches the protocol; startVoice runs it on a fresh
     * thread.
     */
    private void sendVoiceStart() {
        if (newProtocol) {
            startVoiceAndroidTV2();
        } else {
            sendBytes(messageFactory.buildVoiceBegin());
        }
    }

    private void sendVoiceStop() {
        sendBytes(messageFactory.buildVoiceEnd());
    }

    /**
     * Always uses the protobuf format, whatever the protocol.
     */
    private void sendVoicePayload(byte[] bArr) {
        sendVoicePayloadV2(bArr);
    }

    private void sendVoiceData(byte[] bArr) {
        sendBytes(messageFactory.buildVoicePayload(bArr));
    }

    private void sendVoiceConfig(int start, int end, int flags) {
        sendBytes(messageFactory.buildVoiceConfig(start, end, flags));
    }

    /**
     * Drains commandQueue while sendingActive is set and writes each command in the current
     * protocol's format; if the socket is missing or disconnected, it broadcasts a reconnect
     * request and the command is dropped.
     */
    private void senderLoop() {
        while (this.sendingActive) {
            try {
                // The 3 s timeout returns null when idle, so the sendingActive flag is checked at
                // least that often.
                RemoteCommand poll = this.commandQueue.poll(3000L, TimeUnit.MILLISECONDS);
                if (poll != null) {
                    try {
                        RemoteCommand.MessageType type = poll.type;
                        if (type == RemoteCommand.MessageType.KEY_PRESS) {
                            Socket socket = this.sslSocket;
                            if (socket != null && socket.isConnected()) {
                                if (!this.newProtocol) {
                                    // Each key press becomes two events for the same code, with
                                    // action 0 and then 1.
                                    sendBytes(messageFactory.buildKeyEvent(0, poll.value));
                                    sendBytes(messageFactory.buildKeyEvent(1, poll.value));
                                } else {
                                    // sendKeyInject shifts the direction by one, so the TV
                                    // receives 1 and then 2.
                                    sendKeyInject(poll.value, 0);
                                    sendKeyInject(poll.value, 1);
                                }
                            } else {
                                sendReconnectBroadcast();
                            }
                        } else if (type == RemoteCommand.MessageType.TEXT) {
                            Socket socket2 = this.sslSocket;
                            if (socket2 != null && socket2.isConnected()) {
                                if (this.newProtocol) {
                                    sendTextEdit(poll.text);
                                } else {
                                    sendBytes(messageFactory.buildText(poll.text, 0));
                                }
                            } else {
                                sendReconnectBroadcast();
                            }
                        } else if (type == RemoteCommand.MessageType.START_VOICE) {
                            Socket socket3 = this.sslSocket;
                            if (socket3 != null && socket3.isConnected()) {
                                if (this.newProtocol) {
                                    startVoiceAndroidTV2();
                                } else {
                                    sendBytes(messageFactory.buildVoiceBegin());
                                }

                            } else {
                                sendReconnectBroadcast();
                            }
                        } else if (type == RemoteCommand.MessageType.STOP_VOICE) {
                            Socket socket4 = this.sslSocket;
                            if (socket4 != null && socket4.isConnected()) {
                                if (this.newProtocol) {
                                    stopVoiceAndroidTV2();
                                } else {
                                    sendBytes(messageFactory.buildVoiceEnd());
                                }
                            } else {
                                sendReconnectBroadcast();
                            }
                        } else if (type == RemoteCommand.MessageType.SEND_VOICE) {
                            Socket socket5 = this.sslSocket;
                            if (socket5 != null && socket5.isConnected()) {
                                if (this.newProtocol) {
                                    sendVoicePayloadV2(poll.payload);
                                } else {
                                    sendBytes(messageFactory.buildVoicePayload(poll.payload));
                                }
                            } else {
                                sendReconnectBroadcast();
                            }
                        } else if (type == RemoteCommand.MessageType.VOICE_CONFIG) {
                            Socket socket6 = this.sslSocket;
                            if (socket6 != null && socket6.isConnected()) {
                                // Voice configuration exists only in the legacy format; in
                                // protobuf mode the command is consumed and nothing is sent.
                                if (!this.newProtocol) {
                                    sendBytes(messageFactory.buildVoiceConfig(poll.start, poll.end, poll.flags));

                                }
                            } else {
                                sendReconnectBroadcast();
                            }
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            } catch (Exception e) {
            }
            Log.d("tttt", "startSenderThread 2222222");
        }
        logDebug("sender thread exitedddddd");
    }

    /**
     * Work posted to networkHandler: the default mode connects the TLS socket to host:port, and
     * MODE_PAIR opens the ADB shell.
     */
    public class ConnectOrPairRunnable implements Runnable {
        public int mode = 0;

        public ConnectOrPairRunnable() {
            mode = MODE_CONNECT;
        }

        public ConnectOrPairRunnable(int i) {
            mode = i;
        }

        @Override
        public void run() {
            if (mode == MODE_CONNECT) {
                connectSsl(host, port);
            } else if (mode == MODE_PAIR)
                attemptToPair(host);
        }
    }

    /**
     * Opens the ADB shell on a new thread to the host field; the argument is only logged.
     */
    public void attemptToPair(String str) {
        logDebug("attemptToPair attemptToConnectForAdbShell: " + str);
        this.adbConnectThread = new Thread(() -> createConnection());
        this.adbConnectThread.start();
    }

    /**
     * Starts PIN pairing on the given port, which connectSsl passes as its port + 1.
     */
    public void retryConnect(String str, int i) {
        logDebug("attemptToPair 111111111: " + str + ", port = " + i);
        startPairingThread(str, i);
    }

    @Override
    public void red() {
        sendKeyPress(Key.Code.KEYCODE_PROG_RED.getNumber());
    }

    @Override
    public void volumeDown() {
        sendKeyPress(Key.Code.KEYCODE_VOLUME_DOWN.getNumber());
    }

    @Override
    public void scroll(PointF pointF, PointF pointF2) {
    }

    @Override
    public void fastForward() {
        sendKeyPress(Key.Code.KEYCODE_MEDIA_FAST_FORWARD.getNumber());
    }

    @Override
    public void green() {
        sendKeyPress(Key.Code.KEYCODE_PROG_GREEN.getNumber());
    }

    @Override
    public void onNumber1() {
        sendKeyPress(Key.Code.KEYCODE_1.getNumber());

    }

    @Override
    public void onNumber2() {
        sendKeyPress(Key.Code.KEYCODE_2.getNumber());
    }

    @Override
    public void onNumber3() {
        sendKeyPress(Key.Code.KEYCODE_3.getNumber());
    }

    @Override
    public void onNumber4() {
        sendKeyPress(Key.Code.KEYCODE_4.getNumber());
    }

    @Override
    public void onNumber5() {
        sendKeyPress(Key.Code.KEYCODE_5.getNumber());
    }

    @Override
    public void onNumber6() {
        sendKeyPress(Key.Code.KEYCODE_6.getNumber());
    }

    @Override
    public void onNumber7() {
        sendKeyPress(Key.Code.KEYCODE_7.getNumber());
    }

    @Override
    public void onNumber8() {
        sendKeyPress(Key.Code.KEYCODE_8.getNumber());
    }

    @Override
    public void onNumber9() {
        sendKeyPress(Key.Code.KEYCODE_9.getNumber());
    }

    @Override
    public void onNumber0() {
        sendKeyPress(Key.Code.KEYCODE_0.getNumber());
    }

    @Override
    public void home() {
        sendKeyPress(Key.Code.KEYCODE_HOME.getNumber());
    }

    @Override
    public void selectInput() {
        sendKeyPress(Key.Code.KEYCODE_TV_INPUT.getNumber());
    }

    @Override
    public void mute() {
        sendKeyPress(Key.Code.KEYCODE_MUTE.getNumber());
    }

    @Override
    public void getAppList(@NotNull Launcher.AppListListener listener) {
        // The -3 flag makes pm list only third-party packages.
        fetchAppList("pm list packages -3", listener);
    }

    /**
     * Stops all loops and threads and closes both channels; clearing host also makes later socket
     * errors in sendMessage, sendKeyInject and sendTextEdit return without cleanup.
     */
    @Override
    public void disconnect() {
        logDebug("disconnect ");

        // Flags are cleared first, so the loops see them when the interrupts and closes below wake
        // them.
        this.running = false;
        this.sendingActive = false;
        this.connectedFlag.set(false);
        disconnectAsync();
        new Thread(this::closeStreams).start();
        stopPairingThread();
        stopReceiveThread();
        stopSenderThread();
        if (networkThread != null) {
            networkThread.quit();
        }
        networkThread = null;
        sslSocket = null;
        networkHandler = null;
        host = null;
        Log.d("tttt", "disconnect 11111");
    }

    /**
     * Closes the ADB shell, connection and socket on a background thread, so the caller is not
     * blocked by the close calls.
     */
    public final void disconnectAsync() {
        new Thread(this::closeAdbShell).start();
    }

    @Override
    public void right() {
        sendKeyPress(Key.Code.KEYCODE_DPAD_RIGHT.getNumber());
    }

    @Override
    public void yellow() {
        sendKeyPress(Key.Code.KEYCODE_PROG_YELLOW.getNumber());
    }

    @Override
    public void guide() {
        sendKeyPress(Key.Code.KEYCODE_GUIDE.getNumber());
    }

    @Override
    public void search() {
        sendKeyPress(Key.Code.KEYCODE_SEARCH.getNumber());
    }

    @Override
    public void up() {
        sendKeyPress(Key.Code.KEYCODE_DPAD_UP.getNumber());
    }

    @Override
    public void enter() {
        sendKeyPress(Key.Code.KEYCODE_ENTER.getNumber());
    }

    @Override
    public void info() {
        sendKeyPress(Key.Code.KEYCODE_INFO.getNumber());
    }

    @Override
    public void left() {
        sendKeyPress(Key.Code.KEYCODE_DPAD_LEFT.getNumber());
    }

    @Override
    public void stopVoice() {
        // Makes sure a receive thread exists before sending; the stop message itself is written on
        // a fresh thread rather than through commandQueue.
        ensureThreadsRunning();
        if (!this.newProtocol) {
            new Thread(() -> sendVoiceStop()).start();
        } else {
            new Thread(() -> stopVoiceAndroidTV2()).start();
        }
    }

    /**
     * Ends the protobuf voice session, using the same session id -1 that startVoiceAndroidTV2
     * sends.
     */
    public final void stopVoiceAndroidTV2() {
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        newBuilder.setVoiceEnd(RemoteProto.VoiceEnd.newBuilder().setSessionId(-1)).build();
        sendMessage(newBuilder.build(), this.outputStream);
        logDebug("stopVoiceAndroidTV2");
    }

    /**
     * Restarts the sender and receive threads if they are missing or dead; the receive loop still
     * exits at once when no socket is connected.
     */
    public void ensureThreadsRunning() {
        try {
            if (senderThread == null || !senderThread.isAlive()) {
                startSenderThread();
                logDebug("start sender/command thread");
            }

            if (receiverThread == null || !receiverThread.isAlive()) {
                receiverThread = new Thread(receiveLoop);
                receiverThread.start();
                logDebug("start receive thread");
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Opens a protobuf voice session with session id -1 and an 8000 Hz sample rate; the audio that
     * follows is sent by sendVoicePayloadV2.
     */
    public final void startVoiceAndroidTV2() {
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        newBuilder.setVoiceBegin(RemoteProto.VoiceBegin.newBuilder()
                .setSessionId(-1)
                .setVoiceConfig(
                        RemoteProto.VoiceConfig.newBuilder()
                                .setSampleRate(8000)
                                .setChannelConfig(16)
                                .setAudioFormat(2)
                                .build()
                )
                .build()
        );
        sendMessage(newBuilder.build(), this.outputStream);
        logDebug("startVoiceAndroidTV2");
    }

    /**
     * Forwards only for the legacy protocol; in protobuf mode the voice begin is not passed to the
     * callback.
     */
    public void notifyVoiceStart() {
        logDebug("broadcastStartVoice ");
        ConnectionCallback voiceListener = voiceCallback;
        if (voiceListener != null && !newProtocol) {
            voiceListener.onVoiceBegin();
        }
    }

    public void notifyVoiceStop() {
        logDebug("broadcastStopVoice ");
        ConnectionCallback voiceListener = voiceCallback;
        if (voiceListener != null) {
            voiceListener.onVoiceEnd();
        }
    }

    @Override
    public void down() {
        sendKeyPress(Key.Code.KEYCODE_DPAD_DOWN.getNumber());
    }

    @Override
    public void openYoutube() {
    }

    @Override
    public void powerOff() {
        sendKeyPress(Key.Code.KEYCODE_BREAK.getNumber());
    }

    @Override
    public void showRemote() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void nextTrack() {
        sendKeyPress(Key.Code.KEYCODE_MEDIA_NEXT.getNumber());
    }

    @Override
    public void channelDown() {
        sendKeyPress(Key.Code.KEYCODE_CHANNEL_DOWN.getNumber());
    }

    /**
     * Ignored in protobuf mode; otherwise the legacy voice configuration is written on a fresh
     * thread.
     */
    @Override
    public void setVoiceConfig(int i, int i2, int i3) {
        if (!this.newProtocol) {
            ensureThreadsRunning();
            new Thread(() -> sendVoiceConfig(i, i2, i3)).start();
        }
    }

    @Override
    public void channelUp() {
        sendKeyPress(Key.Code.KEYCODE_CHANNEL_UP.getNumber());
    }

    @Override
    public void menu() {
        sendKeyPress(Key.Code.KEYCODE_MENU.getNumber());
    }

    @Override
    public void back() {
        sendKeyPress(Key.Code.KEYCODE_BACK.getNumber());
    }

    @Override
    public void blue() {
        sendKeyPress(Key.Code.KEYCODE_PROG_BLUE.getNumber());
    }

    @Override
    public void startVoice() {
        ensureThreadsRunning();
        // Writes the begin message on a fresh thread, outside commandQueue, so it does not wait
        // behind queued key presses.
        new Thread(AndroidTvRemote.this::sendVoiceStart).start();
    }

    @Override
    public void goBack() {
        sendKeyPress(Key.Code.KEYCODE_DEL.getNumber());
    }

    @Override
    public void dash() {
        sendKeyPress(138);
    }

    /**
     * Takes one chunk of recorded audio: it reports the chunk's standard deviation as a volume
     * level, then sends the chunk in the current protocol's format.
     */
    @Override
    public void sendData(byte[] bArr) {
        float standardDeviation = standardDeviation(bArr);
        ConnectionCallback voiceListener = voiceCallback;
        if (voiceListener != null) {
            voiceListener.onVolumeChanged(standardDeviation);
        }
        ensureThreadsRunning();
        if (this.newProtocol) {
            // The single worker of voiceExecutor sends chunks in the order sendData receives them.
            voiceExecutor.execute(() -> sendVoicePayloadV2(bArr));
        } else {
            voiceExecutor.execute(() -> sendVoiceData(bArr));
        }
    }

    /**
     * Queues one TEXT command per char, so "hi" becomes the two commands "h" and "i"; an empty
     * string queues nothing.
     */
    @Override
    public void sendText(String text) {
        for (int i = 0; i < text.length(); i++) {
            RemoteCommand message = RemoteCommand.ofText(RemoteCommand.MessageType.TEXT, String.valueOf(text.charAt(i)));
            this.commandQueue.add(message);
        }
    }

    @Override
    public void volumeUp() {
        sendKeyPress(Key.Code.KEYCODE_VOLUME_UP.getNumber());
    }

    @Override
    public void playPause() {
        sendKeyPress(Key.Code.KEYCODE_MEDIA_PLAY_PAUSE.getNumber());
    }

    @Override
    public void rewind() {
        sendKeyPress(Key.Code.KEYCODE_MEDIA_REWIND.getNumber());
    }

    @Override
    public void ok() {
        sendKeyPress(Key.Code.KEYCODE_DPAD_CENTER.getNumber());
    }

    @Override
    public void backspace() {
        goBack();
    }

    @Override
    public void togglePower() {
        sendKeyPress(Key.Code.KEYCODE_POWER.getNumber());
    }

    @Override
    public void launchApp(@NotNull AppInfo appInfo, @NotNull Launcher.AppLaunchListener listener) {
        // The vibration happens before the shell check, so the user gets feedback even when the
        // launch is refused.
        VibrationHelper.vibrateShort(this.context);
        // Launching needs the ADB shell; without it the listener gets errorCode with
        // debugModeMessage at once.
        if (adbShellStream == null || adbShellStream.isClosed()) {
            logDebug("onError debug mode not open");
            listener.onError(new ServiceCommandError(errorCode, debugModeMessage));
            return;
        }
        // A package seen in the last parsed list, or among the streaming presets, is started
        // directly; any other package opens its store page.
        if (ChannelUtils.findPackage(appInfo, appPackages) != null) {
            launchApp2(appInfo, listener);
        } else launchMarketApp(appInfo.getId(), listener);

    }

    /**
     * Sends a shell command whose output lists packages, then parses that output after
     * refreshDelayMs. If the shell is not open, the listener first gets an error, and a background
     * ADB connect then repeats this call once it succeeds, so the same listener can get the list
     * later.
     */
    public void fetchAppList(String command, Launcher.AppListListener listener) {
        if (adbShellStream == null || adbShellStream.isClosed()) {
            logDebug("onError debug mode not open");
            Util.postError(listener,
                    new ServiceCommandError(errorCode, debugModeMessage));
            new Thread(() -> connectAdbForAppList(command, listener)).start();
            return;
        }
        appListListener = listener;
        commandBuffer.append(command);
        commandBuffer.append('\n');
        sendCommandText(commandBuffer.toString());
        commandBuffer.setLength(0);
        // appListListener was just set to listener, so this check only guards against a null
        // listener.
        if (appListListener != null) {
            appListListener.onLoading();
        }
        // Parsing is scheduled on the UI thread because scheduleParsePackages creates its Handler
        // on the calling thread's looper.
        postScheduleParse();
    }

    public void startSenderThread() {
        this.senderThread = new Thread(() -> senderLoop());
        this.senderThread.start();
    }

    /**
     * Builds a random 6-byte identifier written as lowercase hex pairs joined by colons, always 17
     * characters long.
     */
    public static String randomMacAddress() {
        byte[] bArr = new byte[6];
        new SecureRandom().nextBytes(bArr);
        // Locally administered, unicast address
        bArr[0] = (byte) (bArr[0] | 2);
        bArr[0] = (byte) (bArr[0] & -2);
        StringBuilder sb = new StringBuilder(18);
        for (byte b : bArr) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            // The %x conversion prints a negative byte plus 256, so -1 prints as "ff".
            sb.append(String.format("%02x", Byte.valueOf(b)));
        }
        return sb.toString();
    }

    @SuppressLint("MissingPermission")
    public final String getOrCreateIdentifier() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
        String string = sharedPreferences.getString(identifierKey, null);
        if (string != null) {
            return string;
        }
        String randomMac = randomMacAddress();
        sharedPreferences.edit().putString(identifierKey, randomMac).apply();
        return randomMac;
    }

    /**
     * Creates and starts the pairing thread only when none is stored, so a second call while one
     * exists does nothing.
     */
    public void startPairingThread(String str, int i) {
        if (this.pairingThread == null) {
            PairingThread pairingThread2 = new PairingThread();
            this.pairingThread = pairingThread2;
            this.pairingThread.pairingIp = str;
            this.pairingThread.pairingPort = i;
            this.pairingThread.start();
        }
    }

    /**
     * Only a thread that is still alive is cancelled and forgotten.
     */
    public void stopPairingThread() {
        PairingThread pairingThread2 = this.pairingThread;
        if (pairingThread2 != null && pairingThread2.isAlive()) {
            this.pairingThread.cancel();
            this.pairingThread = null;
        }
    }

    /**
     * Passes the PIN typed by the user to the waiting pairing thread; with no thread the call does
     * nothing.
     */
    public void submitPairingSecret(String secret) {
        PairingThread pairingThread2 = this.pairingThread;
        if (pairingThread2 != null) {
            pairingThread2.submitSecret(secret);
        }
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public void connect(ConnectableDevice connectableDevice, RemoteController.DeviceCallback deviceCallback) {
        // The device callback must also be a ConnectListener, or this cast fails.
        setListener((ConnectListener) deviceCallback);
        String ipAddress = connectableDevice.getIpAddress();
        int androidTvPort = TvTypeDetector.getAndroidTvPort(connectableDevice);
        Log.d("dwww", "startConnectToRemoteTV ip " + ipAddress);
        Log.d("dwww", "startConnectToRemoteTV port " + androidTvPort);
        // A negative port means no usable Android TV port was found; failure is reported on the
        // main handler and nothing is opened.
        if (androidTvPort < 0) {
            connectedFlag.set(false);
            handler.post(this::notifyConnectionFailed);
            return;
        }
        this.newProtocol = TvTypeDetector.isAndroidTv2(connectableDevice);
        Log.d("dwww", "startConnectToRemoteTV isNewAndroidTV " + this.newProtocol);
        connectToHost(ipAddress, androidTvPort, this.newProtocol);
    }

    /**
     * Prepares the parser, the Wi-Fi lock and the network thread, and stores the target; the
     * socket is opened later, after CredentialsLoadTask loads the credentials.
     */
    public final void connectToHost(String host, int port, boolean newProtocol) {
        wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "AndroidTVRemote");
        messageFactory = new MessageFactory();
        packetParser = new ConnectionListener(inputListener);
        networkThread = new HandlerThread("AndroidTVRemote.Network");
        networkThread.start();
        // getLooper waits until the started thread has a looper and returns null only if that
        // thread is no longer alive, which is why there is a fallback.
        Looper looper = networkThread.getLooper();
        if (looper != null) {
            networkHandler = new Handler(looper);
        } else {
            networkHandler = new Handler();
        }
        this.host = host;
        // A given port of 6465 is replaced by 6466; every other port is used as given.
        if (port == 6465) {
            this.port = 6466;
        } else {
            this.port = port;
        }
        this.newProtocol = newProtocol;
        logDebug(String.format("connect to %s:%d, isNewAndroidTV: %B", host, Integer.valueOf(this.port), Boolean.valueOf(newProtocol)));
        new CredentialsLoadTask().execute(new Context[]{context});
    }

    /**
     * Opens the TLS control socket when none is connected, then starts the receive and sender
     * threads and reports the connection. A TLS failure starts PIN pairing on the next port
     * instead.
     */
    public void connectSsl(String host, int port) {
        if (this.sslSocket == null || !this.sslSocket.isConnected()) {
            // If a credential lookup throws, empty arrays are used and the handshake goes on
            // without them.
            KeyManager[] keyManagers = new KeyManager[0];
            try {
                keyManagers = credentials.getKeyManagers();
            } catch (GeneralSecurityException unused) {
            }
            TrustManager[] trustManagers = new TrustManager[0];
            try {
                trustManagers = credentials.getTrustManagers();
            } catch (GeneralSecurityException unused) {
            }
            try {
                logDebug("attemptToConnect 11111111");
                SSLContext instance = SSLContext.getInstance("TLSv1.2");
                instance.init(keyManagers, trustManagers, new SecureRandom());
                SSLSocket newSocket = (SSLSocket) instance.getSocketFactory().createSocket(host, port);
                newSocket.setNeedClientAuth(true);
                newSocket.setUseClientMode(true);
                newSocket.setKeepAlive(true);
                newSocket.setTcpNoDelay(true);
                logDebug("attemptToConnect 222222222");
                // sslSocket is assigned only after a completed handshake, so a failed attempt
                // leaves the old value in place.
                newSocket.startHandshake();
                sslSocket = newSocket;
                logDebug("attemptToConnect 33333");
                try {
                    inputStream = newSocket.getInputStream();
                    outputStream = sslSocket.getOutputStream();
                    logDebug("attemptToConnect: 322121 " + outputStream);
                    this.running = true;
                    this.sendingActive = true;
                    receiverThread = new Thread(receiveLoop);
                    receiverThread.start();
                    // Commands queued while disconnected are discarded before the new sender
                    // thread starts.
                    commandQueue.clear();
                    startSenderThread();
                    connectedFlag.set(true);
                    handler.post(AndroidTvRemote.this::notifyConnected);
                    // In protobuf mode the client waits for the TV's configure request, which
                    // runReceiveLoop answers; the legacy mode opens with sendHelloAsync.
                    if (newProtocol) {
                        return;
                    }
                    sendHelloAsync();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    logDebug("attemptToConnect 888888888888");
                }
                logDebug("attemptToConnect 44444444444");
            } catch (SSLException e2) {
                e2.printStackTrace();
                logDebug("attemptToConnect 55555555555");
                // TLS failure, typically when the certificate is not yet accepted, moves to
                // pairing on port + 1; for example 6466 leads to pairing on 6467.
                retryConnect(host, port + 1);
            } catch (Exception e3) {
                logDebug("attemptToConnect 666666666666");
                e3.printStackTrace();
            }
            logDebug("attemptToConnect 777777777777");
        } else {
            Log.d("dwww", "already connect ");
        }
    }

    /**
     * Answers the TV's SetActive request by writing directly to the socket; a write error is only
     * printed.
     */
    public void sendSetActive() {
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        newBuilder.setSetActive(RemoteProto.SetActive.newBuilder()
                .setActive(639).build());
        RemoteProto.RemoteMessage build = newBuilder.build();
        try {
            build.writeDelimitedTo(this.outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers the TV's configure request, echoing its code, with this phone's model, maker, OS
     * release and package name.
     */
    public void sendConfiguration(int code) {
        logDebug("sendConfigurationNew: " + code);
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        RemoteProto.Configure.Builder configureBuilder = RemoteProto.Configure.newBuilder();
        configureBuilder.setCode(code);
        configureBuilder.setDeviceInfo(RemoteProto.DeviceInfo.newBuilder()
                .setModel(Build.MODEL)
                .setVendor(Build.MANUFACTURER)
                .setUnknown1(1)
                .setUnknown2(Build.VERSION.RELEASE)
                .setPackageName(context.getPackageName())
                .setAppVersion("1.12.0")
                .build());
        newBuilder.setConfigure(configureBuilder.build());
        try {
            newBuilder.build().writeDelimitedTo(this.outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the command for runSendLoop; every Java platform supports UTF-8, so this returns true
     * in practice.
     */
    public boolean sendCommandText(String command) {
        try {
            outboundQueue.add(command.getBytes("UTF-8"));
            return true;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /**
     * Stores each chunk of shell output for later parsing until the marker string has appeared in
     * two stored chunks; chunks arriving after that are only logged.
     */
    public void onShellData(byte[] receivedData) {
        if (!shellBufferFull) {
            receivedLines.add(new String(receivedData, StandardCharsets.UTF_8));
            shellOutput.append(new String(receivedData, StandardCharsets.UTF_8));
        }
        String str = new String(receivedData, StandardCharsets.UTF_8);
        Log.d("dwww", "receivedData: " + str);
        int count = 0;
        // The count is rebuilt over all stored chunks on every call, and it is exactly 2 only at
        // the moment the second marker chunk arrives.
        for (int i = 0; i < receivedLines.size(); i++) {
            if (receivedLines.get(i).contains("shell@tank")) {
                Log.d("dwww", "logBuffArr shell tank ");
                count++;
            }
        }
        if (count == 2) {
            Log.d("dwww", "arrayFull ");
            shellBufferFull = true;
        }
    }

    /**
     * Writes queued shell commands into the ADB shell while sendingActive is set; it returns at
     * once if the stream is found closed when a command is waiting.
     */
    public void runSendLoop() {
        byte[] bArr = new byte[1024];
        while (this.sendingActive) {
            try {
                // poll returns null after 5 s without data, which skips the write and rechecks
                // sendingActive.
                bArr = this.outboundQueue.poll(5000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            } catch (Throwable th) {
                throw th;
            }
            if (bArr != null) {
                if (!adbShellStream.isClosed()) {
                    try {
                        adbShellStream.write(bArr);
                        Log.d("dwww", "write data : " + bArr.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    continue;
                }
                return;
            }
        }
        Log.d("dwww", "sendLoop exited!");
    }

    /**
     * Asks the rest of the app to reconnect by broadcasting the ANDROID_RECONNECT action.
     */
    public void sendReconnectBroadcast() {
        Context context2 = this.context;
        if (context2 != null) {
            context2.sendBroadcast(new Intent("ANDROID_RECONNECT"));
        }
    }

    /**
     * Writes one length-delimited protobuf message. A socket or TLS error tears down the threads,
     * unless host is null (after disconnect); any other error is ignored, and a null message sends
     * nothing.
     */
    public final void sendMessage(RemoteProto.RemoteMessage remoteMessage, OutputStream outputStream2) {
        if (remoteMessage != null) {
            try {
                remoteMessage.writeDelimitedTo(outputStream2);
            } catch (SocketException | SSLException e) {
                if (this.host == null) {
                    return;
                }
                cleanupConnection();
                markDisconnected();
            } catch (Exception unused) {
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void sendBytes(byte[] bArr) {
        try {
            if (bArr.length > 65536) {
                logDebug(String.format("Packet size %d exceeds host receive buffer size 65536, dropping.",
                        Integer.valueOf(bArr.length)));
                return;
            }
            outputStream.write(bArr);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the loops and threads after a write failure; unlike disconnect, it leaves the sockets,
     * the ADB shell and host as they are.
     */
    public void cleanupConnection() {
        this.running = false;
        this.sendingActive = false;
        this.connectedFlag.set(false);
        stopReceiveThread();
        stopSenderThread();
        HandlerThread handlerThread = this.networkThread;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        this.networkThread = null;
        this.networkHandler = null;
    }

    public void markDisconnected() {
        this.connectedFlag.set(false);
    }

    public void stopSenderThread() {

        if (senderThread != null && senderThread.isAlive()) {
            senderThread.interrupt();
            senderThread = null;
        }
    }

    /**
     * Turns an even-length hex string into bytes, two digits per byte: "0aff" becomes {10, -1}.
     * Null, empty or odd-length input throws IllegalArgumentException, and a non-hex digit throws
     * NumberFormatException, which is a subclass of it.
     */
    public byte[] hexToBytes(String str) {
        if (str == null || str.length() == 0 || str.length() % 2 != 0) {
            throw new IllegalArgumentException("Bad input string.");
        }
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            bArr[i] = (byte) Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16);
        }
        return bArr;
    }

    /**
     * Replies to the TV's IME key inject by echoing the last stored text field status and app
     * info; when nothing has been stored, both default to counter 0 and are kept.
     */
    public final void sendImeKeyInject() {
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        if (this.textFieldStatus == null) {
            this.textFieldStatus = RemoteProto.TextFieldStatus.newBuilder()
                    .setCounterField(0)
                    .build();
        }
        if (this.imeAppInfo == null) {
            this.imeAppInfo = RemoteProto.AppInfo.newBuilder()
                    .setCounter(0)
                    .build();
        }
        newBuilder.setImeKeyInject(RemoteProto.ImeKeyInject.newBuilder()
                .setTextFieldStatus(this.textFieldStatus)
                .setAppInfo(this.imeAppInfo)
                .build());
        RemoteProto.RemoteMessage build = newBuilder.build();
        sendMessage(build, this.outputStream);
    }

    /**
     * Vibrates, makes sure the threads are running, then queues the key for senderLoop, which
     * sends it in both directions.
     */
    public void sendKeyPress(int i) {
        VibrationHelper.vibrateShort(context);
        ensureThreadsRunning();
        RemoteCommand message = RemoteCommand.ofValue(RemoteCommand.MessageType.KEY_PRESS, i);
        this.commandQueue.add(message);
    }

    public void sendKeyInject(int keyCode, int direction) {
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        RemoteProto.KeyInject.Builder newBuilder2 = RemoteProto.KeyInject.newBuilder();
        newBuilder2.setKeyCode(keyCode);
        // Directions 0 and 1 from senderLoop go out as 1 and 2.
        newBuilder2.setDirection(direction + 1);
        newBuilder.setKeyInject(newBuilder2.build());
        RemoteProto.RemoteMessage build = newBuilder.build();
        try {
            build.writeDelimitedTo(this.outputStream);
        } catch (SocketException | SSLException e) {
            if (this.host == null) {
                return;
            }
            cleanupConnection();
            markDisconnected();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Echoes the value from the TV's ping request back in a ping response.
     */
    public void sendPingResponse(int i) {
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        newBuilder.setPingResponse(RemoteProto.PingResponse.newBuilder().setVal1(i).build());
        RemoteProto.RemoteMessage build = newBuilder.build();
        try {
            build.writeDelimitedTo(this.outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the text as a single IME batch edit carrying the TV's current field and IME counters.
     * Nothing is sent until the TV has reported both, so text typed before that is lost.
     */
    public void sendTextEdit(String str) {
        if (this.imeAppInfo != null && this.textFieldStatus != null) {
            int counterField = this.textFieldStatus.getCounterField();
            int counter = this.imeAppInfo.getCounter();
            // Both positions are the last index of the text: for a single char from sendText,
            // length 1 gives 0.
            int length = str.length() - 1;
            RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
            RemoteProto.EditInfo.Builder newBuilder2 = RemoteProto.EditInfo.newBuilder();
            newBuilder2.setInsert(0);
            RemoteProto.ImeObject build = RemoteProto.ImeObject.newBuilder()
                    .setParam1(length)
                    .setParam2(length)
                    .setStr(str)
                    .build();
            RemoteProto.EditInfo.Builder textFieldStatus2 = newBuilder2.setTextFieldStatus(build);
            newBuilder.setImeBatchEdit(RemoteProto.ImeBatchEdit.newBuilder()
                    .setFieldCounter(counterField)
                    .setImeCounter(counter)
                    .addEditInfo(textFieldStatus2.build())
                    .build()
            ).build();
            RemoteProto.RemoteMessage build2 = newBuilder.build();
            try {
                build2.writeDelimitedTo(this.outputStream);
            } catch (SocketException | SSLException e) {
                if (this.host == null) {
                    return;
                }
                cleanupConnection();
                markDisconnected();
            } catch (IOException e2) {
                e2.printStackTrace();
            }


        }
    }

    /**
     * Wraps the raw audio bytes in a protobuf voice payload; ByteString.copyFrom copies them, so
     * the caller may reuse its array.
     */
    public final void sendVoicePayloadV2(byte[] bArr) {
        logDebug("sendVoicePayloadAndroidTV2: " + bArr.length);
        RemoteProto.RemoteMessage.Builder newBuilder = RemoteProto.RemoteMessage.newBuilder();
        newBuilder.setVoicePayload(ByteString.copyFrom(bArr)).build();
        sendMessage(newBuilder.build(), this.outputStream);
    }

    /**
     * Sends the legacy handshake on its own thread, so connectSsl returns without waiting for the
     * write.
     */
    public void sendHelloAsync() {
        try {
            new Thread(this::sendHandshake).start();
        } catch (Exception unused) {
        }
    }

    // Parses the "package:" lines of the "pm list packages" shell output.
    private void parseShellPackages() {
        // Example: for shellOutput "package:a\npackage:b\n" starting at 0, the first match at 0
        // only sets start to 8. The next match at 10 adds "a" and sets start to 18. No match is
        // left, so the text from 18 up to the last newline at 19 adds "b", and lastPackageIndex
        // becomes 18.
        appPackages.clear();
        int lastIndex = lastPackageIndex.get();
        boolean seenPackage = false;
        int start = 0;
        while (true) {
            // "package:" is 8 characters long, so start and lastIndex point just past each match.
            int j = shellOutput.toString().indexOf("package:", lastIndex);
            int x = shellOutput.toString().lastIndexOf("\n");
            if (j < 0) {
                // The last entry has no following "package:", so it is taken up to the last
                // newline; if that newline comes before start, substring throws and the entry is
                // skipped.
                if (x != -1) {
                    try {
                        appPackages.add(shellOutput.toString().substring(start, x).trim());
                    } catch (Exception e) {
                    }
                }
                for (PresetPackage pres : streamingApps) {
                    appPackages.add(pres.getPackageName());
                }
                // The next parse starts at the last entry, so entries already parsed before it are
                // not found again.
                lastPackageIndex.set(start);
                Log.d("dwww", "myArraylist " + appPackages.toString());
                publishAppList();
                return;
            }
            lastIndex = j + 8;
            if (seenPackage) {
                appPackages.add(shellOutput.toString().substring(start, j).trim());
            }
            seenPackage = true;
            start = lastIndex;
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, which is why postScheduleParse calls
     * this on the UI thread.
     */
    private void scheduleParsePackages() {
        new Handler().postDelayed(() -> parseShellPackages(), refreshDelayMs);
    }

    public final void postScheduleParse() {
        Util.runOnUI(this::scheduleParsePackages);
    }

    /**
     * Opens the store page for a package that is not installed, through a VIEW intent on a market
     * URI started by the shell.
     */
    public final void launchMarketApp(String packageName, Launcher.AppLaunchListener listener) {
        appLaunchListener = listener;
        String command = String.format(Locale.ENGLISH,
                "am start -a android.intent.action.VIEW -d %s",
                shellQuote("market://details?id=" + packageName));
        commandBuffer.append(command);
        commandBuffer.append('\n');
        sendCommandText(commandBuffer.toString());
        commandBuffer.setLength(0);
    }

    /**
     * Starts an app from the shell: with an activity name through am start -n, otherwise through
     * monkey, which launches the package's launcher activity once.
     */
    public void launchApp2(AppInfo appInfo, Launcher.AppLaunchListener appLaunchListener) {
        this.appLaunchListener = appLaunchListener;
        String str2 = "";
        if (!appInfo.getActivityName().isEmpty()) {
            str2 = String.format(Locale.ENGLISH, "am start -n %s", shellQuote(appInfo.getActivityName()));
        } else {
            str2 = String.format(Locale.ENGLISH, "monkey -p %s -c android.intent.category.LAUNCHER 1", shellQuote(appInfo.getId()));
        }
        this.commandBuffer.append(str2);
        this.commandBuffer.append('\n');
        sendCommandText(this.commandBuffer.toString());
        this.commandBuffer.setLength(0);
    }

    /**
     * Wraps the value in single quotes and turns each inner quote into '\'' so the shell reads it
     * literally: it's becomes 'it'\''s'. A null value becomes 'null'.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    public boolean isNewProtocol() {
        return newProtocol;
    }

    /**
     * Sends the listener the streaming presets, then the TV presets, then each parsed package that
     * is in neither preset list and is not an auto-install package. Display names drop the prefix
     * and suffix, for example "com.example.tv" becomes "example".
     */
    public final void publishAppList() {
        Log.d("dwww", "list app  " + appPackages.toString());
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (PresetPackage pres : streamingApps) {
            apps.add(new AppInfo(pres.getActivityName(), pres.getPackageName(), pres.getName(), R.drawable.ic_launcher));
        }
        for (PresetPackage pres : tvApps) {
            apps.add(new AppInfo(pres.getActivityName(), pres.getPackageName(), pres.getName(), R.drawable.ic_launcher));
        }

        for (String packageName : appPackages) {
            if (packageName.contains(autoInstallsPackage)
                    || ChannelUtils.containsPackage(packageName, tvApps)
                    || ChannelUtils.containsPackage(packageName, streamingApps)
            ) continue;
            String name = packageName.replace(comPrefix, "").replace(tvSuffix, "");
            apps.add(new AppInfo("", packageName, name, R.drawable.ic_launcher));
        }
        if (appListListener != null) {
            Util.postSuccess(appListListener, apps);
        }
    }

    /**
     * Creates the network thread if there is none, then opens the ADB shell on a new thread and
     * reports to connectCallback.
     */
    public void pairWithAdb(String host, ConnectCallback connectCallback) {
        logDebug("attemptToPair attemptToConnectForAdbShell: " + host);
        if (networkThread == null) {
            networkThread = new HandlerThread("AndroidTVRemote.Network");
            networkThread.start();
        }
        Looper looper = this.networkThread.getLooper();
        if (looper != null) {
            this.networkHandler = new Handler(looper);
        } else {
            this.networkHandler = new Handler();
        }
        this.adbConnectThread = new Thread(() -> createConnectionWithCallback(connectCallback));
        this.adbConnectThread.start();
    }

    /**
     * Runs one PIN pairing against pairingIp:pairingPort. It blocks inside doPair until the user
     * submits the secret or cancels, and on success it stores the TV certificate and posts a new
     * TLS connect.
     */
    public class PairingThread extends Thread {

        public boolean cancelled;
        public ClientPairingSession pairingSession;
        public String secret;
        public String pairingIp;
        public int pairingPort;
        public int pairingErrorCode = 0;
        public Handler pairingHandler;
        private HandlerThread pairingNetworkThread;

        /**
         * Its own handler thread carries the teardown posted by cancel; run quits that thread when
         * it finishes.
         */
        public PairingThread() {
            HandlerThread handlerThread = new HandlerThread("PairingClient.Network");
            handlerThread.start();
            this.pairingNetworkThread = handlerThread;
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                this.pairingHandler = new Handler(looper);
            } else {
                this.pairingHandler = new Handler();
            }
        }

        private void teardownSession() {
            if (pairingSession != null) {
                pairingSession.teardown();
            }
        }

        private void notifyPairingFailed() {
            if (listener != null) {
                listener.onConnectCode(pairingErrorCode);
            }
        }

        /**
         * Marks the pairing as cancelled and wakes waitForSecret; the session teardown is posted
         * to the pairing handler.
         */
        public synchronized void cancel() {
            this.cancelled = true;
            notify();
            this.pairingHandler.post(this::teardownSession);
        }

        /**
         * Tears down the session and the whole remote, then reports pairingErrorCode through
         * onConnectCode on the main handler.
         */
        public void failPairing() {
            logDebug("failedConnection: occured : " + pairingErrorCode);
            if (this.pairingSession != null) {
                this.pairingSession.teardown();
            }
            disconnect();
            handler.post(this::notifyPairingFailed);
        }

        // Blocks until a secret is submitted or the pairing is cancelled.
        public String waitForSecret() {
            // A single wait is used, so any wakeup that finds no secret returns null, which the
            // caller treats like cancellation.
            synchronized (this) {
                if (cancelled) {
                    return null;
                } else if (secret != null) {
                    return secret;
                } else {
                    try {
                        wait();
                        return cancelled ? null : secret;
                    } catch (InterruptedException ex) {
                        return null;
                    }
                }
            }
        }

        /**
         * Only the first secret is kept; later submissions are ignored.
         */
        public synchronized void submitSecret(String secret) {
            if (this.secret == null) {
                this.secret = secret;
                notify();
            }
        }

        /**
         * The socket is closed on both the success and the failure path, and the pairing handler
         * thread is always quit at the end.
         */
        @Override
        public void run() {
            SSLSocket pairingSocket = null;
            try {
                pairingErrorCode = 0;
                logDebug("this.pairingIp: " + pairingIp);
                logDebug("this.port: " + pairingPort);
                pairingSocket = (SSLSocket) DummySSLSocketFactory.fromKeyManagers(credentials.getKeyManagers())
                        .createSocket(pairingIp, pairingPort);
                final PairingContext fromSslSocket = PairingContext.fromSslSocket(pairingSocket, false);

                // Legacy pairing uses the JSON wire format with 4-symbol hex encodings both ways;
                // protobuf pairing expects 6 symbols on input and offers 4 on output.
                if (!newProtocol) {
                    pairingSession = new ClientPairingSession(WireFormat.JSON.getWireInterface(fromSslSocket),
                            fromSslSocket,
                            "AndroidTV",
                            "Android TV Remote",
                            newProtocol);
                    EncodingOption encodingOption = new EncodingOption(
                            EncodingOption.EncodingType.ENCODING_HEXADECIMAL,
                            4);
                    pairingSession.addInputEncoding(encodingOption);
                    pairingSession.addOutputEncoding(encodingOption);
                } else {
                    pairingSession = new ClientPairingSession(WireFormat.PROTOCOL_BUFFERS.getWireInterface(fromSslSocket),
                            fromSslSocket,
                            "AndroidTV",
                            "Android TV Remote",
                            newProtocol);
                    EncodingOption encodingOption2 = new EncodingOption(
                            EncodingOption.EncodingType.ENCODING_HEXADECIMAL,
                            4);
                    EncodingOption encodingOption3 = new EncodingOption(
                            EncodingOption.EncodingType.ENCODING_HEXADECIMAL,
                            6);
                    pairingSession.addInputEncoding(encodingOption3);
                    pairingSession.addOutputEncoding(encodingOption2);
                }
                // doPair calls onPerformInputDeviceRole when the TV shows a code and returns
                // whether pairing succeeded.
                if (this.pairingSession.doPair(new PairingListener() {
                    private void notifyInputRole() {
                        listener.onPinRequired();
                    }

                    @Override
                    public void onLogMessage(PairingListener.LogLevel logLevel, String str) {
                    }

                    @Override
                    public void onPerformInputDeviceRole(PairingSession pairingSession) {
                        logDebug("onPerformInputDeviceRole: ");
                        // The PIN prompt is requested on the main handler, and this thread then
                        // blocks in waitForSecret.
                        if (!cancelled) {
                            if (listener != null) {
                                handler.post(this::notifyInputRole);
                            }
                        }
                        String secretValue = waitForSecret();
                        if (cancelled || secretValue == null) {
                            pairingSession.teardown();
                            return;
                        }
                        try {
                            if (!newProtocol) {
                                // A secret that cannot be decoded, or is rejected by the session,
                                // sets code 403 and tears the session down, so doPair then fails.
                                pairingSession.setSecret(pairingSession.getEncoder().decodeToBytes(secretValue));
                            } else {
                                pairingSession.setSecret(hexToBytes(secretValue));
                            }
                        } catch (IllegalArgumentException e) {
                            pairingErrorCode = 403;
                            pairingSession.teardown();
                        } catch (IllegalStateException e2) {
                            pairingErrorCode = 403;
                            pairingSession.teardown();
                        }
                    }

                    @Override
                    public void onPerformOutputDeviceRole(PairingSession pairingSession2, byte[] bArr2) {

                    }

                    @Override
                    public void onSessionCreated(PairingSession pairingSession2) {
                    }

                    @Override
                    public void onSessionEnded(PairingSession pairingSession2) {

                    }

                })) {
                    // Once the TV certificate is stored, ConnectOrPairRunnable's default mode
                    // retries connectSsl on the control port.
                    credentials.setServerCertificate(fromSslSocket.getServerCertificate());
                    networkHandler.post(new ConnectOrPairRunnable());
                } else {
                    // An error already set by the secret handling is kept; otherwise the session's
                    // own error code is reported.
                    if (pairingErrorCode == 0) {
                        pairingErrorCode = pairingSession.errorCode;
                    }
                    failPairing();
                }
                try {
                    pairingSocket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                failPairing();
                e3.printStackTrace();
                if (pairingSocket != null) {
                    try {
                        pairingSocket.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
            logDebug("onPerformInputDeviceRole: DONEEEEEEEEEEEEEEEE ");
            pairingNetworkThread.quitSafely();

        }
    }

    /**
     * The only path from connectToHost to the first connect: once the credentials are loaded they
     * are stored, and a TLS connect is posted to the network thread.
     */
    public class CredentialsLoadTask extends InitTask {
        @Override
        public void onPostExecute(ViewBindingFragment credentials) {
            AndroidTvRemote.this.credentials = credentials;
            Handler networkHandler = AndroidTvRemote.this.networkHandler;
            // networkHandler is null after disconnect, so a load that finishes late does not
            // reconnect.
            if (networkHandler != null) {
                networkHandler.post(new ConnectOrPairRunnable());
            }
        }
    }

    /**
     * Outcome of an ADB shell connection attempt from pairWithAdb; onConnected is called on the
     * connecting thread, just before it starts forwarding commands.
     */
    public interface ConnectCallback {
        void onError(ServiceCommandError error);

        void onConnected();
    }
}
