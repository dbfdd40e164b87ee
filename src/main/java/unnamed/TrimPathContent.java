/*
 * Holds one Lottie trim path's start, end and offset keyframe animations and forwards any of their
 * value changes to its own listeners. Each animation is added to the owning layer so it advances
 * with that layer. Consumers read the three animations and the trim type through getters;
 * setContents ignores its input.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {

    private final String name;
    private final ShapeTrimPath.Type type;
    private final BaseKeyframeAnimation<?, Float> startAnimation;
    private final BaseKeyframeAnimation<?, Float> endAnimation;
    private final BaseKeyframeAnimation<?, Float> offsetAnimation;
    /**
     * Filled by addListener; listeners are notified in insertion order, and one added twice is
     * notified twice.
     */
    private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPath) {
        name = trimPath.getName();
        type = trimPath.getType();
        startAnimation = trimPath.getStart().createAnimation();
        endAnimation = trimPath.getEnd().createAnimation();
        offsetAnimation = trimPath.getOffset().createAnimation();

        // Once added, the layer drives each animation's progress, and the update listeners below
        // relay every change.
        layer.addAnimation(startAnimation);
        layer.addAnimation(endAnimation);
        layer.addAnimation(offsetAnimation);

        startAnimation.addUpdateListener(this);
        endAnimation.addUpdateListener(this);
        offsetAnimation.addUpdateListener(this);
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }

    @Override
    public void onValueChanged() {
        // A change in any one of the three animations notifies every listener once.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    ShapeTrimPath.Type getType() {
        return type;
    }

    public BaseKeyframeAnimation<?, Float> getStartAnimation() {
        return startAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getEndAnimation() {
        return endAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getOffsetAnimation() {
        return offsetAnimation;
    }
}
