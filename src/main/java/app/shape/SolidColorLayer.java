/*
 * A stroke whose paint color comes from an animated color, optionally tinted by a callback-driven
 * color filter. Cap, join, miter limit, opacity, width and dash settings are passed to
 * StrokeContentBase, while the color animation is attached to the layer and reports updates to
 * this object. draw writes the current color and filter into the paint on each call before the
 * base class draws. addValueCallback lets callers override the stroke color or swap the filter
 * animation.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import animation.BaseKeyframeAnimation;
import animation.CallbackKeyframeAnimation;
import animation.ColorKeyframeAnimation;
import layers.LayerBase;
import model.StrokeModel;
import value.ValueCallback;

public class SolidColorLayer extends StrokeContentBase {
  public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  public final String name;
  public final LayerBase layer;
  public final boolean hidden;
  @Nullable public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

  public SolidColorLayer(LottieDrawable lottieDrawable, LayerBase layer, StrokeModel layerModel) {
    super(lottieDrawable, layer, layerModel.getCapType().toPaintCap(), layerModel.getJoinType().toPaintJoin(),
        layerModel.getMiterLimit(), layerModel.getOpacity(), layerModel.getWidth(),
        layerModel.getLineDashPattern(), layerModel.getDashOffset());

    this.layer = layer;
    name = layerModel.getName();
    hidden = layerModel.isHidden();
    colorAnimation = layerModel.getColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix, int alpha) {
    // Hidden strokes skip the base draw entirely, so nothing is painted.
    if (hidden) {
      return;
    }
    // The cast relies on the color model creating a ColorKeyframeAnimation.
    paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
    if (colorFilterAnimation != null) {
      // The filter is written only while a filter animation exists.
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    super.draw(canvas, parentMatrix, alpha);
  }

  @Override public <T> void addValueCallback(T property, @Nullable ValueCallback<T> callback) {
    // The base class handles its own properties first; this class then checks the two it owns.
    super.addValueCallback(property, callback);
    if (property == LottieProperty.STROKE_COLOR) {
      colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      if (colorFilterAnimation != null) {
        // The previous filter animation is detached from the layer first, so at most one stays
        // attached.
        layer.removeAnimation(colorFilterAnimation);
      }
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        // The default value is null, so the filter comes entirely from the callback.
        colorFilterAnimation = new CallbackKeyframeAnimation<>((ValueCallback<ColorFilter>) callback, null);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override public String getName() {
    return name;
  }
}
