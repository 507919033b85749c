/* Stand-in for PhotoDraweeView (me.relex.photodraweeview), which no registry here serves: only the members the app calls. */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y are the tap's place within the photo, from 0 to 1. */
    void onPhotoTap(View view, float x, float y);
}
