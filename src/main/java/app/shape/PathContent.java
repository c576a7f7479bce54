/*
 * Builds and caches the path for one animated shape, cutting it with any simultaneous trim paths.
 * The constructor registers the path animation with the layer and listens to it; a change from
 * that animation, or from a trim path registered in setContents, calls invalidate, which clears
 * the cache flag and asks the drawable to redraw. getPath then rebuilds lazily, only when the flag
 * is false. Trims and shape modifiers take effect only after setContents has sorted the preceding
 * contents.
 */
package app.shape;

import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

import animation.BaseKeyframeAnimation;
import animation.PathKeyframeAnimation;
import layers.LayerBase;
import model.ShapePathModel;
import model.TrimPathModel;

public class PathContent implements PathSource, BaseKeyframeAnimation.AnimationListener {
    public final String name;
    public final LottieDrawable lottieDrawable;
    public final PathKeyframeAnimation pathAnimation;
    public final boolean hidden;
    public final Path path = new Path();
    public final TrimPathGroup trimPathHelper = new TrimPathGroup();
    /**
     * Cache flag for path; false until the first successful getPath and again after each
     * invalidate.
     */
    public boolean isPathValid;

    @Nullable
    public List<GreedyContent> pathContents;

    public PathContent(LottieDrawable lottieDrawable, LayerBase layer, ShapePathModel shapePath) {
        this.name = shapePath.getName();
        this.hidden = shapePath.isHidden();
        this.lottieDrawable = lottieDrawable;
        this.pathAnimation = shapePath.getShapePath().createAnimation();
        layer.addAnimation(pathAnimation);
        pathAnimation.addUpdateListener(this);
    }

    public final void invalidate() {
        isPathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (isPathValid) {
            return path;
        }

        // Reset happens before every exit below, so a hidden shape or a missing animation value
        // yields an empty path rather than a stale one.
        path.reset();

        // Hidden shapes cache the empty path as valid, so later calls return it without touching
        // the animation.
        if (hidden) {
            isPathValid = true;
            return path;
        }

        // This local shadows the field; the field is referenced as this.path below.
        Path path = pathAnimation.getValue();
        // A null value returns the empty field path without setting the flag, so the next call
        // tries the animation again.
        if (path == null) {
            return this.path;
        }

        this.path.set(path);
        // Fill type is forced to EVEN_ODD whatever the source path carried.
        this.path.setFillType(Path.FillType.EVEN_ODD);
        trimPathHelper.apply(this.path);
        isPathValid = true;
        return this.path;
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        List<GreedyContent> shapeModifiers = null;
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            // Only SIMULTANEOUSLY trims are collected; TrimPathContent does not implement
            // GreedyContent, so other trim types are skipped.
            if (content instanceof TrimPathContent
                    && ((TrimPathContent) content).getType() == TrimPathModel.Type.SIMULTANEOUSLY) {
                TrimPathContent trimPathContent = (TrimPathContent) content;
                trimPathHelper.addTrimPath(trimPathContent);
                trimPathContent.addListener(this);
            } else if (content instanceof GreedyContent) {
                if (shapeModifiers == null) {
                    shapeModifiers = new ArrayList<>();
                }
                shapeModifiers.add((GreedyContent) content);
            }
        }

        // Passes null, not an empty list, when no modifier was found.
        pathAnimation.setShapeModifiers(shapeModifiers);
    }
}
