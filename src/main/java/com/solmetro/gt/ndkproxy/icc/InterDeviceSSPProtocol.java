/*
 * Holds the state of a secure session exchange between two devices and runs native routines that
 * derive commitments, a validation code and a link key from a key container and two random nonces.
 * Callers pass in the peer's public key, nonce, commitments and device ids as Base64 strings, call
 * the compute and confirm methods, and read local values back as Base64. Every native computation
 * reads dhContainer, so createDHContainer or setRemoteDHPublicKey must run before any compute,
 * confirm or public-key getter. clearValues ends a session by zeroing the buffers and dropping the
 * ids and the container.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.util.Base64;

import com.solmetro.gt.ndkproxy.util.GTLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class InterDeviceSSPProtocol {

	/**
	 * Session byte buffers: the getters Base64-encode them and clearValues zeroes them in place.
	 * In this class's Java code only mRemoteActivationRandomNonce, mRemoteCommitment and
	 * mRemoteDHCommitment are assigned, each from a decoded setter argument.
	 */
	private byte[] mLocalActivationRandomNonce = null;
	private byte[] mRemoteActivationRandomNonce = null;
	private byte[] mCommitment = null;
	private byte[] mRemoteCommitment = null;
	private byte[] mValidationCode = null;
	private byte[] mDHCommitment = null;
	private byte[] mRemoteDHCommitment = null;
	private byte[] mRemoteCalculatedDHCommitment = null;
	private byte[] mLinkKey = null;
	private String localDeviceId = null;
	private String remoteDeviceId = null;

	/**
	 * Public, and set to null by clearValues, so it has to be created again before the next
	 * session's computations.
	 */
	public GTContainerCrypto dhContainer = null;

	/**
	 * Inter-Device Secure Session Protocol constructor. Initializes the native side of the protocol.
	 */
	public InterDeviceSSPProtocol() {
		nativeInit();
	}

	public int createLocalNonce() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "generateLocalRandomNonce");
		int result = generateLocalRandomNonce();
		// Any nonzero native status is collapsed to -1, so callers see only 0 or -1, and the
		// detailed code appears only in the log.
		if (result != 0) {
			GTLog.logWithTag(16, "InterDeviceSSPProtocol", "generateLocalRandomNonce Error = " + result);
			return -1;
		}
		return 0;
	}

	public int computeLocalCommitment() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "compute Local Commitment");
		// Inputs are the local public key, then the peer key, then the local nonce;
		// confirmCommitment repeats the call with both keys swapped and the peer's nonce.
		int result = nativeComputeCommitment(dhContainer.getPublicKey(), dhContainer.getRemotePublicKey(), mLocalActivationRandomNonce);
		if (result != 0) {
			GTLog.logWithTag(16, "InterDeviceSSPProtocol", "generateLocalRandomNonce Error = " + result);
			return -1;
		}
		return 0;
	}

	public boolean confirmCommitment() {
		// A native failure returns false before any comparison; otherwise the stored commitment
		// buffer is compared with the one received through setRemoteCommitment.
		int result = nativeComputeCommitment(dhContainer.getRemotePublicKey(), dhContainer.getPublicKey(), mRemoteActivationRandomNonce);
		if (result != 0) {
			GTLog.logWithTag(16, "InterDeviceSSPProtocol", "confirmCommitment Error = " + result);
			return false;
		}

		// Arrays.equals treats two null arrays as equal and a null array against a non-null one as
		// unequal.
		boolean confirmed = Arrays.equals(mCommitment, mRemoteCommitment);
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "confirmCommitment comparison = " + confirmed);
		return confirmed;
	}

	public String getLocalDHPublicKey() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "getLocalDHPublicKey");
		// Base64.DEFAULT output wraps long input and ends with a newline; the setters decode with
		// the same flag, so strings pass between peers unchanged.
		return Base64.encodeToString(dhContainer.getPublicKey(), Base64.DEFAULT);
	}

	public String getLocalCommitment() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "getLocalCommitment");
		// Returns null instead of an encoding while the buffer is unset; getLocalDHCommitment and
		// getLocalNonce follow the same rule.
		if (mCommitment == null) {
			return null;
		}
		return Base64.encodeToString(mCommitment, Base64.DEFAULT);
	}

	public boolean hasRemoteDHCommitment() {
		return mRemoteDHCommitment != null;
	}

	public String getLocalDHCommitment() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "getLocalDHCommitment");
		if (mDHCommitment == null) {
			return null;
		}
		return Base64.encodeToString(mDHCommitment, Base64.DEFAULT);
	}

	public void setRemoteCommitment(String remoteCommitment) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "setRemoteCommitment");
		// Base64.decode throws IllegalArgumentException on malformed input, and this setter lets
		// it propagate, unlike setRemoteDHPublicKey.
		mRemoteCommitment = Base64.decode(remoteCommitment, Base64.DEFAULT);
	}

	public String getLocalNonce() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "getLocalNonce");
		if (mLocalActivationRandomNonce == null) {
			return null;
		}
		return Base64.encodeToString(mLocalActivationRandomNonce, Base64.DEFAULT);
	}

	public String getLinkKey() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "getLinkKey");
		return Base64.encodeToString(mLinkKey, Base64.DEFAULT);
	}

	public String getValidationCode() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "getValidationCode");
		String code;
		try {
			code = new String(mValidationCode, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			code = null;
		}
		// left-pad a shorter code with zeros to six characters
		if (code.length() < 6) {
			switch (6 - code.length()) {
				case 1:
					code = "0" + code;
					break;
				case 2:
					code = "00" + code;
					break;
				case 3:
					code = "000" + code;
					break;
				case 4:
					code = "0000" + code;
					break;
				case 5:
					code = "00000" + code;
					break;
			}
		}
		return code;
	}

	public int calculateLinkKey(boolean isLocalSide) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "calculateLinkKey");
		int result;
		// The argument order depends on the side: the local side passes its own nonce and id
		// first, and the other side passes the peer's first.
		if (isLocalSide) {
			result = nativeCalculateLinkKey(dhContainer.getDerivedKey(), mLocalActivationRandomNonce,
					mRemoteActivationRandomNonce, localDeviceId, remoteDeviceId);
		} else {
			result = nativeCalculateLinkKey(dhContainer.getDerivedKey(), mRemoteActivationRandomNonce,
					mLocalActivationRandomNonce, remoteDeviceId, localDeviceId);
		}
		if (result != 0) {
			GTLog.logWithTag(16, "InterDeviceSSPProtocol", "calculateLinkKey Error = " + result);
			return -1;
		}
		return 0;
	}

	public int calculateValidationCode(boolean isLocalSide) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "calculate Validation Code");
		// Unlike the other compute methods, this returns the native status unchanged instead of
		// collapsing it to -1, and it swaps keys and nonces by side in the same way as
		// calculateLinkKey.
		return isLocalSide ? nativeCalculateValidationCode(dhContainer.getPublicKey(), dhContainer.getRemotePublicKey(),
				mLocalActivationRandomNonce, mRemoteActivationRandomNonce)
				: nativeCalculateValidationCode(dhContainer.getRemotePublicKey(), dhContainer.getPublicKey(),
				mRemoteActivationRandomNonce, mLocalActivationRandomNonce);
	}

	public void setRemoteDHPublicKey(String remotePublicKey) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "setRemoteDHPublicKey");
		if (dhContainer == null) {
			createDHContainer();
		}
		// A failure to decode or to set the key is printed and swallowed, so the caller gets no
		// signal and the container keeps its previous remote key.
		try {
			dhContainer.setRemotePublicKey(Base64.decode(remotePublicKey, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setRemoteDHCommitment(String remoteDHCommitment) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "setRemoteCommitment");
		mRemoteDHCommitment = Base64.decode(remoteDHCommitment, Base64.DEFAULT);
	}

	public int computeDHCommitment() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "computeDHCommitment");
		// Computes with the local nonce and id first and the flag false; confirmDHCommitment
		// repeats the call with the roles swapped and the flag true.
		int result = nativeCalculateDHCommitment(dhContainer.getDerivedKey(), mLocalActivationRandomNonce,
				mRemoteActivationRandomNonce, localDeviceId, remoteDeviceId, false);
		if (result != 0) {
			GTLog.logWithTag(16, "InterDeviceSSPProtocol", "computeDHCommitment Error = " + result);
			return -1;
		}
		return 0;
	}

	public boolean confirmDHCommitment() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "confirmDHCommitment");
		int result = nativeCalculateDHCommitment(dhContainer.getDerivedKey(), mRemoteActivationRandomNonce,
				mLocalActivationRandomNonce, remoteDeviceId, localDeviceId, true);
		if (result != 0) {
			GTLog.logWithTag(16, "InterDeviceSSPProtocol", "confirmDHCommitment Error = " + result);
			return false;
		}

		// Compares the DH commitment received from the peer with mRemoteCalculatedDHCommitment,
		// with the same null rule as confirmCommitment.
		boolean confirmed = Arrays.equals(mRemoteDHCommitment, mRemoteCalculatedDHCommitment);
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "confirmCommitment comparison = " + confirmed);
		return confirmed;
	}

	public void createDHContainer() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "createDHContainer");
		if (null == dhContainer) {
			dhContainer = new GTContainerCrypto(true);
		} else {
			GTLog.logWithTag(16, "InterDeviceSSPProtocol", "dHContainer already created");
		}
	}

	public void setLocalDeviceId(String deviceId) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "setLocalDeviceID");
		this.localDeviceId = deviceId;
	}

	public void setRemoteDeviceId(String deviceId) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "setRemoteDeviceID");
		this.remoteDeviceId = deviceId;
	}

	public void setRemoteRandomNonce(String remoteNonce) {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "setRemoteRandomNonce");
		mRemoteActivationRandomNonce = Base64.decode(remoteNonce, Base64.DEFAULT);
	}


	/**
	 * Method used to clear sensitive values used in secure session protocol - sets them to 0
	 */
	public void clearValues() {
		GTLog.logWithTag(16, "InterDeviceSSPProtocol", "clearValues");

		// Buffers are overwritten in place rather than set to null, so afterwards getLocalNonce
		// encodes the zeroed buffer instead of returning null.
		if (mLocalActivationRandomNonce != null) {
			Arrays.fill(mLocalActivationRandomNonce, (byte) 0);
		}

		if (mRemoteActivationRandomNonce != null) {
			Arrays.fill(mRemoteActivationRandomNonce, (byte) 0);
		}

		if (mCommitment != null) {
			Arrays.fill(mCommitment, (byte) 0);
		}

		if (mRemoteCommitment != null) {
			Arrays.fill(mRemoteCommitment, (byte) 0);
		}

		if (mValidationCode != null) {
			Arrays.fill(mValidationCode, (byte) 0);
		}

		if (mDHCommitment != null) {
			Arrays.fill(mDHCommitment, (byte) 0);
		}

		if (mRemoteDHCommitment != null) {
			Arrays.fill(mRemoteDHCommitment, (byte) 0);
		}

		if (mRemoteCalculatedDHCommitment != null) {
			Arrays.fill(mRemoteCalculatedDHCommitment, (byte) 0);
		}

		if (mLinkKey != null) {
			Arrays.fill(mLinkKey, (byte) 0);
		}

		this.localDeviceId = null;
		this.remoteDeviceId = null;
		// Only the reference is dropped and the container's contents are left untouched; any later
		// compute, confirm or getLocalDHPublicKey call needs a new container first.
		this.dhContainer = null;
	}

	/**
	 * Initializes the native side of the protocol
	 */
	public native void nativeInit();

	/**
	 * The Java wrappers treat a native status of 0 as success and any other value as failure.
	 */
	public native int nativeCalculateLinkKey(byte[] derivedKey, byte[] localRandomNonce, byte[] remoteRandomNonce, String localDeviceId, String remoteDeviceId);

	public native int nativeCalculateValidationCode(byte[] DHlocalPublicKey, byte[] DHremotePublicKey, byte[] localRandomNonce, byte[] remoteRandomNonce);

	public native int nativeComputeCommitment(byte[] DHlocalPublicKey, byte[] DHremotePublicKey, byte[] localRandomNonce);

	public native int nativeCalculateDHCommitment(byte[] derivedKey, byte[] computeRandomNonce, byte[] otherSideRandomNonce, String computeDeviceId, String otherSideDeviceId, boolean isOtherSide);

	public native int generateLocalRandomNonce();
}
