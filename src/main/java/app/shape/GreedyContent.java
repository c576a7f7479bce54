package app.shape;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.ShapeData;

/**
 * Identifies a {@link Content} that can modify a {@link
 * ShapeData}.
 */
public interface GreedyContent extends Content {
  /**
   * Returns the geometry after this content's change to the given path.
   */
  ShapeData modifyPath(ShapeData path);
}
