// Stand-in for ImagePicker (com.lzy.imagepicker): holds only the crop frame shape the app names (the stand-in does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
