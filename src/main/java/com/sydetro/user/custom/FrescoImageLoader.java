/*
 * The banner library calls createImageView for each page's view and displayImage to load a path
 * into it. Each view is a SimpleDraweeView whose hierarchy shows the placeholder until the image
 * arrives.
 */
package com.sydetro.user.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用 Fresco 加载网络图片，加载前显示占位图
 */
public class FrescoImageLoader extends ImageLoader {

    private Drawable placeholder;

    public FrescoImageLoader(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public ImageView createImageView(Context context) {
        // newDrawable from the constant state gives every view its own Drawable instance, since a
        // single Drawable is not meant to be shown by several views at once.
        return new SimpleDraweeView(context, new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(placeholder.getConstantState().newDrawable(context.getResources()))
                .build());
    }

    /**
     * path must be a String URI and imageView one made by createImageView, otherwise the casts
     * throw ClassCastException.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ((SimpleDraweeView) imageView).setImageURI((String) path);
    }
}
