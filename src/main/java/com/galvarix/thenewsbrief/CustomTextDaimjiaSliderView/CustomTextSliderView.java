/*
 * Builds a slider page from the slider library's text layout, filling in the description and
 * leaving the image and click handling to the base class.
 */
package com.galvarix.thenewsbrief.CustomTextDaimjiaSliderView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A slide that shows its image with its description over the bottom edge.
 */
public class CustomTextSliderView extends BaseSliderView {

    public CustomTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = view.findViewById(R.id.daimajia_slider_image);
        TextView description = view.findViewById(R.id.description);
        description.setText(getDescription());
        // The base class's bindEventAndShow loads the slide's image into target and wires the
        // slide's events.
        bindEventAndShow(view, target);
        return view;
    }
}
