package app.shape;

import model.ShapeGeometry;

/**
 * Identifies a {@link Content} that can modify a {@link
 * ShapeGeometry}.
 */
public interface GreedyContent extends Content {
  /**
   * Returns the geometry after this content's change to the given path.
   */
  ShapeGeometry modifyPath(ShapeGeometry path);
}
