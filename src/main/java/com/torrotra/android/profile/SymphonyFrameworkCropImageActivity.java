package com.torrotra.android.profile;

import com.theartofdev.edmodo.cropper.CropImageActivity;

/**
 * The image cropper's screen, declared under the app's name: the avatar crop of the profile is
 * started with an explicit intent to this class and reads the cropper's result extras.
 */
public class SymphonyFrameworkCropImageActivity extends CropImageActivity {
}
