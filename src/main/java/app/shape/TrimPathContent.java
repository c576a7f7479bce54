package app.shape;

import java.util.ArrayList;
import java.util.List;

import animation.BaseKeyframeAnimation;
import layers.LayerBase;
import model.TrimPathModel;

/**
 * Animated trim settings (start, end, offset) that forward any change in them to registered
 * listeners.
 */
public class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {
  public final String name;
  public final boolean hidden;
  public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
  public final TrimPathModel.Type type;
  public final BaseKeyframeAnimation<?, Float> start;
  public final BaseKeyframeAnimation<?, Float> end;
  public final BaseKeyframeAnimation<?, Float> offset;

  public TrimPathContent(LayerBase layer, TrimPathModel trimPath) {
    name = trimPath.getName();
    hidden = trimPath.isHidden();
    type = trimPath.getType();
    start = trimPath.getStart().createAnimation();
    end = trimPath.getEnd().createAnimation();
    offset = trimPath.getOffset().createAnimation();

    layer.addAnimation(start);
    layer.addAnimation(end);
    layer.addAnimation(offset);
    start.addUpdateListener(this);
    end.addUpdateListener(this);
    offset.addUpdateListener(this);
  }

  /**
   * Listeners are never removed. Adding the same one twice makes it receive each change twice.
   */
  public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  /**
   * A change in any of the three animations produces one notification per listener.
   */
  @Override public void onValueChanged() {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  /**
   * Trims read no sibling content. Paths find their trims in their own setContents.
   */
  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Do nothing.
  }

  @Override public String getName() {
    return name;
  }

  public TrimPathModel.Type getType() {
    return type;
  }

  public boolean isHidden() {
    return hidden;
  }

  public BaseKeyframeAnimation<?, Float> getStart() {
    return start;
  }

  public BaseKeyframeAnimation<?, Float> getEnd() {
    return end;
  }

  public BaseKeyframeAnimation<?, Float> getOffset() {
    return offset;
  }
}
