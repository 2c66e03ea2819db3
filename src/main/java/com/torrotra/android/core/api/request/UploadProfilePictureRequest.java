/*
 * Uploads a profile picture as a multipart form and stores the server's resulting images on the
 * current user's contact. The body is built before the super constructor call: the file is decoded
 * to measure it, then its bytes are read and sent with a square crop region at the top left. The
 * response's "data" map becomes a contact, given the current user id and handed to DataServer.
 */
package com.torrotra.android.core.api.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.google.common.io.ByteStreams;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ProfilePictureResponseConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import timber.log.Timber;

/**
 * Upload a new profile picture to the server.
 *
 */
public class UploadProfilePictureRequest extends DataRequest {
  /**
   * @param bitmapData the file of the bitmap to be uploaded
   * @param fileName the name of the bitmap file
   */
  public UploadProfilePictureRequest(@NonNull File bitmapData, @NonNull String fileName)
      throws FileNotFoundException, IOException {
    super(RequestType.UPLOAD_PROFILE_PICTURE, createBody(bitmapData, fileName));
  }

  // Builds the multipart body: the picture bytes and a square region of the smaller side from the top left corner
  private static Request.MultipartBody createBody(@NonNull File bitmapData, @NonNull String fileName)
      throws IOException {
    // Decoding only serves to get the dimensions; a file that is not an image yields null and is
    // rejected with IllegalArgumentException before its bytes are read.
    Bitmap bitmap = BitmapFactory.decodeFile(bitmapData.getAbsolutePath());
    if (bitmap == null) {
      throw new IllegalArgumentException("File cannot be decoded as an image");
    }
    // Example: a picture 800 wide and 600 high gives a region size of 600.
    int selectedRegionSize = Math.min(bitmap.getHeight(), bitmap.getWidth());
    InputStream is = null;
    byte[] profilePicture = null;
    try {
      is = new FileInputStream(bitmapData);
      // The original file bytes are sent rather than a re-encoded bitmap.
      profilePicture = ByteStreams.toByteArray(is);

    } catch (IOException e) {
      // A read failure is logged and stops building the body.
      Timber.e(e, "Failed to get file bytes");
      throw e;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // A failure while closing is only logged, so the bytes already read still go into the
          // body.
          Timber.e(e, "Error while uploading profile picture");
        }
      }
    }

    Request.MultipartBody multipartBody = new Request.MultipartBody();
    multipartBody.setFormData("xCoordinate", String.valueOf(0));
    multipartBody.setFormData("yCoordinate", String.valueOf(0));
    multipartBody.setFormData("size", String.valueOf(selectedRegionSize));
    multipartBody.setFormFileData("file", new Request.FormFileData(fileName, "image/jpeg", profilePicture));
    return multipartBody;
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response resp) {
    Map<String, Object> data = (Map<String, Object>)response.get("data");
    DataResponse dataResponse = super.processResponse(response, resp);

    Contact contact = ProfilePictureResponseConverter.convertFromJSON(data);
    // The converted contact gets the user id held by DataServer, so the image update is applied to
    // that user's contact.
    contact.setUserId(DataServer.instance().getUserId());
    DataServer.instance().updateContactImages(contact);
    return dataResponse;
  }

  @NonNull
  @Override
  public String getApiPath() {
    return "users/me/avatar";
  }
}
