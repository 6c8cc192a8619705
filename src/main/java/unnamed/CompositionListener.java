package unnamed;

import com.airbnb.lottie.LottieOnCompositionLoadedListener;

/**
 * Lottie 动画加载完成监听
 */
public interface CompositionListener extends LottieOnCompositionLoadedListener {
}
