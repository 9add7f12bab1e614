/*
 * Stand-in for Fresco (com.facebook.fresco 1.x). The real library needs its native parts
 * (SoLoader, libimagepipeline.so), which cannot run on the JVM under Robolectric: initialize fails
 * in SoLoader and every decode fails. Only the members the app calls; it really fetches (OkHttp),
 * decodes (BitmapFactory), caches (memory and disk) and shows the images.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * An ImageView that loads its image by URI through Fresco's pipeline.
 */
public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * Fresco's XML attributes, such as a placeholder, are ignored here; Fresco builds the
     * hierarchy from them.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController newController) {
        if (controller != null) {
            controller.detach();
        }
        controller = newController;
        if (newController != null) {
            newController.attach(this);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // Initialises Fresco on demand; Fresco itself throws when this view is created before
        // initialize.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getContext());
        }
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }
}
