/*
 * Static wrappers that start Glide image loads into an ImageView, a CircleImageView or a
 * SimpleTarget, each variant adding some mix of cross-fade, placeholder and error drawables, a
 * fixed decode size, rounded corners or a request listener. Every loading method repeats one
 * guard: nothing happens for a null context or for an Activity context that is finishing, and the
 * request is issued only on the main thread, otherwise it is silently skipped rather than posted.
 * Non-Activity contexts always pass the finishing check. The last three methods forward pause,
 * resume and destroy to the RequestManager Glide returns for the context.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import widget.CircleImageView;

public class GlideHelper {


    /**
     * Plain URL load with a cross-fade from the previous drawable; with no override, Glide sizes
     * the decode to the view.
     */
    public static void load(Context context, String url, ImageView imageViewFade) {
        if (context != null) {
            Activity act = null;
            // Only an Activity can be checked for finishing; an Application or other Context
            // leaves act null and the load proceeds.
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                // Glide's into() must be called on the main thread, so calls from other threads
                // are dropped here instead of throwing.
                if (Util.isOnMainThread()) {
                    Glide.with(context)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageViewFade);
                }
            }
        }
    }

    //指定url展示为简单目标形象
    public static void load(Context context, String url, SimpleTarget<Drawable> target) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    // The SimpleTarget receives the Drawable in its callback; no view is touched,
                    // so the caller decides where the image goes.
                    Glide.with(context)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(target);
                }
            }
        }
    }

    //指定url 指定宽高 展示为简单目标形象
    public static void load(Context context, String url, SimpleTarget<Drawable> target,
                            int reqWidth, int reqHeight) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                // override fixes the decode size in pixels, e.g. 200 and 100 request a 200x100
                // result rather than the target's own size; the options are built before the
                // thread check but only used on the main thread.
                RequestOptions requestOptions = new RequestOptions()
                        .override(reqWidth, reqHeight);
                if (Util.isOnMainThread()) {
                    Glide.with(context)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(requestOptions)
                            .into(target);
                }
            }
        }
    }

    /**
     * The placeholder shows while loading and the error drawable if the load fails; this variant
     * has no cross-fade.
     */
    public static void load(Context context, String url, @DrawableRes int placeSourceId,
                            @DrawableRes int errorSourceId, ImageView imageViewFade) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(placeSourceId)
                        .error(errorSourceId);
                if (Util.isOnMainThread()) {
                    Glide.with(context)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageViewFade);
                }
            }
        }
    }

    /**
     * Fixed-size load with no placeholder, error drawable or cross-fade; reqWidth and reqHeight
     * are pixels passed to override.
     */
    public static void load(Context context, String url, ImageView imageViewFade,
                            int reqWidth, int reqHeight) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                RequestOptions requestOptions = new RequestOptions()
                        .override(reqWidth, reqHeight);
                if (Util.isOnMainThread()) {
                    Glide.with(context)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageViewFade);
                }
            }
        }
    }

    /**
     * Combines placeholder, error drawable and fixed size in one RequestOptions, again without
     * cross-fade.
     */
    public static void load(Context context, String url, @DrawableRes int placeSourceId, @DrawableRes int errorSourceId,
                            ImageView imageViewFade, int reqWidth, int reqHeight) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(placeSourceId)
                        .error(errorSourceId)
                        .override(reqWidth, reqHeight);
                if (Util.isOnMainThread()) {
                    Glide.with(context)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageViewFade);
                }
            }
        }
    }

    //加载Gif动态图
    public static void loadGif(Context context, int resourceId, ImageView imageViewFade) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    // Loads a drawable resource id instead of a URL; Glide decodes an animated GIF
                    // resource into an animated drawable by default, so no asGif call is needed.
                    Glide.with(context)
                            .load(resourceId)
                            .into(imageViewFade);
                }
            }
        }
    }

    //自定义监听器
    public static void load(Context context, String imgUrl, ImageView imageViewFade, RequestListener requestListener) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    // The raw RequestListener is called on success or failure; if it returns true,
                    // Glide leaves the view alone and the listener must handle the result itself.
                    Glide.with(context)
                            .load(imgUrl)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .listener(requestListener)
                            .into(imageViewFade);
                }
            }
        }
    }

    /**
     * 加载圆形图片
     *
     * @param context          上下文
     * @param url              src 图片的路径
     * @param placeSourceId    占位图
     * @param errorSourceId    错误占位图
     * @param circleImageView  ImageView
     */
    public static void loadCircleImg(final Context context, String url, @DrawableRes int placeSourceId,
                                     @DrawableRes int errorSourceId, final CircleImageView circleImageView) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    // Placeholder and error drawable apply here, but unlike the plain overloads
                    // there is no cross-fade.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(placeSourceId)
                            .error(errorSourceId);
                    Glide.with(context)
                            .load(url)
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Sets the drawable on the view directly, then returns false
                                    // so Glide's own target also applies it, meaning the view
                                    // receives the same drawable twice.
                                    circleImageView.setImageDrawable(resource);
                                    return false;
                                }
                            }).into(circleImageView);
                }
            }
        }
    }

    /**
     * 加载图片到CircleImageView
     *
     * @param context       上下文
     * @param url           图片的路径
     * @param placeSourceId 占位图
     * @param errorSourceId 错误占位图
     * @param imageView     ImageView
     */
    public static void load(Context context, String url, @DrawableRes int placeSourceId,
                            @DrawableRes int errorSourceId, CircleImageView imageView) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(placeSourceId)
                            .error(errorSourceId);
                    // Java picks this overload when the argument's static type is CircleImageView;
                    // both listener callbacks return false, so Glide handles success and failure
                    // exactly as it would with no listener.
                    Glide.with(context)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(imageView);
                }
            }
        }
    }

    /**
     * Same flow as the other loadCircleImg but with no placeholder, error drawable or transition;
     * the listener again sets the drawable before Glide does.
     */
    public static void loadCircleImg(final Context context, String url, final CircleImageView circleImageView) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    Glide.with(context)
                            .load(url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    circleImageView.setImageDrawable(resource);
                                    return false;
                                }
                            }).into(circleImageView);
                }
            }
        }
    }

    //直接传入Url加载
    public static void loadImg(Context context, String url, ImageView imageViewFade) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    // Identical request to the first load overload: URL with cross-fade into the
                    // view at its own size.
                    Glide.with(context)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageViewFade);
                }
            }
        }
    }

    /**
     * Issues two requests for the same view: a plain one, then one with rounded corners,
     * placeholder and error drawable. roundSize is a corner radius in pixels and must be greater
     * than zero, since Glide's RoundedCorners rejects zero or negative radii with
     * IllegalArgumentException.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageViewFade, int roundSize,
                                      int placeSourceId, int errorSourceId) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                if (Util.isOnMainThread()) {
                    Glide.with(context)
                            .load(url)
                            .into(imageViewFade);
                }
                // The second into() on the same view replaces the first request, so the view ends
                // up with the rounding, placeholder and error options applied.
                if (Util.isOnMainThread()) {
                    RequestOptions requestOptions = new RequestOptions()
                            .transform(new RoundedCorners(roundSize))
                            .placeholder(placeSourceId)
                            .error(errorSourceId);
                    Glide.with(context)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageViewFade);
                }
            }
        }
    }

    /**
     * Restarts requests held by pauseLoad. There is no main-thread guard; called off the main
     * thread, Glide.with hands back the application-wide manager instead of the activity's.
     */
    public static void resumeLoad(Context context) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                Glide.with(context).resumeRequests();
            }
        }
    }


    /**
     * Holds in-flight and queued requests of the context's manager until resumeLoad; the same
     * off-main-thread behaviour as resumeLoad applies.
     */
    public static void pauseLoad(Context context) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                Glide.with(context).pauseRequests();
            }
        }
    }

    /**
     * Calls onDestroy on the context's RequestManager, which clears the requests and targets it
     * tracks; skipped when the activity is finishing.
     */
    public static void destroyLoad(Context context) {
        if (context != null) {
            Activity act = null;
            if (context instanceof Activity) {
                act = (Activity) context;
            }
            if (act == null || !act.isFinishing()) {
                Glide.with(context).onDestroy();
            }
        }
    }
}
