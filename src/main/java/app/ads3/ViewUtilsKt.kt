/*
 * Extension helpers for Android views, contexts and booleans, covering press-scale feedback,
 * fades, visibility, the soft keyboard, toasts, unit conversion and Glide image loading. The fades
 * chain through animator end actions. playLottie fades out, swaps the animation, then fades back
 * in. loadAssetImage builds an asset URL and hands it to loadImage. Helpers with a nullable
 * context or view do nothing, or return a default, when it is null.
 */
@file:JvmName("ViewUtilsKt")

package app.ads3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.alroren.tools.universal.tv.remote.control.R
import java.io.File

/**
 * Both flags flip together, so a disabled view reports itself disabled and also stops taking
 * clicks.
 */
fun View.setDisabled(isDisabled: Boolean) {
    isEnabled = !isDisabled
    isClickable = !isDisabled
}

fun View.scaleView(scale: Float = 0.95F) {
    animate().scaleX(scale).scaleY(scale).start()
}

fun View.resetScale() {
    animate().scaleX(1f).scaleY(1f).start()
}

/**
 * The fade out and fade in each take duration, so the default swap lasts about 400 ms. The new
 * animation is set only while the view is hidden, and the callback runs after the fade in ends.
 */
fun LottieAnimationView.playLottie(
    resource: String,
    duration: Long = 200L,
    onAnimationComplete: (() -> Unit)? = null
) {

    this.fadOutAnimation(duration = duration) {
        this.setAnimation(resource)
        this.fadeIn(duration = duration) {
            onAnimationComplete?.invoke()
        }
    }
}

@SuppressLint("ClickableViewAccessibility")
fun View.setOnScaleButton(
    scale: Float = 0.9F,
    otherView: View? = null,
) {
    // ACTION_MOVE falls through, so the view stays shrunk until the finger lifts or the gesture is
    // cancelled.
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                otherView?.scaleView(scale)
                this.scaleView(scale)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                otherView?.resetScale()
                this.resetScale()
            }
        }
        // Returning false leaves the touch unconsumed, so click listeners on the view still fire.
        false
    }
}


fun View.setOnSafeClickListener(onSafeClickListener: (View) -> Unit) =
    setOnClickListener(SafeClickListener { onSafeClickListener(it) })

fun View?.setTooltipText(text: String) {
    this?.let { TooltipCompat.setTooltipText(it, text) }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Context?.showToast(@StringRes resId: Int) {
    this?.let { Toast.makeText(it, it.getString(resId), Toast.LENGTH_SHORT).show() }
}

fun Context?.showToast(msg: String) {
    this?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
}

/**
 * Hiding uses GONE, so the view also gives up its layout space.
 */
fun View.setVisible(isVisible: Boolean) = if (isVisible) show() else hide()


fun View.disableView() {
    isClickable = false
    // Each call posts its own restore, so clicks come back 500 ms after the call.
    postDelayed({ isClickable = true }, 500)
}

fun Float.dpToPx(context: Context?): Float {
    // With no context the density falls back to 1, so 8f comes back unchanged; at density 2.75 it
    // becomes 22f.
    val density = context?.resources?.displayMetrics?.density ?: 1f
    return this * density
}


fun View.fadeIn(duration: Long = 500, onAnimationComplete: (() -> Unit)? = null) {
    // Alpha is reset first, so an already visible view still fades in from fully transparent.
    alpha = 0f
    visibility = View.VISIBLE

    animate()
        .alpha(1f)
        .setDuration(duration)
        .withEndAction {
            onAnimationComplete?.invoke()
        }
}

fun View.fadOutAnimation(
    duration: Long = 500,
    visibilityAfter: Int = View.INVISIBLE,
    onAnimationComplete: (() -> Unit)? = null
) {
    animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction {
            // Visibility changes only after the fade finishes. The default INVISIBLE keeps the
            // view's layout space.
            visibility = visibilityAfter
            onAnimationComplete?.invoke()
        }
}

fun Context?.getDimenRes(dimenRes: Int): Int {
    // A null context yields 0 instead of a pixel size.
    return this?.resources?.getDimensionPixelSize(dimenRes) ?: 0
}
fun View.hide() {
    visibility = View.GONE
}

fun Activity.hideKeyboard() {
    // When nothing has focus, a new View built on this activity is passed instead.
    hideSoftInput(this.currentFocus ?: View(this))
}

fun Context.hideSoftInput(view: View) {
    try {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    } catch (e: Exception) {
        // Failures while hiding the keyboard are ignored
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    this.clearFocus()
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}
/**
 * Returns the receiver unchanged so calls can be chained after the block.
 */
inline fun Boolean.runUnless(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}

fun String.checkFileExists(context: Context?): Boolean {
    if (!File(this).exists()) {
        // The toast needs a context, but a missing file returns false either way.
        context?.let { Toast.makeText(it, R.string.file_not_exists, Toast.LENGTH_SHORT).show() }
        return false
    }
    return true
}

inline fun Boolean.runIf(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

fun ImageView.loadImage(
    fragment: Context, data: Any, requestOptions: RequestOptions = RequestOptions(),
    onLoadComplete: (() -> Unit)?
) {
    val glideRequest = Glide.with(fragment).load(data).skipMemoryCache(false)
    glideRequest.apply(requestOptions)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // The callback fires on failure as well as success. Returning false lets Glide go
                // on with its own handling of the result.
                onLoadComplete?.invoke()
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                onLoadComplete?.invoke()
                return false
            }
        })
        .into(this)
}

fun ImageView.loadAssetImage(
    context: Context?,
    path: String,
    requestOptions: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL),
    onLoadComplete: (() -> Unit)? = null
) {
    context.let { it?.let { it1 -> loadImage(it1, "file:///android_asset/$path", requestOptions, onLoadComplete) } }
}
