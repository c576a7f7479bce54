package app.util2;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * handler is built with the no-argument Handler constructor, so it binds to the Looper of the
 * thread that creates the timer. onTick and onFinish run on that thread.
 */
public abstract class IntervalTimer {

    public final long durationMillis; //thời gian cam kết trước khi hoàn thành
    public final long tickMillis; //thời gian cho mỗi tick
    public long finishTime; //thời gian hoàn thành
    public boolean cancelled = false; //đánh dấu nếu đã bị cancel
    public boolean paused = false; //tạm dừng nếu true
    public long remainingMillis; //millis đang lại để thực hiện
    public static final int MSG_TICK = 1; // số nguyên để xác định cmd Handle gửi và nhận

    public IntervalTimer(long durationMillis, long tickMillis) {
        this.durationMillis = durationMillis;
        this.tickMillis = tickMillis;
    }
    public abstract void onTick(long millisUntilFinished); //nếu thành công và trước khi thời gian hoàn thành
    public abstract void onFinish(); //phương thức trả về khi hoàn thành

    public final void cancel() { // dừng timer
        handler.removeMessages(MSG_TICK);
        cancelled = true;
    }

    /**
     * The queued tick is not removed. handleMessage drops it while paused, which ends the chain
     * until resume posts a new one.
     */
    public long pause() { // pause thực thi
        remainingMillis = finishTime - SystemClock.elapsedRealtime(); // thời gian hoàn thành - thời gian chạy thực = thời gian chờ
        paused = true;
        return remainingMillis;
    }

    public long resume() {
        finishTime = SystemClock.elapsedRealtime() + remainingMillis;
        paused = false;
        handler.removeMessages(MSG_TICK);
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return remainingMillis;
    }

    /**
     * The flags can be reset after posting because handleMessage locks the same monitor, so a tick
     * cannot run in between.
     */
    public final synchronized IntervalTimer start() { //dùng để bắt đâầu đếm giờ
        //nếu mà thời gian cam kết không hợp lệ thì trả về hoàn thành nhiệm vụ
        if (durationMillis <= 0) {
            onFinish();
            return this;
        }
        //đặt thời gian hoàn thành và gửi msg đến handler
        finishTime = SystemClock.elapsedRealtime() + durationMillis;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));

        //reset lại các cr huỷ, tạm dừng
        cancelled = false;
        paused = false;

        return this;
    }

    //nhận và xử lý message
    public Handler handler = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            synchronized (IntervalTimer.this) {
                if (!paused) { //nếu đang không bị tạm dừng thì xử lý tiếp thời gian chờ
                    final long millisLeft = finishTime - SystemClock.elapsedRealtime(); //thời gian chờ đã cam kết còn lại

                    //nếu nhiểm vụ đã hoàn thành thì gọi onFinish
                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < tickMillis) {
                        // For the last stretch there is no onTick, only a wait for the rest.
                        // Duration 1000 and tick 300 give onTick(1000), onTick(700), onTick(400),
                        // then a 100 ms wait and onFinish.
                        sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft); //gửi yêu cầu đếm bước cuối khi gần chạm thời gian cam kết
                    } else {
                        // Time spent in onTick counts against the next delay. With tick 300 and an
                        // onTick of 700 ms, delay starts at -400 and the loop lifts it to 200,
                        // skipping missed ticks. tickMillis must be positive, or the loop never
                        // ends.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft); //gọi onTick để truyền số millis còn lại

                        //tính độ trễ tới tick kế tiếp, bỏ qua các tick đã lỡ nếu onTick chạy quá lâu
                        long delay = lastTickStart + tickMillis - SystemClock.elapsedRealtime();
                        while (delay < 0) delay += tickMillis;

                        //gửi msg để lặp tiếp cho đến khi đếm xong
                        if (!cancelled) {
                            sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                        }
                    }
                }
            }
        }
    };

}
