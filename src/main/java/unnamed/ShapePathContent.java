/*
 * Supplies the path of one animated shape to a Lottie drawable. Updates to the shape's path
 * animation, which is registered with the layer, or to a simultaneous trim path hooked up by
 * setContents, clear the cache flag and ask the drawable to redraw. getPath then rebuilds the path
 * from the current keyframe value, sets even-odd fill and applies the trim.
 */
package unnamed;

import android.graphics.Path;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.PathContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import java.util.List;

public class ShapePathContent implements PathContent, BaseKeyframeAnimation.AnimationListener {

    private final String name;
    private final LottieDrawable drawable;
    private final BaseKeyframeAnimation<?, Path> animation;

    private final Path path = new Path();
    @Nullable
    private TrimPathContent trimPath;
    /**
     * True means path already holds a built result that getPath returns as is; false forces a
     * rebuild.
     */
    private boolean pathDirty;

    public ShapePathContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeSource shapePath) {
        name = shapePath.getName();
        drawable = lottieDrawable;
        animation = shapePath.getPathData().createAnimation();
        layer.addAnimation(animation);
        animation.addUpdateListener(this);
    }

    /**
     * 从前面的内容中找出 Simultaneously 类型的 TrimPathContent 并监听其变化
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {


        // Only earlier content is searched. If there are several simultaneous trims, the last one
        // found is kept, though each one gets this object as a listener.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;

                if (trimPath.getType() == TrimPathData.TrimPathType.Simultaneously) {
                    this.trimPath = trimPath;
                    this.trimPath.addListener(this);
                }
            }

        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    private void invalidate() {
        // The flag is cleared before the redraw so the next getPath rebuilds from the new
        // animation value.
        pathDirty = false;
        drawable.invalidateSelf();
    }

    @Override
    public Path getPath() {
        if (pathDirty) {
            return path;
        }

        path.reset();
        //把 animation 的拷贝过来， 因为animation.getValue 可以得到关键帧， 这里得到关键帧组成一条 Path。
        path.set(animation.getValue());
        //把这个关键帧构成的 Path 应用 trimPath 属性。
        path.setFillType(Path.FillType.EVEN_ODD);
        // trimPath is still null if setContents found no simultaneous trim, and that null is
        // passed on.
        PathTrimUtils.applyTrim(path, trimPath);
        pathDirty = true;
        return path;
    }
}
