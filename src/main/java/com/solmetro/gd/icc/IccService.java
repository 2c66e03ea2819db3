/*
 * Adds nothing to UserValidationCallback beyond giving it this type name.
 */
package com.solmetro.gd.icc;

import com.solmetro.gt.interdevice_icc.UserValidationCallback;

public interface IccService extends UserValidationCallback {
}
